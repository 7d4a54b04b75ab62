/*
 * Base for live channel list fragments: it inflates a layout with a pull-to-refresh list, an error
 * view, a loading area and an add-more bar. On activity creation it reads the channel arguments,
 * finds the views and starts loading. Subclasses supply loadData and setListener. requestData
 * shows the loading view before calling loadData, and the error view's retry hides itself and
 * repeats requestData. Touches on the list are passed to a GestureDetector, and only flings act:
 * inside a NavigationActivity, an upward fling hides the bar and a downward one shows it.
 */
package com.obrilor.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.activity.ChannelLiveActivity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Livefragment基类
 */
public abstract class LiveBaseFragment extends FSUiBase.UIFragment implements View
        .OnTouchListener, GestureDetector.OnGestureListener {
    protected PullToRefreshListView mRefreshListView;
    protected String mChannelId;
    protected String mChannelCode;
    protected String mChannelName;
    protected FSLoadView mFSLoadView;
    private LinearLayout mLoadingContainer;
    private GestureDetector mGestureDetector;
    private LinearLayout mAddMore;
    protected boolean mDown = true;
    private boolean mIsScrolling = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created with this fragment as the listener. onTouch feeds it the list's touch events.
        mGestureDetector = new GestureDetector(this);
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found in initView before setRetryListener, setListener and requestData use
        // them.
        getArgs();
        initView();
        setRetryListener();
        setListener();
        requestData();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returns false so the list still receives every touch. The detector only observes.
        return false;
    }

    private void getArgs() {
        Bundle arg = getArguments();
        if(arg != null) {
            mChannelId = arg.getString("channel id");
            mChannelCode = arg.getString("channel code");
            mChannelName = arg.getString("channle name");
        }
    }

    abstract void loadData();

    protected void initView() {
        View v = getView();
        mLoadingContainer = (LinearLayout) v.findViewById(com.obrilor.playview.R.id
                .loading_container);
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pullListView);
        mFSLoadView = (FSLoadView) v.findViewById(R.id.fs_error_view);
        mAddMore = (LinearLayout) v.findViewById(R.id.top_add_more);
        // Inside a NavigationActivity the bar is shown and opens ChannelLiveActivity with this
        // fragment's channel values. In any other host it keeps the visibility set by the layout.
        if (getActivity() instanceof NavigationActivity) {
            mAddMore.setVisibility(View.VISIBLE);
            mAddMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChannelLiveActivity.start(getActivity(), mChannelCode, mChannelId, mChannelName);
                }
            });
        }
    }

    private void setRetryListener() {
        mRefreshListView.getRefreshableView().setOnTouchListener(this);

        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView loadView) {
                loadView.hide();
                requestData();
            }
        });
    }

    private void requestData() {
        showLoading(true);
        loadData();
    }

    abstract void setListener();

    protected void showLoading(boolean show) {
        // Does nothing until initView has found the container.
        if (mLoadingContainer == null) return;
        // The loading row is inflated once, on first use, and reused after that.
        if (mLoadingContainer.getChildCount() == 0) {
            final View view = getMoreLayout();
            view.setVisibility(View.VISIBLE);
            mLoadingContainer.addView(view);
        }
        mLoadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private View getMoreLayout() {
        LayoutInflater inflater = (LayoutInflater) FSAphoneApp.mFSAphoneApp.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout attributes are not applied until the
        // row is added to the container.
        View loadMore = inflater.inflate(R.layout.view_common_loadmore, null);
        return loadMore;
    }

    @Override
    public boolean onDown(MotionEvent e) {
		return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    	
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
		return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
    		float distanceY) {
		return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    		float velocityY) {
    	// For example, a velocityY of -1200 (finger moving up) hides a visible bar, and any
    	// non-negative velocity shows a hidden one. A change is logged only when the visibility
    	// actually flips.
    	if (getActivity() != null && getActivity() instanceof NavigationActivity) {
    		if (velocityY < 0) {//上滑隐藏
    			if (mAddMore.getVisibility() == View.VISIBLE) {
    				mAddMore.setVisibility(View.GONE);
    				FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName +"->上滑");
    			}
    		} else {//下滑显示
    			if (mAddMore.getVisibility() == View.GONE) {
    				mAddMore.setVisibility(View.VISIBLE);
    				FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName +"->推荐->下滑");
    			}
    		}
    	}
		return false;
    }
}
