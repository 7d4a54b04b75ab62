/*
 * Drives the bottom playback bar, which has three variants: a small-screen bar, a full-screen bar
 * and a thin permanent progress bar. initView must run first, because every other method uses the
 * views it looks up. Player events, clicks and time updates all change a shared mIsPlaying flag.
 * updateResource turns that flag into the pause or play icons. Seeks, play/pause toggles,
 * definition clicks and expand clicks go out through mControlCallBack. mScreenSize is set in
 * setScreenMode and decides which variant show() reveals.
 */
package com.obrilor.playview.control;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSResolution;
import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;
import com.obrilor.playview.tools.CommonUtils;

import java.util.List;

public class FootbarControl extends BaseViewControl implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "FootbarControl";
	
	private View mSmallPageFootView;
	private TextView mSmallPagePlayedTime;
	private SeekBar mSmallPageSeekbar;
	private TextView mSmallPageDuration;
	private ImageView mSmallPagePlayBtn;
	private RelativeLayout mPagePermanentLayout;

	private SeekBar mPagePermanentSeekbar;
	private View mFullPageFootView;
	private ImageView mFullPagePlayBtn;
	private TextView mFullPagePlayTime;
	private SeekBar mFullPageSeekbar;
	private TextView mFullPageDuration;
	private TextView mFullPageDefinition;

	/**
	 * Holds the playback state the icons show. onClick flips it, pause and playing events set it,
	 * and each updateTime call forces it to true.
	 */
	private boolean mIsPlaying = false;
	/**
	 * Set by setDefinitionView when only one resolution is offered. While it is true, definition
	 * clicks are ignored.
	 */
	private boolean mIsSingleDefinition = false;

	public FootbarControl(Context mContext, BasePlayView.ControlCallBack mControlCallBack) {
		this.mControlCallBack = mControlCallBack;
	}

	@Override
	public void initView(LayoutInflater mInflater,
			RelativeLayout parentLayout) {

		FSLogcat.d(TAG, "initView");
		View footbarView = mInflater.inflate(
				R.layout.common_footbar_control_layout, parentLayout);
		mView = footbarView.findViewById(R.id.play_foot_bar_view);

		/********用于小屏*********/
		mSmallPageFootView = footbarView.findViewById(R.id.small_page_foot_layout);
		mSmallPagePlayedTime = (TextView) footbarView.findViewById(R.id.small_page_play_time);
		mSmallPageSeekbar = (SeekBar) footbarView
				.findViewById(R.id.small_page_play_progress_bar);
		// All three seek bars use a 0..100 scale. Their progress is therefore a percentage, which
		// updateTime computes and seekTo passes on as is.
		mSmallPageSeekbar.setMax(100);
		mSmallPageSeekbar.setOnSeekBarChangeListener(this);
		mSmallPageDuration = (TextView) footbarView
				.findViewById(R.id.small_page_play_duration);
		ImageView expandBtn = (ImageView) footbarView
				.findViewById(R.id.small_page_expand_btn);
		expandBtn.setOnClickListener(this);
		mSmallPagePlayBtn = (ImageView) footbarView
				.findViewById(R.id.small_page_pause_btn);
		mSmallPagePlayBtn.setOnClickListener(this);

		/********用于小屏,使进度条能够显示在底部*********/
		mPagePermanentLayout = (RelativeLayout) footbarView
				.findViewById(R.id.permanent_layout);
		mPagePermanentSeekbar = (SeekBar) footbarView
				.findViewById(R.id.permanent_play_bar);
		mPagePermanentSeekbar.setMax(100);
		mPagePermanentSeekbar.setOnSeekBarChangeListener(this);
		// With the padding removed, the thin bar can sit flush against the bottom edge.
		mPagePermanentSeekbar.setPadding(0, 0, 0, 0);		
		
		/********用于全屏*********/
		mFullPageFootView = footbarView.findViewById(R.id.full_page_foot_layout);
		mFullPagePlayBtn = (ImageView) footbarView
				.findViewById(R.id.full_page_pause_btn);
		mFullPagePlayBtn.setOnClickListener(this);
		mFullPagePlayTime = (TextView) footbarView
				.findViewById(R.id.full_page_played_time);
		mFullPageSeekbar = (SeekBar) footbarView
				.findViewById(R.id.full_page_progress);
		mFullPageSeekbar.setMax(100);
		mFullPageSeekbar.setOnSeekBarChangeListener(this);
		mFullPageDuration = (TextView) footbarView
				.findViewById(R.id.player_fs_duration_time);
		mFullPageDefinition = (TextView) footbarView
				.findViewById(R.id.player_fs_definition_btn);
		mFullPageDefinition.setOnClickListener(this);
	}

	/*
	 * 重置播放控制条, 播放进度归零
	 */
	public void reset(){
		mSmallPageSeekbar.setProgress(0);
		mFullPageSeekbar.setProgress(0);
		mPagePermanentSeekbar.setProgress(0);
		mSmallPagePlayedTime.setText("00:00");
		mFullPagePlayTime.setText("00:00");
	}
	
	@Override
	public void onEventMonitor(EventType eventType) {
		// Events other than pause and playing leave the state and the icons unchanged.
		if(eventType == EventType.EVENT_MEDIAPLAYER_ON_PAUSE){
			mIsPlaying = false;
			updateResource();
		}else if(eventType == EventType.EVENT_MEDIAPLAYER_PLAYING){
			mIsPlaying = true;
			updateResource();
		}
	}

	/*
	 * 显示或隐藏
	 */
	private void showComponent(View component, boolean doShow) {
		if (doShow) {
			component.setVisibility(View.VISIBLE);
		} else {
			component.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 显示/隐藏清晰度按钮
	 */
	public void showDefinition(boolean doShow){
		FSLogcat.d(TAG, String.format("showDefinition,show:%s", doShow));
		showComponent(mFullPageDefinition, doShow);
		// The button is re-enabled and turned white even after setDefinitionView greyed it out for
		// a single resolution. Clicks are still dropped in that case, because onClick checks
		// mIsSingleDefinition.
		mFullPageDefinition.setEnabled(true);
		mFullPageDefinition.setTextColor(Color.WHITE);
	}

	@Override
	public void hide() {
		// Every mode listed falls back to the permanent bar, so hiding the controls never leaves
		// the bottom of the player empty.
		switch (mScreenSize) {
		case SMALL:
		case FULL:
		case PORTRAIT:
		case AD_FULL:
		case AD_SMALL:
		case AD_HOME_PAGE:
		case AD_ACTIVITY_SMALL:
			showPermanentPlayBar(true);
			break;
		}
	}

	@Override
	public void show() {
		switch (mScreenSize) {
		// The ad full-screen mode uses the full bar but hides the definition button.
		case AD_FULL:
			showPermanentPlayBar(false);
			showFullView();
			mFullPageDefinition.setVisibility(View.GONE);
			break;
		case FULL:
			showPermanentPlayBar(false);
			showFullView();
			break;
		case SMALL:
		case AD_ACTIVITY_SMALL:
			showPermanentPlayBar(false);
			showSmallView();
			break;
		// These ad modes never show the interactive bars. They get the same permanent-bar state
		// that hide() sets.
		case AD_SMALL:
		case AD_HOME_PAGE:
			hide();
			break;
		// Portrait reveals only the permanent bar and does not change the outer mView visibility,
		// unlike the other modes.
		case PORTRAIT:
			showPortraitView();
			break;
		}
	}

	@Override
	public void onClick(View nClickedView) {
		if( mControlCallBack == null ) {
			return;
		}

		int id = nClickedView.getId();
		// Both pause buttons flip the state first and refresh the icons. The callback then
		// receives the new state, so true means playback should now run.
		if (id == R.id.full_page_pause_btn || id == R.id.small_page_pause_btn) {
			mIsPlaying = !mIsPlaying;
			updateResource();
			mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_PAUSE, mIsPlaying);
		} else if (id == R.id.player_fs_definition_btn) {
			if(mIsSingleDefinition){
				return;
			}
			mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_DEFINITION_CLICK, false);
		} else if (id == R.id.small_page_expand_btn) {
			mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_FULL_SCREEN_BTN_CLICK, false);
		}
	}

	/**
	 * Progress is not acted on while dragging. A seek is sent only once, when the touch is
	 * released in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mControlCallBack.callBack(BasePlayView.ControlCallBack.DRAG_BEGIN, null);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// 发送定位命令
		seekTo(seekBar.getProgress());
		mControlCallBack.callBack(BasePlayView.ControlCallBack.DRAG_END, null);
	}
	/**
	 * 更新播放进度条的时间
	 * 
	 * @param played
	 *            已播放时间. 单位:秒
	 * @param dura
	 *            总时间. 单位:秒
	 */
	public void updateTime(int played, int dura) {
		// The flag is set before the zero check. A call with dura 0 therefore marks playback as
		// playing but leaves the icons and the bars untouched.
		this.mIsPlaying = true;
		if (dura == 0) {
			return;
		}
		// Integer division truncates. For example, played 59 and dura 120 gives 5900 / 120 = 49.
		int value = played * 100 / dura;
		mSmallPageSeekbar.setProgress(value);
		mPagePermanentSeekbar.setProgress(value);
		mSmallPagePlayedTime.setText(CommonUtils.convertTime2MS(played));
		mSmallPageDuration.setText(CommonUtils.convertTime2MS(dura));

		mFullPageSeekbar.setProgress(value);
		mFullPagePlayTime.setText(CommonUtils.convertTime2MS(played));
		mFullPageDuration.setText(CommonUtils.convertTime2MS(dura));
		updateResource();
	}

	/**
	 * 更新视频缓存进度条
	 * 
	 * @param percent
	 *            已缓存的百分比
	 */
	public void updateBufferTime(int percent) {
		// The buffered percentage is shown as secondary progress on the same 0..100 scale as the
		// played position.
		mSmallPageSeekbar.setSecondaryProgress(percent);
		mFullPageSeekbar.setSecondaryProgress(percent);
		mPagePermanentSeekbar.setSecondaryProgress(percent);
	}

	private void seekTo(int percent) {
		// Unlike the touch-tracking callbacks, this path checks for a missing callback before
		// sending the seek.
		if (mControlCallBack != null) {
			Object data = Integer.valueOf(percent);
			mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_SEEK_TO, data);
		}
	}

	private void updateResource() {
		if (mIsPlaying) {
			mFullPagePlayBtn.setImageResource(R.drawable.icon_player_big_pause);
			mSmallPagePlayBtn.setImageResource(R.drawable.icon_player_small_pause_btn);
		} else {
			mFullPagePlayBtn.setImageResource(R.drawable.icon_player_big_play);
			mSmallPagePlayBtn.setImageResource(R.drawable.icon_player_small_play_btn);
		}
	}
	
	/*
	 * 设置当前清晰度文字
	 */
	public void setDefinitionView(List<FSResolution> resolutions, FSResolution defaultSelected){
		// Both arguments must be non-null: the selected resolution supplies the label, and the
		// list size decides whether switching is possible.
		mFullPageDefinition.setText(defaultSelected.name);
		if(resolutions.size() == 1){
			mIsSingleDefinition = true;
			mFullPageDefinition.setEnabled(false);
			mFullPageDefinition.setTextColor(Color.GRAY);
		}else{
			// With more than one resolution, only the flag is cleared. Enabling the button and
			// turning it white are left to showDefinition and afterHideDefinition.
			mIsSingleDefinition = false;
		}
	}
	/**
	 * 自动隐藏清晰度按钮后,还原清晰度按钮状态
	 * @param updateText  若updateText不为空,清晰度按钮显示的文字将改为updateText,如果为空,文字不变
	 */
	public void afterHideDefinition(String updateText){
		// A null or empty text keeps the current label. Only the colour is reset to white.
		if(!TextUtils.isEmpty(updateText)){
			mFullPageDefinition.setText(updateText);
		}
		mFullPageDefinition.setTextColor(Color.WHITE);
	}
	
	private void showFullView(){
		mFullPageFootView.setVisibility(View.VISIBLE);
		mSmallPageFootView.setVisibility(View.GONE);
		mPagePermanentLayout.setVisibility(View.GONE);
	}
	
	private void showSmallView(){
		mFullPageFootView.setVisibility(View.GONE);
		mSmallPageFootView.setVisibility(View.VISIBLE);
		mPagePermanentLayout.setVisibility(View.GONE);
	}
	
	private void showPortraitView(){
		mFullPageFootView.setVisibility(View.GONE);
		mSmallPageFootView.setVisibility(View.GONE);
		mPagePermanentLayout.setVisibility(View.VISIBLE);	
	}

	/*
	 * 设置永久性控制条状态
	 */
	public void showPermanentPlayBar(boolean doShow) {
		// 总是保持显示
		mView.setVisibility(View.VISIBLE);
		mPagePermanentLayout.setVisibility(doShow ? View.VISIBLE : View.GONE);
		if (doShow) {
			mFullPageFootView.setVisibility(View.GONE);
			mSmallPageFootView.setVisibility(View.GONE);
		}
	}

	/*
	 * 切换屏幕模式时, 各模式下均直接调showPermanentPlayBar(true), 使永久进度条显示
	 */
	@Override
	public void setScreenMode(ScreenMode screenMode) {
		switch (screenMode) {
		case SMALL:
		case AD_ACTIVITY_SMALL:
			showPermanentPlayBar(true);
			break;
		case FULL:
			showPermanentPlayBar(true);
			break;
		case PORTRAIT:
			showPermanentPlayBar(true);
			break;
		case AD_FULL:
			showPermanentPlayBar(true);
			break;
		case AD_SMALL:
		case AD_HOME_PAGE:
			showPermanentPlayBar(true);
			break;
		}
		// The mode is stored after the bars are reset, so a later show() or hide() branches on the
		// new mode.
		mScreenSize = screenMode;
	}
}
