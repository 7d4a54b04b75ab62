/*
 * Builds and runs the download-selection popup for the videos of a topic play screen. Each show
 * call creates a fresh FSDownLoadWindow. setListener then copies the related videos from the
 * TopicPlayCallback, marks each one stateless, complete or downloading against the downloader's
 * existing tasks, and binds the click handlers. Tapping a video either reports it as already
 * downloaded, offers to cancel an active download, or passes the network check in download before
 * startDownload queues a VideoDownloadTask. Cancelling removes the matching tasks and resets the
 * video to stateless, and the window is refreshed only while it is showing.
 */
package com.obrilor.video.playcontrol;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Toast;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode.EpisodeDownloadState;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFilter;
import com.obrilor.download.FSDownload;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask.VideoDownloadTaskAttachObject;
import com.obrilor.fwidget.adapter.FSBaseAdapter.OnItemLoadingView;
import com.obrilor.fwidget.widget.FSDownLoadWindow;
import com.obrilor.live.R;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.download.ContainSizeManager;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.ui.FSVideoDownloadTemplate;

import java.util.ArrayList;
import java.util.List;

/*
 * 选集弹窗表现层控制
 */
public class TopicVideoDownloadWindowModule extends DownloadWindowModule{
    private final String TAG = "VideoDownloadWindowModule";
    private FSDownLoadWindow<FSBaseEntity.Video> mDownLoadWindow;

    public TopicVideoDownloadWindowModule(Activity activity,int width, int height, IPlayCallback mPlayCallback,
            FSDownload downloader) {
        super(activity, width, height, mPlayCallback, downloader);
    }

    /**
     * 显示下载弹窗
     * 
     * @param anchor
     */
    @Override
    public void show(View anchor) {
        // A new window is built on every show, and initWindow must run before setListener because
        // setListener binds to mDownLoadWindow.
        initWindow();
        setListener();
        mDownLoadWindow.showAsDropDown(anchor);
    }

    @Override
    public void show(View anchor, int gravity, int x, int y) {
        initWindow();
        setListener();
        mDownLoadWindow.showAtLocation(anchor, gravity, x, y);
    }

    private void initWindow() {
        mDownLoadWindow = new FSDownLoadWindow<FSBaseEntity.Video>(FSAphoneApp.mFSAphoneApp, mWidth,
                mHeight);
        mDownLoadWindow.setTitleAndDefinitionTextsize(16);
        // space
        mSizeManager = new ContainSizeManager(mDownLoadWindow.getDownloadSpaceRootView());
        mSizeManager.ansynHandlerSdcardSize();

    }

