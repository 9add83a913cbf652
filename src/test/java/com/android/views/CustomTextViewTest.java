/*
 * Checks that the custom text views take their fonts from AppUtils and still work when the fonts
 * can't be read. One test uses the real application; the other wraps it in a context whose
 * getAssets always throws.
 */
package com.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.pelvavex.photosuit.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    @Test
    public void textViewsTakeTheAppFonts() {
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(AppUtils.getRegularTypeface(app));
        assertNotNull(new CTextView(app).getTypeface());
        assertNotNull(new CBTextView(app).getTypeface());
    }

    @Test
    public void textViewsWorkWithoutTheFontAssets() {
        // With every asset lookup failing, getMediumTypeface must return null rather than throw,
        // and both views must still construct and hold text.
        Context noFonts = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("no assets");
            }
        };
        assertNull(AppUtils.getMediumTypeface(noFonts));
        CBTextView bold = new CBTextView(noFonts);
        bold.setText("Steps");
        assertEquals("Steps", bold.getText().toString());
        new CTextView(noFonts).setText("Easy");
    }
}
