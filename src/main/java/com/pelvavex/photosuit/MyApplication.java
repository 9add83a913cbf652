/*
 * Shared, process-wide state for the app's screens: the current image list and selected index, one
 * reusable banner AdView with its load flag, and one reusable Toast. onCreate starts the Mobile
 * Ads SDK, stores a user-agent string built from the system http.agent plus the app's version,
 * configures Universal Image Loader, and creates the toast. Screens obtain the banner through
 * getAdView, which either detaches the existing view from its old parent or creates a new one and
 * starts loading it. The pause, resume and destroy helpers act on that same field, and adLoaded
 * gates pause and resume. The media scanner helpers either index a saved file for the gallery or
 * remove its media store entry.
 */
package com.pelvavex.photosuit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.objects.ImageData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;
import com.pelvavex.photosuit.util.Constants;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends Application {
    /**
     * Holds the images shared between screens. setImageList replaces the contents but keeps this
     * same list object, so a reference obtained from getImageList sees later updates.
     */
    public ArrayList<ImageData> imageList = new ArrayList<>();
    /**
     * Selected position in imageList; nothing here checks it against the list's size.
     */
    public int imageIndex = 0;

    /**
     * Single banner instance reused across activities. It is null before the first load, after
     * destroyAdView, and after a failed load.
     */
    public AdView adView = null;
    /**
     * Set true only by onAdLoaded. It is reset to false when a new load starts, when a load fails,
     * and on destroy.
     */
    public boolean adLoaded = false;
    public Toast toast;
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    public String tag = getClass().getSimpleName();

    /**
     * Detaches the banner from its layout before destroying it, so no view hierarchy keeps a
     * destroyed view. Clearing both fields afterwards makes the next getAdView build a fresh
     * banner.
     */
    public void destroyAdView(Context context) {
        try {
            Logger.debug(tag, "call:addDestory");
            if (adView != null) {
                try {
                    if (adView.getParent() != null)
                        ((ViewGroup) adView.getParent()).removeView(adView);
                } catch (Exception e) {
                    Logger.error(e);
                }
                adView.destroy();
            }
            adView = null;
            adLoaded = false;
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * A View can have only one parent, so an existing banner is removed from its old container
     * before the caller adds it elsewhere. When no banner exists, a new one is created and loading
     * starts. The returned view may still be loading, and it is null if construction in
     * loadBannerAd threw.
     */
    public AdView getAdView(Context context) {
        if (adView != null) {
            Logger.debug(tag, "getAdView:!null");
            try {
                if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            Logger.debug(tag, "getAdView:null");
            loadBannerAd(context);
        }
        return adView;
    }

    public ArrayList<ImageData> getImageList() {
        return imageList;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    /**
     * Called from onCreate, so it runs before other components use ImageLoader. The cache
     * directory comes from StorageUtils with external storage preferred. Images are cached in
     * memory and on disk, EXIF orientation is applied, and bitmaps are decoded as ARGB_8888 (4
     * bytes per pixel) and scaled exactly to the target size.
     */
    public void initImageLoader() {
        try {
            File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);
            Logger.debug(tag, "cacheDir:" + cacheDir.getAbsolutePath());
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            // Three loader threads are used, memory keeps one size per image URI, disk files get
            // MD5 names, and the disk cache has no size limit.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                            .threadPoolSize(3)
                            .denyCacheImageMultipleSizesInMemory()
                            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                            .diskCache(new UnlimitedDiskCache(cacheDir))
                            .defaultDisplayImageOptions(defaultOptions)
                            .build();
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public boolean hasAdView() {
        return adView != null;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Reports true once the banner has loaded or while a request is in flight. It is false with no
     * banner, or after a load that neither succeeded nor is still running.
     */
    public boolean isAdLoading() {
        if (adView != null && adLoaded) {
            Logger.debug(tag, "isAdloading:true");
            return true;
        } else if (adView != null && adView.isLoading()) {
            Logger.debug(tag, "isAdloading:" + true);
            return true;
        } else {
            Logger.debug(tag, "isAdloading:" + false);
            return false;
        }
    }

    /**
     * Assigns a new AdView to the shared field and starts a standard BANNER request. The listener
     * then keeps adLoaded and adView in step with the outcome.
     */
    public void loadBannerAd(final Context context) {
        try {
            adLoaded = false;
            adView = new AdView(context);
            // The ad unit id is read from preferences, with AdDefaults.GOOGLE_BANNER_ID as the
            // fallback when no value is stored.
            adView.setAdUnitId(AppUtils.getPrefString(context, Constants.GOOGLE_BANNER_ID_KEY, AdDefaults.GOOGLE_BANNER_ID));
            adView.setAdSize(AdSize.BANNER);
            if (adView != null && adLoaded == false) {
                AdRequest adRequest = new AdRequest.Builder().build();
                AppUtils.prepareResources(context);
                adView.loadAd(adRequest);
                Logger.debug(tag, "loadGoogleBannerAdd Call||33");
            }
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // On failure, the shared banner is destroyed and nulled so the next getAdView
                    // creates a new one. A reload_ad_view flag is also recorded in preferences.
                    super.onAdFailedToLoad(loadAdError);
                    try {
                        adLoaded = false;
                        try {
                            if (adView != null) {
                                adView.destroy();
                                adView = null;
                            }
                            AppUtils.putPrefBoolean(context, "reload_ad_view", true);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Logger.debug(tag, "loadGoogleBannerAdd onAdLoaded||11");
                    // From here on, pauseAdView and resumeAdView act on the banner and isAdLoading
                    // reports true.
                    adLoaded = true;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    public void pauseAdView() {
        // Only a banner that has finished loading is paused.
        if (adView != null && adLoaded) adView.pause();
    }

    /**
     * Asks the media scanner to index the file so it appears in gallery apps. A null MIME type
     * lets the scanner infer it from the extension, and the completion callback only logs.
     */
    public void scanMediaFile(final File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(final String path, final Uri uri) {

                            Logger.debug(tag, "Gallery Refreshed Successfully");
                            try {
                                if (uri != null) {
                                    Logger.debug(tag, "Gallery Refreshed uri:" + uri);
                                }
                                if (path != null) {
                                    Logger.debug(tag, "Gallery Refreshed path:" + path);
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Scans the path to get its media store content URI. It then deletes that row through the
     * ContentResolver and broadcasts ACTION_MEDIA_MOUNTED with that URI. When the scan yields no
     * URI, nothing is deleted.
     */
    public void deleteFromGallery(final File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(final String path, final Uri uri) {

                            Logger.debug(tag, "Gallery Refreshed Successfully");

                            try {
                                if (path != null) {
                                    Logger.debug(tag, "Gallery Refreshed path:" + path);
                                }
                                if (uri != null) {
                                    Logger.debug(tag, "Gallery Refreshed uri:" + uri);
                                    // Removes the scanned entry from the media store
                                    getApplicationContext().getContentResolver().delete(uri, null, null);
                                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    public void resumeAdView() {
        if (adView != null && adLoaded) adView.resume();
    }

    /**
     * The argument must not be null, because clear and addAll run outside the try block.
     */
    public void setImageList(ArrayList<ImageData> list) {
        imageList.clear();
        imageList.addAll(list);
        try {
            // With two or more items, one is picked at random, serialized with Gson and stored
            // under APP_NOTIFY_DATA. An empty or single-item list leaves the stored value
            // unchanged.
            if (list.size() > 1) {
                ImageData imageData = list.get(AppUtils.randomBetween(0, list.size() - 1));
                String json = new Gson().toJson(imageData);
                Logger.debug(tag, "Category::" + json);
                AppUtils.putPrefString(getApplicationContext(), "APP_NOTIFY_DATA", "" + json);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Runs once per process before any activity, so the ad SDK, image loader and toast are ready
     * for all screens.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Initialization is asynchronous; the callback only logs.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Logger.debug("TAG", "Intilize OpenAds");
            }
        });

        AppUtils.updateNotificationService(true, getApplicationContext());
        try {
            // Builds a suffix from versionCode and versionName. For example, code 12 and name
            // "1.4" give "(12;1.4)", which is appended directly to the system http.agent value. A
            // NameNotFoundException for the app's own package is only logged.
            String version = "(" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode + ";" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName + ")";
            String userAgent = System.getProperty("http.agent") + version;
            AppUtils.putPrefString(getApplicationContext(), "User_Agent", userAgent);
            Logger.debug("onCreate", "http.agent:" + AppUtils.getPrefString(getApplicationContext(), "User_Agent", ""));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        }
        initImageLoader();
        // A single Toast is reused, so a new message replaces the one on screen instead of
        // queueing behind it.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    /**
     * Posts to the activity's UI thread because Toast must be shown from there. The toast is
     * recreated if it is null.
     */
    public void showToast(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    toast.setText(message);
                    // Messages longer than 40 characters stay up longer: a 41-character message
                    // gets LENGTH_LONG, while a 40-character one gets LENGTH_SHORT.
                    toast.setDuration(message.length() > 40 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    toast.show();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }
}
