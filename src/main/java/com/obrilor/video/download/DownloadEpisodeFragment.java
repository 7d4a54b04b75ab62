/*
 * Shows the episode list of one media item so the user can queue episode and preview downloads,
 * choose a definition, and confirm prompts for mobile data or cancelling. onCreate reads media_id
 * and media_name, starts the episode load through mEpisodeHandler and binds the download service.
 * Both callbacks lead to refreshDownloadState, which returns early until both the data and the
 * service are present, so the later arrival marks episodes from the service's existing tasks.
 * Loaded data is shown either as one list (template "list") or as ViewPager pages of grids holding
 * at most MAX_NUM episodes each. A tap passes state checks, a fee or VIP check and
 * DownloadAuthUtil, then download() starts at once, asks about mobile data or reports no network,
 * and startDownload queues a P2pDownloadTask or a VideoDownloadTask on the service.
 */
package com.obrilor.video.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFilter;
import com.obrilor.download.FSDownload;
import com.obrilor.download.FSDownloadService;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.fwidget.widget.FSDownloadPromptDialog;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.adapter.EpisodeGridAdapter;
import com.obrilor.video.adapter.MediaDownloadPagerAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.playcontrol.EpisodeModule;
import com.obrilor.video.utils.DownloadAuthUtil;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.widget.ActionSheetMenu;
import com.obrilor.video.widget.FSNetErrorWidget;
import com.obrilor.video.widget.TabPageIndicator;
import com.obrilor.video.widget.dialog.VipConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click, episode-click and action-sheet listener, so one instance
 * receives every user event on the page; back navigation goes through mDownloadViewChangeListener.
 */
public class DownloadEpisodeFragment extends DownloadBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, DownloadEpisodeListener, ActionSheetMenu.MenuItemClickListener {
    private static final String TAG = "DownloadEpisodeFragment";
    private static final boolean DEBUG = true;

    /**
     * Root of fragment_download_episode, set in onCreateView; initView looks up every view from
     * it.
     */
    private View mRootView;

    /**
     * Media id from the arguments, used to load episodes and to open the pay page for this media.
     */
    private String mMediaId;
    private String mMediaName;

    /**
     * The hosting activity, set in onCreate; the same context binds the service in onCreate and
     * unbinds it in onDestroy.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * 清晰度
     */
    private List<FSMediaEpisodeEntity.Definition> mDefinition;
    /**
     * Definition whose code goes into the authorization check and into every queued task; null
     * until setCurrentDefinition finds one or the user picks one.
     */
    private FSMediaEpisodeEntity.Definition mCurDefinition = null;
    /**
     * Shows the name of mCurDefinition; tapping it opens the definition menu.
     */
    private TextView mDefinitionView;


    /**
     * One section per grid page, holding inclusive start and end indexes into the episode list.
     */
    private List<EpisodeModule.EpisodeSection> mEpisodeSections;
    /**
     * Tab titles, kept in the same order as mEpisodeSections so index i titles page i.
     */
    private List<String> mTitles;
    private static final int MAX_NUM = 50;  // 每页最多列表数量

    /**
     * Container that receives either the list layout or the pager layout once data arrives.
     */
    private LinearLayout mDownloadContainer;
    private LinearLayout mLoadingContainer;
    private FSNetErrorWidget mNetErrorView;
    private FSLoadView mFSLoadView;
    /**
     * True for the "list" template; decides which adapter notifyDataChanged and startDownload
     * refresh.
     */
    private boolean mIsListTemplete = false;
    private ListView mListView;
    private DownloadEpisodeListAdapter mListAdapter;

    //GridView
    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    /**
     * One GridView per section, in section order, so the selected tab index is also the index into
     * this list.
     */
    private List<GridView> mGridViewList;

    private String mTemplate;
    /**
     * Last loaded episode data; its episode list also holds the appended previews, and download
     * states are written onto these Episode objects by startDownload, cancelDownload and
     * refreshDownloadState.
     */
    private FSMediaEpisodeEntity mEpisodeEntity;

    /**
     * Service binder cast to FSDownload; non-null only between connection and disconnection, and
     * each method that uses it returns early while it is null.
     */
    private FSDownload mDownloader;

    /**
     * Set once the user taps continue in the mobile-data prompt; later downloads on mobile data
     * then skip the prompt for the life of this fragment.
     */
    private boolean mIs3GDownload = false;

    /**
     * Becomes true after the first completed refreshDownloadState so that initEpisodeDataView does
     * not repeat the scan.
     */
    private boolean mRefreshDownloadState = false;

