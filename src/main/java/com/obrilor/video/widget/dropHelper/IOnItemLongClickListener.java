/*
 * Callback for a long press on a list item, given its view and position.
 */
package com.obrilor.video.widget.dropHelper;

import android.view.View;

public interface IOnItemLongClickListener {
    void onLongClick(View view, int position);
}
