/*
 * Base activity that subclasses extend to get banner and interstitial ads, a progress dialog and
 * helpers for storage and media permissions. Banners come from AdGate, which refreshBanner polls
 * until it reports a loaded view. When the reload_ad_view preference is on, they come instead from
 * a Google or Facebook banner chosen by AppUtils.getRandomAd, with one fallback to the other
 * network if the load fails. Interstitials are loaded by loadGoogleInterstitial or
 * loadFacebookInterstitial and shown by showInterstitialAd, which checks preference counters and
 * hands control back through AdClosedCallback. The Google interstitial and its loaded flag are
 * static, so all activity instances share one loaded ad, while timed work goes through a single
 * Handler.
 */
package com.pelvavex.photosuit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.android.progressview.MaterialProgressDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelvavex.photosuit.dialog.DialogManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AdGate;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.pelvavex.photosuit.util.Logger;
import com.smartmob.simple.mehndi.design.image.R;

/**
 * Holds all ad and dialog state as public fields, so subclasses read and change it directly; most
 * methods catch Exception and log it instead of letting ad failures reach the caller.
 */
public class LocalBaseActivity extends AppCompatActivity {


    /**
     * Google banner currently placed in adContainer; it is destroyed and nulled on load failure,
     * in releaseBannerAd and in onDestroy.
     */
    public AdView bannerAdView;
    /**
     * Facebook banner placed in adContainer; it is destroyed and nulled on load error and in
     * onDestroy.
     */
    public com.facebook.ads.AdView fbBannerAdView;
    /**
     * Dialog shown while an interstitial is held back by showInterstitialAfterDelay; it is rebuilt
     * by createProgressDialog and dismissed when an ad shows or the activity pauses.
     */
    public ProgressDialog progressDialog;
    /**
     * Runtime class name, so each subclass logs under its own name rather than this base class.
     */
    public String tag = getClass().getName();
    public LinearLayout adContainer;
    /**
     * Created with the no-argument constructor while the activity is built, so it binds to the
     * main looper and every posted runnable runs on the UI thread.
     */
    public Handler handler = new Handler();
    public ImageLoader imageLoader;
    /**
     * Created lazily by setProgressVisible and reused on later calls.
     */
    public MaterialProgressDialog materialProgressDialog;
    /**
     * When true, rotateRunnable only reveals the banner container; when false, it hides the
     * container for three seconds before revealing it.
     */
    public boolean rotateEnabled;
    /**
     * Set by the banner loaders from their isRetry argument; a failing listener falls back to the
     * other network only while this is true, and clears it first, so each load makes at most one
     * switch.
     */
    public boolean retrying = false;
    /**
     * Shared listener for every Google banner created by loadGoogleBannerAd.
     */
    public AdListener googleBannerListener = new AdListener() {

        // On failure the dead view is destroyed so later checks see null. If this load was a retry
        // attempt, a Facebook banner is tried once with isRetry false, so its own failure cannot
        // bounce back here.
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            try {
                bannerLoaded = false;
                if (bannerAdView != null) {
                    bannerAdView.destroy();
                    bannerAdView = null;
                }
                Logger.debug("LocalBaseActivity", "isRetry:|| " + retrying);
                if (retrying) {
                    retrying = false;
                    loadFacebookBannerAd(false);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();

        }

        // Only records success; container visibility is handled by the loader and rotateRunnable.
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Logger.debug(tag, "loadGoogleBannerAdd onAdLoaded||33");
            try {
                bannerLoaded = true;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    };
    /**
     * Mirror of googleBannerListener for Facebook banners created by loadFacebookBannerAd.
     */
    public com.facebook.ads.AdListener fbBannerListener = new com.facebook.ads.AdListener() {
        // Destroys the failed view and, only if this was a retry attempt, switches once to a
        // Google banner with retrying cleared.
        @Override
        public void onError(Ad ad, AdError adError) {
            try {
                bannerLoaded = false;
                if (fbBannerAdView != null) {
                    fbBannerAdView.destroy();
                    fbBannerAdView = null;
                }
                if (retrying) {
                    retrying = false;
                    loadGoogleBannerAd(false);
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            try {
                bannerLoaded = true;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };


    /**
     * True while a banner from any source is believed loaded; rotateAd does nothing until it is
     * set, and loadBannerAd skips reloading a Google banner while it holds.
     */
    public boolean bannerLoaded = false;
    public DialogManager dialogManager = new DialogManager();

    /**
     * Starts true; rotateAd resets it to false before each rotation so the hide-then-show cycle in
     * rotateRunnable starts from the hide step.
     */
    public boolean bannerHidden = true;
    /**
     * Set when a loaded Facebook interstitial is shown in place of a failed Google one, and
     * cleared once it is displayed.
     */
    public boolean fbInterstitialPending = false;
    public boolean googleInterstitialPending = false;
    /**
     * Posted by setupAdLayout one millisecond later; the network check is repeated because
     * connectivity may change between posting and running.
     */
    public Runnable loadBannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppUtils.isNetworkAvailable(LocalBaseActivity.this))
                refreshBanner();

        }
    };
    /**
     * Retries a Google interstitial load after a failure on either network; each poster removes
     * any pending copy first, so at most one retry waits at a time.
     */
    public Runnable retryInterstitialRunnable = this::loadGoogleInterstitial;
    /**
     * Re-entered by refreshBanner itself, which makes refreshBanner poll AdGate every millisecond
     * until it reports a loaded view or the network drops.
     */
    public Runnable refreshBannerRunnable = new Runnable() {

        @Override
        public void run() {
            LocalBaseActivity.this.refreshBanner();
        }
    };
    /**
     * Drives banner visibility with three cases. With rotation on, it only shows the container.
     * With rotation off, a visible state hides the container and reposts itself after 3000 ms. The
     * next run then finds bannerHidden true, shows the container and stops, since that branch does
     * not repost.
     */
    public Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            if (rotateEnabled) {
                bannerHidden = false;
                if ((adContainer != null) && (adContainer.getVisibility() == View.GONE))
                    adContainer.setVisibility(View.VISIBLE);
            } else if (!bannerHidden) {
                bannerHidden = true;
                if ((adContainer != null) && (adContainer.getVisibility() == View.VISIBLE))
                    adContainer.setVisibility(View.GONE);
                // This repost is what ends the three-second hidden phase; the other two branches
                // stop the cycle.
                handler.postDelayed(rotateRunnable, 3000);
            } else {
                bannerHidden = false;
                if ((adContainer != null) && (adContainer.getVisibility() == View.GONE))
                    adContainer.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Facebook interstitial for this activity only; it is replaced whenever no loaded ad exists
     * and destroyed in onDestroy.
     */
    public com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Static, so an ad loaded in one activity can be shown from another; it is nulled whenever it
     * is shown, fails or is dismissed, which lets loadGoogleInterstitial start a new load.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Tracks whether the static interstitialAd holds a fully loaded ad; showInterstitialAd and
     * showInterstitialAfterDelay read this flag rather than checking the ad object alone.
     */
    public static boolean interstitialLoaded = false;

    /**
     * Called on back press to bump the ad counters and start a Google interstitial load when the
     * counters meet. Nothing happens without a network or when any ad gate in AppUtils says no.
     */
    public void loadInterstitialIfNeeded() {
        Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital: not loaded00myy " + interstitialAd);

        try {
            if (AppUtils.shouldLoadAd(this) && !AppUtils.isNoService(this) && !AppUtils.isAdDisabled(this)) {
                if (AppUtils.isNetworkAvailable(this)) {

                    // Both counters are bumped before the comparison below, so the comparison sees
                    // this visit.
                    AppUtils.incrementCommonCounter(this);
                    AppUtils.incrementProgressAdCounter(this);
                    Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital: not loaded00myy " + interstitialAd);

                    // Loads only when the stored progress_ad_count equals ad_counter_progress,
                    // with defaults 1 and 0. For example 3 and 3 starts a load, while 3 and 2 does
                    // not.
                    if (AppUtils.getPrefInt(this,
                            "progress_ad_count", 1) == AppUtils.getPrefInt(this,
                            "ad_counter_progress", 0)) {
                        loadGoogleInterstitial();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Shows a ready interstitial or otherwise lets the caller continue at once. Every path that
     * shows no ad calls adClosedCallback.onAdClosed directly with a fade transition, so the
     * callback must be non-null. When an ad is shown, continuation comes later from the
     * full-screen callback.
     */
    public void showInterstitialAd(final Activity activity, AdClosedCallback adClosedCallback) {



        try {
            // Without a network, or with ads disabled, the caller proceeds immediately and no load
            // is attempted.
            if (!AppUtils.isNetworkAvailable(this) || AppUtils.isAdDisabled(activity)) {

                adClosedCallback.onAdClosed();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else {

                Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital processDirectAd00" + interstitialAd);

                // Everything below needs the shared Google interstitial object; when it is null
                // the final else just continues the caller without loading anything.
                if (interstitialAd != null) {
                    if (interstitialAd != null) {
                        if (interstitialAd != null) {

                            Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital processDirectAd11: googleInterstial is not null....");
                            // Attaches the dismiss and show callbacks, which reset the counter,
                            // clear the static ad and call adClosedCallback after the user closes
                            // the ad.
                            setGoogleInterstitialCallback(activity, adClosedCallback);
                        } else {

                            Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital processDirectAd22: googleInterstial is null....");
                            loadGoogleInterstitial();
                        }
                    } else {
                        if (fbInterstitialAd != null) {
                            Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital processDirectAd33: FaceboookInterstial is not null....");
                            setFacebookInterstitialListener(activity);
                        } else {

                            Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital processDirectAd444: FaceboookInterstial is null....");
                            loadFacebookInterstitial();
                        }
                    }

                    // With the skip preference set, no ad is shown and the caller continues.
                    if (!AppUtils.getPrefBoolean(activity, Constants.SKIP_INTERSTITIAL_KEY, false)) {
                        // Google counts as ready only through the static loaded flag; Facebook
                        // reports readiness through its own isAdLoaded.
                        boolean isGoogleLoaded = interstitialAd != null ? interstitialLoaded : false;
                        boolean isFacebookLoaded = fbInterstitialAd != null ? fbInterstitialAd.isAdLoaded() : false;
                        boolean isAnyAdLoaded = isGoogleLoaded || isFacebookLoaded;

                        if (isAnyAdLoaded) {
                            Logger.debug("LocalBaseActivitykkkkkLoadGoogleInterstital", "counter: " + AppUtils.getPrefInt(activity, "ad_counter_progress", 0));
                            Logger.debug("LocalBaseActivitykkkkkLoadGoogleInterstital", "PROGRESS_AD_COUNT: " + AppUtils.getPrefInt(activity, "progress_ad_count", 1));

                            // Showing needs the counter strictly past the threshold:
                            // progress_ad_count 3 with ad_counter_progress 4 shows, while 3 and 3
                            // falls to the else and continues without an ad.
                            if (AppUtils.getPrefInt(activity, "progress_ad_count", 1) < AppUtils.getPrefInt(activity, "ad_counter_progress", 0)) {
                                // With show_progress on, a please-wait dialog is shown and the ad
                                // follows after PROGRESS_DELAY milliseconds, default 1000.
                                if (AppUtils.getPrefBoolean(activity, "show_progress", false)) {
                                    progressDialog = createProgressDialog();
                                    Logger.debug("LocalBaseActivitykkkkkLoadGoogleInterstital", "shoolas: " + interstitialAd);
                                    showInterstitialAfterDelay(adClosedCallback);

                                } else {
                                    Logger.debug("LocalBaseActivitykkkkkLoadGoogleInterstital", "shoolas: " + interstitialAd);
                                    // Cleared right after showing so the same ad object is never
                                    // shown twice; the caller's callback runs from
                                    // onAdDismissedFullScreenContent.
                                    interstitialAd.show(asFragmentActivity());
                                    interstitialAd = null;
                                    interstitialLoaded = false;
                                }
                            } else {
                                adClosedCallback.onAdClosed();
                                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            }
                        } else {

                            // Nothing is ready, so a load is started on a randomly chosen network
                            // for a later visit while the caller continues now.
                            loadRandomInterstitial();
                            adClosedCallback.onAdClosed();
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }
                    } else {

                        adClosedCallback.onAdClosed();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }
                } else {

                    adClosedCallback.onAdClosed();
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }


    /**
     * Cancels all pending banner runnables, empties and hides the container, then destroys the
     * AdGate view if one is loaded and the Google banner.
     */
    public void releaseBannerAd() {
        try {
            handler.removeCallbacks(loadBannerRunnable);
            handler.removeCallbacks(refreshBannerRunnable);
            handler.removeCallbacks(rotateRunnable);
            if (adContainer != null) {
                adContainer.removeAllViews();
                if (adContainer.getVisibility() == View.VISIBLE)
                    adContainer.setVisibility(View.GONE);
            }
            try {
                // AdGate is only destroyed when it is both enabled and loaded.
                if (AdGate.isEnabled(this)) {
                    if (AdGate.isLoaded(this)) {
                        AdGate.destroy(asFragmentActivity());

                    }
                }
                this.bannerLoaded = false;
                if (bannerAdView != null) {
                    bannerAdView.destroy();
                    bannerAdView = null;
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }

        } catch (Exception ex1) {
            Logger.logException(ex1);
        }
    }

    /**
     * Called on back press; once a banner is loaded and the rotate counter allows it, this
     * re-reads rotate_data and restarts rotateRunnable from a visible state.
     */
    public void rotateAd() {
        try {
            Logger.debug(tag, "rotateAd Call");
            if ((this.adContainer != null) && (this.bannerLoaded)) {
                Logger.debug(tag, "rotateAd Call with add loaded");
                // The counter is bumped on every call with a loaded banner, even when
                // canShowRotateAd then refuses.
                AppUtils.incrementRotateAdCounter(this);
                if (AppUtils.canShowRotateAd(this)) {
                    setRotateEnabled(AppUtils.getPrefBoolean(this, "rotate_data", false));
                    Logger.debug(tag, "canShowRotateAd Now");
                    this.bannerHidden = false;
                    // Removing first keeps at most one rotation cycle pending, so repeated calls
                    // restart rather than stack.
                    this.handler.removeCallbacks(this.rotateRunnable);
                    this.handler.post(this.rotateRunnable);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Shows or hides the material loader. On show, the loader colour comes from the
     * APP_COLOR_THEME preference, default "#424242". A string Color.parseColor cannot read throws,
     * which is caught and reported, and the loader is then not shown.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            try {
                if (materialProgressDialog == null) {
                    materialProgressDialog = new MaterialProgressDialog(asFragmentActivity());
                }

                String prefString = AppUtils.getPrefString(asFragmentActivity(), "APP_COLOR_THEME", "#424242");
                materialProgressDialog.setLoaderColor(Color.parseColor(prefString));
                materialProgressDialog.show();

            } catch (Exception ex) {
                try {
                    Logger.reportException(asFragmentActivity(), tag, ex);
                } catch (Exception ex2) {
                    Logger.reportException(asFragmentActivity(), tag, ex2);
                }
            }
            // Returns so the show path never falls through into the dismiss code below.
            return;
        }

        try {
            // Hiding before any show is a no-op because the dialog is created lazily.
            if (materialProgressDialog != null) {
                materialProgressDialog.dismiss();
            }
        } catch (Exception ex) {
            try {
                Logger.reportException(asFragmentActivity(), tag, ex);
            } catch (Exception ex2) {
                Logger.reportException(asFragmentActivity(), tag, ex2);
            }
        }
    }

    /**
     * Subclasses call this with their ad container id. The container is looked up once and then
     * reused. Banner loading is either scheduled through loadBannerRunnable or, if any ad gate or
     * the network check fails, everything banner-related is released.
     */
    public void setupAdLayout(int adLayoutId) {
        setRotateEnabled(AppUtils.getPrefBoolean(this, "rotate_data", false));
        if (adContainer == null) {
            adContainer = findViewById(adLayoutId);
            try {
                boolean api21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                boolean model = Build.MODEL.toLowerCase().contains("nexus");
                // Software layering is forced on API 21 and above, or on any device whose model
                // name contains "nexus".
                if (api21 || model) {
                    this.adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
        try {
            if (!AppUtils.shouldLoadAd(this) || AppUtils.isNoService(this) || AppUtils.isAdDisabled(this) || !AppUtils.isNetworkAvailable(this)) {
                releaseBannerAd();
            } else {
                handler.removeCallbacks(loadBannerRunnable);
                // Posting with a one-millisecond delay, instead of loading inline, lets the
                // current lifecycle call finish first; removing first prevents duplicate posts.
                handler.postDelayed(loadBannerRunnable, 1);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Replaces the listener that loadFacebookInterstitial attached, so later events report
     * display, dismissal and errors against the given activity. It does nothing when no Facebook
     * interstitial exists.
     */
    public final void setFacebookInterstitialListener(final Activity activity) {
        if (fbInterstitialAd != null) {
            fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Display means the wait is over, so the progress dialog from
                    // showInterstitialAfterDelay is closed.
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    if (isFbInterstitialPending())
                        setFbInterstitialPending(false);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Resetting the progress ad count restarts the gap before the next
                    // interstitial.
                    AppUtils.resetProgressAdCount(activity);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(tag, "FacebookInterstial processdir onError: ");
                    // If a Google ad is already loaded it is only marked pending and its loaded
                    // flag is cleared here, not shown; otherwise a Google load starts only when
                    // facebook_ad_ratio is exactly 100.
                    if (interstitialAd != null && interstitialLoaded) {
                        setGoogleInterstitialPending(true);
                        Log.e(tag, "onError: ----Facebook error show google GoogleInt show: ");
                        interstitialLoaded = false;
                    } else {
                        if (AppUtils.getPrefInt(LocalBaseActivity.this,
                                "facebook_ad_ratio", 0) == 100) {
                            loadGoogleInterstitial();
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.debug(tag, "ProcessDir fb");
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }

    /**
     * Installs full-screen callbacks on the static Google interstitial, but only when it exists
     * and is flagged loaded; otherwise the call changes nothing. The activity is used for the
     * counter reset and adClosedCallback may be null.
     */
    public final void setGoogleInterstitialCallback(final Activity activity, AdClosedCallback adClosedCallback) {

        Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital: shoow00sdsds " + interstitialAd);

        if (interstitialAd != null) {
            if (interstitialLoaded) {
                // The callbacks clear the static reference on show, failure and dismissal, so a
                // shown ad can never be reused and loadGoogleInterstitial's null check can pass
                // again.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    /** Called when fullscreen content is dismissed. */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital: shoow00onAdDismissedFullScreenContent " + interstitialAd);

                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        AppUtils.resetProgressAdCount(activity);
                        interstitialAd = null;

                        // With a null callback neither the caller's continuation nor the reload
                        // happens, so only calls from showInterstitialAd chain a fresh load after
                        // dismissal.
                        if (adClosedCallback != null) {
                            Log.e("DataHEre","here");
                            adClosedCallback.onAdClosed();
                            loadGoogleInterstitial();

                        }
                    }

                    /** Called when fullscreen content failed to show. */
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital: shoow00onAdFailedToShowFullScreenContent " + interstitialAd);

                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAd = null;
                        Log.e("DataHEre","here");
                        // On a show failure the caller is still continued, so the user is not left
                        // waiting on an ad that will never appear.
                        adClosedCallback.onAdClosed();

                    }

                    /** Called when fullscreen content is shown. */
                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital: shoow00ononAdShowedFullScreenContent " + interstitialAd);

                        // The progress dialog from the delayed path is closed only once the ad is
                        // on screen.
                        interstitialAd = null;
                        if (progressDialog != null)
                            if (progressDialog != null)
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                        if (isGoogleInterstitialPending())
                            setGoogleInterstitialPending(false);

                    }

                    /** Called when an impression is recorded for an ad. */
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();

                    }

                    /** Called when ad is clicked. */
                    @Override
                    public void onAdClicked() {

                        super.onAdClicked();


                    }

                });
            }
        }

    }

    /**
     * Builds and starts a new Facebook interstitial unless the current one is already loaded,
     * using the preference ID or the AdDefaults fallback. Its error handler schedules a Google
     * retry after PROGRESS_DELAY, so a Facebook failure moves loading to the other network.
     */
    public void loadFacebookInterstitial() {
        try {
            if (!(fbInterstitialAd != null && fbInterstitialAd.isAdLoaded())) {
                String interstitialId = AppUtils.getPrefString(this, Constants.FACEBOOK_INTERSTITIAL_ID_KEY, AdDefaults.FACEBOOK_INTERSTITIAL_ID);
                fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, interstitialId);
                fbInterstitialAd.loadAd();
                // This listener stays in place until setFacebookInterstitialListener replaces it.
                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        handler.removeCallbacks(retryInterstitialRunnable);
                        handler.postDelayed(retryInterstitialRunnable, AppUtils.getPrefInt(LocalBaseActivity.this, "PROGRESS_DELAY", 1000));
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Chooses the interstitial network from AppUtils.getRandomAd: 2 loads Facebook, and 1 or any
     * other value loads Google.
     */
    public void loadRandomInterstitial() {
        int randomAd = AppUtils.getRandomAd(getApplicationContext());
        Logger.debug(tag, "*** getRandomAd **" + randomAd);

        if (randomAd == 1) {
            loadGoogleInterstitial();
        } else if (randomAd == 2) {
            loadFacebookInterstitial();

        } else {
            loadGoogleInterstitial();
        }
    }

    /**
     * Starts a Google interstitial load only when no static ad is held and progress_ad_count
     * equals ad_counter_progress, with defaults 1 and 0. Otherwise it returns without doing
     * anything, which is also how repeated retries stop once the counters move apart.
     */
    public void loadGoogleInterstitial() {
        try {
            Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital: not loaded00 " + interstitialAd);
            Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital: not loaded00 " + interstitialLoaded);

            if (interstitialAd == null &&
                    AppUtils.getPrefInt(this,
                            "progress_ad_count", 1) == AppUtils.getPrefInt(this,
                            "ad_counter_progress", 0)) {

                Logger.debug(tag, "TAGGrlprocessAd6: not loaded00 loaddddd.....---...,,,, " + interstitialAd);
                AdRequest adRequest = new AdRequest.Builder().build();

                AppUtils.initImageLoaderIfNeeded(asFragmentActivity());
                String interstitialId = AppUtils.getPrefString(this,
                        Constants.GOOGLE_INTERSTITIAL_ID_KEY, AdDefaults.GOOGLE_INTERSTITIAL_ID);

                // The load is asynchronous; its callbacks fill or clear the shared static fields.
                InterstitialAd.load(asFragmentActivity(), interstitialId, adRequest,
                        new InterstitialAdLoadCallback() {
                            // Storing the ad and raising the flag together is what
                            // showInterstitialAd later checks.
                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                // The interstitialAd reference will be null until
                                // an ad is loaded.
                                interstitialAd = ad;
                                Logger.debug(tag, "LocalBaseActivitykkkkkLoadGoogleInterstital: not loaded00 loaddddd.....---...,,,, 11" + interstitialAd);

                                interstitialLoaded = true;
                                Log.i(tag, "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                Log.d(tag, loadAdError.toString());
                                interstitialAd = null;
                                interstitialLoaded = false;
                                Log.e(tag, "LoadGoogleInterstital: fail to load " );
                                // ask again after the progress delay, not at once
                                handler.removeCallbacks(retryInterstitialRunnable);
                                // Delay comes from the PROGRESS_DELAY preference, default 1000 ms.
                                handler.postDelayed(retryInterstitialRunnable, AppUtils.getPrefInt(LocalBaseActivity.this, "PROGRESS_DELAY", 1000));
                                if (!interstitialLoaded) {
                                    // A Facebook interstitial that is already loaded is shown at
                                    // once in place of the failed Google ad and marked pending
                                    // until displayed; otherwise Facebook is loaded only when
                                    // google_ad_ratio is exactly 100.
                                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                                        setFbInterstitialPending(true);
                                        fbInterstitialAd.show();
                                    } else {
                                        if (AppUtils.getPrefInt(LocalBaseActivity.this,
                                                "google_ad_ratio", 0) == 100) {
                                            loadFacebookInterstitial();
                                        }
                                    }
                                } else {
                                    interstitialAd.show(LocalBaseActivity.this);
                                    interstitialAd = null;
                                    interstitialLoaded = false;
                                }
                            }
                        });
                setGoogleInterstitialCallback(this, null);
            }


        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Shows the progress dialog and, after PROGRESS_DELAY milliseconds, either shows the Google ad
     * or gives up and continues the caller. The dialog must already be built by
     * createProgressDialog; showInterstitialAd does that first.
     */
    public void showInterstitialAfterDelay(AdClosedCallback adClosedCallback) {
        try {
            // With no ad object, nothing is shown and the callback is never called from this
            // method.
            if (interstitialAd != null) {

                progressDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The ad is checked again when the delay ends, because the full-screen
                        // callbacks or another activity may have cleared the static ad in the
                        // meantime.
                        if (interstitialAd != null && interstitialLoaded) {

                            interstitialAd.show(LocalBaseActivity.this);
                            interstitialAd = null;
                            interstitialLoaded = false;
                        } else {
                            // When no ad is ready, the dialog is closed, the caller continues, and
                            // a fresh load is requested for later.
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                            adClosedCallback.onAdClosed();
                            loadGoogleInterstitial();
                        }

                    }
                }, AppUtils.getPrefInt(LocalBaseActivity.this,
                        "PROGRESS_DELAY", 1000));


            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Both write and read external storage must be granted. Before API 23 these are granted at
     * install, so the result is true.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(asFragmentActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
            if (PermissionChecker.checkSelfPermission(asFragmentActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when READ_MEDIA_IMAGES is granted; unlike the storage check, it applies no
     * API-level gate.
     */
    public boolean checkMediaPermission() {
        Logger.debug(tag, "checkPermission__0022");

        if (PermissionChecker.checkSelfPermission(asFragmentActivity(), "android.permission.READ_MEDIA_IMAGES") == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back press advances the ad counters and banner rotation before closing; finish is called
     * directly instead of the superclass handler.
     */
    @Override
    public void onBackPressed() {
        loadInterstitialIfNeeded();
        rotateAd();
        finish();

    }

    /**
     * All four handler runnables are removed so none runs against a destroyed activity.
     * Per-activity ad views are destroyed, while the static Google interstitial is left for other
     * activities.
     */
    @Override
    public void onDestroy() {
        try {
            handler.removeCallbacks(loadBannerRunnable);
            handler.removeCallbacks(refreshBannerRunnable);
            handler.removeCallbacks(rotateRunnable);
            handler.removeCallbacks(retryInterstitialRunnable);
            Log.e(tag, "Desttoy");
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
            if (fbBannerAdView != null) {
                fbBannerAdView.destroy();
                fbBannerAdView = null;
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Closes any progress dialog so it does not outlive the paused window, and pauses the AdGate
     * view and the Google banner.
     */
    @Override
    public void onPause() {
        try {
            if (progressDialog != null) {

                if (progressDialog.isShowing()) progressDialog.dismiss();
            }

            if (AdGate.isEnabled(this)) {
                if (AdGate.isLoaded(this)) {
                    AdGate.pause(this);

                }
            }

            if (bannerAdView != null) {
                bannerAdView.pause();
            }

        } catch (Exception ex) {
            Logger.logException(ex);
        }
        super.onPause();
    }


    /**
     * Resumes AdGate and re-runs setupAdLayout with R.id.adLayout only when AdGate is enabled and
     * loaded, then resumes any Google banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(tag, "LocalBaseActivity :: onResume");
        Log.e(tag, "0");

        try {
            if (AdGate.isEnabled(this)) {
                if (AdGate.isLoaded(this)) {
                    AdGate.resume(this);
                    Log.e(tag, "1");
                    setupAdLayout(R.id.adLayout);
                }
            }

            if (bannerAdView != null) {
                Log.e(tag, "2");
                bannerAdView.resume();

            }

        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }


    @Override
    public void onStop() {

        super.onStop();
    }


    /**
     * Cancels pending banner runnables and, unless reload_ad_view is on, empties the container.
     * With hide true it becomes GONE and frees its space; otherwise INVISIBLE keeps the space.
     * Either change applies only to a container that is currently visible.
     */
    public void resetBannerAd(boolean hide) {
        try {
            handler.removeCallbacks(loadBannerRunnable);
            handler.removeCallbacks(refreshBannerRunnable);
            handler.removeCallbacks(rotateRunnable);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        try {

            if (!AppUtils.getPrefBoolean(this, "reload_ad_view", false)) {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    if (hide) {
                        if (adContainer.getVisibility() == View.VISIBLE)
                            adContainer.setVisibility(View.GONE);
                    } else if (adContainer.getVisibility() == View.VISIBLE)
                        adContainer.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Stores the loader built by AppUtils and resumes it; a failure is logged and leaves
     * imageLoader as it was.
     */
    public void initImageLoader() {
        try {
            this.imageLoader = AppUtils.initImageLoader(this);
            this.imageLoader.resume();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Any dialog still showing is dismissed before its field is overwritten, so it is not orphaned
     * on screen. With rotate_data on, the new dialog cannot be cancelled by the user.
     */
    public ProgressDialog createProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(AppUtils.getDialogThemeWrapper(this));
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setTitle("");

        progressDialog.setIndeterminate(true);
        if (AppUtils.getPrefBoolean(this, "rotate_data", false)) {
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setCancelable(true);
        }
        return progressDialog;
    }

    /**
     * Read by rotateRunnable on each run, so a change takes effect at the next rotation step.
     */
    public void setRotateEnabled(boolean enable) {
        this.rotateEnabled = enable;
    }

    /**
     * Does nothing offline. When reload_ad_view is on, it loads a network banner directly.
     * Otherwise a loaded AdGate view is placed and rotation starts three seconds later. If AdGate
     * is not loaded, the container is hidden, a load is requested, and this method is posted again
     * one millisecond later.
     */
    public void refreshBanner() {
        if (AppUtils.isNetworkAvailable(this)) {
            this.handler.removeCallbacks(this.refreshBannerRunnable);

            if (AppUtils.getPrefBoolean(this, "reload_ad_view", false)) {

                this.loadBannerAd();
            } else if (AdGate.isLoaded(this)) {

                this.loadBannerAd();
                this.bannerLoaded = true;
                this.handler.removeCallbacks(this.rotateRunnable);
                this.handler.postDelayed(this.rotateRunnable, 3000);

            } else {

                this.bannerLoaded = false;

                if ((adContainer != null) && (adContainer.getVisibility() == View.VISIBLE)) {
                    adContainer.setVisibility(View.GONE);
                }

                AdGate.load(this);
                this.handler.postDelayed(this.refreshBannerRunnable, 1);

            }
        }
    }


    /**
     * Needs a network and an existing adContainer. With reload_ad_view on, it returns early while
     * a Google banner is already loaded, and otherwise picks a network by getRandomAd, 2 meaning
     * Facebook and anything else Google, passing isRetry true so one fallback is allowed.
     * Otherwise the container shows the AdGate view.
     */
    public void loadBannerAd() {
        Logger.debug(tag, "loadBannerAd ||");
        if (AppUtils.isNetworkAvailable(this)) {
            if (this.adContainer != null) {
                try {
                    if (AppUtils.getPrefBoolean(this, "reload_ad_view", false)) {

                        if ((this.bannerAdView != null) && (this.bannerLoaded)) {
                            return;
                        }
                        Logger.debug(tag, "loadBannerAd  IN ||");
                        int randomAd = AppUtils.getRandomAd(getApplicationContext());
                        Logger.debug(tag, "*** getRandomAd **" + randomAd);
                        if (randomAd == 1) {
                            loadGoogleBannerAd(true);
                        } else if (randomAd == 2) {
                            loadFacebookBannerAd(true);
                        } else {
                            loadGoogleBannerAd(true);
                        }
                        return;
                    }


                    Logger.debug(tag, "AddUtils.getAdView Call");


                    // Old views are cleared first so the container holds exactly one ad view.
                    this.adContainer.removeAllViews();
                    this.adContainer.setVisibility(View.VISIBLE);
                    this.adContainer.addView(AdGate.getAdView(this));

                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        }
    }

    /**
     * Builds a new Facebook banner, attaches the shared listener, starts the load and places it in
     * the container, looking the container up by R.id.adLayout if needed. Tablets get
     * BANNER_HEIGHT_90; phones get BANNER_320_50 on a retry attempt and BANNER_HEIGHT_50
     * otherwise. Only Resources.NotFoundException is caught here.
     */
    public void loadFacebookBannerAd(boolean isRetry) {
        try {
            Logger.debug(tag, "loadFacebookBannerAdd Call ||");
            this.bannerLoaded = false;
            // The listener reads this to decide whether a failure may switch to Google.
            retrying = isRetry;
            if (this.adContainer == null) {
                this.adContainer = findViewById(R.id.adLayout);

                try {
                    // Here software layering applies on exactly API 21 or a "nexus" model.
                    boolean api21 = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                    boolean model = Build.MODEL.toLowerCase().contains("nexus");
                    if (api21 || model) {
                        this.adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            // Depends on the R.bool.is_tablet resource; its absence throws the NotFoundException
            // caught below.
            boolean tablet = getResources().getBoolean(R.bool.is_tablet);
            AdSize adSize;
            Logger.debug("LocalBaseActivity", "isRetry:|| " + isRetry);
            if (isRetry) {

                String bannerId = AppUtils.getPrefString(this, Constants.FACEBOOK_BANNER_ID_KEY, AdDefaults.FACEBOOK_BANNER_ID);
                adSize = tablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_320_50;
                fbBannerAdView = new com.facebook.ads.AdView(asFragmentActivity(), bannerId, adSize);
            } else {
                String bannerId = AppUtils.getPrefString(this, Constants.FACEBOOK_BANNER_ID_KEY, AdDefaults.FACEBOOK_BANNER_ID);
                adSize = tablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                fbBannerAdView = new com.facebook.ads.AdView(asFragmentActivity(), bannerId, adSize);
            }
            fbBannerAdView.setAdListener(fbBannerListener);
            fbBannerAdView.loadAd();

            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(fbBannerAdView);
                if (adContainer.getVisibility() == View.GONE) {
                    adContainer.setVisibility(View.VISIBLE);
                }

            }


        } catch (Resources.NotFoundException ex) {

            Logger.logException(ex);
        }
    }

    /**
     * Builds a Google BANNER-size view from the preference ID or the AdDefaults fallback, starts
     * its load and places it in the container, replacing any earlier view. The retry flag set here
     * lets googleBannerListener fall back once to Facebook. Exceptions are not caught here.
     */
    public final void loadGoogleBannerAd(boolean isRetry) {

        Logger.debug(tag, "loadGoogleBannerAdd Call||33");
        // Cleared before the new view is built, so the load below is requested on every call.
        this.bannerLoaded = false;
        this.retrying = isRetry;
        if (this.adContainer == null) {
            this.adContainer = findViewById(R.id.adLayout);
            try {
                boolean api21 = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean model = Build.MODEL.toLowerCase().contains("nexus");
                if (api21 || model) {
                    this.adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }


        this.bannerAdView = new AdView(asFragmentActivity());
        String bannerId = AppUtils.getPrefString(this, Constants.GOOGLE_BANNER_ID_KEY, AdDefaults.GOOGLE_BANNER_ID);
        this.bannerAdView.setAdUnitId(bannerId);
        this.bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

        if (this.bannerAdView != null) {
            if (!this.bannerLoaded) {

                AdRequest adRequest = new AdRequest.Builder().build();
                AppUtils.prepareResources(asFragmentActivity());
                bannerAdView.loadAd(adRequest);

            }

        }

        // The shared listener reports results to bannerLoaded and handles the fallback.
        this.bannerAdView.setAdListener(googleBannerListener);
        if (adContainer != null) {

            adContainer.removeAllViews();
            adContainer.addView(this.bannerAdView);

            if (adContainer.getVisibility() == View.GONE) {
                adContainer.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Picks a request strategy. If the system says a rationale is due for write or read storage,
     * only that one permission is requested. On the very first call both are requested and the
     * firstTimePermission preference is cleared. Any later call with no rationale due shows the
     * DialogManager permission dialog instead.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestStoragePermission(final int requestCode) {
        boolean firstTime = AppUtils.getPrefBoolean(asFragmentActivity(), "firstTimePermission", true);
        if (ActivityCompat.shouldShowRequestPermissionRationale(asFragmentActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(asFragmentActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    requestCode);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(asFragmentActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
            // Reached only when write needs no rationale but read does.
            ActivityCompat.requestPermissions(asFragmentActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                    requestCode);
        } else if (firstTime) {
            // The flag is cleared before the request, so a second call without rationale goes to
            // the dialog branch.
            AppUtils.putPrefBoolean(asFragmentActivity(), "firstTimePermission", false);
            ActivityCompat.requestPermissions(asFragmentActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                    requestCode);
        } else {
            dialogManager.showPermissionDialog(asFragmentActivity());
        }
    }

    /**
     * Requests READ_MEDIA_IMAGES directly, with no rationale or first-time handling; the result
     * arrives in the activity's permission callback under requestCode.
     */
    public void requestMediaPermission(final int requestCode) {
        String[] permissions = {"android.permission.READ_MEDIA_IMAGES"};
        ActivityCompat.requestPermissions(asFragmentActivity(), permissions,
                requestCode);
    }

    /**
     * Continuation run by showInterstitialAd and the full-screen callbacks once no ad will be
     * shown, or the shown ad has closed or failed.
     */
    public interface AdClosedCallback {
        void onAdClosed();
    }

    /**
     * These accessors only set or clear the pending flags around showing a fallback interstitial.
     */
    private void setFbInterstitialPending(boolean flag) {
        fbInterstitialPending = flag;
    }

    private boolean isFbInterstitialPending() {
        return fbInterstitialPending;
    }


    private boolean isGoogleInterstitialPending() {
        return googleInterstitialPending;
    }

    private void setGoogleInterstitialPending(boolean flag) {
        googleInterstitialPending = flag;
    }

    /**
     * Returns this activity itself for calls that take a FragmentActivity or Activity.
     */
    public FragmentActivity asFragmentActivity() {
        return this;
    }



}
