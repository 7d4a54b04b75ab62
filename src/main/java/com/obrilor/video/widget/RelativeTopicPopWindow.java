/*
 * Shows a focusable popup grid of related topics and restarts the topic player for a chosen topic.
 * The host activity passed to the constructor must be a TopicPlayActivity, because item taps cast
 * it to read the current topic id and channel. setData creates the adapter, so it must run before
 * clearRelativeTopics or any item tap. Tapping the topic that is already playing does nothing. Any
 * other topic starts TopicPlayActivity with source "A3", and the popup closes.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.video.activity.TopicPlayActivity;
import com.obrilor.video.adapter.TopicRelatedAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class RelativeTopicPopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final String TAG = "RelativeTopicPopWindow";

    private TextView mTitleTextView;
    private GridView mGridView;
    private RelativeLayout mCloseLayout;

    private TopicRelatedAdapter mTopicRelatedAdapter;

    private Context mContext;
    private Activity mActivity;

    public RelativeTopicPopWindow(final Context context, int width, int height, final Activity activity) {
        super(context);

        mContext = context;
        mActivity = activity;

        setWidth(width);
        setHeight(height);

        initView();

        setListener();

        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
    }

    private void initView() {
        LayoutInflater layoutInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.mp_relative_layout, null);

        mGridView = (GridView) view.findViewById(R.id.relative_gridview);
        mGridView.setHorizontalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_grid_item_space));
        // The cast assumes the grid's parent in mp_relative_layout is a RelativeLayout. The
        // margins are set on the existing params object before the view is shown.
        RelativeLayout.LayoutParams gridLayoutParams = (RelativeLayout.LayoutParams) mGridView
                .getLayoutParams();
        gridLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top);
        gridLayoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.play_layout_margin_left);
        gridLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.play_layout_margin_right);
        gridLayoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top);
        // The relative_guide layout, not an image, is the close target, and onClick matches that
        // id.
        mCloseLayout = (RelativeLayout) view.findViewById(R.id.relative_guide);
        mTitleTextView = (TextView) view.findViewById(R.id.relative_title);

        // A transparent background lets the focusable popup be dismissed by outside touches
        // without drawing a backdrop.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
    }

    private void setListener() {
        mCloseLayout.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * The adapter is built and attached on the first call only. Later calls reset its data, and
     * the grid is refreshed either way.
     */
    public void setData(List<FSBaseEntity.Topic> data) {
        if (mTopicRelatedAdapter == null) {
            mTopicRelatedAdapter = new TopicRelatedAdapter(FSAphoneApp.mFSAphoneApp, data);
            mGridView.setAdapter(mTopicRelatedAdapter);
        } else {
            mTopicRelatedAdapter.resetData(data);
        }
        mTopicRelatedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_guide:
                dismiss();
                break;
        }

    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * Throws a NullPointerException if setData has not yet created the adapter.
     */
    public void clearRelativeTopics() {
        mTopicRelatedAdapter.clearData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FSBaseEntity.Topic topic = mTopicRelatedAdapter.getItem(position);
        // A tap on the topic currently playing returns early and leaves the popup open. The cast
        // throws ClassCastException if the host is not a TopicPlayActivity.
        if (topic.getId().equals(((TopicPlayActivity) mActivity).getmTopicId())) {
            return;
        }

        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "TopicPlayActivity" + " ->" + topic.getName() + " " + "专题播放页->点击进入");
        // The new screen inherits the host's channel code and channel id rather than values from
        // the tapped topic.
        TopicPlayActivity.start(mActivity, topic.getId(), ((TopicPlayActivity) mActivity).getmChannelCode(),
                ((TopicPlayActivity) mActivity).getmChannelId(), "A3");
        dismiss();
    }

}
