package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FSFillGridView extends GridView {

    public FSFillGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures with an unbounded-like AT_MOST height so the grid is as tall as all its rows, for
     * use inside a scrolling parent.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // largest size a measure spec can hold, so every row is measured
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