    /**
     * Episode and cell remembered when the grid flow sends the user to the pay page, so
     * onActivityResult can replay download(); cleared on auth error or when the dialog is closed.
     */
    private FSMediaEpisodeEntity.Episode lastEpisode=null;
    private View laseView=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FSLogcat.d(TAG, "onCreate >>");

        mContext = getActivity();

        mInflater = LayoutInflater.from(mContext);

        Bundle args = getArguments();
        mMediaId = args.getString("media_id");
        mMediaName = args.getString("media_name");

        // Asynchronous; the result comes back through mEpisodeHandler, which builds the views.
        FSMediaPlayUtils.loadEpisode(mMediaId, mEpisodeHandler);

        bindDownloadService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.fragment_download_episode, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        // Releases the connection bound in bindDownloadService with the same context and
        // connection object.
        mContext.unbindService(mServiceConnection);

        if (null != mNetErrorView) {
            mNetErrorView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Handles the episode load. On success it hides the loading views, shows NO_DATA when the
     * entity is null, and otherwise runs prepareEpisodeData before initEpisodeDataView: previews
     * must already be appended and the definition chosen before pages are counted and adapters are
     * built.
     */
    FSHandler mEpisodeHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            // Once isDestroy is set the response is dropped, so views of a finished fragment are
            // not touched.
            if (isDestroy) {
                return;
            }
            mLoadingContainer.setVisibility(View.GONE);
            mFSLoadView.hide();

            mEpisodeEntity = (FSMediaEpisodeEntity)resp.getEntity();

            if (mEpisodeEntity == null) {
                mFSLoadView.show(FSLoadView.NO_DATA);
                return ;
            }
            prepareEpisodeData();
            initEpisodeDataView(mEpisodeEntity);
        }

