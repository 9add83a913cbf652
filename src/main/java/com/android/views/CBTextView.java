/*
 * Text view whose font is replaced with the typeface returned by AppUtils.getMediumTypeface; each
 * constructor calls applyCustomTypeface after super, so it overrides any typeface set from XML
 * attributes or style.
 */
package com.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvavex.photosuit.util.AppUtils;

/**
 * {@link TextView} that uses the app's medium typeface
 */
public class CBTextView extends TextView {

	public CBTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		applyCustomTypeface();
	}

	public void applyCustomTypeface() {
		// In the layout editor's preview the lookup is skipped, so the default typeface is shown
		// there.
		if (!isInEditMode()) {
			final Typeface customFont = AppUtils.getMediumTypeface(getContext());
			setTypeface(customFont);
		}
	}

	public CBTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyCustomTypeface();
	}

	public CBTextView(final Context context) {
		super(context);
		applyCustomTypeface();
	}

}
