/*
 * Runs a splash screen that resets local preferences to defaults on each start and then, if the
 * network is up, posts the parameters from ApiUrls.buildStartParams to a settings URL and applies
 * the reply. The reply's ad unit IDs, ad ratios, position counters, display flags and update info
 * are saved to preferences and mirrored into AdDefaults statics, and the splash ad loader is
 * started with this screen's animation, timer and status views. Unusable status codes, empty
 * replies, missing meta values and request failures each lead to StartActivity, which replaces
 * this screen.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.objects.ResponceData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.smartmob.simple.mehndi.design.image.R;
import com.pelvavex.photosuit.ads.SplashAdLoader;
import com.pelvavex.photosuit.api.ApiUrls;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AdGate;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.pelvavex.photosuit.util.Logger;

import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;
import java.util.Date;

public class SplashActivty2 extends LocalBaseActivity {
    /**
     * Static, so one reference is shared by every instance; it is handed to the ad loader together
     * with the two views below.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Looked up in onCreate, like the animation view below, and passed to the ad loader once the
     * server reply arrives.
     */
    public TextView statusTextView;
    public LottieAnimationView splashAnimation;
    /**
     * Created in onCreate; its timeoutTimer is checked after a parsing failure to decide whether
     * the start screen still has to be opened.
     */
    public SplashAdLoader adLoader;

    /**
     * Posted from onStart; it chooses between fetching settings and going straight to
     * StartActivity based on connectivity when it runs, not when it was posted.
     */
    public Runnable proceedRunnable = () -> {
        if (AppUtils.isNetworkAvailable(this)) {
            fetchAppData();
            Logger.debug("TAG", "UpdateAppData Call66:");
        } else {
            openStartActivity();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_activty2);

        statusTextView = findViewById(R.id.tv_showdata2);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        adLoader = new SplashAdLoader();
        splashAnimation = findViewById(R.id.lv_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("TAG", "UpdateAppData Call55:");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.putPrefString(this, "appopen", "yes");
        // All three branches do the same work, so whether LAST_META_DATE is empty, today's date as
        // dd-MM-yyyy text or an older day does not change the flow.
        if (AppUtils.getPrefString(this, "LAST_META_DATE", "").equals("")) {
            // Defaults are written first so every preference has a value even if the request
            // fails; a successful reply later overwrites them.
            initDefaultPreferences();
            // Removing before posting keeps at most one pending run if onStart fires again before
            // the earlier post executed; the 1 ms delay moves the work out of onStart onto the
            // handler's queue.
            handler.removeCallbacks(proceedRunnable);
            handler.postDelayed(proceedRunnable, 1);
        } else if (AppUtils.getPrefString(this, "LAST_META_DATE", "").equals(AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"))) {
            initDefaultPreferences();
            handler.removeCallbacks(proceedRunnable);
            handler.postDelayed(proceedRunnable, 1);
        } else {
            initDefaultPreferences();
            handler.removeCallbacks(proceedRunnable);
            handler.postDelayed(proceedRunnable, 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Sends the settings request asynchronously and leaves storing the reply and navigation to
     * MetaDataResponseHandler; without a network it opens StartActivity at once.
     */
    public void fetchAppData() {
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                RequestParams updateAppDataParams = ApiUrls.buildStartParams(this);
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(60000);
                client.setEnableRedirects(true);
                // The user agent is the stored User_Agent preference, or an empty string if none
                // was saved.
                client.setUserAgent(AppUtils.getPrefString(this, "User_Agent", ""));
                client.post(this, ApiUrls.getSettingsUrl(this), updateAppDataParams, new MetaDataResponseHandler());
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            openStartActivity();
        }
    }


    /**
     * Handles the settings reply: onSuccess persists it and either opens StartActivity or starts
     * the ad loader, while onFailure always opens StartActivity.
     */
    public class MetaDataResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The date is saved before the body is decoded or parsed, so it is updated on
                // every onSuccess call, even for an empty or malformed body.
                AppUtils.putPrefString(getApplicationContext(), "LAST_META_DATE", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
                // Decoding errors and any later exception in this method land in the catch block
                // at the end.
                String metaDataResponse = new String(responseBody, "UTF-8");

                if (metaDataResponse.length() > 0) {
                    Log.e(tag, "UpdateAppData response:" + metaDataResponse);
                    AppUtils.putPrefInt(SplashActivty2.this, "notification_generate_count", 0);

                    Gson gson = new Gson();
                    Type objectType = new TypeToken<ResponceData>() {
                    }.getType();
                    // Malformed JSON makes Gson throw here, so it is handled by the catch block
                    // rather than by the status-code branches.
                    ResponceData metaData = gson.fromJson(metaDataResponse, objectType);
                    // Status codes 1 and 2 are treated the same; 3 marks the service as
                    // unavailable, and any other value or a null parse result just opens
                    // StartActivity.
                    if (metaData != null && (metaData.statuscode == 1 || metaData.statuscode == 2)) {
                        AppUtils.putPrefString(SplashActivty2.this, "updateappdata", metaDataResponse);
                        AppUtils.putPrefBoolean(SplashActivty2.this, Constants.NO_SERVICE_KEY, false);
                        // disabled_ad equal to 1 turns ads off; any other value turns them on.
                        if (metaData.disabled_ad == 1) {
                            AppUtils.putPrefBoolean(SplashActivty2.this, Constants.AD_DISABLED_KEY, true);
                        } else {
                            AppUtils.putPrefBoolean(SplashActivty2.this, Constants.AD_DISABLED_KEY, false);
                        }
                        // When meta_values is present, no path in this branch calls
                        // openStartActivity; the only follow-up step started here is the ad loader
                        // call below, which runs only while the network is available.
                        if (metaData.meta_values != null) {
                            Log.e(tag, "UpdateAppData responsesdsdsdsdsdsdd:" + metaDataResponse);

                            // Each ad ID below replaces both its stored preference and its
                            // AdDefaults static only when the reply gives a usable value,
                            // otherwise the previous values stay; the AdMob interstitial ID is
                            // checked only for null and empty, without trimming.
                            if (metaData.meta_values.admob_ad_id.appOpen != null && !TextUtils.isEmpty(metaData.meta_values.admob_ad_id.appOpen.trim())) {
                                Log.e(tag, "UpdateAppData responsesdsdsdsdsdsdd:" + metaData.meta_values.admob_ad_id.appOpen);
                                AppUtils.putPrefString(SplashActivty2.this, Constants.GOOGLE_APP_OPEN_ID_KEY, metaData.meta_values.admob_ad_id.appOpen);
                                AdDefaults.appOpenAdId = metaData.meta_values.admob_ad_id.appOpen;
                            }
                            // The app-open ID is saved before the loader starts, while the
                            // interstitial, banner and Facebook IDs below are saved after this
                            // call.
                            if (AppUtils.isNetworkAvailable(SplashActivty2.this)) {
                                Log.e("TAG", "onStartspl: ");
                                adLoader.loadAd(SplashActivty2.this, splashAnimation, countDownTimer, statusTextView);
                            }

                            if (metaData.meta_values.admob_ad_id.interstitial != null && !metaData.meta_values.admob_ad_id.interstitial.equals("")) {
                                AppUtils.putPrefString(SplashActivty2.this, Constants.GOOGLE_INTERSTITIAL_ID_KEY, metaData.meta_values.admob_ad_id.interstitial);
                                AdDefaults.interstitialAdId = metaData.meta_values.admob_ad_id.interstitial;
                            }

                            if (metaData.meta_values.admob_ad_id.banner != null && !TextUtils.isEmpty(metaData.meta_values.admob_ad_id.banner.trim())) {
                                AppUtils.putPrefString(SplashActivty2.this, Constants.GOOGLE_BANNER_ID_KEY, metaData.meta_values.admob_ad_id.banner);
                                AdDefaults.bannerAdId = metaData.meta_values.admob_ad_id.banner;
                            }

                            if (metaData.meta_values.fb_ad_id.banner != null && !TextUtils.isEmpty(metaData.meta_values.fb_ad_id.banner.trim())) {
                                AppUtils.putPrefString(SplashActivty2.this, Constants.FACEBOOK_BANNER_ID_KEY, metaData.meta_values.fb_ad_id.banner);
                                AdDefaults.fbBannerAdId = metaData.meta_values.fb_ad_id.banner;
                            }
                            if (metaData.meta_values.fb_ad_id.interstitial != null && !TextUtils.isEmpty(metaData.meta_values.fb_ad_id.interstitial.trim())) {
                                AppUtils.putPrefString(SplashActivty2.this, Constants.FACEBOOK_INTERSTITIAL_ID_KEY, metaData.meta_values.fb_ad_id.interstitial);
                                AdDefaults.fbInterstitialAdId = metaData.meta_values.fb_ad_id.interstitial;
                            }
                            if (metaData.meta_values.fb_ad_id.nativefb != null && !TextUtils.isEmpty(metaData.meta_values.fb_ad_id.nativefb.trim())) {
                                AppUtils.putPrefString(SplashActivty2.this, Constants.FACEBOOK_NATIVE_ID_KEY, metaData.meta_values.fb_ad_id.nativefb);
                                AdDefaults.fbNativeAdId = metaData.meta_values.fb_ad_id.nativefb;
                            }

                            AppUtils.putPrefInt(SplashActivty2.this, "google_ad_ratio", metaData.meta_values.ad_ratio.google_ad_ratio);
                            AppUtils.putPrefInt(SplashActivty2.this, "facebook_ad_ratio", metaData.meta_values.ad_ratio.facebook_ad_ratio);
                            // If either Facebook banner or interstitial ID is empty and Facebook's
                            // ratio is exactly 100, all traffic moves to Google: an empty
                            // fbBannerAdId with facebook_ad_ratio 100 ends as google 100 and
                            // facebook 0, while a ratio of 90 keeps the received values.
                            if ((AdDefaults.fbBannerAdId.equals("") || AdDefaults.fbInterstitialAdId.equals("")) && metaData.meta_values.ad_ratio.facebook_ad_ratio == 100) {
                                AppUtils.putPrefInt(SplashActivty2.this, "google_ad_ratio", 100);
                                AppUtils.putPrefInt(SplashActivty2.this, "facebook_ad_ratio", 0);
                            }

                            AppUtils.putPrefInt(SplashActivty2.this, "rate_us_count", metaData.meta_values.rate_us_count);
                            AppUtils.putPrefInt(SplashActivty2.this, "PROGRESS_DELAY", metaData.meta_values.progress_delay);
                            // The flag is inverted: rotate_data 1 from the server stores false,
                            // any other value stores true.
                            if (metaData.meta_values.rotate_data == 1) {
                                AppUtils.putPrefBoolean(SplashActivty2.this, "rotate_data", false);
                            } else {
                                AppUtils.putPrefBoolean(SplashActivty2.this, "rotate_data", true);
                            }
                            if (metaData.meta_values.show_progress == 1) {
                                AppUtils.putPrefBoolean(SplashActivty2.this, "show_progress", true);
                            } else {
                                AppUtils.putPrefBoolean(SplashActivty2.this, "show_progress", false);
                            }
                            // Only when reload_ad_view is not 1 are ads reloaded through AdGate
                            // right away, after storing false.
                            if (metaData.meta_values.reload_ad_view == 1) {
                                AppUtils.putPrefBoolean(SplashActivty2.this, "reload_ad_view", true);
                            } else {
                                AppUtils.putPrefBoolean(SplashActivty2.this, "reload_ad_view", false);
                                AdGate.reloadAds(SplashActivty2.this);
                            }

                            // A numeric string sets the position and progress_ad_count is seeded
                            // from the value just stored; missing or empty text falls back to 7,
                            // and non-numeric text makes Integer.parseInt throw into the catch
                            // block.
                            if (metaData.meta_values.interstitial_position != null && metaData.meta_values.interstitial_position.length() > 0) {
                                AppUtils.putPrefInt(SplashActivty2.this, "interstitial_position", Integer.parseInt(metaData.meta_values.interstitial_position));
                                int interstitialPosition = AppUtils.getPrefInt(SplashActivty2.this, "interstitial_position", 7);
                                AppUtils.putPrefInt(SplashActivty2.this, "progress_ad_count", interstitialPosition);
                            } else {
                                AppUtils.putPrefInt(SplashActivty2.this, "interstitial_position", 7);
                                int interstitialPosition = AppUtils.getPrefInt(SplashActivty2.this, "interstitial_position", 7);
                                AppUtils.putPrefInt(SplashActivty2.this, "progress_ad_count", interstitialPosition);
                            }

                            // Same pattern for the remaining positions: missing or empty text
                            // gives direct_position 5, rotate_position 3 and show_ad_after_days 0.
                            if (metaData.meta_values.direct_position != null && metaData.meta_values.direct_position.length() > 0) {
                                AppUtils.putPrefInt(SplashActivty2.this, "direct_position", Integer.parseInt(metaData.meta_values.direct_position));
                            } else {
                                AppUtils.putPrefInt(SplashActivty2.this, "direct_position", 5);
                            }

                            if (metaData.meta_values.rotate_position != null && metaData.meta_values.rotate_position.length() > 0) {
                                AppUtils.putPrefInt(SplashActivty2.this, "rotate_position", Integer.parseInt(metaData.meta_values.rotate_position));
                            } else {
                                AppUtils.putPrefInt(SplashActivty2.this, "rotate_position", 3);
                            }
                            if (metaData.meta_values.show_ad_after_days != null && metaData.meta_values.show_ad_after_days.length() > 0) {
                                AppUtils.putPrefInt(SplashActivty2.this, "show_ad_after_days", Integer.parseInt(metaData.meta_values.show_ad_after_days));
                            } else {
                                AppUtils.putPrefInt(SplashActivty2.this, "show_ad_after_days", 0);
                            }

                            AppUtils.putPrefInt(SplashActivty2.this, "update_app", metaData.meta_values.update_app);
                            AppUtils.putPrefString(SplashActivty2.this, "update_url", metaData.meta_values.update_url);

                            // For update_app 1 or 2, a server version code above the installed one
                            // returns early, e.g. server 12 against installed 10 skips the dialog
                            // flag below; equal or lower codes fall through.
                            if (metaData.meta_values.update_app == 1 || metaData.meta_values.update_app == 2) {

                                int currentVersionCode = metaData.meta_values.current_version_code;
                                if (currentVersionCode > AppUtils.getAppVersionCode(SplashActivty2.this)) {
                                    return;
                                }
                            }
                            // With update_app 0 a newer version only raises isshowupdateDialog;
                            // nothing in this class sets it back to false.
                            if (metaData.meta_values.update_app == 0 && metaData.meta_values.current_version_code > AppUtils.getAppVersionCode(SplashActivty2.this)) {
                                AppUtils.putPrefBoolean(SplashActivty2.this, "isshowupdateDialog", true);
                            }

                        } else {
                            openStartActivity();
                        }
                    } else if (metaData != null && metaData.statuscode == 3) {
                        // Status 3 sets the no-service flag, which initDefaultPreferences clears
                        // again on the next start.
                        AppUtils.putPrefBoolean(SplashActivty2.this, Constants.NO_SERVICE_KEY, true);
                        openStartActivity();
                    } else {
                        openStartActivity();
                    }
                } else {
                    openStartActivity();
                }
            } catch (Exception e) {
                // Reached on decode, JSON or number-parsing errors, possibly after part of the
                // settings was already saved.
                Logger.logException(e);
                // once the ad loader has begun, it opens the start screen itself
                if (adLoader.timeoutTimer == null) adLoader.openStart(SplashActivty2.this);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Logger.debug(tag, "error:" + error.getMessage());
            openStartActivity();
            Log.e(tag, "UpdateAppData onFailure:");
        }
    }

    /**
     * Resets most settings to fixed defaults on every start, but the rate-us count and the three
     * position keys are only filled when their stored value is 0, so values from an earlier reply
     * survive.
     */
    public final void initDefaultPreferences() {

        AppUtils.putPrefString(this, "APP_COLOR_THEME", "#424242");
        AppUtils.putPrefBoolean(this, Constants.NO_SERVICE_KEY, false);
        AppUtils.putPrefBoolean(this, Constants.AD_DISABLED_KEY, false);

        AppUtils.putPrefInt(this, "notification_open", 0);
        AppUtils.putPrefInt(this, "show_ad_after_days", 0);
        AppUtils.putPrefBoolean(this, "rotate_data", true);
        AppUtils.putPrefBoolean(this, "reload_ad_view", false);
        AppUtils.putPrefInt(this, "google_ad_ratio", 100);
        AppUtils.putPrefInt(this, "facebook_ad_ratio", 0);
        AppUtils.putPrefBoolean(this, "show_progress", false);
        AppUtils.putPrefInt(this, "PROGRESS_DELAY", 1000);
        AppUtils.resetProgressAdCount(SplashActivty2.this);
        // For example, a stored rate_us_count of 10 is kept, while an absent key reads as 0 and
        // becomes 5; an explicitly stored 0 is replaced too.
        int rateCount = AppUtils.getPrefInt(this, "rate_us_count", 0);
        if (rateCount == 0) {
            AppUtils.putPrefInt(this, "rate_us_count", 5);
        }
        int interstitialPosition = AppUtils.getPrefInt(this, "interstitial_position", 0);
        if (interstitialPosition == 0) {
            AppUtils.putPrefInt(this, "interstitial_position", 7);
        }
        int directPosition = AppUtils.getPrefInt(this, "direct_position", 0);
        if (directPosition == 0) {
            AppUtils.putPrefInt(this, "direct_position", 5);
        }
        int rotatePosition = AppUtils.getPrefInt(this, "rotate_position", 0);
        if (rotatePosition == 0) {
            AppUtils.putPrefInt(this, "rotate_position", 3);
        }
    }

    /**
     * finish() takes the splash screen off the back stack, so Back from StartActivity does not
     * return here.
     */
    public void openStartActivity() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    public interface SplashCallback {
        void onComplete();
    }
}
