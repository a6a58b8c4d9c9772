/*
 * Builds offer views from the task type 0 offers and remembers each one, so that clear or
 * removeView can later detach it from whatever parent holds it.
 */
package app.garrivik.ads;

import android.view.View;
import android.view.ViewGroup;

import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.model.SelfAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the offer views it hands out, so they can be taken away again.
 */
public class NativeAdRegistry {
    private static NativeAdRegistry instance = new NativeAdRegistry();
    private final List<View> views = new ArrayList<>();

    public static NativeAdRegistry getInstance() {
        return instance;
    }

    /**
     * The offers of task type 0, or null when there are none.
     */
    public OfferView getOffer(String userId) {
        List<SelfAdData> offers = AdDataCache.getInstance().getOfferList(0);
        if (offers.isEmpty()) {
            return null;
        }
        OfferView view = new OfferView(SDKAgent.getApplication(), offers, AdTypes.OFFER);
        // Each getOffer call adds another entry, even for the same offers.
        views.add(view);
        return view;
    }

    public void clear(Object x) {
        while (!views.isEmpty()) {
            // Always index 0, since each removal shifts the rest down; the loop ends when the list
            // is empty.
            removeView(x, 0);
        }
    }

    public void removeView(Object x, int index) {
        // An index past the end is ignored rather than thrown.
        if (index < views.size()) {
            View view = views.remove(index);
            // A view that was never attached is only dropped from the list.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
