/*
 * Holds adStyle and nativeMode, copied in whenever AdDataCache is built, plus two showing flags,
 * in one shared instance. getAdCtrl and isAllowed each build a fresh AdDataCache, so every call
 * rereads the cache file and a change on disk counts from the next call.
 */
package app.garrivik.ads;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * adStyle and nativeMode come from the ad cache's config each time AdDataCache reads it; the
 * showing flags are kept by the SDK itself.
 */
public class AdConfig {
    private static AdConfig instance = new AdConfig();
    public int adStyle;
    public int nativeMode;
    public boolean nativeShowing;
    public boolean offerShowing;

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * The most shows per type, as {"self": 3}; null when the config gives none.
     */
    public JSONObject getAdCtrl() {
        return AdDataCache.getInstance().config.optJSONObject("ctrl");
    }

    /**
     * With no "allowed" list in the config every type is allowed.
     */
    public boolean isAllowed(String type, String name) {
        // Matching is by exact string on type alone; name plays no part.
        JSONArray allowed = AdDataCache.getInstance().config.optJSONArray("allowed");
        if (allowed == null) {
            return true;
        }
        for (int i = 0; i < allowed.length(); i++) {
            if (type.equals(allowed.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
