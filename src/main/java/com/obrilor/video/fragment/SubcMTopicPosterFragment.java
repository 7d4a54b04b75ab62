/*
 * Lists the medias of a media topic as a three-column poster grid, built on the shared sub-channel
 * fragment base. The overrides give the PM_MEDIA_TOPIC endpoint and the id, size and page
 * parameters. onRequestSuccess receives the parsed entity, filters it, puts it into the adapter
 * and ends with onRequestFinish. The adapter and layout manager are made lazily by their getters.
 * The adapter reference is cleared when the view is destroyed, so the next view gets a new
 * adapter.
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
import com.obrilor.video.adapter.SubcMediaPosterAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.DataFilter;

public class SubcMTopicPosterFragment extends BaseSubChannelFragment<FSMediaTopicEntity> {

    protected SubcMediaPosterAdapter mAdapter;

    /**
     * Puts the Subtitleinfo in the arguments under "extra_data", so it stays with the fragment
     * when the system re-creates it.
     */
    public static SubcMTopicPosterFragment newInstance(Subtitleinfo data) {
        SubcMTopicPosterFragment fragment = new SubcMTopicPosterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mAdapter!=null) {
            // Clearing the field makes getAdapter build a new adapter for the next view instead of
            // reusing the old one.
            mAdapter = null;
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if(mAdapter == null) {
            mAdapter = new SubcMediaPosterAdapter(getActivity(), R.layout.item_home_content_poster);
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
        // Filtering runs first, so a response whose medias the filter leaves empty is handled like
        // one with no medias.
        DataFilter.filterMediaTopic(data);
        if (data != null && !CollectionUtils.isEmpty(data.getMedias())) {
            // GONE_ALL and NO_DATA go to showError in the base class; NO_DATA is shown only when
            // nothing is listed.
            showError(FSLoadView.GONE_ALL);
            // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; any other type appends
            // the new page.
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST
                    || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                getAdapter().getData().clear();
                getAdapter().getData().addAll(data.getMedias());
            } else {
                getAdapter().addData(data.getMedias());
            }
            getAdapter().notifyDataSetChanged();

            // Both branches end with onRequestFinish, whether or not any items were added.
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
        // Asks for 30 items per page (sz) of page mPage (pg), for the topic identified by the
        // Subtitleinfo id. This count is fixed here rather than read from a page-count method.
        FSHttpParams params = FSHttpParams.newParams()
                .put("id", mSubtitleinfo.getId())
                .put("sz", String.valueOf(30))
                .put("pg", String.valueOf(mPage));

        return params;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if(mLayoutManager == null) {
            // Three columns, made once and reused.
            mLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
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
        // The clicked position, the total item count and the media go to onMovieClick with the
        // type "media". The cast expects every adapter entry to be a FSBaseEntity.Media.
        int itemCount = adapter.getItemCount();
        FSBaseEntity.Media media = (FSBaseEntity.Media) adapter.getItem(position);
        onMovieClick(position, itemCount, media, "media");
    }
}
