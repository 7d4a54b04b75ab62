/*
 * Adds a lock toggle button to the full-screen player. Each tap flips a lock flag, reports
 * LOCK_BUTTON_CLICK or UNLOCK_BUTTON_CLICK through the callback and swaps the button image. The
 * bar appears only in FULL mode, and setScreenMode hides it in every other mode except PORTRAIT.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

public class LeftbarControl extends BaseViewControl implements View.OnClickListener{

	private boolean mIsLock = false;
	private ImageView mLock;
	
	public LeftbarControl(BasePlayView.ControlCallBack mControlCallBack) {
		this.mControlCallBack = mControlCallBack;
	}

	@Override
	public void initView(LayoutInflater mInflater, RelativeLayout parentLayout) {
		View view = mInflater.inflate(R.layout.common_leftbar_control_layout, parentLayout);
		mView = view.findViewById(R.id.player_fs_left_ctrl_layout);
		mLock = (ImageView) view.findViewById(R.id.player_fs_lock_btn);
		mLock.setOnClickListener(this);
	}

	@Override
	public void onClick(View nClickedView) {
		int id = nClickedView.getId();
		if(id == R.id.player_fs_lock_btn) {
			// The state flips before the callback. The code sent is for the new state.
			mIsLock = !mIsLock;
			mControlCallBack.callBack(mIsLock ? BasePlayView.ControlCallBack.LOCK_BUTTON_CLICK : BasePlayView.ControlCallBack.UNLOCK_BUTTON_CLICK, null);
			if(mIsLock) {
				mLock.setBackgroundResource(R.drawable.icon_mp_lock);
			} else {
                mLock.setBackgroundResource(R.drawable.icon_mp_unlock);
            }
		}
    }

	@Override
	public void onEventMonitor(EventType eventType) {
    }

	@Override
	public void setScreenMode(ScreenMode screenMode) {
		// PORTRAIT is not listed, so switching to it leaves the bar's visibility as it was.
		switch(screenMode) {
		case FULL: case SMALL:
		case AD_FULL: case AD_SMALL:
		case AD_HOME_PAGE: case AD_ACTIVITY_SMALL:
			mView.setVisibility(View.GONE);
			break;
		}
		mScreenSize = screenMode;
	}
	
	@Override
	public void show() {
		// When the inherited openControler flag is false, nothing is shown. Otherwise the bar
		// appears only in FULL mode.
		if(!openControler){ return; }
		if(mView.getVisibility() != View.VISIBLE && mScreenSize == ScreenMode.FULL) {
			mView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sets the lock state and the matching image without sending any callback, so the caller's own
	 * state stays as it is.
	 */
	public void setmIsLock(boolean nIsLock) {
		mIsLock = nIsLock;
		if(mIsLock) {
			mLock.setBackgroundResource(R.drawable.icon_mp_lock);
		} else {
            mLock.setBackgroundResource(R.drawable.icon_mp_unlock);
        }
	}
}
