/*
 * Callbacks a view holder gets when a drag starts and ends.
 */
package com.obrilor.video.widget.dropHelper;

public interface IOnDragVHListener {
    void onItemSelected();

    void onItemFinish();
}
