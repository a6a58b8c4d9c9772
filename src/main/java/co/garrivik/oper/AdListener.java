/*
 * Host-side ad events: loaded, no ad, closed and clicked, each with the ad involved.
 */
package co.garrivik.oper;

import co.garrivik.oper.model.AdBase;

/**
 * Implemented by the host app to hear what happens to its ads.
 */
public interface AdListener {

    void adLoadSucceeded(AdBase ad);

    void noAdFound(AdBase ad);

    void adClosed(AdBase ad);

    void adClicked(AdBase ad);
}
