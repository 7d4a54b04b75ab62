/*
 * Binds video items into rows holding a SubChannelVideoStreamView, giving each view the shared
 * IHomePageInfo listener together with the item and its layout position. release drops the
 * adapter's listener reference, so any row bound after it is handed a null listener.
 */
package com.obrilor.video.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.SubChannelVideoStreamView;

public class SubcVideoHStreamAdapter extends BaseQuickAdapter<FSBaseEntity.Video, BaseViewHolder> {

    private IHomePageInfo mIHomePageInfo;

    public SubcVideoHStreamAdapter(IHomePageInfo iHomePageInfo,@LayoutRes int layoutResId) {
        super(layoutResId);
        mIHomePageInfo = iHomePageInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Video item) {
        int position = helper.getLayoutPosition();
        SubChannelVideoStreamView videoStreamView = helper.getView(R.id.sub_channel_video_stream_view);
        // The listener is set again on every bind because recycled views may have been bound
        // before.
        videoStreamView.setListener(mIHomePageInfo);
        videoStreamView.bindData(item,position);
    }

    /**
     * Clears only the adapter's own reference; views already bound keep the listener they were
     * given.
     */
    public void release(){
        mIHomePageInfo = null;
    }

}
