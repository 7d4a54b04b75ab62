/*
 * Turns drags on the player into seek, brightness and volume gestures, with a temporary indicator
 * showing an icon and a text. onPlayerTouchEvent drops events outside the inset area from
 * setValidArea and records the start point on down. Once a drag passes 14 pixels, it locks to
 * horizontal or vertical. Horizontal drags preview a seek position; vertical drags change window
 * brightness on the left half and music volume on the right half. On up or cancel,
 * processSlideResult applies the final value, horizontal drags send a relative seek offset through
 * the control callback, and the indicator hides. initView must run before any touch event, because
 * mRootView and mView are used there.
 */
package com.obrilor.playview.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSTime;
import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

public class SlideSeekControl extends BaseViewControl {
	/**
	 * Milliseconds of seek for a drag across the full width.
	 */
	private final int MAX_SLIDE_TIME = 120000;
	private float mStartX;
	private float mStartY;
	/**
	 * Y of the previous processed move. Brightness changes step by step from this point, while
	 * volume works from mStartY.
	 */
	private float mMoveY;
	/**
	 * mLeft, mTop, mRight and mBottom are insets from the root view's edges; they are zero until
	 * setValidArea runs, so the whole view counts.
	 */
	private int mLeft;
	private int mTop;
	private int mRight;
	private int mBottom;
	private Activity mContext;
	private RelativeLayout mRootView = null;
	private ImageView slide_seek_img;
	private TextView slide_seek_tv;
	private AudioManager mAudioManager;
	private SlideOrientation mSlideOrientation;
	/**
	 * Volume index taken when the drag locks vertical, used as the base for every volume step.
	 */
	private int mCurrVolume = 0;
	private boolean isLive = false;

