/*
 * Copies an image bundled in the app's assets into the shared Pictures folder on a background
 * thread, through the same saveImage that network downloads use. On success it can show a toast
 * and then calls the callback on the UI thread. A failure only logs the error, so no message is
 * shown and the callback is not called.
 */
package com.pelvavex.photosuit.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;
import com.smartmob.simple.mehndi.design.image.R;

import java.io.File;

// Copies a bundled offline image ("assets://OfflineImage/x") into Pictures/"Simple Mehndi Design Image"
public class ImageDownloadTask extends AsyncTask<String, Void, Boolean> {

    public interface Callback {
        void onDownloaded();
    }

    public Activity activity;
    // show the "Downloaded successfully" message when the image is saved
    public boolean showMessage;
    public String assetPath;
    public Callback callback;

    /**
     * Takes the asset path at construction; the arguments passed to execute are ignored.
     */
    public ImageDownloadTask(Activity activity, boolean showMessage, String assetPath, Callback callback) {
        this.activity = activity;
        this.showMessage = showMessage;
        this.assetPath = assetPath;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // "assets://OfflineImage/x" -> asset "OfflineImage/x", name x
        String assetName = assetPath.substring("assets://".length());
        String name = assetPath.substring(assetPath.lastIndexOf("/") + 1);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "Simple Mehndi Design Image");
        // If mkdirs fails, opening the file fails inside saveImage, and the task returns false.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The same asset always maps to the same file, so saving it again overwrites the earlier
        // copy.
        File file = new File(dir, "Simple Mehndi Design Image_" + name);
        try {
            return QueueDownloadTask.saveImage(activity, activity.getAssets().open(assetName), file);
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the UI thread, so the toast and the callback can touch views.
        if (success) {
            if (showMessage) {
                AppUtils.showToast(activity, activity.getString(R.string.Downloaded_successfully));
            }
            if (callback != null) {
                callback.onDownloaded();
            }
        }
    }
}
