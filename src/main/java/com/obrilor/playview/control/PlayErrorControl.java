/*
 * Builds the overlay shown when playback fails. It offers a back button (ON_BACK), a prompt area
 * that sends RETRY, and a close button (PLAY_STOP). Before each show, it picks the error message
 * by checking whether the network is available. setScreenMode sets button visibility and text
 * sizes for each mode. The overlay starts hidden.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

public class PlayErrorControl extends BaseViewControl {
	private ImageView mBackBtn;
	private TextView mErrorText;
	private TextView mRetryBtn;
	private ImageView mCloseBtn;

	public PlayErrorControl(BasePlayView.ControlCallBack controlCallBack) {
		mControlCallBack = controlCallBack;
	}

	@Override
	public void initView(LayoutInflater inflater, RelativeLayout layout) {
		View errorLayout = inflater.inflate(R.layout.play_error_view, layout);
		mView = errorLayout.findViewById(R.id.play_error_layout);
		setViewTouchEvent();
		// 返回按钮
		mBackBtn = (ImageView) errorLayout.findViewById(R.id.play_error_back_btn);
		mErrorText = (TextView) errorLayout.findViewById(R.id.player_failed_error_text);

		LinearLayout mPlayErrorPromptLayout = (LinearLayout) errorLayout.findViewById(R.id.play_error_prompt_layout);
		mCloseBtn = (ImageView) errorLayout.findViewById(R.id.error_close_button);
		mRetryBtn = (TextView) errorLayout.findViewById(R.id.player_err_retry_layout);

		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK, 0);
			}
		});
		
		// Tapping anywhere in the prompt area, not just the retry text, sends RETRY.
		mPlayErrorPromptLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.RETRY, 0);
			}
		});
		
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_STOP, true);
			}
		});
		hide();
	}
	
	@Override
	public void show() {
		// A failure while choosing the message is only logged, and the overlay is still shown with
		// whatever text it already had.
		try {
			if(FSDevice.Network.isAvailable(mView.getContext())){
				mErrorText.setText(R.string.fp_play_error_tip);
			}else{
				mErrorText.setText(R.string.fp_network_inavailable);
				// Focus is requested only for the no-network message.
				mErrorText.requestFocus();
			}
		} catch (Exception e) {
			FSLogcat.e("BaseViewControl", "show()", e);
		}

		super.show();
	}
	
	@Override
	public void onEventMonitor(EventType eventType) {
	}

	@Override
	public void setScreenMode(ScreenMode screenMode) {
		mScreenSize = screenMode;
		// Every listed mode uses the same text sizes, 16 for the message and 15 for the retry
		// label. The modes differ only in which buttons are visible.
		switch (mScreenSize) {
		case FULL:
		case AD_FULL:
			mBackBtn.setVisibility(View.VISIBLE);
			mCloseBtn.setVisibility(View.GONE);
			mErrorText.setTextSize(16);
			mRetryBtn.setTextSize(15);
			break;
		case SMALL:
		case AD_SMALL:
		case AD_HOME_PAGE:
		case AD_ACTIVITY_SMALL:
			// In the small and ad modes, the back button appears only in activity mode.
			if(mIsActivityMode){
				mBackBtn.setVisibility(View.VISIBLE);
			} else {
				mBackBtn.setVisibility(View.GONE);
			}
			mCloseBtn.setVisibility(View.GONE);
			mErrorText.setTextSize(16);
			mRetryBtn.setTextSize(15);
			break;
		case PORTRAIT:
			mBackBtn.setVisibility(View.GONE);
			mCloseBtn.setVisibility(View.GONE);
			mErrorText.setTextSize(16);
			mRetryBtn.setTextSize(15);
			break;
		}
	}

}