	public SlideSeekControl(Activity context, BasePlayView.ControlCallBack controlCallBack) {
		super();
		mContext = context;
		mControlCallBack = controlCallBack;
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public void setIsLive(boolean isLive) {
		this.isLive = isLive;
	}

	@Override
	public void onEventMonitor(EventType eventType) {

	}

	enum SlideOrientation {
		UNKNOWN, HORIZONTAL, VERTICAL,
	}

	@Override
	public void initView(LayoutInflater inflater, RelativeLayout rootView) {
		mRootView = rootView;
		View layout = inflater.inflate(
				R.layout.view_slide_seek, rootView);
		mView = layout.findViewById(R.id.slide_seek_rootview);
		slide_seek_img = (ImageView) layout.findViewById(R.id.slide_seek_img);
		slide_seek_tv = (TextView) layout.findViewById(R.id.slide_seek_tv);
		mView.setVisibility(View.GONE);
	}

	/**
	 * Always returns false, so the event stays available to other handlers.
	 */
	public boolean onPlayerTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Right and bottom insets count from the far edges: with width 1000 and mRight 50, any x
		// above 950 is ignored.
		if (x < mLeft || x > mRootView.getWidth() - mRight || y < mTop
				|| y > mRootView.getHeight() - mBottom)
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture starts undecided and from this touch point.
			mSlideOrientation = SlideOrientation.UNKNOWN;
			mStartX = event.getX();
			mStartY = event.getY();
			mMoveY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:// view滑动
			try {
				this.processSliding(event);
				// Updated after processing, so the next brightness step uses only the movement
				// since this event.
				mMoveY = event.getY();
			} catch (Exception e) {
				FSLogcat.d("BaseViewControl", "onTouch()", e);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			try {
				this.processSlideResult(event);
				if (mView.getVisibility() != View.GONE) {
					mView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				FSLogcat.d("BaseViewControl", "onTouch()", e);
			}
			break;
		default:
			break;
		}

		return false;
	}

	private void processSliding(MotionEvent event) {
		if (mSlideOrientation == SlideOrientation.UNKNOWN) {
			// The move that first passes the threshold only picks the orientation; adjustments
			// start on the next move.
			int diffX = Math.abs((int) (event.getX() - mStartX));
			int diffY = Math.abs((int) (event.getY() - mStartY)); // 滑动距离不够
			if (diffX < 14 && diffY < 14) {
				FSLogcat.d("BaseViewControl", "slided gap is too short !");
				return;
			}

			// Equal distances count as horizontal.
			if (diffX >= diffY) {
				mSlideOrientation = SlideOrientation.HORIZONTAL;
			} else {
				mSlideOrientation = SlideOrientation.VERTICAL;
				mCurrVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
		} else if (SlideOrientation.HORIZONTAL == mSlideOrientation) {
			this.processHorSlide(event);
		} else if (SlideOrientation.VERTICAL == mSlideOrientation) {
			this.processVertSlide(event);
		}

	}

	private void processVertSlide(MotionEvent event) {
		if (mView.getVisibility() != View.VISIBLE) {
			mView.setVisibility(View.VISIBLE);
		}
		// The left or right half is checked on every move, so crossing the middle switches between
		// brightness and volume.
		if (event.getX() < mRootView.getWidth() / 2) {
			this.processVerSlideBright(event);
		} else {
			this.processVerSlideVolume(event);
		}
	}

	private void processVerSlideBright(MotionEvent event) {
		int percent = changeBright(event);
		slide_seek_img
				.setImageResource(R.drawable.icon_player_gesture_brightness);
		StringBuffer sb = new StringBuffer();
		sb.append(percent);
		sb.append("%");
		slide_seek_tv.setText(sb.toString());
	}

	private int changeBright(MotionEvent event) {
		// The sign is flipped so an upward drag raises brightness, and the distance is divided by
		// the view height: moving up 100 pixels in a 1000-pixel view adds 0.1.
		float gap = event.getY() - mMoveY;// 上一次的点
		gap = -(gap);
		gap = gap / mRootView.getHeight();
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		// When the window has no brightness override, stepping starts from 0.5.
		if (lp.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
			lp.screenBrightness = 0.5f;
		}
		float brightness = lp.screenBrightness;
		FSLogcat.d("BaseViewControl", "brightness-->" + brightness);
		brightness += gap;
		// Clamped to 0.01..1.0, so 0.95 + 0.1 becomes 1.0 and the indicator shows 100.
		if (brightness < 0.01f) {
			brightness = 0.01f;
		}
		if (brightness > 1.0f) {
			brightness = 1.0f;
		}
		lp.screenBrightness = brightness;
		mContext.getWindow().setAttributes(lp);
		return (int) (100 * brightness);
	}

	private void processHorSlide(MotionEvent event) {
		if (isLive) {// 直播 不执行手势滑动
			return;
		}
		if (mView.getVisibility() != View.VISIBLE) {
			mView.setVisibility(View.VISIBLE);
		}
		// Duration and position from the callback are in the same millisecond units as
		// MAX_SLIDE_TIME.
		int totalTime = mControlCallBack.getValue(BasePlayView.ControlCallBack.GET_DURATION);

		int toPlayPos = slidePlayPos(event, totalTime);
		StringBuffer sb = new StringBuffer();
		sb.append(FSTime.getFormatTimeStr2(toPlayPos));
		sb.append("/");
		sb.append(FSTime.getFormatTimeStr2(totalTime));
		slide_seek_tv.setText(sb.toString());
		// The icon follows the total drag from the start, not the last step.
		float currX = event.getX() - mStartX;// 向前或向后
		if (currX >= 0) {
			slide_seek_img
					.setImageResource(R.drawable.icon_player_gesture_forward);
		} else {
			slide_seek_img
					.setImageResource(R.drawable.icon_player_gesture_backward);
		}

	}

	private int slidePlayPos(MotionEvent event, int totalTime) {
		// 滑动屏幕组件一半 算需要滑动 最长时间的一半
		float gap = event.getX() - mStartX;// 上一次的点
		// A drag across the full width moves 120 s from the current position (GET_CURRENTPOS); half the
		// width moves 60 s. The result is clamped to 0..total (GET_DURATION).
		int gapTime = (int) (gap / mRootView.getWidth() * MAX_SLIDE_TIME); // 120 最长时间
		int toPlayPos = mControlCallBack.getValue(BasePlayView.ControlCallBack.GET_CURRENTPOS) + gapTime;
		if (toPlayPos < 0) {
			toPlayPos = 0;
		}
		if (toPlayPos > totalTime) {
			toPlayPos = totalTime;
		}
		return toPlayPos;
	}

	private void processVerSlideVolume(MotionEvent event) {
		int percent = changeVolume(event, mContext);
		StringBuffer sb = new StringBuffer();
		sb.append(percent);
		sb.append("%");
		slide_seek_tv.setText(sb.toString());
		if (percent == 0) {
			slide_seek_img
					.setImageResource(R.drawable.icon_player_gesture_silent);
		} else {
			slide_seek_img
					.setImageResource(R.drawable.icon_player_gesture_volume);
		}
	}

	/**
	 * 更改音量值
	 * */
	private int changeVolume(MotionEvent event, Context context) {
		// With no context, nothing changes and 0 is returned.
		if (context == null) {
			return 0;
		}
		// Volume uses the total drag from the start, added to the snapshot ratio, so moves don't
		// add up. Example: maximum 15, snapshot 6 (0.4), a drag up of 300 in a 1000-pixel view
		// gives 0.7, index 10, shown as 70%.
		float gap = event.getY() - mStartY;// 上一次的点
		gap = -(gap);
		gap = gap / mRootView.getHeight();
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float currVolume = mCurrVolume * 1.0f;
		float percent = (currVolume / maxVolume) + gap;

		FSLogcat.i("BaseViewControl", "changeVolume() gap=" + gap + ",currPercent="
				+ (currVolume / maxVolume) + ",percent=" + percent);

		if (percent < 0) {
			percent = 0;
		}
		if (percent > 1) {
			percent = 1;
		}
		// Truncated, so the index reached can be below the percentage shown.
		int targetVol = (int) (maxVolume * (percent));
		FSLogcat.d("BaseViewControl", "changeVolume() targetVol=" + targetVol);
		try {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol,
					0);
		} catch (Exception e) {
			FSLogcat.d("BaseViewControl", "changeVolume()", e);
		}
		return (int) (percent * 100);
	}

	private void processSlideResult(MotionEvent event) {
		// A drag that never passed the threshold changes nothing on release.
		if (mSlideOrientation == SlideOrientation.UNKNOWN) {
			return;
		}
		if (mSlideOrientation == SlideOrientation.HORIZONTAL) {
			if (!isLive) {
				// Live streams are never seeked.
				this.seek(event);
			}
		} else {
			try {
				// The last event is applied once more. Brightness adds only the movement since the
				// last move; volume is recomputed from the start point.
				if (event.getX() < mRootView.getWidth() / 2) {
					// 亮度
					changeBright(event);
				} else {
					changeVolume(event, mContext);
				}
			} catch (Throwable e) {
				FSLogcat.d("BaseViewControl", "processSlideResult()", e);
			}

		}
	}

	private void seek(MotionEvent event) {
		float gap = event.getX() - mStartX;
		// Sends only the offset (e.g. half width = 60000 ms) with ON_SLIDE_SEEK_TO, not an absolute
		// position or a clamped value.
		int toPlayPos = (int) (gap / mRootView.getWidth() * MAX_SLIDE_TIME);
		// Skipped when no callback was set.
		if (mControlCallBack != null) {
			mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_SLIDE_SEEK_TO, toPlayPos);
		}
	}

	/**
	 * Sets the insets used by onPlayerTouchEvent to limit where gestures start.
	 */
	public void setValidArea(int left, int top, int right, int bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}
}
