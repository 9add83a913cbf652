/*
 * Downloads one queued design image over HTTP into the shared Pictures folder on a background
 * thread, then hands the result and the queue entry back on the UI thread. saveImage holds the
 * stream-to-file copy and the gallery scan, and the asset copy task uses it too. The file name
 * comes from the photo id, so downloading the same photo again overwrites the earlier file.
 */
package com.pelvavex.photosuit.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.android.objects.MyQueue;
import com.pelvavex.photosuit.api.ApiUrls;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads the queued design image into Pictures/"Simple Mehndi Design Image"
public class QueueDownloadTask extends AsyncTask<String, Void, Boolean> {

    public String tag = "QueueDownloadTask";
    public Activity activity;
    public MyQueue queue;
    // 1 = the original full-size image, else the image sized to the screen height
    public int downloadType;
    public QueueDownloadCallback callback;

    public QueueDownloadTask(Activity activity, MyQueue queue, int downloadType, QueueDownloadCallback callback) {
        this.activity = activity;
        this.queue = queue;
        this.downloadType = downloadType;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "Simple Mehndi Design Image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "Simple Mehndi Design Image_" + queue.photo.id + ".jpg");
        String url = ApiUrls.getImageUrl(activity, queue.photo, AdDefaults.getScreenHeight(activity), downloadType == 1);
        Logger.debug(tag, "download:" + url + " to:" + file.getAbsolutePath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading are each limited to 60 seconds, and a timeout surfaces as an
            // exception that returns false.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            return saveImage(activity, connection.getInputStream(), file);
        } catch (Exception e) {
            Logger.error(e);
            return false;
        } finally {
            if (connection != null) {
                // Runs on success and on failure alike, after saveImage has already closed the
                // stream.
                connection.disconnect();
            }
        }
    }

    // writes the image into the saved images folder and adds it to the gallery
    public static boolean saveImage(Activity activity, InputStream input, File file) {
        // The try-with-resources closes the input stream on every path, including the failure
        // path.
        try (input) {
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                output.close();
            }
            // The file is added to the gallery only after it has been fully written and closed.
            AppUtils.scanMediaFile(activity, file);
            return true;
        } catch (Exception e) {
            Logger.error(e);
            // don't leave a partial image behind: it would count as saved
            if (file.exists()) {
                file.delete();
            }
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            // The queue entry goes back along with the result, so the caller knows which image has
            // finished.
            callback.onQueueDownloaded(success, queue);
        }
    }
}
