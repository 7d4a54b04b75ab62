/*
 * Lists the medias of a media topic as a two-column grid of stills, built on the shared
 * sub-channel fragment base. It requests the PM_MEDIA_TOPIC endpoint with the topic id and a fixed
 * 30-item page, and onRequestSuccess turns each response into adapter contents. The still adapter
 * and the grid manager are built on first use. The adapter field is cleared when the view is
 * destroyed so a later view gets a fresh one. A tap on an item goes to onMovieClick after the base
 * handler runs.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaTopicEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.SubcMediaStillAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.DataFilter;

public class SubcMTopicStillFragment extends BaseSubChannelFragment<FSMediaTopicEntity> {

    protected SubcMediaStillAdapter mAdapter;

    /**
     * Stores the Subtitleinfo under "extra_data" in the arguments, which are kept when the system
     * re-creates the fragment.
     */
    public static SubcMTopicStillFragment newInstance(Subtitleinfo data) {
        SubcMTopicStillFragment fragment = new SubcMTopicStillFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mAdapter!=null) {
            // After this, getAdapter returns a new SubcMediaStillAdapter instead of the one from
            // the destroyed view.
            mAdapter = null;
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if(mAdapter == null) {
            mAdapter = new SubcMediaStillAdapter(getActivity(), R.layout.item_home_content_still);
        }
        return mAdapter;
    }

    /**
     * 数据返回之后调用
     *
     * @param data 返回的对象
     */
    @Override
    public void onRequestSuccess(FSMediaTopicEntity data) {
        // The filter runs before the checks, so medias it removes are never added, and a page left
        // empty counts as no data.
        DataFilter.filterMediaTopic(data);
        if (data != null && !CollectionUtils.isEmpty(data.getMedias())) {
            // GONE_ALL and NO_DATA go to the base showError; NO_DATA only when the list is still empty.
            showError(FSLoadView.GONE_ALL);
            // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the items; other types append
            // this page after them.
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST
                    || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                getAdapter().getData().clear();
                getAdapter().getData().addAll(data.getMedias());
            } else {
                getAdapter().addData(data.getMedias());
            }
            getAdapter().notifyDataSetChanged();

            // Called on both branches, so the request finishes whether or not this page had items.
            onRequestFinish();
        } else {
            if(getAdapter().getData().isEmpty()) {
                showError(FSLoadView.NO_DATA);
            }
            onRequestFinish();
        }
    }

    /**
     * 获取请求url
     */
    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PM_MEDIA_TOPIC;
    }

    @Override
    protected FSHttpParams getRequestParams() {
        // Requests page mPage (pg) with 30 items (sz) for the topic id from the Subtitleinfo. The
        // same size is used on every page.
        FSHttpParams params = FSHttpParams.newParams()
                .put("id", mSubtitleinfo.getId())
                .put("sz", String.valueOf(30))
                .put("pg", String.valueOf(mPage));

        return params;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if(mLayoutManager == null) {
            // Two columns, so stills sit in pairs. It is made once and then reused.
            mLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        }
        return mLayoutManager;
    }

    /**
     * 条目被点击事件
     *
     * @param adapter  当前列表的adapter
     * @param view     条目的view
     * @param position 条目所在的位置
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // onMovieClick gets the position, the adapter's item count, the clicked media and the type
        // "media". Every item is expected to be a FSBaseEntity.Media.
        int itemCount = adapter.getItemCount();
        FSBaseEntity.Media media = (FSBaseEntity.Media) adapter.getItem(position);
        onMovieClick(position, itemCount, media, "media");
    }
}
