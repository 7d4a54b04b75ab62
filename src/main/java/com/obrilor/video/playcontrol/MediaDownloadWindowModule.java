/*
 * Shows the play page's episode-caching popup and turns the user's picks into download tasks.
 * show() builds a fresh window with initWindow, then setListener reads the episode entity from the
 * play callback. It either fills a list template or builds a paged grid of 50 episodes per page
 * through createViewPage, initViewPagerData, initPageViews and setViewPagerData, in that order. A
 * click checks the episode state, refuses fee content, runs the download auth check, then
 * download() picks by network type before startDownload queues a P2P or video task. cancelDownload
 * deletes the matching tasks, and lastView/lastEpisode keep the pick made before the pay page so
 * downloadLastClick can replay it.
 */
package com.obrilor.video.playcontrol;

import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFilter;
import com.obrilor.download.FSDownload;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSDownLoadWindow;
import com.obrilor.live.R;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.adapter.EpisodeGridAdapter;
import com.obrilor.video.adapter.MediaDownloadPagerAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.download.ContainSizeManager;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.ui.FSMediaDownloadListTemplate;
import com.obrilor.video.utils.DownloadAuthUtil;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.widget.TabPageIndicator;
import com.obrilor.video.widget.dialog.VipConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页集数下载管理
 */
public class MediaDownloadWindowModule extends DownloadWindowModule{

    /**
     * Set only in a VIP dialog's goVip, and cleared at the start of every item click and in the
     * dialog's close. downloadLastClick replays download() with this view and lastEpisode while it
     * is non-null.
     */
    private View lastView;
    private FSMediaEpisodeEntity.Episode lastEpisode;
    private final String TAG = "MediaDownLoadWindowMoudle";
    private MediaPlayActivity mMediaPlayActivity;
    /**
     * Kept on the grid click path so a second auth error does not open another dialog while this
     * one is still showing.
     */
    private VipConfirmDialog mNormalDialog;
    /**
     * Rebuilt by initWindow on every show(). dismiss() sets it to null only if it was showing, and
     * it stays null until the next show().
     */
    private FSDownLoadWindow<FSMediaEpisodeEntity.Episode> mDownLoadWindow;
    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    /**
     * Holds one GridView per page, in the same order as mEpisodeSections and mTitles. The index
     * from mTabPageIndicator.getPageSelected() picks the grid of the page on screen.
     */
    private List<GridView> mViewList;
    /**
     * Holds the start and end episode index of each page, filled by initViewPagerData before
     * initPageViews reads it.
     */
    private List<EpisodeModule.EpisodeSection> mEpisodeSections;
    private List<String> mTitles;
    /**
     * Sets the episodes per page in paged mode. Play position p lies on page p / PAGE_NUM at grid
     * slot p % PAGE_NUM; for example, position 123 is on page 2 at slot 23.
     */
    private int PAGE_NUM = 50;
    /**
     * Keeps the activity as a MediaPlayActivity so the pay path can call setmIsDownloading on it;
     * the base module receives the same object as its context.
     */
    public MediaDownloadWindowModule(MediaPlayActivity mMediaPlayActivity, int width, int height, IPlayCallback mPlayCallback, FSDownload mDownloader) {
        super(mMediaPlayActivity, width, height, mPlayCallback,mDownloader);
        this.mMediaPlayActivity = mMediaPlayActivity;
    }

    /**
     * Drops the window below the anchor. initWindow must run before setListener, because
     * setListener configures the newly made mDownLoadWindow.
     */
    @Override
    public void show(View view){
        initWindow();
        setListener();
        mDownLoadWindow.showAsDropDown(view);
    }

    /**
     * Works like show(View), but places the window at the given gravity and x/y offset relative to
     * the parent view.
     */
    @Override
    public void show(View view, int gravity, int x, int y) {
        initWindow();
        setListener();
        mDownLoadWindow.showAtLocation(view, gravity, x, y);
    }

    /**
     * Creates the window with the application context at the size given to the constructor; inner
     * mode hides the close button. mSizeManager is then remade around the window's download-space
     * view, and ansynHandlerSdcardSize is called on it.
     */
    private void initWindow(){
        mDownLoadWindow = new FSDownLoadWindow<FSMediaEpisodeEntity.Episode>(FSAphoneApp.mFSAphoneApp, mWidth, mHeight);
        mDownLoadWindow.setTitleAndDefinitionTextsize(16);
        if(mIsInner){
            mDownLoadWindow.hideCloseBtn();
        }
        mSizeManager = new ContainSizeManager(mDownLoadWindow.getDownloadSpaceRootView());
        mSizeManager.ansynHandlerSdcardSize();

    }

