/*
 * Exercises native ad placement into a host layout, as an overlay on the current activity and over
 * another given activity. Each case also checks the listener callbacks and the nativeShowing flag.
 */
package app.garrivik.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class NativeAdTest extends AdTestBase {

    @Test
    public void loadNativeAdPutsScaledAdInLayoutAndReportsLoaded() throws Exception {
        // With style 1 the self native view sits in a frame as wide as the 300-pixel layout and is
        // scaled to 0.8.
        loadNative();
        NativeAdManager.loadNativeAd(layout, 1, listener);
        idle();
        ViewGroup frame = (ViewGroup) layout.getChildAt(0);
        assertEquals(300, frame.getLayoutParams().width);
        View ad = frame.getChildAt(0);
        assertEquals("selfNative", ad.getTag());
        assertEquals(0.8f, ad.getScaleX(), 0.001f);
        assertEquals("loaded Puzzle Garden", events.get(0));
        assertTrue(AdConfig.getInstance().nativeShowing);
    }

    @Test
    public void loadNativeAdAddsNothingWithoutLayoutOrAd() throws Exception {
        // A null layout is ignored; then an empty self list leaves nothing to load, so no view is
        // added and no event fires.
        NativeAdManager.loadNativeAd(null, 1, listener);
        putCache(stub().put("self", new org.json.JSONArray()));
        loadNative();
        assertFalse(NativeAdManager.getInstance().hasNativeAd());
        NativeAdManager.loadNativeAd(layout, 1, listener);
        idle();
        assertEquals(0, layout.getChildCount());
        assertTrue(events.isEmpty());
    }

    @Test
    public void hasNativeAdStartsLoadAndReadyAdIsReported() throws Exception {
        NativeAdManager.getInstance().setAdListener(listener);
        // The first query returns false but starts a load; once it ends the ad is ready and the
        // listener has been told.
        assertFalse(NativeAdManager.getInstance().hasNativeAdUnchecked());
        finishLoading();
        assertTrue(NativeAdManager.getInstance().hasNativeAd());
        assertEquals(Arrays.asList("loaded Puzzle Garden"), events);
    }

    @Test
    public void showNativeOverScreenRestoresHidesAndCloses() throws Exception {
        loadNative();
        NativeAdManager.getInstance().setAdListener(listener);
        // The arguments are two corners: (10, 20) to (110, 70) gives a 100 by 50 ad at margins 10
        // and 20, in a container added as the content's second child.
        NativeAdManager.getInstance().showNative(10, 20, 110, 70);
        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayout container = (RelativeLayout) content.getChildAt(1);
        View ad = container.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(100, params.width);
        assertEquals(50, params.height);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);

        NativeAdManager.getInstance().hideNative();
        assertEquals(View.GONE, ad.getVisibility());
        finishLoading();
        // All-zero bounds after hiding just make the same view visible again.
        NativeAdManager.getInstance().showNative(0, 0, 0, 0);
        assertEquals(View.VISIBLE, ad.getVisibility());

        events.clear();
        // Tapping the ad opens its store page; its third child closes it, removes the container
        // and reports closed with the slot name.
        ad.performClick();
        assertEquals("market://details?id=com.example.puzzlegarden", shadowOf(app).getNextStartedActivity().getDataString());
        ((ViewGroup) ad).getChildAt(2).performClick();
        assertNull(ad.getParent());
        assertEquals(1, content.getChildCount());
        assertFalse(AdConfig.getInstance().nativeShowing);
        assertEquals(Arrays.asList("clicked Puzzle Garden", "closed garrivik_native_1"), events);
    }

    @Test
    public void showNativeInPutsAdOverGivenActivity() throws Exception {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        loadNative();
        // The overlay goes into the given activity's content, and the host's content still holds
        // only its layout.
        NativeAdManager.getInstance().showNativeIn(other, 0, 0, 100, 50);
        ViewGroup content = other.findViewById(android.R.id.content);
        assertEquals("selfNative", ((ViewGroup) content.getChildAt(0)).getChildAt(0).getTag());
        assertSame(other, content.getChildAt(0).getContext());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() - 1);
    }
}
