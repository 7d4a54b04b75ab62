/*
 * Shows the callback's related contents as a ListView inside a player container and handles taps
 * on its rows. A caller first calls notifyDataChanged, which clears the cached state, arms the
 * show flag and stores an extra item listener. addViewToParend then builds the adapter and list
 * once, caches them, puts the list into the given container and marks the callback's current
 * position. A tap on any row other than the current one forwards to the stored listener and closes
 * the related panel. It then either opens the row's attached ad, or starts the play activity for
 * that row and reports a related-play event.
 */
package com.obrilor.video.playerinner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.PlayerInnerBaseAdapter;
import com.obrilor.video.adapter.PlayerInnerRelatedAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.playcontrol.VideoPlayCallback;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

public class PlayerInnerVideoralate {
    /**
     * Activity 的运行环境
     */
    private Activity mContext;

    /**
     * 保存当前界面的播放SDK
     */
    private VideoPlayCallback mPlayCallback;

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
     * ListView Adapter
     */
    private PlayerInnerBaseAdapter mAdapter;

    /**
     * 每一项的点击事件
     */
    private AdapterView.OnItemClickListener mItemClickListener;

    /**
     * Neither argument is checked; addViewToParend and the row click handler dereference
     * mPlayCallback directly.
     */
    public PlayerInnerVideoralate(Activity context, VideoPlayCallback playCallback) {
        this.mContext = context;
        this.mPlayCallback = playCallback;
    }

