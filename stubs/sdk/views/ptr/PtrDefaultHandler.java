// Stand-in for ultra-pull-to-refresh (renamed views.ptr), written from this app's callers.
package views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** True when the content is scrolled to its top, so a pull moves the header. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