        @Override
        public void onFailed(EResp resp) {
            mLoadingContainer.setVisibility(View.GONE);

            // Error code 100 shows load view state NO_NET; every other failure shows NO_DATA. The
            // same NO_DATA is shown for a null entity.
            if (resp.getErrCode() == 100){
                mFSLoadView.show(FSLoadView.NO_NET);
            } else {
                mFSLoadView.show(FSLoadView.NO_DATA);
            }
        }
    };

    /**
     * Keeps mDownloader in step with the bound service; a refresh on connect applies existing task
     * states if the episode data has already loaded.
     */
    protected ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownloader = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownloader = (FSDownload) service;

            refreshDownloadState();
        }
    };

    /**
     * Turns each prevue Video into an Episode flagged as a preview and appends it to the entity's
     * own episode list, so previews follow the regular episodes and count toward the grid pages.
     * It also records the template and picks the current definition. getEpisodes() must be
     * non-null here, since items are added to it.
     */
    private void prepareEpisodeData() {
        if (mEpisodeEntity == null){
            return ;
        }

        List<FSMediaEpisodeEntity.Episode> episodeList = mEpisodeEntity.getEpisodes();
        List<? extends FSBaseEntity.Video> previewList = mEpisodeEntity.getPrevues();
        if (previewList != null && previewList.size() > 0) {
            for (FSBaseEntity.Video preview : previewList) {
                // Only id, name, num, duration and still are copied; isvip and isfee stay at their
                // defaults, and grid taps send previews straight to download() without the fee
                // check.
                FSMediaEpisodeEntity.Episode episode = new FSMediaEpisodeEntity.Episode();
                episode.setPreview(true);
                episode.setId(preview.getId());
                episode.setName(preview.getName());
                episode.setNum(preview.getNum());
                episode.setDuration(preview.getDuration());
                episode.setStill(preview.getStill());

                episodeList.add(episode);
            }
        }

        mTemplate = mEpisodeEntity.getTemplate();
        setCurrentDefinition();

        FSLogcat.d(TAG, "prepareEpisodeData template:" + mTemplate + " EpisodeEntity size:" + episodeList.size());
    }

    @Override
    public void onClick(View v) {
        // Only the definition label is handled; other views do not register this listener.
        if (v.getId() == com.obrilor.playview.R.id.mp_dl_clarity)
            showDefinitionMenu();
    }

    /**
     * Left empty; list rows report taps through onEpisodeItemClick from the list adapter instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Tap handler for the list template. The checks run in order: complete shows a toast,
     * downloading asks to cancel, VIP or fee episodes are refused, and anything else goes to the
     * server check and then download(). Unlike the grid handler, previews take the same path, and
     * the pay-page route does not store lastEpisode or laseView.
     */
    @Override
    public void onEpisodeItemClick(FSMediaEpisodeEntity.Episode episode, final View view) {
        if(episode == null || view == null){
            return ;
        }

        if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete) {
            Toast.makeText(mContext, com.obrilor.live.R.string.download_complete, Toast.LENGTH_SHORT).show();
            return;
        }

        //下载状态为下载中，则点击编辑状态，显示下拉框，点击是否取消下载
        if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading) {
            showCancelPromptDialog(episode);
            return;
        }

        // The flags are compared as strings, so only the exact value "1" blocks the download; null
        // or any other value lets it through.
        if ("1".equals(episode.getIsvip()) || "1".equals(episode.getIsfee())) {
            Toast.makeText(mContext.getApplicationContext(), com.obrilor.video.mobile_lenovo.R.string.vip_forbidden_download,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        final FSMediaEpisodeEntity.Episode e = episode;
        final View v = view;

        // mCurDefinition must already be set, since its code is read here for the check.
        DownloadAuthUtil.checkOutDownloadPlay("media", episode.getId(),
                mCurDefinition.getCode(), new DownloadAuthUtil.OnDownloadCheckResult() {

                    @Override
                    public void onSuccess() {
                        download(e, v);
                    }

                    @Override
                    public void onError() {
                        new VipConfirmDialog(mContext, com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style,
                                new VipConfirmDialog.IOperateCallBack() {

                                    @Override
                                    public void goVip() {
                                        FSUserH5Activity.start(getActivity(), FSUserH5Activity.Model.PAY, mMediaId,
                                                "media", null);
                                    }

                                    @Override
                                    public void close() {
                                    }
                                }).show();
                    }

                    @Override
                    public void onNoDownloadInfo(int retcode) {
                        // Each listed code shows its own toast resource; any other code ends the
                        // tap with no message.
                        switch (retcode){
                            case 404:
                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.no_video_to_download, 0);
                                break;
                            case 110:
                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_param_error_auth_request, 0);
                                break;
                            case 103:
                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_error_auth_request, 0);
                                break;
                            case 100:
                                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_no_network, 0);
                                break;
                        }
                    }
                });
    }

    /**
     * The episode travels as the dialog tag and comes back to mOnDialogClickListener. The dialog
     * is shown only while the fragment is visible; otherwise it is created and dropped.
     */
    private void showCancelPromptDialog(Object tag) {
        FSDownloadPromptDialog fsDownloadPromptDialog = new FSDownloadPromptDialog(mContext,
                FSDownloadPromptDialog.ShowType.cancelDownload);
        fsDownloadPromptDialog.setTag(tag);
        fsDownloadPromptDialog.setmDialogClickListener(mOnDialogClickListener);
        if (isVisible()) {
            fsDownloadPromptDialog.show();
        }

    }

    /**
     * The tapped view is handed to the dialog so that getView() can return it and startDownload
     * can update that cell once the user continues.
     */
    private void show3GDialog(Object tag, View view) {
        FSDownloadPromptDialog fsDownloadPromptDialog = new FSDownloadPromptDialog(mContext,
                FSDownloadPromptDialog.ShowType.show3G, view);
        fsDownloadPromptDialog.setTag(tag);
        fsDownloadPromptDialog.setmDialogClickListener(mOnDialogClickListener);
        if (isVisible()) {
            fsDownloadPromptDialog.show();
        }
    }

    /**
     * Used when the network is neither WIFI nor MOBILE; the listener can then open the system
     * settings screen.
     */
    private void showNetErrorDialog(Object tag) {
        FSDownloadPromptDialog fsDownloadPromptDialog = new FSDownloadPromptDialog(mContext,
                FSDownloadPromptDialog.ShowType.showNetError);
        fsDownloadPromptDialog.setTag(tag);
        fsDownloadPromptDialog.setmDialogClickListener(mOnDialogClickListener);
        if (isVisible()) {
            fsDownloadPromptDialog.show();
        }
    }

    /**
     * Shared by all three prompt dialogs and dispatches on the id of the tapped button. Continue
     * starts the download of the tagged episode and records consent for mobile data;
     * cancel-download removes the episode's tasks; set-network opens settings. In this listener
     * only the two cancel buttons dismiss the dialog.
     */
    private FSDownloadPromptDialog.OnDialogClickListener mOnDialogClickListener = new FSDownloadPromptDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(DialogInterface dialog, View view) {
            FSDownloadPromptDialog fsDownloadPromptDialog = (FSDownloadPromptDialog) dialog;
            Object tag = fsDownloadPromptDialog.getTag();
            if (view.getId() == com.obrilor.playview.R.id.cancel_btn) {
                dialog.dismiss();

            } else if (view.getId() == com.obrilor.playview.R.id.continue_download_btn) {
                startDownload(tag, fsDownloadPromptDialog.getView());
                // Set after startDownload, so later taps on mobile data go straight to
                // startDownload.
                mIs3GDownload = true;

            } else if (view.getId() == com.obrilor.playview.R.id.set_network_btn) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                mContext.startActivity(intent);

            } else if (view.getId() == com.obrilor.playview.R.id.cancel_download_btn) {
                cancelDownload(tag);

            } else if (view.getId() == com.obrilor.playview.R.id.no_cancel_btn) {
                dialog.dismiss();
            }
        }
    };

    private void initView() {
        // The status-bar fit is applied before the title is set; only the left seat reacts, and it
        // leads back to the download fragment.
        TopBar commonTitleBar = (TopBar) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.common_title_bar);
        FSScreen.fitStatusBarHeight(commonTitleBar);
        commonTitleBar.setCentreText(mMediaName);

        commonTitleBar.setOnClickListener(new TopBar.OnClickListener() {

            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    handleBackOnClick();
                }
            }
        });

        mDefinitionView = (TextView) mRootView.findViewById(com.obrilor.playview.R.id.mp_dl_clarity);
        mDefinitionView.setOnClickListener(this);

        mDownloadContainer = (LinearLayout) mRootView.findViewById(com.obrilor.thirdad.R.id.container);
        mLoadingContainer = (LinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.episode_loading);

        mNetErrorView = (FSNetErrorWidget) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.net_error_layout);

        mFSLoadView = (FSLoadView) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.fs_error_view);
        // Hidden until a load fails; retry goes through RetryClick.
        mFSLoadView.hide();
        mFSLoadView.setOnRetryClick(new RetryClick());

        ContainSizeManager manager = new ContainSizeManager(mRootView);
        manager.ansynHandlerSdcardSize();
    }

    /**
     * Hides the error view, shows the loading container again and repeats the load with the same
     * handler, so a later success builds the views as on first load.
     */
    class RetryClick implements FSLoadView.OnRetryClick {

        @Override
        public void retry(FSLoadView loadView) {
            loadView.hide();
            mLoadingContainer.setVisibility(View.VISIBLE);
            FSMediaPlayUtils.loadEpisode(mMediaId, mEpisodeHandler);
        }
    }

    /**
     * Looks up the pager and indicator inside the inflated pager layout. The page-change listener
     * keeps the highlighted tab in step with swipes, and any exception from setCurrentTab is
     * ignored.
     */
    private void createViewPage(View layout) {
        if (null == layout) return;
        mViewPager = (ViewPager) layout.findViewById(com.obrilor.video.mobile_lenovo.R.id.download_popup_viewpager);
        mTabPageIndicator = (TabPageIndicator) layout.findViewById(com.obrilor.video.mobile_lenovo.R.id.download_popup_indicator);
        mTabPageIndicator.setStyle(com.obrilor.video.mobile_lenovo.R.style.Widget_TabPageIndicatorDate);
        mTabPageIndicator.setFilled(false);
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    mTabPageIndicator.setCurrentTab(position);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Splits the episode list into pages of MAX_NUM with ceiling division and records one title
     * per page. Example: 120 episodes give 120/50+1 = 3 pages, [0,49], [50,99] and [100,119];
     * exactly 100 give 2 pages; 0 give no pages.
     */
    private void initViewPagerData() {
        if (mEpisodeEntity == null) {
            return;
        }

        mEpisodeSections = new ArrayList<EpisodeModule.EpisodeSection>();
        mTitles = new ArrayList<String>();

        List<FSMediaEpisodeEntity.Episode> epsiodes = mEpisodeEntity.getEpisodes();
        int size = epsiodes.size();

        int numbers = (size % MAX_NUM == 0 ? size / MAX_NUM : size / MAX_NUM + 1);

        for (int i = 0; i < numbers; i++) {
            EpisodeModule.EpisodeSection section = new EpisodeModule.EpisodeSection();
            section.start = i * MAX_NUM;

            // Only the last page can be short, so its end is clamped to the last index.
            if ((i + 1) * MAX_NUM > size)
                section.end = size - 1;
            else
                section.end = (i + 1) * MAX_NUM - 1;

            mEpisodeSections.add(section);

            mTitles.add(section.getTitle(mEpisodeEntity.getEpisodes()));
        }

    }

    /**
     * Chooses the layout from the template: exactly "list" builds one ListView over all episodes,
     * and anything else builds the grid pages. The template must be non-null, since equals is
     * called on it.
     */
    private void initEpisodeDataView(FSMediaEpisodeEntity entity) {
        if (entity == null){
            return ;
        }

        List<FSMediaEpisodeEntity.Episode> episodes = entity.getEpisodes();
        String template = entity.getTemplate();

        if (template.equals("list")) {
            mIsListTemplete = true;
            mListAdapter = new DownloadEpisodeListAdapter(mContext, episodes);
            createListView();
            mListView.setAdapter(mListAdapter);
            mListAdapter.setEpisodeClickListener(this);
        } else {
            mIsListTemplete = false;

            initViewPagerData();
            createGridViewList();
            setViewPagerData();
        }

        // If the service connected before the data arrived, its earlier refresh returned early, so
        // the states are applied here first.
        if (!mRefreshDownloadState) {
            refreshDownloadState();
        }

        // Runs after the refresh so that the adapters draw the complete and downloading marks.
        notifyDataChanged();
    }

    /**
     * Inflated without a parent and then appended to mDownloadContainer, which is where the list
     * becomes visible.
     */
    private void createListView() {
        View layoutView = mInflater.inflate(com.obrilor.fwidget.R.layout.view_list_download_layout, null);
        mListView = (ListView) layoutView.findViewById(com.obrilor.fwidget.R.id.download_listview);
        mListView.setOnItemClickListener(this);

        mDownloadContainer.addView(layoutView);
    }

    /**
     * Builds one GridView with its own EpisodeGridAdapter for each section, wires the tap handler
     * and appends the pager layout to the container. The work sits inside a try, so a failure is
     * logged and the pager layout is not added.
     */
    private void createGridViewList() {
        if (mGridViewList == null)
            mGridViewList = new ArrayList<GridView>();

        try {
            View layout = mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.view_viewpager_download_layout, null);
            createViewPage(layout);

            for (int i = 0; i < mEpisodeSections.size(); i++) {
                GridView gv = (GridView) mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.layout_episode_popup_grid, null);
                List<FSMediaEpisodeEntity.Episode> episodes = mEpisodeSections.get(i).getEpisodes(mEpisodeEntity.getEpisodes());
                final EpisodeGridAdapter adapter = new EpisodeGridAdapter(mContext, episodes);
                adapter.notifyDataSetChanged();
                gv.setAdapter(adapter);
                // Puts the grid adapter into its download display mode.
                adapter.setmIsDownload(true);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        // Grid tap order: complete shows a toast, downloading asks to cancel, a
                        // preview goes straight to download(), an isfee of "1" is refused, and
                        // anything else goes through the server check. Only isfee is tested here,
                        // while the list handler tests isvip as well.
                        final FSMediaEpisodeEntity.Episode episode = (FSMediaEpisodeEntity.Episode) adapter.getItem(position);

                        if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete) {
                            Toast.makeText(FSAphoneApp.mFSAphoneApp, com.obrilor.live.R.string.download_complete, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //下载状态为下载中，则点击编辑状态，显示下拉框，点击是否取消下载
                        if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading) {

                            showCancelPromptDialog(episode);
                            return;
                        }

                        if (episode.isPreview()){
                            download(episode, view);
                            return;
                        }

                        final FSMediaEpisodeEntity.Episode tmpEpisode = episode;
                        final View tmpView = view;
                        if ("1".equals(episode.getIsfee())) {
                            Toast.makeText(mContext.getApplicationContext(), com.obrilor.video.mobile_lenovo.R.string.vip_forbidden_download,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            DownloadAuthUtil.checkOutDownloadPlay("media", episode
                                    .getId(), mCurDefinition.getCode(), new DownloadAuthUtil.OnDownloadCheckResult() {

                                @Override
                                public void onSuccess() {
                                    download(tmpEpisode, tmpView);
                                }

                                @Override
                                public void onError() {
                                    // A failed check first clears any earlier pending episode, so
                                    // a stale one is not replayed.
                                    lastEpisode = null;
                                    laseView = null;

                                    new VipConfirmDialog(mContext, com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style,
                                            new VipConfirmDialog.IOperateCallBack() {
                                                @Override
                                                public void goVip() {
                                                    // Stored so that onActivityResult can resume this
                                                    // download after the pay page reports success.
                                                    lastEpisode = tmpEpisode;
                                                    laseView = tmpView;
                                                    FSUserH5Activity.startForDownload(getActivity(), FSUserH5Activity.Model.PAY, mMediaId,
                                                            "media", "", "", null);
                                                }

                                                @Override
                                                public void close() {
                                                    lastEpisode = null;
                                                    laseView = null;
                                                }
                                            }).show();
                                }

                                @Override
                                public void onNoDownloadInfo(int retcode) {
                                    switch (retcode){
                                        case 404:
                                            ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.no_video_to_download, 0);
                                            break;
                                        case 110:
                                            ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_param_error_auth_request, 0);
                                            break;
                                        case 103:
                                            ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_error_auth_request, 0);
                                            break;
                                        case 100:
                                            ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_no_network, 0);
                                            break;
                                    }
                                }
                            });
                        }
                    }
                });

                mGridViewList.add(gv);
            }

            mDownloadContainer.addView(layout);

        } catch (Exception e) {
            FSLogcat.e(TAG + " createGridViewList exception:" + e.getMessage());
        }
        // A single page needs no tabs, so the indicator is hidden.
        if (mEpisodeSections != null && mEpisodeSections.size() == 1) {
            // 如果是一页
            mTabPageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs grids and titles by index in one pager adapter. An offscreen limit of 1 keeps only the
     * neighbouring pages alive. The indicator is bound after the adapter is set and starts on page
     * 0; any failure is logged and the pager stays empty.
     */
    private void setViewPagerData() {
        try {
            MediaDownloadPagerAdapter pagerAdapter = new MediaDownloadPagerAdapter(mGridViewList, mTitles);
            mViewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // 设置预加载为1
            mViewPager.setOffscreenPageLimit(1);
            mTabPageIndicator.setViewPager(mViewPager);
            mTabPageIndicator.notifyDataSetChanged();
            mTabPageIndicator.setCurrentItem(0);
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    /**
     * Uses the listener from the base fragment to return to the download fragment view.
     */
    public void handleBackOnClick() {
        mDownloadViewChangeListener.changeToDownloadFragment();
    }

    /**
     * 设置清晰度
     */
    private void setCurrentDefinition() {

        if (mEpisodeEntity == null || mEpisodeEntity.getDefinition() == null){
            return ;
        }

        mDefinition = mEpisodeEntity.getDefinition();
        if (mDefinition == null){
            return ;
        }

        String priorCode = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
        if (priorCode == null) priorCode = "tv";

        for (FSMediaEpisodeEntity.Definition definition : mDefinition) {
            if (definition.getCode().equals(priorCode)) {
                mCurDefinition = definition;
                break;
            }
        }

        if (mCurDefinition == null && mDefinition.size() > 0) {
            mCurDefinition = mDefinition.get(mDefinition.size() - 1);
        }

        if (mCurDefinition != null) {
            mDefinitionView.setText(mCurDefinition.getName());
        }
    }

    /**
     * 显示清晰度弹出框
     */
    private void showDefinitionMenu() {
        ActionSheetMenu menu = null;
        menu = new ActionSheetMenu(mContext);
        List<String> urls = new ArrayList<String>();

        if (mDefinition == null) {
            if (mEpisodeEntity != null) {
                mDefinition = mEpisodeEntity.getDefinition();
            }
        }
        if (mDefinition == null) {
            return;
        }

        for (FSMediaEpisodeEntity.Definition definition : mDefinition) {
            urls.add(definition.getName());
        }
        // mCurDefinition must be non-null here, since its name marks the selected row.
        menu.setItems(urls, mCurDefinition.getName());
        menu.setItemClickListener(this);
        menu.showMenu();
    }

    @Override
    public void onMenuItemSelect(int itemPosition) {
        FSLogcat.d(TAG, "onMenuItemSelect " + itemPosition);
        if (mDefinition == null || itemPosition >= mDefinition.size())
            return;
        FSMediaEpisodeEntity.Definition definition = mDefinition.get(itemPosition);
        if (definition == null)
            return;
        String newDefinitionName = definition.getName();
        mDefinitionView.setText(newDefinitionName);
        mCurDefinition = definition;
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_PRIOR_CODERATE_WHEN_DOWNLOAD, newDefinitionName);
    }

    /**
     * In the list template the whole list adapter is notified. In the grid template only the
     * adapter of the selected tab's page is notified; other pages are not refreshed here.
     */
    private void notifyDataChanged() {
        if (mIsListTemplete) {
            if (mListAdapter != null){
                mListAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (!mIsListTemplete) {
            if (mGridViewList != null && !mGridViewList.isEmpty() && mTabPageIndicator != null) {
                EpisodeGridAdapter gridAdapter = (EpisodeGridAdapter) mGridViewList.get(mTabPageIndicator.getPageSelected()).getAdapter();
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Chooses by network type read from the application context: WIFI starts at once, MOBILE asks
     * first unless consent was already given, and any other type shows the network-error dialog.
     */
    private void download(FSMediaEpisodeEntity.Episode episode, View view) {
        FSDevice.Network.Type type = FSDevice.Network.getType(FSAphoneApp.mFSAphoneApp.getApplicationContext());
        if (type == FSDevice.Network.Type.WIFI) {
            startDownload(episode, view);
        } else if (type == FSDevice.Network.Type.MOBILE) {
            if (!mIs3GDownload) {
                show3GDialog(episode, view);
            } else {
                startDownload(episode, view);
            }
        } else {
            showNetErrorDialog(episode);
        }
    }

    /**
     * Returns silently without an episode, episode data or a connected service. Otherwise it marks
     * the episode downloading, redraws the tapped cell and queues the task. In the grid template
     * the adapter of the selected page is used, which assumes the tapped cell lies on that page.
     */
    private void startDownload(Object tag, View view) {
        if (tag == null) {
            return;
        }

        if (mEpisodeEntity == null) {
            return;
        }

        if (mDownloader == null) {
            return;
        }

        FSMediaEpisodeEntity.Episode episode = (FSMediaEpisodeEntity.Episode) tag;
        episode.setState(FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading);

        if (mEpisodeEntity.getTemplate().equals("list")) {
            mListAdapter.changeState(episode, view);

        } else {
            EpisodeGridAdapter gridAdapter = (EpisodeGridAdapter) mGridViewList.get(mTabPageIndicator.getPageSelected())
                    .getAdapter();
            gridAdapter.changeState(episode, view);
        }

        // Previews have no episode-level media data, so they become plain video tasks; regular
        // episodes become P2P tasks carrying media and episode ids.
        if (episode.isPreview()) {
            addVideoDownloadTask(episode);  // 预告
        }
        else {
            addMediaDownloadTask(episode, mEpisodeEntity);  //分集
        }

        String prompt = FSAphoneApp.mFSAphoneApp.getResources().getString(com.obrilor.live.R.string.addok);
        Toast.makeText(FSAphoneApp.mFSAphoneApp, prompt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes every service task that belongs to the episode, then resets it to stateless and
     * redraws. P2P tasks must match both the media id and the episode id; video tasks match on the
     * video id alone. An exception while reading a task's fields is printed and treated as no
     * match.
     */
    private void cancelDownload(Object tag) {
        if (tag == null || mDownloader == null) {
            return;
        }

        final FSMediaEpisodeEntity.Episode episode = (FSMediaEpisodeEntity.Episode) tag;

        if (mEpisodeEntity == null) {
            return;
        }

        DownloadTaskFilter filter = new DownloadTaskFilter() {
            @Override
            public boolean isEqual(DownloadTask task) {
                if (task instanceof P2pDownloadTask) {
                    P2pDownloadTask task1 = (P2pDownloadTask) task;

                    P2pDownloadTask.P2pAttachObject obj = (P2pDownloadTask.P2pAttachObject) task1.getAttachObject();
                    try {
                        if (obj.getMediaID().equals(mEpisodeEntity.getMedia())) {
                            if (obj.getEpisodeID().equals(episode.getId())) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (task instanceof VideoDownloadTask) {

                    VideoDownloadTask task1 = (VideoDownloadTask) task;
                    VideoDownloadTask.VideoDownloadTaskAttachObject object =
                            (VideoDownloadTask.VideoDownloadTaskAttachObject)task1.getAttachObject();
                    try {
                        if (object.getVideoId().equals(episode.getId())) {
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }
        };

        // filter collects the matching tasks; each one is then removed by its id.
        List<DownloadTask> list = mDownloader.filter(filter);

        if (list != null) {
            for (DownloadTask t : list) {
                mDownloader.deleteTask(t.getId());
            }
        }

        FSLogcat.i(TAG, "添加更多剧集->缓存取消");
        episode.setState(FSMediaEpisodeEntity.Episode.EpisodeDownloadState.stateless);
        notifyDataChanged();
    }

    /**
     * Fills the P2P attach object from the media, the episode and mCurDefinition, and queues the
     * task in the waiting state. isvip must be a decimal integer string, or parseInt throws before
     * the task is added.
     */
    private void addMediaDownloadTask(FSMediaEpisodeEntity.Episode episode, FSMediaEpisodeEntity result) {
        P2pDownloadTask.P2pAttachObject obj = new P2pDownloadTask.P2pAttachObject();

        obj.setMediaID(result.getMedia());
        obj.setMediaName(result.getName());

        obj.setEpisodeID(episode.getId());
        obj.setEpisodeNum(episode.getNum());
        obj.setEpisodeName(episode.getName());

        obj.setDefinitionCode(mCurDefinition.getCode());
        obj.setDefinitionName(mCurDefinition.getName());
        obj.setDuration(episode.getDuration());
        obj.setIs_vip(Integer.parseInt(episode.getIsvip()));
        obj.setStill(episode.getStill());

        P2pDownloadTask dtask = new P2pDownloadTask();
        dtask.setState(DownloadConstants.STATE_WAITING);

        // Display name: an episode named like the media gets the media name alone; when
        // checkVarietyTask accepts the num, it gets "media  num  name" with two spaces on each
        // side; otherwise the two names are joined with no separator, so "Show" and "Ep1" give
        // "ShowEp1".
        if (result.getName().equals(episode.getName())) {
            dtask.setDisPalyName(result.getName());
        } else if(P2pDownloadTask.checkVarietyTask(episode.getNum())){
            dtask.setDisPalyName(result.getName() + "  " + episode.getNum() + "  " + episode.getName());
        }else {
            dtask.setDisPalyName(result.getName() + episode.getName());
        }

        dtask.setAttachObject(obj);

        mDownloader.addTask(dtask);
    }

    /**
     * Preview tasks carry only the definition, name, id and duration, with the episode name as
     * their display name; cancelDownload and refreshDownloadState therefore find them by video id.
     */
    private void addVideoDownloadTask(FSMediaEpisodeEntity.Episode episode) {
        VideoDownloadTask.VideoDownloadTaskAttachObject object = new VideoDownloadTask.VideoDownloadTaskAttachObject();

        object.setDefinitionCode(mCurDefinition.getCode());
        object.setDefinitionName(mCurDefinition.getName());

        object.setName(episode.getName());
        object.setVideoId(episode.getId());
        object.setDuration(episode.getDuration());

        VideoDownloadTask task = new VideoDownloadTask();
        task.setState(DownloadConstants.STATE_WAITING);
        task.setDisPalyName(episode.getName());
        task.setAttachObject(object);

        mDownloader.addTask(task);
    }


    /**
     * 绑定下载服务
     */
    private void bindDownloadService() {
        try {
            Intent i = new Intent(mContext, FSDownloadService.class);
            mContext.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode== 107){
            if(resultCode==1){
                download(lastEpisode, laseView);
            }
        }
    }

    /**
     * 刷新下载状态，遍历当前json的对象，与缓存的对象比较
     */
    protected void refreshDownloadState() {
        if (mEpisodeEntity == null || mEpisodeEntity.getEpisodes() == null
                || mEpisodeEntity.getEpisodes().size() == 0) {
            return;
        }
        if (mDownloader == null) {
            return;
        }
        DownloadTaskFilter filter = new DownloadTaskFilter() {
            @Override
            public boolean isEqual(DownloadTask task) {
                if (task == null) {
                    return false;
                }

                if (task instanceof P2pDownloadTask) {
                    P2pDownloadTask downloadTask = (P2pDownloadTask) task;
                    P2pDownloadTask.P2pAttachObject obj = (P2pDownloadTask.P2pAttachObject) downloadTask.getAttachObject();

                    try {
                        for (int i = 0; i < mEpisodeEntity.getEpisodes().size(); i++) {
                            // Both id and num must match, so a task for the same id under a
                            // different num does not mark this entry.
                            if (obj.getEpisodeID().equals(mEpisodeEntity.getEpisodes().get(i).getId())
                                    && obj.getEpisodeNum().equals(mEpisodeEntity.getEpisodes().get(i).getNum())) {
                                if (task.getState() == DownloadConstants.STATE_COMPLETE) {
                                    mEpisodeEntity.getEpisodes().get(i)
                                            .setState(FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete);
                                } else {
                                    mEpisodeEntity.getEpisodes().get(i)
                                            .setState(FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading);
                                }
                                return true;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (task instanceof VideoDownloadTask) {
                    VideoDownloadTask vTask = (VideoDownloadTask) task;
                    VideoDownloadTask.VideoDownloadTaskAttachObject obj =
                            (VideoDownloadTask.VideoDownloadTaskAttachObject)vTask.getAttachObject();
                    try {
                        for (int i = 0; i< mEpisodeEntity.getEpisodes().size(); i++){
                            // Only episodes flagged as previews are matched, so a video task
                            // cannot mark a regular episode with the same id.
                            if (obj.getVideoId().equals(mEpisodeEntity.getEpisodes().get(i).getId()) &&
                                    mEpisodeEntity.getEpisodes().get(i).isPreview()){
                                if (task.getState() == DownloadConstants.STATE_COMPLETE){
                                    mEpisodeEntity.getEpisodes().get(i).setState(
                                            FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete);
                                }
                                else {
                                    mEpisodeEntity.getEpisodes().get(i).setState(
                                            FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading);
                                }

                                return true;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }
        };

        mDownloader.filter(filter);
        notifyDataChanged();
        // Set only after a full pass with both the data and the service present, which is what
        // makes initEpisodeDataView skip its own call.
        mRefreshDownloadState = true;
    }
}
