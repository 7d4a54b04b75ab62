/*
 * Callback for a tap on a list item, given its view and position.
 */
package com.obrilor.video.widget.dropHelper;

import android.view.View;

public interface IOnItemClickListener {
    void onClick(View view, int position);
}
