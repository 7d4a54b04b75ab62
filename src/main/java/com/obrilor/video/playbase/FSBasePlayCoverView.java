/*
 * Base FrameLayout for a cover layer shown over playback. It adds only isScreenLocked, which
 * reports false, so subclasses that support screen locking have to override it.
 */
package com.obrilor.video.playbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FSBasePlayCoverView extends FrameLayout{

    public FSBasePlayCoverView(Context context) {
        super(context);
    }

    /**
     * Passes a default style of 0 so that both XML constructors end in the three-argument one.
     */
    public FSBasePlayCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public FSBasePlayCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isScreenLocked() {
        return false;
    }
}
