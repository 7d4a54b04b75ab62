/*
 * Shows a channel's daily media ranking as a plain vertical list of stills, with no header split.
 * The inherited request flow queries PM_MEDIA_TOP with mChannelId and rank "daily", and
 * onRequestSuccess moves every returned media into the adapter, which is created on first use.
 * initRecyclerView and getItemDecoration give the list a grey background, 6dp side padding and
 * item spacing. Load more is off, so one request supplies the list.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaTopEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.SubcTopStillAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.RectItemDecoration;
import com.obrilor.video.utils.CollectionUtils;

/**
 * 专题-榜单-剧照
 *
 */

public class SubcTopStillFragment extends BaseSubChannelFragment<FSMediaTopEntity> {

    protected SubcTopStillAdapter mAdapter;

    /**
     * The channel id is stored under "extra_channel_id" next to the subtitle info; the request
     * below is keyed by mChannelId instead of a sub-channel id.
     */
    public static SubcTopStillFragment newInstance(Subtitleinfo subtitleinfo, String channelId) {
        SubcTopStillFragment fragment = new SubcTopStillFragment();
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
            // Clearing the cached adapter makes getAdapter build a new one for the next view.
            mAdapter = null;
        }
    }

    @Override
    protected void initRecyclerView() {
        // Padding is set after the base setup so it replaces any padding applied there; each side
        // gets 6dp, converted to pixels for the screen density.
        super.initRecyclerView();
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        mRecyclerView.setPadding(FSScreen.dip2px(getContext(), 6), 0, FSScreen.dip2px(getContext(), 6), 0);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new SubcTopStillAdapter(R.layout.item_subc_top_still);
        }
        return mAdapter;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Both spacing values, 8dp and 12dp, are converted to pixels through FSScreen.dip2px.
        return new RectItemDecoration(RecyclerView.VERTICAL,
                FSScreen.dip2px(getContext(), 8), FSScreen.dip2px(getContext(), 12));
    }

    @Override
    public void onRequestSuccess(FSMediaTopEntity data) {
        // On a missing or empty response, items already listed are kept and the no-data view
        // appears only when the list is empty; onRequestFinish is still called on this path, as on
        // the success path.
        if (data == null || CollectionUtils.isEmpty(data.getMedias())) {
            // 刷新或者加载更多时，如果无数据显示空白页面
            if (getAdapter().getData().isEmpty()) {
                showError(FSLoadView.NO_DATA);
            }

            onRequestFinish();
            return;
        }
        showError(FSLoadView.GONE_ALL);
        // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; other types append, though
        // load more is turned off here.
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST ||
                mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            getAdapter().getData().clear();
            getAdapter().getData().addAll(data.getMedias());
        } else {
            getAdapter().addData(data.getMedias());
        }
        // Required after the direct clear and addAll, which change the backing list without
        // telling the adapter.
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
        // The query sends no page or size, only the channel and the "daily" rank.
        return FSHttpParams.newParams()
                .put("channel", mChannelId)
                .put("rank", "daily");
    }

    @Override
    protected boolean enableLoadMore() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        final FSBaseEntity.Media media = (FSBaseEntity.Media) adapter.getItem(position);
        // The cast assumes every item is an FSBaseEntity.Media; the position and item count go to
        // onMovieClick with the "media" tag.
        onMovieClick(position, adapter.getItemCount(), media, "media");
    }
}
