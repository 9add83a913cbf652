package com.pelvavex.photosuit.api;

import android.content.Context;

import com.android.objects.FrameData;
import com.android.objects.ImageData;
import com.loopj.android.http.RequestParams;
import com.pelvavex.photosuit.util.AppUtils;
import com.smartmob.simple.mehndi.design.image.R;

// Every URL of the content server, all built from one setting: the string resource api_base_url
public class ApiUrls {

    // content server base url, ends with "/"
    private static String getBaseUrl(Context context) {
        return context.getString(R.string.api_base_url);
    }

    // app settings (ads, update info): POST with buildStartParams
    public static String getSettingsUrl(Context context) {
        return getBaseUrl(context) + "api/settings";
    }

    // one page of design images: POST with buildRequestParams
    public static String getImagesUrl(Context context) {
        return getBaseUrl(context) + "api/images";
    }

    // how-to-draw categories: GET
    public static String getCategoriesUrl(Context context) {
        return getBaseUrl(context) + "api/categories";
    }

    // base of the how-to-draw images: getHowToDrawBaseUrl + getHowToDrawFolder + "/" + name + "/" + image
    public static String getHowToDrawBaseUrl(Context context) {
        return getBaseUrl(context) + "howtodraw/";
    }

    // folder of the how-to-draw images
    public static String getHowToDrawFolder(Context context) {
        return "images";
    }

    // a design image: the original file when original is true, else sized to size pixels
    public static String getImageUrl(Context context, ImageData imageData, int size, boolean original) {
        // For example, file a.jpg with size 1920 gives base + "images/a.jpg?size=1920"; original
        // drops "?size".
        String url = getBaseUrl(context) + "images/" + imageData.file;
        if (!original) {
            url = url + "?size=" + size;
        }
        return url;
    }

    // a saved image on the sdcard
    public static String getFrameUrl(Context context, FrameData frameData) {
        return "file://" + frameData.sdcardPath;
    }

    /**
     * This tells the settings call which app asks and which version is installed.
     */
    public static RequestParams buildStartParams(Context context) {
        RequestParams params = new RequestParams();
        params.put("package_name", context.getPackageName());
        params.put("version_code", AppUtils.getAppVersionCode(context));
        return params;
    }

    // start: index of the first image, count: how many images
    public static RequestParams buildRequestParams(Context context, String start, String count) {
        RequestParams params = new RequestParams();
        params.put("package_name", context.getPackageName());
        // start and count are sent as text, exactly as given.
        params.put("start", start);
        params.put("count", count);
        return params;
    }
}
