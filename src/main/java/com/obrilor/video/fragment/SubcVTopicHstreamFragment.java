/*
 * Lists the videos of one micro-topic, requesting them from PV_VIDEO_TOPIC 30 at a time with the
 * topic id from the inherited mSubtitleinfo. In the usual request cycle, onRequestSuccess replaces
 * or extends the adapter's list. The fragment also implements IHomePageInfo and passes itself to
 * SubcVideoHStreamAdapter. Through that interface it returns the activity, a weak reference to
 * itself, the RecyclerView and fixed page info. onDestroyView calls the adapter's release before
 * dropping it.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSVideoTopicEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.SubcVideoHStreamAdapter;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;

import java.lang.ref.WeakReference;

/**
 * 专题-微专题-视频水平流式
 *
 */

public class SubcVTopicHstreamFragment extends BaseSubChannelFragment<FSVideoTopicEntity> implements IHomePageInfo {

    protected SubcVideoHStreamAdapter mAdapter;
    /**
     * Created once per instance and returned by getFragment, so a holder of it does not keep this
     * fragment from being garbage collected.
     */
    protected WeakReference<Fragment> mWeakReference = new WeakReference<>(this);

    public static SubcVTopicHstreamFragment newInstance(Subtitleinfo subtitleinfo) {
        SubcVTopicHstreamFragment subcVTopicHstreamFragment = new SubcVTopicHstreamFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", subtitleinfo);
        subcVTopicHstreamFragment.setArguments(bundle);
        return subcVTopicHstreamFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // release runs while the adapter is still referenced; once the field is cleared, the
            // next getAdapter call builds a new adapter bound to this fragment.
            mAdapter.release();
            mAdapter = null;
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new SubcVideoHStreamAdapter(this, R.layout.item_subc_hstream_video);
        }
        return mAdapter;
    }

    @Override
    public void onRequestSuccess(FSVideoTopicEntity data) {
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
        // page.
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST ||
                mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            // The direct clear and addAll send no change notification, so notifyDataSetChanged
            // below redraws the list after either branch.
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
        // The "sz" value is the literal 30, not read from getPageCount, so overriding getPageCount
        // would not change it; "pg" follows the inherited mPage.
        return FSHttpParams.newParams()
                .put("id", mSubtitleinfo.getId())
                .put("sz", String.valueOf(30))
                .put("pg", String.valueOf(mPage));
    }

    @Override
    public Activity getContextt() {
        return getActivity();
    }

    @Override
    public WeakReference<Fragment> getFragment() {
        return mWeakReference;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Returns the inherited mRecyclerView field as it currently stands.
        return mRecyclerView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The cast assumes every item is an FSBaseEntity.Video, and the click is reported with the
        // "video" tag.
        final FSBaseEntity.Video video = (FSBaseEntity.Video) adapter.getItem(position);
        onMovieClick(position, adapter.getItemCount(), video, "video");
    }

    /**
     * Channel id, channel name and nav id all return null for this page, so callers of these three
     * getters get no value.
     */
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
    public String getPageTab() {
        // The page tab is the constant "media", while item clicks above are tagged "video".
        return "media";
    }

    @Override
    public boolean isSubChannel() {
        // Always true, marking this fragment as a sub-channel page to IHomePageInfo callers.
        return true;
    }
}
