/*
 * Broadcast receiver that turns the content extra of an incoming intent into a notification unless
 * the app is judged to be in the foreground. On API 26 and above it first creates a
 * high-importance channel with lights and vibration. Each notification uses id 0, so a new one
 * replaces the previous, and tapping it opens GameActivity.
 */
package com.zentetia.game;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.ohana.flowers.R;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "FlowersTag Notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        // content is null when the extra is absent; it is used as the notification text as is.
        String content = intent.getStringExtra("content");
        if (isTopActivity(context)) {
            Log.d(TAG, "onReceive isTopActivity true");
            return;
        }
        showNotification(context, content);
    }

    @SuppressLint("WrongConstant")
    public void showNotification(Context context, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = null;
        // Channels are required from API 26; creating one again with an existing id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT>= 26) {
            String channelId = "general_bd";
            String channelName = "Ohana Island";
            String channelDescription = "Ohana Island";
            int channelImportance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);
            channel.setDescription(channelDescription);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        Resources res = context.getResources();
        // Auto-cancel removes the notification on tap, and the empty title leaves only the content
        // text visible.
        Notification notification= builder.setContentText(content)
                .setSmallIcon(R.mipmap.tuisong_icon)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.icon))
                .setAutoCancel(true)
                .setContentTitle("")
                .setContentIntent(PendingIntent.getActivity(context, 0,new Intent(context, GameActivity.class), 0)).build();
        manager.notify(0, notification);
    }

    /**
     * Below API 21 this always reports true, so no notification is shown there. Otherwise only the
     * first running-process entry is checked: it counts as top only if its name equals this
     * package name and its importance is foreground.
     */
    protected static boolean isTopActivity(Context context) {
        if (Build.VERSION.SDK_INT< 21) {
            Log.d(TAG, "isTopActivity: 21");
            return true;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses().size() > 0) {
            ActivityManager.RunningAppProcessInfo ar = am.getRunningAppProcesses().get(0);
            if (context.getPackageName().equals(ar.processName)) {
                return ar.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
