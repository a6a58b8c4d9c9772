/*
 * Builds one horizontal row for a self ad: an icon, text stretched by weight 1 and an X control. A
 * row click opens the store page and the X runs NativeAdManager's closeNative, and each also tells
 * the event listener. show reports a native show to the stats counter and tells the listener the
 * ad loaded. The listener must be set before any of these, or they reach no one.
 */
package app.garrivik.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.garrivik.oper.model.SelfAdData;

/**
 * One native ad's view, built from a cached self ad: its icon, title and sdesc, and a close control.
 */
public class NativeAdView {
    private final SelfAdData ad;
    private final String adName;
    private final LinearLayout view;
    private AdEventListener eventListener;

    NativeAdView(final Context context, final SelfAdData ad, Bitmap icon, String adName) {
        this.ad = ad;
        this.adName = adName;
        view = new LinearLayout(context);
        // The sample run prints this tag to show the row is the self native view.
        view.setTag("selfNative");
        view.setBackgroundColor(Color.WHITE);
        ImageView iconView = new ImageView(context);
        // A failed icon download gives a null bitmap, leaving the image empty.
        iconView.setImageBitmap(icon);
        view.addView(iconView);
        TextView text = new TextView(context);
        text.setText(ad.title + "\n" + ad.sdesc);
        text.setTextColor(Color.BLACK);
        // Width 0 with weight 1 lets the text take all the room the icon and X leave.
        view.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeNative runs before the listener hears of it; since isReady reads the child
                // count, it turns false once the row is emptied.
                NativeAdManager.getInstance().closeNative();
                if (eventListener != null) {
                    eventListener.onAdClosed(ad);
                }
            }
        });
        view.addView(close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the click even when the ad has no package and nothing opened.
                AdIntentFactory.open(context, ad, AdTypes.NATIVE);
                if (eventListener != null) {
                    eventListener.onAdClicked(ad);
                }
            }
        });
    }

    public ViewGroup getView() {
        return view;
    }

    /**
     * False once closeNative has emptied the view.
     */
    public boolean isReady() {
        return view.getChildCount() > 0;
    }

    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public String getAdName() {
        return adName;
    }

    /**
     * Places the view at x1,y1 in its container, x2-x1 wide and y2-y1 high.
     */
    public void setLayout(int x1, int y1, int x2, int y2) {
        // Example: (10, 20, 310, 220) gives a 300 by 200 view at left 10, top 20; the margins only
        // apply inside a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(x2 - x1, y2 - y1);
        params.leftMargin = x1;
        params.topMargin = y1;
        view.setLayoutParams(params);
    }

    public void show() {
        // Every show counts toward the native limit AdCtrlChecker checks.
        AdStatsReporter.getInstance().reportSelfAd(null, AdTypes.NATIVE, "show", ad);
        if (eventListener != null) {
            eventListener.onAdLoaded(ad);
        }
    }
}
