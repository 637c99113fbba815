/*
 * Checks the broadcast receiver that posts a notification carried in its intent. The notification
 * must appear under the id taken from the intent. The receiver's channel must be created when it
 * is missing, and left as it is when a channel with that id already exists. Each test builds the
 * notification on that channel, sends the broadcast, and then runs the main looper so the receiver
 * handles it.
 */
package no.telrebex.rakettapp.telrebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void publish(int id) {
        Notification notification = new Notification.Builder(app, NotificationPublisher.CHANNEL_ID)
                .setContentTitle("Doors open").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        app.sendBroadcast(new Intent(app, NotificationPublisher.class)
                .putExtra(NotificationPublisher.NOTIFICATION, notification)
                .putExtra(NotificationPublisher.NOTIFICATION_ID, id));
        // Broadcasts are delivered on the main looper, so nothing is posted until the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsTheNotificationUnderItsIdOnANewChannel() {
        publish(42);
        assertEquals("Doors open", shadowOf(manager).getNotification(42).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotificationPublisher.CHANNEL, manager.getNotificationChannel(NotificationPublisher.CHANNEL_ID).getName());
    }

    @Test
    public void keepsAChannelThatExists() {
        // A channel made beforehand with a different name and low importance; the receiver is
        // expected to leave both unchanged.
        manager.createNotificationChannel(new NotificationChannel(NotificationPublisher.CHANNEL_ID, "Mine", NotificationManager.IMPORTANCE_LOW));
        publish(1);
        NotificationChannel channel = manager.getNotificationChannel(NotificationPublisher.CHANNEL_ID);
        assertEquals("Mine", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        // Exactly one notification must be active, which shows the receiver still posted it on the
        // existing channel.
        assertEquals(1, manager.getActiveNotifications().length);
    }
}
