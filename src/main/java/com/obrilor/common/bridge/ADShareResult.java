package com.obrilor.common.bridge;

/**
 * EventBus event: the outcome of a share started from an activity page.
 */
public class ADShareResult {

    private boolean success;

    public ADShareResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
