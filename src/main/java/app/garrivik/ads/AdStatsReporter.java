/*
 * Logs each self-ad and task event as one line and counts show events per type in memory, for
 * AdCtrlChecker to compare with its limits. Counts are not stored, so they start at zero on each
 * process start.
 */
package app.garrivik.ads;

import co.garrivik.oper.model.SelfAdData;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad stats server, an ad service that is not rebuilt here: each report is one
 * AdLog line, and "show" reports are counted per type for AdCtrlChecker.
 */
public class AdStatsReporter {
    private static AdStatsReporter instance = new AdStatsReporter();
    private final Map<String, Integer> shows = new HashMap<>();

    public static AdStatsReporter getInstance() {
        return instance;
    }

    public void reportSelfAd(Object x, String type, String event, SelfAdData ad) {
        report("self", type, event, ad);
    }

    public void reportTask(Object x, String type, String event, SelfAdData ad) {
        report("task", type, event, ad);
    }

    /**
     * Synchronized together with getShowCount, so concurrent reports can't lose an increment.
     */
    private synchronized void report(String kind, String type, String event, SelfAdData ad) {
        AdLog.log(kind + " " + type + " " + event + (ad == null ? "" : " " + ad.pkgname));
        if ("show".equals(event)) {
            // The count keys on type alone, so self-ad and task shows of one type share a single
            // count.
            shows.merge(type, 1, Integer::sum);
        }
    }

    public synchronized int getShowCount(String type) {
        return shows.getOrDefault(type, 0);
    }
}
