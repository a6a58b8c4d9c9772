/*
 * Finds a native ad in AdRepository, builds its view through NativeAdFactory and routes the view's
 * events to a NativeAdCallback. The two show methods place the view in a transparent full-size
 * overlay on the activity's content root. prepareNativeAd instead returns the view for
 * NativeLoadTask to embed in a caller's layout. The manager shares state across calls: the chosen
 * adData, the current view, the listener and a static overlay container. Each show or prepare
 * calls removeNativeViews first, which detaches the previous overlay and the view's old parent
 * before anything new is attached. hasNativeAd gates showing, and it asks the factory to refresh
 * its cache when nothing is cached.
 */
package app.garrivik.ads;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.model.AdData;
import co.garrivik.oper.utils.AdSize;
import co.garrivik.oper.view.ViewHelper;

public class NativeAdManager {
    /**
     * Created eagerly, so every caller shares one manager and its state.
     */
    private static NativeAdManager instance = new NativeAdManager();
    /**
     * The ad most recently taken from the repository. Its name is overwritten with the view's ad
     * name, and NativeAdCallback passes it on when the ad closes.
     */
    AdData adData;
    private NativeAdView nativeAdView;
    AdListener listener;
    /**
     * The overlay currently attached to a content root, or null when none is attached. It is
     * static, so removeNativeViews can find it from any show call.
     */
    private static RelativeLayout nativeContainer = null;
    /**
     * Bound to this manager, so events from every view it creates reach the same listener field.
     */
    private AdEventListener adCallback = new NativeAdCallback(this);

    public static NativeAdManager getInstance() {
        return instance;
    }

    /**
     * Does nothing for a null layout or when SDKAgent reports no native ad for placementType.
     */
    public static void loadNativeAd(final ViewGroup layout, final int placementType, final AdListener l) {
        if (layout == null) {
            return;
        }

        if (!SDKAgent.hasNative(placementType)) {
            return;
        }

        // wait for layout finish in UI thread
        layout.post(new NativeLoadTask(layout, placementType, l));
    }


    /**
     * Replaces the single listener that NativeAdCallback reads for all native events, including
     * those of views already showing.
     */
    public void setAdListener(AdListener l) {
        this.listener = l;
    }

    /**
     * Uses SDKAgent's current activity as the host. Nothing happens without an activity or while
     * hasNativeAd is false, and that check also applies to the restore case.
     */
    public void showNative(int x1, int y1, int x2, int y2) {
        if (SDKAgent.getCurrentActivity() == null || !hasNativeAd()) {
            return;
        }

        // All four coordinates zero re-shows the existing view, for example after hideNative,
        // without fetching a new ad or touching the overlay.
        if (x1 == 0 && y1 == 0 && x2 == 0 && y2 == 0) {
            // restore
            if (nativeAdView != null && nativeAdView.getView() != null) {
                nativeAdView.getView().setVisibility(View.VISIBLE);
            }
            return;
        }

        adData = AdRepository.getInstance().findAd(AdTypes.NATIVE, null);
        if (adData == null) {
            return;
        }
        // A null or unready view aborts before any existing overlay is removed, so the previous ad
        // stays on screen.
        nativeAdView = NativeAdFactory.create(adData.name);
        if (nativeAdView == null || !nativeAdView.isReady()) {
            return;
        }

        // set event listener
        nativeAdView.setEventListener(adCallback);

        if (adData != null) {
            // The name reported by the view replaces the repository name, so the log below and the
            // later adClosed both see it.
            adData.name = nativeAdView.getAdName();
            AdLog.log(adData.name, adData.type, "native show");
        } else {
            AdLog.log("native show");
        }

        // show
        if (AdConfig.getInstance().nativeMode == 1) {
            // When nativeMode is 1, registry entries are cleared before this ad is shown.
            NativeAdRegistry.getInstance().clear(null);
        }

        // Must run before adView is added below: Android's addView rejects a child that still has
        // a parent. It also detaches the old overlay so two containers never stack.
        removeNativeViews();

        View adView = nativeAdView.getView();
        ViewGroup root = SDKAgent.getCurrentActivity().findViewById(android.R.id.content);
        nativeContainer = new RelativeLayout(SDKAgent.getCurrentActivity());
        // The container covers the content area and stays fully transparent.
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeContainer.setBackgroundColor(Color.TRANSPARENT);
        root.addView(nativeContainer, rootParams);

        // Bottom gravity anchors the ad in the overlay before setLayout applies the requested box.
        nativeContainer.setGravity(Gravity.BOTTOM);
        nativeContainer.addView(adView);

        nativeAdView.setLayout(x1, y1, x2, y2);
        nativeAdView.getView().setVisibility(View.VISIBLE);
        // Cleared again by closeNative.
        AdConfig.getInstance().nativeShowing = true;

        // The cached ad has just been consumed, so the factory is asked to fill its cache for the
        // next show.
        NativeAdManager.getInstance().refreshNativeCache();


    }

