/*
 * Base for a paged recommendation list that fetches rows through FSDas and draws them with
 * FSSectionView blocks. requestData asks the subclass for the request type and parameters, sends
 * them with mRequestHandler, and refuses new requests until that handler reports success or
 * failure. On success the listener is notified first, and then the subclass's successResponse
 * fills the list. On failure the listener gets a success callback if rows are already shown, or
 * the error code otherwise. Clicks on section items go to an ad when the item carries an ad tag,
 * and open the movie otherwise.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.ui.FSOpen;

public abstract class GuessYouLikeAdapter<T> extends ArrayListAdapter<T> {
    public static final String TAG = "GuessYouLikeAdapter";
    // 请求页码上限，达到后从第1页重新开始
    protected static final int MAX_PAGE = 500;
    protected String mTitle = "猜你喜欢";
    /**
     * Next page to request; subclasses read it and post-increment it in makeHttpParams.
     */
    protected int mRequestPage = 1;
    protected LayoutInflater mInflater;
    protected OnDataRequestComplete mRequestListener;
    protected boolean isBackgroundReset = false;
    /**
     * True while no request is in flight; requestData clears it and both handler callbacks set it
     * again.
     */
    protected boolean mIsReqComplete = true;
    protected String mSource = "";

    protected GuessYouLikeAdapter(Activity activity) {
        super(null, activity);
        mInflater = activity.getLayoutInflater();
    }

    public void setRequestListener(OnDataRequestComplete listener) {
        this.mRequestListener = listener;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setBackground() {
        isBackgroundReset = true;
    }

    public void requestData(boolean forceEnabled) {
        // A call made while a request is pending is dropped, so repeated pulls cannot stack
        // requests.
        if (!mIsReqComplete) {
            return;
        }
        if (mRequestListener != null) {
            // The begin callback fires before the request is built, so it also fires when FSDas
            // throws and nothing is sent.
            mRequestListener.beginRequsetData();
        }
        FSDasReq request = makeDasRequest();
        FSHttpParams params = makeHttpParams();
        try {
            String requestTag = FSDas.getInstance().get(request, params, mRequestHandler, forceEnabled);
            FSLogcat.d(TAG, requestTag);
            // Cleared only after FSDas accepted the request; if it throws, the flag stays true and
            // the next call can retry.
            mIsReqComplete = false;
        } catch (FSDasException e) {
            FSLogcat.i(TAG, e.getMessage());
        }
    }

    protected FSHandler mRequestHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            FSLogcat.i(TAG, "onSuccess-requestdata");
            mIsReqComplete = true;
            // The listener hears of success before successResponse updates the list. Errors thrown
            // while parsing are logged and swallowed, and by then the flag and the UI state are
            // already settled.
            updateSuccessUI();
            try {
                successResponse(resp);
            } catch (Exception e) {
                FSLogcat.i(TAG, "onSuccess-requestdata error:" + e.getMessage());
            }
        }

        @Override
        public void onFailed(EResp resp) {
            FSLogcat.e(TAG, "errorMsg-" + resp.getErrMsg());
            mIsReqComplete = true;
            // 刷新的时候请求数据失败,出现的是数据之前已经显示出来
            if (mList != null && mList.size() > 0) {
                updateSuccessUI();
            } else {
                updateErrorUI(resp.getErrCode());
            }

        }
    };

    /**
     * Subclasses choose the endpoint, build the parameters including the page number, and turn the
     * response entity into rows.
     */
    protected abstract FSDasReq makeDasRequest();

    protected abstract FSHttpParams makeHttpParams();

    protected abstract void successResponse(FSHandler.SResp resp);

    protected void updateSuccessUI() {
        if (mRequestListener != null) {
            mRequestListener.requestDataSuccessComplete();
        }
    }

    public void updateErrorUI(int errorCode) {
        if (mRequestListener != null) {
            mRequestListener.requestDataFailedComplete(errorCode);
        }
    }

    public interface OnDataRequestComplete {
        public void beginRequsetData();

        public void requestDataSuccessComplete();

        public void requestDataFailedComplete(int errCode);
    }

    protected class ViewHolder {
        FSSectionView<FSBaseEntity.Content> sectionView;
    }

    protected void setSectionViewListener(FSSectionView<FSBaseEntity.Content> sectionView,
            final FSBaseEntity.Channel channel) {
        sectionView.setOnItemClickListener(new FSSectionView.OnBlockItemClickListener<FSBaseEntity.Content>() {

            @Override
            public void onItemClick(FSBaseEntity.Content content, View v, int position) {
                // If the ad path handles the click, the movie is not opened. An exception there
                // leaves reportResult false and falls back to opening the movie.
                boolean reportResult = false;
                try {
                    reportResult = reportClickAdForContent(content, v);
                } catch (Exception e) {
                    FSLogcat.e(TAG, e.getMessage());
                }

                if (!reportResult) {
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, "猜你喜欢->点击剧集");
                    // A null channel, which the aggregate subclass passes, sends an empty id and
                    // code.
                    String cid = channel == null ? "" : channel.getId();
                    String channelcode = channel == null ? "" : channel.getCode();
                    FSOpen.OpenMovie.getIntance().open(mContext, content, cid, channelcode, mSource);
                }
            }

        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Subclasses override this; the base class builds no row view.
        return null;
    }

    /**
     * Lifecycle hooks are empty by default; subclasses override the ones they need, as
     * GuessYouLikeV5Adapter does with setExtraData.
     */
    public void onPause() {
    }

    public void destroy() {
    }

    public void setExtraData(Bundle extra) {
    }

    //广告上报逻辑
    private boolean reportClickAdForContent(FSBaseEntity.Content content, View v) {
        boolean ret = false;
        // Only items that carry a tag are treated as ads.
        if (content.getTag() == null) {
            return false;
        }
        if (mContext != null) {
            try {
                // A tag that is not an FSAdEntity.AD throws ClassCastException here. It is caught,
                // so ret stays false and the caller opens the movie instead.
                FSAdEntity.AD ad = (FSAdEntity.AD) content.getTag();
                FSOpen.OpenAd.getInstance().open(mContext, ad, v);
                FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick());
                // Set only after both opening the ad and reporting the click have succeeded.
                ret = true;
            } catch (Exception e) {
                FSLogcat.e(TAG, e.getMessage());
            }
        }

        return ret;
    }

    public void setmSource(String mSource) {
        this.mSource = mSource;
    }
}
