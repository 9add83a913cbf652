package com.pelvavex.photosuit.util;

public class Constants {

    // no-service flag (statuscode 3)
    public static final String NO_SERVICE_KEY = "no_service";

    // ads-disabled flag (disabled_ad / statuscode 2)
    public static final String AD_DISABLED_KEY = "disabled_ad";

    // ad unit ids
    public static final String GOOGLE_INTERSTITIAL_ID_KEY = "google_interstitial_id";
    public static final String GOOGLE_BANNER_ID_KEY = "google_banner_id";
    public static final String FACEBOOK_BANNER_ID_KEY = "facebook_banner_id";
    public static final String FACEBOOK_INTERSTITIAL_ID_KEY = "facebook_interstitial_id";
    public static final String FACEBOOK_NATIVE_ID_KEY = "facebook_native_id";
    public static final String GOOGLE_APP_OPEN_ID_KEY = "google_app_open_id";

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
