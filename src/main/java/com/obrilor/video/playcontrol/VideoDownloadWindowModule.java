/*
 * Shows a drop-down or positioned download window that lists the playing video and its related
 * videos, and lets the user queue or remove video downloads. Each show call builds a fresh
 * FSDownLoadWindow. setListener then fills the list, marks each row's state from the downloader's
 * existing tasks, wires the click handlers and records the current play item in the shared
 * FSRelateInfoDownloadTemplate singleton, which also renders the rows. A row click goes through
 * download, which checks the network, to startDownload and addDownloadTask, or to the inherited
 * cancel prompt that leads to cancelDownload. mDownLoadWindow is set only by show and cleared by
 * dismiss.
 */
package com.obrilor.video.playcontrol;

import static com.obrilor.video.app.FSAphoneApp.mFSAphoneApp;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Toast;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSBaseEntity.RelateInfo;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSDevice.Network.Type;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFilter;
import com.obrilor.download.FSDownload;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask.VideoDownloadTaskAttachObject;
import com.obrilor.fwidget.adapter.FSBaseAdapter.OnItemLoadingView;
import com.obrilor.fwidget.widget.FSDownLoadWindow;
import com.obrilor.fwidget.widget.FSDownLoadWindow.OnBlockItemClickListener;
import com.obrilor.live.R;
import com.obrilor.video.download.ContainSizeManager;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.playcontrol.VideoPlayCallback.VideoPlayType;
import com.obrilor.video.ui.FSRelateInfoDownloadTemplate;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadWindowModule extends DownloadWindowModule {
    /**
     * Recreated on every show and cleared by dismiss. hideRootLayout, setBackgroundColor and
     * setCurPlayId use it without a null check, so they need a prior show.
     */
    private FSDownLoadWindow<RelateInfo> mDownLoadWindow;
    private final String TAG = VideoDownloadWindowModule.class.getSimpleName();

    public VideoDownloadWindowModule(Activity context, int width, int height, IPlayCallback playCallback, FSDownload fsDownload) {
        super(context, width, height, playCallback, fsDownload);
    }

    /**
     * initWindow must run before setListener because setListener configures the window that
     * initWindow creates; the positioned overload keeps the same order.
     */
    public void show(View view) {
        initWindow();
        setListener();
        mDownLoadWindow.showAsDropDown(view);
    }

    public void show(View parent, int gravity, int x, int y) {
        initWindow();
        setListener();
        mDownLoadWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Each call replaces the previous window and size manager rather than reusing them, so
     * anything set on an older window is lost. The size manager is bound to the new window's
     * download-space view and started right away.
     */
    private void initWindow() {
        mDownLoadWindow = new FSDownLoadWindow<RelateInfo>(mFSAphoneApp, mWidth, mHeight);
        mDownLoadWindow.setTitleAndDefinitionTextsize(16.0F);
        mSizeManager = new ContainSizeManager(mDownLoadWindow.getDownloadSpaceRootView());
        mSizeManager.ansynHandlerSdcardSize();
    }

    /**
     * Builds the row list with the current video entity copied into a RelateInfo at index 0,
     * followed by the related contents with ad entries skipped. When there is no video entity the
     * list stays empty, and related items are not added either.
     */
    private void setListener() {

        VideoPlayCallback mPlayCallback = (VideoPlayCallback)this.mPlayCallback;
        List<RelateInfo> infos = new ArrayList<FSBaseEntity.RelateInfo>();
        if (mPlayCallback.getmVideoEntity() != null) {
            RelateInfo video = new RelateInfo();
            video.setAword(mPlayCallback.getmVideoEntity().getAword());
            video.setCategory(mPlayCallback.getmVideoEntity().getCategory());
            video.setChannel(mPlayCallback.getmVideoEntity().getChannel());
            video.setDuration(mPlayCallback.getmVideoEntity().getDuration());
            video.setId(mPlayCallback.getmVideoEntity().getId());
            video.setName(mPlayCallback.getmVideoEntity().getName());
            video.setRelease(mPlayCallback.getmVideoEntity().getRelease());
            video.setShare(mPlayCallback.getmVideoEntity().getShare());
            video.setStill(mPlayCallback.getmVideoEntity().getStill());
            video.setVv(mPlayCallback.getmVideoEntity().getVv());
            infos.add(video);
            if (mPlayCallback != null && mPlayCallback.getmRelate() != null) {
                for (RelateInfo info : mPlayCallback.getmRelate().getContents()) {
                    if (info.getAd() == null) {
                        infos.add(info);
                    }
                }
            }
        }
        // Row states are set before init hands the list to the window, so the first draw already
        // shows the right complete or downloading marks.
        setVideosState(infos);
        mDownLoadWindow.setOnBlockItemClickListener(onBlockItemClickListener);

        // Portrait orientation uses the mCreateDefinition handler and any other orientation uses
        // onCreateDefinition; both come from the base module.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mDownLoadWindow.setOnCreateDefinition(mCreateDefinition);
        } else {
            mDownLoadWindow.setOnCreateDefinition(onCreateDefinition);
        }
        mDownLoadWindow.setOnWatchMoreClickListener(mOnWatchMoreClickListener);
        mDownLoadWindow.setOnDownloadBreakClickListener(onDownloadBreakClickListener);
        try {
            // For a video or first-related play type, position -1 picks infos[0], the playing
            // video, and records position 0. Otherwise, for example at position 2, the id comes
            // from getContents().get(2) and position 2 is recorded. Other play types clear the id
            // and set -1. Any exception here, such as infos.get(0) on an empty list, is logged and
            // the template keeps its earlier values.
            if (mPlayCallback.getmCurPlayType().equals(VideoPlayType.VIDEO)
                    || mPlayCallback.getmCurPlayType().equals(VideoPlayType.FIRST_RELATE)) {
                FSRelateInfoDownloadTemplate.getInstance().setmCurPlayVideoId(
                        mPlayCallback.getmCurPosition() == -1 ? infos.get(0).getId() : mPlayCallback.getmRelate().getContents()
                                .get(mPlayCallback.getmCurPosition()).getId());
                FSRelateInfoDownloadTemplate.getInstance().setmCurPlayPosition(
                        mPlayCallback.getmCurPosition() != -1 ? mPlayCallback.getmCurPosition() : 0);
            } else {
                FSRelateInfoDownloadTemplate.getInstance().setmCurPlayVideoId("");
                FSRelateInfoDownloadTemplate.getInstance().setmCurPlayPosition(-1);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
        // Rows are rendered by the shared template, which reads the current play id and position
        // set above.
        mDownLoadWindow.init(infos, new OnItemLoadingView<RelateInfo>() {
            @Override
            public View getView(View convertView, RelateInfo course) {
                return FSRelateInfoDownloadTemplate.getInstance().getView(convertView, course);

            }
        }, "list");
        mDownLoadWindow.notifyCurPlayPosition(FSRelateInfoDownloadTemplate.getInstance().getmCurPlayPosition());
    }

    /**
     * Resets every row to stateless first so that a RelateInfo shown before does not keep an old
     * mark. It then has the downloader run the filter over its tasks; the filter is used here only
     * to update the rows, and the returned list is ignored.
     */
    private void setVideosState(final List<RelateInfo> infos) {
        for (int i = 0; i < infos.size(); i++) {
            infos.get(i).setState(Episode.EpisodeDownloadState.stateless);
        }
        DownloadTaskFilter filter = new DownloadTaskFilter() {

            @Override
            public boolean isEqual(DownloadTask value) {
                if (value == null) {
                    return false;
                } else if (value instanceof VideoDownloadTask) {
                    VideoDownloadTaskAttachObject videoDownloadTaskAttachObject = (VideoDownloadTaskAttachObject)((VideoDownloadTask)value)
                            .getAttachObject();
                    try {
                        // Only the first row with a matching id is updated, because the loop
                        // returns on a match. A task whose attach data throws, such as one with a
                        // null video id, is logged and counted as no match.
                        for (int i = 0; i < infos.size(); i++) {
                            if (videoDownloadTaskAttachObject.getVideoId().equals(infos.get(i).getId())) {
                                // STATE_COMPLETE counts as complete. Every other task state,
                                // including the STATE_WAITING given to new tasks, shows as
                                // downloading.
                                if (value.getState() == DownloadConstants.STATE_COMPLETE) {
                                    infos.get(i).setState(Episode.EpisodeDownloadState.complete);
                                } else {
                                    infos.get(i).setState(Episode.EpisodeDownloadState.downloading);
                                }
                                return true;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        };
        mDownloader.filter(filter);
    }

    /**
     * Picks the action from the row's state: complete only shows a toast, downloading opens the
     * inherited cancel prompt, and stateless starts the download path.
     */
    private OnBlockItemClickListener<RelateInfo> onBlockItemClickListener = new OnBlockItemClickListener<RelateInfo>() {
        @Override
        public void onItemClick(RelateInfo value, View convertView) {
            if (value.getState() == Episode.EpisodeDownloadState.complete) {
                Toast.makeText(mFSAphoneApp, R.string.download_complete, Toast.LENGTH_SHORT).show();
            } else if (value.getState() == Episode.EpisodeDownloadState.downloading) {
                showCancelPromptDialog(value);
            } else {
                download(value, convertView);
            }
        }
    };

    /**
     * On Wi-Fi the download starts at once. On mobile data it starts only when is3GDownload is
     * already true; otherwise the inherited 3G dialog asks first. Any other network type shows the
     * network error dialog instead.
     */
    private void download(RelateInfo value, View convertView) {
        Type mNetworkType = FSDevice.Network.getType(mFSAphoneApp.getApplicationContext());
        if (mNetworkType == Type.WIFI) {
            startDownload(value, convertView);
        } else if (mNetworkType == Type.MOBILE) {
            if (is3GDownload == false) {
                show3GDialog(value, convertView);
            } else {
                startDownload(value, convertView);
            }
        } else {
            showNetErrorDialog(value);
        }
    }

    /**
     * Copies the row's fields into the attach object along with the selected definition's code and
     * name, so mCurDefinition must be set before a download starts. The video id stored here is
     * what setVideosState and cancelDownload later match against.
     */
    private void addDownloadTask(RelateInfo value) {
        // 创建视频下载对象
        VideoDownloadTaskAttachObject attachObj = new VideoDownloadTaskAttachObject();
        attachObj.setAword(value.getAword());
        attachObj.setCategory(value.getCategory());
        attachObj.setChannel(value.getChannel());
        attachObj.setDefinitionCode(mCurDefinition.getCode());
        attachObj.setDefinitionName(mCurDefinition.getName());
        attachObj.setDuration(value.getDuration());
        attachObj.setName(value.getName());
        attachObj.setRelease(value.getRelease());
        attachObj.setShare(value.getShare());
        attachObj.setStill(value.getStill());
        attachObj.setVideoId(value.getId());
        attachObj.setVv(value.getVv());

        VideoDownloadTask task = new VideoDownloadTask();
        // New tasks start in STATE_WAITING, which setVideosState shows as downloading.
        task.setState(DownloadConstants.STATE_WAITING);
        task.setDisPalyName(value.getName());
        task.setAttachObject(attachObj);

        mDownloader.addTask(task);

    }

    /**
     * After this reset, the next row click on mobile data shows the 3G dialog again, and an open
     * window redraws the row as stateless.
     */
    protected void cancelSelectDL(Object value) {
        is3GDownload = false;// 取消选中下载时，进行3G下载的标志重置
        ((RelateInfo)value).setState(Episode.EpisodeDownloadState.stateless);// 需要重置下载状态，避免状态重用
        if (mDownLoadWindow != null && mDownLoadWindow.isShowing()) {
            mDownLoadWindow.notifyDataSetChanged();
        }

    }

    @Override
    protected void startDownload(Object value, View view) {
        if (value == null) {
            return;
        }
        RelateInfo info = (RelateInfo)value;
        info.setState(Episode.EpisodeDownloadState.downloading);
        FSRelateInfoDownloadTemplate.getInstance().changeState(info, view);
        addDownloadTask(info);
        Toast.makeText(mFSAphoneApp, mFSAphoneApp.getResources().getString(R.string.addok), Toast.LENGTH_SHORT).show();
    }

    // 移除缓存
    @Override
    protected void cancelDownload(Object value) {
        // When there is no downloader this returns early, so the row keeps its state.
        if (value == null || mDownloader == null) {
            return;
        }
        final RelateInfo info = (RelateInfo)value;
        // Unlike setVideosState, this filter matches on both video id and name and may return
        // several tasks; each one is deleted by its task id.
        DownloadTaskFilter filter = new DownloadTaskFilter() {
            @Override
            public boolean isEqual(DownloadTask value) {
                if (value instanceof VideoDownloadTask) {
                    VideoDownloadTaskAttachObject videoDownloadTaskAttachObject = (VideoDownloadTaskAttachObject)((VideoDownloadTask)value)
                            .getAttachObject();
                    try {
                        if (videoDownloadTaskAttachObject.getVideoId().equals(info.getId())
                                && videoDownloadTaskAttachObject.getName().equals(info.getName())) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        };

        List<DownloadTask> tasks = mDownloader.filter(filter);
        if (tasks != null) {
            for (DownloadTask downloadTask : tasks) {
                mDownloader.deleteTask(downloadTask.getId());
            }

        }
        FSLogcat.i(TAG, " 媒体页->缓存取消");
        info.setState(Episode.EpisodeDownloadState.stateless);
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
        // The window reference is dropped only when the window was showing. isShowing then returns
        // false until the next show.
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
        // Destroys the shared template singleton as well as the window.
        if (FSRelateInfoDownloadTemplate.getInstance() != null) {
            FSRelateInfoDownloadTemplate.getInstance().destroy();
        }

        if (mDownLoadWindow != null) {
            mDownLoadWindow.onDestroy();
        }

    }

    @Override
    public boolean isShowing() {
        if (mDownLoadWindow != null) {
            return mDownLoadWindow.isShowing();
        }
        return false;

    }

    /**
     * Updates the highlighted row by id alone and leaves the stored play position unchanged.
     */
    @Override
    public void setCurPlayId(String videoId) {
        FSRelateInfoDownloadTemplate.getInstance().setmCurPlayVideoId(videoId);
        mDownLoadWindow.notifyDataSetChanged();
    }

    @Override
    public void downloadLastClick() {
    }
}
