/*
 * Returns the screen density from the system display metrics, not an activity's.
 */
package co.garrivik.oper.utils;

import android.content.res.Resources;

public class AdSize {

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
