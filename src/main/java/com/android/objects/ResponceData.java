/*
 * Holds nested public fields with no logic: a status code and ad flag at the top, and in
 * MetaValues the per-network ad unit ids, ad ratios, timing and position values, update details
 * and a list.
 */
package com.android.objects;

import java.util.ArrayList;

// App settings answer of the content server (ads, rating, update info, more apps)
public class ResponceData {

    public int statuscode;
    public int disabled_ad;
    public MetaValues meta_values;

    /**
     * Fields never set stay at Java defaults, 0 for numbers and null for strings, lists and nested
     * objects, so readers must check before use.
     */
    public static class MetaValues {
        public AdmobAdId admob_ad_id;
        public FbAdId fb_ad_id;
        public AdRatio ad_ratio;
        public int rate_us_count;
        public int progress_delay;
        public int rotate_data;
        public int show_progress;
        public int reload_ad_view;
        public String interstitial_position;
        public String direct_position;
        public String rotate_position;
        public String show_ad_after_days;
        public int update_app;
        public String update_url;
        public int current_version_code;
        public ArrayList<AddData> addDatas;
    }

    public static class AdmobAdId {
        public String appOpen;
        public String interstitial;
        public String banner;
    }

    public static class FbAdId {
        public String banner;
        public String interstitial;
        public String nativefb;
    }

    public static class AdRatio {
        public int google_ad_ratio;
        public int facebook_ad_ratio;
    }
}
