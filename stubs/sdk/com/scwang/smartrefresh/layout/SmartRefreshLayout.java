// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), written from this app's callers:
// a ViewGroup around one content view; pulling down at the top past the header's height refreshes,
// pulling up at the bottom past the footer's height (or scrolling to the end, with auto load-more) loads more.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int SPRING_DURATION = 250;

    private RefreshState mState = RefreshState.None;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData = false;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mSpinner;
    private float mDragStartY;
    private float mDownY;
    private int mDragDirection;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private final RefreshKernel mKernel = new RefreshKernel() {
    };
    private final ViewTreeObserver.OnScrollChangedListener mScrollChanged = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View target = findScrollTarget();
            if (mEnableAutoLoadMore && canLoadMore() && mState == RefreshState.None && target != null
                    && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                setStateLoading();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
            }
        }
    }

    // ---- RefreshLayout

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mHeaderHeight = 0;
        if (header != null) {
            addView(header.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mFooterHeight = 0;
        if (footer != null) {
            addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(mNoMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** A load-more listener turns load-more on unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, true);
            notifyStateChanged(RefreshState.RefreshFinish);
            springBack(delay);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            int delay = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(this, true);
            notifyStateChanged(RefreshState.LoadFinish);
            springBack(delay);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        return finishLoadMore();
    }

    @Override
    public boolean autoRefresh(int delayed, final int duration, float dragRate) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.None) {
                    return;
                }
                notifyStateChanged(RefreshState.PullDownToRefresh);
                animateSpinner(headerHeight(), duration, 0, new Runnable() {
                    @Override
                    public void run() {
                        notifyStateChanged(RefreshState.ReleaseToRefresh);
                        release();
                    }
                });
            }
        }, delayed);
        return true;
    }

    /** Each state change goes through here; headers and footers hear it. */
    protected void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    // ---- states

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            notifyStateChanged(RefreshState.RefreshReleased);
            int height = headerHeight();
            if (mRefreshHeader != null) {
                mRefreshHeader.onReleased(this, height, maxDrag(height));
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onHeaderReleased(mRefreshHeader, height, maxDrag(height));
                }
            }
            animateSpinner(height, SPRING_DURATION, 0, new Runnable() {
                @Override
                public void run() {
                    setStateRefreshing();
                }
            });
        } else if (mState == RefreshState.ReleaseToLoad) {
            notifyStateChanged(RefreshState.LoadReleased);
            if (mRefreshFooter != null) {
                mRefreshFooter.onReleased(this, footerHeight(), maxDrag(footerHeight()));
            }
            setStateLoading();
        } else if (mState == RefreshState.PullDownToRefresh) {
            notifyStateChanged(RefreshState.PullDownCanceled);
            springBack(0);
        } else if (mState == RefreshState.PullUpToLoad) {
            notifyStateChanged(RefreshState.PullUpCanceled);
            springBack(0);
        }
    }

    private void setStateRefreshing() {
        notifyStateChanged(RefreshState.Refreshing);
        // a refresh starts over from the first page, so more pages may follow again
        setNoMoreData(false);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, headerHeight(), maxDrag(headerHeight()));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void setStateLoading() {
        animateSpinner(-footerHeight(), SPRING_DURATION, 0, null);
        notifyStateChanged(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, footerHeight(), maxDrag(footerHeight()));
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void springBack(int delay) {
        animateSpinner(0, SPRING_DURATION, delay, new Runnable() {
            @Override
            public void run() {
                notifyStateChanged(RefreshState.None);
            }
        });
    }

    private void animateSpinner(int to, int duration, int delay, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(duration);
        mAnimator.setStartDelay(delay);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void applySpinner() {
        View content = findContent();
        if (content != null) {
            content.setTranslationY(mSpinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(Math.max(mSpinner, 0));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(mSpinner, 0));
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        applySpinner();
        if (mRefreshHeader != null) {
            int height = headerHeight();
            if (spinner >= 0) {
                mRefreshHeader.onMoving(isDragging, spinner / (float) height, spinner, height, maxDrag(height));
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, spinner / (float) height, spinner, height, maxDrag(height));
                }
            }
        }
        if (mRefreshFooter != null) {
            int height = footerHeight();
            if (spinner <= 0) {
                mRefreshFooter.onMoving(isDragging, -spinner / (float) height, -spinner, height, maxDrag(height));
            }
        }
    }

    private int headerHeight() {
        return mHeaderHeight > 0 ? mHeaderHeight : DensityUtil.dp2px(60);
    }

    private int footerHeight() {
        return mFooterHeight > 0 ? mFooterHeight : DensityUtil.dp2px(60);
    }

    private static int maxDrag(int height) {
        return (int) (height * 2.5f);
    }

    // ---- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0 && mState == RefreshState.None) {
                    float dy = ev.getY() - mDownY;
                    View target = findScrollTarget();
                    if (dy > mTouchSlop && mEnableRefresh && (target == null || !target.canScrollVertically(-1))) {
                        mDragDirection = 1;
                    } else if (dy < -mTouchSlop && mEnableLoadMore && (target == null || !target.canScrollVertically(1))) {
                        mDragDirection = -1;
                    }
                    mDragStartY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    return onInterceptTouchEvent(ev);
                }
                int spinner = (int) ((ev.getY() - mDragStartY) * DRAG_RATE);
                if (mDragDirection > 0) {
                    spinner = Math.max(0, Math.min(spinner, maxDrag(headerHeight())));
                    notifyStateChanged(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    spinner = Math.min(0, Math.max(spinner, -maxDrag(footerHeight())));
                    notifyStateChanged(-spinner >= footerHeight() && canLoadMore() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                moveSpinner(spinner, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    mDragDirection = 0;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    // ---- content

    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isRefreshView(child)) {
                return child;
            }
        }
        return null;
    }

    private boolean isRefreshView(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    /** The content itself, or the first scrolling view inside it. */
    private View findScrollTarget() {
        View content = findContent();
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (content != null) {
            queue.add(content);
        }
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChanged);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChanged);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isRefreshView(child)) {
                measureChildWithMargins(child, widthMeasureSpec, 0, unspecified, 0);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = findContent();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            int height = header.getMeasuredHeight();
            header.layout(left, top - height, left + header.getMeasuredWidth(), top);
            if (height != mHeaderHeight && height > 0) {
                mHeaderHeight = height;
                mRefreshHeader.onInitialized(mKernel, height, maxDrag(height));
            }
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            int height = footer.getMeasuredHeight();
            int bottom = getMeasuredHeight() - getPaddingBottom();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + height);
            if (height != mFooterHeight && height > 0) {
                mFooterHeight = height;
                mRefreshFooter.onInitialized(mKernel, height, maxDrag(height));
            }
        }
        applySpinner();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
