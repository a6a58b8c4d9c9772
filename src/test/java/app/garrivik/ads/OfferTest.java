/*
 * Covers offer and self-ad lists, shown in a host layout with native style 2 or on WebActivity
 * pages. It checks which taps record a TaskAdData for a later reward and when a page is refused.
 */
package app.garrivik.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import co.garrivik.oper.activity.WebActivity;
import co.garrivik.oper.model.TaskAdData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

public class OfferTest extends AdTestBase {

    /**
     * Checks that the intent targets WebActivity, starts the page and returns the list that is its
     * first content child.
     */
    private ListView openPage(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return (ListView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void offerViewInLayoutKeepsTappedOfferAsTask() throws Exception {
        // Style 2 puts a two-item offer list inside the frame and sets offerShowing.
        NativeAdManager.loadNativeAd(layout, 2, listener);
        idle();
        ListView offers = (ListView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        assertEquals(2, offers.getCount());
        assertTrue(AdConfig.getInstance().offerShowing);
        // Tapping the second offer opens its store page, records an OFFER task and reports the
        // click.
        offers.performItemClick(null, 1, 0);
        assertEquals("market://details?id=com.example.blockcity", shadowOf(app).getNextStartedActivity().getDataString());
        TaskAdData task = (TaskAdData) TaskAdManager.getInstance().taskAdDatas.get(0);
        assertEquals(AdTypes.OFFER, task.type);
        assertEquals("com.example.blockcity", task.adData.pkgname);
        assertEquals(Arrays.asList("clicked Block City"), events);
    }

    @Test
    public void nativeModeOneTakesOfferViewsAway() throws Exception {
        // With nativeMode 1, showing a native overlay empties the frame that held the offer list.
        putConfig("{\"nativeMode\": 1}");
        NativeAdManager.loadNativeAd(layout, 2, listener);
        idle();
        ViewGroup frame = (ViewGroup) layout.getChildAt(0);
        loadNative();
        NativeAdManager.getInstance().showNative(0, 0, 100, 50);
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void selfAdPageListsSelfAdsAndTapOpensAd() throws Exception {
        assertTrue(SelfAdManager.getInstance().hasMoreSelfAds());
        SelfAdManager.getInstance().showSelfAd(activity);
        ListView ads = openPage(shadowOf(app).getNextStartedActivity());
        assertEquals(2, ads.getCount());
        // Self ads open the store but, unlike offers, record no task.
        ads.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.example.puzzlegarden", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(TaskAdManager.getInstance().taskAdDatas.isEmpty());
    }

    @Test
    public void offerWallShowsOffersOfTaskTypeAndKeepsTask() throws Exception {
        // The wall for task type 1 lists only that type's one offer, and a tap records it as a
        // task.
        SelfOfferManager.getInstance().showOffer(activity, 1);
        ListView offers = openPage(shadowOf(app).getNextStartedActivity());
        assertEquals(1, offers.getCount());
        offers.performItemClick(null, 0, 0);
        assertEquals("com.example.skychess", ((TaskAdData) TaskAdManager.getInstance().taskAdDatas.get(0)).adData.pkgname);
    }

    @Test
    public void pagesAreRefusedWithoutAdsOrPermission() throws Exception {
        JSONObject cache = stub();
        // Without type-1 offers, hasOffer stays true through the other types, but the type-1 wall
        // is not started.
        cache.getJSONObject("offers").remove("1");
        putCache(cache);
        assertTrue(SelfOfferManager.getInstance().hasOffer());
        assertFalse(SelfOfferManager.getInstance().hasOfferFor(1));
        SelfOfferManager.getInstance().showOffer(activity, 1);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Allowing only offer turns self ads off.
        putConfig("{\"allowed\": [\"offer\"]}");
        assertFalse(SelfAdManager.getInstance().hasMoreSelfAds());
        assertTrue(SelfOfferManager.getInstance().hasOffer());

        // With the cache file deleted, neither self ads nor offers remain.
        new File(AdTypes.CACHE_FILE).delete();
        assertFalse(SelfAdManager.getInstance().hasMoreSelfAds());
        assertFalse(SelfOfferManager.getInstance().hasOffer());
    }
}
