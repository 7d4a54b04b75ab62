/*
 * Shows the finished-downloads screen: completed tasks grouped into folders in a list, a header
 * that sums up tasks still downloading, and a recommendation list when there are no tasks at all.
 * Binding to FSDownloadService yields an FSDownload, and its observer callbacks are posted to
 * mHandler. The handler updates downloadingTaskList and downloadedTaskList, rebuilds the folder
 * list from taskMap, and refreshes the header. Edit mode spans the adapter's delete state,
 * isDldingIsSelected and the adapter's deleted-task count, which long presses, row taps,
 * select-all and the header toggle all change. A confirmed delete runs ExecuteDeleteTask, which
 * asks the downloader to delete each selected task id; list changes then come back through the
 * observer as delete notifications.
 */
package com.obrilor.video.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.logger.FSLogger.LT;
import com.obrilor.common.util.FSDevice;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadObserver;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFolder;
import com.obrilor.download.FSDownload;
import com.obrilor.download.FSDownloadService;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.imageloader.GlideApp;
import com.obrilor.video.activity.FSPersonalDownloadActivity;
import com.obrilor.video.adapter.GuessYouLikeAdapter;
import com.obrilor.video.adapter.GuessYouLikeVmisAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.fragment.PersonalBaseFragment;
import com.obrilor.video.fragment.PersonalizeEntranceType;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.widget.FSPersonalNoData;
import com.obrilor.video.widget.PersonalLikeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The fragment itself is the click, long-click and item listener for the finished list, the
 * downloading header, the toggle and the bottom-bar buttons, so onClick tells sources apart by
 * view id.
 */
public class DownloadFinishFragment extends PersonalBaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener, View.OnLongClickListener
{
    protected static final String TAG = "DownloadFinishFragment";
    /**
     * Argument keys read once by getData; a missing key reads as false.
     */
    public static final String SHOW_EDIT = "showEdit";
    public static final String SHOW_TITLE = "showTitle";
    public static final String SHOW_BACK_BUTTON = "showBackButton";
    public static final String KEY_NAVIGATION = "navigation";

    /**
     * Wraps an integer in an HTML font tag so the count shows in a fixed color once parsed with
     * Html.fromHtml; the %1$d placeholder needs an int argument.
     */
    private static final String FORMAT_CONFIG = "<font color='#F86400'>%1$d</font>";

    /**
     * Divider shown only while more than one task is downloading.
     */
    private LinearLayout mFolderDriver;
    private ImageView mBackView;
    private TextView mEditTv;
    private TextView mSelectAllTv;
    private TextView mDeleteCountTv;
    private RelativeLayout mDldingHeaderLayout;
    private TextView mDldingCountTv;
    private TextView mDldingFrameCountTv;
    private TextView mDldingRateTv;
    /**
     * Shown only in edit mode; its checked state follows isDldingIsSelected, so all downloading
     * tasks are selected as one unit.
     */
    private ToggleButton mDldingToggleButton;
    private ListView mDownloadFinishListView;
    private RelativeLayout mBottomLayout;
    /**
     * Shown when the task list is empty and hidden again as soon as a non-empty notification
     * arrives.
     */
    private RelativeLayout rl_ad_layout;

    private TextView mTitle;
    // 全选布局
    private View mSelectAllView;

    /**
     * Looked up only in initEmpty, so it stays null until the screen first goes empty; callers
     * check for null.
     */
    private PersonalLikeView mPersonalLikeView;
    /**
     * Recommendation adapter built reflectively in initLike; stays null if that fails or the
     * screen never goes empty.
     */
    private GuessYouLikeVmisAdapter<?> mAdapter;

    /**
     * Created without a looper argument in initDownload, so it is bound to the thread running
     * onActivityCreated and all observer updates are applied there.
     */
    private Handler mHandler;

    /**
     * Set when the service connects and cleared on disconnect or view destruction; delete and
     * unregister calls check it for null first.
     */
    private FSDownload mDownloader;
    private DownloadObserver.DObserver mObserver;
    private ServiceConnection mConn;

    private DownloadFinishAdapter mDownloadFinishAdapter;
    /**
     * Holds every known task whose state is not STATE_COMPLETE; contains checks keep each task in
     * it once.
     */
    private List<DownloadTask> downloadingTaskList = new ArrayList<DownloadTask>();
    /**
     * Holds tasks in STATE_COMPLETE; together with downloadingTaskList its size is the unit for
     * the deleted count and for select-all.
     */
    private List<DownloadTask> downloadedTaskList = new ArrayList<DownloadTask>();

    /**
     * Backing list handed to the adapter in initView; updateAdapter clears and refills this same
     * instance, because replacing it would leave the adapter on the old list.
     */
    private List<DownloadTaskFolder> downloadTaskFolderList = new ArrayList<DownloadTaskFolder>();
    /**
     * Folders keyed by string, kept up to date by DownloadUtils as tasks are added or removed; its
     * values are copied into downloadTaskFolderList.
     */
    private Map<String, DownloadTaskFolder> taskMap = new TreeMap<String, DownloadTaskFolder>();

    private boolean showEdit = false;
    private boolean showTitle = false;
    /**
     * True when the downloading group counts as selected for deletion; its task count is then part
     * of deletedNum and executeDelete adds all their ids.
     */
    private boolean isDldingIsSelected = false;

    /**
     * When true, initView appends a spacer as tall as navigation_bar_height to the root layout.
     */
    private boolean mIsInNavigation = false;
    private boolean showBackButton = false;

    private ContainSizeManager mSizeManager;
    private Dialog mWaitingDialog;
    private OnEditButtonClickListener mOnEditButtonClickListener;
    /**
     * Created at most once, guarded by a null check in initView.
     */
    private View mNavigationBarBackView = null;

