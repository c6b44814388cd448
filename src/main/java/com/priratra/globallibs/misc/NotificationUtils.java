/*
 * Builds a high-importance notification that the user cannot clear, showing one line of text, and
 * creates its channel first on Android 8.0 and above. Both methods use AppInfo.appContext, which
 * must already be set before they run.
 */
package com.priratra.globallibs.misc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.priratra.globallibs.AppInfo;

public class NotificationUtils {
    /**
     * 创建通知通道
     *
     * @param channelId   通道id
     * @param channelNme  通道名字
     * @param importance  通道重要级别
     */
    public static String createNotificationChannel(String channelId, String channelNme, int importance) {
        // 8.0才有通知通道
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // 8.0创建通道
            NotificationChannel channel = new NotificationChannel(channelId, channelNme, importance);
            NotificationManager service = (NotificationManager) AppInfo.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);
            // The id is returned so it can be passed to Notification.Builder. Below 8.0 the null
            // result goes unused, because makeRecordNotification picks the builder without a
            // channel.
            return channelId;
        } else {
            return null;
        }
    }

    public static Notification makeRecordNotification(String contentText, int drawable) {
        // Called for every notification; creating a channel whose id already exists updates it
        // rather than adding a duplicate.
        String channelId = NotificationUtils.createNotificationChannel("record_channel_ID", "record_channel_NAME", NotificationManager.IMPORTANCE_HIGH);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(AppInfo.appContext, channelId);
        } else {
            builder = new Notification.Builder(AppInfo.appContext);
        }

        // The same text serves as both title and ticker.
        builder.setContentTitle(contentText);
        builder.setTicker(contentText);
        builder.setSmallIcon(drawable);
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps a clear-all action from removing the notification.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }
}
