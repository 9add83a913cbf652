/*
 * Holds the ad unit ids the app uses and the helpers that open store pages and share sheets. The
 * ids start as built-in defaults, and init replaces them with ones stored in the settings, so init
 * must run before the ids are read for the stored ones to apply. Store pages and the app share
 * sheet are started for result code 108; image sharing first has the media scanner index the file,
 * so other apps get a content uri.
 */
package com.pelvavex.photosuit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.smartmob.simple.mehndi.design.image.R;

import java.io.File;

public class AdDefaults {

    // default ad unit ids, used until the app settings give others
    public static final String GOOGLE_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String GOOGLE_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String GOOGLE_APP_OPEN_ID = "ca-app-pub-3940256099942544/9257395921";
    public static final String FACEBOOK_BANNER_ID = "";
    public static final String FACEBOOK_INTERSTITIAL_ID = "";
    public static final String FACEBOOK_NATIVE_ID = "";

    // ad unit ids in use
    public static String appOpenAdId = GOOGLE_APP_OPEN_ID;
    public static String interstitialAdId = GOOGLE_INTERSTITIAL_ID;
    public static String bannerAdId = GOOGLE_BANNER_ID;
    public static String fbBannerAdId = FACEBOOK_BANNER_ID;
    public static String fbInterstitialAdId = FACEBOOK_INTERSTITIAL_ID;
    public static String fbNativeAdId = FACEBOOK_NATIVE_ID;

    // load the ad unit ids in use from the stored settings
    public static void init(Context context) {
        appOpenAdId = AppUtils.getPrefString(context, Constants.GOOGLE_APP_OPEN_ID_KEY, GOOGLE_APP_OPEN_ID);
        interstitialAdId = AppUtils.getPrefString(context, Constants.GOOGLE_INTERSTITIAL_ID_KEY, GOOGLE_INTERSTITIAL_ID);
        bannerAdId = AppUtils.getPrefString(context, Constants.GOOGLE_BANNER_ID_KEY, GOOGLE_BANNER_ID);
        fbBannerAdId = AppUtils.getPrefString(context, Constants.FACEBOOK_BANNER_ID_KEY, FACEBOOK_BANNER_ID);
        fbInterstitialAdId = AppUtils.getPrefString(context, Constants.FACEBOOK_INTERSTITIAL_ID_KEY, FACEBOOK_INTERSTITIAL_ID);
        fbNativeAdId = AppUtils.getPrefString(context, Constants.FACEBOOK_NATIVE_ID_KEY, FACEBOOK_NATIVE_ID);
    }

    // started for a result (108, as Feedback), so the start screen hides its spinner on return
    // store page of an app, in the Play Store app when there is one, else on the web
    public static void openAppPage(Activity activity, String packageName) {
        try {
            // The market scheme throws when no store app handles it, and that exception triggers
            // the web address below.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), 108);
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)), 108);
        }
    }

    public static void openMoreApps(Activity activity) {
        // The developer name from resources is searched as a publisher, for example "pub:"
        // followed by that name.
        String developer = activity.getString(R.string.moreapps_developer);
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developer)), 108);
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub:" + developer)), 108);
        }
    }

    public static void openRateUs(Activity activity) {
        // Rating opens this app's own store page.
        openAppPage(activity, activity.getPackageName());
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // Also started for result 108, so the start screen handles the return the same way it does
        // for the store pages.
        activity.startActivityForResult(Intent.createChooser(intent, "Share via"), 108);
    }

    // share a saved image; the media store gives the uri that other apps may read
    public static void shareImage(final Activity activity, String path, final String name) {
        // A null path means there is no saved file, so the user gets a toast and nothing is
        // shared.
        if (path == null) {
            AppUtils.showToast(activity, activity.getString(R.string.Picture_not_exist_in_memory_card));
            return;
        }
        final File file = new File(path);
        // The scan runs asynchronously, and its listener is not called on the UI thread.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, final Uri uri) {
                        // Starting the chooser is moved onto the UI thread of the activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("image/*");
                                    // If the scan gives no uri, a plain file uri of the same file
                                    // is shared instead.
                                    intent.putExtra(Intent.EXTRA_STREAM, uri != null ? uri : Uri.fromFile(file));
                                    intent.putExtra(Intent.EXTRA_TEXT, name);
                                    activity.startActivity(Intent.createChooser(intent, "Share via"));
                                } catch (Exception e) {
                                    Logger.logException(e);
                                }
                            }
                        });
                    }
                });
    }

    public static int getScreenHeight(Context context) {
        // This is the display height in pixels for the current orientation; QueueDownloadTask
        // sends it as the image size.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
