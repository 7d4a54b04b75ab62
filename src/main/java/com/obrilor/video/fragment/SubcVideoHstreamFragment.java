/*
 * Shows a sub-channel's videos as a stream list and loads them in pages of 30 through the base
 * fragment's request cycle. Each page is merged in onRequestSuccess. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy. In between, three subscriber methods react to
 * play-finished, subscription-state and entity events by scanning the adapter's items for a
 * matching video id or cp id. Accessor methods hand collaborators the activity, a weak reference
 * to this fragment and the RecyclerView, and return null for the channel id, channel name and nav
 * id.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSVideoSubChannelEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.adapter.SubcVideoHStreamAdapter;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.SubChannelVideoStreamView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @category 子频道--视频信息流
 */

public class SubcVideoHstreamFragment extends BaseSubChannelFragment<FSVideoSubChannelEntity> implements IHomePageInfo {

    /**
     * Created once per fragment instance and returned by getFragment, so whoever holds it does not
     * keep the fragment reachable.
     */
    private WeakReference<Fragment> mWeakReference = new WeakReference<>(this);

    /**
     * Created lazily in getAdapter and cleared in onDestroyView, so a recreated view gets a new
     * adapter.
     */
    protected SubcVideoHStreamAdapter mAdapter;

    public static SubcVideoHstreamFragment newInstance(Subtitleinfo model) {
        SubcVideoHstreamFragment fragment = new SubcVideoHstreamFragment();
        Bundle args = new Bundle();
        // The model goes into the arguments bundle under "extra_data", which the system restores
        // when it recreates the fragment.
        args.putSerializable("extra_data", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // The adapter is built with this fragment as its host, so it is released before the
            // reference is dropped.
            mAdapter.release();
            mAdapter = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber methods below receive events only between this call and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new SubcVideoHStreamAdapter(this, R.layout.item_subc_hstream_video);
        }
        return mAdapter;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Removes all padding from the list, so rows reach the list's edges.
        mRecyclerView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onRequestSuccess(FSVideoSubChannelEntity entity) {
        // A null entity or an empty video list goes to the else branch, which keeps the items
        // already shown.
        if (entity != null && !CollectionUtils.isEmpty(entity.getVideos())) {
            showError(FSLoadView.GONE_ALL);
            // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; any other type appends
            // the page after the existing items.
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                getAdapter().getData().clear();
                getAdapter().getData().addAll(entity.getVideos());
            } else {
                getAdapter().addData(entity.getVideos());
            }
            // The clear and addAll above change the backing list directly, so a full notify is
            // needed for the list to redraw.
            getAdapter().notifyDataSetChanged();
            onRequestFinish();
        } else {
            // For example, a load-more page that comes back empty leaves the existing rows alone;
            // NO_DATA appears only when the adapter has no items at all.
            if (getAdapter().getData().isEmpty()) {
                showError(FSLoadView.NO_DATA);
            }
            onRequestFinish();
        }
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PV_VIDEO_SUB_CHANNEL;
    }

    @Override
    public boolean isSubChannel() {
        return true;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getNavId() {
        return null;
    }

    @Override
    public Activity getContextt() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public WeakReference<Fragment> getFragment() {
        return mWeakReference;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    @Override
    protected int getPageCount() {
        // Each request asks for 30 items per page.
        return 30;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The cast relies on every adapter item being an FSBaseEntity.Video; the position, total
        // count and the "video" tag are passed to onMovieClick.
        FSBaseEntity.Video video = (FSBaseEntity.Video) adapter.getItem(position);
        onMovieClick(position, adapter.getItemCount(), video, "video");
    }

    @Override
    public String getPageTab() {
        return "media";
    }

    @Subscribe
    public void onVideoFinish(FSPlayView.PlayFinished finished) {
        // Finds the row whose video id matches the finished one and tells its stream view;
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, and then the
        // method returns.
        String id = finished.getId();
        FSLogcat.d("MainAllFragmentV2", "onVideoFinish--------" + id);
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            FSBaseEntity.Video video = (FSBaseEntity.Video) getAdapter().getData().get(i);
            if (video != null && TextUtils.equals(id, video.getId())) {
                if (mRecyclerView == null) {
                    return;
                }
                BaseViewHolder vh = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                if (vh == null) {
                    return;
                }
                SubChannelVideoStreamView streamView = vh.getView(R.id.sub_channel_video_stream_view);
                if (streamView == null) {
                    return;
                }
                streamView.onPlayFinished();
            }
        }

    }

    @Subscribe
    public void onReceiveSubscribe(FSSubscribeAPI.FSSubscribeStateNotify subscribeStateNotify) {
        // Every item with a matching cp id gets is_subscribe set to "1" or "0", so several videos
        // from the same cp id change together.
        String cpId = subscribeStateNotify.getCpId();
        boolean subscribe = subscribeStateNotify.isSubscribe();

        boolean needReload = false;
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            FSBaseEntity.Video video = (FSBaseEntity.Video) getAdapter().getData().get(i);
            if (video != null && TextUtils.equals(video.getCp_id(), cpId)) {
                video.setIs_subscribe(subscribe ? "1" : "0");
                if (mRecyclerView != null) {
                    BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        SubChannelVideoStreamView videoStreamView = holder.getView(R.id.sub_channel_video_stream_view);
                    }
                }
                needReload = true;
            }
        }

        // A single full rebind after the loop, and only when at least one item matched.
        if (needReload) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe
    public void handleEvent(CommonFragment.EntityEvent event) {
        // A null event or entity is ignored; otherwise each item whose id equals the event's
        // video_id triggers a full rebind.
        if (event == null || event.entity == null) return;
        String video_id = event.entity.getVideo_id();
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            FSBaseEntity.Video video = (FSBaseEntity.Video) getAdapter().getData().get(i);
            if (video != null && TextUtils.equals(video.getId(), video_id)) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

}
