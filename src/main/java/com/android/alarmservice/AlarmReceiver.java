/*
 * Reads the stored design JSON, posts a text notification at once, then reposts it with the
 * design's picture once the image loader delivers it, and finally schedules the next alarm.
 * postNotification serves both posts under one id, so the picture version replaces the text one.
 * startAlarm, cancelAlarm and getAlarmIntent share one PendingIntent shape, which is how a cancel
 * finds the scheduled alarm.
 */
package com.android.alarmservice;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.android.objects.ImageData;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvavex.photosuit.StartActivity;
import com.pelvavex.photosuit.api.ApiUrls;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;
import com.smartmob.simple.mehndi.design.image.R;

// Daily notification of a design: scheduled with AlarmManager, posted here, then the next one is scheduled
public class AlarmReceiver extends BroadcastReceiver {

    public static String tag = "AlarmReceiver";
    public static final String CHANNEL_ID = "design_notification";
    /**
     * Every post uses this id, so a new notification replaces the one already shown instead of
     * stacking.
     */
    public static final int NOTIFICATION_ID = 1001;
    /**
     * Must stay the same for startAlarm and cancelAlarm, because a PendingIntent is matched by
     * request code and intent.
     */
    public static final int ALARM_REQUEST_CODE = 1001;

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            ImageData imageData = null;
            String json = AppUtils.getPrefString(context, "APP_NOTIFY_DATA", "");
            // A null or empty string leaves imageData null, so only the text notification is
            // posted.
            if (json != null && json.length() > 0) {
                imageData = new Gson().fromJson(json, ImageData.class);
            }

            // Posted before the image load starts, so a notification appears even if the load
            // fails or never completes.
            postNotification(context, null);

            // the stored design: once its image is loaded, the notification shows it
            if (imageData != null && imageData.file != null) {
                ImageLoader imageLoader = AppUtils.initImageLoaderIfNeeded(context);
                // The load is asynchronous; the listener may run after onReceive has returned.
                imageLoader.loadImage(ApiUrls.getImageUrl(context, imageData, 0, true), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // Reposting with the same id and setOnlyAlertOnce updates the shown
                            // notification without alerting a second time.
                            postNotification(context, loadedImage);
                        }
                    }
                });
            }

            AppUtils.incrementNotificationCounter(context);
        } catch (Exception e) {
            Logger.logError(context, tag, e);
        }
        // Outside the try, so the next alarm is scheduled even when reading or posting threw;
        // otherwise the daily chain would stop.
        startAlarm(context);
    }

    public void postNotification(Context context, Bitmap picture) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Needed from Android 8, where a notification without a channel isn't shown; creating
            // a channel with an existing id again adds no second channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Intent openIntent = new Intent(context, StartActivity.class);
        openIntent.putExtra("notify_open", true);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with request code
        // 0; apps targeting Android 12 or later must set a mutability flag.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        String text = "A new mehndi design is waiting for you.";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_image_default)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);
        // With a picture the collapsed view shows it as the large icon, and the expanded view
        // shows it as a big picture with the text as summary.
        if (picture != null) {
            builder.setLargeIcon(picture);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(text));
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    // schedule the next notification
    public void startAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set is one-shot, so each alarm fires once and onReceive schedules the following one;
        // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, AppUtils.getNextAlarmTime(1), getAlarmIntent(context));
        Logger.debug(tag, "next alarm scheduled");
    }

    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels only because getAlarmIntent builds an intent equal to the one scheduled.
        alarmManager.cancel(getAlarmIntent(context));
    }

    public PendingIntent getAlarmIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
