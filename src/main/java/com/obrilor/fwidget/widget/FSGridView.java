/*
 * Grid that reports its full content height instead of scrolling, so it can sit inside a scrolling
 * parent and show every row.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 非滚动类型gridview， 用于在scrollview中
 */
public class FSGridView extends GridView {

    public FSGridView(Context context) {
        super(context);
    }

    public FSGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode takes the top two bits of a measure spec, so the size is shifted down to fit
        // the remaining bits; AT_MOST with this huge bound lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
