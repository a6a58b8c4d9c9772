/*
 * Reads the ad cache JSON from CACHE_FILE anew on every getInstance call and splits it into self
 * ads, offers keyed by task type and a config object. Building an instance also writes config
 * values into shared static settings, so even a caller that only wants one self ad refreshes
 * adStyle, nativeMode, the push rule and the enabled and exchange values. A missing or unreadable
 * file gives an empty object: lists come back empty and settings fall to their defaults.
 */
package app.garrivik.ads;

import co.garrivik.oper.model.SelfAdData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad cache file as read now: self ads, offers per task type and the config, which is applied
 * to AdConfig, PushSettings and SdkConstants on each read.
 */
public class AdDataCache {
    final JSONObject config;
    private final List<SelfAdData> selfAds;
    private final JSONObject offers;

    private AdDataCache(JSONObject json) {
        selfAds = parseAds(json.optJSONArray("self"));
        // Missing offers or config become empty objects, so later lookups need no null checks.
        offers = json.has("offers") ? json.optJSONObject("offers") : new JSONObject();
        config = json.has("config") ? json.optJSONObject("config") : new JSONObject();
        AdConfig.getInstance().adStyle = config.optInt("adStyle");
        AdConfig.getInstance().nativeMode = config.optInt("nativeMode");
        PushSettings.getInstance().rule = config.optInt("rule");
        // Absent keys give enabled true and exchange 1, while adStyle, nativeMode and rule fall to
        // 0.
        SdkConstants.enabled = config.optBoolean("enabled", true);
        SdkConstants.exchange = config.optInt("exchange", 1);
    }

    public static AdDataCache getInstance() {
        JSONObject json = new JSONObject();
        File file = new File(AdTypes.CACHE_FILE);
        try {
            if (file.exists()) {
                json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            AdLog.log("read ad cache error", e);
        }
        return new AdDataCache(json);
    }

    private static List<SelfAdData> parseAds(JSONArray array) {
        List<SelfAdData> ads = new ArrayList<>();
        // A null array, as for a task type with no offers, gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            SelfAdData ad = new SelfAdData();
            ad.title = item.optString("title");
            ad.sdesc = item.optString("sdesc");
            ad.iconurl = item.optString("iconurl");
            ad.icon = item.optString("icon");
            ad.pkgname = item.optString("pkgname");
            ad.coins = item.optInt("coins");
            ads.add(ad);
        }
        return ads;
    }

    public List<SelfAdData> getSelfAdList() {
        return selfAds;
    }

    public List<SelfAdData> getOfferList(int taskType) {
        // The task type is looked up as a string key, so type 1 reads offers["1"]; each call
        // parses fresh SelfAdData objects.
        return parseAds(offers.optJSONArray(String.valueOf(taskType)));
    }

    /**
     * The first self ad whose app is not installed; null when there is none.
     */
    public SelfAdData getSelfAd(String type, String name) {
        // Order in the self array is the priority; type and name don't change which ad is picked.
        for (SelfAdData ad : selfAds) {
            if (!TaskAdManager.getInstance().isTaskInstalled(ad.pkgname)) {
                return ad;
            }
        }
        return null;
    }
}
