/*
 * Keeps at most one prepared native view and at most one load in flight, both guarded by the class
 * lock. refresh picks the first self ad whose app isn't installed and downloads its icon on a new
 * thread, then posts to the main looper, where the view is built. create hands the view out and
 * empties the slot, so the next refresh can load again.
 */
package app.garrivik.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.model.SelfAdData;

/**
 * Caches one ready native view. refresh loads the ad and its icon in the background, then builds
 * the view on the main thread.
 */
public class NativeAdFactory {
    private static NativeAdView cached;
    private static boolean loading;

    public static synchronized void refresh() {
        // A refresh while a view waits or a load runs does nothing, so only one loader thread
        // exists at a time.
        if (cached != null || loading) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SelfAdData ad = AdDataCache.getInstance().getSelfAd(AdTypes.NATIVE, null);
                final Bitmap icon = ad == null ? null : AdTypes.getInstance().loadBitmap(ad.iconurl);
                // The Handler carries the result to the main thread, where views are made.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (NativeAdFactory.class) {
                            if (ad != null) {
                                cached = new NativeAdView(SDKAgent.getApplication(), ad, icon, AdPlacements.getNativeAd1Name());
                                // Posted rather than called directly, so listeners hear of the
                                // load only after this block and its lock are done.
                                handler.post(new AdLoadedNotifier(NativeAdManager.getInstance(), ad));
                            }
                            // Cleared even when no ad was found, leaving cached null so a later
                            // refresh can try again.
                            loading = false;
                        }
                    }
                });
            }
        }).start();
    }

    public static synchronized boolean hasCached() {
        // A cached view that has been emptied counts as not ready.
        return cached != null && cached.isReady();
    }

    /**
     * Hands out the cached view, which keeps its own name, and empties the cache.
     */
    public static synchronized NativeAdView create(String name) {
        NativeAdView view = cached;
        cached = null;
        return view;
    }
}
