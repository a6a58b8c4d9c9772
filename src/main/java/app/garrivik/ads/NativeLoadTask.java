/*
 * Fills a caller's layout once it is laid out. Placement 1 embeds a native ad that is scaled to
 * the layout. Placement 2 embeds the user's offer view. Either view is wrapped in a FrameLayout
 * sized to the layout's measured width and height. Any other placement type adds nothing, and
 * exceptions are logged without rethrowing.
 */
package app.garrivik.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.SDKAgent;

final class NativeLoadTask implements Runnable {

    final ViewGroup container;
    final int placementType;
    final AdListener listener;

    NativeLoadTask(ViewGroup container, int placementType, AdListener listener) {
        this.container = container;
        this.placementType = placementType;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            View adView = null;
            // Read when the task runs. Both sizes are 0 if the layout has not been measured yet.
            int layoutWidth = container.getWidth();
            int layoutHeight = container.getHeight();

            if (placementType == 1) {
                NativeAdView nativeAd = NativeAdManager.getInstance().prepareNativeAd();
                if (nativeAd == null) {
                    return;
                }

                adView = nativeAd.getView();
                // Android's addView below rejects a view that still has a parent, so the view is
                // detached first.
                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Sets the shared manager listener, which replaces any earlier listener for every
                // native ad event.
                NativeAdManager.getInstance().setAdListener(listener);
                nativeAd.show();
                // Scaling runs after show and also triggers a cache refresh through the manager.
                NativeAdManager.getInstance().scaleNativeView(adView, layoutWidth, layoutHeight);

                AdConfig.getInstance().nativeShowing = true;
                if (AdConfig.getInstance().nativeMode == 1) {
                    NativeAdRegistry.getInstance().clear(null);
                }
            } else if (placementType == 2) {
                // The offer is looked up by the current user's id. A null offer leaves the layout
                // untouched.
                OfferView offerView = NativeAdRegistry.getInstance().getOffer(AdTypes.getUser().getUserId());
                if (offerView == null) {
                    return;
                }
                offerView.setListener(listener);
                offerView.setSize(layoutWidth, layoutHeight);
                AdConfig.getInstance().offerShowing = true;
                adView = offerView;
            }

            if (adView != null) {
                // The wrapper has exactly the layout's size, so the scaled native view's
                // translations are measured inside this box.
                FrameLayout contentView = new FrameLayout(SDKAgent.getApplication());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(layoutWidth, layoutHeight);
                contentView.setLayoutParams(params);
                contentView.addView(adView);
                container.addView(contentView);
            }
        } catch (Exception e) {
            AdLog.log(e);
        }
    }
}
