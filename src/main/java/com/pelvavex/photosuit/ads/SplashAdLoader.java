/*
 * Shows an app-open ad on the splash screen and then opens the start screen once, whichever
 * outcome comes first: ads switched off, an 8-second timeout, a failed load, a failed show, the ad
 * being closed, or an exception. Every path ends in openStart, and the startOpened flag makes that
 * a one-shot. The flag is never reset, so a second loadAd on the same instance cannot open the
 * start screen again.
 */
package com.pelvavex.photosuit.ads;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.pelvavex.photosuit.SplashActivty2;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.pelvavex.photosuit.util.Logger;

// the splash screen's app-open ad: load it, show it, then open the start screen once
public class SplashAdLoader {

    public String tag = "SplashAdLoader";
    /**
     * Milliseconds to wait for the ad to load before the start screen is opened without it.
     */
    public long timeout = 8000;
    public boolean startOpened = false;
    public CountDownTimer timeoutTimer;

    public void loadAd(final SplashActivty2 activity, LottieAnimationView lottieView, CountDownTimer timer, TextView statusText) {
        try {
            // ads off (settings or show_ad_after_days): no app-open ad, as before every interstitial
            if (!AppUtils.shouldLoadAd(activity) || AppUtils.isNoService(activity) || AppUtils.isAdDisabled(activity)) {
                openStart(activity);
                return;
            }
            if (lottieView != null) lottieView.playAnimation();
            if (statusText != null) statusText.setText("Loading ad...");
            // The caller's own splash countdown is stopped, so from here on only this loader
            // decides when to leave the splash.
            if (timer != null) timer.cancel();
            // Ticks every second but does nothing on a tick. Only onFinish matters, and it fires
            // after 8000 ms unless the timer is cancelled first.
            timeoutTimer = new CountDownTimer(timeout, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Logger.debug(tag, "app open ad: timeout");
                    openStart(activity);
                }
            }.start();

            // The ad unit id comes from the stored settings, with the id currently held in
            // AdDefaults as the fallback.
            String adId = AppUtils.getPrefString(activity, Constants.GOOGLE_APP_OPEN_ID_KEY, AdDefaults.appOpenAdId);
            AppOpenAd.load(activity, adId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    Logger.debug(tag, "app open ad: loaded");
                    // An ad that arrives after the timeout or a failure has already opened the
                    // start screen is dropped and never shown.
                    if (startOpened) return;
                    // The timer is cancelled before the ad is shown, so the timeout cannot open
                    // the start screen under the ad while it is on screen.
                    timeoutTimer.cancel();
                    try {
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // The start screen opens only after the user closes the ad.
                                openStart(activity);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Logger.debug(tag, "app open ad: failed to show " + adError);
                                openStart(activity);
                            }
                        });
                        appOpenAd.show(activity);
                    } catch (Exception e) {
                        Logger.logException(e);
                        openStart(activity);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Logger.debug(tag, "app open ad: failed to load " + loadAdError);
                    openStart(activity);
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
            openStart(activity);
        }
    }

    public void openStart(SplashActivty2 activity) {
        // Guards against the timer and the ad callbacks both arriving; only the first caller gets
        // through.
        if (startOpened) return;
        startOpened = true;
        // Also stops the timeout when another outcome arrives first. The timer can be null when
        // ads are off, because it has not been created yet.
        if (timeoutTimer != null) timeoutTimer.cancel();
        activity.openStartActivity();
    }
}
