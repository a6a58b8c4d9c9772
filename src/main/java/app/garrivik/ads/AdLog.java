/*
 * Sends SDK messages to logcat under one tag: plain and name-and-type lines as debug, anything
 * with a throwable as error.
 */
package app.garrivik.ads;

import android.util.Log;

public class AdLog {
    private static final String TAG = "GarrivikAds";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String name, String type, String msg) {
        Log.d(TAG, name + " [" + type + "] " + msg);
    }

    public static void log(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void log(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
