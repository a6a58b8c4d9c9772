/*
 * Turns a requested ad type and name into an AdData slot once the config's allowed list agrees.
 */
package app.garrivik.ads;

import co.garrivik.oper.model.AdData;

public class AdRepository {
    private static AdRepository instance = new AdRepository();

    public static AdRepository getInstance() {
        return instance;
    }

    /**
     * The slot to request; a native ad with no name takes the native slot. Null when the config
     * does not allow the type.
     */
    public AdData findAd(String type, String name) {
        if (!AdConfig.getInstance().isAllowed(type, name)) {
            return null;
        }
        AdData adData = new AdData();
        adData.type = type;
        // Example: (native, null) gets getNativeAd1Name(), while (self, null) keeps a null name.
        adData.name = name == null && AdTypes.NATIVE.equals(type) ? AdPlacements.getNativeAd1Name() : name;
        return adData;
    }
}
