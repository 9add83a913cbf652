/*
 * Tests NestingViewPager's paging switch and nested scrolling with an adapter of three plain
 * Views. The pager is measured and laid out at 480 by 800 so that touches land on real pages. The
 * first test checks that turning paging off makes both touch and intercept return false. It also
 * checks that the one-argument constructor pages like the layout one. The second test checks that
 * an outer pager defers a drag to an inner one.
 */
package com.android.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NestingViewPagerTest {

    private NestingViewPager pagerWithPages() {
        return pagerWithPages(new NestingViewPager(RuntimeEnvironment.getApplication(), null));
    }

    private NestingViewPager pagerWithPages(NestingViewPager pager) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }
        });
        // Exact specs give the pager a real size and let it create its pages before any touch is
        // sent.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        return pager;
    }

    @Test
    public void pagingFlagDecidesWhetherTouchesAreHandled() {
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN at (100, 100) is reused for every check; a pager that accepts the down
        // returns true.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);

        NestingViewPager pager = pagerWithPages();
        assertTrue(pager.pagingEnabled);
        assertTrue(pager.onTouchEvent(down));

        pager.setPagingEnabled(false);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));

        // A pager made in code pages as one inflated from a layout does
        assertTrue(pagerWithPages(new NestingViewPager(RuntimeEnvironment.getApplication())).onTouchEvent(down));
    }

    @Test
    public void nestedPagerTakesTheScrollFirst() {
        NestingViewPager outer = pagerWithPages();
        NestingViewPager inner = pagerWithPages();
        // The arguments are the inner view, checkV true, dx 10 and a point (5, 5) inside it; true
        // means the outer pager leaves that drag to the inner one.
        assertTrue(outer.canScroll(inner, true, 10, 5, 5));
    }
}
