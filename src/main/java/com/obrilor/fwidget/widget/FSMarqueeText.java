/*
 * Makes the TextView report that it always has focus, since a marquee scrolls only while its view
 * is focused or selected.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FSMarqueeText extends TextView {

    public FSMarqueeText (Context context) {
        super(context);
    }

    public FSMarqueeText (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSMarqueeText (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 始终视为获得焦点，使跑马灯持续滚动
    @Override
    public boolean isFocused() {
        return true;
    }
}
