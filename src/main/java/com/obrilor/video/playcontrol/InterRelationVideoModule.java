/*
 * Fills a two-column related-video grid in an FSShowMoreWidget on a topic play screen. show()
 * stores the full list in mRelatedVideos and copies entries into mSmallRelate, which the
 * NormalVideoAdapterStill displays. A tap either opens the ad attached to the video or asks
 * TopicPlayActivity to play it by position, and the "more" link posts message 6 to the handler set
 * by setmShowMoreClickHander. The ad callback inserts ad videos into the full list and rebuilds
 * the displayed slice with VIDEO_RELATE_NUM as the count.
 */
package com.obrilor.video.playcontrol;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSVideoRelateEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.activity.TopicPlayActivity;
import com.obrilor.video.adapter.NormalVideoAdapterStill;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.widget.FSShowMoreWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关推荐
 **/
public class InterRelationVideoModule extends AbstractModule {

    private static final String TAG = "InterRelationVideoModule";
    // 相关推荐数据
    private List<FSBaseEntity.Video> mRelatedVideos = new ArrayList<FSBaseEntity.Video>();
    // 相关推荐Adapter
    private NormalVideoAdapterStill mVideoInfoRelatedAdapter;
    // 相关推荐
    private FSShowMoreWidget<FSBaseEntity.Video> mFSShowMoreWidget;
    // "更多"按钮Handler(用于显示《更多页面》)
    private Handler mShowMoreClickHander;

    /**
     * The slice actually displayed; positions from taps, getVideoByPosition and notifyCurPosition
     * all refer to this list.
     */
    private List<FSBaseEntity.Video> mSmallRelate = new ArrayList<FSBaseEntity.Video>();

    /**
     * 构造函数
     *
     * @param aActivity     activity
     * @param mActivityName activity的名字
     */
    public InterRelationVideoModule(MediaBaseActivity aActivity, String mActivityName) {
        super(aActivity, mActivityName);
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        mFSShowMoreWidget = (FSShowMoreWidget<FSBaseEntity.Video>) getmActivity().findViewById(
                R.id.interrelation_show_more_widget);
    }

    /**
     * 注册监听事件
     */
    @Override
    protected void setListener() {
        // 相关推荐监听事件
        mFSShowMoreWidget.setmOnBlockItemClickListener(new FSShowMoreWidget.OnBlockItemClickListener<FSBaseEntity.Video>() {
            @Override
            public void onItemClick(FSBaseEntity.Video aVideo, int position) {
                if (mSmallRelate == null)
                {
                    return;
                }

                // Ad entries never reach playback; only non-ad videos are logged and played.
                if (!clickAdForVideo(aVideo)) {
                    FSLogger.getInstance().logi(
                            FSLogger.LT.ACTION,
                            getmActivityName() + "->相关推荐->"
                                    + aVideo.getId() + "|" + aVideo.getName());

                    FSEnterMediaEntity entranceEntity = new FSEnterMediaEntity();
                    entranceEntity.setId(aVideo.getId());
                    entranceEntity.setName(aVideo.getName());
                    // Only id and name are set; site is explicitly null.
                    entranceEntity.setSite(null);
                    ((TopicPlayActivity) getmActivity()).playTopicVideo(entranceEntity,position);
                }

            }
        });
        mFSShowMoreWidget.setmOnShowMoreItemClickListener(new FSShowMoreWidget.OnShowMoreItemClickListener() {

            @Override
            public void onClick(View aView) {
                if (mShowMoreClickHander != null) {
                    // 6：显示相关推荐列表
                    Message msg = mShowMoreClickHander.obtainMessage(6);
                    mShowMoreClickHander.sendMessage(msg);
                }
            }


        });
    }

    /**
     * @param aVideo 点击的视频
     * @return true - 按广告处理，不再播放视频
     */
    private boolean clickAdForVideo(FSBaseEntity.Video aVideo) {
        // Any non-null ad makes the tap count as an ad, even when the cast, open or report throws;
        // the click report is sent only after open() returns.
        Object ad = aVideo.getAd();
        if (ad == null) {
            return false;
        }
        try {
            FSAdEntity.AD mAd = (FSAdEntity.AD) ad;
            FSOpen.OpenAd.getInstance().open(getmActivity(), mAd, mFSShowMoreWidget);
            FSAdReport.getInstance().reportClicks(mAd.getMonitor().getClick());
        } catch (Exception aE) {
            FSLogcat.e(TAG, "reportClickAdForContent", aE);
        }
        return true;
    }

    public void setTopicPlayRelatedShow() {
        // Makes the widget visible and replaces its title with the topic-video heading.
        mFSShowMoreWidget.showLayout();
        mFSShowMoreWidget.setTitle("专题视频");
    }

    private void showInterrelationLayout() {
        // The title-more text is the full list size, e.g. "12" for 12 videos, even when fewer are
        // shown.
        mFSShowMoreWidget.setTitleMore(mRelatedVideos.size() + "");
        mFSShowMoreWidget.visibleTitleMoreLayout(View.VISIBLE);
        // Passes both the total and the display limit, and the widget chooses its visibility from
        // them.
        mFSShowMoreWidget.visibilityLayout(mRelatedVideos.size(), FSMediaPlayUtils.VIDEO_RELATE_NUM);
    }

