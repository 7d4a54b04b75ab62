/*
 * Hosts a personalized recommendation list with a floating refresh button, a loading area and a
 * shared load/error view, all inflated from one layout when the view is built. A refresh tap spins
 * the refresh icon, blocks further taps, schedules a delayed log message and calls the registered
 * OnRefreshButtonClick. The host must then call onRequestDataCompleted to stop the spin, make the
 * button tappable again and hide the loading area. A retry tap on the error view hides it, shows
 * the loading area and forwards to the registered retry listener, while mRefreshVisible remembers
 * the caller's chosen button visibility for when the error view is cleared.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;

public class PersonalLikeView extends FrameLayout implements View.OnClickListener {
    public static final String TAG = PersonalLikeView.class.getSimpleName();
    /**
     * Delay in milliseconds before the REFRESH message is handled after a refresh tap.
     */
    private static final int INTERNAL = 500;
    private final static int REFRESH = 1;
    private final static int STOP_REFRESH = 2;
    private ListView mRefreshListView;
    private LinearLayout mRefreshView;
    private ImageView mRefreshIcon;
    private LinearLayout mLoadingContainer;
    private Animation mRotateAni;
    private FSLoadView mFSLoadView;
    private OnRefreshButtonClick mRefreshClick;
    private FSLoadView.OnRetryClick mRetryClick;
    // 刷新button的visibility
    private boolean mRefreshVisible = true;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH:
                    FSLogger.getInstance()
                            .logi(FSLogger.LT.ACTION, "个人中心->猜你喜欢->换一批");
                    break;
                case STOP_REFRESH:
                    stopRotateAni();
                    break;
                default:
                    break;
            }
        }
    };

    public PersonalLikeView(Context context) {
        super(context);
        initView();
    }

    public PersonalLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersonalLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setRetryClickListener(FSLoadView.OnRetryClick listener) {
        mRetryClick = listener;
    }

    public ListView getListView() {
        return mRefreshListView;
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this FrameLayout and every lookup
     * searches the inflated children; the error view is hidden and the refresh click wired before
     * any data arrives.
     */
    private void initView() {
        View layout = LayoutInflater.from(getContext())
                .inflate(R.layout.personalize_like_layout, this, true);
        mRefreshListView = (ListView) layout.findViewById(R.id.personal_pullListView);
        mLoadingContainer = (LinearLayout) layout.findViewById(com.obrilor.playview.R.id.loading_container);
        // common view
        mFSLoadView = (FSLoadView) layout.findViewById(R.id.personalise_web_error_view);
        // 刷新button
        mRefreshView = (LinearLayout) layout.findViewById(R.id.float_refresh);
        mRefreshIcon = (ImageView) layout.findViewById(R.id.ic_refresh);
        initCommontView();
        mRefreshView.setOnClickListener(this);
    }

    private void initCommontView() {
        mFSLoadView.hide();
        // The internal retry hides the error view and shows loading before the external listener
        // runs, so the loading state appears even when no retry listener is set.
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView fsLoadView) {
                fsLoadView.hide();
                showLoading(true);
                if (mRetryClick != null) {
                    mRetryClick.retry(fsLoadView);
                }
            }
        });
    }

    public void showLoading(boolean show) {
        showLoading(mLoadingContainer, show);
    }

    /**
     * The load-more layout is added only while the container is empty, so repeated calls toggle
     * the same child instead of stacking copies; a null container makes the call a no-op.
     */
    private void showLoading(ViewGroup containerLayout, boolean show) {
        if (null == containerLayout) {
            return;
        }

        int childCount = containerLayout.getChildCount();
        if (childCount == 0) {
            View loadMoreLayout = getMoreLayout();
            loadMoreLayout.setVisibility(View.VISIBLE);
            containerLayout.addView(loadMoreLayout);
        }
        containerLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("InflateParams")
    private View getMoreLayout() {
        LayoutInflater inflater = (LayoutInflater) FSAphoneApp.mFSAphoneApp.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root's layout_ attributes, so addView later gives
        // the child the container's default layout params.
        return inflater.inflate(R.layout.view_common_loadmore, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.float_refresh:
                // Without a refresh listener the tap does nothing, not even the animation.
                if (null != mRefreshClick) {
                    startRotateAni();
                    // Removing any pending REFRESH first keeps at most one log message queued,
                    // handled 500 ms after the latest tap.
                    mHandler.removeMessages(REFRESH);
                    mHandler.sendEmptyMessageDelayed(REFRESH, INTERNAL);
                    mRefreshClick.refreshClick();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Status code 100 shows the no-network state and 103 the no-data state; any other code makes
     * the error view visible without calling show, so it keeps the state it last had. The refresh
     * button becomes INVISIBLE rather than GONE, so it keeps its space.
     */
    public void showErrorView(boolean show, int statusCode) {
        if (null == mFSLoadView) {
            return;
        }
        if (!show) {
            mFSLoadView.setVisibility(GONE);
            // The button comes back only if the last setRefreshButtonVisibility call asked for
            // VISIBLE; after passing GONE, clearing the error leaves it hidden.
            if (mRefreshVisible) {
                mRefreshView.setVisibility(VISIBLE);
            }
        } else {
            mRefreshView.setVisibility(INVISIBLE);
            mFSLoadView.setVisibility(VISIBLE);
            switch (statusCode) {
                case 100:
                    mFSLoadView.show(FSLoadView.NO_NET);
                    break;
                case 103:
                    mFSLoadView.show(FSLoadView.NO_DATA);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ends the state started by a refresh tap or a retry: stops the spin, makes the button
     * container clickable again and hides the loading container.
     */
    public void onRequestDataCompleted() {
        stopRotateAni();
        showLoading(false);
    }

    public void setRefreshButtonVisibility(int visibility) {
        if (null != mRefreshView) {
            mRefreshView.setVisibility(visibility);
            // INVISIBLE and GONE both count as hidden when showErrorView later decides whether to
            // restore the button.
            mRefreshVisible = (visibility == View.VISIBLE);
        }
    }

    public void setOnRefreshClick(OnRefreshButtonClick refreshClick) {
        mRefreshClick = refreshClick;
    }

    private void startRotateAni() {
        // The rotation animation is loaded once and reused on later taps.
        if (mRotateAni == null) {
            mRotateAni = AnimationUtils.loadAnimation(getContext(), R.anim.rotateanim);
        }
        // 匀速
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAni.setInterpolator(lin);
        // Both views become unclickable so taps during a refresh are ignored until stopRotateAni
        // runs.
        mRefreshView.setClickable(false);
        mRefreshIcon.setClickable(false);
        mRefreshIcon.startAnimation(mRotateAni);
    }

    private void stopRotateAni() {
        if (!(null == mRefreshView)) {
            mRefreshView.setClickable(true);
            mRefreshIcon.clearAnimation();
        }
    }

    public interface OnRefreshButtonClick {
        void refreshClick();
    }

}
