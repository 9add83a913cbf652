/*
 * Text view whose font is replaced with the typeface returned by AppUtils.getRegularTypeface; all
 * three constructors call applyCustomTypeface after super, so it overrides any typeface from
 * attributes or style.
 */
package com.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvavex.photosuit.util.AppUtils;

/**
 * {@link TextView} that uses the app's regular typeface
 */
public class CTextView extends TextView {

	public CTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		applyCustomTypeface();
	}

	public void applyCustomTypeface() {
		if (!isInEditMode()) {
			// Any exception from the lookup or setTypeface is caught and ignored, leaving the
			// view's existing typeface in place.
			try {
				final Typeface customFont = AppUtils.getRegularTypeface(getContext());
				setTypeface(customFont);
			} catch (Exception e) {

			}

		}
	}

	public CTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyCustomTypeface();
	}

	public CTextView(final Context context) {
		super(context);
		applyCustomTypeface();
	}

}
