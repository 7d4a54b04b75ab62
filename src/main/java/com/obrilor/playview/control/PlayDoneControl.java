/*
 * Builds the overlay shown when playback has finished. The back button sends ON_BACK, and tapping
 * the prompt area sends ALLOW_REPLAY, each through the callback given to the constructor. The
 * overlay is hidden as soon as initView finishes.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

/**
 * Overlay shown when playback ends, with a back button and a prompt that fires ALLOW_REPLAY.
 */
public class PlayDoneControl extends BaseViewControl {
	private ImageView mPlayBackImageView;
	
	public PlayDoneControl(BasePlayView.ControlCallBack controlCallBack) {
		mControlCallBack = controlCallBack;
	}

	@Override
	public void initView(LayoutInflater mInflater, RelativeLayout parentLayout) {
		View playDoneLayout = mInflater.inflate(R.layout.play_done_view, parentLayout);
		mView = playDoneLayout.findViewById(R.id.play_done_layout);
		setViewTouchEvent();
		mPlayBackImageView = (ImageView)playDoneLayout.findViewById(R.id.play_done_back_btn);
		LinearLayout mPlayErrorPromptLayout = (LinearLayout)playDoneLayout.findViewById(R.id.play_done_prompt_layout);
		
		mPlayBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK, 0);
			}
		});
		
		mPlayErrorPromptLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ALLOW_REPLAY, 0);
			}
		});
		
		// Starts hidden, so the overlay appears only when something calls show().
		hide();
	}

	@Override
	public void onEventMonitor(EventType eventType) {
	}

	@Override
	public void setScreenMode(ScreenMode screenMode) {
		mScreenSize = screenMode;
		// Only PORTRAIT hides the back button. Other modes do not bring it back, so it stays
		// hidden after leaving portrait.
		switch (mScreenSize) {
			case PORTRAIT :
				mPlayBackImageView.setVisibility(View.GONE);
				break;
		}
	}

}
