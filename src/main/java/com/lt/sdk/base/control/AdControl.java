package com.lt.sdk.base.control;

/**
 * Ad control of the lt layer. It holds whether the user came as natural flow (no ad channel
 * attributed the install).
 */
public class AdControl {
    public static AdControl instance;
    /**
     * False until setNaturalFlow is called.
     */
    public boolean naturalFlow = false;

    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    public void setNaturalFlow(boolean naturalFlow) {
        this.naturalFlow = naturalFlow;
    }
}
