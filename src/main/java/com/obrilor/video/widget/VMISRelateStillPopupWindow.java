/*
 * Shows a popup with a two-column grid of related videos from one block, titled with the block
 * name and closed by the close icon or a touch outside. setData must run before notifyCurPosition,
 * because setData creates the adapter. A tap on a grid item first tries to handle it as an ad.
 * Otherwise, a block whose ptype is "remain" plays the video in place through the play callback,
 * and any other block starts the play activity. The related play is then reported and the popup
 * dismissed.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSVMISVideoRelateEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.VMISRelateSlideVideoAdapter;
import com.obrilor.video.adapter.VMISRelateVideo2ColumnStillAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.playcontrol.VMISVideoPlayCallback;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.ui.SpaceItemDecoration;

public class VMISRelateStillPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;

    private RecyclerView mVideoList;

    // data
    private VMISRelateVideo2ColumnStillAdapter mAdapter;
    /**
     * Block from the last accepted setData call; the click handler looks up videos in it by
     * position, so it must hold the same list the adapter shows.
     */
    private FSVMISVideoRelateEntity.Block mBlock;

    private int mBlockSize = 0;
    // 标题
    private TextView mTitleTextView;

    // play call back
    private VMISVideoPlayCallback mPlayCallback;

    /**
     * When true, a "remain" tap asks the callback to play by position as FIRST_RELATE; when false,
     * a VideoParam is built from the tapped video instead.
     */
    private boolean mIsFirstRelate = false;

    public VMISRelateStillPopupWindow(Context context, int width, int height, VMISVideoPlayCallback callback) {
        super(context);
        mContext = context;

        mPlayCallback = callback;

        this.setWidth(width);
        this.setHeight(height);

        initView();
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it;
        // disabling clipping lets the window extend past the screen edges.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.vmis_relate_still_item_view, null);

        mVideoList = contentView.findViewById(R.id.relate_video_view);
        // 2 列纵向网格
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mContext, 2, 1, false);
        mVideoList.setLayoutManager(gridLayoutManager);
        mVideoList.setNestedScrollingEnabled(false);
        mVideoList.addItemDecoration(new SpaceItemDecoration(FSScreen.dip2px(mContext, 4), 0, 2));
        mTitleTextView = contentView.findViewById(R.id.relative_title);

        ImageView closeImageView = contentView.findViewById(R.id.relative_close);
        closeImageView.setOnClickListener(this);

        // A non-null background is set because on older platform releases PopupWindow only
        // dismisses on outside touch when it has one.
        setBackgroundDrawable(new ColorDrawable());
        setContentView(contentView);
    }

    /*
     *处理Ad跳转和上报
     */
    private boolean clickAdForVideo(VMISVideoInfo info) {
        // Returns true whenever the video carries any ad object, even when the cast, the open or
        // the click report throws, so the caller skips normal playback; such exceptions are logged
        // and swallowed.
        Object ad = info.getAd();
        if (ad == null) {
            return false;
        }
        try {
            FSAdEntity.AD ad_content = (FSAdEntity.AD) ad;
            FSOpen.OpenAd.getInstance().open(mContext, ad_content,mVideoList);
            FSAdReport.getInstance().reportClicks(ad_content.getMonitor().getClick());
        } catch (Exception e) {
            FSLogcat.e("clickAdForVideo", "reportClickAdForContent", e);
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.relative_close) {
            dismiss();
        }
    }

    public void setData(FSVMISVideoRelateEntity.Block block) {
        // Null, missing or empty video lists are ignored, and the previous block, adapter and
        // title stay in place.
        if (block == null || block.getVideos() == null || block.getVideos().size() == 0) {
            return;
        }
        mBlock = block;
        // A fresh adapter and click listener are made on each accepted call; the listener reads
        // mBlock, which this call has just replaced.
        mAdapter = new VMISRelateVideo2ColumnStillAdapter(mContext, block.getVideos());
        mVideoList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mTitleTextView.setText(block.getName());
        mAdapter.setmSlideVideoClick(new VMISRelateSlideVideoAdapter.SlideVideoClick() {
            @Override
            public void onClick(int position) {
                // Negative positions are ignored.
                if(position<0){
                    return;
                }
                VMISVideoInfo info = mBlock.getVideos().get(position);
                if (clickAdForVideo(info)) {
                    return;
                }


                // Only "remain" blocks play inside the current player; any other ptype opens the
                // play activity with source "media".
                if (mBlock.getPtype().equals("remain")) {
                    mAdapter.setCurPosition(position);
                    if (mIsFirstRelate) {
                        mPlayCallback.play(true, VMISVideoPlayCallback.VMISVideoPlayType.FIRST_RELATE, position);
                    } else {
                        VideoParam param = PlayUtil.vmisVideoInfo2VideoParam(info, 0);
                        // The play type and current video info are set on the callback before
                        // play(true, param) is called.
                        mPlayCallback.setmCurPlayType(VMISVideoPlayCallback.VMISVideoPlayType.OTHER);
                        mPlayCallback.setmCurVideoInfo(info);
                        mPlayCallback.play(true, param);
                    }
                } else {
                    VideoPlayActivityV2.start(mContext, mBlock.getVideos().get(position), "media");
                }
                // Runs for both branches and carries the entry video id from the callback, the
                // tapped video id, the block id and the tapped video's stp.
                FSDataReporter.getInstance().reportRelatePlay(mPlayCallback.getmEnterVideoInfo().getVideo_id(), null, mBlock.getVideos().get(position).getVideo_id(), mBlock.getBlockid(), mBlock.getVideos().get(position).getStp());
                dismiss();
            }
        });
    }

    /**
     * Requires an earlier accepted setData call, since mAdapter is only assigned there.
     */
    public void notifyCurPosition(int position) {
        mAdapter.setCurPosition(position);
    }

    public void setmIsFirstRelate(boolean mIsFirstRelate) {
        this.mIsFirstRelate = mIsFirstRelate;
    }
}
