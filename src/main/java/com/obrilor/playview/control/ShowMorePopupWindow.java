/*
 * Builds the player's "more" popup, with brightness and volume sliders and favorite, share,
 * download and report buttons. The constructor sizes the popup and calls initView. initView loads
 * the current window brightness and music volume into the sliders, sets the favorite icon from the
 * local favorite store, and sends share and report clicks to the player's control callback. It
 * picks which buttons show from the video's function switches, the area switches and the
 * young-mode preferences. It then recomputes left margins so the buttons spread across a fixed
 * fraction of the screen width. Slider touches write straight to the Activity window and to
 * AudioManager.
 */
package com.obrilor.playview.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.db.db.entity.FSDbVMISFavoriteEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

public class ShowMorePopupWindow extends PopupWindow {

	/**
	 * Kept as an Activity rather than a plain Context because brightness is applied through
	 * getWindow().
	 */
	private Activity mContext;

	private BasePlayView.ControlCallBack mCallBack;

	private SeekBar mLightSeekbar;

	private SeekBar mVoiceSeekbar;

	/**
	 * A TextView, not an image: the favorite state is shown by swapping its top compound drawable.
	 */
	private TextView mCollectImageView;
	
	/**
	 * Fraction of the screen width treated as the popup width when spacing the buttons; it does
	 * not depend on the width passed to the constructor.
	 */
	public static final float mWidthRatio = 0.65f;
	

