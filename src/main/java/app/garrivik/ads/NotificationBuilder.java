/*
 * Posts one auto-cancelling notification with the given icons, texts and tap intent. The sound,
 * vibration and light flags become both legacy defaults and, on API 26 and up, a matching channel.
 * It always uses notification id 1, so a new push replaces the one before.
 */
package app.garrivik.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationBuilder {
    private final Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /**
     * From API 26 on, sound, vibration and lights belong to a channel: one channel per setting.
     */
    public void show(PendingIntent pi, int icon, Bitmap bitmap, String ticker, String title, String content,
                     boolean sound, boolean vibrate, boolean light) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Example: sound and light without vibration give DEFAULT_SOUND 1 | DEFAULT_LIGHTS 4 = 5.
        int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0)
                | (light ? Notification.DEFAULT_LIGHTS : 0);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id carries the defaults because a channel's sound and vibration are fixed once
            // it exists; example: garrivik_push_5, and creating that id again leaves its settings
            // as they were.
            NotificationChannel channel = new NotificationChannel("garrivik_push_" + defaults, "Apps", NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                // A new channel plays the default sound unless its sound is set to null.
                channel.setSound(null, null);
            }
            channel.enableVibration(vibrate);
            channel.enableLights(light);
            manager.createNotificationChannel(channel);
            // The builder is remade with the channel id, and the one built above serves older
            // versions.
            builder = new Notification.Builder(context, channel.getId());
        }
        builder.setDefaults(defaults).setSmallIcon(icon).setLargeIcon(bitmap).setTicker(ticker).setContentTitle(title)
                .setContentText(content).setContentIntent(pi).setAutoCancel(true);
        manager.notify(1, builder.build());
    }
}
