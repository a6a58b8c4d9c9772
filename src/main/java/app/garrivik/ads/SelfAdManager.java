/*
 * Opens WebActivity with ad_type SELF once hasMoreSelfAds confirms an ad is available. That check
 * returns false, in order, when the SDK is disabled, ad control is done, the type is not allowed,
 * the cache file is missing or the cached self-ad list is empty. It also returns false on any
 * exception.
 */
package app.garrivik.ads;

import android.content.Context;
import android.content.Intent;

import co.garrivik.oper.activity.WebActivity;

import java.io.File;
import java.util.List;

public class SelfAdManager {
    private static SelfAdManager instance = new SelfAdManager();

    public static SelfAdManager getInstance() {
        return instance;
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
     */
    public void showSelfAd(Context context) {
        if (AdConfig.getInstance().getAdCtrl() != null && AdCtrlChecker.isCtrlDone(AdConfig.getInstance().getAdCtrl(), AdTypes.SELF, null, null)) {
            AdLog.log("self", AdTypes.SELF, "Ctrl is done!");
            return;
        }

        if (!hasMoreSelfAds()) {
            return;
        }

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("ad_type", AdTypes.SELF);
        context.startActivity(intent);
    }

    public boolean hasMoreSelfAds() {
        boolean hasSelfAd = false;
        try {
            if (!SdkConstants.enabled) {
                return hasSelfAd;
            }
            if (AdConfig.getInstance().getAdCtrl() != null && AdCtrlChecker.isCtrlDone(AdConfig.getInstance().getAdCtrl(), AdTypes.SELF, null, null)) {
                AdLog.log("self", AdTypes.SELF, "Ctrl is done!");
                return hasSelfAd;
            }
            if (!AdConfig.getInstance().isAllowed(AdTypes.SELF, null)) {
                AdLog.log("self", AdTypes.SELF, "canShowSelfAd");
                return hasSelfAd;
            }
            // The cache file must exist on disk before the in-memory list is consulted, so a
            // non-empty list with no file still returns false.
            File file = new File(AdTypes.CACHE_FILE);
            if (!file.exists()) {
                return hasSelfAd;
            }

            List list = AdDataCache.getInstance().getSelfAdList();
            if (list != null && list.size() > 0) {
                hasSelfAd = true;
            }
        } catch (Exception e) {
            AdLog.log("hasMore error", e);
        }
        return hasSelfAd;
    }
}
