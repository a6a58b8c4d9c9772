package app.garrivik.ads;

import co.garrivik.oper.model.AdBase;

/**
 * Forwards a load success to the manager's listener when run; skipped if no listener is set
 * then.
 */
class AdLoadedNotifier implements Runnable {

    final NativeAdManager manager;
    final AdBase ad;

    AdLoadedNotifier(NativeAdManager manager, AdBase ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (manager.listener != null)
            manager.listener.adLoadSucceeded(ad);
    }
}
