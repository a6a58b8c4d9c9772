package app.garrivik.ads;

import co.garrivik.oper.model.AdBase;

/**
 * Forwards a click to the manager's listener when run; skipped if no listener is set then.
 */
class AdClickNotifier implements Runnable {

    final NativeAdManager manager;
    final AdBase ad;

    AdClickNotifier(NativeAdManager manager, AdBase ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (manager.listener != null)
            manager.listener.adClicked(ad);
    }
}
