/*
 * Shows the callback's related-video block as a vertical RecyclerView in a player container and
 * handles taps on its rows. notifyDataChanged resets cached state and arms the show flag.
 * addViewToParend then copies the block's videos into a new adapter once, attaches the tap
 * handler, caches the view, puts it in the container and marks the current position. A tap on any
 * row other than the current one closes the related panel. It then opens the row's ad, or starts
 * the play activity when the block type is "new"; for any other type it does nothing further.
 */
package com.obrilor.video.playerinner;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.VMISRelateSlideVideoAdapter;
import com.obrilor.video.adapter.VMISRelateVideoAdapter;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.playcontrol.VMISVideoPlayCallback;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.ArrayList;
import java.util.List;

public class VMISPlayerInnerInterralate {
    /**
     * Activity 的运行环境
     */
    private MediaBaseActivity mContext;

    /**
     * 保存当前界面的播放SDK
     */
    private VMISVideoPlayCallback mPlayCallback;

    /**
     * 是否显示相关视频
     */
    private boolean mIsShow = false;
    /**
     * 是否每次重新创建视图
     */
    private boolean mIsForceCreateView = true;

    /**
     * 相关视频视图
     */
    private View mView;

    /**
     * RecyclerView Adapter
     */
    private VMISRelateVideoAdapter mRelateVideoAdapter;

    /**
     * 每一项的点击事件
     */
    private VMISRelateSlideVideoAdapter.SlideVideoClick mItemClickListener = new
            VMISRelateSlideVideoAdapter.SlideVideoClick() {
                @Override
                public void onClick(int position) {
                    // The position comes from the adapter's click callback; tapping the currently
                    // playing row is ignored.
                    if (mPlayCallback.getmCurPosition() == position) {
                        return;
                    }
                    if (mPlayCallback.getmPlayer() != null) {
                        mPlayCallback.getmPlayer().dismissParentView(IPlayCallback.ParentType.TYPE_RELATION);
                    }
                    // The adapter field is read at tap time, so it is the adapter built by the
                    // latest addViewToParend.
                    VMISVideoInfo videoInfo = mRelateVideoAdapter.getItem(position);
                    if (videoInfo == null) {
                        return;
                    }
                    //对视频广告的处理
                    if (!clickAdForVideo(videoInfo)) {
                        //新专辑去新影碟
                        if (mPlayCallback.getmRelateBlock().getPtype().equals("new")) {
                            // The play activity gets the video info and a "media" argument.
                            VideoPlayActivityV2.start(mContext, videoInfo, "media");
                        } else if (mPlayCallback.getmRelateBlock().getPtype().equals("remain")) {
                            //剩余的
                        }
                    }
                }
            };

    /**
     * Neither argument is checked; the builder and tap handler dereference mPlayCallback directly.
     */
    public VMISPlayerInnerInterralate(MediaBaseActivity context, VMISVideoPlayCallback playCallback) {
        this.mContext = context;
        this.mPlayCallback = playCallback;
    }

    /**
     * 将相关视频放置到容器中。如果容器不为空，且当前界面有数据，则可进行添加。
     *
     * @param parend 需要添加进去的视图容器，不可为空！！！
     */
    public void addViewToParend(ViewGroup parend) {
        // Until notifyDataChanged sets mIsShow, the container is left untouched.
        if (parend == null || !mIsShow || mPlayCallback.isVideosNull()) {
            return;
        }

        //1、如果是可以重新创建视图，或者视图未创建，或Adapter未创建 ---> 重新创建视图
        if ((this.mIsForceCreateView) || (this.mRelateVideoAdapter == null) || (this.mView == null)) {
            // Copying into a new ArrayList gives the adapter its own list, so later changes to the
            // block's list do not change the shown rows. An empty list leaves mView null, and the
            // method returns below.
            List<VMISVideoInfo> list = new ArrayList<>(this.mPlayCallback.getmRelateBlock().getVideos());
            if (list.size() > 0) {
                this.mRelateVideoAdapter = new VMISRelateVideoAdapter(mContext, list);
                // The handler is a single field created with this object; it is attached to each
                // rebuilt adapter, which calls it with the tapped position.
                this.mRelateVideoAdapter.setmSlideVideoClick(mItemClickListener);
                RecyclerView listview = createRecycleView();
                listview.setAdapter(mRelateVideoAdapter);
                this.mView = listview;
                this.mIsForceCreateView = false;
            }
        }

        // The container is emptied before adding, so re-adding the cached view to the same
        // container works; Android rejects a view that still has another parent.
        if (this.mView == null) {
            return;
        }
        //2、移除所有子视图
        parend.removeAllViews();
        //3、将视图添加到容器中
        parend.addView(mView, new ViewGroup.LayoutParams(FSMediaScreen.mInnerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        this.mView.requestFocus();
        //4、通知Adapter刷新视图
        notifyAdapterByPosition(this.mPlayCallback.getmCurPosition());
    }

    /**
     * 更新新的数据
     */
    public void notifyDataChanged() {
        // reset nulls the view and adapter, so the next addViewToParend rebuilds from the
        // callback's current block. The click handler is kept, because it is fixed for the
        // object's life.
        reset();//清除操作
        this.mIsShow = true;//数据源正确，可以使用
        this.mIsForceCreateView = true;//需要强制创建视图
    }

    // 更新当前播放项的样式
    public void notifyAdapterByPosition(int position) {
        // This does nothing before the first build or after reset.
        if (this.mRelateVideoAdapter != null) {
            this.mRelateVideoAdapter.setCurPosition(position);
        }
    }

    /**
     * 创建子项
     *
     * @return 子项视图
     */
    private RecyclerView createRecycleView() {
        RecyclerView recyclerView = new RecyclerView(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        return recyclerView;
    }

    /**
     * 重置显示相关值
     */
    protected void reset() {
        // reset leaves any attached view in its container; only the next addViewToParend clears
        // it.
        this.mIsShow = false;
        this.mIsForceCreateView = true;
        this.mView = null;
        this.mRelateVideoAdapter = null;
    }

    /**
     * 处理是否是广告点击的情况
     *
     * @param contentVideo 所点击的视频实体
     * @return true 表示是广告，false 表示非广告地点击
     */
    private boolean clickAdForVideo(VMISVideoInfo contentVideo) {
        // A null ad returns false, so the caller goes on to the play branch.
        Object obj = contentVideo.getAd();
        if (obj == null) {
            return false;
        }
        try {
            FSAdEntity.AD ad = (FSAdEntity.AD) obj;
            FSOpen.OpenAd.getInstance().open(mContext, ad, null);
            FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick());
        } catch (Exception e) {
            FSLogcat.e("clickAdForVideo", "reportClickAdForContent", e);
        }
        // A non-null ad always returns true, even when the cast, open or report throws and the
        // exception is only logged. If opening fails, the click report is skipped.
        return true;
    }
}
