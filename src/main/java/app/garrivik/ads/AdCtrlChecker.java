/*
 * Decides whether a type has used up the shows its ctrl limit grants.
 */
package app.garrivik.ads;

import org.json.JSONObject;

public class AdCtrlChecker {

    /**
     * True once the shows of type reach the limit ctrl gives it; a type ctrl does not name has no
     * limit.
     */
    public static boolean isCtrlDone(JSONObject ctrl, String type, String name, Object x) {
        // Example: with {"self": 3}, three counted self shows give true; ctrl must be non-null
        // here.
        return ctrl.has(type) && AdStatsReporter.getInstance().getShowCount(type) >= ctrl.optInt(type);
    }
}
