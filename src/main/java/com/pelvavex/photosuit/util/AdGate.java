/*
 * Static gateway from any Context to the single banner held by the application object. Each call
 * casts the application context to MyApplication and forwards to it, so all screens share one
 * banner state. isEnabled requires both the no-service and ads-disabled flags to be unset.
 */
package com.pelvavex.photosuit.util;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.pelvavex.photosuit.MyApplication;

// the banner shared by all screens, kept by MyApplication
public class AdGate {

    public static MyApplication app(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    public static boolean isEnabled(Context context) {
        return !AppUtils.isNoService(context) && !AppUtils.isAdDisabled(context);
    }

    public static boolean isLoaded(Context context) {
        return app(context).isAdLoading();
    }

    public static void load(Context context) {
        // The banner is created only when the application has no ad view yet, which is why
        // reloadAds must destroy before it loads.
        if (!app(context).hasAdView()) app(context).loadBannerAd(context.getApplicationContext());
    }

    public static AdView getAdView(Context context) {
        return app(context).getAdView(context.getApplicationContext());
    }

    public static void pause(Context context) {
        app(context).pauseAdView();
    }

    public static void resume(Context context) {
        app(context).resumeAdView();
    }

    public static void destroy(Context context) {
        app(context).destroyAdView(context);
    }

    public static void reloadAds(Context context) {
        destroy(context);
        load(context);
    }
}
