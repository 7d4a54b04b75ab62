/*
 * A RelativeLayout hosting an FSShareView, laid out in one of two ways chosen by the place type
 * given to its constructors. For PLAYER_INNER, the grid alone is added, centred vertically over a
 * translucent black background. For any other type, a media layout is inflated into the bottom
 * half of the screen with a title and a cancel button, and taps on the cancel button or on the
 * background close the page. In both modes, share taps go to onSharePageClick and report taps go
 * to onReportClick on the registered listener.
 */
package com.obrilor.share.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.util.FSScreen;
import com.obrilor.share.FSShareDimens;
import com.obrilor.share.R;
import com.obrilor.share.ui.FSShareView.OnShareViewItemClick;
import com.obrilor.share.ui.FSShareView.ShareViewPlaceType;

/**
 * 分享页面
 */
public class SharePageView extends RelativeLayout {
	/**
	 * 页面的title显示
	 */
	private TextView mSharePageTitle;
	private Context mContext;
	/**
	 * 分享view
	 */
	private FSShareView mShareView;

	/**
	 * 取消按钮
	 */
	private TextView mShareCancel;

	/**
	 * 页面回调
	 *
	 */
	public interface OnSharePageClickListener {
		/**
		 * 页面点击回调，页面消失
		 */
		public void onSharePageClick();
		
        public void onCancel();
        
        void onReportClick();

	}

	private OnSharePageClickListener mOnSharePageClickListener;

	private ShareViewPlaceType mShareType;

	@SuppressLint("NewApi")
	public SharePageView(Context context, AttributeSet attrs, int defStyleAttr, ShareViewPlaceType mShareType) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		// Set before initialize, which branches on it.
		this.mShareType = mShareType;
		initialize();
	}

	public SharePageView(Context context, AttributeSet attrs, ShareViewPlaceType mShareType) {
		super(context, attrs);
		this.mContext = context;
		this.mShareType = mShareType;
		initialize();
	}

	public SharePageView(Context context, ShareViewPlaceType mShareType) {
		super(context);
		this.mContext = context;
		this.mShareType = mShareType;
		initialize();
	}

	private void initialize() {
		if (mShareType == ShareViewPlaceType.PLAYER_INNER) {
			initView2();

			// Player mode registers only the grid callback; it has no cancel or background click
			// handling.
			mShareView.setmOnShareViewItemClick(getShareViewItemClick());
		} else {
			initView();
			setViewListener();
		}

	}

	private void initView2() {
		// The grid reads its own place type from the FSShare singleton, not from mShareType, so
		// the two are expected to agree.
		mShareView = new FSShareView(mContext);
		removeAllViews();
		addView(mShareView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 设置播放器 分享布局
		setGravity(Gravity.CENTER_VERTICAL);
		// Alpha 100 of 255 gives roughly 39% opaque black.
		setBackgroundColor(Color.argb(100, 0, 0, 0));
	}

	private void initView() {
		// This id lets the shared click listener recognise taps on the page background.
		setId(R.id.share_background);
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_share_media, this, false);
		// Half the screen height; a 1920 px screen gives a 960 px panel pinned to the bottom.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				FSScreen.getScreenHeight(getContext()) / 2);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);

		// The layout was inflated with attachToRoot false, so these params apply. The lookups
		// below search the new children; the layout must contain an FSShareView with id
		// share_view_layout.
		addView(contentView, layoutParams);

		// 获取shareview
		mShareView = (FSShareView) findViewById(R.id.share_view_layout);
		mSharePageTitle = (TextView) findViewById(R.id.share_media_title);
		 mShareCancel = (TextView) findViewById(R.id.share_media_cancel);
		
		setTextSize();
	}

	private void setViewListener() {
		mShareCancel.setOnClickListener(getClickListener());
		setOnClickListener(getClickListener());
		mShareView.setmOnShareViewItemClick(getShareViewItemClick());
	}

	private OnShareViewItemClick getShareViewItemClick() {
		return new OnShareViewItemClick() {

			@Override
			public void onShareViewItemClick() {
				handleSharePageClick();

			}

			@Override
			public void onReportClick() {
				if(null!=mOnSharePageClickListener){
					mOnSharePageClickListener.onReportClick();
				}
				

			}

		};
	}

	private OnClickListener getClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {

				// One listener serves both the cancel text and the page itself, so it filters by
				// id.
				if (v.getId() == R.id.share_media_cancel || v.getId() == R.id.share_background) {
					handleSharePageClick();

				}
			}

		};
	}

	private void setTextSize() {
		// setTextSize(float) takes sp, so the scaled pixel size is divided by the scale density;
		// e.g. 21 * 1.5 / 3.0 = 10.5 sp, which renders as 31.5 px.
		mSharePageTitle.setTextSize(21 * FSShareDimens.mWindowWidthRatio / FSShareDimens.mScaleDensity);
		mShareCancel.setTextSize(24 * FSShareDimens.mWindowWidthRatio / FSShareDimens.mScaleDensity);
	}

	private void handleSharePageClick() {
		if (null != mOnSharePageClickListener) {
			mOnSharePageClickListener.onSharePageClick();
		}
	}

	/**
	 * May be set after construction, since every forwarding path checks for null.
	 */
	public void setOnSharePageClickListener(OnSharePageClickListener mOnSharePageClickListener) {
		this.mOnSharePageClickListener = mOnSharePageClickListener;
	}

}
