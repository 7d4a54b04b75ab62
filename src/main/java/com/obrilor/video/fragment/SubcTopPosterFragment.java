/*
 * Shows a channel's daily media ranking, with the first three entries in a header view and the
 * rest in a vertical list below it. The inherited request flow queries PM_MEDIA_TOP with
 * mChannelId and rank "daily", and onRequestSuccess splits the response between SubcTopHeaderView
 * and the adapter. addHeaderView is what sets mSubcTopHeaderView, so it has to have run before a
 * first or refresh response arrives; while the field is null, the header is skipped and only the
 * list is filled. Load more is off, so one request supplies the whole ranking.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaTopEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.SubcTopPosterAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.RectItemDecoration;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.SubcTopHeaderView;

/**
 * 专题-榜单-海报
 *
 */

public class SubcTopPosterFragment extends BaseSubChannelFragment<FSMediaTopEntity> {

    protected SubcTopPosterAdapter mAdapter;
    SubcTopHeaderView mSubcTopHeaderView;

    /**
     * Besides the subtitle info, this factory stores a channel id under "extra_channel_id"; the
     * ranking request below is keyed by the inherited mChannelId rather than a sub-channel id.
     */
    public static SubcTopPosterFragment newInstance(Subtitleinfo subtitleinfo, String channelId) {
        SubcTopPosterFragment fragment = new SubcTopPosterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", subtitleinfo);
        bundle.putString("extra_channel_id", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mSubcTopHeaderView != null) {
            // The adapter and the header reference are both dropped, so a recreated view gets a
            // new adapter and binds its own header.
            mSubcTopHeaderView = null;
        }
    }

    @Override
    protected void initRecyclerView() {
        // The base setup runs first, so the background and zero padding set here replace whatever
        // it applied.
        super.initRecyclerView();
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        mRecyclerView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new SubcTopPosterAdapter(R.layout.item_subc_top_poster);
        }
        return mAdapter;
    }

    @Override
    protected View addHeaderView() {
        // Inflated without a parent; the header widget is looked up and kept so that
        // onRequestSuccess can bind the top three medias to it.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_subc_top_poster, null);
        mSubcTopHeaderView = (SubcTopHeaderView) headView.findViewById(R.id.subc_top_header_view);
        return headView;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // The 12dp value is converted to pixels for the current screen density with
        // FSScreen.dip2px.
        return new RectItemDecoration(RecyclerView.VERTICAL, 0, FSScreen.dip2px(getContext(), 12));
    }

    @Override
    public void onRequestSuccess(FSMediaTopEntity data) {
        if (data == null || CollectionUtils.isEmpty(data.getMedias())) {
            // 刷新或者加载更多时，如果无数据显示空白页面
            if (getAdapter().getData().isEmpty()) {
                showError(FSLoadView.NO_DATA);
            }

            onRequestFinish();
            return;
        }
        showError(FSLoadView.GONE_ALL);
        // Fewer than three medias leave the header unfilled, so the response finishes without
        // updating the list.
        if (data.getMedias().size() < 3) {
            onRequestFinish();
            return;
        }
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST ||
                mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            if (mSubcTopHeaderView != null) {
                // With 10 medias, indices 0 to 2 go to the header and indices 3 to 9, seven items,
                // go to the list. Header clicks report a total of 3, the header's size, rather
                // than the list's item count.
                mSubcTopHeaderView.bindData(data.getMedias().subList(0, 3), new SubcTopHeaderView.OnTopMediaClickListener() {
                    @Override
                    public void onMediaClick(FSBaseEntity.Media media, int position) {
                        onMovieClick(position, 3, media, "media");
                    }
                });
            }

            getAdapter().getData().clear();
            getAdapter().getData().addAll(data.getMedias().subList(3, data.getMedias().size()));
        } else {
            // Any other refresh type appends every returned media, the first three included, and
            // leaves the header as it was.
            getAdapter().addData(data.getMedias());
        }

        // Needed because clear and addAll above change the backing list without notifying the
        // adapter.
        getAdapter().notifyDataSetChanged();
        onRequestFinish();
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PM_MEDIA_TOP;
    }

    /**
     * get请求参数
     */
    @Override
    protected FSHttpParams getRequestParams() {
        // No page or size is sent; the request asks only for the daily ranking of the inherited
        // mChannelId.
        return FSHttpParams.newParams()
                .put("channel", mChannelId)
                .put("rank", "daily");
    }

    @Override
    protected boolean enableLoadMore() {
        // Returns false, so the list is filled only by first and refresh responses.
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The cast assumes each list item is an FSBaseEntity.Media; the adapter's item count is
        // passed as the total.
        final FSBaseEntity.Media media = (FSBaseEntity.Media) adapter.getItem(position);
        onMovieClick(position, adapter.getItemCount(), media, "media");
    }
}
