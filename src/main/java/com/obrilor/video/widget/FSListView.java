/*
 * A ListView that measures itself at the full height of all its rows, so it can sit inside a
 * scrolling parent without scrolling on its own.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FSListView extends ListView
{

    public FSListView(Context context)
    {
        super(context);
    }

    public FSListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FSListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 重新定义heightMeasureSpec，使列表按全部条目高度展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
        // AT_MOST, the list reports the total height of its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
