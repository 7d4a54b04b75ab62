/*
 * Overlays one of four state panels: loading, load failed, no data and no network. Each panel sits
 * in a ViewStub and is inflated the first time show asks for its state. After that the cached
 * container is simply made visible again. show reveals the requested panel and hides the other
 * inflated ones, and GONE_ALL or hide hides the whole view. A tap on the failed panel's retry
 * button, or anywhere on the no-network panel, calls the registered OnRetryClick.
 */
package com.obrilor.fwidget.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.fwidget.R;

public class FSLoadView extends FrameLayout {

    /**
     * State codes accepted by show; any other value only records the type and makes the view
     * visible.
     */
    public static final int LOADING = 1;
    public static final int LOAD_FAIL = 2;
    public static final int NO_DATA = 3;
    public static final int NO_NET = 4;
    public static final int GONE_ALL = 5;          //隐藏所有

    /**
     * Each stub is inflated at most once, on the first show of its state.
     */
    private ViewStub mLoadingViewStub;

    private ViewStub mLoadFailedStubVew;

    private ViewStub mNoNetViewStub;

    private ViewStub mNoDataViewStub;

    /**
     * Roots of the inflated panels; they stay null until their state is first shown, and
     * setViewGone, setLoadingView and setNoDataView check for that.
     */
    private LinearLayout mLoadingContainer;

    private LinearLayout mLoadFailContainer;

    private LinearLayout mNoNetContainer;

    private LinearLayout mNoDataContainer;

    /**
     * Last value passed to show, including GONE_ALL from hide.
     */
    private int mLoadType;

    /**
     * Read at click time, so a callback set after a panel was inflated still takes effect.
     */
    private OnRetryClick mOnRetryClick;

    public interface OnRetryClick {
        void retry(FSLoadView loadView);
    }

    public FSLoadView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FSLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FSLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FSLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this frame, so the stubs are looked up in the attached
        // content.
        View view = LayoutInflater.from(context).inflate(R.layout.view_fs_load, this);
        mLoadingViewStub = (ViewStub) view.findViewById(R.id.loading_view_stub);
        mNoNetViewStub = (ViewStub) view.findViewById(R.id.no_net_view_stub);
        mLoadFailedStubVew = (ViewStub) view.findViewById(R.id.load_fail_view_stub);
        mNoDataViewStub = (ViewStub) view.findViewById(R.id.no_data_view_stub);
    }

    public void show(int load) {
        this.mLoadType = load;
        // Set before the switch so an earlier hide does not keep the new panel out of sight; the
        // GONE_ALL case undoes it.
        this.setVisibility(VISIBLE);
        switch (load) {
            case LOADING:
                showLoadingView();
                // The other panels are hidden after the target is shown; panels never inflated are
                // null and are skipped.
                setViewGone(mLoadFailContainer, mNoDataContainer, mNoNetContainer);
                break;
            case LOAD_FAIL:
                showLoadFailedView();
                setViewGone(mLoadingContainer, mNoDataContainer, mNoNetContainer);
                break;
            case NO_DATA:
                showNoDataView();
                setViewGone(mLoadingContainer, mLoadFailContainer, mNoNetContainer);
                break;
            case NO_NET:
                showNoNetView();
                setViewGone(mLoadingContainer, mLoadFailContainer, mNoDataContainer);
                break;
            case GONE_ALL:
                this.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public int getLoadType() {
        return mLoadType;
    }

    public void hide() {
        show(GONE_ALL);
    }

    public void setOnRetryClick(OnRetryClick click) {
        mOnRetryClick = click;
    }

    private void showLoadingView() {
        try {
            // The first call inflates the stub and leaves the panel as the layout defines it;
            // later calls only make the cached container visible again.
            if (mLoadingContainer == null) {
                View loadingView = mLoadingViewStub.inflate();
                mLoadingContainer = (LinearLayout) loadingView.findViewById(R.id.loading_container);
            } else {
                mLoadingContainer.setVisibility(VISIBLE);
            }
        }catch (Exception e){
            // If inflation throws, the panel is shown only when its container was already found;
            // otherwise nothing appears for this state.
            if (mLoadingContainer != null)
                mLoadingContainer.setVisibility(VISIBLE);
        }

    }

    private void showLoadFailedView() {
        try {
            if (mLoadFailContainer == null) {
                View view = mLoadFailedStubVew.inflate();
                mLoadFailContainer = (LinearLayout) view.findViewById(R.id.load_fail_container);
                TextView retryButton = (TextView) view.findViewById(R.id.fail_retry_button);
                // The listener is attached once, when the panel is first inflated.
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnRetryClick != null)
                            mOnRetryClick.retry(FSLoadView.this);
                    }
                });
            } else {
                mLoadFailContainer.setVisibility(VISIBLE);
            }
        }catch (Exception e){
            if (mLoadFailContainer != null)
                mLoadFailContainer.setVisibility(VISIBLE);
        }

    }

    private void showNoNetView() {
        try {
            if (mNoNetContainer == null) {
                View view = mNoNetViewStub.inflate();
                mNoNetContainer = (LinearLayout) view.findViewById(R.id.no_net_container);
                // The whole no-network panel acts as the retry target.
                mNoNetContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnRetryClick != null)
                            mOnRetryClick.retry(FSLoadView.this);
                    }
                });
            } else {
                mNoNetContainer.setVisibility(VISIBLE);
            }
        }catch (Exception e){
            if (mNoNetContainer != null)
                mNoNetContainer.setVisibility(VISIBLE);
        }
    }

    private void showNoDataView() {
        try {
            if (mNoDataContainer == null) {
                View view = mNoDataViewStub.inflate();
                mNoDataContainer = (LinearLayout) view.findViewById(R.id.no_data_container);
            } else {
                mNoDataContainer.setVisibility(VISIBLE);
            }
        }catch (Exception e){
            if (mNoDataContainer != null)
                mNoDataContainer.setVisibility(VISIBLE);
        }

    }

    private void setViewGone(View... views) {
        for (View view : views) {
            // Null entries are panels that have not been inflated yet.
            if (view != null && view.getVisibility() == VISIBLE) {
                view.setVisibility(GONE);
            }
        }
    }
    /**
     * Works only after LOADING has been shown once; before that the call is ignored. Otherwise the
     * loading panel's children are replaced by the given view.
     */
    public void setLoadingView(View view) {
        if (mLoadingContainer == null) {
            return;
        }
        mLoadingContainer.removeAllViews();

        mLoadingContainer.addView(view);
    }

    /**
     * Works only after NO_DATA has been shown once; otherwise the call is ignored.
     */
    public void setNoDataView(View view) {
        if (mNoDataContainer == null) {
            return;
        }
        mNoDataContainer.removeAllViews();

        mNoDataContainer.addView(view);
    }
}
