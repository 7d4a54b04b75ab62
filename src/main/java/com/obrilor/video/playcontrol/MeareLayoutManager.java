package com.obrilor.video.playcontrol;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the horizontal rows placed inside other lists: it measures its children, so
 * a row that wraps its content takes the height of its items.
 */
public class MeareLayoutManager extends LinearLayoutManager {

    public MeareLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
