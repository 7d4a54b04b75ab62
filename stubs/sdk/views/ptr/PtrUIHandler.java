// Stand-in for ultra-pull-to-refresh (renamed views.ptr), written from this app's callers.
package views.ptr;

import views.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {
    /** The header is back at the top and the frame idle again. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull starts from the idle state. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
