/*
 * Shows the steps of one drawing one page at a time in a pager with swiping turned off, so the
 * prev, next and finish buttons are the only way to move. onCreate reads the category from a JSON
 * intent extra and builds the pager over its step images. It then starts at page 0 or, after a
 * short delay, restores the page saved under "category_page". Every page change goes through
 * updateNavigation, which tints the arrows, swaps next for finish on the last page and writes the
 * "n/total" counter. While the screen is started, a connectivity receiver closes it when the
 * network state differs from the one stored in preferences.
 */
package com.pelvavex.howtodraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.objects.CategoryInfoClass;
import com.android.views.NestingViewPager;
import com.smartmob.simple.mehndi.design.image.R;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.adapter.PageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;

public class DashboardActivity extends LocalBaseActivity {

    public String logTag = DashboardActivity.class.getSimpleName();
    public String mainCategoryName;
    /**
     * Parsed from the "categoryInfoClass" extra; onCreate finishes when it is null, so later
     * methods read categoryInfo.steps.images without a null check.
     */
    public CategoryInfoClass categoryInfo;
    public ImageLoader stepImageLoader;
    public NestingViewPager viewPager;

    public ImageView prevButton, nextButton, finishButton;
    public TextView pageNumber;
    public TextView finishText;
    public BroadcastReceiver connectivityReceiver;

