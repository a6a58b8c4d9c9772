/*
 * Names an ad slot by name and type for listener callbacks.
 */
package co.garrivik.oper.model;

/**
 * The slot an ad is requested for.
 */
public class AdData extends AdBase {
    public String name;
    public String type;
}
