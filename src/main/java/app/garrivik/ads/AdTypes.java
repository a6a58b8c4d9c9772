/*
 * Holds the SDK's ad type names, the cache file path and the set of installed packages, plus
 * helpers to download an icon and to get this install's user id. getUser rebuilds
 * installedPackages from the PackageManager, so the set is only as fresh as the last getUser call.
 */
package app.garrivik.ads;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.garrivik.oper.SDKAgent;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AdTypes {
    public static final String NATIVE = "native";
    public static final String SELF = "self";
    public static final String OFFER = "offer";
    public static final String PUSH = "push";
    /** The ad server's last answer; SDKAgent.init points it into the app's files folder. */
    public static String CACHE_FILE = "";
    /**
     * getUser swaps in a whole new set rather than editing this one.
     */
    public static Set<String> installedPackages = new HashSet<>();
    private static AdTypes instance = new AdTypes();

    public static AdTypes getInstance() {
        return instance;
    }

    /**
     * Refreshes installedPackages from the PackageManager.
     */
    public static User getUser() {
        Set<String> packages = new HashSet<>();
        // Flag 0 asks for each package's basic info only.
        for (PackageInfo info : SDKAgent.getApplication().getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        installedPackages = packages;
        return new User();
    }

    /**
     * The image at url, or null when it can't be read.
     */
    public Bitmap loadBitmap(String url) {
        // A blocking network read, so it belongs off the main thread, as in NativeAdFactory's
        // loader thread.
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream itself returns null for data it can't decode.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            AdLog.log("load bitmap error " + url, e);
            return null;
        }
    }

    public static class User {

        /**
         * Made once for this install and kept in AdStorage.
         */
        public String getUserId() {
            // A missing or unreadable storage file reads as null here, which makes a new id and
            // stores it.
            String userId = (String) AdStorage.getInstance().get("userId");
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                AdStorage.getInstance().put("userId", userId);
            }
            return userId;
        }
    }
}
