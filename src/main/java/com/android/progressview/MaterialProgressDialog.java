/*
 * Shows a modal dialog with no title whose only content is an indeterminate spinner centred on a
 * transparent window. Callers can change the spinner's colour with setLoaderColor once the dialog
 * is built.
 */
package com.android.progressview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

// Progress dialog: a spinner on a transparent window
public class MaterialProgressDialog extends Dialog {

    public ProgressBar progressBar;

    public MaterialProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the spinner visible, with no dialog frame
        // around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and touches outside cannot close it, so the code that shows it must also
        // dismiss it.
        setCancelable(false);

        FrameLayout content = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        content.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(content);
    }

    public void setLoaderColor(int color) {
        // SRC_IN paints the spinner's own pixels in the given colour and keeps their alpha, so the
        // ring shape stays the same.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
