/*
 * Builds and starts the store-page intent for a self ad; context and type don't shape the intent.
 */
package app.garrivik.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import co.garrivik.oper.model.SelfAdData;

public class AdIntentFactory {

    /**
     * Opens the store page of the ad's app; null when the ad names no package.
     */
    public static Intent createIntent(Context context, SelfAdData ad, String type) {
        if (ad == null || TextUtils.isEmpty(ad.pkgname)) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.pkgname));
    }

    /**
     * Opens the ad's store page in a new task; false when the ad names no package.
     */
    public static boolean open(Context context, SelfAdData ad, String type) {
        Intent intent = createIntent(context, ad, type);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets the start work from an application context, which is the context
        // NativeAdView's clicks use.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
