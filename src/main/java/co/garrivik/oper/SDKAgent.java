/*
 * Static entry point that stores the host activity and application for the rest of the SDK and
 * answers whether a native ad or offer view is ready. init must run before anything that reads the
 * application, the cache path or storage. The host sets activeListener itself to receive rewards.
 */
package co.garrivik.oper;

import android.app.Activity;
import android.app.Application;

import app.garrivik.ads.AdTypes;
import app.garrivik.ads.NativeAdManager;
import app.garrivik.ads.SelfOfferManager;
import app.garrivik.ads.TaskAdManager;

import java.io.File;

/**
 * The host's entry: an activity calls init(this) in its onCreate.
 */
public class SDKAgent {
    public static TaskActiveListener activeListener;
    private static Activity currentActivity;
    private static Application application;

    /**
     * Keeps the activity and its application, points the ad cache file into the app's files
     * folder and restores the offer tasks taken in earlier runs.
     */
    public static void init(Activity activity) {
        // Only the activity from the last init is kept.
        currentActivity = activity;
        application = activity.getApplication();
        // Every ad cache read and write uses this path from here on.
        AdTypes.CACHE_FILE = new File(activity.getFilesDir(), "garrivik_ads.json").getPath();
        // Runs last, after the application and cache path are set.
        TaskAdManager.getInstance().restoreTaskAds();
    }

    /**
     * Type 1 is a native ad, 2 the offer view.
     */
    public static boolean hasNative(int type) {
        if (type == 1) {
            return NativeAdManager.getInstance().hasNativeAd();
        }
        // Any type other than 1 or 2 gives false.
        return type == 2 && SelfOfferManager.getInstance().hasOffer();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Application getApplication() {
        return application;
    }
}