	/**
	 * info must be non-null, because initView reads its ids, functions and template without
	 * checks.
	 */
	public ShowMorePopupWindow(Activity context, int width, int height, BasePlayView.ControlCallBack callback, final VMISVideoInfo info) {
		super(context);
		mContext = context;
		this.mCallBack = callback;
		setWidth(width);
		setHeight(height);
		initView(info);
	}
	
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView(final VMISVideoInfo info) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.player_showmore_view, null);
		// Returning true consumes every touch that reaches the content root, so it goes no further
		// up.
		v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mLightSeekbar = (SeekBar) v.findViewById(R.id.light_progress);
		mLightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				// Slider progress 0..100 maps to window brightness 0.0..1.0, so 40 gives 0.4. The
				// value is applied only when a drag starts and when it stops.
				lp.screenBrightness = seekBar.getProgress() / 100.0f;
				mContext.getWindow().setAttributes(lp);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				lp.screenBrightness = seekBar.getProgress() / 100.0f;
				mContext.getWindow().setAttributes(lp);
			}
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

			}
		});
		mVoiceSeekbar = (SeekBar) v.findViewById(R.id.voice_progress);
		mVoiceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
				// Multiplying before the integer division keeps small values from dropping to
				// zero: with a maximum of 15 and progress 50, 750 / 100 gives index 7. Flag 0 asks
				// for no system volume UI.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * seekBar.getProgress() / 100, 0);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * seekBar.getProgress() / 100, 0);
			}
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				
			}
		});
		// Must run after both seekbars are looked up, because it sets their progress.
		setLightAndVoice();
		mCollectImageView = (TextView) v.findViewById(R.id.mp_favorite);
		final FSLocal fsLocal = FSLocal.getInstance();
		// The item counts as a favorite if either key is stored: mis_vid with flag true, or
		// video_id with flag false.
		if (fsLocal.hasVMISFavorite(info.getMis_vid(), true) || fsLocal.hasVMISFavorite(info.getVideo_id(), false)) {
			setFavoriteState(true);
		} else {
			setFavoriteState(false);
		}
		mCollectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle checks and deletes only by video_id with flag false, and adds an
				// entity built from the whole info.
				if (FSLocal.getInstance().hasVMISFavorite(info.getVideo_id(), false)) {
					FSLocal.getInstance().delVMISFavorite(info.getVideo_id(), false);
					setFavoriteState(false);
					Toast.makeText(mContext, R.string.scroll_play_cancle_favorate, Toast.LENGTH_SHORT).show();
				} else {
					FSDbVMISFavoriteEntity vmisFavoriteEntity = new FSDbVMISFavoriteEntity(info);
					FSLocal.getInstance().addVMISFavorite(vmisFavoriteEntity);
					setFavoriteState(true);
					Toast.makeText(mContext, R.string.scroll_play_add_favorate, Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView shareView = (TextView) v.findViewById(R.id.mp_share);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends a SHARE_CLICK event with no payload and leaves the handling to the player.
				mCallBack.callBack(BasePlayView.ControlCallBack.SHARE_CLICK, null);
			}
		});
		TextView downloadView = (TextView) v.findViewById(R.id.mp_download);
		// 不能进行下载按钮
		downloadView.setEnabled(false);// 直接关闭功能..
		// Swaps in the forbidden icon so the disabled state is visible. Whether the button shows
		// at all is decided by the switches below.
		downloadView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mp_download_forbidden, 0, 0);
		TextView reportView = (TextView) v.findViewById(R.id.mp_report);
		reportView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.callBack(BasePlayView.ControlCallBack.PLAY_REPORT, null);
			}
		});

		// 是否处于青少年模式（含同步模式）
		boolean isMode = FSPreference.getInstance().getBoolean(
				FSPreference.PrefID.PREF_IS_YOUNG_MODE);
		boolean isSyncMode = FSPreference.getInstance().getBoolean(
				FSPreference.PrefID.PREF_IS_SYNC_YOUNG_MODE);
		// Either young-mode preference is enough to hide share and download and, further below,
		// the favorite button.
		boolean isGoneMode;
		if (isMode || isSyncMode) {
			isGoneMode = true;
		} else {
			isGoneMode = false;
		}
		// 需要对业务开关进行判断
		// 如果有业务开关，以业务开关为准，如果没有以地区信息为准
		boolean isCollect;
		List<SwitchItemEntity> list = info.getFunctions();
		// With a non-empty function list, each share, like or download item sets its button from
		// its own switch. A button with no item in the list keeps its layout visibility. isCollect
		// stays false unless a "like" item turns it on, and in this branch young mode does not
		// affect it.
		if (list != null && list.size() > 0) {
			isCollect = false;
			for (SwitchItemEntity itemEntity : list) {
				if ("share".equals(itemEntity.getCode())) {
					// 分享需要处于没有青少年模式且有分享开关且在地区内
					shareView.setVisibility(itemEntity.getSwitch() == 1 && FSAreaConfig
							.ismAreaShareSwitch() && !isGoneMode ? View.VISIBLE : View.GONE);

				} else if ("like".equals(itemEntity.getCode())) {
					// 收藏开关关闭或不在地区内
					isCollect = itemEntity.getSwitch() == 0 || !FSAreaConfig
							.ismAreaLikeSwitch();
				} else if ("download".equals(itemEntity.getCode())) {
					// 下载需要处于没有青少年模式且有下载开关且在地区内
					downloadView.setVisibility(itemEntity.getSwitch() == 1 && FSAreaConfig
							.ismAreaDownloadSwitch() && !isGoneMode ? View.VISIBLE : View.GONE);
				}
			}
		} else {
			shareView.setVisibility(FSAreaConfig
					.ismAreaShareSwitch() && !isGoneMode ? View.VISIBLE : View.GONE);
			// When isCollect is true, the favorite button's spacing margin is replaced by a fixed
			// dimension further below.
			isCollect = !FSAreaConfig
					.ismAreaLikeSwitch() || isGoneMode;
			downloadView.setVisibility(FSAreaConfig
					.ismAreaDownloadSwitch() && !isGoneMode ? View.VISIBLE : View.GONE);
		}

		// BesTV付费视频隐藏收藏和分享按钮
		if (TextUtils.equals(VMISVideoInfo.Template.BESTV_FEE_MEDIA.name, info.getTemplate())) {
			// This overrides any share visibility chosen from the switches above.
			mCollectImageView.setVisibility(View.GONE);
			shareView.setVisibility(View.GONE);
		} else {
			// Apart from that template, favorite visibility depends only on young mode, not on
			// isCollect. Share keeps its switch result unless young mode hides it.
			mCollectImageView.setVisibility(isGoneMode ? View.GONE : View.VISIBLE);
			shareView.setVisibility(isGoneMode ? View.GONE : shareView.getVisibility());
		}

		// The share icon is decoded only for its width, which is used as the width of each of the
		// four buttons.
		Bitmap shareBit = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_mp_share);
		LinearLayout.LayoutParams shareLayoutParams = (LinearLayout.LayoutParams)shareView.getLayoutParams();
		LinearLayout.LayoutParams downloadLayoutParams = (LinearLayout.LayoutParams)downloadView.getLayoutParams();
		LinearLayout.LayoutParams reportLayoutParams = (LinearLayout.LayoutParams)reportView.getLayoutParams();
		LinearLayout.LayoutParams collectLayoutParams = (LinearLayout.LayoutParams)mCollectImageView.getLayoutParams();
		int popWidth = Math.round(FSScreen.getScreenWidth(mContext) * mWidthRatio);
		int itemMagin = mContext.getResources().getDimensionPixelSize(R.dimen.player_show_more_btn_margin_left);
		// The popup width, less two outer margins and four icon widths, is split into three gaps
		// by integer division. Example: a 1080-pixel screen gives popWidth 702; with a margin of
		// 30 and icons 90 wide, (702 − 60 − 360) / 3 = 94.
		int padding = (popWidth - 2 * itemMagin - 4 * shareBit.getWidth()) / 3;
		shareLayoutParams.leftMargin = itemMagin;
		collectLayoutParams.leftMargin = padding;
		downloadLayoutParams.leftMargin = padding;
		reportLayoutParams.leftMargin = padding;
		if (isGoneMode) {
			// In young mode share, favorite and download are hidden, so report is the first
			// visible button and takes the outer margin.
			reportLayoutParams.leftMargin = itemMagin;
		}
		if (isCollect) {
			// getDimension returns a float, which is truncated here.
			collectLayoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.full_player_show_more_item_margin);
		}
		
		// A non-null background drawable is set; PopupWindow on older platform versions needs one
		// before outside touches and the back key dismiss it.
		this.setBackgroundDrawable(new ColorDrawable());
		this.setContentView(v);

	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setFavoriteState(boolean isFavorite) {
		if (isFavorite) {
			mCollectImageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mp_has_collect, 0, 0);
		} else {
			mCollectImageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mp_collect, 0, 0);
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void setLightAndVoice() {
		// Window brightness 0.0..1.0 is scaled to slider units 0..100.
		int currBrightProgress = (int) (mContext.getWindow().getAttributes().screenBrightness * 100);
		// 窗口未设置亮度（-1 * 100）时取系统亮度
		if (currBrightProgress == -100) {
			// System brightness 0..255 is rescaled to 0..100: 128 gives 12800 / 255 = 50.2,
			// truncated to 50. If the setting can't be read, the default 255 gives 100.
			currBrightProgress = (int) (Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255.0f);
		}
		mLightSeekbar.setProgress(currBrightProgress);
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// The ratio is in floating point before scaling, so 7 of 15 gives 0.467 and progress 46.
		final float precentVoice = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mVoiceSeekbar.setProgress((int) (precentVoice * 100));
	}

}
