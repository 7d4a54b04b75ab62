/*
 * Base for fragments that page through one sub-channel's content. It reads the sub-channel info
 * and channel id from the arguments, builds paged request params, and fetches through FSDas. It
 * passes the returned entity, cast to T, to the subclass's onRequestSuccess. Pull-to-refresh
 * resets mPage to 1 and load-more increments it before each request. Only first-type requests
 * drive the FSLoadView states. Item clicks open either the player or the aggregate page, depending
 * on the item's type and template.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.fragment.base.BaseRecyclerViewFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class BaseSubChannelFragment<T> extends BaseRecyclerViewFragment<T> implements FSLoadView.OnRetryClick {
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    /**
     * Default page size; it seeds mCount and is sent as the "sz" parameter.
     */
    public static final int COUNT = 10;
    @BindView(R.id.fs_normal_load_view)
    FSLoadView mLoadView;
    protected Subtitleinfo mSubtitleinfo;
    protected String mChannelId;
    /**
     * Page numbers start at 1 and are sent as "pg".
     */
    protected int mPage = 1;
    protected int mCount = COUNT;
    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_subc_normal;
    }


    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When there are no arguments both fields stay null, and makeRequest then returns
            // without sending anything.
            mSubtitleinfo = (Subtitleinfo)getArguments().getSerializable(EXTRA_DATA);
            mChannelId = getArguments().getString(EXTRA_CHANNEL_ID);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the scroll listeners and the adapter before dropping the reference, so nothing
        // keeps calling back into this fragment's views.
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (mLoadView != null) {
            mLoadView.setOnRetryClick(null);
            mLoadView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubtitleinfo = null;
    }

    protected FSHttpParams getRequestParams() {
        // Example: with mPage 2 and mCount 10 this sends id as the sub-channel id, sz=10 and pg=2.
        // It needs a non-null mSubtitleinfo, which makeRequest checks before calling.
        return FSHttpParams.newParams().put("id", mSubtitleinfo.getSubchannel_id()).put("sz", String.valueOf(getPageCount())).put("pg", String.valueOf(mPage));
    }

    public abstract FSDasReq getRequestUrl();

    @Override
    protected void initView() {
        super.initView();
        mLoadView.setOnRetryClick(this);
    }

    @Override
    protected void makeRequest(int refreshType) {
        super.makeRequest(refreshType);
        // Without a sub-channel id the method returns silently, so neither a loading state nor an
        // error state is shown.
        if (mSubtitleinfo == null || TextUtils.isEmpty(mSubtitleinfo.getSubchannel_id())) {
            return;
        }

        // only the normal refresh shows the loading state
        if (this.mCurrentRefreshType == REQUEST_TYPE_FIRST)
            showError(FSLoadView.LOADING);

        try {
            FSDas.getInstance().get(getRequestUrl(), getRequestParams(), new FSHandler() {
                @Override
                public void onSuccess(SResp sResp) {
                    final T dataTmp = (T) sResp.getEntity();
                    onRequestSuccess(dataTmp);
                }

                @Override
                public void onFailed(EResp e) {
                    if (mCurrentRefreshType == REQUEST_TYPE_FIRST) {
                        // Error code 100 shows the no-network state and any other failure shows
                        // the no-data state. Failures during refresh or load-more change nothing
                        // visible here and only reach onRequestFinish.
                        if (e.getErrCode() == 100) {
                            showError(FSLoadView.NO_NET);
                        } else {
                            showError(FSLoadView.NO_DATA);
                        }

                    }
                    onRequestFinish();
                }
            }, false);
        } catch (FSDasException e) {
            e.printStackTrace();
        }

    }

    protected void showError(int state) {
        // Reads the field into a local once. Because onDestroyView nulls mLoadView, callbacks that
        // arrive after the view is gone become no-ops.
        FSLoadView loadView = mLoadView;
        if (loadView == null) {
            return;
        }
        loadView.show(state);
    }

    public abstract void onRequestSuccess(T data);

    protected int getPageCount() {
        return mCount;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // The page is reset before the request so that getRequestParams sends pg=1.
        mPage = 1;
        makeRequest(mCurrentRefreshType);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Example: after page 1 has loaded, load-more sends pg=2, then pg=3 on the next call.
        mPage += 1;
        makeRequest(mCurrentRefreshType);
    }


    @Override
    public void retry(FSLoadView loadView) {
        // A retry is a full refresh starting again from page 1.
        onRefresh(mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return null;
    }

    protected void onMovieClick(int index, int size, Object data, String type) {
        // Ignores null items and indexes at or past size.
        if (data == null || index >= size) {
            return;
        }
        switch (type) {
            case "media":
                FSBaseEntity.Media media = (FSBaseEntity.Media)data;
                if (TextUtils.equals(media.getTemplate(), "mplay")) {
                    // isfee equal to 1 takes precedence and gives FEE. Otherwise isVip chooses
                    // between VIP and NONVIP.
                    FSEnterMediaEntity.VIP_TYPE vip_type = media.getIsfee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE : (media.isVip() ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP);
                    // The source tag is "C" followed by the channel id; for example, channel id
                    // "7" gives "C7".
                    FSEnterMediaEntity entity = new FSEnterMediaEntity(media.getId(), null, null, 0, mChannelId, "", null, vip_type, "C" + mChannelId);
                    MediaPlayActivity.start(mActivity, entity);
                } else if (TextUtils.equals(media.getTemplate(), "maggregate") || TextUtils.equals(media.getTemplate(), "maggsdkbes") ||
                        TextUtils.equals(media.getTemplate(), "maggsdkbes_fee") || TextUtils.equals(media.getTemplate(), "maggsdk_wasu")) {
                    // Only the four aggregate templates open the aggregate page; media with any
                    // other template does nothing.
                    FSEnterMediaEntity entity = new FSEnterMediaEntity(media.getId(), "", media.getName(), "3", new FSBaseEntity.Site());
                    AggregateMediaInfoActivity.start(mActivity, entity, "C" + mChannelId);
                }
                break;
            case "video":
                FSBaseEntity.Video video = (FSBaseEntity.Video)data;
                // Videos always open through the VPLAY template, passing the same "C"-prefixed
                // channel tag.
                FSOpen.OpenMovie.getIntance().open(mActivity, FSBaseEntity.Content.Template.VPLAY, video.getId(), mChannelId, null, "", null, "C" + mChannelId, video.getName());
                break;
        }

    }
}
