// Stand-in for ultra-pull-to-refresh (renamed views.ptr), written from this app's callers.
package views.ptr;

import android.view.View;

public interface PtrHandler {
    /** Asked before a downward pull moves the header. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
