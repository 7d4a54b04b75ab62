/*
 * Drives the horizontal episode strip on the play and aggregate info screens. show() copies the
 * entity's episodes into mEpisodes, collects preview episodes, sets the "more" title text from the
 * values stored by setEpisodeNumViews, and binds an EpisodeSlideAdapter with the given selection.
 * The constructor hands a Handler to the activity's play callback, so playback can later move or
 * clear the highlighted episode. Item taps start playback through that same callback, and the
 * "more" tap posts message 10 to the handler set with setmShowMoreClickHander. setEpisodeNumViews
 * should run before show(), because show() chooses the title text.
 */
package com.obrilor.video.playcontrol;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obrilor.common.entity.FSAggregateMediaInfoEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSDevice;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.adapter.BaseAdapterEx;
import com.obrilor.video.adapter.EpisodeSlideAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.widget.FSShowMoreWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平滚动选集控件
 **/
public class HScrollEpisodeModule extends AbstractModule {
    private static final String TAG = "HScrollEpisodeModule";
    // 选集View
    private FSShowMoreWidget<FSMediaEpisodeEntity.Episode> mFSShowMoreWidget;
    // 剧集Adapter
    private BaseAdapterEx<FSMediaEpisodeEntity.Episode> mEpisodeAdapter;
    // 剧集实体
    private FSMediaEpisodeEntity mEntity;
    // 剧集数据
    private List<FSMediaEpisodeEntity.Episode> mEpisodes = new ArrayList<FSMediaEpisodeEntity.Episode>();
    // 试看集数
    private List<FSMediaEpisodeEntity.Episode> mPreviews = new ArrayList<FSMediaEpisodeEntity.Episode>();
    // "更多"按钮Handler(用于显示《更多页面》)
    private Handler mShowMoreClickHandler;
    // 当前剧集索引
    private int mCurrentEpisodeIndex = -1;

    /**
     * Update text, schedule and VIP flag are read only when the "more" title is chosen; isVip
     * stays 0 until the FSMediaEntity overload of setEpisodeNumViews sets it.
     */
    private String mUpdate;
    private String schedule;
    private int isVip;