    /**
     * 将相关视频放置到容器中。如果容器不为空，且当前界面有数据，则可进行添加。
     *
     * @param parend 需要添加进去的视图容器，不可为空！！！
     */
    public void addViewToParend(ViewGroup parend) {
        // Until notifyDataChanged sets mIsShow, and again after any reset, the container is left
        // untouched.
        if (parend == null || !mIsShow || mPlayCallback.isVideosNull()) {
            return;
        }

        //1、如果是可以重新创建视图，或者视图未创建，或Adapter未创建 ---> 重新创建视图
        if ((this.mIsForceCreateView) || (this.mAdapter == null) || (this.mView == null)) {
            // An empty contents list builds nothing, so mView stays null (reset always nulls it),
            // and the method returns at the next check without touching the container.
            List<FSBaseEntity.RelateInfo> list = this.mPlayCallback.getmRelate().getContents();
            if (list.size() > 0) {
                this.mAdapter = new PlayerInnerRelatedAdapter(list, this.mContext.getApplicationContext());
                ListView listview = createListView();
                listview.setOnItemClickListener(mRalateItemClickListener);
                listview.setAdapter(mAdapter);
                this.mView = listview;
                // Clearing the flag makes later calls reuse this same ListView and adapter until
                // notifyDataChanged or reset sets it again.
                this.mIsForceCreateView = false;
            }
        }

        // mView is null here only when the related list was empty. The container is emptied before
        // adding, so re-adding the cached list to the same container works; Android rejects adding
        // a view that still has another parent.
        if (this.mView == null) {
            return;
        }

        //2、移除所有子视图
        parend.removeAllViews();
        //3、将视图添加到容器中
        parend.addView(mView, new ViewGroup.LayoutParams(FSMediaScreen.mInnerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list takes focus after every attach, including when the cached view is reused.
        this.mView.requestFocus();
        //4、通知Adapter刷新视图
        notifyAdapterByPosition(this.mPlayCallback.getmCurPosition());
    }

    /**
     * 更新新的数据
     *
     * @param itemClickListener 子项点击的监听器
     */
    public void notifyDataChanged(AdapterView.OnItemClickListener itemClickListener) {
        // reset nulls the view and adapter, so the next addViewToParend always rebuilds from the
        // callback's current data. The old list is not removed from its container here; only the
        // next addViewToParend clears it.
        reset();//清除操作
        this.mIsShow = true;//数据源正确，可以使用
        this.mIsForceCreateView = true;//需要强制创建视图
        this.mItemClickListener = itemClickListener;//每一项的监听器
    }

    // 刷新Adapter
    public void notifyAdapter() {
        // Both notify methods do nothing before the first successful build or after reset, because
        // the adapter is null then.
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    // 更新当前播放项的样式
    public void notifyAdapterByPosition(int position) {
        if (this.mAdapter != null) {
            this.mAdapter.setCurrentPosition(position);
        }
    }

    /**
     * 创建子项
     *
     * @return 子项视图
     */
    private ListView createListView() {
        // The padding scales 18 by the screen width ratio and truncates to an int, e.g. ratio 1.5
        // gives 27 px on each side.
        int padding = (int) (FSMediaScreen.mInnerWidthRatio * 18);
        ListView listview = new ListView(this.mContext);
        listview.setVerticalScrollBarEnabled(false);
        listview.setScrollbarFadingEnabled(true);
        listview.setSelector(android.R.color.transparent);
        // A zero cache color hint keeps the list from painting a solid color behind rows while
        // scrolling, so the background set below shows through.
        listview.setCacheColorHint(0x00000000);
        listview.setPadding(padding, padding, padding, padding);
        listview.setDivider(mContext.getResources().getDrawable(R.color.mp_ralative_line));
        listview.setDividerHeight(1);
        listview.setBackgroundColor(mContext.getResources().getColor(com.obrilor.playview.R.color.mp_inner_bg));
        return listview;
    }

    /**
     * 重置显示相关值
     */
    protected void reset() {
        // The detached state stays inert until notifyDataChanged arms it again.
        this.mIsShow = false;
        this.mIsForceCreateView = true;
        this.mView = null;
        this.mAdapter = null;
        this.mItemClickListener = null;
    }

    //子视频点击事件
    AdapterView.OnItemClickListener mRalateItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row index is compared with the callback's current position; the list gets no
            // header rows, so row and adapter indices match. Tapping the playing item does nothing
            // at all.
            if (mPlayCallback.getmCurPosition() == position) {
                return;
            }
            // The caller's listener runs before the panel closes and before any ad or play
            // handling, including for ad rows.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(parent, view, position, id);
            }
            if (mPlayCallback.getmPlayer() != null) {
                mPlayCallback.getmPlayer().dismissParentView(IPlayCallback.ParentType.TYPE_RELATION);
            }
            FSBaseEntity.RelateInfo ralateInfo = null;
            if (mAdapter != null) {
                ralateInfo = (FSBaseEntity.RelateInfo) mAdapter.getItem(position);
            }
            // mAdapter is null after reset even if the old list is still on screen; a tap then
            // only forwards the event and closes the panel.
            if (ralateInfo == null) {
                return;
            }
            //对视频广告的处理
            if (!clickAdForVideo(ralateInfo)) {
                // Rows without an ad open a new play activity for the row's id and name, with a
                // fixed source and the video template.
                VMISVideoInfo videoInfo = new VMISVideoInfo();
                videoInfo.setTitle(ralateInfo.getName());
                videoInfo.setVideo_id(ralateInfo.getId());
                videoInfo.setSource("poseidon");
                videoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                VideoPlayActivityV2.start(mContext, videoInfo);

                // The parent id starts empty, is replaced by the callback's video entity id, and
                // then by the related item at the current position when that position is 0 or
                // more. For example, current position 2 reports contents[2]'s id.
                String parentVID = "";
                if (mPlayCallback.getmVideoEntity() != null) {
                    parentVID = mPlayCallback.getmVideoEntity().getId();
                }
                if (mPlayCallback.getmCurPosition() > -1 && mPlayCallback.getmRelate().getContents() != null) {
                    parentVID = mPlayCallback.getmRelate().getContents().get(mPlayCallback.getmCurPosition()).getId();
                }
                // The report carries the parent id, an empty field, the tapped item's id, the
                // related block's id and the tapped item's stp value.
                FSDataReporter
                        .getInstance()
                        .reportRelatePlay(parentVID, "", ralateInfo.getId(), mPlayCallback.getmRelate().getId(),
                                ralateInfo.getStp());
            }
        }
    };

    /**
     * 处理是否是广告点击的情况
     *
     * @param contentVideo 所点击的视频实体
     * @return true 表示是广告，false 表示非广告地点击
     */
    private boolean clickAdForVideo(final FSBaseEntity.RelateInfo contentVideo) {
        // A null ad returns false, so the caller plays the video instead.
        Object obj = contentVideo.getAd();
        if (obj == null) {
            return false;
        }
        try {
            FSAdEntity.AD ad = (FSAdEntity.AD) obj;
            FSOpen.OpenAd.getInstance().open(mContext, ad, null);
            // Any non-null ad returns true even if the cast, open or report throws; the exception
            // is only logged, so the caller never falls back to playing. If open throws, the click
            // is not reported.
            FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick());
        } catch (Exception e) {
            FSLogcat.e("clickAdForVideo", "reportClickAdForContent", e);
        }
        return true;
    }
}
