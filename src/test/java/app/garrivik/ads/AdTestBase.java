/*
 * Builds a fresh Robolectric activity for each test, whose content is a 300 by 200 FrameLayout,
 * and runs SDKAgent.init on it. It then resets the static reward listener, stats reporter, native
 * factory, listener, registry and task list, and writes the stub cache without config. The shared
 * listener turns every callback into a string in events, so tests compare plain lists. putCache
 * and putConfig rewrite the cache file mid-test. After each test, finishLoading polls until any
 * native load has ended.
 */
package app.garrivik.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.model.AdBase;
import co.garrivik.oper.model.AdData;
import co.garrivik.oper.model.SelfAdData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * A host activity started with SDKAgent.init and the stub ad cache; the SDK's singletons are
 * reset, since Robolectric keeps static state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    Activity activity;
    Application app;
    FrameLayout layout;
    final List<String> events = new ArrayList<>();
    final AdListener listener = new AdListener() {
        public void adLoadSucceeded(AdBase ad) {
            events.add("loaded " + name(ad));
        }

        public void noAdFound(AdBase ad) {
            events.add("none");
        }

        public void adClosed(AdBase ad) {
            events.add("closed " + name(ad));
        }

        public void adClicked(AdBase ad) {
            events.add("clicked " + name(ad));
        }
    };

    static String name(AdBase ad) {
        // Self ads report their title and slot ads their name; any other AdBase subclass fails the
        // cast.
        return ad instanceof SelfAdData ? ((SelfAdData) ad).title : ((AdData) ad).name;
    }

    /**
     * Writes a static field by reflection even when it is private, so a singleton can be swapped
     * for a fresh one.
     */
    static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so posted views and callbacks exist before a
        // test asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startHost() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        layout = new FrameLayout(activity);
        activity.setContentView(layout, new FrameLayout.LayoutParams(300, 200));
        SDKAgent.init(activity);
        // All of these are static, so without resetting them a reward listener, show counts, a
        // cached ad or tasks would carry over from the previous test.
        SDKAgent.activeListener = null;
        setStatic(AdStatsReporter.class, "instance", new AdStatsReporter());
        setStatic(NativeAdFactory.class, "cached", null);
        NativeAdManager.getInstance().setAdListener(null);
        NativeAdRegistry.getInstance().clear(null);
        TaskAdManager.getInstance().taskAdDatas = new ArrayList();
        // Written last, so every test starts from the stub cache with no config.
        putCache(stub());
    }

    /** Lets a native ad load that a test started finish before the next test. */
    @After
    public void finishLoading() throws Exception {
        Field loading = NativeAdFactory.class.getDeclaredField("loading");
        loading.setAccessible(true);
        // Polls at most 300 times at 10 ms, about three seconds, running main-looper tasks each
        // turn; it returns at once if nothing is loading.
        for (int i = 0; i < 300 && loading.getBoolean(null); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static JSONObject stub() throws Exception {
        JSONObject cache = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/ad_cache.json"))));
        // Dropping config makes every setting fall back to its default unless a test adds one
        // through putConfig.
        cache.remove("config");
        return cache;
    }

    /** Puts the ad server's answer in place; the SDK reads it through AdDataCache. */
    static void putCache(JSONObject cache) throws Exception {
        Files.write(new File(AdTypes.CACHE_FILE).toPath(), cache.toString().getBytes());
        AdDataCache.getInstance();
    }

    static void putConfig(String config) throws Exception {
        // The string must be valid JSON, and it replaces any earlier config because stub() starts
        // without one.
        putCache(stub().put("config", new JSONObject(config)));
    }

    void loadNative() throws Exception {
        // Starts a refresh, then blocks until the factory's loading flag clears, so an ad is ready
        // when the test goes on.
        NativeAdFactory.refresh();
        finishLoading();
    }

    void install(String pkgname) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkgname;
        // Registers the package with Robolectric's shadow package manager, so installed-app checks
        // see it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
