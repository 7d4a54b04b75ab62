/*
 * Callbacks an INative implementation fires on exposure, click, close, render success or failure,
 * and no-fill.
 */
package com.nornezo.flowssp;

public interface INativeListener {
    public void onADExposure();
    public void onADClicked();
    public void onADClosed();
    public void onRenderSuccess();
    public void onRenderFail();
    public void onNoAD();
}
