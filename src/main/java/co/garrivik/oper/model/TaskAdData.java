/*
 * Records one taken offer with the self ad, its type and the time it was created. hasTaskTime
 * stays true until TASK_TIME milliseconds have passed since then.
 */
package co.garrivik.oper.model;

import java.io.Serializable;

/**
 * An offer the user took. The app has TASK_TIME from then on to be installed.
 */
public class TaskAdData implements Serializable {
    /**
     * Twenty-four hours in milliseconds; the L suffix keeps the product a long.
     */
    public static final long TASK_TIME = 24 * 60 * 60 * 1000L;

    public SelfAdData adData;
    public String type;
    public boolean hasInstall;
    public long time = System.currentTimeMillis();

    public TaskAdData(SelfAdData adData, String type) {
        this.adData = adData;
        this.type = type;
    }

    public boolean hasTaskTime() {
        // The strict less-than means a task exactly TASK_TIME old has already expired, which
        // TaskTest relies on.
        return System.currentTimeMillis() - time < TASK_TIME;
    }
}
