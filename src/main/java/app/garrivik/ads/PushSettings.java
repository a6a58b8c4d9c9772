/*
 * One shared value, rule, which AdDataCache overwrites from the config on every read, 0 when
 * absent.
 */
package app.garrivik.ads;

/**
 * rule picks sound and vibration for a push (see SelfPushManager); set from the ad cache's config.
 */
public class PushSettings {
    private static PushSettings instance = new PushSettings();
    public int rule;

    public static PushSettings getInstance() {
        return instance;
    }
}
