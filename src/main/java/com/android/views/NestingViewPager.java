/*
 * Wraps a ViewPager so that swiping can be switched off and so that a drag over any ViewPager
 * nested inside it scrolls that child first, because canScroll reports every such child as
 * scrollable and the parent then leaves the gesture to it.
 */
package com.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

@SuppressLint("ClickableViewAccessibility")
public class NestingViewPager extends ViewPager {

	/**
	 * Read by both touch hooks on every event, so a change made through setPagingEnabled applies
	 * from the next motion event onward.
	 */
	public boolean pagingEnabled;

	public NestingViewPager(Context context) {
		super(context);
		pagingEnabled = true;
	}

	public NestingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagingEnabled = true;
	}

	// Let a nested ViewPager take the scroll before this one does
	@Override
	public boolean canScroll(View v, boolean checkV, int dx, int x,
					int y) {
		return (v != this && v instanceof ViewPager) || super
						.canScroll(v, checkV, dx, x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here and in onTouchEvent means the pager neither steals gestures from
		// its children nor turns pages itself.
		if (pagingEnabled) {
			return super.onInterceptTouchEvent(ev);
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pagingEnabled) {
			return super.onTouchEvent(ev);
		}

		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

}
