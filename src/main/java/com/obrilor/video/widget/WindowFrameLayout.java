/*
 * Forwards back, home and menu key events to a Handler set by the caller, as a message whose what
 * is 0, without consuming them, so each event still goes through normal dispatch. dispatchKeyEvent
 * sees both the down event and the up event, so one press sends two messages.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * 外部可以通过setViewHandler 传递消息
 */
public class WindowFrameLayout extends FrameLayout{
	private Handler mViewHandler;
	
	
	public WindowFrameLayout(Context context) {
		super(context);
	}
	
	public WindowFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WindowFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setViewHandler(Handler handler){
		mViewHandler = handler;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			sendViewMessage();
			return super.dispatchKeyEvent(event);
		}else if(event.getKeyCode() == KeyEvent.KEYCODE_HOME){
			sendViewMessage();
			return super.dispatchKeyEvent(event);
		}else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU){
			sendViewMessage();
			return super.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Does nothing until setViewHandler supplies a handler; obtainMessage takes a Message from the
	 * pool instead of allocating one.
	 */
	private void sendViewMessage(){
		if(mViewHandler != null){
			Message msg = mViewHandler.obtainMessage(0);
			mViewHandler.sendMessage(msg);
		}
	}
}
