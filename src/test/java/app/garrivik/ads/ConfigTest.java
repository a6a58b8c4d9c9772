/*
 * Checks that the config in the cache steers slot names, default values, per-type show limits and
 * the global enabled switch. Each putConfig rewrites the cache, so later assertions in the same
 * test see the new values.
 */
package app.garrivik.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import co.garrivik.oper.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConfigTest extends AdTestBase {

    @Test
    public void slotNamesFollowAdStyle() throws Exception {
        // adStyle 2 selects the _3 interstitials and no 4 variant, adStyle 3 picks slot 1 or 2,
        // and adStyle 5 gives no interstitials at all.
        putConfig("{\"adStyle\": 2}");
        assertEquals("garrivik_interstitial_p_i_3", AdPlacements.getPortraitInterstitialByTypeName());
        assertEquals("garrivik_interstitial_l_i_3", AdPlacements.getLandscapeInterstitialByTypeName());
        assertNull(AdPlacements.getPortraitInterstitial4ByTypeName());

        putConfig("{\"adStyle\": 3}");
        assertTrue(AdPlacements.getPortraitInterstitialByTypeName().matches("garrivik_interstitial_p_i_[12]"));

        putConfig("{\"adStyle\": 5}");
        assertNull(AdPlacements.getPortraitInterstitialByTypeName());
        assertNull(AdPlacements.getLandscapeInterstitialByTypeName());

        // With no adStyle, the landscape _4 slot is named and the triangle slot is one of three.
        putConfig("{}");
        assertEquals("garrivik_interstitial_l_i_4", AdPlacements.getLandscapeInterstitial4ByTypeName());
        assertTrue(AdPlacements.getTriangleAdName().matches("garrivik_triangle_[123]"));
    }

    @Test
    public void configFromCacheAndDefaultsWithout() throws Exception {
        // An allowed list holding only self turns offers off, and no native slot is found.
        putConfig("{\"adStyle\": 1, \"nativeMode\": 1, \"rule\": 2, \"enabled\": false, \"exchange\": 4, \"allowed\": [\"self\"]}");
        assertEquals(1, AdConfig.getInstance().adStyle);
        assertEquals(1, AdConfig.getInstance().nativeMode);
        assertEquals(2, PushSettings.getInstance().rule);
        assertFalse(SdkConstants.enabled);
        assertEquals(4, SdkConstants.exchange);
        assertFalse(AdConfig.getInstance().isAllowed(AdTypes.OFFER, null));
        assertNull(AdRepository.getInstance().findAd(AdTypes.NATIVE, null));

        // The stub without config restores the defaults: style, mode and rule 0, enabled true,
        // exchange 1, no ctrl map and the first native slot.
        putCache(stub());
        assertEquals(0, AdConfig.getInstance().adStyle);
        assertEquals(0, AdConfig.getInstance().nativeMode);
        assertEquals(0, PushSettings.getInstance().rule);
        assertTrue(SdkConstants.enabled);
        assertEquals(1, SdkConstants.exchange);
        assertTrue(AdConfig.getInstance().isAllowed(AdTypes.PUSH, null));
        assertNull(AdConfig.getInstance().getAdCtrl());
        assertEquals("garrivik_native_1", AdRepository.getInstance().findAd(AdTypes.NATIVE, null).name);
    }

    @Test
    public void showLimitStopsTypeOnceReached() throws Exception {
        // A ctrl limit of one self show is used up once the page opens, while offers stay
        // available.
        putConfig("{\"ctrl\": {\"self\": 1}}");
        SelfAdManager.getInstance().showSelfAd(activity);
        // Starts the page that the show requested, as the host would.
        Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertFalse(SelfAdManager.getInstance().hasMoreSelfAds());
        SelfAdManager.getInstance().showSelfAd(activity);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(SelfOfferManager.getInstance().hasOffer());
    }

    @Test
    public void disabledSdkStopsAllButUncheckedNative() throws Exception {
        // With the ad loaded before disabling, the checked query follows enabled but the unchecked
        // one still sees the ad.
        loadNative();
        putConfig("{\"enabled\": false}");
        assertFalse(NativeAdManager.getInstance().hasNativeAd());
        assertFalse(SelfAdManager.getInstance().hasMoreSelfAds());
        assertFalse(SelfOfferManager.getInstance().hasOfferFor(0));
        assertTrue(NativeAdManager.getInstance().hasNativeAdUnchecked());
    }
}
