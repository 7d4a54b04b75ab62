/*
 * Contract for block renderers: build a view, and rank by position.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.view.View;

public interface BlockView {
    public View getView(Context context, View convertView);

    public int calculatePriority(int position);
}
