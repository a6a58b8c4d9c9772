/*
 * Drives one scripted pass through the SDK on Robolectric: it waits for the background native
 * load, places a native ad and an offer list in the activity's frames and clicks them, opens the
 * self-ad page and an offer wall, posts a push, and checks rewards twice after faking an install.
 * Many steps post work to the paused main looper, so idle() runs before each result is read.
 * Started intents are read back from the shadow application or the shadow activity, depending on
 * which context started them.
 */
package com.example.sampleapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import app.garrivik.ads.NativeAdManager;
import app.garrivik.ads.SelfAdManager;
import app.garrivik.ads.SelfOfferManager;
import app.garrivik.ads.SelfPushManager;
import app.garrivik.ads.TaskAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the sample app on Robolectric's device and prints what each SDK call gave.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleAppRun {

    /**
     * Runs every task queued on the paused main looper, such as the Handler posts NativeAdFactory
     * makes to build its view.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        Application app = activity.getApplication();

        System.out.println("hasNativeAd (starts loading one): " + NativeAdManager.getInstance().hasNativeAd());
        // Polls at most 100 times, 20 ms apart, about two seconds in all: the sleep lets the
        // loader thread download the icon and post, and idle runs that post so the cached view
        // appears.
        for (int i = 0; i < 100 && !NativeAdManager.getInstance().hasNativeAd(); i++) {
            Thread.sleep(20);
            idle();
        }
        System.out.println("hasNativeAd after loading: " + NativeAdManager.getInstance().hasNativeAd());

        NativeAdManager.loadNativeAd(activity.nativeLayout, 1, activity);
        idle();
        ViewGroup adView = (ViewGroup) ((ViewGroup) activity.nativeLayout.getChildAt(0)).getChildAt(0);
        System.out.println("native ad in layout: " + adView.getTag() + ", scale " + adView.getScaleX());
        // A body click calls AdIntentFactory.open on the application context NativeAdFactory built
        // the view with, so the intent shows up on the application's shadow.
        adView.performClick();
        System.out.println("  opened: " + shadowOf(app).getNextStartedActivity().getData());
        // Child 2 is the X control, because NativeAdView adds icon, text and close in that order;
        // the printed count shows what closeNative left in the row.
        adView.getChildAt(2).performClick();
        System.out.println("native ad closed, views left in it: " + adView.getChildCount());

        NativeAdManager.loadNativeAd(activity.offerLayout, 2, activity);
        idle();
        ListView offers = (ListView) ((ViewGroup) activity.offerLayout.getChildAt(0)).getChildAt(0);
        System.out.println("offer view in layout: " + offers.getCount() + " offers");
        // Acts as a tap on row 0, which runs OfferView's item listener and so its store-page open
        // and click report.
        offers.performItemClick(null, 0, 0);
        System.out.println("  opened: " + shadowOf(app).getNextStartedActivity().getData());

        SelfAdManager.getInstance().showSelfAd(activity);
        // showSelfAd is given the activity, so its intent is read from the activity's shadow
        // rather than the application's.
        System.out.println("self-ad page: " + shadowOf(activity).getNextStartedActivity().getStringExtra("ad_type"));
        SelfOfferManager.getInstance().showOffer(activity, 1);
        System.out.println("offer wall of task type 1: " + shadowOf(activity).getNextStartedActivity().getIntExtra("ad_task_type", -1));

        SelfPushManager.getInstance().showPush(activity);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title is read from the notification extras under the platform's content-title key.
        System.out.println("push posted: " + shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));

        // A PackageInfo with only a package name is enough for the shadow package manager to list
        // it among installed packages.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.wordhunt";
        shadowOf(app.getPackageManager()).installPackage(installed);
        System.out.println("reward check after installing Word Hunt:");
        TaskAdManager.checkActiveRewards();
        System.out.println("reward check again (paid once):");
        TaskAdManager.checkActiveRewards();
    }
}
