/*
 * Two process-wide values that hold true and 1 until a cache read replaces them.
 */
package app.garrivik.ads;

/**
 * Set from the config part of the ad cache file each time AdDataCache reads it.
 */
public class SdkConstants {
    public static boolean enabled = true;
    /** Coins the host pays for each coin an offer gives. */
    public static int exchange = 1;
}