    /**
     * Same flow as showNative, but with an explicit activity and no all-zero restore case. It also
     * stops if the activity has no content root.
     */
    public void showNativeIn(Activity activity, int x1, int y1, int x2, int y2) {
        if (activity == null || !hasNativeAd()) {
            return;
        }

        adData = AdRepository.getInstance().findAd(AdTypes.NATIVE, null);
        if (adData == null) {
            return;
        }
        nativeAdView = NativeAdFactory.create(adData.name);
        if (nativeAdView == null || !nativeAdView.isReady()) {
            return;
        }

        // set event listener
        nativeAdView.setEventListener(adCallback);

        if (adData != null) {
            adData.name = nativeAdView.getAdName();
            AdLog.log(adData.name, adData.type, "native show");
        } else {
            AdLog.log("native show");
        }

        // show
        if (AdConfig.getInstance().nativeMode == 1) {
            NativeAdRegistry.getInstance().clear(null);
        }

        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) {
            // Returning here leaves any earlier overlay in place, because removal only happens
            // after the root is known.
            return;
        }

        removeNativeViews();

        View adView = nativeAdView.getView();
        nativeContainer = new RelativeLayout(activity);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeContainer.setBackgroundColor(Color.TRANSPARENT);
        root.addView(nativeContainer, rootParams);
        nativeContainer.setGravity(Gravity.BOTTOM);
        nativeContainer.addView(adView);

        nativeAdView.setLayout(x1, y1, x2, y2);
        nativeAdView.getView().setVisibility(View.VISIBLE);
        AdConfig.getInstance().nativeShowing = true;