    /**
     * One listener serves all three buttons; each branch calls rotateAd and
     * loadInterstitialIfNeeded before acting on the pager.
     */
    public View.OnClickListener navigationClickListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v == prevButton) {
                        rotateAd();
                        loadInterstitialIfNeeded();

                        if (viewPager.getCurrentItem() > 0) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                        }
                        // These lines run after setCurrentItem, whose page callback has already
                        // run updateNavigation, so stepping back from the last page hides the
                        // finish controls that the middle-page branch would leave showing.
                        finishButton.setVisibility(View.GONE);
                        finishText.setVisibility(View.GONE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else if (v == nextButton) {
                        rotateAd();
                        loadInterstitialIfNeeded();
                        // Only the upper bound is checked here; which controls are visible
                        // afterwards is decided by updateNavigation through onPageSelected.
                        if (viewPager.getCurrentItem() < categoryInfo.steps.images.size()) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                        }
                    } else if (v == finishButton) {
                        rotateAd();
                        loadInterstitialIfNeeded();

                        // Saves the current index before closing, so the next onCreate reads a
                        // value above 0 and restores this page.
                        AppUtils.putPrefInt(DashboardActivity.this, "category_page", viewPager.getCurrentItem());
                        // finish is called only from onAdClosed, so the screen stays open until
                        // that callback fires.
                        DashboardActivity.this.showInterstitialAd(DashboardActivity.this, new AdClosedCallback() {

                            @Override
                            public void onAdClosed() {
                                DashboardActivity.this.finish();
                            }
                        });

                    }
                }
            };

    public ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {

                    // Since swiping is disabled, this fires only for programmatic moves: button
                    // presses and the delayed restore in onCreate.
                    updateNavigation(position);
                }
            };

    /**
     * Chooses controls from the image count and position. With 5 images, position 0 grays prev and
     * shows next; positions 1 to 3 show both arrows white; position 4 hides next, shows finish and
     * its text, and the counter reads "5/5". A single image grays both arrows and hides next,
     * leaving finish to onCreate.
     */
    public void updateNavigation(final int position) {
        if (categoryInfo.steps.images.size() > 0) {
            if (categoryInfo.steps.images.size() == 1) {
                tintNextGray();
                tintPrevGray();
                nextButton.setVisibility(View.GONE);
            } else if (position == 0) {
                nextButton.setVisibility(View.VISIBLE);
                tintPrevGray();
                tintNextWhite();
            } else if (position + 1 == categoryInfo.steps.images.size()) {
                nextButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.VISIBLE);
                finishText.setVisibility(View.VISIBLE);
                tintPrevWhite();
                tintNextWhite();
            } else {
                nextButton.setVisibility(View.VISIBLE);
                tintNextWhite();
                tintPrevWhite();
            }
        } else {
            // With no images both arrows are grayed, and at position 0 the counter below reads
            // "1/0".
            nextButton.setVisibility(View.GONE);
            tintPrevGray();
            tintNextGray();
        }
        if (pageNumber != null) {
            pageNumber.setText((position + 1) + "/" + categoryInfo.steps.images.size());
        }
    }

    /**
     * Multiplying by dark gray dims the icon; the white variants multiply every channel by 1, so
     * the icon keeps its drawn colors.
     */
    public final void tintNextGray() {
        int myColor = Color.parseColor("#424242");
        nextButton.setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void tintPrevGray() {
        int myColor = Color.parseColor("#424242");
        prevButton.setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void tintNextWhite() {
        int myColor = Color.parseColor("#FFFFFF");
        nextButton.setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
        // finish shares the next tint, so it is undimmed whenever next is set white.
        finishButton.setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void tintPrevWhite() {
        int myColor = Color.parseColor("#FFFFFF");
        prevButton.setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot change.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hd_dashboard);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("categoryInfoClass")) {
                String categoryJson = bundle.getString("categoryInfoClass");
                Log.e(logTag, "categoryInfoClass result:" + categoryJson);
                categoryInfo = new Gson().fromJson(categoryJson, CategoryInfoClass.class);

            }
        }
        if (bundle != null) {
            if (bundle.containsKey("main_category_name")) {

                mainCategoryName = bundle.getString("main_category_name");
            }
        }
        // Without a category there is nothing to show, so the screen closes before any view is
        // looked up.
        if (categoryInfo == null) {

            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(categoryInfo.category);
            getSupportActionBar().setElevation(0.0F);
        }

        stepImageLoader = AppUtils.initImageLoaderIfNeeded(this);
        prevButton = (ImageView) findViewById(R.id.iv_prev);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        finishButton = (ImageView) findViewById(R.id.iv_finish_next);
        finishText = (TextView) findViewById(R.id.tv_finish);

        pageNumber = (TextView) findViewById(R.id.tv_pagenumber);
        viewPager = (NestingViewPager) findViewById(R.id.viewPager);
        // Turns off swiping, so page changes only happen through setCurrentItem calls in this
        // class.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(
                new PageAdapter(
                        DashboardActivity.this,
                        mainCategoryName,
                        categoryInfo.name,
                        stepImageLoader,
                        categoryInfo.steps.images));
        viewPager.addOnPageChangeListener(pageChangeListener);

        prevButton.setOnClickListener(navigationClickListener);
        nextButton.setOnClickListener(navigationClickListener);

        // A saved index above 0 triggers the restore; the delay lets the pager lay out first, as
        // the comment says. Index 0 takes the else branch and starts fresh.
        if (AppUtils.getPrefInt(DashboardActivity.this, "category_page", 0) > 0) {
            // Restore the saved page once the pager has been laid out
            handler.postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {

                            int page =
                                    AppUtils.getPrefInt(DashboardActivity.this, "category_page", 0);
                            // When the index changes, onPageSelected already runs
                            // updateNavigation; the explicit call repeats it, and the gray next
                            // tint applied afterwards overrides the white tint it set.
                            viewPager.setCurrentItem(page, false);
                            updateNavigation(page);
                            applyNextTintGray(DashboardActivity.this);
                        }
                    },
                    100);

        } else {

            // Resets the stored page and records this category name, so a later restore starts
            // from 0.
            AppUtils.putPrefInt(DashboardActivity.this, "category_page", 0);
            AppUtils.putPrefString(DashboardActivity.this, "category_NAME", categoryInfo.category);
            updateNavigation(0);
        }

        // The ad layout is set up only if the network is available when the screen is created.
        if (AppUtils.isNetworkAvailable(DashboardActivity.this)) {
            setupAdLayout(R.id.adLayout);

        }

        finishButton.setOnClickListener(navigationClickListener);
        // This runs after updateNavigation(0), which never shows finish for a single image, so
        // here a one-step drawing gets its finish button. With several images finish starts
        // hidden, and a delayed restore that lands on the last page shows it again about 100 ms
        // later.
        finishButton.setVisibility(categoryInfo.steps.images.size() == 1 ? View.VISIBLE : View.GONE);
        finishText.setVisibility(finishButton.getVisibility());

    }

    public static void applyNextTintGray(DashboardActivity activity) {
        activity.tintNextGray();
    }

    @Override
    public void onDestroy() {
        try {

            // The try keeps an exception here from skipping super.onDestroy; it is only logged.
            resetBannerAd(true);
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is built on every onStart and unregistered in onStop, so it listens only
        // while the screen is started.
        connectivityReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The stored flag defaults to false. Example: stored false and the network
                        // now up, so the flag is rewritten to true, any open dialog is dismissed
                        // and the screen closes. The connectivity broadcast is sticky, so this can
                        // run right after registration.
                        boolean isAvailable =
                                AppUtils.getPrefBoolean(DashboardActivity.this, "Internet_Connected", Boolean.FALSE);
                        // Close the screen when the stored connectivity state no longer matches
                        if (isAvailable != AppUtils.isNetworkAvailable(DashboardActivity.this)) {
                            AppUtils.putPrefBoolean(
                                    DashboardActivity.this,
                                    "Internet_Connected",
                                    AppUtils.isNetworkAvailable(DashboardActivity.this));
                            // Dismissing first keeps the dialog from outliving the activity that
                            // finishes just below.
                            if (dialogManager.isShowing()) {
                                dialogManager.dismiss();
                            }
                            DashboardActivity.this.finish();
                        }
                    }
                };
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }
}
