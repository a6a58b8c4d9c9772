/*
 * Relays native ad view events to the owning manager's listener. The listener is read when each
 * event fires, so a listener set after the callback was created still receives events, and events
 * are dropped while it is null.
 */
package app.garrivik.ads;

import co.garrivik.oper.model.AdBase;

class NativeAdCallback implements AdEventListener {

    final NativeAdManager owner;

    NativeAdCallback(NativeAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdBase ad) {
        if (owner.listener != null) {
            owner.listener.adLoadSucceeded(ad);
        }
    }

    @Override
    public void onNoAdFound(AdBase ad) {
        if (owner.listener != null) {
            owner.listener.noAdFound(ad);
        }
    }

    @Override
    public void onAdClosed(AdBase ad) {
        if (owner.listener != null) {
            // Close reports the manager's current adData rather than the ad passed in by the view.
            owner.listener.adClosed(owner.adData);
        }
    }

    @Override
    public void onAdClicked(AdBase ad) {
        if (owner.listener != null) {
            owner.listener.adClicked(ad);
        }
    }

}
