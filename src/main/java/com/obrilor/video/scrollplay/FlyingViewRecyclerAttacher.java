/*
 * Keeps a floating view lined up with an item of a RecyclerView as the list scrolls, and reports
 * when the view leaves the visible band. Call setViewToFly before attachTo or fullyAttachTo,
 * because attachTo throws without a flying view. setAttachedRecyclerView registers the scroll
 * listener. While mState is STATE_ATTACHED and mPause is false, each scroll shifts the view by -dy
 * and then runs the border check. The first crossing calls FlyingStateCallBack.onReachBorder and
 * sets STATE_OUT_OF_BORDER, which ends scroll tracking until start or another attach.
 */
package com.obrilor.video.scrollplay;

import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class FlyingViewRecyclerAttacher {
    // 此处定义拖住外部container，并由外部控制view移动的规则
    private View mFlyingView;
    /**
     * Holds 20 less than the value given to setTopBorderOffset, and the top check in
     * checkIsOutsideBorder measures against it.
     */
    private int mTopBorderOffset = 0;
    private int mBottomBorderOffset = 0;
    // 此处定义不受外界控制的自我移动规则
    public static final int STATE_UNATTACHED = 0;
    public static final int STATE_ATTACHED = 1;
    public static final int STATE_OUT_OF_BORDER = 2;
    public static final int STATE_PAUSED = 4;
    private int mState = STATE_UNATTACHED;

    private RecyclerView mAttachedRecyclerView;
    private WeakReference<View> mAttachedView;
    private int mPadding = 0;

    // 临时停止
    private boolean mPause = false;

    private ViewGroup mParentOfFlyingView;

    /**
     * Static and so shared by every instance: setAttachedRecyclerView writes the list's top and
     * bottom in window coordinates here.
     */
    public static int TOP_MARING ;
    public static int BOTTOM_MARING ;

    // 此处定义外部container的滚动事件
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mPause) {
                return;
            }
            if (mState == STATE_ATTACHED) {
                // A positive dy means the content moved up, so the view moves up with its item: Y
                // 300 and dy 40 give 260.
                mFlyingView.setY(mFlyingView.getY() - dy);
                // 判断是否达到了需要结束的位置
                dellWithOutsideBorder();
            }
        }
    };
    private FlyingStateCallBack mFlyingStateCallBack;
    private int mHorizontalPadding;
    private int tmpState;
    private boolean mFullyAttached = false;

    /**
     * The parent's height is the lower bound in checkIsOutsideBorder; with a null parent the
     * bottom is never checked.
     */
    public void setViewToFly(View view, ViewGroup mParentView) {
        this.mFlyingView = view;
        this.mParentOfFlyingView = mParentView;
    }

    public void setAttachedRecyclerView(RecyclerView recyclerView) {
        // Re-passing the same list returns early, so the listener is never added twice; a new list
        // first takes the listener off the old one.
        if (mAttachedRecyclerView == recyclerView) {
            return;
        }
        if (mAttachedRecyclerView != null) {
            mAttachedRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        mAttachedRecyclerView = recyclerView;
        mAttachedRecyclerView.addOnScrollListener(mOnScrollListener);
        int[] location = new int[2];
        mAttachedRecyclerView.getLocationInWindow(location);
        TOP_MARING = location[1];
        BOTTOM_MARING = TOP_MARING + mAttachedRecyclerView.getHeight();
    }



    /**
     * Places the view at x 0 and y equal to the item's window y plus topMarginOffset (item at 500,
     * offset 30 gives 530), at the size FlyingViewScheduler.init stored. A null view returns false
     * and leaves the state as it was.
     */
    public boolean attachTo(View view, int topMarginOffset, int padding , int horizontalPadding) {
        if (view == null) {
            return false;
        }
        mPadding = padding;
        mHorizontalPadding = horizontalPadding;
        mAttachedView = new WeakReference<View>(view);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int topValue = location[1] + topMarginOffset;
        int bottomValue = topValue + view.getHeight() - mPadding;
        int horizontalLeftValue = location[0];
        int horizontalRightValue = view.getWidth();

        if (mFlyingView == null) {
            throw new NullPointerException("FlyingViewRecyclerAttacher attach 之前必须设置好浮动窗口");
        }
        ViewCompat.setX(mFlyingView, 0);
        ViewCompat.setY(mFlyingView, topValue);
        ViewGroup.LayoutParams layoutParams = mFlyingView.getLayoutParams();
        layoutParams.width = FlyingViewScheduler.commonVideoWidth;
        layoutParams.height = FlyingViewScheduler.commonVideoHeight;
        mFlyingView.setLayoutParams(layoutParams);
        mFlyingView.getParent().invalidateChild(mFlyingView, new Rect(horizontalLeftValue,horizontalRightValue,topValue,bottomValue));
        // Cleared so onExtraScrolled does not re-snap the view to the item.
        mFullyAttached = false;
        mState = STATE_ATTACHED;
        return true;
    }

    /**
     * Turns the item's window position into the parent's coordinates and takes the item's size:
     * item y 800 and parent y 200 give Y 600.
     */
    public boolean fullyAttachTo(View view) {
        if (view == null) {
            return false;
        }
        mPadding = 0;
        mHorizontalPadding = 0;
        mAttachedView = new WeakReference<View>(view);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int[] location2 = new int[2];
        ((ViewGroup)mFlyingView.getParent()).getLocationInWindow(location2);
        int topValue = location[1] - location2[1] ;

        int horizontalLeftValue = location[0];
        if (mFlyingView == null) {
            throw new NullPointerException("FlyingViewRecyclerAttacher attach 之前必须设置好浮动窗口");
        }
        ViewGroup.LayoutParams layoutParams = mFlyingView.getLayoutParams();
        ViewCompat.setX(mFlyingView,horizontalLeftValue);
        ViewCompat.setY(mFlyingView,topValue);
        layoutParams.width = view.getWidth();
        layoutParams.height = view.getHeight();
        mFlyingView.setLayoutParams(layoutParams);
        mFullyAttached = true;
        //状态改变
        mState = STATE_ATTACHED;
        //状态判定
        dellWithOutsideBorder();
        return true;
    }

    /**
     * Unlike pause, this changes mState, so scrolls and onExtraScrolled are ignored until start or
     * another attach.
     */
    public void stop() {
        mState = STATE_PAUSED;
    }

    /**
     * Only the flag changes; mState is kept, and resume goes on from the same state.
     */
    public void pause() {
        mPause = true;
    }

    public void resume() {
        mPause = false;
    }

    public void start() {
        mState = STATE_ATTACHED;
    }

    public void setTopBorderOffset(int topBorderOffset) {
        mTopBorderOffset = topBorderOffset - 20;
    }

    /**
     * Added to the view's position in the bottom check; a larger value reports the bottom crossing
     * sooner.
     */
    public void setBottomBorderOffset(int height) {
        mBottomBorderOffset = height;
    }
    public static final int BORDER_NONE = 0;
    public static final int BORDER_TOP = 1;
    public static final int BORDER_BOTTOM = 2;

    public interface FlyingStateCallBack {
        void onReachBorder(int which);
    }

    public void setFlyingStateCallBack(FlyingStateCallBack flyingStateCallBack) {
        mFlyingStateCallBack = flyingStateCallBack;
    }

    /**
     * Unhooks the list and resets the state, while the flying view, the callback and the offsets
     * stay set.
     */
    public void release() {
        if (mAttachedRecyclerView != null) {
            mAttachedRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        mAttachedRecyclerView = null;
        mState = STATE_UNATTACHED;
    }

    /**
     * Clears only the view reference; the listener and mState are left as they are.
     */
    public void destroy() {
        mFlyingView = null;
    }

    private int checkIsOutsideBorder() {
        // A view that has not been laid out has height 0 and never counts as outside.
        if(mFlyingView.getHeight()==0){
            return BORDER_NONE;
        }
        // Reports top once the whole view sits above the offset line: stored offset 100 and height
        // 200 make Y -101 give -201 < -200.
        if (mFlyingView.getY() - mTopBorderOffset < -mFlyingView.getHeight()) {
            return BORDER_TOP;
        }
        if (mParentOfFlyingView != null){
            // The height terms cancel, so this is Y + mBottomBorderOffset > parent height: parent
            // 1000 and offset 100 make Y 901 report bottom.
            if(mFlyingView.getY() + mFlyingView.getHeight() + mBottomBorderOffset
                    >
                    mParentOfFlyingView.getHeight() + mFlyingView.getHeight()) {
                return BORDER_BOTTOM;
            }
        }

        return BORDER_NONE;
    }

    /**
     * 被外部view滑动的时候调用，此处是处理刷新回来的view的
     */
    public void onExtraScrolled() {
        // STATE_OUT_OF_BORDER is not skipped here, so the check can fire the callback again.
        if (mPause || mState == STATE_PAUSED || mState == STATE_UNATTACHED) {
            return;
        }
        // In full mode the view re-snaps to the item, which may have moved without an onScrolled
        // call; a cleared weak reference skips this step.
        if (mFullyAttached && mAttachedView != null && mAttachedView.get() != null) {
            fullyAttachTo(mAttachedView.get());
        }
        dellWithOutsideBorder();

    }

    /**
     *
     * @return 返回一个处理完的结果
     */
    private boolean dellWithOutsideBorder() {
        int result = checkIsOutsideBorder();
        if (result != BORDER_NONE) {
            if (mFlyingStateCallBack != null) {
                mFlyingStateCallBack.onReachBorder(result);
            }
            // Once this is set, onScrolled stops moving the view.
            mState = STATE_OUT_OF_BORDER;
            return true;
        }
        return false;
    }

    public int getState() {
        return mState;
    }

}