        NativeAdManager.getInstance().refreshNativeCache();


    }

    /**
     * Unlike hasNativeAd, this skips the SdkConstants.enabled check. Returns null when ad control
     * is done, no ad is found or the view is not ready. On success the view is detached from any
     * earlier overlay, and the caller still has to show, size and attach it.
     */
    public NativeAdView prepareNativeAd() {
        if (AdConfig.getInstance().getAdCtrl() != null && AdCtrlChecker.isCtrlDone(AdConfig.getInstance().getAdCtrl(), AdTypes.NATIVE, null, null)) {
            return null;
        }

        adData = AdRepository.getInstance().findAd(AdTypes.NATIVE, null);
        if (adData == null) {
            return null;
        }
        nativeAdView = NativeAdFactory.create(adData.name);
        if (nativeAdView == null || !nativeAdView.isReady()) {
            return null;
        }
        // set event listener
        nativeAdView.setEventListener(adCallback);

        removeNativeViews();
        return nativeAdView;
    }

    /**
     * Forces the view to a 320x250 dp card, then scales it uniformly to fit inside width x height
     * and centers it. Example at density 2: the card is 640x500 (ratio 1.28) and the target is
     * 1080x600 (ratio 1.8). Since 1.28 < 1.8, scale = 600/500 = 1.2. translateX = (640-1080)/2 =
     * -220 and translateY = (500-600)/2 = -50, so the view shifts by +220 and +50.
     */
    public void scaleNativeView(View nativeView, int width, int height) {
        int layoutWidth = (int) (320 * AdSize.getDensity());
        int layoutHeight = (int) (250 * AdSize.getDensity());
        // Only an existing LayoutParams object is edited. A view without params keeps its size.
        if (nativeView.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = nativeView.getLayoutParams();
            layoutParams.width = layoutWidth;
            layoutParams.height = layoutHeight;
        }

        float scale;
        float layoutRatio = layoutWidth * 1.0f / (layoutHeight * 1.0f);
        float targetRatio = width * 1.0f / (height * 1.0f);
        // A wider target means height is the limiting side, so scaling by height keeps the scaled
        // card inside the target box. Otherwise width limits it.
        if (layoutRatio < targetRatio) {
            scale = height * 1.0f / layoutHeight;
        } else {
            scale = width * 1.0f / layoutWidth;
        }
        float translateY = (layoutHeight - height) / 2;
        float translateX = (layoutWidth - width) / 2;
        ViewHelper.setScaleX(nativeView, scale);
        ViewHelper.setScaleY(nativeView, scale);
        // The translations are negated so the card's midpoint moves from half its own size to half
        // the target size.
        ViewHelper.setTranslationX(nativeView, -translateX);
        ViewHelper.setTranslationY(nativeView, -translateY);
        ViewHelper.setRotation(nativeView, 0);

        NativeAdManager.getInstance().refreshNativeCache();
    }

    public void refreshNativeCache() {
        NativeAdFactory.refresh();
    }

    /**
     * Only hides the view. The container and view stay attached, so showNative(0,0,0,0) can bring
     * the same ad back.
     */
    public void hideNative() {
        try {
            if (nativeAdView != null) {
                ViewGroup view = nativeAdView.getView();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            AdLog.log(e);
        }
    }

    /**
     * Exceptions in the view cleanup are logged. After that, the overlay is always removed and
     * nativeShowing is always cleared.
     */
    public void closeNative() {
        try {
            if (nativeAdView != null) {
                if (AdConfig.getInstance().nativeMode == 1) {
                    NativeAdRegistry.getInstance().removeView(null, 0);
                }

                ViewGroup view = nativeAdView.getView();
                if (view != null) {
                    // The tag is cast to String. A non-String tag throws a ClassCastException,
                    // which is caught below.
                    String adType = (String) view.getTag();
                    if (!TextUtils.isEmpty(adType) && "selfNative".equals(adType)) {
                        view.removeAllViews();
                    }
                }
            }
        } catch (Exception e) {
            AdLog.log(e);
        }

        removeNativeViews();
        AdConfig.getInstance().nativeShowing = false;
    }

    /**
     * Empties the container and detaches it from the content root, detaches the ad view's parent
     * card from its own parent, then removes the ad view from the card. Returns early if the ad view
     * has no parent.
     */
    private void removeNativeViews() {
        if (nativeContainer != null) {
            nativeContainer.removeAllViews();
            if (nativeContainer.getParent() != null) {
                ((ViewGroup) nativeContainer.getParent()).removeView(nativeContainer);
            }
            // Cleared so the next call does not try to detach a container that is already gone.
            nativeContainer = null;
        }
        if (nativeAdView != null && nativeAdView.getView() != null) {
            ViewGroup adView = nativeAdView.getView();
            if (adView.getParent() == null) {
                return;
            }
            ViewGroup cardView = (ViewGroup) adView.getParent();
            if (cardView != null && cardView.getParent() != null) {
                ViewGroup root = (ViewGroup) cardView.getParent();
                root.removeView(cardView);
            }
            if (cardView != null) {
                cardView.removeView(adView);
            }
        }
    }


    /**
     * Returns false when the SDK is disabled, ad control is done, nothing is cached or an
     * exception occurs. A miss triggers a cache refresh, so a later call may succeed.
     */
    public boolean hasNativeAd() {
        boolean hasNativeAd = false;
        try {
            if (!SdkConstants.enabled) {
                return hasNativeAd;
            }

            if (AdConfig.getInstance().getAdCtrl() != null && AdCtrlChecker.isCtrlDone(AdConfig.getInstance().getAdCtrl(), AdTypes.NATIVE, null, null)) {
                return hasNativeAd;
            }
            hasNativeAd = NativeAdFactory.hasCached();
            if (!hasNativeAd) {
                refreshNativeCache();
            }
        } catch (Exception e) {
            AdLog.log("hasNative error", e);
        }
        return hasNativeAd;
    }

    /**
     * Same as hasNativeAd except that it ignores SdkConstants.enabled.
     */
    public boolean hasNativeAdUnchecked() {
        boolean hasNativeAd = false;
        try {
            if (AdConfig.getInstance().getAdCtrl() != null && AdCtrlChecker.isCtrlDone(AdConfig.getInstance().getAdCtrl(), AdTypes.NATIVE, null, null)) {
                return hasNativeAd;
            }
            hasNativeAd = NativeAdFactory.hasCached();
            if (!hasNativeAd) {
                refreshNativeCache();
            }
        } catch (Exception e) {
            AdLog.log("hasNative error", e);
        }
        return hasNativeAd;
    }

}
