/*
 * Checks that a self-ad push shows the first uninstalled self ad, taps back into the host package
 * through an immutable intent, and takes its channel's sound and vibration from rule.
 */
package app.garrivik.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

public class PushTest extends AdTestBase {

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private NotificationChannel pushWithRule(int rule) throws Exception {
        putConfig("{\"rule\": " + rule + "}");
        SelfPushManager.getInstance().showPush(activity);
        Notification notification = shadowOf(manager()).getAllNotifications().get(0);
        assertEquals("Puzzle Garden", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Grow a garden one puzzle at a time", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent carries the ad as a selfAdData string extra and is aimed at the host's
        // own package.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.android.app.START_REFERRER", tap.getAction());
        assertEquals(app.getPackageName(), tap.getPackage());
        assertTrue(notification.contentIntent.isImmutable());
        assertTrue(tap.getStringExtra("selfAdData").contains("com.example.puzzlegarden"));
        return manager().getNotificationChannel(notification.getChannelId());
    }

    @Test
    public void pushSoundAndVibrationFollowRule() throws Exception {
        // Rule 0 gives both sound and vibration and counts one push show; rule 3 gives vibration
        // only.
        NotificationChannel both = pushWithRule(0);
        assertNotNull(both.getSound());
        assertTrue(both.shouldVibrate());
        assertEquals(1, AdStatsReporter.getInstance().getShowCount(AdTypes.PUSH));

        NotificationChannel vibrateOnly = pushWithRule(3);
        assertNull(vibrateOnly.getSound());
        assertTrue(vibrateOnly.shouldVibrate());
    }

    @Test
    public void noPushWhenOnlyAdIsInstalledOrPushIsNotAllowed() throws Exception {
        JSONObject cache = stub();
        // Removing the second self ad and installing the first leaves nothing to push, so no
        // notification is posted.
        cache.getJSONArray("self").remove(1);
        putCache(cache);
        install("com.example.puzzlegarden");
        SelfPushManager.getInstance().showPush(activity);
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());

        // Without push in allowed, canPush is false.
        putConfig("{\"allowed\": [\"self\"]}");
        assertFalse(SelfPushManager.getInstance().canPush());
    }
}
