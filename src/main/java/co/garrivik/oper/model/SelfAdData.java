/*
 * Holds one self-promoted app's display text, icon fields, package name and the coins paid when it
 * is installed as an offer.
 */
package co.garrivik.oper.model;

/**
 * One self-promoted app from the ad cache. coins is what installing it pays as an offer.
 */
public class SelfAdData extends AdBase {
    public String title;
    public String sdesc;
    public String iconurl;
    public String icon;
    public String res;
    public String pkgname;
    public int coins;

    public String getPkgname() {
        return pkgname;
    }
}
