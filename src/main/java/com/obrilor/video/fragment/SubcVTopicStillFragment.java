/*
 * Shows the videos of one micro-topic as a two-column grid of stills, requested from
 * PV_VIDEO_TOPIC 30 at a time. newInstance builds the fragment directly from the subtitle info.
 * start instead hands a bundle with channel id, channel name and index sub id to
 * FragmentUtils.navigateToVideo. After each response, onRequestSuccess replaces or extends the
 * list of the adapter, which is created on first use. getLayoutManager supplies the cached
 * two-span grid.
 */
package com.obrilor.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSVideoTopicEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.SubcVideoStillAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FragmentUtils;

/**
 * 专题-微专题-视频剧照
 *
 */

public class SubcVTopicStillFragment extends BaseSubChannelFragment<FSVideoTopicEntity> {

    /**
     * Bundle keys that start writes alongside "extra_channel_id".
     */
    protected static final String EXTRA_CHANNEL_NAME = "extra_channel_name";
    protected static final String EXTRA_INDEX_SUB_ID = "extra_index_sub_id";

    protected SubcVideoStillAdapter mAdapter;

    public static SubcVTopicStillFragment newInstance(Subtitleinfo subtitleinfo) {
        SubcVTopicStillFragment subcVTopicStillFragment = new SubcVTopicStillFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", subtitleinfo);
        subcVTopicStillFragment.setArguments(bundle);
        return subcVTopicStillFragment;
    }

    /**
     * No fragment is created here; its class and the bundle are given to
     * FragmentUtils.navigateToVideo along with the context.
     */
    public static void start(Context context, String id, String channelName, String indexSubId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_channel_id", id);
        bundle.putString(EXTRA_CHANNEL_NAME, channelName);
        bundle.putString(EXTRA_INDEX_SUB_ID, indexSubId);
        FragmentUtils.navigateToVideo(context, SubcVTopicStillFragment.class, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // Dropping the cached adapter lets the next view start with a new, empty one.
            mAdapter = null;
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            // Uses item_home_content_still, the same item layout as the media-still grid, with a
            // video adapter.
            mAdapter = new SubcVideoStillAdapter(getActivity(), R.layout.item_home_content_still);
        }
        return mAdapter;
    }

    @Override
    public void onRequestSuccess(FSVideoTopicEntity data) {
        // A missing or empty video list keeps whatever is already shown; the no-data view appears
        // only when nothing has been loaded.
        if (data == null || CollectionUtils.isEmpty(data.getVideos())) {
            // 刷新或者加载更多时，如果无数据显示空白页面
            if (getAdapter().getData().isEmpty()) {
                showError(FSLoadView.NO_DATA);
            }

            onRequestFinish();
            return;
        }
        showError(FSLoadView.GONE_ALL);
        // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; other types append the next
        // page of videos.
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST ||
                mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            // clear and addAll work on the backing list directly, so notifyDataSetChanged after
            // the branch is what updates the grid; a refresh with 30 videos shows exactly those 30
            // in 15 rows.
            getAdapter().getData().clear();
            getAdapter().getData().addAll(data.getVideos());
        } else {
            getAdapter().addData(data.getVideos());
        }
        getAdapter().notifyDataSetChanged();

        onRequestFinish();
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PV_VIDEO_TOPIC;
    }

    /**
     * get请求参数
     */
    @Override
    protected FSHttpParams getRequestParams() {
        // The page size is the literal 30, the page number is the inherited mPage, and the topic
        // id comes from mSubtitleinfo.
        return FSHttpParams.newParams()
                .put("id", mSubtitleinfo.getId())
                .put("sz", String.valueOf(30))
                .put("pg", String.valueOf(mPage));
    }

    /**
     * 2列垂直布局
     *
     * @return RecyclerView layout manager
     */
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            // Two spans in a vertical grid, built once and cached in the inherited mLayoutManager.
            mLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        }
        return mLayoutManager;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The cast assumes every item is an FSBaseEntity.Video; the click is reported with the
        // "video" tag and the adapter's item count.
        final FSBaseEntity.Video video = (FSBaseEntity.Video) adapter.getItem(position);
        onMovieClick(position, adapter.getItemCount(), video, "video");
    }
}
