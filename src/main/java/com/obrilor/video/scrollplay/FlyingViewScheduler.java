/*
 * Sets up a FlyingViewRecyclerAttacher for a floating video view and turns its border reports into
 * an EventBus event. Call init first: it creates the attacher and sets the shared default video
 * size. attach and fullyAttach record the list, the item and the mode, so reAttach and
 * reAttachDelay can place the view again later. tempPause pauses scroll tracking for 400 ms.
 */
package com.obrilor.video.scrollplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.util.FSScreen;

import org.greenrobot.eventbus.EventBus;

public class FlyingViewScheduler implements  FlyingViewRecyclerAttacher.FlyingStateCallBack
{
	Context mContext;
	/**
	 * Static, set by init and read by FlyingViewRecyclerAttacher.attachTo to size the view.
	 */
	public static int commonVideoWidth ; // 图片视频播放默认宽度
	public static int commonVideoHeight ;// 图片视频播放默认高度

	FlyingViewRecyclerAttacher mRecyclerAttacher;
	View mFlyingView;

	ViewGroup mFlyingViewContener;
    // 临时停止
    boolean pause = false;

	private int mVertialPadding;
	private int mHorizontalPadding;
	private View mAttachedView;
	RecyclerView mRecyclerView;
	private boolean isFullyAttach = false;
  
    public void init(Context context, View flyingView,   ViewGroup flyingViewContener, int topOffset,int bottomOffset)
	{ //topOffset 可移动的位置
		mRecyclerAttacher = new FlyingViewRecyclerAttacher();
		mRecyclerAttacher.setTopBorderOffset(topOffset);
		mRecyclerAttacher.setBottomBorderOffset(bottomOffset);
		mRecyclerAttacher.setViewToFly(flyingView,flyingViewContener);
		mRecyclerAttacher.setFlyingStateCallBack(this);
		mContext = context;
		mFlyingView = flyingView;
		mFlyingViewContener = flyingViewContener;//要当前顶部的view

		FlyingViewScheduler.commonVideoWidth = FSScreen.getScreenWidth(context);
		// A 1080-pixel width gives 1080 / 1.77 = 610.17, truncated to 610.
		FlyingViewScheduler.commonVideoHeight = (int) (commonVideoWidth / 1.77);
	}

	public void attach(RecyclerView recyclerView,View view,int vertialPadding, int horizontalPadding) {
		mRecyclerAttacher.setAttachedRecyclerView(recyclerView);
		// The vertical padding becomes attachTo's top offset, and its bottom padding is always 0
		// here.
		mRecyclerAttacher.attachTo(view , vertialPadding , 0 , horizontalPadding);
		mRecyclerView = recyclerView;
		mAttachedView = view;
		mVertialPadding = vertialPadding;
		mHorizontalPadding = horizontalPadding;
		isFullyAttach = false;
	}

	public void fullyAttach(RecyclerView recyclerView,View view) {
		mRecyclerAttacher.setAttachedRecyclerView(recyclerView);
		mRecyclerAttacher.fullyAttachTo(view);
		mRecyclerView = recyclerView;
		mAttachedView = view;
		mVertialPadding = 0;
		mHorizontalPadding = 0;
		isFullyAttach = true;
	}

	/**
	 * Stores the extra so the delayed handler reuses it. The extra is added to the stored base: 30
	 * plus 10 gives 40. It does nothing before attach or fullyAttach.
	 */
	public void reAttach(int vertialPaddingEx) {
		this.mVertialPaddingEx = vertialPaddingEx;
		if (mRecyclerAttacher != null && mAttachedView != null){
			if (!isFullyAttach) {
				mRecyclerAttacher.attachTo(mAttachedView, mVertialPadding + vertialPaddingEx, 0, mHorizontalPadding);
			} else {
				mRecyclerAttacher.fullyAttachTo(mAttachedView);
			}
		}
	}

	private int mVertialPaddingEx;
	
	public void makeAttachedViewRequestLayout(){
		if (mAttachedView != null) {
			mAttachedView.requestLayout();
		}
	}
	
	public void reAttachDelay(){
		// Dropping the pending message merges repeated calls into one reAttach, 300 ms after the
		// last call.
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, 300);
	}
	
	public void releaseAttach(){
		// Only stops the attacher, so its scroll listener stays registered.
		mRecyclerAttacher.stop();
	}

	/**
	 * The no-argument Handler runs on the looper of the thread that creates this object.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				mHandler.removeMessages(1);
				reAttach(mVertialPaddingEx);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onReachBorder(int which) {
		if (!pause) {
			// The border value is not passed on, so subscribers cannot tell top from bottom.
			EventBus.getDefault().post(new RecyclerAttacherStateChange(RecyclerAttacherStateChange.REACH_BORDER));
		}
	}
	
	public static class RecyclerAttacherStateChange
	{
		public static final int REACH_BORDER = 0;
		
		public int state;
		
		public RecyclerAttacherStateChange(int state)
		{
			this.state = state;
		}
	}


	/**
	 * Each call posts its own resume, so the earliest pending one ends the pause.
	 */
	public void tempPause()
	{
		mRecyclerAttacher.pause();
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mRecyclerAttacher.resume();

			}
		}, 400);
	}

	public RecyclerView getmRecyclerView()
	{
		return mRecyclerView;
	}

	/**
	 * A no-op before init.
	 */
	public void onExtraScrolled() {
		if (mRecyclerAttacher != null) {
			mRecyclerAttacher.onExtraScrolled();
		}
	}

}