    /**
     * getType() supplies the class whose Activity constructor is called reflectively to build the
     * recommendation adapters.
     */
    private PersonalizeEntranceType mEntranceType = PersonalizeEntranceType.AGGREGATE;


    public DownloadFinishFragment()
    {
    }

    /**
     * Order matters: flags are read before the base class runs, setListener needs the views
     * initView assigns, and the service is bound last so observer callbacks find the views and
     * adapter ready.
     */
    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        getData();
        super.onActivityCreated(savedInstanceState);
        setListener();
        initDownload();
    }

    /**
     * Refreshes storage size and redraws the list to pick up changes made while the fragment was
     * paused.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if ( mSizeManager != null )
        {
            mSizeManager.ansynHandlerSdcardSize();
        }

        if ( mDownloadFinishAdapter != null )
        {
            mDownloadFinishAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if( mAdapter != null )
            mAdapter.onPause();
    }

    /**
     * Unbinds the connection from initDownload and unregisters the observer so no new messages are
     * posted; removeCallbacksAndMessages(null) then drops any already queued.
     */
    @Override
    public void onDestroyView()
    {
        FSLogcat.d(TAG, ">>>>>>>>>>onDestroy>>>>>>");
        mOnEditButtonClickListener = null;
        getActivity().unbindService(mConn);
        FSLogcat.d("DownloadFinishFragment",
                "onServiceDisconnected");
        if ( mDownloader != null )
        {
            mDownloader.unRegisterObserver(mObserver);
            mDownloader = null;
        }
        mHandler.removeCallbacksAndMessages(null);

        downloadingTaskList.clear();
        downloadedTaskList.clear();
        downloadTaskFolderList.clear();
        taskMap.clear();
        mDownloadFinishAdapter = null;
        // Swaps in a fresh adapter built the same reflective way, so the recommendation list no
        // longer points at mAdapter before it is destroyed; reflection failures are printed and
        // ignored.
        try {
            if (mPersonalLikeView != null) {
                GuessYouLikeAdapter adapter = (GuessYouLikeAdapter) mEntranceType.getType()
                        .getDeclaredConstructor(Activity.class).newInstance(getActivity());
                mPersonalLikeView.getListView().setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if( mAdapter != null )
            mAdapter.destroy();
        super.onDestroyView();
    }

    /**
     * With no arguments bundle, all four flags keep their false defaults.
     */
    private void getData()
    {
        final Bundle args = getArguments();
        if ( null != args )
        {
            showEdit = args.getBoolean(SHOW_EDIT);
            showTitle = args.getBoolean(SHOW_TITLE);
            showBackButton = args.getBoolean(SHOW_BACK_BUTTON);
            mIsInNavigation = args.getBoolean(KEY_NAVIGATION);
        }
    }

    /**
     * Switches to the empty layout; it can run many times (from the handler and from
     * checkDownloadTaskNum), and the header count check stops the empty view from being added as a
     * second header.
     */
    private void initEmpty()
    {
        FSLogcat.d(TAG, "initEmpty");
        mBottomLayout.setVisibility(View.GONE);
        mDownloadFinishListView.setVisibility(View.GONE);

        mPersonalLikeView = (PersonalLikeView)getView().findViewById(R.id.personalize_like);
        rl_ad_layout.setVisibility(View.VISIBLE);
        ListView personalDownLoadListView = mPersonalLikeView.getListView();
        if ( personalDownLoadListView != null && personalDownLoadListView.getHeaderViewsCount() == 0 )
        {
            FSPersonalNoData emptyView = new FSPersonalNoData(getActivity());
            emptyView.setImage(R.drawable.download_none_bg);
            emptyView.setText(getResources().getString(R.string.downloaditemnull));

            // Online, the empty view becomes a fixed-height list header so recommendations scroll
            // below it; offline, it is added straight to PersonalLikeView.
            if (FSDevice.Network.isAvailable(getContext())) {
                AbsListView.LayoutParams abslp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.personal_offline_fav_height));
                emptyView.setLayoutParams(abslp);
                mPersonalLikeView.getListView().addHeaderView(emptyView);
                loadDownLoadingAd();
            } else {
                mPersonalLikeView.addView(emptyView);
            }
        }

        // Passing this as the scroll listener relies on the base fragment being an
        // OnScrollListener, as it also is for the finished list.
        mPersonalLikeView.getListView().setOnScrollListener(this);
        initLike();
    }

    /**
     * Builds the recommendation adapter for the entrance type; a missing constructor or failed
     * cast is printed and leaves mAdapter as it was.
     */
    private void initLike()
    {
        FSLogcat.d(TAG, "initLike");

        try {
            mAdapter = (GuessYouLikeVmisAdapter<?>) mEntranceType.getType()
                    .getDeclaredConstructor(Activity.class).newInstance(getActivity());
            mPersonalLikeView.getListView().setAdapter(mAdapter);
            mAdapter.setTitle("热播推荐");
            mAdapter.setBackground();
            mAdapter.setmSource("A6");
            // Footer spacer keeps the last recommendation rows clear of the navigation bar height.
            addNavigationBarBackView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds views and creates the folder adapter over downloadTaskFolderList, which is still empty
     * here and is filled later by updateAdapter.
     */
    @Override
    protected void initView()
    {
        final View view = getView();
        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.download_root_view);
        RelativeLayout titleBarLayout = (RelativeLayout) view.findViewById(R.id.view_download_titlebar);
        mBackView = (ImageView) view.findViewById(R.id.download_back_view);

        view.findViewById(R.id.status_bar);

        ImageView headerAnim = (ImageView) view.findViewById(R.id.dlding_header_anim);
        mTitle = (TextView) view.findViewById(R.id.download_title_view);
        mDownloadFinishListView = (ListView) view.findViewById(R.id.lv_download_finish);
        mEditTv = (TextView) view.findViewById(R.id.download_edit_view);
        rl_ad_layout = (RelativeLayout) view.findViewById(R.id.rl_ad_layout);

        // 正在缓存的布局
        mDldingHeaderLayout = (RelativeLayout) view.findViewById(R.id.dlding_header_layout);
        mDldingCountTv = (TextView) view.findViewById(R.id.dlding_header_count);
        mDldingFrameCountTv = (TextView) view.findViewById(R.id.dlding_frame_count);
        mDldingRateTv = (TextView) view.findViewById(R.id.dlding_header_rate);
        mDldingToggleButton = (ToggleButton) view.findViewById(R.id.dlding_layout_toggle);
        mFolderDriver = (LinearLayout) view.findViewById(R.id.folder_driver);
        mDownloadFinishAdapter = new DownloadFinishAdapter(getActivity(), downloadTaskFolderList);
        mDownloadFinishListView.setAdapter(mDownloadFinishAdapter);
        mSizeManager = new ContainSizeManager(view);
        mSizeManager.ansynHandlerSdcardSize();

        mBottomLayout = (RelativeLayout)getView().findViewById(R.id.bottom_layout);
        // 设置布局全选删除的布局
        mSelectAllView = getView().findViewById(R.id.list_select_view);
        mSelectAllTv = (TextView)getView().findViewById(R.id.view_select_all);
        mDeleteCountTv = (TextView)getView().findViewById(R.id.view_delete_num);

        // showEdit only makes the edit button visible at first; updateDownloadState later shows or
        // hides it by task counts.
        if ( showEdit )
        {
            mEditTv.setVisibility(View.VISIBLE);
        }

        if ( showTitle )
        {
            titleBarLayout.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.mp_offline_cache);
        }

        mBackView.setVisibility(showBackButton ? View.VISIBLE : View.GONE);

        // The null check keeps the spacer from being added twice if the view is set up again.
        if(mNavigationBarBackView == null && getActivity() != null && mIsInNavigation)
        {
            mNavigationBarBackView = new View(getActivity());
            mNavigationBarBackView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)getResources().getDimension(R.dimen.navigation_bar_height)));
            rootLayout.addView(mNavigationBarBackView);
        }

        // Glide ties the GIF load to this fragment's lifecycle through with(this).
        GlideApp.with(this).asGif().load(R.drawable.downloading).into(headerAnim);
    }

    /**
     * Must run after initView, because every view referenced here is null until then.
     */
    private void setListener()
    {
        mDownloadFinishListView.setOnItemClickListener(this);
        mDownloadFinishListView.setOnItemLongClickListener(this);
        mDownloadFinishListView.setOnScrollListener(this);
        // 正在缓存的排标
        mDldingHeaderLayout.setOnClickListener(this);
        mDldingHeaderLayout.setOnLongClickListener(this);
        mBackView.setOnClickListener(this);
        mDldingToggleButton.setOnClickListener(this);

        mEditTv.setOnClickListener(this);

        // 删除
        mDeleteCountTv.setOnClickListener(this);
        mSelectAllTv.setOnClickListener(this);
        mTitle.setOnClickListener(this);

        // The adapter reports checkbox taps through mToggleOnClick so the delete button and
        // select-all label follow the new count.
        mDownloadFinishAdapter.setToggleOnClick(mToggleOnClick);
    }

    /**
     * Also called directly by the row click and long-press handlers after they change the count.
     */
    DownloadFinishAdapter.ToggleOnClick mToggleOnClick = new DownloadFinishAdapter.ToggleOnClick()
    {
        @Override
        public void notityButtonClick()
        {
            setEditBtnAndDeleteIcon();
        }
    };

    /**
     * Builds the handler, then the observer that posts to it, then the connection that registers
     * the observer; each step needs the one before it.
     */
    @SuppressLint("HandlerLeak")
    private void initDownload()
    {
        FSLogcat.d(TAG, "initDownload");
        mHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                FSLogcat.d(TAG, "handleMessage " + DownloadFinishFragment.this.isAdded());
                // Messages can still arrive after the fragment is detached; they are ignored then.
                if ( !DownloadFinishFragment.this.isAdded() )
                    return;

               // The observer always puts the notified task list in obj, which is why this cast
               // holds.
               List<DownloadTask> list = (List<DownloadTask>)msg.obj;
                // For any command, a null or empty list shows the empty state and returns before
                // the switch, so that command's list bookkeeping is skipped.
                if (list == null || list.size() == 0) {
                    FSLogcat.d(TAG, "task is 0");
                    initEmpty();
                    updateDownloadView();
                    return;
                }
                mBottomLayout.setVisibility(View.VISIBLE);
                mDownloadFinishListView.setVisibility(View.VISIBLE);
                rl_ad_layout.setVisibility(View.GONE);
                // ADD and COMPLETE update the two lists and then the folders; DELETE also
                // refreshes storage size; CHANGE only redraws header counts and rate and refreshes
                // storage size.
                switch (msg.what) {
                    case DownloadConstants.NOTIFY_CMD_ADD:
                        addDownloadList(list);
                        updateDownloadView();
                        updateAdapter(DownloadConstants.NOTIFY_CMD_ADD, list);
                        break;

                    case DownloadConstants.NOTIFY_CMD_DELETE:
                        deleteDownloadTask(list);
                        updateDownloadView();
                        updateAdapter(DownloadConstants.NOTIFY_CMD_DELETE, list);
                        mSizeManager.ansynHandlerSdcardSize();
                        break;

                    case DownloadConstants.NOTIFY_CMD_COMPLETE:
                        completeDownloadTask(list);
                        updateDownloadView();
                        updateAdapter(DownloadConstants.NOTIFY_CMD_COMPLETE, list);
                        break;

                    case DownloadConstants.NOTIFY_CMD_CHANGE:
                        updateDownloadView();
                        mSizeManager.ansynHandlerSdcardSize();
                        break;
                }
            }

        };

        mObserver = new DownloadObserver.DObserver()
        {

            @Override
            public void onChange(int cmd, List<DownloadTask> list)
            {
                FSLogcat.d(TAG, "mObserver onChange:" + list.size() + " cmd:" + cmd);
                // Wraps each callback as a Message (cmd as what, list as obj) so list and view
                // updates all happen on mHandler's thread.
                Message msg = Message.obtain();
                msg.what = cmd;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }

        };

        mConn = new ServiceConnection()
        {

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                FSLogcat.d("download","onServiceDisconnected");
                if ( mDownloader != null )
                {
                    mDownloader.unRegisterObserver(mObserver);
                    mDownloader = null;
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                FSLogcat.d(TAG, "onServiceConnected");
                // The binder from the service is cast to FSDownload; registering the observer here
                // is what starts notifications.
                mDownloader = (FSDownload)service;
                mDownloader.registerObserver(mObserver);
                //service关联时可能fragment已经处于销毁状态。
                if (getView() != null)
                    updateDownloadView();
                else
                    FSLogcat.d(TAG, ">>>>>onServiceConnected getView is null>>>>>>>>");
            }

        };

        // Bind failures are ignored; mDownloader then stays null and the null checks elsewhere
        // skip delete and unregister.
        try
        {
            Intent intent = new Intent(getActivity(), FSDownloadService.class);
            getActivity().bindService(intent, mConn, Context.BIND_AUTO_CREATE);
        }
        catch (Exception e)
        {
        }

        loadDownLoadingAd();
    }

    /**
     * ADD and COMPLETE both merge tasks into taskMap and DELETE removes them. handleSpecial runs
     * before the rebuild, so on DELETE it still sees the folders and checked flags as they were
     * before the change.
     */
    private void updateAdapter(int cmd, List<DownloadTask> list)
    {
        if ( DownloadConstants.NOTIFY_CMD_ADD == cmd )
        {
            DownloadUtils.addDownloadTaskFolder(taskMap, list);
        }

        if ( DownloadConstants.NOTIFY_CMD_DELETE == cmd )
        {
            DownloadUtils.removeDownloadTaskFolder(taskMap, list);
        }

        if ( DownloadConstants.NOTIFY_CMD_COMPLETE == cmd )
        {
            DownloadUtils.addDownloadTaskFolder(taskMap, list);
        }

        handleSpecial(cmd, list);

        downloadTaskFolderList.clear();

        // Copies the TreeMap values, then sorts by DownloadTaskFolder's natural ordering, so list
        // order comes from compareTo rather than the map key.
        List<DownloadTaskFolder> taskList = new ArrayList<>(taskMap.values());
        downloadTaskFolderList.addAll(taskList);
        try
        {
            // Requests legacy merge sort before each sort; any exception from setting the property
            // is ignored and the sort still runs.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        }
        catch (Exception e)
        {

        }
        Collections.sort(downloadTaskFolderList);
        mDownloadFinishAdapter.notifyDataSetChanged();
    }

    /**
     * On COMPLETE the select-all label goes back to select all. On DELETE in edit mode, each
     * checked folder holding the first deleted task lowers deletedNum by one; for example 3
     * becomes 2.
     */
    private void handleSpecial(int cmd, List<DownloadTask> list)
    {
        if ( DownloadConstants.NOTIFY_CMD_COMPLETE == cmd )
        {
            mSelectAllTv.setText(getString(R.string.select_all));
        }

        if ( DownloadConstants.NOTIFY_CMD_DELETE == cmd  )
        {
            // The list is never empty here, because the handler returns early on empty lists
            // before updateAdapter runs.
            DownloadTask task = list.get(0);
            //处理异常情况
            if (!mDownloadFinishAdapter.isDeleteState()) {
                return;
            }

            for ( DownloadTaskFolder folder : downloadTaskFolderList)
            {
                if ( folder.isChecked() && folder.getDownloadTasks().contains(task))
                {
                    mDownloadFinishAdapter.setDeletedNum(mDownloadFinishAdapter.getDeletedNum() - 1);
                    setDeleteButton();
                }
            }
        }
    }

    private void addNavigationBarBackView()
    {
        View navigationBarBackView = new View(getActivity());
        navigationBarBackView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int)getResources().getDimension(R.dimen.navigation_bar_height)));
        mPersonalLikeView.getListView().addFooterView(navigationBarBackView);
    }

    /**
     * Called after add and delete but not after complete, since completion only moves tasks
     * between the two lists or adds new ones and cannot bring the total to zero.
     */
    private void checkDownloadTaskNum()
    {
        int dldingCount = downloadingTaskList.size();
        int dldedCount = downloadedTaskList.size();

        if ( dldingCount == 0 && dldedCount == 0 )
        {
            initEmpty();
        }
    }

    private void updateDownloadView()
    {
        int downloadingCount = downloadingTaskList.size();
        int downloadedCount = downloadedTaskList.size();

        updateDownloadState(downloadingCount, downloadedCount);
        updateDownloadingRate(downloadingCount);
    }

    /**
     * With no downloads it returns early and leaves the old texts, which is harmless because
     * updateDownloadState has already hidden the header.
     */
    private void updateDownloadingRate(int downloadingCount)
    {
        int rate = 0;
        if ( downloadingCount == 0 ) return;

        for ( DownloadTask task : downloadingTaskList )
        {
            // Only tasks in STATE_DOWNLOADING add to the combined rate. Other states contribute
            // nothing.
            if ( task.getState() == DownloadConstants.STATE_DOWNLOADING )
            {
                rate += task.getRate();
            }
        }

        // The count is inserted as colored HTML into the downloading_num string and parsed before
        // display.
        String countTxt = getString(R.string.downloading_num, String.format(FORMAT_CONFIG, downloadingCount));
        mDldingCountTv.setText(Html.fromHtml(countTxt));
        String cnt = String.valueOf(downloadingCount);
        // The small badge fits two digits: 99 shows as 99, while 100 or more shows an ellipsis.
        if ( cnt.length() > 2 )
        {
            cnt = "…";
            mDldingFrameCountTv.setText(cnt);
        }
        else
        {
            mDldingFrameCountTv.setText(cnt);
        }
        // The summed rate of actively downloading tasks is formatted by DownloadUtils.getRate.
        mDldingRateTv.setText(DownloadUtils.getRate(rate));

        mFolderDriver.setVisibility(downloadingCount > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Header visibility follows the downloading count. With no downloaded tasks, the current
     * delete state is applied again to refresh the edit text, toggle and count. With no tasks at
     * all, recommendations are shown and refetched and edit is hidden; otherwise edit is shown
     * whatever showEdit said.
     */
    private void updateDownloadState(int downloadingCount, int downloadedCount)
    {
        if ( downloadingCount == 0 )
        {
            mDldingHeaderLayout.setVisibility(View.GONE);
        }
        else
        {
            mDldingHeaderLayout.setVisibility(View.VISIBLE);
        }

        if ( downloadedCount == 0 )
        {
            updateDeleteState(mDownloadFinishAdapter.isDeleteState());
        }

        if ( (downloadingCount == 0) && (downloadedCount == 0 ) )
        {
            if ( mPersonalLikeView != null )
            {
                mPersonalLikeView.setVisibility(View.VISIBLE);
            }

            mEditTv.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.requestData(false);
            }
        }
        else
        {
            if ( mPersonalLikeView != null )
            {
                mPersonalLikeView.setVisibility(View.GONE);
            }

            mEditTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts an ADD batch into the two lists by state; contains relies on DownloadTask equality.
     */
    private void addDownloadList(List<DownloadTask> list)
    {
        for( DownloadTask task : list )
        {
            // STATE_COMPLETE means finished. Every other state goes into the downloading list,
            // and contains() keeps an already known task from being listed twice.
            if ( DownloadConstants.STATE_COMPLETE == task.getState() )
            {
                if ( !downloadedTaskList.contains(task) )
                {
                    downloadedTaskList.add(task);
                }
            }
            else
            {
                if ( !downloadingTaskList.contains(task) )
                {
                    downloadingTaskList.add(task);
                }
            }
        }

        checkDownloadTaskNum();
    }

    /**
     * Removes each task from both lists, because the notification does not say which one holds it;
     * removing an absent task does nothing.
     */
    private void deleteDownloadTask( List<DownloadTask> list )
    {
        for( DownloadTask task : list )
        {
            downloadedTaskList.remove(task);
            downloadingTaskList.remove(task);
        }

        // If that removed the last task, the screen switches to the empty layout.
        checkDownloadTaskNum();
    }

    private void completeDownloadTask( List<DownloadTask> list )
    {
        for( DownloadTask task : list )
        {
            // Only tasks now in STATE_COMPLETE move from downloading to downloaded. Tasks reported
            // in any other state are left where they are.
            if ( DownloadConstants.STATE_COMPLETE == task.getState() )
            {
                if ( !downloadedTaskList.contains(task) )
                {
                    downloadedTaskList.add(task);
                }

                // Removing after the add means a completed task ends up only in
                // downloadedTaskList; a task never seen before is simply added as downloaded.
                downloadingTaskList.remove(task);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.download_back_view:
            // In edit mode, handleBackOnClick leaves edit mode and returns false, so the back
            // button only exits the screen when not editing.
            if ( handleBackOnClick() )
            {
                final FragmentActivity activity = getActivity();
                if ( activity instanceof FSPersonalDownloadActivity )
                {
                    ((FSPersonalDownloadActivity)activity).handleBackKey();
                }
                else
                {
                    // Outside FSPersonalDownloadActivity, a back key is passed to the hosting
                    // activity's own key handling.
                    if ( activity != null )
                    {
                        // A down and an up event are sent together so key handlers that act on
                        // either phase see a full press.
                        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    }
                }
            }
            break;
        case R.id.download_edit_view:
            FSLogger.getInstance().logi(LT.ACTION, "点击了 编辑 按钮");
            edit();
            if ( isDldingIsSelected )
            {
                handlerDldingToggleClick();
            }


            break;
        case R.id.download_title_view:
            // Title taps feed the hidden tap counter in dumpMemoryAndDBInfo.
            dumpMemoryAndDBInfo();
            break;
        case R.id.view_delete_num:
            // The confirmation opens only when at least one task is selected.
            if (mDownloadFinishAdapter.getDeletedNum() > 0)
            {
                showDeleteTip();
            }
            break;
        case R.id.view_select_all:
            selectAll();
            break;
        // Outside edit mode the header opens the downloading screen; in edit mode it toggles the
        // downloading group's selection.
        case R.id.dlding_header_more:
        case R.id.dlding_header_layout:
            FSLogger.getInstance().logi(LT.ACTION, "跳转到 个人中心->离线缓存->正在缓存");
            if ( !mDownloadFinishAdapter.isDeleteState() )
            {
                FSDownloadActivity.start(getActivity());
            }
            else
            {
                handlerDldingToggleClick();
            }

            break;
        case R.id.dlding_layout_toggle:
            handlerDldingToggleClick();
            break;
        default:
            break;
        }
    }

    /**
     * Long-pressing the header enters edit mode with the downloading group preselected.
     * isDldingIsSelected is set before updateDeleteState(true), so 3 downloading tasks give a
     * count of 3. In edit mode it returns false and leaves the event unconsumed.
     */
    @Override
    public boolean onLongClick(View v)
    {
        if ( !mDownloadFinishAdapter.isDeleteState() )
        {
            vibrator();
            isDldingIsSelected = true;
            updateDeleteState(true);
            setEditBtnAndDeleteIcon();
            mDldingToggleButton.setChecked(true);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Toggles edit mode, and only entering it notifies the listener; either way the adapter's
     * checks are cleared and the list redrawn.
     */
    public void edit()
    {
        if( mDownloadFinishAdapter.isDeleteState() )
        {
            FSLogger.getInstance().logi(LT.ACTION, "个人中心->已缓存->取消编辑");
            updateDeleteState(false);
        }
        else
        {
            FSLogger.getInstance().logi(LT.ACTION, "个人中心->已缓存->编辑");
            updateDeleteState(true);
            if ( mOnEditButtonClickListener != null )
            {
                mOnEditButtonClickListener.onEditClick();
            }

        }

        mDownloadFinishAdapter.clearChecked();
        mDownloadFinishAdapter.notifyDataSetChanged();

    }

    /**
     * Resets deletedNum to the downloading count when that group is selected, or to 0, so folders
     * checked earlier no longer count; leaving edit mode also deselects the group and resets the
     * bottom bar.
     */
    private void updateDeleteState(boolean deleteState)
    {
        if ( deleteState )
        {
            mEditTv.setText(getString(R.string.cancel));
            mSelectAllView.setVisibility(View.VISIBLE);
            mDldingToggleButton.setVisibility(View.VISIBLE);
        }
        else
        {
            mEditTv.setText(getString(R.string.edit));
            mSelectAllView.setVisibility(View.GONE);
            mDldingToggleButton.setVisibility(View.GONE);
            isDldingIsSelected = false;
            mDldingToggleButton.setChecked(false);
            resetSelectAllViewState();
        }

        mDownloadFinishAdapter.setDeleteState(deleteState);
        if ( isDldingIsSelected )
        {
            mDownloadFinishAdapter.setDeletedNum(downloadingTaskList.size());
        }
        else
        {
            mDownloadFinishAdapter.setDeletedNum(0);
        }
        // With no tasks at all, the bottom bar is hidden in both modes.
        if (downloadingTaskList.size() + downloadedTaskList.size() == 0) {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    private void resetSelectAllViewState()
    {
        mSelectAllTv.setText(getString(R.string.select_all));
        mDeleteCountTv.setText(getString(R.string.delete));
        mDeleteCountTv.setTextColor(getResources().getColor(R.color.edit_text));
        mDeleteCountTv.setClickable(false);
    }

    /**
     * Pattern {0, 20} means no delay, then a 20 ms vibration; repeat index -1 plays it once.
     */
    private void vibrator()
    {
        long[] pattern = {0, 20};
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * The message includes the current deleted count; confirming starts ExecuteDeleteTask, and
     * builder or show failures are printed.
     */
    public void showDeleteTip()
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.tip);
            builder.setMessage(getString(R.string.delete_hint,mDownloadFinishAdapter.getDeletedNum()));
            builder.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    FSLogger.getInstance().logi(LT.ACTION, "缓存管理->已缓存->删除->确定");
                    new ExecuteDeleteTask().execute();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    FSLogger.getInstance().logi(LT.ACTION, "缓存管理->已缓存->删除->取消");
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A negative id marks the header row, which is never handled. Otherwise id is used directly as
     * an index into downloadTaskFolderList.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id)
    {
        boolean flag = false;
        // 记录排名为负值说明点到了排标的位置
        if (id < 0)
        {
            return flag;
        }

        if ( !mDownloadFinishAdapter.isDeleteState() )
        {
            vibrator();
            updateDeleteState(true);
            DownloadTaskFolder fd = downloadTaskFolderList.get((int)id);
            fd.setChecked(true);
            FSLogger.getInstance().logi(LT.ACTION, "个人中心->缓存->缓存完成->长按删除->" + fd.getMediaId() + "|" + fd.getMediaName());
            mDownloadFinishAdapter.notifyDataSetChanged();
            // The count is the folder's task count, not 1, so long-pressing a 5-episode folder
            // selects 5; it is set after updateDeleteState(true) has reset it to 0.
            mDownloadFinishAdapter.setDeletedNum(fd.getDownloadTasks().size());
            mToggleOnClick.notityButtonClick();
            // 通知fragment已经进入编辑状态了。
            if ( mOnEditButtonClickListener != null )
            {
                mOnEditButtonClickListener.onEditClick();
            }

            // The press is consumed only when it enters edit mode.
            flag = true;
        }

        return flag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // The folder is read through the parent's adapter by position; rows with no folder or no
        // task list are ignored.
        final DownloadTaskFolder folder = (DownloadTaskFolder)parent.getAdapter().getItem(position);
        if (folder == null || folder.getDownloadTasks() == null)
        {
            return;
        }
        // In edit mode a tap flips the folder's check and passes the new state to the adapter,
        // then refreshes the bottom bar.
        if ( mDownloadFinishAdapter.isDeleteState() )
        {
            DownloadTaskFolder fd = downloadTaskFolderList.get((int)id);
            boolean bchecked = fd.isChecked();
            //点击取反
            fd.setChecked(!bchecked);
            mDownloadFinishAdapter.notifyDataSetChanged();
            mDownloadFinishAdapter.setChecked(position,!bchecked);
            mToggleOnClick.notityButtonClick();
        }
        else
        {
            // A one-task folder plays at once: a P2P task plays directly when media or episode
            // name is empty or both match, and otherwise opens the media page; a video task plays
            // the video. Folders with more tasks open the collection page.
            if (folder.getDownloadTasks().size() == 1) {
                final DownloadTask task = folder.getDownloadTasks().get(0);
                if (task instanceof P2pDownloadTask) {
                    P2pDownloadTask.P2pAttachObject attachObject = (P2pDownloadTask.P2pAttachObject) task.getAttachObject();
                    final String mediaName = attachObject.getMediaName();
                    final String episodeName = attachObject.getEpisodeName();
                    if (TextUtils.isEmpty(mediaName) || TextUtils.isEmpty(episodeName) || mediaName.equals(episodeName)) {
                        PlayUtil.playDownloadMedia(getActivity(), (P2pDownloadTask) task);
                    } else {
                        FSDownloadActivity.startMedia(getActivity(), folder.getMediaId(), folder.getMediaName());
                    }

                } else if (task instanceof VideoDownloadTask) {
                    PlayUtil.playDownloadVideo(getActivity(), (VideoDownloadTask) task);
                }
                FSLogger.getInstance().logi(LT.ACTION, "个人中心->缓存->已缓存->播放->" + folder.getMediaId() + "|" + task.getDisPalyName());
            } else {
                FSLogger.getInstance().logi(LT.ACTION, "个人中心->缓存->已缓存->进入合集->" + folder.getMediaId() + "|" + folder.getMediaName());
                FSDownloadActivity.startMedia(getActivity(),folder.getMediaId(), folder.getMediaName());
            }
        }
    }

    private void setEditBtnAndDeleteIcon()
    {
        setDeleteButton();
        setSelectAllView();
    }

    /**
     * A positive count makes the button clickable and shows it in common_blue; zero or less
     * restores the plain, unclickable delete text.
     */
    private void setDeleteButton()
    {
        if ( mDownloadFinishAdapter.getDeletedNum() > 0 )
        {
            String delBtnText = getString(R.string.selected_count,mDownloadFinishAdapter.getDeletedNum());
            mDeleteCountTv.setClickable(true);
            mDeleteCountTv.setText(delBtnText);
            mDeleteCountTv.setTextColor(getResources().getColor(R.color.common_blue));
        }
        else
        {
            mDeleteCountTv.setClickable(false);
            mDeleteCountTv.setText(getString(R.string.delete));
            mDeleteCountTv.setTextColor(getResources().getColor(R.color.edit_text));
        }
    }

    /**
     * The count is in tasks, not folders: with 2 downloading and 3 downloaded, a count of 5 shows
     * deselect all.
     */
    private void setSelectAllView()
    {
        if ( mDownloadFinishAdapter.isDeleteState() )
        {
            mSelectAllView.setVisibility(View.VISIBLE);
        }
        else
        {
            mSelectAllView.setVisibility(View.GONE);
        }

        if ( mDownloadFinishAdapter.getDeletedNum() == (downloadedTaskList.size() + downloadingTaskList.size()) )
        {
            mSelectAllTv.setText(getString(R.string.deselect_all));
        }
        else
        {
            mSelectAllTv.setText(getString(R.string.select_all));
        }
    }

    /**
     * Selecting all checks every folder and the downloading group and sets the count to the total
     * task count; when the count already equals that total, everything is cleared instead.
     */
    private void selectAll()
    {
        if (mDownloadFinishAdapter == null) {
            return;
        }

        // Counts tasks in both lists, the same unit deletedNum uses, so for example 2 + 3 = 5
        // means all selected.
        int size = downloadedTaskList.size() + downloadingTaskList.size();
        if ( mDownloadFinishAdapter.getDeletedNum() != size )
        {
            mDldingToggleButton.setChecked(true);
            isDldingIsSelected = true;
            for( DownloadTaskFolder folder : downloadTaskFolderList )
            {
                folder.setChecked(true);
            }
            mDownloadFinishAdapter.setDeletedNum(size);
            String count = getString(R.string.selected_count, size);
            mDeleteCountTv.setText(count);
            mDeleteCountTv.setClickable(true);
            mDeleteCountTv.setTextColor(getResources().getColor(R.color.common_blue));
            mSelectAllTv.setText(getString(R.string.deselect_all));
            FSLogger.getInstance().logi(LT.ACTION, "个人中心->已缓存->编辑—>全选");
        }
        else
        {
            mDldingToggleButton.setChecked(false);
            isDldingIsSelected = false;
            for( DownloadTaskFolder folder : downloadTaskFolderList )
            {
                folder.setChecked(false);
            }
            mDownloadFinishAdapter.setDeletedNum(0);
            mDeleteCountTv.setText(getString(R.string.delete));
            mDeleteCountTv.setTextColor(getResources().getColor(R.color.edit_text));
            mDeleteCountTv.setClickable(false);
            mSelectAllTv.setText(getString(R.string.select_all));
            FSLogger.getInstance().logi(LT.ACTION, "个人中心->已缓存->编辑—取消全选");
        }

        mDownloadFinishAdapter.notifyDataSetChanged();
    }

    /**
     * description: 删除任务
     */
    private void executeDelete()
    {
        List<String> taskIds = new ArrayList<String>();
        DownloadTaskFolder fd = null;
        for( int i = 0; i < downloadTaskFolderList.size(); i++ )
        {
            fd = downloadTaskFolderList.get(i);
            if ( fd.isChecked() )
            {
                List<DownloadTask> list = fd.getDownloadTasks();
                for ( DownloadTask task : list )
                {
                    taskIds.add(task.getId());
                }
            }
        }

        if ( isDldingIsSelected )
        {
            for( DownloadTask task :  downloadingTaskList )
            {
                taskIds.add(task.getId());
            }
        }

        // Without a connected downloader nothing is deleted, though the caller still leaves edit
        // mode and shows the success toast.
        if ( mDownloader != null )
        {
            for( String taskId : taskIds )
            {
                mDownloader.deleteTask(taskId);
            }
        }

        if ( mSizeManager != null )
        {
            mSizeManager.ansynHandlerSdcardSize();
        }

        taskIds.clear();
    }

    /**
     * Builds a new dialog on each call; context must be an Activity, and the dialog is shown only
     * while that activity is not finishing.
     */
    private void showLoadingView(Context context,boolean cancelable,int resid)
    {
        mWaitingDialog = new Dialog(context, R.style.waiting);
        mWaitingDialog.setContentView(R.layout.dialog_waiting);
        TextView textView = (TextView)mWaitingDialog.findViewById(R.id.waiting_text);
        textView.setText(resid);
        mWaitingDialog.setCanceledOnTouchOutside(cancelable);
        mWaitingDialog.setCancelable(cancelable);
        if ( !mWaitingDialog.isShowing() && !((Activity)context).isFinishing() )
        {
            mWaitingDialog.show();
        }
    }

    private void cancelLoadingView()
    {
        // Exceptions from cancelling, such as a window already gone, are ignored.
        try
        {
            if ( mWaitingDialog != null && mWaitingDialog.isShowing())
            {
                mWaitingDialog.cancel();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * description:添加编辑按钮的点击事件监听
     *
     */
    public void setEditClickListener( OnEditButtonClickListener listener)
    {
        mOnEditButtonClickListener = listener;
    }


    /**
     * Flips the downloading group's selection and adds or subtracts its task count: a count of 2
     * with 3 downloading becomes 5, and toggling off returns it to 2.
     */
    private void handlerDldingToggleClick()
    {
        if (mDownloadFinishAdapter == null) {
            return;
        }

        final int downloadingCount = downloadingTaskList.size();

        isDldingIsSelected = !isDldingIsSelected;
        if ( isDldingIsSelected )
        {
            mDownloadFinishAdapter.setDeletedNum(mDownloadFinishAdapter.getDeletedNum() + downloadingCount);
        }
        else
        {
            mDownloadFinishAdapter.setDeletedNum(mDownloadFinishAdapter.getDeletedNum() - downloadingCount);
        }

        // Keeps the toggle's checked state in step when this runs from a header tap rather than
        // from the toggle itself.
        mDldingToggleButton.setChecked(isDldingIsSelected);
        setEditBtnAndDeleteIcon();
    }

    /**
     * Returns true when the caller should go back; in edit mode it leaves edit mode and returns
     * false. After onDestroyView the adapter is null, and it returns true.
     */
    public boolean handleBackOnClick()
    {
        if (mDownloadFinishAdapter == null)
            return true;

        if ( mDownloadFinishAdapter.isDeleteState() )
        {
            edit();
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    protected void onNetAvailable()
    {
        super.onNetAvailable();
        // Recommendations are refetched when the network returns and nothing is downloading.
        if (mAdapter != null && downloadingTaskList != null && downloadingTaskList.size() == 0)
            mAdapter.requestData(false);
    }

    /**
     * Tap counter and last tap time for the title view.
     */
    int clickTimes = 0;
    long clickTime = 0L;
    /**
     * A tap within 1000 ms of the previous one adds one to the count, and a slower tap only
     * records its time. Six quick taps: the second through fifth bring the count to 4, and the
     * sixth runs dumpMemoryAndDB and resets the count; dump failures are printed.
     */
    private void dumpMemoryAndDBInfo()
    {
        if ( clickTimes != 4 )
        {
            if ((System.currentTimeMillis() - clickTime < 1000)) //1000ms内的连续点击计数
            {
                clickTimes++;

            }
            else
            {
                clickTime = 1;
            }

            clickTime = System.currentTimeMillis();//记录本次点击的时间
        }
        else
        {
            if ( clickTimes >= 4 )
            {
                clickTimes = 0;
                try
                {
                    mDownloader.dumpMemoryAndDB(FSAphoneApp.mFSAphoneApp);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * description: 删除要放到子线程去做，这里弹出删除框吧需要展示进度更新UI。
     */
    private class ExecuteDeleteTask extends AsyncTask<Object, Object, Object>{

        /**
         * Runs on the main thread before the background work and shows a waiting dialog that
         * cannot be cancelled.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showLoadingView(getActivity(), false, R.string.deleting);

        }

        @Override
        protected Object doInBackground(Object... params) {
            //子线程中执行删除
            executeDelete();
            return null;
        }

        /**
         * Back on the main thread: the dialog is closed, edit mode is left only while the fragment
         * is still attached, and the toast needs a live activity.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            cancelLoadingView();
            if ( isAdded() )
            {
                updateDeleteState(false);
            }

            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadDownLoadingAd()
    {
    }

    /**
     * Returns true for the base class's immersion bar option.
     */
    @Override
    protected boolean setEnableImmersionBar()
    {
        return true;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont()
    {
        return true;
    }

    /**
     * Layout inflated for this fragment; initView looks up every view from it.
     */
    @Override
    protected int setLayoutResId()
    {
        return R.layout.fragment_download_finish;
    }
}
