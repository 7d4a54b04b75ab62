/*
 * Callback asked to move one item from a position to another.
 */
package com.obrilor.video.widget.dropHelper;

public interface IOnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
