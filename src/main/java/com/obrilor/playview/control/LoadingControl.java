/*
 * Shows a loading overlay with an animated spinner, a download-rate label, a back button and a
 * close button. show() sets which buttons are visible for the current screen mode, clears the rate
 * text and starts a new frame animation. hide() stops that animation and sends LOADING_END. The
 * back button sends ON_BACK and the close button sends PLAY_STOP through the callback given to the
 * constructor.
 */
package com.obrilor.playview.control;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

public class LoadingControl extends BaseViewControl {
	private TextView mRateTextView;
	private ImageView mLoadingImageView;
	private ImageView mLoadingBacktBtn;
	private ImageView mCloseBtn;
	
	private Context mContext;

	public LoadingControl(Context context, BasePlayView.ControlCallBack controlCallBack) {
		mContext = context;
		mControlCallBack = controlCallBack;
	}

	@Override
	public void initView(LayoutInflater mInflater,
			RelativeLayout parentLayout) {

		View loadingView = mInflater.inflate(
				R.layout.view_player_preloading_effect, parentLayout);
		mView = loadingView.findViewById(R.id.player_preloading_layout);
		mRateTextView = (TextView) loadingView.findViewById(R.id.loading_rate_textview);
		mLoadingImageView = (ImageView) loadingView.findViewById(R.id.player_loading_imageview);
		
		setViewTouchEvent();
		
		mLoadingBacktBtn = (ImageView) loadingView.findViewById(R.id.player_preloading_back_btn);
		mLoadingBacktBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK, 0);
			}
		});
		
		mCloseBtn = (ImageView)loadingView.findViewById(R.id.loading_close_button);
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_STOP, true);
			}
		});
	}
	
	/**
	 * A null drawable falls back to the default prompt background resource.
	 */
	public void setBackGround(Drawable bgDrawable){
		if( bgDrawable != null ) {
			mView.setBackgroundDrawable(bgDrawable);
		}else{
			mView.setBackgroundResource(R.drawable.fp_player_prompt_bg);
		}
	}

	@Override
	public void hide() {
		super.hide();

		stopAnim();
		// Every hide notifies the callback with LOADING_END, even when the overlay was already hidden.
		mControlCallBack.callBack(BasePlayView.ControlCallBack.LOADING_END, null);
	}

	@Override
	public void show() {
		
		if(!openControler){ return; }
		
		mView.setVisibility(View.VISIBLE);

		// In the small and ad modes, the back button is shown only in activity mode. The close
		// button's visibility is left as setScreenMode last set it, except in PORTRAIT.
		switch (mScreenSize) {
		case FULL:
		case AD_FULL:
			mLoadingBacktBtn.setVisibility(View.VISIBLE);
			break;
		case SMALL:
		case AD_SMALL:
		case AD_HOME_PAGE:
		case AD_ACTIVITY_SMALL:
			if(mIsActivityMode){
				mLoadingBacktBtn.setVisibility(View.VISIBLE);
			} else {
				mLoadingBacktBtn.setVisibility(View.GONE);
			}
			break;
		case PORTRAIT:
			mLoadingBacktBtn.setVisibility(View.GONE);
			mCloseBtn.setVisibility(View.GONE);
			break;
		}

		// Each show starts with an empty rate label until updateRateTextView supplies a value.
		mRateTextView.setText("");
		startAnim();
	}
	
	@Override
	public void onEventMonitor(EventType eventType) {
		FSLogcat.d("BaseViewControl", "width-->"+mView.getWidth()+"  height-->"+mView.getHeight());
	}
	
	private void stopAnim() {
		Drawable dra = mLoadingImageView.getDrawable();
		// Only an AnimationDrawable can be stopped. Any other image, or none, is left alone.
		if (dra != null && dra instanceof AnimationDrawable) {
			AnimationDrawable ani = (AnimationDrawable) dra;
			ani.stop();
		}
	}

	private void startAnim() {
		// 播放frame动画
		AnimationDrawable anim = new AnimationDrawable();
		// 12帧, 从1开始
		for (int i = 1; i <= 12; ++i) {
			int resId = mContext.getResources().getIdentifier("bg_player_loading"
					+ i, "drawable", mContext.getPackageName());
			Drawable testdra = mContext.getResources().getDrawable(resId);

			// With 12 frames of 100 ms each, one loop takes 1.2 seconds.
			anim.addFrame(testdra, 100);
		}
		anim.setOneShot(false);
		mLoadingImageView.setImageDrawable(anim);

		anim.start();
	}

	public void updateRateTextView(String rate) {
		// The rate must be non-null. A "0B/s" value is ignored, so the label keeps its previous
		// text.
		if(rate.equals("0B/s")){
			return;
		}
		mRateTextView.setText(rate);
	}

	@Override
	public void setScreenMode(ScreenMode screenMode) {
		mScreenSize = screenMode;
		switch (mScreenSize) {
		case FULL:
		case AD_FULL:
			mLoadingBacktBtn.setVisibility(View.VISIBLE);
			// The close button is hidden in every listed mode.
			mCloseBtn.setVisibility(View.GONE);
			break;
		case SMALL:
		case AD_SMALL:
		case AD_HOME_PAGE:
		case AD_ACTIVITY_SMALL:
			if(mIsActivityMode){
				mLoadingBacktBtn.setVisibility(View.VISIBLE);
			} else {
				mLoadingBacktBtn.setVisibility(View.GONE);
			}
			mCloseBtn.setVisibility(View.GONE);
			break;
		case PORTRAIT:
			mLoadingBacktBtn.setVisibility(View.GONE);
			mCloseBtn.setVisibility(View.GONE);
			break;
		}
	}

	

}
