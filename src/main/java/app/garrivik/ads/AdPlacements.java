/*
 * Supplies the placement names used to request ads. Some names are fixed strings. Others append a
 * suffix drawn from a fresh Random on every call, so repeated calls can return different names.
 * The ByTypeName methods pick one of those names from AdConfig's adStyle and return null for any
 * style they do not list, so callers must handle a missing name.
 */
package app.garrivik.ads;

import java.util.Random;

public class AdPlacements {

    /**
     * nextInt(3) yields 0..2, so +1 picks garrivik_triangle_1, _2 or _3 with equal chance.
     */
    public static String getTriangleAdName() {
        return "garrivik_triangle_"+(new Random().nextInt(3)+1);
    }

    /**
     * Same scheme as the triangle name: nextInt(3)+1 gives a suffix of 1, 2 or 3, each equally
     * likely.
     */
    public static String getButtonCloseAdName() {
        return "garrivik_button_close_"+(new Random().nextInt(3)+1);
    }

    public static String getNativeAd2Name() {
        return "garrivik_native_2";
    }

    /**
     * nextInt(2)+1 yields 1 or 2, so this never returns the _3 portrait name, which has its own
     * fixed getter.
     */
    public static String getPortraitInterstitialRandom2Name() {
        return "garrivik_interstitial_p_i_"+(new Random().nextInt(2)+1);
    }

    public static String getPortraitInterstitial3Name() {
        return "garrivik_interstitial_p_i_3";
    }

    /**
     * Suffix 1..3, so this can also return the name that getPortraitInterstitial3Name returns.
     */
    public static String getPortraitInterstitialRandom3Name() {
        return "garrivik_interstitial_p_i_"+(new Random().nextInt(3)+1);
    }

    public static String getPortraitInterstitial4Name() {
        return "garrivik_interstitial_p_i_4";
    }

    public static String getPortraitInterstitial4AltName() {
        return "garrivik_interstitial_p_i_4";
    }

    /**
     * nextInt(2)+1 gives the landscape suffix _1 or _2.
     */
    public static String getLandscapeInterstitialRandom2Name() {
        return "garrivik_interstitial_l_i_"+(new Random().nextInt(2)+1);
    }
    public static String getLandscapeInterstitial3Name() {
        return "garrivik_interstitial_l_i_3";
    }

    public static String getLandscapeInterstitial4Name() {
        return "garrivik_interstitial_l_i_4";
    }

    /**
     * Suffix 1..3, drawn the same way as the portrait version.
     */
    public static String getLandscapeInterstitialRandom3Name() {
        return "garrivik_interstitial_l_i_" + (new Random().nextInt(3)+1);
    }

    public static String getLandscapeInterstitial4AltName() {
        return "garrivik_interstitial_l_i_4";
    }

    /**
     * Styles 0 and 1 both draw one of three portrait names, style 2 always gives _3, and style 3
     * draws _1 or _2. For example, adStyle 2 returns "garrivik_interstitial_p_i_3". Any other
     * adStyle leaves adName null.
     */
    public static String getPortraitInterstitialByTypeName() {
        String adName = null;
        switch (AdConfig.getInstance().adStyle) {
            case 0:
                adName = getPortraitInterstitialRandom3Name();
                break;
            case 1:
                adName = getPortraitInterstitialRandom3Name();
                break;
            case 2:
                adName = getPortraitInterstitial3Name();
                break;
            case 3:
                adName = getPortraitInterstitialRandom2Name();
                break;
        }
        return adName;
    }

    /**
     * Only adStyle 0 yields a name, the fixed _4 portrait one. Every other style returns null.
     */
    public static String getPortraitInterstitial4ByTypeName() {
        String adName = null;
        switch (AdConfig.getInstance().adStyle) {
            case 0:
                adName = getPortraitInterstitial4Name();
                break;
        }
        return adName;
    }

    /**
     * Same mapping as the portrait chooser, using the landscape names.
     */
    public static String getLandscapeInterstitialByTypeName() {
        String adName = null;
        switch (AdConfig.getInstance().adStyle) {
            case 0:
                adName = getLandscapeInterstitialRandom3Name();
                break;
            case 1:
                adName = getLandscapeInterstitialRandom3Name();
                break;
            case 2:
                adName = getLandscapeInterstitial3Name();
                break;
            case 3:
                adName = getLandscapeInterstitialRandom2Name();
                break;
        }
        return adName;
    }

    /**
     * Only adStyle 0 returns the landscape _4 name. Other styles return null.
     */
    public static String getLandscapeInterstitial4ByTypeName() {
        String adName = null;
        switch (AdConfig.getInstance().adStyle) {
            case 0:
                adName = getLandscapeInterstitial4Name();
                break;
        }
        return adName;
    }

    public static String getBannerName() {
        return "garrivik_banner_1";
    }

    public static String getNativeAd1Name() {
        return "garrivik_native_1";
    }

    public static String getNoImageInterstitialName() {
        return "garrivik_interstitial_no_image";
    }

    public static String getPortraitFacebookInterstitialName() {
        return "garrivik_interstitial_p_fb_2";
    }

    public static String getLandscapeFacebookInterstitialName() {
        return "garrivik_interstitial_l_fb";
    }

    public static String getFacebookBannerName() {
        return "garrivik_banner_fb";
    }

    public static String getExitNoAdName() {
        return "garrivik_exit_noad_1";
    }

    public static String getExitLandscapePortraitName() {
        return "garrivik_exit_l_p_1";
    }

    public static String getExitName() {
        return "garrivik_exit_1";
    }
}
