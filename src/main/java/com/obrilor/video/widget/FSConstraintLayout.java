/*
 * A ConstraintLayout that handles every touch itself rather than letting its children receive it.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FSConstraintLayout extends ConstraintLayout {
    public FSConstraintLayout(Context context) {
        super(context);
    }

    public FSConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //禁用子view的事件传递，保持统一事件传递
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every gesture to this layout's own onTouchEvent, so a child
        // receives nothing, or a cancel if it had begun handling a touch.
        return true;
    }

}
