/*
 * Overlays a topic list with one of four states: a loading indicator, a "no data" message, a "no
 * network" message with a retry guide, or hidden. Every constructor ends in the three-argument
 * one, which inflates the layout and lets ButterKnife fill the four public view fields. show
 * records the current type. A tap anywhere on the view calls the retry listener only while that
 * type is NONET.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.video.mobile_lenovo.R;

public class TopicLoadingView extends LinearLayout  implements View.OnClickListener{
    @BindView(R.id.loading_error_desc)
    public TextView mErrorDesc;
    @BindView(R.id.loading_error_guide)
    public TextView mErrorGuide;
    @BindView(R.id.loading_error_base)
    public LinearLayout mErrorLayout;
    @BindView(R.id.loadprogress)
    public LinearLayout mLoadingLayout;

    private OnRetryLisener mOnRetryLisener;
    /**
     * The default is LOADING, so a tap before any show() call does not retry.
     */
    private Type mType = Type.LOADING;

    public TopicLoadingView(Context context) {
        this(context, null);
    }

    public TopicLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
        initListeners();
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_topic_loading, this);
        // This must run after inflate, because binding looks up the inflated child ids and fails
        // if they are missing.
        ButterKnife.bind(this);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        setOnClickListener(this);
    }

    public void setOnRetryLisener(OnRetryLisener onRetryLisener) {
        this.mOnRetryLisener = onRetryLisener;
    }

    public void show(Type type) {
        // A null type is treated as LOADING and is stored that way.
        if (type == null) {
            type = Type.LOADING;
        }
        mType = type;
        switch (type) {
            case LOADING:
                setVisibility(View.VISIBLE);

                mErrorLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                break;
            case NODATA:
                setVisibility(View.VISIBLE);

                mLoadingLayout.setVisibility(View.GONE);

                mErrorLayout.setVisibility(View.VISIBLE);
                mErrorGuide.setVisibility(View.GONE);
                // The message strings come from the R classes of other modules, not from this
                // module's R.
                mErrorDesc.setText(com.obrilor.live.R.string.no_data);
                break;
            case NONET:
                setVisibility(View.VISIBLE);

                mLoadingLayout.setVisibility(View.GONE);

                mErrorLayout.setVisibility(View.VISIBLE);
                mErrorGuide.setVisibility(View.VISIBLE);
                mErrorDesc.setText(com.obrilor.playview.R.string.error_network_inavailable);
                break;
            case GONE:
                setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(mType == null){
            return;
        }
        // If no retry listener has been set, taps are ignored in every state.
        if(mOnRetryLisener == null){
            return;
        }
        // Only NONET triggers onRetry. Taps in LOADING, NODATA or GONE do nothing.
        switch (mType){
            case NONET:
                mOnRetryLisener.onRetry();
                break;
        }
    }

    public enum Type {
        LOADING,
        NONET,
        NODATA,
        GONE
    }

    public interface OnRetryLisener {
        void onRetry();
    }
}
