/*
 * Starts the SDK with this activity, sets itself as the reward listener, copies the stub ad cache
 * over the SDK's cache file and stacks two fixed-size frames that the run later fills with a
 * native ad and an offer list. Every callback only prints a line, so the run's output shows which
 * SDK events fired and in what order.
 */
package com.example.sampleapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.garrivik.ads.AdTypes;
import co.garrivik.oper.AdListener;
import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.TaskActiveListener;
import co.garrivik.oper.model.AdBase;
import co.garrivik.oper.model.SelfAdData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * A sample host app: starts the SDK, puts the stub ad server's answer in place and has two
 * layouts for ads. It prints what the SDK tells it.
 */
public class SampleActivity extends Activity implements AdListener, TaskActiveListener {
    FrameLayout nativeLayout;
    FrameLayout offerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAgent.init(this);
        // Set right after init, so any later reward check finds a listener to pay.
        SDKAgent.activeListener = this;
        try {
            // CACHE_FILE gets its files-folder path only inside SDKAgent.init, so this copy must
            // come after init; the stub is read relative to the run's working directory.
            Files.copy(Paths.get("stubs/ad_cache.json"), new File(AdTypes.CACHE_FILE).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            // A missing stub fails setup outright instead of leaving the SDK with an empty cache.
            throw new RuntimeException(e);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nativeLayout = new FrameLayout(this);
        offerLayout = new FrameLayout(this);
        // Sizes are pixels, 300 wide and 200 high, and the vertical root stacks the two frames.
        root.addView(nativeLayout, new LinearLayout.LayoutParams(300, 200));
        root.addView(offerLayout, new LinearLayout.LayoutParams(300, 200));
        setContentView(root);
    }

    /**
     * Self ads print by title; any other AdBase falls back to toString, and a null ad prints as
     * "null" through String.valueOf.
     */
    private static String name(AdBase ad) {
        return ad instanceof SelfAdData ? ((SelfAdData) ad).title : String.valueOf(ad);
    }

    @Override
    public void adLoadSucceeded(AdBase ad) {
        System.out.println("  listener: adLoadSucceeded " + name(ad));
    }

    @Override
    public void noAdFound(AdBase ad) {
        System.out.println("  listener: noAdFound");
    }

    @Override
    public void adClosed(AdBase ad) {
        System.out.println("  listener: adClosed");
    }

    @Override
    public void adClicked(AdBase ad) {
        System.out.println("  listener: adClicked " + name(ad));
    }

    @Override
    public void onReward(String userId, int coins) {
        System.out.println("  reward: " + coins + " coins for user " + userId);
    }
}
