/*
 * A ViewPager that, when interception is switched on, decides by drag direction whether to take a
 * horizontal swipe from its children. When interception is off, it defers to ViewPager and treats
 * any exception from it as no interception.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可按方向控制是否拦截水平滑动的 ViewPager
 *
 */
public class FSViewPagerNoSlide extends ViewPager {

	private boolean isSrcollSearch;  //是否拦截向右滑动
	private boolean isScrollEdit;  //是否拦截向左滑动
	private boolean isInterceptTouchEvent; // 是否拦截 Touch 事件
	private float mStartX;
	private float mStartY;
	/**
	 * Distance in pixels a finger must move horizontally before a drag counts; the attribute
	 * constructor loads the system paging slop into it.
	 */
	private int mTouchSlop;

	public FSViewPagerNoSlide(Context context) {
		super(context, null);
		isSrcollSearch = false;  
		isScrollEdit= false;
		isInterceptTouchEvent = false;
		mStartX = 0;
		mStartY = 0;
		mTouchSlop = 0;
	}

	public FSViewPagerNoSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
		isSrcollSearch = false;  
		isScrollEdit= false;
		isInterceptTouchEvent = false;
		mStartX = 0;
		mStartY = 0;
		mTouchSlop = 0;
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledPagingTouchSlop();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(isInterceptTouchEvent) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartX = ev.getX();  
				mStartY = ev.getY();  
				break;
			case MotionEvent.ACTION_UP:
				mStartX = ev.getX();
				mStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 获取当前手指位置  
				float endX = ev.getX();  
				float endY = ev.getY();
				float distanceX = endX - mStartX; 
				float distanceY = endY - mStartY;
				// Small or mostly vertical moves are left to the children. With a slop of 16, a
				// move from x 100 to 130 while y changes by 5 gives distanceX 30. That rightward
				// drag is intercepted only if isSrcollSearch is set, and a leftward one only if
				// isScrollEdit is set.
				if (Math.abs(distanceX) <= mTouchSlop  
						|| Math.abs(distanceX) <= Math.abs(distanceY)) { 
					return false; 
				} else { 
					
					return (distanceX > 0)  
							&& Math.abs(distanceX) > mTouchSlop/2 && isSrcollSearch 
							|| (distanceX < 0  
							&& Math.abs(distanceX) > mTouchSlop/2 && isScrollEdit); 
				}

			}
			// Down and up only record the start point; they and every other non-move action then
			// reach ViewPager's own handling.
			return super.onInterceptTouchEvent(ev);
		} else {
			try {
	            return super.onInterceptTouchEvent(ev);
	        } catch (Exception exception) {
	        	exception.printStackTrace();
	        }
			return false;
		}
	}

	public void setSrcollSearch(boolean isScrollSearch) {  
		this.isSrcollSearch = isScrollSearch;
	}  
	
	public void setInterceptTouchEvent(boolean isInterceptTouchEvent) {
		this.isInterceptTouchEvent = isInterceptTouchEvent;
	}
	
	public void setScrollEdit(boolean isScrollEdit) {  
        this.isScrollEdit = isScrollEdit;
    }

}
