/*
 * Bottom bar of the full-screen controls, inflated from a layout. It toggles a volume/brightness
 * popup placed above its disabled seek bar and switches between a lock layout and an unlock layout
 * while recording the lock state. A single click listener shared by the four buttons dispatches on
 * view id and forwards lock changes and the full-to-small request to optional callbacks. show
 * picks the layout from the stored lock state, while hide, pause and destroy dismiss the popup,
 * and destroy also releases it.
 */
package com.obrilor.live.coverview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obrilor.live.R;
import com.obrilor.live.popupdisplayer.PopupDisplayer;
import com.obrilor.live.utils.BrightnessController;

public class FullScreenBottomCoverView extends LinearLayout {

	private Context mContext;

	private PopupDisplayer mVolumeBrightnessSetPopupDispalyer = null;

	private SeekBar mSeekBar;

	private ImageView mAdjustVolumeAndBrightnessBtn;

	private ImageView mLockBtn;

	private ImageView mToSmallBtn;

	private LinearLayout mLockLayout;

	private RelativeLayout mUnlockLayout;

	private ImageView mUnlockBtn;

	private OnLockCallback mOnLockCallback;

	private FullScreenCoverView.OnFullToSmallCallback mOnFullToSmallCallBack;

	/**
	 * Changed only by the lock and unlock buttons; show reads it to restore the matching layout.
	 */
	private boolean isScreenLocked = false;

	public FullScreenBottomCoverView(Context context) {
		super(context);
		mContext = context;
		// initView must run first, because initListener uses the buttons it looks up.
		initView();
		initListener();
	}

	public void setOnLockCallback(OnLockCallback callback) {
		mOnLockCallback = callback;
	}

	public void setOnFullToSmallCallback(FullScreenCoverView.OnFullToSmallCallback callback) {
		mOnFullToSmallCallBack = callback;
	}

	public boolean isScreenLocked() {
		return isScreenLocked;
	}

	public void hide() {
		dissmissVolumeBrightPopup();
		setVisibility(GONE);
	}

	public void show() {
		if (isScreenLocked()) {
			showUnlockLayout();
		} else {
			showLockLayout();
		}
		setVisibility(VISIBLE);
	}

	public void destroy() {

		// Runs before the popup is released. Once the displayer is null, every popup method here
		// returns without effect.
		BrightnessController.setIsNeedSystemScreenBrightness(true);

		if (mVolumeBrightnessSetPopupDispalyer != null) {
			dissmissVolumeBrightPopup();
			mVolumeBrightnessSetPopupDispalyer.destroy();
			mVolumeBrightnessSetPopupDispalyer = null;
		}
	}

	public void pause() {
		dissmissVolumeBrightPopup();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_live_full_screen_bottom_cover, this,
				true);

		mSeekBar = (SeekBar) findViewById(R.id.live_full_progress);
		mAdjustVolumeAndBrightnessBtn = (ImageView) findViewById(R.id.live_full_adjust_btn);
		mLockBtn = (ImageView) findViewById(R.id.live_full_lock_btn);
		mToSmallBtn = (ImageView) findViewById(R.id.live_full_to_small_btn);
		mUnlockBtn = (ImageView) findViewById(R.id.live_full_unlock_btn);
		mLockLayout = (LinearLayout) findViewById(R.id.live_full_bottom_lock_layout);
		mUnlockLayout = (RelativeLayout) findViewById(R.id.live_full_unlock_layout);

		mVolumeBrightnessSetPopupDispalyer = new PopupDisplayer(PopupDisplayer.PopupType.VBSET,
				(Activity) mContext);

		// The seek bar takes no input; it serves as the vertical anchor for the popup.
		mSeekBar.setEnabled(false);
	}

	private void initListener() {
		mAdjustVolumeAndBrightnessBtn.setOnClickListener(mOnClickListener);
		mLockBtn.setOnClickListener(mOnClickListener);
		mToSmallBtn.setOnClickListener(mOnClickListener);
		mUnlockBtn.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();

			// The adjust button toggles the popup, so a second click dismisses it.
			if (id == R.id.live_full_adjust_btn) {
				if (mVolumeBrightnessSetPopupDispalyer != null
						&& mVolumeBrightnessSetPopupDispalyer.isShowing()) {
					dissmissVolumeBrightPopup();
				} else {
					showVolumeBrightnessSetPopup();
				}
			} else if (id == R.id.live_full_lock_btn) {
				// The layout switches before the flag and the callback update; the callback is
				// optional.
				showUnlockLayout();
				isScreenLocked = true;
				if (mOnLockCallback != null) {
					mOnLockCallback.OnLocked();
				}
			} else if (id == R.id.live_full_unlock_btn) {
				showLockLayout();
				isScreenLocked = false;
				if (mOnLockCallback != null) {
					mOnLockCallback.OnUnlocked();
				}
			} else if (id == R.id.live_full_to_small_btn) {
				// Only forwards the request; the mode switch itself is left to the callback.
				if (mOnFullToSmallCallBack != null) {
					mOnFullToSmallCallBack.onFullToSmallScreen();
				}
			}
		}
	};

	private void dissmissVolumeBrightPopup() {
		if (mVolumeBrightnessSetPopupDispalyer != null
				&& mVolumeBrightnessSetPopupDispalyer.isShowing()) {
			mVolumeBrightnessSetPopupDispalyer.dissmissPopupWindow();
		}
	}

	/**
	 * Returns false once destroy has released the popup.
	 */
	public boolean isVolumeBrightPopupShowing() {
		if (mVolumeBrightnessSetPopupDispalyer != null && mVolumeBrightnessSetPopupDispalyer.isShowing()) {
			return true;
		}
		return false;
	}

	private void showLockLayout() {
		mLockLayout.setVisibility(View.VISIBLE);
		mUnlockLayout.setVisibility(View.GONE);
	}

	private void showUnlockLayout() {

		mLockLayout.setVisibility(View.GONE);
		mUnlockLayout.setVisibility(View.VISIBLE);
	}

	private void showVolumeBrightnessSetPopup() {

		if (mVolumeBrightnessSetPopupDispalyer == null) {
			return;
		}

		// The popup size comes from dimension resources so that the offsets below can centre it.
		int width = mContext.getResources().getDimensionPixelSize(R.dimen.player_fs_adjust_win_width);
		int height = mContext.getResources().getDimensionPixelSize(
				R.dimen.player_fs_adjust_win_height);

		int[] adjustLocation = new int[2];
		mAdjustVolumeAndBrightnessBtn.getLocationOnScreen(adjustLocation);

		int[] progressLocation = new int[2];
		mSeekBar.getLocationOnScreen(progressLocation);

		// xOffset makes xOffset + width/2 equal the button's centre. With the button at x 600, 80
		// px wide, and a 300 px popup, 600 - 150 + 40 = 490, which gives a centre of 640. yOffset
		// sits one popup height above the seek bar's top, so a seek bar at y 1000 and a height of
		// 200 give 800.
		int xOffset = adjustLocation[0] - width / 2 + mAdjustVolumeAndBrightnessBtn.getWidth()
				/ 2;
		int yOffset = progressLocation[1] - height;

		mVolumeBrightnessSetPopupDispalyer.showPopupWindow(this, Gravity.NO_GRAVITY, xOffset,
				yOffset);
	}

	public interface OnLockCallback {
		void OnLocked();

		void OnUnlocked();
	}

	public void setLivePlayer(CoverView.LivePlayerControl livePlayer) {

	}
}
