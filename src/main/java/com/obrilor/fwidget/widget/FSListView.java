/*
 * Measures the list with an AT_MOST height spec instead of the height the parent offers, so the
 * list reports the full height of its rows.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FSListView extends ListView {

    public FSListView(Context context) {
        super(context);
    }

    public FSListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSListView(Context context, AttributeSet attrs, int defSyle) {
        super(context, attrs, defSyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，展开全部条目
        int widthMeasureSpec_custom=MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because the top two bits of a MeasureSpec hold the
        // mode. With AT_MOST, ListView adds up the height of every row.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec_custom);
    }
}
