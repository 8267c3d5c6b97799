/*
 * Checks that a data push handled by MyFirebaseMessagingService posts a notification whose tap
 * opens the article, and that the silent-hours settings in the "silenthours" preferences hold it
 * back. receive builds a message for node 1001, hands it to a newly created service and reads back
 * every notification the shadow NotificationManager holds. receiveAt fakes the local clock by
 * swapping the JVM default time zone, and clears earlier notifications so its count covers only
 * the new message. restoreZone runs after each test to put the captured zone back.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.BottomNavigationActivity;
import com.quarifen.notification.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** A push message becomes a notification unless in silent hours; its tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Captured when the test instance is built, before any receiveAt call changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        // TimeZone.setDefault is JVM-wide, so without this a later test would run on the shifted
        // clock.
        TimeZone.setDefault(zone);
    }

    @Test
    public void messageTapOpensItsArticle() {
        List<Notification> posted = receive("Rain in Hyderabad",
                "https://apps.newsdaily.example/sites/default/files/images/1001.png");
        assertEquals(1, posted.size());
        assertEquals("Rain in Hyderabad", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // A non-empty image address must yield a picture in the notification's extras.
        assertNotNull(posted.get(0).extras.get(Notification.EXTRA_PICTURE));

        // The saved Intent is the one the PendingIntent wraps, so starting the home with it
        // replays a real tap.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        AppDriver app = new AppDriver().start(BottomNavigationActivity.class, tap);
        assertEquals(ArticleActivity.class, app.top.getClass());
        assertTrue(app.visibleText().contains("హైదరాబాద్‌లో భారీ వర్షం"));
    }

    @Test
    public void silentHoursHoldBackMessagesInTheirWindow() {
        // as the Silenthours screen saves them: 24-hour hour, unpadded minute, am/pm suffix
        silentHours(true, "11:0 am", "13:0 pm");
        // The window is 11:00 to 13:00: 12:30 falls inside and posts nothing, 13:30 is outside and
        // posts one.
        assertEquals(0, receiveAt(12, 30));
        assertEquals(1, receiveAt(13, 30));

        // This window crosses midnight, so both 23:30 and 5:30 are inside and only 12:30 posts.
        silentHours(true, "22:0 pm", "6:0 am");
        assertEquals(0, receiveAt(23, 30));
        assertEquals(0, receiveAt(5, 30));
        assertEquals(1, receiveAt(12, 30));

        // With silent hours switched off, a time inside the stored window still posts.
        silentHours(false, "11:0 am", "13:0 pm");
        assertEquals(1, receiveAt(12, 30));
    }

    private void silentHours(boolean enabled, String start, String end) {
        context.getSharedPreferences("silenthours", Context.MODE_PRIVATE).edit()
                .putBoolean("silentEnabled", enabled)
                .putString("silentHoursStart", start)
                .putString("silentHoursEnd", end).apply();
    }

    /** Receives a message when the local clock reads hour:minute; the number of notifications posted. */
    private int receiveAt(int hour, int minute) {
        // Shifts the zone by the gap between the wanted time of day and the current UTC time of
        // day, wrapped into -12h to +12h so it fits a zone offset. Example: at 08:00 UTC with
        // 12:30 wanted, 45,000,000 - 28,800,000 = 16,200,000; adding 43,200,000 and taking the
        // floor modulo 86,400,000 leaves 59,400,000; subtracting 43,200,000 gives +4.5h, so the
        // local clock reads 12:30.
        long offset = Math.floorMod((hour * 60 + minute) * 60000L - System.currentTimeMillis() + 43200000L, 86400000L) - 43200000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "at"));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Because of the cancelAll above, the size is 0 or 1: whether this message was posted.
        return receive("Flash", "").size();
    }

    private List<Notification> receive(String title, String image) {
        // Every call sends the same nid and JSON path, so the tap always leads to node 1001.
        RemoteMessage message = new RemoteMessage.Builder("x").addData("title", title).addData("image", image)
                .addData("showpage", "1").addData("jsonUrl", "json/nodes/1001.json").addData("nid", "1001").build();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