    /**
     * If the entity or its episode list is null or empty, shows a toast and returns, so the window
     * is shown without content. Any exception, such as a failed cast when the callback is not a
     * MediaPlayCallback, is logged and swallowed.
     */
    private void setListener(){
        try {
            FSMediaEpisodeEntity mFSMediaEpisodeEntity = ((MediaPlayCallback) mPlayCallback).getmFSMediaEpisodeEntity();
            if (mFSMediaEpisodeEntity == null
                    || mFSMediaEpisodeEntity.getEpisodes() == null
                    || mFSMediaEpisodeEntity.getEpisodes().size() == 0
                    ) {
                Toast.makeText(FSAphoneApp.mFSAphoneApp, "剧集还未请求返回，请稍后点击下载重试！", Toast.LENGTH_LONG).show();
                return;
            }
            mDownLoadWindow.setOnBlockItemClickListener(onBlockItemClickListener);
            // Portrait orientation uses the inherited mCreateDefinition; any other orientation
            // uses the inherited onCreateDefinition.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mDownLoadWindow.setOnCreateDefinition(mCreateDefinition);
            } else {
                mDownLoadWindow.setOnCreateDefinition(onCreateDefinition);
            }
            mDownLoadWindow.setOnWatchMoreClickListener(mOnWatchMoreClickListener);
            mDownLoadWindow.setOnDownloadBreakClickListener(onDownloadBreakClickListener);
            //list 模板显示为列表，否则分页显示
            if (mFSMediaEpisodeEntity.getTemplate().equals("list")) {
                // In list mode the window renders each row through the shared
                // FSMediaDownloadListTemplate singleton.
                mDownLoadWindow.init(mFSMediaEpisodeEntity.getEpisodes(), new FSBaseAdapter.OnItemLoadingView<FSMediaEpisodeEntity.Episode>() {
                    @Override
                    public View getView(View convertview, FSMediaEpisodeEntity.Episode item) {
                        return FSMediaDownloadListTemplate.getInstance().getView(convertview, item);
                    }
                }, mFSMediaEpisodeEntity.getTemplate());
                //定位当前播放的item
                try {
                    // The inner try keeps a bad current position, such as an index past the end of
                    // the episode list, from aborting setup; the error is only logged.
                    mDownLoadWindow.notifyCurPlayPosition(((MediaPlayCallback) mPlayCallback).getmCurPosition());
                    // Gives the template the id of the playing episode so it can mark that row.
                    FSMediaDownloadListTemplate.getInstance().setmCurPlayEpisodeId(mFSMediaEpisodeEntity.getEpisodes().get(((MediaPlayCallback) mPlayCallback).getmCurPosition()).getId());
                } catch (Exception e) {
                    FSLogcat.e(TAG, e.getMessage());
                }
            } else {
                // The order matters. createViewPage sets mViewPager and mTabPageIndicator, which
                // the next two steps use. initPageViews needs the sections from initViewPagerData.
                // setViewPagerData needs the grids.
                View view = createViewPage();
                initViewPagerData();
                initPageViews();
                setViewPagerData();
                mDownLoadWindow.init(view);
                //定位当前播放的item
                if (((MediaPlayCallback) mPlayCallback).getmCurPlayType().equals(MediaPlayCallback.PlayType.MEDIA)) {
                    if (mViewList.size() > 0) {
                        // Relies on the indicator reporting the page set by setViewPagerData
                        // (position / PAGE_NUM), then scrolls that page's grid and marks slot
                        // position % PAGE_NUM.
                        mViewList.get(mTabPageIndicator.getPageSelected()).setSelection(((MediaPlayCallback)mPlayCallback).getmCurPosition() % PAGE_NUM);
                        EpisodeGridAdapter mEpisodeGridAdapter = (EpisodeGridAdapter) mViewList.get(mTabPageIndicator.getPageSelected()).getAdapter();
                        mEpisodeGridAdapter.setMCurPosition(((MediaPlayCallback)mPlayCallback).getmCurPosition() % PAGE_NUM);
                    }
                }
            }
        }catch (Exception e){
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    /**
     * Splits the episode list into pages of PAGE_NUM using a rounded-up page count. For example,
     * 120 episodes gives 120 % 50 = 20, so len = 3 with sections 0-49, 50-99 and 100-119. 100
     * episodes gives len = 2. An empty list never reaches here, because setListener returns first.
     */
    private void initViewPagerData() {
        FSMediaEpisodeEntity entity = ((MediaPlayCallback) mPlayCallback).getmFSMediaEpisodeEntity();
        mEpisodeSections = new ArrayList<EpisodeModule.EpisodeSection>();
        mTitles = new ArrayList<String>();
        int listSize = entity.getEpisodes().size();
        int len = listSize % PAGE_NUM == 0 ? listSize / PAGE_NUM : listSize / PAGE_NUM + 1;
        for (int i = 0; i < len; i++) {
            EpisodeModule.EpisodeSection section = new EpisodeModule.EpisodeSection();
            section.start = i * PAGE_NUM;
            // Cuts the last section at the final index. With 120 episodes, i = 2 gives 150 > 120,
            // so end = 119.
            if ((i + 1) * PAGE_NUM > listSize){
                section.end = listSize - 1;
            }else{
                section.end = (i + 1) * PAGE_NUM - 1;
            }
            mEpisodeSections.add(section);
            // The section builds its tab title from the full episode list, so titles line up index
            // for index with sections.
            mTitles.add(section.getTitle(entity.getEpisodes()));
        }

        // The indicator is a fresh view from createViewPage on every show, so hiding it for one
        // page does not carry over to the next show.
        if(len == 1){
            //如果只有1页 则隐藏指示器
            mTabPageIndicator.setVisibility(View.GONE);
        }
    }
    
    /**
     * Inflates one grid per section; the layout depends on mIsInner. Each adapter gets its
     * section's sub-list, is put in download mode, and shares mEpisodeItemClickListener. An
     * exception stops the loop with only the grids built so far in mViewList, and is logged.
     */
    private void initPageViews() {
        FSMediaEpisodeEntity entity = ((MediaPlayCallback) mPlayCallback).getmFSMediaEpisodeEntity();
        // mViewList is created once and reused. Each show() in paged mode clears the grids of the
        // earlier window before adding a new set.
        if (mViewList == null) {
            mViewList = new ArrayList<GridView>();
        } else {
            mViewList.clear();
        }
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        try {

            for (int i = 0; i < mEpisodeSections.size(); i++) {
                GridView mEpisodeGridView;
                if (mIsInner) {
                    mEpisodeGridView = (GridView) mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.layout_episode_popup_grid2, null);
                } else {
                    mEpisodeGridView = (GridView) mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.layout_episode_popup_grid, null);
                }
                //第i页的数据
                List<FSMediaEpisodeEntity.Episode> episodeList = mEpisodeSections.get(i).getEpisodes(entity.getEpisodes());
                // The adapter holds only this page's episodes, so the click position and the
                // current-play slot are indices within the page, not within the whole list.
                EpisodeGridAdapter mEpisodeGridAdapter = new EpisodeGridAdapter(mContext, episodeList);
                mEpisodeGridAdapter.setmIsDownload(true);
                mEpisodeGridAdapter.setmIsInner(mIsInner);
                mEpisodeGridAdapter.notifyDataSetChanged();
                mEpisodeGridView.setAdapter(mEpisodeGridAdapter);
                mEpisodeGridView.setOnItemClickListener(mEpisodeItemClickListener);
                mViewList.add(mEpisodeGridView);
            }
        } catch (Exception e) {
            FSLogcat.e("MediaDownLoadWindowMoudle initPageViews exception:" + e.getMessage());
        }

    }

    /**
     * Inflates the pager layout, stores its ViewPager and TabPageIndicator in fields for the later
     * steps, and styles them by mIsInner.
     */
    private View createViewPage() {
        View mItem = LayoutInflater.from(mContext).inflate(com.obrilor.video.mobile_lenovo.R.layout.view_viewpager_download_layout, null);
        mViewPager = (ViewPager) mItem.findViewById(com.obrilor.video.mobile_lenovo.R.id.download_popup_viewpager);
        mTabPageIndicator = (TabPageIndicator) mItem.findViewById(com.obrilor.video.mobile_lenovo.R.id.download_popup_indicator);
        if (mIsInner) {
            // Inner mode paints the page with zero alpha, so it is fully transparent; the other
            // branch paints it opaque white.
            mItem.setBackgroundColor(Color.parseColor("#00000000"));
            mTabPageIndicator.setStyle(com.obrilor.video.mobile_lenovo.R.style.Widget_TabPageIndicatorEpisodeInner);
        } else {
            mItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mTabPageIndicator.setStyle(com.obrilor.video.mobile_lenovo.R.style.Widget_TabPageIndicatorDate);
        }
        mTabPageIndicator.setFilled(false);
        // Only onPageSelected acts: when the user swipes, it moves the indicator's tab highlight
        // to the new page. Errors there are silently ignored.
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 页面滑动，选中指示器位置
                try {
                    mTabPageIndicator.setCurrentTab(position);
                } catch (Exception e) {
                }
            }
        });
        return mItem;
    }


    /**
     * Binds the grids and titles to the pager, links the indicator to it, then opens the page of
     * the playing episode. For example, MEDIA position 73 opens page 73 / 50 = 1; other play types
     * stay on page 0. Errors are logged.
     */
    private void setViewPagerData() {
        try {
            MediaDownloadPagerAdapter pagerAdapter = new MediaDownloadPagerAdapter(mViewList, mTitles);
            mViewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // Keeps one page on each side of the current one attached, so neighboring grids are
            // not rebuilt on every swipe.
            mViewPager.setOffscreenPageLimit(1);
            mTabPageIndicator.setViewPager(mViewPager);
            mTabPageIndicator.notifyDataSetChanged();
            int currentPage = 0;
            if (((MediaPlayCallback) mPlayCallback).getmCurPlayType().equals(MediaPlayCallback.PlayType.MEDIA)) {
                currentPage = ((MediaPlayCallback) mPlayCallback).getmCurPosition() / PAGE_NUM;
            }
            mTabPageIndicator.setCurrentItem(currentPage);
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    /**
     * 执行下载
     * @param episode
     * @param view
     */
    private void download(final FSMediaEpisodeEntity.Episode episode, final View view) {
        // Chooses by network type. Wi‑Fi starts the download at once. Mobile asks through
        // show3GDialog unless is3GDownload is already true. Any other type, including no network,
        // shows showNetErrorDialog.
        FSDevice.Network.Type type = FSDevice.Network.getType(FSAphoneApp.mFSAphoneApp.getApplicationContext());
        if (type == FSDevice.Network.Type.WIFI) {
            startDownload(episode, view);
        } else if (type == FSDevice.Network.Type.MOBILE) {
            if (is3GDownload == false) {
                show3GDialog(episode, view);
            } else {
                startDownload(episode, view);
            }
        } else {
            showNetErrorDialog(episode);
        }
    }

    /**
     * 添加任务
     */
    @Override
    protected void startDownload(Object ep, View view){
        // Returns without change if the episode, the entity or the downloader is null. Otherwise
        // it marks the episode as downloading and redraws the clicked view before the task is
        // queued, so the item shows its new state at once.
        if(ep == null){
            return;
        }
        FSMediaEpisodeEntity mFSMediaEpisodeEntity = ((MediaPlayCallback) mPlayCallback).getmFSMediaEpisodeEntity();
        if(mFSMediaEpisodeEntity == null || mDownloader == null){
            return;
        }
        // The cast throws ClassCastException when ep is not an Episode; it is not caught here.
        FSMediaEpisodeEntity.Episode episode = (FSMediaEpisodeEntity.Episode)ep;
        if(episode == null){
            return;
        }
        episode.setState(FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading);
        if (mFSMediaEpisodeEntity.getTemplate().equals("list")) {
            FSMediaDownloadListTemplate.getInstance().changeState(episode, view);
        } else {
            // In paged mode the adapter of the page on screen updates the clicked view, which is
            // right because only a visible grid can have been clicked.
            EpisodeGridAdapter adapter = (EpisodeGridAdapter) mViewList.get(mTabPageIndicator.getPageSelected()).getAdapter();
            adapter.changeState(episode, view);
        }

        // Preview clips go out as a VideoDownloadTask carrying only episode data; other episodes
        // go out as a P2pDownloadTask carrying media data too.
        if (episode.isPreview()){
            addVideoDownloadTask(episode);
        }else{
            addMediaDownloadTask(episode, mFSMediaEpisodeEntity);
        }

        // Shows the "added" toast after the task is handed to the downloader, for both task kinds.
        Toast.makeText(FSAphoneApp.mFSAphoneApp, FSAphoneApp.mFSAphoneApp.getResources().getString(R.string.addok), Toast.LENGTH_SHORT).show();

    }

    /**
     * 添加MediaDownloadTask。
     * @param episode
     * @param parent
     */
    private void addMediaDownloadTask(FSMediaEpisodeEntity.Episode episode, FSMediaEpisodeEntity parent) {
        // Fills the attach object from the parent media, the episode and the inherited
        // mCurDefinition. The channel is set only when the callback has a media entity.
        FSMediaEntity mediaEntity = ((MediaPlayCallback)mPlayCallback).getmMediaEntity();
        P2pDownloadTask.P2pAttachObject mediaObject = new P2pDownloadTask.P2pAttachObject();
        mediaObject.setMediaID(parent.getMedia());
        mediaObject.setMediaName(parent.getName());
        mediaObject.setEpisodeID(episode.getId());
        mediaObject.setEpisodeNum(episode.getNum());
        mediaObject.setEpisodeName(episode.getName());
        mediaObject.setDefinitionCode(mCurDefinition.getCode());
        mediaObject.setDefinitionName(mCurDefinition.getName());
        mediaObject.setDuration(episode.getDuration());
        // getIsvip must return a decimal integer string; otherwise parseInt throws, and the
        // exception leaves this method before the task is added.
        mediaObject.setIs_vip(Integer.parseInt(episode.getIsvip()));
        mediaObject.setStill(episode.getStill());
        if(mediaEntity != null){
            mediaObject.setChannel(mediaEntity.getChannel());
        }

        P2pDownloadTask task = new P2pDownloadTask();
        // New tasks start in STATE_WAITING, and the downloader moves them on from there.
        task.setState(DownloadConstants.STATE_WAITING);
        try {
            // Builds the display name. If the episode name equals the media name, the media name
            // is used alone. If checkVarietyTask(num) is true, the parts are joined with two
            // spaces, e.g. "Show  3  Part A". Otherwise the media and episode names are joined
            // directly. An exception here is logged, and the task is still added without a display
            // name.
            if(parent.getName().equals(episode.getName())){
                task.setDisPalyName(parent.getName());
            }else {
                if(P2pDownloadTask.checkVarietyTask(episode.getNum())) {
                    task.setDisPalyName(parent.getName() + "  " + episode.getNum() + "  " + episode.getName());
                }else{
                    task.setDisPalyName(parent.getName() + episode.getName());
                }
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "addMediaDownloadTask:" + e.getMessage());
        }
        task.setAttachObject(mediaObject);
        mDownloader.addTask(task);
    }

    /**
     * 添加VideoDownloadTask
     * @param episode
     */
    private void addVideoDownloadTask(FSMediaEpisodeEntity.Episode episode){
        // Sets definition, name, id and duration from the episode and mCurDefinition; the display
        // name is the episode name alone.
        VideoDownloadTask.VideoDownloadTaskAttachObject videoObject = new VideoDownloadTask.VideoDownloadTaskAttachObject();
        videoObject.setDefinitionCode(mCurDefinition.getCode());
        videoObject.setDefinitionName(mCurDefinition.getName());
        videoObject.setName(episode.getName());
        videoObject.setVideoId(episode.getId());
        videoObject.setDuration(episode.getDuration());
        VideoDownloadTask task = new VideoDownloadTask();
        task.setState(DownloadConstants.STATE_WAITING);
        task.setDisPalyName(episode.getName());
        task.setAttachObject(videoObject);
        mDownloader.addTask(task);
    }

    /**
     * Deletes every queued task for this episode, resets the episode to stateless, and refreshes
     * the window if it is showing. It returns early if the episode, the downloader or the entity
     * is null.
     */
    @Override
    protected void cancelDownload(Object ep) {
        if(ep == null || mDownloader == null){
            return;
        }

        final FSMediaEpisodeEntity.Episode episode = (FSMediaEpisodeEntity.Episode)ep;
        final FSMediaEpisodeEntity episodeEntity = ((MediaPlayCallback) mPlayCallback).getmFSMediaEpisodeEntity();
        if(episodeEntity == null){
            return;
        }

        // Matches P2P tasks by both media id and episode id, and preview video tasks by video id
        // only. An exception, such as a null id, is printed and counts as no match.
        DownloadTaskFilter f = new DownloadTaskFilter() {

            @Override
            public boolean isEqual(DownloadTask task) {
                //匹配该集的下载任务
                if (task instanceof P2pDownloadTask) {
                    P2pDownloadTask.P2pAttachObject attach = (P2pDownloadTask.P2pAttachObject) (((P2pDownloadTask)task).getAttachObject());
                    try {
                        if (attach.getMediaID().equals(episodeEntity.getMedia())
                                && attach.getEpisodeID().equals(episode.getId())) {
                            return true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //预览视频
                }else if(task instanceof VideoDownloadTask){
                    VideoDownloadTask.VideoDownloadTaskAttachObject attach = (VideoDownloadTask.VideoDownloadTaskAttachObject)((VideoDownloadTask)task).getAttachObject();
                    try{
                        if(attach.getVideoId().equals(episode.getId())){
                            return true;
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }
        };

        // Deletes each matching task by its id; a null result from filter is treated as no
        // matches.
        List<DownloadTask> needDeleteDownloadTasks = mDownloader.filter(f);
        if (needDeleteDownloadTasks != null) {
            for (DownloadTask needDeleteDownloadTask : needDeleteDownloadTasks) {
                mDownloader.deleteTask(needDeleteDownloadTask.getId());
            }
        }
        FSLogcat.i(TAG, " 媒体页->缓存取消");
        //重设item状态
        episode.setState(FSMediaEpisodeEntity.Episode.EpisodeDownloadState.stateless);
        // 如果窗口可见，则刷新
        if(mDownLoadWindow != null){
            // Refreshes only while the window is showing. The window's refresh covers list mode;
            // in paged mode the adapter of the page on screen is also told to redraw, so the item
            // loses its downloading mark.
            if (mDownLoadWindow.isShowing()) {
                mDownLoadWindow.notifyDataSetChanged();
                if(mViewList != null && mTabPageIndicator != null){
                    ((EpisodeGridAdapter) mViewList.get(mTabPageIndicator.getPageSelected()).getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Must be called after show(), since mDownLoadWindow exists only from initWindow onward.
     */
    public void hideRootLayout(){
        mDownLoadWindow.hideRootLayout();
    }

    /**
     * Passes the color to the window's content area; like hideRootLayout, this needs a prior
     * show().
     */
    public void setBackgroundColor(int color){
        mDownLoadWindow.setContentBackgroundColor(color);
    }

    /**
     * Dismisses and drops the window and the action sheet only if each one is showing; a hidden
     * one keeps its reference.
     */
    @Override
    public void dismiss(){
        if(mDownLoadWindow != null){
            if(mDownLoadWindow.isShowing()){
                mDownLoadWindow.dismiss();
                mDownLoadWindow = null;
            }
        }

        if(mActionSheetMenu != null){
            if(mActionSheetMenu.isShowing()){
                mActionSheetMenu.dismiss();
                mActionSheetMenu = null;
            }
        }
    }

    /**
     * Destroys the shared list template singleton as well as the window, so list mode state does
     * not outlive this play page.
     */
    @Override
    public void onDestroy() {
        if(FSMediaDownloadListTemplate.getInstance() != null){
            FSMediaDownloadListTemplate.getInstance().destroy();
        }
        if(mDownLoadWindow != null){
            mDownLoadWindow.onDestroy();
        }
    }

    /**
     * Returns false before the first show() and after a dismiss that cleared the window.
     */
    @Override
    public boolean isShowing(){
        if(mDownLoadWindow != null){
            return mDownLoadWindow.isShowing();
        }

        return false;
    }
    /**
     * In list mode, gives the id to the template and refreshes the window. In paged mode the id is
     * not used: it turns the page for MEDIA play, marks slot position % PAGE_NUM on the selected
     * page, and redraws that grid. For example, position 57 opens page 1 and marks slot 7. It
     * returns early if the paged views were never built, and logs any error.
     */
    @Override
    public void setCurPlayId(String id) {
        try {
            FSMediaEpisodeEntity entity = ((MediaPlayCallback)mPlayCallback).getmFSMediaEpisodeEntity();
            if (entity.getTemplate().equals("list")) {
                FSMediaDownloadListTemplate.getInstance().setmCurPlayEpisodeId(id);
                mDownLoadWindow.notifyDataSetChanged();
            } else {
                //如果不是列表 viewpager模式
                if (mViewList == null || mTabPageIndicator == null) {
                    return;
                }
                if(((MediaPlayCallback)mPlayCallback).getmCurPlayType().equals(MediaPlayCallback.PlayType.MEDIA))
                    mTabPageIndicator.setCurrentItem(((MediaPlayCallback)mPlayCallback).getmCurPosition() / PAGE_NUM);
                ((EpisodeGridAdapter) mViewList.get(mTabPageIndicator.getPageSelected()).getAdapter()).setMCurPosition(((MediaPlayCallback)mPlayCallback).getmCurPosition() % PAGE_NUM);
                ((EpisodeGridAdapter) mViewList.get(mTabPageIndicator.getPageSelected()).getAdapter()).notifyDataSetChanged();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "setCurPlayId:", e);
        }
    }

    /**
     * Replays the episode saved by goVip once the user comes back from the pay page. It goes
     * straight to the network check in download(), without a new auth check.
     */
    @Override
    public void downloadLastClick() {
        if (lastView != null){
            download(lastEpisode,lastView);
        }
    }
    //分为两种情况，本地集数与媒体集数，两级点击事件
    private AdapterView.OnItemClickListener mEpisodeItemClickListener = new AdapterView.OnItemClickListener() {

        // Clears the saved pick first so a stale episode is not replayed. A complete episode shows
        // a toast, and a downloading one asks whether to cancel. Otherwise a preview downloads at
        // once, fee content with isfee "1" is refused, and all other episodes go through the auth
        // check at the current definition.
        @Override
        public void onItemClick(AdapterView<?> parent, final View itemView, int position, long id) {
            lastView = null;
            lastEpisode = null;
            try {

                // The adapter is the one bound to the clicked page, so position is a page index
                // and getItem returns that page's episode.
                EpisodeGridAdapter adapter = (EpisodeGridAdapter) ((GridView) parent).getAdapter();
                final FSMediaEpisodeEntity.Episode episode = adapter.getItem(position);

                if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete) {
                    Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.download_complete, Toast.LENGTH_SHORT).show();

                } else if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading) {

                    showCancelPromptDialog(episode);

                } else {
                    if(episode.isPreview()){
                        //片花不需要鉴权
                        download(episode, itemView);
                    }else {
                        //收费内容不能缓存
                        if ("1".equals(episode.getIsfee())) {
                            Toast.makeText(mContext.getApplicationContext(), com.obrilor.video.mobile_lenovo.R.string.vip_forbidden_download, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //鉴权
                        DownloadAuthUtil.checkOutDownloadPlay("media",
                                episode.getId(),
                                mCurDefinition.getCode(),
                                new DownloadAuthUtil.OnDownloadCheckResult() {
                                    @Override
                                    public void onSuccess() {
                                        //鉴权成功：开始下载
                                        download(episode, itemView);
                                    }

                                    @Override
                                    public void onError() {
                                        //显示付费弹窗
                                        final FSMediaEpisodeEntity mFSMediaEpisodeEntity = ((MediaPlayCallback) mPlayCallback).getmFSMediaEpisodeEntity();
                                        // Marks the activity as being in the download flow before
                                        // the pay dialog appears.
                                        mMediaPlayActivity.setmIsDownloading(true);
                                        // Makes a new dialog only when none exists or the last one
                                        // is closed, so repeated auth errors do not stack dialogs.
                                        if (mNormalDialog == null || !mNormalDialog.isShowing()) {
                                            mNormalDialog = new VipConfirmDialog(mContext, com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style, new VipConfirmDialog.IOperateCallBack() {

                                                @Override
                                                public void goVip() {
                                                    // Saves the view and episode for downloadLastClick
                                                    // before opening the pay page for this media.
                                                    lastView = itemView;
                                                    lastEpisode = episode;
                                                    FSUserH5Activity.startForDownload(mContext, FSUserH5Activity.Model.PAY, mFSMediaEpisodeEntity.getMedia(), "media", "", "", null);
                                                }

                                                @Override
                                                public void close() {
                                                    // Closing the dialog drops the saved pick, so
                                                    // downloadLastClick then does nothing.
                                                    lastView = null;
                                                    lastEpisode = null;
                                                }

                                            });
                                            mNormalDialog.show();
                                        }
                                    }

                                    @Override
                                    public void onNoDownloadInfo(int errorCode) {
                                        switch (errorCode) {
                                            //当前系统无网络
                                            case 100:
                                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_no_network, Toast.LENGTH_SHORT);
                                                break;
                                            //鉴权失败API
                                            case 103:
                                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_error_auth_request, Toast.LENGTH_SHORT);
                                                break;
                                            //鉴权请求参数不全
                                            case 110:
                                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_param_error_auth_request, Toast.LENGTH_SHORT);
                                                break;
                                            //404
                                            case 404:
                                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.no_video_to_download, Toast.LENGTH_SHORT);
                                                break;
                                            default:
                                        }
                                    }
                                });
                    }
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, "episodeOnItemClickListener2 onItemClick", e);
            }

        }
    };

    /**
     * Registered on the window in setListener and used by its list-mode rows. It follows the same
     * state, preview, fee and auth steps as the grid listener.
     */
    private FSDownLoadWindow.OnBlockItemClickListener<FSMediaEpisodeEntity.Episode> onBlockItemClickListener = new FSDownLoadWindow.OnBlockItemClickListener<FSMediaEpisodeEntity.Episode>() {
        @Override
        public void onItemClick(final FSMediaEpisodeEntity.Episode episode, final View itemView) {
            lastView = null;
            lastEpisode = null;
            try {
                //如果选择的是下载中的item才提示是否取消
                if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete) {
                    Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.download_complete, Toast.LENGTH_SHORT).show();
                } else if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading) {
                    showCancelPromptDialog(episode);
                } else {
                    if(episode.isPreview()){
                        //片花不需要鉴权
                        download(episode, itemView);
                    }else {
                        //收费内容不能缓存
                        if ("1".equals(episode.getIsfee())) {
                            Toast.makeText(mContext.getApplicationContext(), com.obrilor.video.mobile_lenovo.R.string.vip_forbidden_download, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //鉴权
                        DownloadAuthUtil.checkOutDownloadPlay("media",
                                episode.getId(),
                                mCurDefinition.getCode(),
                                new DownloadAuthUtil.OnDownloadCheckResult() {
                                    @Override
                                    public void onSuccess() {
                                        //鉴权成功：开始下载
                                        download(episode, itemView);
                                    }

                                    @Override
                                    public void onError() {
                                        //显示付费弹窗
                                        final FSMediaEpisodeEntity mFSMediaEpisodeEntity = ((MediaPlayCallback) mPlayCallback).getmFSMediaEpisodeEntity();
                                        mMediaPlayActivity.setmIsDownloading(true);
                                        // Makes a new local dialog on each auth error without
                                        // checking for an open one; the mNormalDialog field is not
                                        // touched here.
                                        VipConfirmDialog mNormalDialog = new VipConfirmDialog(mContext, com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style, new VipConfirmDialog.IOperateCallBack() {

                                            @Override
                                            public void goVip() {
                                                // As on the grid path, saves the pick so
                                                // downloadLastClick can replay it after payment.
                                                lastView = itemView;
                                                lastEpisode = episode;
                                                FSUserH5Activity.startForDownload(mContext, FSUserH5Activity.Model.PAY, mFSMediaEpisodeEntity.getMedia(), "media", "", "", null);
                                            }

                                            @Override
                                            public void close() {
                                                lastView = null;
                                                lastEpisode = null;
                                            }

                                        });
                                        mNormalDialog.show();
                                    }

                                    @Override
                                    public void onNoDownloadInfo(int errorCode) {
                                        switch (errorCode) {
                                            //当前系统无网络
                                            case 100:
                                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_no_network, Toast.LENGTH_SHORT);
                                                break;
                                            //鉴权失败API
                                            case 103:
                                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_error_auth_request, Toast.LENGTH_SHORT);
                                                break;
                                            //鉴权请求参数不全
                                            case 110:
                                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_param_error_auth_request, Toast.LENGTH_SHORT);
                                                break;
                                            //404
                                            case 404:
                                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.no_video_to_download, Toast.LENGTH_SHORT);
                                                break;
                                            default:
                                        }
                                    }
                                });
                    }
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, "episodeOnItemClickListener2 onItemClick", e);
            }
        }
    };
}
