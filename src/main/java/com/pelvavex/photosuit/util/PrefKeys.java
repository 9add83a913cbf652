package com.pelvavex.photosuit.util;

public class PrefKeys {
    public static final String BANNER_AD_ID = Constants.GOOGLE_BANNER_ID_KEY;
}