    /**
     * 相关推荐数据显示
     *
     * @param aInterRelationVideoEntity 相关推荐实体
     * @param aNumber                 控制条目数
     */
    public void show(FSVideoRelateEntity aInterRelationVideoEntity, int aNumber) {
        show(aInterRelationVideoEntity.getVideos(), aNumber);
    }

    public void show(List<FSBaseEntity.Video> aVideos, int aNumber) {
        // A null list returns early but still replaces the stored list, so a later ad callback
        // inserts nothing.
        mRelatedVideos = aVideos;
        if (mRelatedVideos == null) {
            return;
        }
        showInterrelationLayout();

        // aNumber is the count handed to copySmallVideoRelate for the displayed slice.
        FSMediaPlayUtils.copySmallVideoRelate(mSmallRelate, mRelatedVideos, aNumber);

        if (mVideoInfoRelatedAdapter == null) {
            mVideoInfoRelatedAdapter = new NormalVideoAdapterStill(FSAphoneApp.mFSAphoneApp,
                    mSmallRelate);
        } else {
            mVideoInfoRelatedAdapter.resetData(mSmallRelate);
        }
        mFSShowMoreWidget.setAdapter(mVideoInfoRelatedAdapter);
        // The column count is set again on every show().
        mFSShowMoreWidget.setNumColumns(2);
        mVideoInfoRelatedAdapter.notifyDataSetChanged();
    }



    /**
     * 相关推荐视图隐藏
     */
    public void hideLayout() {
        mFSShowMoreWidget.hideLayout();
    }

    /**
     * 销毁相关推荐
     */
    @Override
    public void onDestroy() {
        mFSShowMoreWidget.onDestroy();
        if (mRelatedVideos != null) {
            mRelatedVideos.clear();
        }

        if (mSmallRelate != null) {
            mSmallRelate.clear();
        }
    }

    public void clearRelate() {
        FSMediaPlayUtils.clearRelateVideos(mRelatedVideos, mSmallRelate, mVideoInfoRelatedAdapter);
    }

    /**
     * index refers to mSmallRelate; it is ignored until show() has built the adapter.
     */
    public void notifyCurPosition(int index) {
        if (mVideoInfoRelatedAdapter != null) {
            mVideoInfoRelatedAdapter.setMCurPosition(index);
        }
    }

    /**
     * Returns null for a negative or out-of-range position, e.g. 5 when only 4 entries are shown.
     */
    public FSBaseEntity.Video getVideoByPosition(int aPosition) {

        if (mSmallRelate != null) {
            int leng = mSmallRelate.size();
            if (aPosition >= 0 && aPosition < leng) {
                return mSmallRelate.get(aPosition);
            }
        }
        return null;
    }

    /**********************************************************
     * 广告插入相关推荐视频
     *
     * @return ADCallback的实现
     ************************************************************/
    public AdModule.ADCallback getCallback() {
        return adCallback;
    }

    private AdModule.ADCallback adCallback = new AdModule.ADCallback() {

        @Override
        public void callback(List<Object> aBytes) {
            if (aBytes == null || aBytes.size() == 0) {
                return;
            }
            // length is read once before any insert, so each ad's slot is checked against the
            // original size.
            int length = 0;
            if (mRelatedVideos != null) {
                length = mRelatedVideos.size();
            }
            for (Object obj : aBytes) {
                if (obj instanceof FSBaseEntity.Video) {
                    FSBaseEntity.Video video = (FSBaseEntity.Video) obj;
                    // Ad locations are 1-based, so location 3 inserts at index 2. A value of 0 or
                    // less goes to the front, and anything past the original size is dropped, e.g.
                    // 11 with 10 videos gives index 10 > 9. Ads are inserted in list order, so an
                    // earlier insert shifts the videos that later ads land beside.
                    int location = ((FSAdEntity.AD) video.getAd()).getLocation() - 1;
                    if (location < 0) {
                        location = 0;
                    } else if (location > length - 1) {
                        continue;
                    }
                    try {
                        if (mRelatedVideos != null) {
                            mRelatedVideos.add(location, video);
                        }
                    } catch (Exception aE) {
                        // 插入失败时忽略该广告
                    }
                }
            }
            // The slice is rebuilt with VIDEO_RELATE_NUM, whatever aNumber show() was given.
            mSmallRelate.clear();
            FSMediaPlayUtils.copySmallVideoRelate(mSmallRelate, mRelatedVideos,
                    FSMediaPlayUtils.VIDEO_RELATE_NUM);
            if (mVideoInfoRelatedAdapter != null) {
                mVideoInfoRelatedAdapter.resetData(mSmallRelate);
                mVideoInfoRelatedAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 控件点击
     *
     * @param v 点击事件对应View
     */
    @Override
    public void onClick(View v) {
    }

    public void setmShowMoreClickHander(Handler aShowMoreClickHander) {
        this.mShowMoreClickHander = aShowMoreClickHander;
    }
}
