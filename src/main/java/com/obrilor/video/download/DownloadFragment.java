/*
 * Shows download tasks in one of three modes chosen by a bundle argument: an in-progress list (0),
 * an in-progress single-column grid (1), or the finished episodes of one media id (2). The
 * fragment binds to the download service and registers an observer whose callbacks are posted to a
 * main-thread Handler; the Handler adds, removes, completes or updates entries in the shared
 * mLocalTasks list and its adapter. Taps, long presses, edit, select-all, delete and batch
 * start/pause buttons all route through this class to the downloader, and starting a download
 * first passes a network check. The lifecycle order matters: onCreate reads the arguments,
 * onCreateView builds the views, and onActivityCreated creates the adapter before binding the
 * service. As a result, the observer is registered only after the binder arrives.
 */
package com.obrilor.video.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadObserver;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.FSDownload;
import com.obrilor.download.FSDownloadService;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.download.utils.DownloadHelper;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.fwidget.util.Utils;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.utils.DialogTools;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.widget.dialog.BaseDialogWithClickCallBack;
import com.obrilor.video.widget.dialog.sub.DownloadTipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views, the adapter's delete-count callback, and the item
 * click and long-click listener of the list or grid. Every user action therefore funnels into the
 * handler methods below.
 */
public class DownloadFragment extends DownloadBaseFragment implements
        View.OnClickListener, DownloadBaseAdapter.onDeleteListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private static final String TAG = "DownloadFragment";

    /**
     * Bundle keys written by the static factory methods and read back in onCreate. KEY_SHOW_TITLE
     * is never put by the factories, so onCreate's default of true applies to them.
     */
    public static final String KEY_MIDEA_ID = "media_id";
    public static final String KEY_MIDEA_NAME = "media_name";
    public static final String KEY_DISPLAY_MEDIA = "display_mode";
    public static final String KEY_SHOW_TITLE = "show_title";

    /**
     * 是否显示为gridview
     */
    public static final String KEY_GRID_MODE = "show_grid";
    /**
     * Stays -1 when the fragment has no arguments. In that case initData builds no adapter and
     * adds no list or grid to the container.
     */
    private int mShowMode = -1; // 0为正在缓存列表,1为正在缓存网格,2为已缓存

    private Context mContext;

    private LayoutInflater mInflater;
    private View mRootView;

    private LinearLayout mContaineContainer;

    private ContainSizeManager mSizeManager;

    private TextView mEditTextView;

    private TextView mDeleteView; // 删除文字

    private TextView mSelectView; // 全选文字

    private LinearLayout mSelectLayout; // 底部全选删除栏

    private DownloadBaseAdapter mAdapter;

    /**
     * The one list instance handed to each adapter's constructor. filterAdapterTasks appends to
     * it, and the batch and header logic read from it to count unfinished and running tasks.
     */
    private List<DownloadTask> mLocalTasks = new ArrayList<DownloadTask>();

    private LinearLayout mDownloadControlContiner;

    private ImageView mDownloadControlImg;

    private TextView mDownloadControlView;

    /**
     * Shared by the network-confirm, delete-confirm and loading dialogs. Both confirm paths
     * dismiss the previous dialog before assigning a new one.
     */
    private Dialog mDialog;

    /**
     * Set from the service binder in onServiceConnected and reset to null by unregisterObserver.
     * Callers that check it for null skip their downloader work while the service is not
     * connected.
     */
    private FSDownload mDownloader = null;

    private DownloadObserver.DObserver mObserver = null;

    private boolean isShowDownloadTip = false;
    private TextView mTitleTextView;
    private boolean isShowTitle = false;
    private ImageView mDownloadQuestion;
    private DownloadTipDialog mDownloadTipDialog;

    private String mMediaId;
    private String mMediaName;
    private LinearLayout mStorageFullLayout;
    private ImageView mAddMoreLoadingView;
    /**
     * Set in onPause and consumed once in onResume, so the adapter refresh below runs only when
     * the page returns from the background.
     */
    private boolean isBackground = false;
    /**
     * True when the header shows "start all" and false when it shows "pause all".
     * updateAllControlView writes it, and handleBackOnClick's sibling handleBatchOperation reads
     * it to decide which batch action to run.
     */
    private boolean mToggleButtonState = false; // 全部开始、全部暂停按钮切换状态

    /**
     * The binder is cast to FSDownload, and the observer is registered only once that cast
     * succeeds. On disconnect the observer is removed and mDownloader becomes null, so
     * null-checked actions such as startDownload then do nothing.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            FSLogcat.d(TAG, "onServiceConnected");
            mDownloader = (FSDownload) arg1;
            registerObserver();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            FSLogcat.d(TAG, "onServiceDisconnected");
            unregisterObserver();
        }
    };

    /**
     * Created by a field initializer, so it handles messages on the thread that builds the
     * fragment. registerObserver's callback posts every task notification here so that adapter and
     * view updates run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // A null or empty task list is dropped before the switch, which is also why
            // tasks.get(0) in the completion branch cannot go out of range.
            List<DownloadTask> tasks = (List<DownloadTask>) msg.obj;
            if (tasks == null || tasks.size() == 0)
                return ;
            switch (msg.what) {
                // filterAdapterTasks decides by mode which of the new tasks belong on this page.
                case DownloadConstants.NOTIFY_CMD_ADD: // 新增任务
                    filterAdapterTasks(tasks);
                    break;
                case DownloadConstants.NOTIFY_CMD_DELETE: // 删除任务
                    mAdapter.removeTask(tasks);
                    break;
                case DownloadConstants.NOTIFY_CMD_COMPLETE: // 任务完成
                    // Only the finished-media page (mode 2) reacts to completions. It keeps the
                    // tasks whose media matches mMediaId; for example, two completed tasks from
                    // different media add just the one for this page.
                    if (mShowMode == 2) {
                        List<DownloadTask> addTasks = new ArrayList<DownloadTask>();
                        for (DownloadTask task : tasks) {
                            if (DownloadUtils.isCurrentMidea(task, mMediaId) == true) {
                                addTasks.add(task);
                            }
                        }
                        FSLogcat.d(TAG, "current completed task name:"
                                + tasks.get(0).getDisPalyName());
                        mAdapter.addTask(addTasks);
                    }
                    break;
                case DownloadConstants.NOTIFY_CMD_CHANGE: // 进度更新
                    // Progress rows update only on the in-progress pages, but the storage figures
                    // below refresh in every mode because downloaded bytes change free space.
                    if (mShowMode == 0 || mShowMode == 1) {
                        mAdapter.updateTask(tasks);
                    }
                    updateSizeContain();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for binding and unbinding the service and for inflating views. onDestroy unbinds
        // through this same context.
        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Defaults to -1 when the key is absent. The mode is also passed to DownloadUtils
            // through a static call.
            mShowMode = bundle.getInt(KEY_DISPLAY_MEDIA, -1);
            DownloadUtils.setDownloadMode(mShowMode);
            if (mShowMode == 2) {
                // Only the finished-media page needs the media id and name: the id filters tasks
                // and the name becomes the title.
                mMediaId = bundle.getString(KEY_MIDEA_ID);
                mMediaName = bundle.getString(KEY_MIDEA_NAME);
            }
            isShowTitle = bundle.getBoolean(KEY_SHOW_TITLE, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mRootView must be assigned before initView, which looks up every child view from it.
        mRootView = inflater.inflate(R.layout.fragment_download, container,
                false);
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before bindService, so mAdapter already exists when the first observer
        // message reaches the Handler, which calls the adapter without a null check.
        initData();
        bindService();
    }

    @Override
    public void onResume() {
        /*
         * 如果在后台，并且点击播放后，恢复到下载页面，adapter和容器都需要重新处理 1）如果所有任务都被删除导致没数据，那么直接返回
		 * 2）重新处理试图
		 */
        FSLogcat.d(TAG, "onResume isBackground:" + isBackground + " size:" + (mAdapter != null ? mAdapter.getCount() : "0"));
        super.onResume();
        // After a pause, an empty adapter means every task was deleted (for example, from the
        // player), so the page leaves through handleBackOnClick. That call only exits edit mode if
        // edit mode is still on.
        if (isBackground == true && mAdapter != null) {
            isBackground = false;
            if (mAdapter.getCount() != 0) {
                mAdapter.notifyDataSetChanged();
            } else {
                handleBackOnClick();
            }
        }
        // Runs on every resume, so the storage bar and full-storage notice reflect space freed or
        // used elsewhere.
        this.updateSizeContain();
    }

    @Override
    public void onPause() {
        super.onPause();
        isBackground = true;
        // 缓存好的页面有可能被用户删除最后一个文件
        FSLogcat.d(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        // isDestroy comes from DownloadBaseFragment. The observer is removed before unbinding, so
        // no more notifications are queued for this fragment.
        isDestroy = true;
        unregisterObserver();
        mContext.unbindService(mServiceConnection);
        super.onDestroy();

        FSLogcat.d(TAG, "onDestroy");
    }

    /**
     * 获取正在下载页面的fragment
     */
    public static DownloadFragment getDownloadingFragment() {

        // Mode 0: the in-progress list without a media filter.
        DownloadFragment fragment = new DownloadFragment();

        Bundle bundle = new Bundle();

        bundle.putInt(KEY_DISPLAY_MEDIA, 0);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 获取正在下载页面的fragment grid版本
     */
    public static DownloadFragment getDownloadingGridViewFragment() {

        DownloadFragment fragment = new DownloadFragment();

        Bundle bundle = new Bundle();

        // Mode 1: the in-progress page shown as a grid; initData gives the grid one column.
        bundle.putInt(KEY_DISPLAY_MEDIA, 1);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 获取已经下载页面的fragment
     */
    public static DownloadFragment getDownloadedMediaFragment(String mMediaId,
                                                              String mediaName) {

        DownloadFragment fragment = new DownloadFragment();

        Bundle bundle = new Bundle();

        // Mode 2: the finished episodes of a single media. The id is used for filtering and the
        // name is used as the title.
        bundle.putInt(KEY_DISPLAY_MEDIA, 2);
        bundle.putString(KEY_MIDEA_ID, mMediaId);
        bundle.putString(KEY_MIDEA_NAME, mediaName);

        fragment.setArguments(bundle);

        return fragment;
    }

    private void initView() {
        LinearLayout mTitleView = (LinearLayout) mRootView
                .findViewById(R.id.titlebar);
        // With the title hidden, mTitleTextView, mEditTextView and mDownloadQuestion are never
        // assigned, and the tip dialog is never shown.
        if (isShowTitle == false) {
            mTitleView.setVisibility(View.GONE);
        } else {
            isShowDownloadTip = FSPreference.getInstance().getBoolean(
                    FSPreference.PrefID.PREF_IS_SHOW_DOWNLOAD_TIP);
            ImageView leftButton = (ImageView) mTitleView
                    .findViewById(R.id.download_left_button);
            leftButton.setOnClickListener(this);
            mTitleTextView = (TextView) mTitleView
                    .findViewById(R.id.download_middle_title);
            mEditTextView = (TextView) mTitleView.findViewById(R.id.deleteicon);
            mEditTextView.setOnClickListener(this);

            mDownloadQuestion = (ImageView) mTitleView.findViewById(R.id.download_question);
            mDownloadQuestion.setOnClickListener(this);
            // The tip dialog is shown on each creation while the PREF_IS_SHOW_DOWNLOAD_TIP
            // preference is true. Its okay callback only dismisses it.
            if (isShowDownloadTip == true) {
                mDownloadTipDialog = new DownloadTipDialog(mContext, R.style.normal_dialog_style);
                mDownloadTipDialog.setDialogOperateCallBack(iOperateCallBack);
                mDownloadTipDialog.show();
            }
            FSScreen.fitStatusBarHeight(mTitleView);
        }

        // Must run after the title lookups above; setPageName null-checks the title view for the
        // hidden-title case.
        this.setPageName();

        mDownloadControlContiner = (LinearLayout) mRootView
                .findViewById(R.id.download_control_container);

        mDownloadControlView = (TextView) mRootView
                .findViewById(R.id.download_control);

        mDownloadControlView.setOnClickListener(this);

        mDownloadControlImg = (ImageView) mRootView
                .findViewById(R.id.download_control_img);
        mDownloadControlImg.setOnClickListener(this);
        mStorageFullLayout = (LinearLayout) mRootView
                .findViewById(R.id.storage_full);
        LinearLayout addMoreMedia = (LinearLayout) mRootView
                .findViewById(R.id.add_more_media);
        addMoreMedia.setOnClickListener(this);

        mAddMoreLoadingView = (ImageView) mRootView.findViewById(R.id.download_more_loading_imageview);
        // The add-more entry is hidden on the in-progress list and whenever the area download
        // switch is off. It stays visible only in modes other than 0 while that switch is on.
        if (mShowMode == 0) {
            addMoreMedia.setVisibility(View.GONE);
        }

        if (FSAreaConfig.ismAreaDownloadSwitch() == false) {
            addMoreMedia.setVisibility(View.GONE);
        }
        mContaineContainer = (LinearLayout) mRootView
                .findViewById(R.id.container);

        mSelectLayout = (LinearLayout) mRootView
                .findViewById(R.id.download_list_select_view);

        mSelectView = (TextView) mRootView.findViewById(R.id.view_select_all);

        mSelectView.setOnClickListener(this);

        mDeleteView = (TextView) mRootView.findViewById(R.id.view_delete_num);

        mDeleteView.setOnClickListener(this);

        // The full-space notice applies only to the in-progress list (mode 0). The size query is
        // asynchronous, and updateSizeContain repeats it and sets the full-storage bar.
        mSizeManager = new ContainSizeManager(mRootView);
        mSizeManager.showNotice(mShowMode == 0);
        mSizeManager.ansynHandlerSdcardSize();
        this.updateSizeContain();
    }

    /**
     * Handles the download tip dialog: okay dismisses it if it is still showing, and cancel does
     * nothing.
     */
    protected BaseDialogWithClickCallBack.IDialogOperateCallBack iOperateCallBack = new BaseDialogWithClickCallBack.IDialogOperateCallBack() {
        @Override
        public void okay() {
            if (mDownloadTipDialog == null)
                return ;
            if (mDownloadTipDialog.isShowing()) {
                mDownloadTipDialog.dismiss();
            }
        }

        @Override
        public void cancel() {
        }
    };

    /**
     * Modes 0 and 1 wire the same listener behaviour (confirm goes through the network check, stop
     * calls the downloader directly, and any change refreshes the header); only mode 0 logs. Mode
     * 2 uses a plain media adapter with no download controls.
     */
    private void initData() {
        if (mShowMode == 0) {
            mAdapter = new DownloadTaskAdapter(getActivity(),
                    mLocalTasks);
            ((DownloadTaskAdapter) mAdapter)
                    .setOnDownloadListener(new onDownloadingListener() {

                        @Override
                        public void onDownloadConfrim(DownloadTask task) {
                            FSLogcat.d(TAG, "onDownloadConfrim");
                            List<DownloadTask> tasks = new ArrayList<DownloadTask>();
                            tasks.add(task);
                            // A single-row start still goes through the network check, which may
                            // ask for confirmation on mobile data.
                            checkDownloadNetwork(tasks);
                        }

                        @Override
                        public void onDownloadStop(DownloadTask task) {
                            FSLogcat.d(TAG, "onDownloadStop");
                            mDownloader.stopTask(task.getId());
                        }

                        @Override
                        public void updateDownloadControlView() {
                            updateAllControlView();
                        }

                        @Override
                        public void onDownloadException(int state) {
                        }
                    });

        } else if (mShowMode == 1) {
            mAdapter = new DownloadStillAdapter(
                    getActivity(), mLocalTasks);
            ((DownloadStillAdapter) mAdapter)
                    .setOnDownloadListener(new onDownloadingListener() {
                        @Override
                        public void onDownloadConfrim(DownloadTask task) {
                            List<DownloadTask> tasks = new ArrayList<DownloadTask>();
                            tasks.add(task);
                            checkDownloadNetwork(tasks);
                        }

                        @Override
                        public void onDownloadStop(DownloadTask task) {
                            mDownloader.stopTask(task.getId());
                        }

                        @Override
                        public void updateDownloadControlView() {
                            updateAllControlView();
                        }

                        @Override
                        public void onDownloadException(int state) {
                        }
                    });

        } else if (mShowMode == 2) {
            mAdapter = new DownloadMediaAdapter(getActivity(),
                    mLocalTasks);
        }
        if (mAdapter != null) {
            mAdapter.setDeleteListener(this);
        }

        // The list layout serves modes 0 and 2, and the grid serves mode 1. Mode -1 gets neither,
        // which leaves the container empty.
        if (mShowMode == 2
                || mShowMode == 0) {
            createDownloadedListView();
        } else if (mShowMode == 1) {

            createDownloadedGridView(1);
        }
    }

    /**
     * 绑定服务
     */
    private void bindService() {
        // Binding with BIND_AUTO_CREATE starts the service if needed. Any exception is swallowed,
        // in which case mDownloader stays null and startDownload does nothing.
        try {
            Intent intent = new Intent(mContext, FSDownloadService.class);
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {

        }
    }

    /**
     * Mode 0 uses a fixed string resource. Other modes use mMediaName, which onCreate assigns only
     * in mode 2.
     */
    private void setPageName() {
        String name = null;
        if (mShowMode == 0) {
            name = getString(R.string.downloading_tab);
        } else {
            name = mMediaName;
        }
        if (mTitleTextView != null)
            mTitleTextView.setText(name);
    }

    /**
     * 获取所有正在下载和暂停的任务
     *
     * @return
     */
    private List<DownloadTask> getUnompletedTasks() {
        // Returns a new list on each call, holding the tasks of mLocalTasks that DownloadUtils
        // counts as not yet finished (downloading or paused).
        List<DownloadTask> unompletedTasks = new ArrayList<DownloadTask>();

        if (mLocalTasks != null) {
            for (int i = 0; i < mLocalTasks.size(); i++) {
                DownloadTask task = mLocalTasks.get(i);
                if (DownloadUtils.isUncompletedTask(task)) {
                    unompletedTasks.add(task);
                }
            }
        }
        return unompletedTasks;
    }

    /**
     * 获取开始下载的任务数
     *
     * @return
     */
    private int getDownloadingTaskNum() {
        // Counts the tasks DownloadUtils treats as actively downloading. The temporary list is
        // built only to take its size.
        List<DownloadTask> startTasks = new ArrayList<DownloadTask>();
        if (mLocalTasks != null) {
            for (int i = 0; i < mLocalTasks.size(); i++) {
                DownloadTask task = mLocalTasks.get(i);
                if (DownloadUtils.isDownloadingTask(task)) {
                    startTasks.add(task);
                }
            }
        }
        return startTasks.size();
    }

    /**
     * 统一处理头部全部开始、全部暂停按钮显示
     */
    public void updateAllControlView() {
        // The finished-media page has no batch header, so nothing is updated there.
        if (mShowMode == 2)
            return ;
        List<DownloadTask> unompletedTasks = getUnompletedTasks();

        // The largest total size among unfinished tasks becomes the size manager's notice
        // threshold. For example, unfinished tasks of 300 MB and 800 MB set 800 MB; if every size
        // is 0 the threshold is left unchanged.
        long maxTotalSize = 0; // 最大的文件大小
        for (DownloadTask task : unompletedTasks) {
            long mTotalSize = task.getTotalSize();
            maxTotalSize = (mTotalSize > maxTotalSize) ? mTotalSize : maxTotalSize;
        }
        if (maxTotalSize != 0 && mSizeManager != null) {
            mSizeManager.setMaxNoticeSizeB(maxTotalSize);
        }
        // 任务数不超过1时隐藏头部
        if (unompletedTasks == null || unompletedTasks.size() <= 1) {

            if (mDownloadControlContiner.getVisibility() == View.VISIBLE) {
                mDownloadControlContiner.setVisibility(View.GONE);
            }

        } else {

            int startTaskNum = getDownloadingTaskNum();

            if (startTaskNum == 0) {

                mDownloadControlImg
                        .setImageResource(R.drawable.btn_all_start);

                mDownloadControlView.setText(R.string.start_all_download);

                mToggleButtonState = true;

            } else {
                mDownloadControlImg
                        .setImageResource(R.drawable.btn_all_pause);

                mDownloadControlView.setText(R.string.pause_all_download);

                mToggleButtonState = false;
            }
            if (mDownloadControlContiner.getVisibility() != View.VISIBLE) {
                mDownloadControlContiner.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 按钮文字
     *
     * @param num
     */
    private void updateDeleteView(int num) {
        // A positive count enables the delete button and shows the count in the accent colour;
        // zero disables it and restores the plain label.
        if (num > 0) {
            mDeleteView.setClickable(true);

            mDeleteView.setText(getString(R.string.selected_count, num));

            mDeleteView.setTextColor(getResources().getColor(
                    R.color.common_blue));

        } else {
            mDeleteView.setClickable(false);

            mDeleteView.setText(R.string.delete);

            mDeleteView.setTextColor(getResources().getColor(R.color.edit_text));
        }

        // The select-all label compares the adapter's deletedNum with its row count rather than
        // num. For example, with 4 rows and deletedNum 4 it reads "deselect all".
        if (mAdapter.deletedNum == mAdapter.getCount()) {
            mSelectView.setText(getString(R.string.deselect_all));
        } else {
            mSelectView.setText(getString(R.string.select_all));
        }

    }

    /**
     * Requests a fresh asynchronous size reading, then shows the full-storage bar when
     * DownloadHelper reports no space. The bar is hidden only if it is currently visible.
     */
    private void updateSizeContain() {
        if (mSizeManager != null)
            mSizeManager.ansynHandlerSdcardSize();
        if (DownloadHelper.isSdCardNoSpace()) {
            mStorageFullLayout.setVisibility(View.VISIBLE);
        } else if (mStorageFullLayout.getVisibility() == View.VISIBLE) {
            mStorageFullLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 生成缓存列表页面
     */
    private void createDownloadedListView() {
        // Inflates the list layout from the widget library's resources and appends it to the
        // container. Each call adds another view, and initData calls it once.
        View view = mInflater.inflate(
                com.obrilor.fwidget.R.layout.view_list_download_layout, null);
        ListView listView = (ListView) view
                .findViewById(R.id.download_listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(mAdapter);
        mContaineContainer.addView(view);
    }

    /**
     * index is the column count; the only caller passes 1, giving a single-column grid.
     */
    private void createDownloadedGridView(int index) {
        View view = mInflater.inflate(R.layout.view_grid_download_layout, null);
        GridView gridView = (GridView) view
                .findViewById(R.id.download_gridview);
        gridView.setNumColumns(index);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        mContaineContainer.addView(view);
    }

    /**
     * Mode 0 and mode 1 keep new tasks that are unfinished, while the other branch keeps completed
     * tasks of mMediaId. contains() skips tasks already present, so a repeated ADD notification
     * does not duplicate rows.
     */
    private void filterAdapterTasks(List<DownloadTask> tasks) {
        boolean isChanged = false;
        if (mShowMode == 0
                || mShowMode == 1) {

            for (DownloadTask task : tasks) {
                if (DownloadUtils.isUncompletedTask(task) == true
                        && mLocalTasks.contains(task) == false) {
                    mLocalTasks.add(task);
                    isChanged = true;
                }
            }
        } else {
            for (DownloadTask task : tasks) {
                if (task.getState() == DownloadConstants.STATE_COMPLETE
                        && DownloadUtils.isCurrentMidea(task, mMediaId) == true
                        && mLocalTasks.contains(task) == false) {
                    mLocalTasks.add(task);
                    isChanged = true;
                }
            }
        }
        FSLogcat.d(TAG, "filterAdapterTasks task:" + mLocalTasks.size());
        // The adapter is told about changes only when something was added. The header is
        // recomputed in every case.
        if (isChanged) {
            mAdapter.onChange(mLocalTasks);
        }
        updateAllControlView();
    }

    /**
     * Must run only after mDownloader is set, which is why onServiceConnected is its only caller.
     * The observer can be called off the UI thread, so it forwards the command code and task list
     * through mHandler.
     */
    @SuppressLint("HandlerLeak")
    private void registerObserver() {
        mObserver = new DownloadObserver.DObserver() {

            @Override
            public void onChange(int what, List<DownloadTask> tasks) {
                // 通过Handler切换到主线程处理
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = tasks;
                mHandler.sendMessage(msg);
            }
        };
        mDownloader.registerObserver(mObserver);
    }

    /**
     * Called on disconnect and again in onDestroy. Because mDownloader is nulled, the second call
     * does nothing.
     */
    private void unregisterObserver() {
        if (mDownloader != null) {
            mDownloader.unRegisterObserver(mObserver);
            mDownloader = null;
        }
    }

    /**
     * With rows in edit mode, back only leaves edit mode; a second press finishes the activity.
     */
    public void handleBackOnClick() {
        if (mAdapter != null && mAdapter.deleteState) {
            setDeleteState(false);
        } else {
            // 直接结束当前的Activity
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 设置编辑状态
     *
     * @param isDeleteState
     */
    private void setDeleteState(boolean isDeleteState) {
        // Entering or leaving edit mode always clears every check and resets deletedNum to 0, so a
        // caller that wants a row pre-selected must check it afterwards, as onItemLongClick does.
        if (mAdapter == null)
            return;
        mAdapter.deleteState = isDeleteState;
        mAdapter.deletedNum = 0;
        mAdapter.setAllItemChecked(false);
        if (isDeleteState) {
            mEditTextView.setText(getString(R.string.cancel));
            mSelectLayout.setVisibility(View.VISIBLE);
            mAdapter.deleteState = true;
        } else {
            mEditTextView.setText(getString(R.string.edit));

            if (mSelectLayout.getVisibility() == View.VISIBLE) {
                mSelectLayout.setVisibility(View.GONE);
            }
            mSelectView.setText(getString(R.string.select_all));
            mDeleteView.setText(getString(R.string.delete));
            mDeleteView
                    .setTextColor(getResources().getColor(R.color.edit_text));
            mAdapter.deleteState = false;
        }
        updateAllControlView();
    }

    /**
     * The checked flags and the adapter's tasks are parallel lists matched by index. For example,
     * flags [true, false, true] over three tasks select tasks 0 and 2, and flags past the end of
     * the task list are ignored.
     */
    private List<DownloadTask> getPendingDeleteTasks() {
        List<DownloadTask> deleteTasks = new ArrayList<DownloadTask>();
        ArrayList<Boolean> tempList = mAdapter.getCheckedList();
        List<DownloadTask> adapterTasks = mAdapter.getTasks();
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i) == true) {
                if (i < adapterTasks.size()) { // 防止越界崩溃
                    DownloadTask deletedTask = adapterTasks.get(i);
                    deleteTasks.add(deletedTask);
                }
            }
        }
        return deleteTasks;
    }

    /**
     * 开始下载之前检测网络
     * @param tasks
     */
    public void checkDownloadNetwork(final List<DownloadTask> tasks) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        boolean isAllowWifiDownload = FSPreference.getInstance().getBoolean(
                FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI);
        FSLogcat.d(TAG, "FSPreference isAllowWifiDownload：" + isAllowWifiDownload);
        if (isAllowWifiDownload == false) {
            /*
             * 未设置只允许在wifi下下载功能，直接开始下载
			 */
            startDownload(tasks, false);
        } else {
            if (FSDevice.Network.isAvailable(mContext)) {
                if (FSDevice.Network.getType(mContext) == FSDevice.Network.Type.MOBILE) {
                    String confirmTitle = mContext
                            .getString(R.string.wireless_tip2);
                    // The dialog keeps the task list in a DownloadConfirmListener. On the positive
                    // button it calls startDownload with isNetConfirm set to true.
                    mDialog = DialogTools.getMessageDialog(mContext,
                            R.string.tip, confirmTitle,
                            R.string.continue_download,
                            R.string.pause_download,
                            new DownloadConfirmListener(tasks));
                    mDialog.show();
                } else {
                    startDownload(tasks, false);
                }
            } else {
                Toast.makeText(mContext,
                        getString(com.obrilor.share.R.string.no_net),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 用户确认删除对话框
     *
     * @param pendingDeleteTasks
     */
    public void comfirmDeleteDialog(List<DownloadTask> pendingDeleteTasks) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // A null list is reported as a count of 0 in the message. The confirm listener holds the
        // list until a button is pressed.
        String message = getString(R.string.delete_count,
                pendingDeleteTasks != null ? pendingDeleteTasks.size() : 0);
        mDialog = DialogTools.getMessageDialog(getActivity(),
                R.string.tip,
                message, R.string.ok,
                R.string.cancel, new DeleteConfirmListener(pendingDeleteTasks));
        mDialog.show();
    }

    /**
     * Toggles edit mode and logs which way it went.
     */
    public void handleEditOnClick() {
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.deleteState) {
            setDeleteState(false);
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, "正在缓存->取消");
        } else {
            setDeleteState(true);
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, "正在缓存->编辑");
        }
    }

    public void handleSelectAllOnClick() {
        if (mAdapter == null) {
            return;
        }
        // 全选和取消全选只能同时出现一个
        if (mAdapter.deletedNum != mAdapter.getCount()) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, "正在缓存->编辑->全选");
            String text = getString(R.string.selected_count,
                    mAdapter.getCount());

            mDeleteView.setClickable(true);

            mDeleteView.setText(text);

            mDeleteView.setTextColor(getResources().getColor(
                    R.color.common_blue));

            mAdapter.setAllItemChecked(true);

            mAdapter.deletedNum = mAdapter.getCount();

            mSelectView.setText(getString(R.string.deselect_all));

        } else {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, "正在缓存->编辑->取消全选");
            mAdapter.setAllItemChecked(false);

            mAdapter.deletedNum = 0;

            mDeleteView.setText(getString(R.string.delete));

            mDeleteView
                    .setTextColor(getResources().getColor(R.color.edit_text));

            mDeleteView.setClickable(false);

            mSelectView.setText(getString(R.string.select_all));
        }
    }

    /**
     * Uses the same threshold as the header: fewer than two unfinished tasks means no batch
     * action. "Start all" sends every unfinished task through the network check only when none is
     * running, and "pause all" stops every unfinished task only when at least one is running.
     */
    public void handleBatchOperation() {
        List<DownloadTask> unompletedTasks = getUnompletedTasks();
        if (unompletedTasks == null || unompletedTasks.size() <= 1) {
            return;
        }
        int startTaskNum = getDownloadingTaskNum();
        FSLogcat.d(TAG, "uncompletedTaskNum:" + unompletedTasks.size()
                + " startTaskNum:" + startTaskNum
                + " mToggleButtonState:" + mToggleButtonState);

        if (mToggleButtonState == true) {
            // 如果处于开始状态
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, "正在缓存->全部开始");
            if (startTaskNum == 0) {
                checkDownloadNetwork(unompletedTasks);
            }
        } else {
            // 如果任务处于暂停状态
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, "正在缓存->全部暂停");
            if (startTaskNum > 0) {
                stopDownload(unompletedTasks);
            }
        }
    }

    /**
     * 加载媒体信息以添加更多缓存剧集
     *
     */
    private void handlerLoadMoreMedia() {
        if (FSDevice.Network.getType(FSAphoneApp.mFSAphoneApp.getApplicationContext()) == FSDevice.Network.Type.UNKNOWN) {
            Toast.makeText(mContext, R.string.msg_scanning_netdown,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        startAnim(mAddMoreLoadingView);
        FSMediaPlayUtils.loadIntroduction(mMediaId, getIntroHandler());
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "缓存->已缓存->" + mMediaName + "添加更多缓存剧集");
    }

    /**
     * On success, the handler looks for the function with code "download". A switch of 1 with the
     * area switch on opens the add-episode page through mDownloadViewChangeListener; otherwise it
     * shows the no-download toast. If functions exist but none has that code, no toast appears.
     * Both callbacks stop the spinner.
     */
    private FSHandler getIntroHandler() {
        return new FSHandler() {

            @Override
            public void onSuccess(FSHandler.SResp mSResp) {
                FSMediaEntity mFSMediaEntity = (FSMediaEntity) mSResp
                        .getEntity();
                if (mFSMediaEntity != null
                        && mFSMediaEntity.getFunctions() != null
                        && mFSMediaEntity.getFunctions().size() > 0) {
                    List<SwitchItemEntity> mSwitchItemEntitys = mFSMediaEntity.getFunctions();
                    for (SwitchItemEntity function : mSwitchItemEntitys) {
                        String code = function.getCode();
                        if ("download".equals(code)) {
                            int status = function.getSwitch();
                            if (status == 1 && FSAreaConfig.ismAreaDownloadSwitch()) {
                                mDownloadViewChangeListener.changeToAddEpisodeFragment(mMediaId, mMediaName);
                            } else {
                                Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.mp_no_download, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.mp_no_download, Toast.LENGTH_SHORT).show();
                }
                stopAnim(mAddMoreLoadingView);
            }

            @Override
            public void onFailed(FSHandler.EResp mEResp) {
                Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.mp_no_download, Toast.LENGTH_SHORT).show();
                stopAnim(mAddMoreLoadingView);
            }
        };
    }

    /**
     * Hides the view and stops the drawable only if it is an AnimationDrawable, so calling this
     * before startAnim does no harm.
     */
    private void stopAnim(ImageView imageView) {
        imageView.setVisibility(View.GONE);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable anm = (AnimationDrawable) drawable;
            anm.stop();
        }
    }

    /**
     * Builds a looping animation from 12 drawables looked up by name in the app package,
     * bg_player_loading1 through bg_player_loading12. At 100 ms per frame, one cycle takes 1.2 s.
     */
    private void startAnim(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        AnimationDrawable anm = new AnimationDrawable();
        int size = 12;
        for (int i = 1; i <= size; i++) {
            int resId = FSAphoneApp.mFSAphoneApp.getApplicationContext().getResources()
                    .getIdentifier("bg_player_loading" + i, "drawable",
                            FSAphoneApp.mFSAphoneApp.getApplicationContext().getPackageName());
            Drawable drawable = FSAphoneApp.mFSAphoneApp.getApplicationContext()
                    .getResources().getDrawable(resId);
            anm.addFrame(drawable, 100);
        }
        anm.setOneShot(false);
        imageView.setImageDrawable(anm);
        anm.start();
    }

    /**
     * Clicks that Utils.isFastClick flags are dropped, so a double tap cannot run a batch or
     * delete twice. The three control ids all trigger the same batch action.
     */
    @Override
    public void onClick(View clickView) {
        if (Utils.isFastClick()) {
            return;
        }
        switch (clickView.getId()) {
            case R.id.download_control:
            case R.id.download_control_container:
            case R.id.download_control_img:
                handleBatchOperation();
                break;
            case R.id.deleteicon:
                handleEditOnClick();
                break;
            case R.id.add_more_media:
                handlerLoadMoreMedia();
                break;
            case R.id.view_select_all:
                handleSelectAllOnClick();
                break;
            case R.id.view_delete_num:
                // The confirm dialog opens only when at least one row is checked.
                if (mAdapter.deletedNum > 0) {
                    List<DownloadTask> pendingDeleteTasks = getPendingDeleteTasks();
                    comfirmDeleteDialog(pendingDeleteTasks);
                }
                break;
            case R.id.download_left_button:
                handleBackOnClick();
                break;
            case R.id.download_question:
                FSUserH5Activity.start(this.getActivity(), FSUserH5Activity.Model.TO_DOWNLOAD_BREAK, null);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Outside edit mode the tapped task is played or toggled according to the page mode. In
        // edit mode the tap only flips that row's checked flag and never runs the network check.
        DownloadTask task = (DownloadTask)mAdapter.getItem(position);
        if (mAdapter == null || !mAdapter.deleteState) {
            // 任务为播放 缓存详情为正在缓存为暂停开始
            // Finished rows play; in-progress list rows toggle download; grid mode (1) does
            // nothing on tap.
            switch (mShowMode) {
                case 2:
                    playDownloadTask(task);
                    break;
                case 0:
                    toggleDownloadTask(task);
                    break;
                default:
            }
        } else {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                    "缓存管理->正在缓存->编辑->选择->" + position);
            // 编辑状态时 不检测网络
            if (mAdapter.getCheckedList().get(position)) {
                mAdapter.setChecked(position, false);
            } else {
                mAdapter.setChecked(position, true);
            }
        }
    }
    /**
     * 点击item的时候，根据该条目信息进行相应操作
     *
     * @param task
     */
    private void toggleDownloadTask(DownloadTask task) {
        if (task == null)
            return ;
		/*
		 * 缓存中视图点击列表操作
		 */
        int status = task.getState();

        // STATE_DOWNLOADING is treated as running, so a tap stops it; any other state either plays
        // the task, if progress is above 99, or asks to start it.
        if (status != DownloadConstants.STATE_DOWNLOADING) {
            // 进度已满的任务，播放该集视频
            if (task.getProgress() > 99) {
                playDownloadTask(task);
            } else {
                // 未下载的任务进行网络检测，判断是否需要开始下载
                List<DownloadTask> startTasks = new ArrayList<DownloadTask>();
                startTasks.add(task);
                checkDownloadNetwork(startTasks);
            }
        } else {
            if (mDownloader != null)
                mDownloader.stopTask(task.getId());
        }
        updateAllControlView();
    }

    /**
     * 点击item的时候，播放视频
     *
     * @param task
     */
    private void playDownloadTask(DownloadTask task) {
        if(task==null)
            return;
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "缓存管理->正在缓存->播放:" + task.getDisPalyName());
        if (task == null) {
            return;
        }
        int status = task.getState();
        // 判断任务类型
        if (task instanceof P2pDownloadTask) {
            // Playback is allowed for STATE_COMPLETE or once progress reaches 5, whichever comes first.
            if (status == DownloadConstants.STATE_COMPLETE || task.getProgress() >= 5) {
                PlayUtil.playDownloadMedia(getActivity(), (P2pDownloadTask) task);
            } else {
                Toast.makeText(getActivity(), R.string.download_can_play_rate,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Same readiness rule as for P2P tasks. A task below it gets a toast showing the
            // progress needed before playback.
            if (status == DownloadConstants.STATE_COMPLETE || task.getProgress() >= 5) {
                PlayUtil.playDownloadVideo(mContext, (VideoDownloadTask) task);
            } else {
                Toast.makeText(getActivity(), R.string.download_can_play_rate,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // AdapterView.OnItemLongClickListener callback
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView,
                                   int position, long id) {
        // Returning false in edit mode leaves the long press unconsumed. Otherwise the device
        // vibrates once for 20 ms with no delay, where the -1 means no repeat, and edit mode is
        // entered.
        if (mAdapter == null || mAdapter.deleteState) { // 已处于编辑状态时不处理
            return false;
        }

        long[] pattern = {0, 20};

        Vibrator mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (mVibrator != null)
            mVibrator.vibrate(pattern, -1);
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "缓存管理->正在缓存->长按->" + position);
        mAdapter.deleteState = true;
        // setDeleteState clears all checks, so the pressed row is checked only afterwards. true is
        // returned only if the position lies inside the checked list.
        this.setDeleteState(true);
        ArrayList<Boolean> tempList = mAdapter.getCheckedList();
        if (tempList != null && position < tempList.size()) {
            mAdapter.setChecked(position, true);
            return true;
        }
        return false;
    }

    /**
     * Show wait dialog
     *
     * @param context
     * @param flag
     * @param resid
     */
    public void showLoadingView(Context context, boolean flag, int resid) {
        // Replaces mDialog without dismissing the previous one. flag controls both back-button and
        // outside-touch cancelling.
        mDialog = new Dialog(context, R.style.waiting);
        mDialog.setContentView(R.layout.dialog_waiting);
        TextView textView = (TextView) mDialog.findViewById(R.id.waiting_text);
        textView.setText(resid);
        mDialog.setCanceledOnTouchOutside(flag);
        mDialog.setCancelable(flag);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Cancel wait dialog
     */
    public void cancelLoadingView() {
        // Cancels only while the dialog is showing and the activity is not finishing, and any
        // exception from cancel is swallowed.
        if (mDialog != null && mDialog.isShowing()
                && !getActivity().isFinishing()) {
            try {
                mDialog.cancel();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Keeps the tasks the network prompt was raised for. The positive result starts them, and
     * every result closes mDialog.
     */
    private class DownloadConfirmListener implements
            DialogTools.DialogOnClickListener {
        private List<DownloadTask> tasks;

        private DownloadConfirmListener(List<DownloadTask> tasks) {
            this.tasks = tasks;
        }

        @Override
        public void onDialogClick(DialogInterface arg0, int arg1, int result) {
            // SOURCE_POSITIVE is treated as the confirm button; any other result only closes the dialog.
            if (result == DialogTools.SOURCE_POSITIVE) {
                startDownload(tasks, true);
            }
            mDialog.dismiss();
        }

    }

    /**
     * Does nothing for an empty list or when the service is not bound. Starting is delegated to
     * the in-progress adapters, so on the finished-media adapter nothing starts.
     */
    private void startDownload(List<DownloadTask> tasks, boolean isNetConfirm) {
        if (tasks == null ||tasks.size() == 0) {
            return ;
        }
        if (mDownloader != null) {
            if (mAdapter instanceof DownloadTaskAdapter) {
                ((DownloadTaskAdapter) mAdapter).startTask(mDownloader, tasks);
            } else if (mAdapter instanceof DownloadStillAdapter) {
                ((DownloadStillAdapter) mAdapter).startTask(
                        mDownloader, tasks);
            }
        }
    }

    /**
     * The adapter's stop calls are placed between the downloader's beginTransaction and
     * finishTransaction when a downloader is bound.
     */
    private void stopDownload(List<DownloadTask> tasks) {
        if(tasks==null || tasks.size()==0)
            return;
        if (mDownloader != null) {
            mDownloader.beginTransaction();
        }
        if (mAdapter instanceof DownloadTaskAdapter) {
            ((DownloadTaskAdapter) mAdapter).stopTask(mDownloader,
                    tasks);
        } else if (mAdapter instanceof DownloadStillAdapter) {
            ((DownloadStillAdapter) mAdapter).stopTask(mDownloader,
                    tasks);
        }
        if (mDownloader != null) {
            mDownloader.finishTransaction();
        }
    }

    /**
     * Deletes the confirmed tasks only on the positive button and while a downloader is bound. Any
     * other result just closes the dialog.
     */
    private class DeleteConfirmListener implements
            DialogTools.DialogOnClickListener {
        private List<DownloadTask> tasks;

        private DeleteConfirmListener(List<DownloadTask> tasks) {
            this.tasks = tasks;
        }

        @Override
        public void onDialogClick(DialogInterface arg0, int arg1, int result) {
            if (result == DialogTools.SOURCE_POSITIVE && mDownloader != null) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "缓存管理->正在缓存->删除->确定");
                // The loading dialog is shown around the adapter's deleteTask call and cancelled
                // right after it returns. Then free space is refreshed and edit mode is left.
                mDialog.dismiss();
                showLoadingView(getActivity(), false, R.string.deleting);
                mAdapter.deleteTask(mDownloader, tasks);
                cancelLoadingView();
                Toast.makeText(getActivity(), R.string.delete_success,
                        Toast.LENGTH_SHORT).show();
                updateSizeContain();
                setDeleteState(false);
                // Because setDeleteState(false) has already run, handleBackOnClick here finishes
                // the activity instead of only leaving edit mode.
                if (mLocalTasks.size() == 0) { // 如果在编辑模式下，页面元素被清空，那么直接点返回
                    handleBackOnClick();
                }
            } else {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "缓存管理->正在缓存->删除->取消");
                mDialog.dismiss();
            }
        }

    }

    // 删除图标被选中的个数回调
    @Override
    public void onDeleteViewSelete(int num) {
        updateDeleteView(num);
    }

    /**
     * 显示弹出框，提示视频已不存在
     *
     * @param context
     */
    public static void showFileNotFoundToast(Context context) {
        Toast mToast = new Toast(context);
        View contentview = LayoutInflater.from(context).inflate(
                R.layout.download_file_not_exist, null);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(contentview);
        mToast.show();
    }

    /**
     * 判断文件是否存在
     *
     * @param task 下载任务对象
     * @return true 存在 ，false 不存在
     */
    public static boolean ifDownloadFileExist(DownloadTask task) {
        try {
            File file = new File(task.getFilePath());
            File tempFile = new File(task.getFilePath()
                    + ".fc!");
            if (!file.exists() && !tempFile.exists()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


}
