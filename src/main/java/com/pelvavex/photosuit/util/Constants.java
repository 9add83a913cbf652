package com.pelvavex.photosuit.util;

public class Constants {

    // no-service flag (statuscode 3): one stored value under all of these names
    public static final String FLAG_ONE_KEY = "no_service";
    public static final String noServiceKey = FLAG_ONE_KEY;
    public static final String PREF_NO_SERVICE = FLAG_ONE_KEY;
    public static final String KEY_NO_SERVICE = FLAG_ONE_KEY;
    public static final String SHOW_SERVICE_STOP_NOTICE = FLAG_ONE_KEY;
    public static final String PREF_FLAG_ONE = FLAG_ONE_KEY;

    // ads-disabled flag (disabled_ad / statuscode 2)
    public static final String FLAG_TWO_KEY = "disabled_ad";
    public static final String adViewDisabledKey = FLAG_TWO_KEY;
    public static final String DISABLE_ALL_AD = FLAG_TWO_KEY;
    public static final String PREF_STATUS_TWO = FLAG_TWO_KEY;
    public static final String KEY_ADS_REMOVED = FLAG_TWO_KEY;
    public static final String PREF_FLAG_TWO = FLAG_TWO_KEY;

    // ad unit ids
    public static final String GOOGLE_INTERSTITIAL_ID_KEY = "google_interstitial_id";
    public static final String INTERSTITIAL_AD_KEY = GOOGLE_INTERSTITIAL_ID_KEY;
    public static final String KEY_NAME_INTERSTITIAL_AD_ID = GOOGLE_INTERSTITIAL_ID_KEY;
    public static final String GOOGLE_BANNER_ID_KEY = "google_banner_id";
    public static final String BANNER_AD_KEY = GOOGLE_BANNER_ID_KEY;
    public static final String KEY_NAME_BANNER_AD_ID = GOOGLE_BANNER_ID_KEY;
    public static final String FACEBOOK_BANNER_ID_KEY = "facebook_banner_id";
    public static final String FB_BANNER_AD_KEY = FACEBOOK_BANNER_ID_KEY;
    public static final String KEY_FB_BANNER_AD_ID = FACEBOOK_BANNER_ID_KEY;
    public static final String FACEBOOK_INTERSTITIAL_ID_KEY = "facebook_interstitial_id";
    public static final String FB_INTERSTITIAL_AD_KEY = FACEBOOK_INTERSTITIAL_ID_KEY;
    public static final String KEY_FB_INTERSTITIAL_AD_ID = FACEBOOK_INTERSTITIAL_ID_KEY;
    public static final String FB_NATIVE_AD_KEY = "facebook_native_id";
    public static final String KEY_FB_NATIVE_AD_ID = FB_NATIVE_AD_KEY;
    public static final String APP_OPEN_AD_KEY = "google_app_open_id";
    public static final String KEY_AD_APP_OPEN_UNIT_ID = APP_OPEN_AD_KEY;

    public static final String SKIP_INTERSTITIAL_KEY = "skip_interstitial";

    // request codes
    public static final int STORAGE_REQUEST_CODE = 111;
    public static final int MEDIA_REQUEST_CODE = 102;
    public static final int REQUEST_SDCARD_SCAN = 103;

    // one day, when the next alarm time can't be worked out
    public static final long DEFAULT_ALARM_TIME = 24L * 60 * 60 * 1000;

    public static String externalCachePath = "";
    public static String cacheDir = "";
}
