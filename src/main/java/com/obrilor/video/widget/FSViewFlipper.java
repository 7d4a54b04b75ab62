/*
 * Adds a callback to ViewFlipper that fires after each showNext with the new child, its index, and
 * whether as many advances have happened as there are children.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

public class FSViewFlipper extends ViewFlipper {

    public interface OnChildChangedListener {
        public void onChildChanged(View child, int displayedChild, boolean isLastChild);
    }

    private OnChildChangedListener mOnChildChangeListener;
    /**
     * Counts showNext calls and is never reset; with 3 children the flag is false on calls 1 and 2
     * and true from call 3 on.
     */
    private long mChildTimes = 0;

    public FSViewFlipper(Context context) {
        super(context);
    }

    public FSViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildChangeListener(OnChildChangedListener onChildChangeListener) {
        mOnChildChangeListener = onChildChangeListener;
    }

    /**
     * showPrevious is not overridden, so backward moves neither count nor fire the callback.
     */
    @Override
    public void showNext() {
        super.showNext();
        ++mChildTimes;
        if (mOnChildChangeListener != null) {
            mOnChildChangeListener.onChildChanged(getCurrentView(), getDisplayedChild(),
                    mChildTimes >= getChildCount());
        }
    }
}
