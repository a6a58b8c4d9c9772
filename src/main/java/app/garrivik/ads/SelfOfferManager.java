/*
 * Opens WebActivity for an offer of a given task type once hasOfferFor confirms one exists. The
 * checks run in order: SDK enabled, ad control not done, OFFER allowed, cache file present and a
 * non-empty offer list for that task type. Any failed check or exception yields false.
 */
package app.garrivik.ads;

import android.content.Context;
import android.content.Intent;

import co.garrivik.oper.activity.WebActivity;

import java.io.File;
import java.util.List;

public class SelfOfferManager {
    private static SelfOfferManager instance = new SelfOfferManager();

    public static SelfOfferManager getInstance() {
        return instance;
    }

    /**
     * The same offerType is used to check availability and is passed as ad_task_type. The context
     * needs to be an Activity, since no FLAG_ACTIVITY_NEW_TASK is added.
     */
    public void showOffer(Context context, int offerType) {
        if (AdConfig.getInstance().getAdCtrl() != null && AdCtrlChecker.isCtrlDone(AdConfig.getInstance().getAdCtrl(), AdTypes.OFFER, null, null)) {
            AdLog.log("self", AdTypes.OFFER, "Ctrl is done!");
            return;
        }

        if (!hasOfferFor(offerType)) {
            return;
        }

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("ad_type", AdTypes.OFFER);
        intent.putExtra("ad_task_type", offerType);
        context.startActivity(intent);
    }

    /**
     * Checks task type 0 only. Offers of other task types are not counted.
     */
    public boolean hasOffer() {
        return hasOfferFor(0);
    }

    public boolean hasOfferFor(int taskType) {
        boolean hasOffer = false;
        try {
            if (!SdkConstants.enabled) {
                return hasOffer;
            }
            if (AdConfig.getInstance().getAdCtrl() != null && AdCtrlChecker.isCtrlDone(AdConfig.getInstance().getAdCtrl(), AdTypes.OFFER, null, null)) {
                AdLog.log("self", AdTypes.OFFER, "Ctrl is done!");
                return hasOffer;
            }
            if (!AdConfig.getInstance().isAllowed(AdTypes.OFFER, null)) {
                AdLog.log("self", AdTypes.OFFER, "canShowSelfAd");
                return hasOffer;
            }
            File file = new File(AdTypes.CACHE_FILE);
            if (!file.exists()) {
                return hasOffer;
            }

            // The list is fetched per task type, so an offer can exist for one type and not for
            // another.
            List list = AdDataCache.getInstance().getOfferList(taskType);
            if (list != null && list.size() > 0) {
                hasOffer = true;
            }
        } catch (Exception e) {
            AdLog.log("hasOffer error", e);
        }
        return hasOffer;
    }
}
