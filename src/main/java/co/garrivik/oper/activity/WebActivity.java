/*
 * Shows a full-screen OfferView chosen by the ad_type extra and reports one show of that type with
 * no ad attached.
 */
package co.garrivik.oper.activity;

import android.app.Activity;
import android.os.Bundle;

import app.garrivik.ads.AdDataCache;
import app.garrivik.ads.AdStatsReporter;
import app.garrivik.ads.AdTypes;
import app.garrivik.ads.OfferView;
import co.garrivik.oper.model.SelfAdData;

import java.util.List;

/**
 * The self-ad page (extra "ad_type" SELF) or the offer wall ("ad_type" OFFER with the
 * "ad_task_type" of its offers).
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("ad_type");
        // Only OFFER reads offers, using task type 0 when ad_task_type is missing; any other or
        // absent type gets the self ads.
        List<SelfAdData> ads = AdTypes.OFFER.equals(type)
                ? AdDataCache.getInstance().getOfferList(getIntent().getIntExtra("ad_task_type", 0))
                : AdDataCache.getInstance().getSelfAdList();
        setContentView(new OfferView(this, ads, type));
        // This show counts toward the ctrl limit of the page's type; a missing ad_type counts
        // under a null key.
        AdStatsReporter.getInstance().reportSelfAd(null, type, "show", null);
    }
}
