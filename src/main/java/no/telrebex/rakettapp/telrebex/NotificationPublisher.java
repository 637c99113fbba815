/*
 * Broadcast receiver that posts a ready-built Notification carried in the incoming Intent. The
 * sender must put the notification under the NOTIFICATION key and an int id under NOTIFICATION_ID.
 * On Android 8.0 and above, the receiver first creates the channel CHANNEL_ID if it does not exist
 * yet.
 */
package no.telrebex.rakettapp.telrebex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

public class NotificationPublisher extends BroadcastReceiver { // BroadCast -> Receiver 'Mottakeren'


    /**
     * These are the extra keys and the channel id and name that the sender of the broadcast must
     * use.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String CHANNEL_ID = "channel-id";
    public static String CHANNEL = "channel";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when missing, so later broadcasts keep the existing channel
        // and any settings the user changed; below API 26 there are no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {

            NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ID, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT);
            androidChannel.setLightColor(Color.GREEN);
            androidChannel.enableVibration(true);
            notificationManager.createNotificationChannel(androidChannel);
        }
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id falls back to 0, so such notifications share id 0 and each replaces the
        // last.
        notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
