/*
 * Shows each topic as a row with its name, its description and a horizontal list of its albums,
 * and makes the row's title area open the topic. convert builds a fresh layout manager and
 * SubscribeAlbumItemAdapter on each bind, passing along the fragment, click listener and report
 * page given to the constructor. Title clicks go through TopicOnClickListener, which wraps the
 * topic's id, name and icon in a VMISVideoInfo.
 */
package com.obrilor.video.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.VMISCPTopicItemEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MeareLayoutManager;

import java.util.List;

public class PGCLandAlbumAdapter extends BaseQuickAdapter<VMISCPTopicItemEntity, BaseViewHolder> {

    private String mReportPage;
    private IClickListener mListener;
    private Fragment mFragment;

    /**
     * The fragment, listener and report page are kept so they can be passed to each nested adapter
     * built in convert.
     */
    public PGCLandAlbumAdapter(int layoutResId, @Nullable List<VMISCPTopicItemEntity> entities, Fragment fragment, IClickListener listener, String channelTabId, String reportPage) {
        super(layoutResId, entities);
        this.mFragment = fragment;
        this.mListener = listener;
        this.mReportPage = reportPage;
    }

    @Override
    protected void convert(BaseViewHolder helper, VMISCPTopicItemEntity item) {
        // Each bind replaces the inner list's layout manager and adapter, so a recycled row never
        // shows a previous topic's albums.
        RecyclerView recyclerView = helper.getView(R.id.recycle_list);
        helper.setText(com.obrilor.video.R.id.title, item.getTopic_name());
        helper.setText(R.id.desc, item.getTopic_desc());
        MeareLayoutManager manager = new MeareLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Turning nested scrolling off keeps the inner horizontal list out of the outer
        // container's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        SubscribeAlbumItemAdapter subscribeAlbumItemAdapter = new SubscribeAlbumItemAdapter(mContext, item, mFragment, mListener);
        subscribeAlbumItemAdapter.setReportPage(mReportPage);
        recyclerView.setAdapter(subscribeAlbumItemAdapter);

        // Only the id, name and icon are copied. The click handler receives this object, not the
        // topic entity.
        VMISVideoInfo info = new VMISVideoInfo();
        info.setTopic_id(item.getTopic_id());
        info.setTopic_name(item.getTopic_name());
        info.setIcon(item.getIcon());
        TopicOnClickListener onClickListener = new TopicOnClickListener(info);
        helper.getView(R.id.title_layout).setOnClickListener(onClickListener);
    }

    /**
     * Holds one info object per bound row; the same object is passed to the listener on every
     * click of that row.
     */
    public class TopicOnClickListener implements View.OnClickListener {

        VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when the topic id is empty or "0"; otherwise the source is set
            // and the listener is called with TITLE__TOPIC.
            if(!TextUtils.isEmpty(vmisVideoInfo.getTopic_id()) && !TextUtils.equals(vmisVideoInfo.getTopic_id(), "0")) {
                // The source is set on the shared info object just before each dispatch.
                vmisVideoInfo.setSource("vmis");
                mListener.onClick(v, vmisVideoInfo, IClickListener.TITLE__TOPIC);
            }
        }
    }
}
