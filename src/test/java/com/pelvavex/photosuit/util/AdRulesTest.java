/*
 * Drives the app's ad rules through shared preferences written with AppUtils. It covers
 * interstitial pacing and retry in Main2Activity, the progress dialog shown before an ad, and the
 * blocks for disabled ads, no service and offline. It also covers the splash screen's app-open
 * loader, the rotate and ratio counters, the first-use delay, and the banner placed by AdGate. The
 * ad classes load only when their id is not empty and deliver results as posted main looper tasks,
 * so the tests run the looper through TestSupport.waitFor or step it by hand.
 */
package com.pelvavex.photosuit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.Main2Activity;
import com.pelvavex.photosuit.SplashActivty2;
import com.pelvavex.photosuit.TestSupport;
import com.smartmob.simple.mehndi.design.image.R;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    Context app;

    @Before
    public void online() {
        app = TestSupport.app();
        TestSupport.setOnline(true);
        // The loaded interstitial lives in static fields of LocalBaseActivity; clearing them keeps
        // one test's ad from reaching the next.
        LocalBaseActivity.interstitialAd = null;
        LocalBaseActivity.interstitialLoaded = false;
    }

    @Test
    public void interstitialLoadsAtItsPositionAndShowsOnTheNextStep() {
        AppUtils.putPrefInt(app, "interstitial_position", 2);
        AppUtils.resetProgressAdCount(app);
        // Resetting copies the position into progress_ad_count, here 2.
        assertEquals(2, AppUtils.getPrefInt(app, "progress_ad_count", 0));
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();

        screen.loadInterstitialIfNeeded();
        // Runs the looper briefly so that any posted load result would have landed; none is
        // expected after the first step.
        TestSupport.waitFor(() -> false, 50);
        assertNull(LocalBaseActivity.interstitialAd);
        screen.loadInterstitialIfNeeded();
        // The second step reaches the position and starts a load, and waitFor keeps running the
        // looper until the load callback marks it loaded.
        assertTrue(TestSupport.waitFor(() -> LocalBaseActivity.interstitialLoaded, 2000));
        assertEquals(2, AppUtils.getPrefInt(app, "progress_ad_counter", 0));

        // at the position itself the screen opens at once; one step later the ad shows first
        boolean[] closed = {false};
        screen.showInterstitialAd(screen, () -> closed[0] = true);
        assertTrue(closed[0]);
        closed[0] = false;
        screen.loadInterstitialIfNeeded();
        screen.showInterstitialAd(screen, () -> closed[0] = true);
        assertFalse(closed[0]);
        // The ad's shown and dismissed events are posted to the main looper, so the callback runs
        // only once waitFor drains them.
        assertTrue(TestSupport.waitFor(() -> closed[0], 2000));
        // After the ad is shown, ad_counter_progress is expected back at 0.
        assertEquals(0, AppUtils.getPrefInt(app, "ad_counter_progress", -1));
    }

    @Test
    public void failedInterstitialIsAskedAgainAfterTheDelay() {
        // An empty unit id makes the interstitial load fail.
        AppUtils.putPrefString(app, Constants.GOOGLE_INTERSTITIAL_ID_KEY, "");
        AppUtils.putPrefInt(app, "interstitial_position", 1);
        AppUtils.resetProgressAdCount(app);
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();
        screen.loadInterstitialIfNeeded();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int tasks = 0;
        // Steps through ready tasks one at a time, capped at 100. Finishing under the cap shows
        // the looper goes idle after the failure instead of retrying at once without end.
        while (tasks < 100 && !main.isIdle()) {
            main.runOneTask();
            tasks++;
        }
        assertTrue(tasks < 100);
        assertFalse(LocalBaseActivity.interstitialLoaded);
        AppUtils.putPrefString(app, Constants.GOOGLE_INTERSTITIAL_ID_KEY, AdDefaults.GOOGLE_INTERSTITIAL_ID);
        // With the unit id restored, waitFor moves the looper clock forward with real time, so the
        // delayed retry runs and loads within two seconds.
        assertTrue(TestSupport.waitFor(() -> LocalBaseActivity.interstitialLoaded, 2000));
    }

    @Test
    public void progressDelayWithoutTheAdStillGoesOn() {
        AppUtils.putPrefInt(app, "interstitial_position", 1);
        AppUtils.resetProgressAdCount(app);
        // With show_progress on, showing an ad first puts up the progress dialog.
        AppUtils.putPrefBoolean(app, "show_progress", true);
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();
        screen.loadInterstitialIfNeeded();
        assertTrue(TestSupport.waitFor(() -> LocalBaseActivity.interstitialLoaded, 2000));
        screen.loadInterstitialIfNeeded();
        boolean[] closed = {false};
        screen.showInterstitialAd(screen, () -> closed[0] = true);
        assertTrue(screen.progressDialog.isShowing());
        // Clearing the loaded flag while the dialog is up leaves no ad to show. The test still
        // expects the close callback within three seconds and the dialog gone.
        LocalBaseActivity.interstitialLoaded = false;
        assertTrue(TestSupport.waitFor(() -> closed[0], 3000));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void noInterstitialWhenAdsAreDisabledOrOffline() {
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();
        AppUtils.putPrefInt(app, "ad_counter_progress", 0);
        // With ads disabled, loading must not touch the counter and showing must call back at
        // once.
        AppUtils.putPrefBoolean(app, Constants.AD_DISABLED_KEY, true);
        assertTrue(AppUtils.isAdDisabled(app));
        screen.loadInterstitialIfNeeded();
        assertEquals(0, AppUtils.getPrefInt(app, "ad_counter_progress", -1));
        boolean[] closed = {false};
        screen.showInterstitialAd(screen, () -> closed[0] = true);
        assertTrue(closed[0]);

        AppUtils.putPrefBoolean(app, Constants.AD_DISABLED_KEY, false);
        // The no-service flag blocks loading in the same way, and it is cleared again before the
        // offline check.
        AppUtils.putPrefBoolean(app, Constants.NO_SERVICE_KEY, true);
        assertTrue(AppUtils.isNoService(app));
        screen.loadInterstitialIfNeeded();
        assertEquals(0, AppUtils.getPrefInt(app, "ad_counter_progress", -1));
        AppUtils.putPrefBoolean(app, Constants.NO_SERVICE_KEY, false);

        // Offline, with ads otherwise allowed, showing still calls back at once.
        TestSupport.setOnline(false);
        closed[0] = false;
        screen.showInterstitialAd(screen, () -> closed[0] = true);
        assertTrue(closed[0]);
    }

    @Test
    public void noAppOpenAdWhenAdsAreDisabled() {
        AppUtils.putPrefBoolean(app, Constants.AD_DISABLED_KEY, true);
        SplashActivty2 splash = Robolectric.buildActivity(SplashActivty2.class).create().get();
        // With ads disabled, loadAd is expected to mark the screen opened straight away and never
        // start its timeout timer.
        splash.adLoader.loadAd(splash, null, null, null);
        assertTrue(splash.adLoader.startOpened);
        assertNull(splash.adLoader.timeoutTimer);
    }

    @Test
    public void rotateAdComesAtTheRotatePosition() {
        AppUtils.putPrefInt(app, "rotate_position", 3);
        AppUtils.putPrefInt(app, "ad_counter_rotate", 0);
        AppUtils.putPrefInt(app, "rotate_ad_counter", 0);
        // At rotate position 3 the first increment is not enough. After the third, a rotate ad is
        // allowed and ad_counter_rotate is expected back at 0.
        AppUtils.incrementRotateAdCounter(app);
        assertFalse(AppUtils.canShowRotateAd(app));
        AppUtils.incrementRotateAdCounter(app);
        AppUtils.incrementRotateAdCounter(app);
        assertTrue(AppUtils.canShowRotateAd(app));
        assertEquals(0, AppUtils.getPrefInt(app, "ad_counter_rotate", -1));
    }

    @Test
    public void ratioChoosesGoogleOrFacebook() {
        AppUtils.putPrefInt(app, "google_ad_ratio", 100);
        AppUtils.putPrefInt(app, "facebook_ad_ratio", 0);
        // Over twenty draws each, a 100 to 0 split always gives 1 and a 0 to 100 split always
        // gives 2.
        for (int i = 0; i < 20; i++) assertEquals(1, AppUtils.getRandomAd(app));
        AppUtils.putPrefInt(app, "google_ad_ratio", 0);
        AppUtils.putPrefInt(app, "facebook_ad_ratio", 100);
        for (int i = 0; i < 20; i++) assertEquals(2, AppUtils.getRandomAd(app));
    }

    @Test
    public void adsWaitTheDaysAfterTheFirstUse() {
        // A wait of zero days allows ads at once.
        AppUtils.putPrefInt(app, "show_ad_after_days", 0);
        assertTrue(AppUtils.shouldLoadAd(app));
        AppUtils.putPrefInt(app, "show_ad_after_days", 5);
        // The first-use date is stored as dd-MM-yyyy. Today's date with a 5 day wait blocks ads,
        // while a date ten days back (10 × 24 × 60 × 60 × 1000 ms) lets them load.
        AppUtils.putPrefString(app, "last_user_ad_update_date", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
        assertFalse(AppUtils.shouldLoadAd(app));
        long tenDaysAgo = new Date().getTime() - 10L * 24 * 60 * 60 * 1000;
        AppUtils.putPrefString(app, "last_user_ad_update_date", AppUtils.formatDate(tenDaysAgo, "dd-MM-yyyy"));
        assertTrue(AppUtils.shouldLoadAd(app));
    }

    @Test
    public void bannerGoesIntoAdLayoutOnlyWhileAdsAreAllowed() {
        AppUtils.putPrefString(app, Constants.GOOGLE_BANNER_ID_KEY, "");
        // With an empty banner id the load fails, and after the looper runs, AdGate is expected to
        // hold no AdView.
        AdGate.load(app);
        TestSupport.waitFor(() -> false, 50);
        assertFalse(AdGate.app(app).hasAdView());
        AppUtils.putPrefString(app, Constants.GOOGLE_BANNER_ID_KEY, AdDefaults.GOOGLE_BANNER_ID);

        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();
        LinearLayout adLayout = screen.findViewById(R.id.adLayout);
        screen.setupAdLayout(R.id.adLayout);
        // With the id restored, setupAdLayout is expected to place exactly one AdView in adLayout
        // once the posted load result arrives.
        assertTrue(TestSupport.waitFor(() -> adLayout.getChildCount() == 1, 2000));
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        assertNotNull(AdGate.getAdView(screen));

        AppUtils.putPrefBoolean(app, Constants.AD_DISABLED_KEY, true);
        screen.setupAdLayout(R.id.adLayout);
        // Disabling ads and setting up again must empty the layout at once, with no looper run.
        assertEquals(0, adLayout.getChildCount());
    }
}
