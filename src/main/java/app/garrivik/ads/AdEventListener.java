/*
 * Callbacks a NativeAdView makes to the object set as its event listener.
 */
package app.garrivik.ads;

import co.garrivik.oper.model.AdBase;

/**
 * What a native view reports.
 */
public interface AdEventListener {

    void onAdLoaded(AdBase ad);

    void onNoAdFound(AdBase ad);

    void onAdClosed(AdBase ad);

    void onAdClicked(AdBase ad);
}