    /**
     * Told of taps only on the aggregate info screen, right after playback has been started there.
     */
    private AggregateMediaInfoActivity.IScrollEpisodeModuleItemOnClick iScrollEpisodeModuleItemOnClick;
    /**
     * 构造函数
     *
     * @param aActivity     activity
     * @param mActivityName activity的名字
     */
    public HScrollEpisodeModule(MediaBaseActivity aActivity, String mActivityName) {
        super(aActivity, mActivityName);
        // The no-arg Handler delivers messages on the Looper of the thread that builds this
        // module.
        Handler mEpisodeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1：当前剧集变化，obj为剧集id；2：取消选中
                if (msg.what == 1) {
                    String episodeId = (String) msg.obj;
                    // Maps the episode id to its position in mEpisodes; the widget is only touched
                    // once an adapter exists, which happens in show().
                    int index = FSMediaPlayUtils.
                            getIndexFromSmallByEpisodeId(mEpisodes, episodeId);
                    mCurrentEpisodeIndex = index;
                    if (mEpisodeAdapter != null) {
                        mFSShowMoreWidget.setSelected(mCurrentEpisodeIndex);
                    }
                } else if (msg.what == 2) {
                    // Clearing resets the field and the adapter's highlight without rebinding the
                    // widget.
                    mCurrentEpisodeIndex = -1;
                    if (mEpisodeAdapter != null) {
                        mEpisodeAdapter.setMCurPosition(-1);
                    }
                }
            }
        };
        // Only these two activity types receive the handler; under any other activity the strip
        // does not follow playback changes.
        if(aActivity instanceof MediaPlayActivity){
            ((MediaPlayActivity)getmActivity()).getmPlayCallback().setmEpisodeHandler(mEpisodeHandler);
        }else if(aActivity instanceof AggregateMediaInfoActivity){
            ((AggregateMediaInfoActivity)getmActivity()).getmPlayCallback().setmEpisodeHandler(mEpisodeHandler);
        }
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        mFSShowMoreWidget = (FSShowMoreWidget<FSMediaEpisodeEntity.Episode>)
                getmActivity().findViewById(R.id.scroll_episode_show_more_widget);
        mFSShowMoreWidget.setTitle("选集");
        mFSShowMoreWidget.setHorizontalSlideMode(true);
        int space = getmActivity().getResources().getDimensionPixelSize(R.dimen.widget_popup_grid_item_space);
        mFSShowMoreWidget.setHscrollDividerWidth(space);
        // Starts hidden; show() decides visibility once data arrives.
        mFSShowMoreWidget.hideLayout();
    }

    /**
     * 注册控件监听事件
     */
    @Override
    protected void setListener() {
        mFSShowMoreWidget.setmOnBlockItemClickListener(new FSShowMoreWidget.OnBlockItemClickListener<FSMediaEpisodeEntity.Episode>() {
            @Override
            public void onItemClick(FSMediaEpisodeEntity.Episode episode, int position) {

                // Taps that arrive before show() has stored an entity are ignored.
                if (mEntity == null)
                {
                    return;
                }

                try {
                    FSLogger.getInstance().logi(
                            FSLogger.LT.ACTION,
                            getmActivityName() + "->选集->剧集");
                    // The position is looked up in the entity's own list, which has the same order
                    // as mEpisodes after show().
                    mCurrentEpisodeIndex = (int) mEntity.getEpisodes().indexOf(episode);

                    if (getmActivity() instanceof AggregateMediaInfoActivity) {

                        // On the aggregate screen, nothing plays and the listener is not told when
                        // the network is unavailable.
                        if (FSDevice.Network.isAvailable(getmActivity())) {

                            ((AggregateMediaInfoActivity) getmActivity())
                                    .getmPlayCallback().play(true,
                                    MediaPlayCallback.PlayType.AGGREGATE,
                                    mCurrentEpisodeIndex);


                            iScrollEpisodeModuleItemOnClick.onClick(position, episode);

                        }
                    } else {

                        // Replay is skipped only when the same position is already playing as
                        // MEDIA; the same index under another play type still starts playback.
                        if (((MediaPlayActivity) getmActivity()).getmPlayCallback().getmCurPlayType() == MediaPlayCallback.PlayType.MEDIA
                                && ((MediaPlayActivity) getmActivity()).getmPlayCallback().getmCurPosition() == mCurrentEpisodeIndex) {
                            return;//防止重复播
                        }
                        ((MediaPlayActivity) getmActivity())
                                .getmPlayCallback().play(true, MediaPlayCallback.PlayType.MEDIA,
                                mCurrentEpisodeIndex);
                    }
                } catch (Exception aE) {
                    // Any exception in click handling is logged and the tap is dropped.
                    FSLogcat.e(TAG, "episodeOnItemClickListener onItemClick", aE);
                }
            }
        });
        /**
         * 绑定更多点击监听事件
         */
        mFSShowMoreWidget.setmOnShowMoreItemClickListener(new FSShowMoreWidget.OnShowMoreItemClickListener() {
            @Override
            public void onClick(View aView) {
                if (mShowMoreClickHandler != null) {
                    // 10：显示剧集列表
                    Message msg = mShowMoreClickHandler.
                            obtainMessage(10);
                    // On the aggregate screen the message carries no obj; elsewhere obj is the
                    // playing position, or -1 when the play type is not MEDIA, e.g. position 3
                    // playing as MEDIA gives obj 3.
                    if (!(getmActivity() instanceof AggregateMediaInfoActivity)) {
                        int currentEpisodeIndex = ((MediaPlayActivity) getmActivity())
                                .getmPlayCallback().getmCurPosition();
                        int index = ((MediaPlayActivity) getmActivity())
                                .getmPlayCallback().getmCurPlayType() == MediaPlayCallback.PlayType.MEDIA ? currentEpisodeIndex : -1;

                        msg.obj = index;
                    }
                    mShowMoreClickHandler.sendMessage(msg);
                }
            }
        });
    }



    /**
     * 控件点击
     *
     * @param v 点击事件对应View
     */
    @Override
    public void onClick(View v) {
    }

    public void setScrollEpisodeModuleItemOnClick(AggregateMediaInfoActivity.IScrollEpisodeModuleItemOnClick iScrollEpisodeModuleItemOnClick) {
        this.iScrollEpisodeModuleItemOnClick = iScrollEpisodeModuleItemOnClick;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        if (mFSShowMoreWidget != null) {
            mFSShowMoreWidget.onDestroy();
        }
        // Only the episode list is cleared here; mPreviews and the adapter keep their contents.
        if (mEpisodes != null) {
            mEpisodes.clear();
        }
    }

    public void setmShowMoreClickHander(Handler aShowMoreClickHander) {
        this.mShowMoreClickHandler = aShowMoreClickHander;
    }

    /**
     * Empties both lists and the adapter data, so the strip shows nothing until the next show().
     */
    public void clearEpisodes() {
        if (mEpisodes != null) {
            mEpisodes.clear();
        }
        if (mPreviews != null) {
            mPreviews.clear();
        }
        if (mEpisodeAdapter != null) {
            mEpisodeAdapter.clearData();
            mEpisodeAdapter.notifyDataSetChanged();
        }
    }

    public void hideLayout() {
        if (mFSShowMoreWidget != null) {
            mFSShowMoreWidget.hideLayout();
        }
    }

    private void showInterrelationLayout() {

        // The index skips the trailing preview episodes, so with 10 episodes of which 2 are
        // previews it reads index 7, the last regular one. Callers only reach here with more than
        // one episode; if every episode is a preview the last episode is read instead.
        int lastIndex = mEpisodes.size() - mPreviews.size() - 1;
        FSMediaEpisodeEntity.Episode episode = mEpisodes.get(lastIndex >= 0 ? lastIndex : mEpisodes.size() - 1);
        // The "grid" template words the title in episodes and other templates in issues; the VIP
        // and "查看更多" texts win whenever schedule is empty and isVip is 1 or 0.
        if(mEntity.getTemplate().equals("grid")){
            if(isVip==1 && TextUtils.isEmpty(schedule)){
                mFSShowMoreWidget.setTitleMore("会员看全集");
            }else if(isVip==0 && TextUtils.isEmpty(schedule)){
                mFSShowMoreWidget.setTitleMore("查看更多");
            }else if(!TextUtils.isEmpty(schedule)){
                mFSShowMoreWidget.setTitleMore(String.format("%s", schedule));
            }else {
                // Reached only when schedule is empty and isVip is neither 0 nor 1; the total
                // comes from the last regular episode's number, e.g. num 24 gives "共24集".
                mFSShowMoreWidget.setTitleMore(String.format("共%s集", episode.getNum()));
            }
        }else {
            if(isVip==1 && TextUtils.isEmpty(schedule)){
                mFSShowMoreWidget.setTitleMore("会员看全期");
            }else if(isVip==0 && TextUtils.isEmpty(schedule)){
                mFSShowMoreWidget.setTitleMore("查看更多");
            }else if(!TextUtils.isEmpty(mUpdate)){
                mFSShowMoreWidget.setTitleMore(mUpdate);
            } else {
                // Falls back to the first episode's number as the latest update count.
                mFSShowMoreWidget.setTitleMore(String.format("更新%s期", mEpisodes.get(0).getNum()));
            }
        }

        mFSShowMoreWidget.visibleTitleMoreLayout(View.VISIBLE);
        // The load-more row stays hidden; only the title-more link is offered on this strip.
        mFSShowMoreWidget.visibleLoadMoreLayout(View.GONE);
        mFSShowMoreWidget.showLayout();
    }

    public void show(FSMediaEpisodeEntity aEntity, int position) {
        mEntity = aEntity;
        if (mEntity == null || mEntity.getEpisodes() == null) {
            return;
        }

        // A "none" template hides the strip and returns before the lists are refreshed, so the
        // previous episodes remain in mEpisodes.
        if (mEntity.getTemplate().equals("none")) {
            mFSShowMoreWidget.hideLayout();
            return;
        }
        mEpisodes.clear();
        mPreviews.clear();
        mEpisodes.addAll(mEntity.getEpisodes());
        // 收集试看集数
        for (FSMediaEpisodeEntity.Episode episode : mEpisodes) {
            if (episode.isPreview()) {
                mPreviews.add(episode);
            }
        }
        // 展示按钮
        if (mEpisodes.size() > 1) {
            showInterrelationLayout();
        } else {
            mFSShowMoreWidget.hideLayout();
        }
        // 填充数据
        if (mEpisodeAdapter == null) {
            mEpisodeAdapter = new EpisodeSlideAdapter(FSAphoneApp.mFSAphoneApp,
                    mEpisodes, mEntity.getTemplate());
        } else {
            if (!((EpisodeSlideAdapter) mEpisodeAdapter).getmTemplate().equals(mEntity.getTemplate())) {
                mEpisodeAdapter = new EpisodeSlideAdapter(FSAphoneApp.mFSAphoneApp,
                        mEpisodes, mEntity.getTemplate());
            }
            mEpisodeAdapter.resetData(mEpisodes);
        }
        mFSShowMoreWidget.setAdapter(mEpisodeAdapter);
        // 设置选中
        mCurrentEpisodeIndex = position;
        mFSShowMoreWidget.setSelected(mCurrentEpisodeIndex);
    }

    /**
     * 记录更新信息、排期和会员标记
     */
    public void setEpisodeNumViews(FSMediaEntity entity) {
        FSLogcat.d(TAG, "setEpisodeNumViews:" + entity.getUpdate());
        mUpdate = entity.getUpdate();
        schedule = entity.getExtend().getSchedule();
        isVip = entity.getIsVip();
    }
    /**
     * The aggregate overload only updates mUpdate; schedule and isVip keep whatever an earlier
     * call set.
     */
    public void setEpisodeNumViews(FSAggregateMediaInfoEntity entity) {
        FSLogcat.d(TAG, "setEpisodeNumViews:" + entity.getDetail().getUpdate());
        mUpdate = entity.getDetail().getUpdate();
    }
}
