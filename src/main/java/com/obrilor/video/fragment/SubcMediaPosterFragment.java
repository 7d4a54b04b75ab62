/*
 * Lists the medias of a sub-channel as a three-column poster grid, built on the shared sub-channel
 * fragment base. The overrides give the PM_MEDIA_SUBCHANNEL endpoint and its parameters: the
 * sub-channel id, an is_agg flag, the getPageCount size and the page number. onRequestSuccess
 * filters the entity and then either replaces or extends the adapter list before finishing the
 * request. The adapter and layout manager come from lazy getters, and the adapter field is reset
 * when the view is destroyed.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSSubMediaEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.SubcMediaPosterAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.DataFilter;

public class SubcMediaPosterFragment extends BaseSubChannelFragment<FSSubMediaEntity> {

    protected SubcMediaPosterAdapter mAdapter;

    /**
     * Puts the Subtitleinfo under "extra_data" in the arguments, so the fragment can be re-created
     * with it.
     */
    public static SubcMediaPosterFragment newInstance(Subtitleinfo data) {
        SubcMediaPosterFragment fragment = new SubcMediaPosterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mAdapter!=null) {
            // Dropping the reference makes getAdapter build a new poster adapter for the next
            // view.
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

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if(mLayoutManager == null) {
            mLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        }
        return mLayoutManager;
    }

    /**
     * 数据返回之后调用
     *
     * @param data 返回的对象
     */
    @Override
    public void onRequestSuccess(FSSubMediaEntity data) {
        // Filtering comes first, so any medias it removes never reach the adapter or the empty
        // check.
        DataFilter.filterSubMedia(data);
        if (data != null && !CollectionUtils.isEmpty(data.getMedias())) {
            // Medias arrived, so any loading or error view is hidden before the list is updated.
            showError(FSLoadView.GONE_ALL);
            // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; others append the page.
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST
                    || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                getAdapter().getData().clear();
                getAdapter().getData().addAll(data.getMedias());
            } else {
                getAdapter().addData(data.getMedias());
            }
            getAdapter().notifyDataSetChanged();

            onRequestFinish();
        } else {
            // An empty page after earlier ones keeps the items already shown. The no-data view
            // appears only while the list is empty.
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
        return FSDasReq.PM_MEDIA_SUBCHANNEL;
    }

    @Override
    protected FSHttpParams getRequestParams() {
        // The id is the Subtitleinfo's sub-channel id, not its plain id as in the topic fragments.
        // is_agg is always "1". For example, page 2 sends sz=30 and pg=2.
        FSHttpParams params = FSHttpParams.newParams()
                .put("id", mSubtitleinfo.getSubchannel_id())
                .put("is_agg", "1")
                .put("sz", String.valueOf(getPageCount()))
                .put("pg", String.valueOf(mPage));

        return params;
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
        int itemCount = adapter.getItemCount();
        // The position, the item count and the clicked media go to onMovieClick with the type
        // "media". Each entry must be a FSBaseEntity.Media for the cast to hold.
        FSBaseEntity.Media media = (FSBaseEntity.Media) adapter.getItem(position);
        onMovieClick(position, itemCount, media, "media");
    }

    @Override
    protected int getPageCount() {
        return 30;
    }
}
