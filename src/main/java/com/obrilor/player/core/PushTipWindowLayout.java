/*
 * A RelativeLayout that reports the back key: once a handler is set, each back key event it
 * dispatches sends USER_PRESSED_BACK, which PushTipWindow's handler answers by removing the
 * window. The event still goes on to normal dispatch.
 */
package com.obrilor.player.core;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * 窗口布局
 */
public class PushTipWindowLayout extends RelativeLayout {

    /**
     * Static, so setHandler on any instance changes the target for every instance.
     */
    private static Handler mHandler = null;

    public PushTipWindowLayout(Context context) {
        super(context);
    }

    public PushTipWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PushTipWindowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event of one press send a message; the second is harmless
        // because destoryTipWindow checks isViewAdded.
        if (mHandler != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mHandler.sendEmptyMessage(PushUtils.USER_PRESSED_BACK);
        }
        return super.dispatchKeyEvent(event);
    }
    
    public final void setHandler(Handler handler) {
    	mHandler = handler;
    }
}