    private FSDownLoadWindow.OnBlockItemClickListener<FSBaseEntity.Video> onBlockItemClickListener=new FSDownLoadWindow.OnBlockItemClickListener<FSBaseEntity.Video>() {

        @Override
        public void onItemClick(final FSBaseEntity.Video item, View v) {
            // The branch depends on the state set by setVideosState or by the start and cancel
            // paths: complete shows a toast, downloading offers cancellation, and anything else
            // starts a download.
            if (item.getState() == EpisodeDownloadState.complete) {// 已下载
                Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.download_complete,Toast.LENGTH_SHORT).show();
                return;
            }
            if(item.getState() == EpisodeDownloadState.downloading){//缓存中
                showCancelPromptDialog(item);
                return;
            }
            download(item, v);
        }
    };

    private void setListener() {
        // The play callback given to the constructor must be a TopicPlayCallback, or this cast
        // throws ClassCastException.
        TopicPlayCallback topicCallback = (TopicPlayCallback) mPlayCallback;
        // The new list still holds the same Video objects, so the state changes below are visible
        // to anyone else holding those videos.
        List<FSBaseEntity.Video> videoList = new ArrayList<FSBaseEntity.Video>(topicCallback.getRelatedVideos());
        setVideosState(videoList);
        // 绑定点击item事件
        mDownLoadWindow
                .setOnBlockItemClickListener(onBlockItemClickListener);

        // 竖屏与横屏使用不同的清晰度选择
        Configuration configuration = mContext.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mDownLoadWindow.setOnCreateDefinition(mCreateDefinition);
        } else {
            mDownLoadWindow.setOnCreateDefinition(onCreateDefinition);
        }

        // 绑定控制点击事件
        mDownLoadWindow.setOnWatchMoreClickListener(mOnWatchMoreClickListener);
        mDownLoadWindow.setOnDownloadBreakClickListener(onDownloadBreakClickListener);
        // 标记当前播放视频
        try {
            // Topic videos use the current position as the index, and other videos shift it by
            // one, so position 2 marks videoList.get(3). An index outside the list throws, and the
            // exception is caught and only logged, which leaves the previously marked id
            // unchanged.
            if (topicCallback.getIsTopicVideo()) {
                FSVideoDownloadTemplate.getInstance().setmCurPlayVideoId(
                        videoList.get(topicCallback.getmCurPosition()).getId());
            } else {
                FSVideoDownloadTemplate.getInstance().setmCurPlayVideoId(
                        videoList.get(topicCallback.getmCurPosition() + 1).getId());
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }

        // Rows are drawn by the FSVideoDownloadTemplate singleton, which was given the
        // current-play id above.
        mDownLoadWindow.init(videoList, new OnItemLoadingView<FSBaseEntity.Video>() {

            @Override
            public View getView(View convertView, FSBaseEntity.Video item) {
                View v = FSVideoDownloadTemplate.getInstance().getView(convertView,
                        item);
                return v;
            }
        }, "list");
        mDownLoadWindow.notifyCurPlayPosition(topicCallback.getmCurPosition());
    }
    private void setVideosState(final List<FSBaseEntity.Video> videoList) {
        // Every video is reset first so that a video with no matching task ends up stateless
        // instead of keeping an old state.
        for (int i = 0; i < videoList.size(); i++) {
            videoList.get(i).setState(EpisodeDownloadState.stateless);
        }
        DownloadTaskFilter filter = new DownloadTaskFilter() {

            @Override
            public boolean isEqual(DownloadTask curTask) {
                if (curTask == null)
                    return false;
                // Only video tasks are examined. An exception while matching, such as one from a
                // task with no video id, is printed and counts as no match.
                if (curTask instanceof VideoDownloadTask) {
                    VideoDownloadTaskAttachObject curAttach = (VideoDownloadTaskAttachObject) ((VideoDownloadTask) curTask)
                            .getAttachObject();
                    try {
                        for (int i = 0; i < videoList.size(); i++) {
                            // Each task marks only the first video with a matching id. A task
                            // state of STATE_COMPLETE counts as complete, and any other state
                            // counts as downloading.
                            if (curAttach.getVideoId().equals(videoList.get(i).getId())) {
                                // STATE_COMPLETE：下载完成
                                if (curTask.getState() == DownloadConstants.STATE_COMPLETE) {
                                    videoList.get(i).setState(EpisodeDownloadState.complete);
                                } else {
                                    videoList.get(i).setState(EpisodeDownloadState.downloading);
                                }
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                return false;
            }

        };
        // The filter runs only for its side effect of setting states, and the returned list of
        // matched tasks is not used here.
        mDownloader.filter(filter);
    }

    private void download(final FSBaseEntity.Video item, View v) {
        // 判断无网络
        FSDevice.Network.Type netType = FSDevice.Network.getType(FSAphoneApp.mFSAphoneApp
                .getApplicationContext());
        // WIFI starts the download at once. Mobile data asks first unless is3GDownload is already
        // true. Any other type, including no network, shows the network error dialog.
        if (netType == FSDevice.Network.Type.WIFI) {
            startDownload(item, v);
        } else if (netType == FSDevice.Network.Type.MOBILE) { // 判断当前网络是否3g/4g
            if (!is3GDownload) {
                show3GDialog(item, v);
            } else {
                startDownload(item, v);
            }
        } else {
            showNetErrorDialog(item);
        }
    }

    private void addDownloadTask(FSBaseEntity.Video item) {

        VideoDownloadTaskAttachObject attach = new VideoDownloadTask.VideoDownloadTaskAttachObject();
        attach.setBrief(item.getBrief());
        attach.setAword(item.getAword());
        attach.setCategory(item.getCategory());
        attach.setChannel(item.getChannel());
        // The definition code and name come from mCurDefinition rather than from the video, so
        // mCurDefinition must be set before a task is added.
        attach.setDefinitionCode(mCurDefinition.getCode());
        attach.setDefinitionName(mCurDefinition.getName());
        attach.setDuration(item.getDuration());
        attach.setName(item.getName());
        attach.setRelease(item.getRelease());
        attach.setShare(item.getShare());
        attach.setStill(item.getStill());
        attach.setVideoId(item.getId());
        attach.setVv(item.getVv());

        VideoDownloadTask task = new VideoDownloadTask();
        // STATE_WAITING：初始状态
        task.setState(DownloadConstants.STATE_WAITING);
        task.setDisPalyName(item.getName());
        task.setAttachObject(attach);
        mDownloader.addTask(task);

    }


    /**
     * Clearing is3GDownload makes the next mobile-data download ask again, and the video goes back
     * to stateless.
     */
    protected void cancelSelectDL(Object item) {
        //选择下载弹框，点击取消操作
        is3GDownload = false;
        ((FSBaseEntity.Video) item).setState(EpisodeDownloadState.stateless);
        if (mDownLoadWindow != null && mDownLoadWindow.isShowing()) {
            mDownLoadWindow.notifyDataSetChanged();
        }
    }

    @Override
    protected void startDownload(Object item, View v) {
        if (item == null) {
            return;
        }
        // /设置进度圈
        FSBaseEntity.Video videoItem = (FSBaseEntity.Video) item;
        // The state is set before changeState so the template redraws the row as downloading even
        // before the task is queued.
        videoItem.setState(EpisodeDownloadState.downloading);
        FSVideoDownloadTemplate.getInstance().changeState(videoItem, v);
        addDownloadTask(videoItem);
        Toast.makeText(FSAphoneApp.mFSAphoneApp, FSAphoneApp.mFSAphoneApp.getResources().getString(R.string.addok), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void cancelDownload(Object item) {
        if (item == null || mDownloader == null) {
            return;
        }
        final FSBaseEntity.Video video = (FSBaseEntity.Video) item;

        DownloadTaskFilter filter = new DownloadTaskFilter() {
            @Override
            public boolean isEqual(DownloadTask curTask) {
                // Tasks match on both video id and name, which is stricter than the id-only match
                // in setVideosState, and every matching task is deleted below.
                if (curTask instanceof VideoDownloadTask) {
                    VideoDownloadTaskAttachObject curAttach = (VideoDownloadTaskAttachObject) (((VideoDownloadTask) curTask)
                            .getAttachObject());
                    try {
                        if (curAttach.getVideoId().equals(video.getId())
                                && curAttach.getName().equals(video.getName())) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }

                return false;
            }
        };

        List<DownloadTask> tasks = mDownloader.filter(filter);
        if (tasks != null) {
            for (DownloadTask tk : tasks) {
                mDownloader.deleteTask(tk.getId());
            }
        }
        FSLogcat.i(TAG, " 媒体页->缓存取消");
        ((FSBaseEntity.Video) item).setState(EpisodeDownloadState.stateless);
        if (mDownLoadWindow != null && mDownLoadWindow.isShowing()) {
            mDownLoadWindow.notifyDataSetChanged();
        }
    }

    public void hideRootLayout() {
        mDownLoadWindow.hideRootLayout();
    }
    
    public void setBackgroundColor(int color) {
        mDownLoadWindow.setContentBackgroundColor(color);
    }

    @Override
    public void dismiss() {
        // The window reference is cleared only if the window was showing. hideRootLayout,
        // setBackgroundColor and setCurPlayId use mDownLoadWindow without a null check, so they
        // need a window created by show that has not been dismissed.
        if (mDownLoadWindow != null && mDownLoadWindow.isShowing()) {
            mDownLoadWindow.dismiss();
            mDownLoadWindow = null;
        }
        if (mActionSheetMenu != null && mActionSheetMenu.isShowing()) {
            mActionSheetMenu.dismiss();
            mActionSheetMenu = null;
        }

    }

    @Override
    public void onDestroy() {
        // This destroys the FSVideoDownloadTemplate singleton that draws the rows, as well as this
        // window.
        if (FSVideoDownloadTemplate.getInstance() != null) {
            FSVideoDownloadTemplate.getInstance().destroy();
        }
        if (mDownLoadWindow != null) {
            mDownLoadWindow.onDestroy();
        }
    }

    @Override
    public boolean isShowing() {
        if (mDownLoadWindow != null) {
            return mDownLoadWindow.isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void setCurPlayId(String curPlayVideoId) {
        FSVideoDownloadTemplate.getInstance().setmCurPlayVideoId(curPlayVideoId);
        mDownLoadWindow.notifyDataSetChanged();
    }

	@Override
	public void downloadLastClick() {
	}
}
