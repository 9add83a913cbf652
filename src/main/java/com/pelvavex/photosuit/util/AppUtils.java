/*
 * Collects static helpers for an Android app. They cover typed access to one private
 * SharedPreferences file named after the package, ad pacing counters kept in that file, and
 * listing and creating a save folder under the public Pictures directory. They also set up the
 * image loader, check storage, network and installed packages, and format dates, sizes and text.
 * No instance state exists: all shared state lives in preferences, so the increment methods and
 * canShowRotateAd work together only through matching keys, and the increments must run before the
 * checks that read them. Alarm helpers delegate to a receiver object, while gallery and toast
 * helpers delegate to the application object.
 */
package com.pelvavex.photosuit.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.alarmservice.AlarmReceiver;
import com.android.objects.FrameData;
import com.android.objects.ImageData;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelvavex.photosuit.MyApplication;
import com.smartmob.simple.mehndi.design.image.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppUtils {

    // Log tag
    public static String TAG = "Utils";


    public static int getPrefInt(Context context, String key, int defaultVal){
        // Reads the preferences file named after the package in private mode, the same file every
        // put helper here writes. Like the other typed getters, it returns defaultVal when the key
        // is absent and throws ClassCastException if the key holds a value of another type.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        return preferences.getInt(key, defaultVal);
    }

    public static long getPrefLong(Context context, String key, long defaultVal){
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        return preferences.getLong(key, defaultVal);
    }

    public static String getPrefString(Context context, String key, String defaultVal){
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        return preferences.getString(key, defaultVal);
    }

    public static boolean getPrefBoolean(Context context, String key, Boolean defaultVal){
        // defaultVal is a boxed Boolean that is unboxed for this call, so it must not be null.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultVal);
    }


    // returns 2 when the random number falls in the Facebook share, otherwise 1
    public static int getRandomAd(Context context){
        // Draws k from 1 to the sum of both ratio preferences, and values up to the first ratio
        // pick 1. With ratios 70 and 30, k runs from 1 to 100 and the 30 values from 71 to 100
        // give 2. With the defaults 100 and 0 the result is always 1. If both ratios are 0,
        // randomBetween(1, 0) returns 0, which is not above 0, so 1 is returned.
        int google_ratio =  AppUtils.getPrefInt(context, "google_ad_ratio", 100);
        int facebook_ratio =  AppUtils.getPrefInt(context, "facebook_ad_ratio", 0);
        int k =  randomBetween(1, google_ratio + facebook_ratio);

        Logger.debug("GetRandomAd", "Google Ratio: " + google_ratio);
        Logger.debug("GetRandomAd", "Facebook Ratio: " + facebook_ratio);
        Logger.debug("GetRandomAd", "Random Number: " + k);

        if(k > google_ratio){
            return 2;
        }
        return 1;
    }


    /**
     * Returns the absolute path of the first entry in the app folder under Pictures whose full
     * path contains value. Returns null when the folder is missing, listFiles returns null, or
     * nothing matches. The test is a plain substring match over the whole path, directory part
     * included, and listFiles order is not defined, so with several matches the winner may vary.
     */
    public static String findSavedImage(Context context, String value){
        //get the directory

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "Simple Mehndi Design Image");
        String path;
        if (dir.isDirectory())
        {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++)
            {
                // get the file as string
                path = files[i].getAbsolutePath();
                // if path contains the value

                if(path.contains(value)){


                    return path;
                }
            }
        }
        return null;
    }

    //external storage total size
    public static String getExternalStorageTotalSize() {
        // Multiplies block size by block count as longs and formats the product with
        // formatFileSize. Gives an empty string when storage is not mounted or StatFs throws.
        try {
            if (!isExternalStorageAvailable()) {
                return "";
            }
            File sdcard = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdcard.getPath());
            final long blockSize = stat.getBlockSize();
            final long totalBlocks = stat.getBlockCount();
            String s = formatFileSize(blockSize * totalBlocks);

            return s;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    //internal storage total size
    public static String getInternalStorageTotalSize() {
        try {
            // Same calculation for the data partition, which needs no mount check; an empty string
            // signals failure.
            File path = Environment.getDataDirectory();
            String s;
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            s = formatFileSize(blockSize * totalBlocks);
            return s;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    //get device id
    public static String getDeviceId(Context context) {
        // This marker is returned when ANDROID_ID is null or empty or the lookup throws, so
        // callers always get a non-null string.
        String deviceId = "No DeviceId";
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && androidId.length() > 0) {
                deviceId = androidId;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return deviceId;
    }

    //increment progress interstitial counters
    public static void incrementProgressAdCounter(Context context){
        // Raises progress_ad_counter and ad_counter_progress together, each as a read followed by
        // a write; resetProgressAdCount later zeroes both.
        int progress_ad_counter =  AppUtils.getPrefInt(context, "progress_ad_counter", 0); progress_ad_counter=progress_ad_counter+1;
        AppUtils.putPrefInt(context, "progress_ad_counter", progress_ad_counter);

        int ad_counter =  AppUtils.getPrefInt(context, "ad_counter_progress", 0); ad_counter=ad_counter+1;
        AppUtils.putPrefInt(context, "ad_counter_progress", ad_counter);
    }

    //increment common counter
    public static void incrementCommonCounter(Activity context){
        // Increments Common_Counter, then broadcasts under a custom action with the count in the
        // extra some_msg. apply() has already updated the in-memory value, so the re-read sends
        // the new count. A broadcast failure is printed and does not undo the increment.
        int common_counter =  AppUtils.getPrefInt(context, "Common_Counter", 0); common_counter=common_counter+1;
        AppUtils.putPrefInt(context, "Common_Counter", common_counter);
        try {
            Intent intent = new Intent().setAction("android.intent.action.SETCOMMONPREF").putExtra("some_msg", AppUtils.getPrefInt(context, "Common_Counter", 0));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  static void incrementNotificationCounter(Context act){
        // Starts from 0 when the key is absent, so the first call stores 1.
        int notification_generate_count =  AppUtils.getPrefInt(act, "notification_generate_count", 0); notification_generate_count++;
        AppUtils.putPrefInt(act, "notification_generate_count", notification_generate_count);
    }

    //increment rotate interstitial counter
    public static void incrementRotateAdCounter(Context context){
        // Keeps the two keys that canShowRotateAd compares: rotate_ad_counter, a running total,
        // and ad_counter_rotate, the count since the last ad. Both rise by one per call, but
        // canShowRotateAd can reset only the second one, which is how the two values drift apart.
        int rotate_ad_counter =  AppUtils.getPrefInt(context, "rotate_ad_counter", 0); rotate_ad_counter=rotate_ad_counter+1;
        AppUtils.putPrefInt(context, "rotate_ad_counter", rotate_ad_counter);

        int ad_counter =  AppUtils.getPrefInt(context, "ad_counter_rotate", 0); ad_counter=ad_counter+1;
        AppUtils.putPrefInt(context, "ad_counter_rotate", ad_counter);
    }

    //initialising and configuring the image loader
    public static ImageLoader initImageLoader(Context context){
        ImageLoader imageLoader = null;
        try {
            // Uses an explicit cache folder made from the external storage root plus the app
            // folder name. The options cache on disk and in memory, scale exactly and decode as
            // RGB_565, which takes two bytes per pixel.
            File cacheDir = StorageUtils.getOwnCacheDirectory(context, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Simple Mehndi Design Image");
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.cacheOnDisk(true);
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
            optionsBuilder.resetViewBeforeLoading(false);
            optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
            DisplayImageOptions defaultOptions = optionsBuilder.build();

            ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
            configBuilder.defaultDisplayImageOptions(defaultOptions);
            configBuilder.diskCache(new UnlimitedDiskCache(cacheDir));
            configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            ImageLoaderConfiguration config = configBuilder.build();


            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
            // Runs when the first setup throws. It rebuilds the same options but sets no explicit
            // disk cache, which leaves the library's default. If this retry also throws, the error
            // is dropped, and the result is null unless getInstance ran before the first failure.
            try {
                DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                optionsBuilder.cacheOnDisk(true);
                optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
                optionsBuilder.cacheInMemory(true);
                optionsBuilder.resetViewBeforeLoading(false);
                optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
                DisplayImageOptions defaultOptions = optionsBuilder.build();
                ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
                configBuilder.defaultDisplayImageOptions(defaultOptions);
                configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
                ImageLoaderConfiguration config = configBuilder.build();

                imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);
            } catch (Exception ignored) {
            }
        }

        return imageLoader;
    }



    // initializing the image loader if it is not initialized yet
    public static ImageLoader initImageLoaderIfNeeded(Context context) {
        ImageLoader imageLoader = null;
        try {
            imageLoader = ImageLoader.getInstance();
            // Returns at once when the singleton already has a configuration, so repeated calls
            // keep the first setup.
            if (imageLoader == null || imageLoader.isInited() == true) {
                return imageLoader;
            }
            // Asks the library for its cache directory, preferring external storage, instead of
            // the app-folder path used by initImageLoader.
            File cacheDir = StorageUtils.getCacheDirectory(context, true);
            Logger.debug(TAG, "cacheDir:" + cacheDir.getAbsolutePath());
            // Differs from initImageLoader in several ways: EXIF orientation is honoured, views
            // are cleared before loading, and bitmaps are full ARGB_8888. Three worker threads
            // serve the newest request first, and only one size of each image is kept in memory.
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.cacheOnDisk(true);
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.considerExifParams(true);
            optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
            optionsBuilder.resetViewBeforeLoading(true);
            optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
            DisplayImageOptions defaultOptions = optionsBuilder.build();
            ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
            configBuilder.threadPoolSize(3);
            configBuilder.denyCacheImageMultipleSizesInMemory();
            configBuilder.diskCache(new UnlimitedDiskCache(cacheDir));
            configBuilder.defaultDisplayImageOptions(defaultOptions);
            configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
            configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            ImageLoaderConfiguration config = configBuilder.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageLoader;

    }

    //check if network available
    public static boolean isNetworkAvailable(Context c) {
        try {
            // Inspects only the mobile and Wi-Fi network types, so a connection of another type,
            // or a missing manager, gives false. A network that is still connecting counts as
            // available, so true does not mean data can flow yet.
            ConnectivityManager manager = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // check if connected to wifi or mobile network
                if (mobile != null && mobile.isConnectedOrConnecting()) {
                    return true;
                } else if (wifi != null && wifi.isConnectedOrConnecting()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;

    }

    //check image is saved or not
    public static boolean isImageSaved(Context act, String value){
        // Applies the same substring test as findSavedImage but stops at the first match and
        // returns only whether one exists; act is not used.
        boolean is_saved = false;

        //get the directory

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "Simple Mehndi Design Image");
        String path;
        if (dir.isDirectory())
        {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++)
            {
                // get the file as string
                path = files[i].getAbsolutePath();
                // if path contains the value

                if(path.contains(value)){

                    is_saved = true;
                    break;
                }
            }
        }



        return is_saved;
    }

    //check sdcard is mounted
    public static boolean isSdCardMounted() {
        // Only the fully mounted state counts, so a read-only mount or a removed card gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    //check system app
    public static boolean isSystemApp(ApplicationInfo pInfo) {
        // Nonzero when the system flag bit is set, whatever the other flag bits hold.
        return (pInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    //return random number between min and max
    public static int randomBetween(int min, int max) {
        // Math.random lies in [0, 1), so min plus that fraction of the span, truncated, falls from
        // min to max inclusive, and the check caps it at max. For min 1 and max 5, a draw of 0.99
        // gives (int) 5.95 = 5 and a draw of 0.0 gives 1. When max is below min, k stays above
        // max, so max is returned; randomBetween(1, 0) yields 0.
        int k = (int) (min + Math.random() * (max - min + 1));
        return k < max ? k : max;
    }

    //media path scan in android gallery
    public static void scanMediaFile(Context c, File f) {
        try {
            // If the application context is not MyApplication, the cast throws and the error is
            // only logged.
            MyApplication app = (MyApplication) c.getApplicationContext();
            app.scanMediaFile(f);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    //unmedia path scan from android gallery
    public static void deleteFromGallery(Context c, File f) {
        try {
            // Same delegation as scanMediaFile, with the same logging when the cast or the call
            // fails.
            MyApplication app = (MyApplication) c.getApplicationContext();
            app.deleteFromGallery(f);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    //reset progress ad counters
    public static void resetProgressAdCount(Context act) {

        // Zeroes both progress counters and stores interstitial_position, default 7, into
        // progress_ad_count as the next interval.
        int progress_ad_count = AppUtils.getPrefInt(act, "interstitial_position", 7);
        AppUtils.putPrefInt(act, "progress_ad_counter", 0);
        AppUtils.putPrefInt(act, "ad_counter_progress", 0);

        if (progress_ad_count > 3) {
            AppUtils.putPrefInt(act, "progress_ad_count", progress_ad_count);
        } else {
            AppUtils.putPrefInt(act, "progress_ad_count", progress_ad_count);
        }

        int ad_count =  AppUtils.getPrefInt(act, "progress_ad_count", 0);
        Logger.debug(TAG, "canShowAd set after progress_ad_count:" + ad_count);
    }

    //delete and reset notification alarm
    public static void restartAlarm(Context cx) {
        // Cancels and then schedules. Both helpers catch their own errors, so a failed cancel
        // still lets the new schedule run.
        AppUtils.cancelAlarm(cx);
        AppUtils.scheduleAlarm(cx);
    }

    // Set Preference
    public static void putPrefInt(Context context, String key, int val){
        try {
            // apply() updates the in-memory preferences at once and writes the file in the
            // background, so a getPrefInt right after sees the new value; failures are only
            // printed.
            SharedPreferences mPreferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = mPreferences.edit();
            prefsEditor.putInt(key, val);
            // Apply Change
            prefsEditor.apply();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // Set Preference
    public static void putPrefLong(Context context, String key, long val){
        try {
            SharedPreferences mPreferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = mPreferences.edit();
            prefsEditor.putLong(key, val);
            // Apply Change
            prefsEditor.apply();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static ContextThemeWrapper getDialogThemeWrapper(Context context) {
        // Picks the Holo light dialog theme on API 11 and later, otherwise the older light theme
        // without a title. The wrapper serves as the context for the dialogs and toasts built
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        else
            return new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar);

    }

    public static void prepareStoredDefaults(Context context) {

    }

    public static void configureRequest(Activity act, AsyncHttpClient httpRequest) {
        // Takes the user agent from User_Agent, an empty string when unset, sets a 60000 ms (one
        // minute) timeout and lets the client follow redirects.
        String userAgent = getPrefString(act, "User_Agent", "");
        httpRequest.setUserAgent(userAgent);
        httpRequest.setTimeout(60000);
        httpRequest.setEnableRedirects(true);
    }

    public static boolean isNoService(Context act) {
        // Reads the flag stored under Constants.NO_SERVICE_KEY; an unset key means false.
        return AppUtils.getPrefBoolean(act, Constants.NO_SERVICE_KEY, false);
    }

    public static void putPrefBoolean(Context context, String key, Boolean val){
        try {
            SharedPreferences mPreferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = mPreferences.edit();
            prefsEditor.putBoolean(key, val);
            // Apply Change
            prefsEditor.apply();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static String joinImageIds(ArrayList<ImageData> list) {
        // Joins the trimmed ids with commas, then strips every remaining space, including spaces
        // inside an id. A comma is written only after something has been appended, so " 12" and "7
        // " give "12,7". An empty list gives an empty string, and a blank first id adds no
        // separator.
        StringBuilder result = new StringBuilder();
        for (ImageData image : list) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(image.id.trim());
        }
        String ids = result.toString();
        ids = ids.replace(" ", "");
        Logger.debug("", "" + ids);
        return ids;
    }


    public static void putPrefString(Context context, String key, String val){
        try {
            SharedPreferences mPreferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = mPreferences.edit();
            prefsEditor.putString(key, val);
            // Apply Change
            prefsEditor.apply();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the absolute path of the app folder under public Pictures, creating the folder if
     * needed. Returns an empty string when storage is not mounted or the folder still does not
     * exist after the attempts. A failed mkdirs is only logged.
     */
    public static String ensureSaveDirectory(final Activity c, boolean show_message) {
        String dirPath = "";
        Logger.debug(TAG, "canReadWritePermission");

        if (AppUtils.isSdCardMounted()) {
            Logger.debug(TAG, "isSDcardMounted && hasExternalStoragePermission");
        } else {
            return dirPath;
        }

        // creating storage folder on external storage
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "Simple Mehndi Design Image");

        Logger.debug(TAG, "External Storage: " + file.getAbsolutePath());
        if (!file.exists()) {
            Logger.debug(TAG, "!file.exists() try 1");
            if (!file.mkdirs()) {
                Logger.debug(TAG, "Problem creating wallpaper folder");
            }
        }

        // creating storage folder in App DIRECTORY_PICTURES
        File filepic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "Simple Mehndi Design Image");
        if (!filepic.exists()) {
            Logger.debug(TAG, "!file.exists() try 2");
            if (!filepic.mkdirs()) {
                Logger.debug(TAG, "Problem creating wallpaper folder");
            }
        }

        // The path is filled in only if the folder exists at this point; otherwise dirPath stays
        // empty.
        File savedDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "Simple Mehndi Design Image");
        if (savedDir.exists()) {
            dirPath = savedDir.getAbsolutePath();
            Logger.debug(TAG, "External Storage dirPath: " + dirPath);
        }

        // if the "pictures" folder exists but the app folder could not be created
        // inside it, then show alert message
        File f2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        // The prompt appears only when Pictures itself exists, the app folder is still missing and
        // show_message is true.
        if (f2.exists()) {
            if (!savedDir.exists() && show_message) {
                try {

                    ContextThemeWrapper themedContext = getDialogThemeWrapper(c);
                    AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                    //set dialog message
                    builder.setMessage(R.string.sdcard_scan_message);

                    //set dialog as cancelable
                    builder.setCancelable(true);

                    //Add positive/yes button
                    builder.setPositiveButton(R.string.btn_sdcard_scan, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (dialog != null) dialog.dismiss();
                                // mount external storage by reboot mobile device to external storage.
                                Intent intent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
                                intent.putExtra("android.intent.extra.KEY_CONFIRM", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The outcome comes back to the calling activity under
                                // Constants.REQUEST_SDCARD_SCAN; a failure to start is logged with
                                // the activity.
                                c.startActivityForResult(intent, Constants.REQUEST_SDCARD_SCAN);

                            } catch (Exception ex) {
                                Logger.logError(c, "CreateDir", ex);
                            }
                        }
                    });


                    //Add negative/cancel button
                    builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //dismiss dialog
                            if (dialog != null)
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    Logger.logException(e);
                                }
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    //update button color
                    int themeColor = Color.parseColor(getPrefString(c, "APP_COLOR_THEME", "#424242"));
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);

                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        }


        /* return external storage saved path */
        return dirPath;
    }

    public static void prepareResources(Context context) {

    }







    public static void showAppToast(Activity activity, String message) {
        try {
            // Delegates to the application object; a failed cast or call is only logged.
            MyApplication app = ((MyApplication) activity.getApplicationContext());
            app.showToast(activity, message);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }


    //check if the ads are disabled
    public static boolean isAdDisabled(Context act) {
        // Reads the flag stored under Constants.AD_DISABLED_KEY; an unset key means false.
        return AppUtils.getPrefBoolean(act, Constants.AD_DISABLED_KEY, false);
    }


    // Shuffle the numbers from first to last and store them in a list
    public static List<Integer> shuffleList(List<Integer> list) {
        // Shuffles the given list in place with the Fisher-Yates method and returns the same list.
        // Each position i swaps with a random index from i to n - 1: for n = 3, i = 0 picks from 0
        // to 2, i = 1 from 1 to 2, and i = 2 only itself. The first nextInt result is discarded,
        // and an empty list comes back unchanged.
        int n = list.size();
        Random random = new Random();
        random.nextInt();
        for (int i = 0; i < n; i++) {
            int change = i + random.nextInt(n - i);
            swapListElements(list, i, change);
        }
        return list;
    }

    //Swap list elements
    public static void swapListElements(List<Integer> list, int n, int random) {
        // Works through unboxing to int, so a null element throws; equal indexes leave the list as
        // it is.
        int t = list.get(n);
        list.set(n, list.get(random));
        list.set(random, t);

    }


    public static void showToast(Context context, String msg) {
        // Shows a long toast with the dialog theme wrapper as its context. Unlike showAppToast, it
        // has no error handling.
        Toast.makeText(AppUtils.getDialogThemeWrapper(context), msg, Toast.LENGTH_LONG).show();
    }


    // schedule notification alarm
    public static void scheduleAlarm(Context cx) {
        try {
            // Creates a fresh receiver object just to start the alarm; any exception is logged at
            // debug level and swallowed.
            new AlarmReceiver().startAlarm(cx);
        } catch (Exception e) {
            Logger.debug(TAG, "In Stop Profile " + e.toString());
        }
    }


    /* ========================== interstitial ========================== */

    public static boolean canShowRotateAd(Context act) {

        try {
            // Reads four keys: the running total, rotate_position (the base interval, default 3),
            // the count since the last ad, and rotate_ad_count (the current interval, defaulting
            // to the base). The three branches are tried in order, only the first and third return
            // true, and any exception gives false.
            int rotate_ad_counter = AppUtils.getPrefInt(act, "rotate_ad_counter", 0);
            int rotate_position = AppUtils.getPrefInt(act, "rotate_position", 3);
            int ad_counter = AppUtils.getPrefInt(act, "ad_counter_rotate", 0);
            int rotate_ad_count = AppUtils.getPrefInt(act, "rotate_ad_count", rotate_position);


            Logger.debug(TAG, "canShowRotateAd #######################################");
            Logger.debug(TAG, "canShowRotateAd rotate_ad_counter:" + rotate_ad_counter);
            Logger.debug(TAG, "canShowRotateAd rotate_position:" + rotate_position);
            Logger.debug(TAG, "canShowRotateAd ad_counter:" + ad_counter);
            Logger.debug(TAG, "canShowRotateAd rotate_ad_count:" + rotate_ad_count);

            // Allows an ad when the since-last count equals the base exactly, then zeroes both
            // counters and draws the next interval. For a base above 3 the interval lies within
            // two below the base, e.g. 3 to 5 for base 5; otherwise it runs from 1 to the base.
            if (ad_counter == rotate_position) {


                AppUtils.putPrefInt(act, "rotate_ad_counter", 0);
                AppUtils.putPrefInt(act, "ad_counter_rotate", 0);

                if (rotate_position > 3) {
                    AppUtils.putPrefInt(act, "rotate_ad_count", randomBetween(rotate_position - 2, rotate_position));
                } else {
                    AppUtils.putPrefInt(act, "rotate_ad_count", randomBetween(1, rotate_position));
                }

                int rm = AppUtils.getPrefInt(act, "rotate_ad_count", 0);
                Logger.debug(TAG, "canShowRotateAd set after rotate_ad_count:" + rm);

                return true;
            } else if (rotate_ad_counter >= rotate_position) {
                //reset all ad shared counter

                AppUtils.putPrefInt(act, "rotate_ad_counter", 0);
                // Reached when the total has reached the base while the since-last count differs
                // from it, which happens after the third branch zeroed only that count. With base
                // 5 and interval 3, the third branch fires at 3 and sets the interval to 6. Two
                // calls later the total is 5 and the count 2, so both reset, a new interval is
                // drawn and false is returned.
                AppUtils.putPrefInt(act, "ad_counter_rotate", 0);

                if (rotate_position > 3) {
                    AppUtils.putPrefInt(act, "rotate_ad_count", randomBetween(rotate_position - 2, rotate_position));
                } else {
                    AppUtils.putPrefInt(act, "rotate_ad_count", randomBetween(1, rotate_position));
                }

                int rm = AppUtils.getPrefInt(act, "rotate_ad_count", 0);
                Logger.debug(TAG, "canShowRotateAd set without rotate_ad_count:" + rm);


            } else {
                // Re-reads the since-last count, which is unchanged here. Once it reaches the
                // current interval, an ad is allowed, the count is zeroed and the interval becomes
                // base + 1, while the total is left for the second branch.
                ad_counter = AppUtils.getPrefInt(act, "ad_counter_rotate", 0);
                Logger.debug(TAG, "canShowRotateAd check ad_counter:" + ad_counter);
                if (ad_counter >= rotate_ad_count) {

                    /* reset ad counter after reaching the interval */
                    AppUtils.putPrefInt(act, "ad_counter_rotate", 0);
                    AppUtils.putPrefInt(act, "rotate_ad_count", rotate_position + 1);

                    int rm = AppUtils.getPrefInt(act, "rotate_ad_count", 0);
                    Logger.debug(TAG, "canShowRotateAd set rotate rotate_ad_count:" + rm);
                    return true;
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        return false;
    }


    public static void cancelAlarm(Context cx) {
        try {
            // Creates a fresh receiver object to cancel; any exception is logged at debug level
            // and swallowed.
            new AlarmReceiver().cancelAlarm(cx);
            Logger.debug(TAG, "after stoping : Alarm is not active");
        } catch (Exception e) {
            Logger.debug(TAG, "In Stop Profile " + e.toString());
        }
    }


    public static void updateNotificationService(boolean enabled, Context cx) {
        // REPEAT_TIME is read only for the log line; the enabled flag alone decides between
        // rescheduling and cancelling.
        String REPEAT = AppUtils.getPrefString(cx, "REPEAT_TIME", "N/A");
        Logger.debug(TAG, "notification service previous repeated " + REPEAT);

        if (enabled) {
            AppUtils.restartAlarm(cx);
        } else {
            AppUtils.cancelAlarm(cx);
        }


    }


    public static boolean shouldLoadAd(Context context) {
        // Compares the stored last_user_ad_update_date, kept as dd-MM-yyyy with a fixed fallback
        // when unset, against today. Both dates are rewritten to yyyy-MM-dd because daysBetween
        // parses only that pattern.
        String last_update = AppUtils.getPrefString(context, "last_user_ad_update_date", "01-01-2016");
        String current_update = AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");

        String last_update_f = AppUtils.convertDateFormat(last_update, "dd-MM-yyyy", "yyyy-MM-dd");
        String current_update_f = AppUtils.convertDateFormat(current_update, "dd-MM-yyyy", "yyyy-MM-dd");
        int day_different = AppUtils.daysBetween(last_update_f, current_update_f);

        Logger.debug("checkForAdLoad","last_update:"+last_update);
        Logger.debug("checkForAdLoad","current_update:"+current_update);
        Logger.debug("checkForAdLoad","day_different:"+day_different);

        // A threshold of 0 always allows loading. Otherwise the gap must be strictly greater: with
        // show_ad_after_days 3, a 4-day gap gives true and a 3-day gap gives false. If the stored
        // date fails to parse, daysBetween sees an empty string and returns 0, so loading waits
        // whenever the threshold is above 0.
        int display_days = AppUtils.getPrefInt(context, "show_ad_after_days", 0);
        if(display_days == 0){
            return true;
        }else{
            if(day_different > AppUtils.getPrefInt(context, "show_ad_after_days", 0)){
                return  true;
            }else{
                return  false;
            }
        }
    }

    //convert string to title case
    public static String toTitleCase(String input) {
        // Capitalizes the first character and each character following a space character, and
        // leaves all other letters as they are, so "hello  wORLD" becomes "Hello  WORLD". Only
        // Unicode space characters separate words, so a tab or a hyphen does not start a new word.
        // A null input throws.
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;

        for (char c : input.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }

            titleCase.append(c);
        }

        return titleCase.toString();
    }

    //delete file and remove it from gallery
    public static boolean removeFromDownload(Context context, File file) {
        // Returns true only when the file existed and was deleted, and the gallery entry is
        // removed only after a successful delete. A missing file, a failed delete or an exception
        // gives false.
        boolean isDeleted = false;
        try {
            if (file.exists()) {
                Logger.debug("removeFromDownload", "exists");
                if (file.delete()) {
                    isDeleted = true;
                    Logger.debug("removeFromDownload", " deleted from download folder");
                    deleteFromGallery(context, file);
                } else {
                    isDeleted = false;
                }
            } else {
                Logger.debug("removeFromDownload", " file not exist to delete from download folder");
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return isDeleted;
    }

    //Check if external storage is available
    public static boolean isExternalStorageAvailable() {
        // Same mounted-state test as isSdCardMounted.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    //format date time in string form
    public static String formatDate(long datex, String dateFormat) {
        // Formats epoch milliseconds with the given pattern in the default locale and time zone.
        // The SimpleDateFormat constructor runs outside the try, so an invalid pattern throws,
        // while a format error returns an empty string.
        String date = "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            date = simpleDateFormat.format(new Date(datex));
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return date;

    }

    //convert date string from one format to another
    public static String convertDateFormat(String date, String oldFormat, String finalFormat) {
        // Parses with oldFormat and re-formats with finalFormat, both in the default locale, and
        // returns an empty string when parsing fails. SimpleDateFormat parses leniently by
        // default, so an out-of-range field such as month 13 rolls over instead of failing.
        String formattedDate = "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(oldFormat, Locale.getDefault());
        try {
            Date d = simpleDateFormat.parse(date);
            SimpleDateFormat finalDateFormat = new SimpleDateFormat(finalFormat, Locale.getDefault());
            formattedDate = finalDateFormat.format(d);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return formattedDate;

    }

    //format the size of file (mb,kb,b) in string form
    public static String formatFileSize(long size) {
        // Shows bytes below 1024, whole kilobytes below 1048576 and whole megabytes from there up,
        // truncating rather than rounding. 1536 gives "1KB", and 5000000000 gives 4768 MB, written
        // as "4,768MB". Plain bytes carry no suffix, so 512 gives "512".
        String hrSize = "";
        try {
            long k = size / 1024;
            long m = size / 1048576;

            StringBuilder ret = new StringBuilder(Long.toString(size));
            String hrsuffix = null;

            if (k >= 1) {
                hrsuffix = "KB";
                ret = new StringBuilder(Long.toString(k));
                if (m >= 1) {
                    hrsuffix = "MB";
                    ret = new StringBuilder(Long.toString(m));
                }
            }

            int n = 3, z = 0;
            // Starts three digits from the end and stops before index 0, so "123" gets no comma
            // and "1234567" becomes "1,234,567".
            for (int i = ret.length() - n; i > z; i -= n) {
                ret.insert(i, ',');
            }

            if (hrsuffix != null) {
                ret.append(hrsuffix);
            }
            hrSize = ret.toString();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return hrSize;
    }

    //get app version code
    public static int getAppVersionCode(Context context) {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return versionCode;
    }

    //get external storage free size
    public static String getExternalStorageFreeSize() {
        // Uses available blocks, the space open to apps, rather than every free block, and returns
        // an empty string when storage is not mounted or StatFs fails.
        try {
            if (!isExternalStorageAvailable()) {
                return "";
            }
            File sdcard = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdcard.getPath());
            final long blockSize = stat.getBlockSize();
            final long availableBlocks = stat.getAvailableBlocks();
            return formatFileSize(blockSize * availableBlocks);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    //get internal storage free size
    public static String getInternalStorageFreeSize() {
        try {
            // Same available-block calculation for the data partition; an empty string signals
            // failure.
            File path = Environment.getDataDirectory();
            String s;
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            s = formatFileSize(blockSize * availableBlocks);
            return s;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    //get medium typeface font from assets
    public static Typeface getMediumTypeface(Context ctx) {
        // Loads the font asset on each call and returns null if loading fails, so callers must
        // handle null.
        Typeface mediumTypeface = null;
        try {
            mediumTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Medium.ttf");
        } catch (Exception e) {
            Logger.logException(e);
        }
        return mediumTypeface;
    }


    //get days between two dates
    public static int daysBetween(String date1str, String date2str) {
        // Parses both yyyy-MM-dd strings in the US locale and divides the millisecond gap by
        // 86400000, truncating toward zero. Strings one day apart give 1, and an earlier second
        // date gives a negative count. Unparsable input is logged and yields 0.
        int days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date1 = sdf.parse(date1str);
            Date date2 = sdf.parse(date2str);

            if ((date2 == null) | (date1 == null)) return days;

            long dayCount = (date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24);
            return (int) dayCount;
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        return days;
    }

    //get device screen width
    public static int getScreenWidth(Context context) {
        // Gives the current width in pixels, which follows orientation; 480 is returned only if
        // the metrics lookup throws.
        int screenWidth = 480;
        try {
            DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();
            screenWidth = dMetrics.widthPixels;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return screenWidth;
    }

    //get next alarm notification time
    public static long getNextAlarmTime(int freq) {
        // Moves now forward by freq days, then sets a random hour from 6 to 18 and minute from 1
        // to 59 with zero seconds, so the time falls between 06:01 and 18:59 local time. The two
        // formatted strings are only logged, and on any error Constants.DEFAULT_ALARM_TIME is
        // returned.
        long next_time = Constants.DEFAULT_ALARM_TIME;
        try {
            Logger.debug(TAG, "freq:" + freq);
            Calendar cal = Calendar.getInstance();
            Date dateNow = cal.getTime();
            int minHour = randomBetween(6, 18);
            int mMinutes = randomBetween(1, 59);
            cal.add(Calendar.DAY_OF_YEAR, freq); //add days
            cal.set(Calendar.HOUR_OF_DAY, minHour);
            cal.set(Calendar.MINUTE, mMinutes);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date nextDate = cal.getTime();


            String datePattern = "dd/MM/yyyy hh:mm:ss.SSS aa";
            SimpleDateFormat dfDate = new SimpleDateFormat(datePattern, Locale.US);
            String now_process = "";
            String next_process = "";

            now_process = dfDate.format(dateNow);
            next_process = dfDate.format(nextDate);

            Logger.debug(TAG, now_process);
            Logger.debug(TAG, next_process);
            next_time = nextDate.getTime();
        } catch (Exception e) {
            Logger.logException(e);
        }

        return next_time;
    }

    //get all saved image as strings
    public static ArrayList<String> getSavedImagePaths() {
        // Lists every entry of the app folder. The contains test always passes because each
        // absolute path includes the folder name, so subfolders are returned too. An unmounted
        // card, a missing folder or a listing failure gives an empty list.
        ArrayList<String> images = new ArrayList<>();

        //check sdcard is mounted
        if (isSdCardMounted() == false) return images;

        //get the directory
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                "Simple Mehndi Design Image");
        if (dir.isDirectory())
        {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++)
            {
                String path = files[i].getAbsolutePath();

                if(path.contains("Simple Mehndi Design Image")){
                    images.add(path);
                }
            }
        }

        return images;
    }

    //count non system apps
    public static int countNonSystemApps(Context context) {
        // Counts installed packages whose system flag bit is clear, as seen by the package
        // manager, and returns 0 if the lookup throws.
        int n = 0;
        try {

            final PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo packageInfo : packages) {
                if (!isSystemApp(packageInfo)) n = n + 1;
            }

        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return n;
    }

    //get saved images with their last modified date, newest first
    public static ArrayList<FrameData> getSavedFrames() {
        // Ensures the app folder exists under Pictures. If it cannot be created, switches to a
        // second folder there, and returns an empty list if that one cannot be created either.
        ArrayList<FrameData> frames = new ArrayList<>();
        boolean isCreated = true;
        String extDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File destinationDir = new File(extDir, "Simple Mehndi Design Image");
        if (!destinationDir.exists()) {
            isCreated = destinationDir.mkdirs();
            if (!isCreated) {
                Logger.debug("savePicture", destinationDir + " not success");
                // fall back to a second folder
                destinationDir = new File(extDir, "Mehndi App Offline");
                isCreated = true;
                if (!destinationDir.exists()) {
                    isCreated = destinationDir.mkdirs();
                }
            }
        }
        if (isCreated) {
            File dir = destinationDir;
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    FrameData entry = new FrameData();
                    String path = files[i].getAbsolutePath();
                    Logger.debug(TAG, "path:" + path);
                    // Together the two tests keep only entries whose file name starts with the app
                    // folder name, in either folder.
                    if (path.contains("Simple Mehndi Design Image")) {
                        if (!files[i].getName().startsWith("Simple Mehndi Design Image")) {
                            continue;
                        }
                        entry.sdcardPath = path;
                        entry.lastModified = files[i].lastModified();
                        frames.add(entry);
                    }
                }

                // Sorts newest first: for modification times 100 and 200 the comparator returns 1,
                // placing the entry with 200 ahead.
                Collections.sort(frames, new Comparator<FrameData>() {
                    @Override
                    public int compare(FrameData f1, FrameData f2) {
                        return f1.lastModified < f2.lastModified ? 1 : (f1.lastModified == f2.lastModified ? 0 : -1);

                    }
                });
                return frames;
            }
        }
        return frames;
    }

    //get regular typeface font from assets
    public static Typeface getRegularTypeface(Context ctx) {
        // Loads the regular font asset on each call and returns null if loading fails.
        Typeface regularTypeface = null;
        try {
            regularTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Regular.ttf");
        } catch (Exception e) {
            Logger.logException(e);
        }
        return regularTypeface;
    }
}
