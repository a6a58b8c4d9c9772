/*
 * Shows a local notification for one cached push self ad. After the control and permission checks,
 * it takes an ad from AdDataCache and builds the target intent with AdIntentFactory. That intent
 * is wrapped, with the serialized ad, in a broadcast PendingIntent. Sound and vibration are chosen
 * from PushSettings.rule before NotificationBuilder shows the notice and the show is reported.
 * Every failure is logged and swallowed.
 */
package app.garrivik.ads;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import co.garrivik.oper.model.SelfAdData;

public class SelfPushManager {
    private static SelfPushManager instance = new SelfPushManager();
    /**
     * Overwritten on each showPush call. It holds the ad of the latest notification attempt.
     */
    private SelfAdData pendingAd;

    public static SelfPushManager getInstance() {
        return instance;
    }

    public void showPush(Context context) {
        try {
            if (AdConfig.getInstance().getAdCtrl() != null && AdCtrlChecker.isCtrlDone(AdConfig.getInstance().getAdCtrl(), AdTypes.PUSH, null, null)) {
                AdLog.log("opt push ctrl");
                return;
            }

            if (!canPush()) {
                AdLog.log("opt push not push");
                return;
            }

            pendingAd = AdDataCache.getInstance().getSelfAd(AdTypes.PUSH, null);
            if (pendingAd == null || context == null) {
                return;
            }

            // A null target intent stops the call before any notification is built.
            Intent realIntent = AdIntentFactory.createIntent(context, pendingAd, AdTypes.PUSH);
            if (realIntent == null)
                return;

            // Needed because the intent will be started from a notification rather than from an
            // activity.
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String title = pendingAd.title;
            String content = pendingAd.sdesc;

            Bitmap bitmap = AdTypes.getInstance().loadBitmap(pendingAd.iconurl);
            // Copied before serialization so the serialized ad carries the icon value.
            pendingAd.res = pendingAd.icon;

            // A tap goes through a broadcast, kept inside the host app, that carries the real
            // intent and the serialized ad. FLAG_UPDATE_CURRENT replaces the extras of a matching
            // pending intent.
            Intent intent = new Intent("com.android.app.START_REFERRER");
            intent.setPackage(context.getPackageName());
            intent.putExtra("realIntent", realIntent);
            intent.putExtra("selfAdData", AdSerializer.serialize(pendingAd));
            intent.putExtra("packageName", "com.example.sampleapp");
            // FLAG_IMMUTABLE keeps the receiver from altering the intent. Android 12 and later
            // require a mutability flag on pending intents.
            PendingIntent pi = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() / 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            boolean enableSound = false;
            boolean enableVibrate = false;
            boolean enableLight = false;
            int rule = PushSettings.getInstance().rule;
            AdLog.log("opt push rule = "+rule);
            // Rule 0 turns on sound and vibration, 1 sound only, 3 vibration only, and 2 or any
            // other value neither. Lights stay off for every rule.
            switch (rule) {
                case 0:
                    enableSound = true;
                    enableVibrate = true;
                    break;
                case 1:
                    enableSound = true;
                    break;
                case 2:
                    break;
                case 3:
                    enableVibrate = true;
                    break;
                default:
            }

            int icon = android.R.drawable.star_on;
            NotificationBuilder nb = new NotificationBuilder(context);
            nb.show(pi, icon, bitmap, "", title, content, enableSound, enableVibrate, enableLight);

            AdStatsReporter.getInstance().reportSelfAd(null, AdTypes.PUSH, "show", pendingAd);
        } catch (Exception e) {
            AdLog.log("onPush error", e);
        }
    }

    /**
     * Returns false only when isAllowed returns false. If that check throws, the error is logged
     * and pushing is allowed.
     */
    public boolean canPush() {
        try {
            if (!AdConfig.getInstance().isAllowed(AdTypes.PUSH, null)) {
                return false;
            }
        } catch (Exception e) {
            AdLog.log("hasPush e", e);
        }
        return true;
    }
}
