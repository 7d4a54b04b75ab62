/*
 * Drives the personal center screen. It shows a header with login and VIP state, three horizontal
 * strips for offline downloads, play history and favorites, and links to settings, licenses,
 * subscriptions and feedback. Each onResume posts loadDataTask on mHandler. getData then reads
 * local history and favorites, and when a user is logged in it requests server history, which
 * mHistoryHandler merges before filling hisAdapter. Download data comes from a bound download
 * service whose observer forwards changes to mDownloadHandler; that handler updates the
 * downloading and downloaded lists and taskMap, then rebuilds the download strip. FSUser login and
 * logout callbacks redraw the header, and onActivityCreated must run initAdapter before any of
 * this touches the adapters.
 */
package com.obrilor.video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.config.FSProductAdConfig;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAppActivityEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSPushMessageEntity;
import com.obrilor.common.entity.FSSimpleEntity;
import com.obrilor.common.entity.FSUserCreditEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.FSUserVipInfoEntity;
import com.obrilor.common.entity.FsHistoryEntity;
import com.obrilor.common.entity.FsHistoryListEntity;
import com.obrilor.common.entity.RenewStateEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserException;
import com.obrilor.common.util.ChinaMobileLoginUtils;
import com.obrilor.common.util.FSScreen;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDbFavoriteEntity;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.db.entity.FSDbVMISFavoriteEntity;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadObserver;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFolder;
import com.obrilor.download.FSDownload;
import com.obrilor.download.FSDownloadService;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.FSPersonalDownloadActivity;
import com.obrilor.video.activity.FSPersonalHistoryActivity;
import com.obrilor.video.activity.FSPersonalSubscribeActivity;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.FavoriteActivity;
import com.obrilor.video.activity.FeedbackActivity;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.activity.SettingActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.CommonStillAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.download.FSDownloadActivity;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSAppStoreStrategy;
import com.obrilor.video.utils.FSConstant;
import com.obrilor.video.utils.HistoryClickUtils;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.widget.FSPersonalHScrollItem;
import com.obrilor.video.widget.dialog.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registered with FSUser in setListener and unregistered in onDestroyView, so login and logout
 * callbacks reach it only in between. The app store refresh callback is a no-op.
 */
public class PersonalFragmentV2 extends BaseFragment implements FSUser.Login
        , FSAppStoreStrategy.RefreshAppStore {
    public static final String TAG = "PersonalFragmentV2";

    private static final int UNKNOWID = 3;

    /**
     * Holds the answer from the renew confirmation dialog, which infoRenewService sends when the
     * dialog is dismissed. It is not reset between dialogs, so a dismissal without pressing either
     * button sends the last answer recorded, starting from failed.
     */
    private String state = "failed";

    @BindView(R.id.status_bar)
    View mStatusBar;

    @BindView(R.id.login_user_icon)
    FSCircularImageView mUserIcon;
    @BindView(R.id.login_image_from)
    ImageView mLoginFrom;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.iv_vip)
    ImageView mVipIcon;
    @BindView(R.id.user_info)
    TextView mUserInfo;
    @BindView(R.id.person_vip_hint)
    TextView mVipInfo;
    @BindView(R.id.vip_root)
    RelativeLayout mVipRoot;
    @BindView(R.id.person_download)
    FSPersonalHScrollItem mDownloadScrollView;
    @BindView(R.id.person_history)
    FSPersonalHScrollItem mHistoryScrollView;
    @BindView(R.id.person_favor)
    FSPersonalHScrollItem mFavorScrollView;
    @BindView(R.id.business_license)
    TextView mBusinessLicense;
    @BindView(R.id.other_license)
    TextView mOtherLicense;
    @BindView(R.id.root_login)
    View mLoginRoot;
    @BindView(R.id.iv_promotion_ad_view)
    ImageView ivPromitionADView;
    @BindView(R.id.diver_promotion_ad_view)
    View diverPromitionADView;
    @BindView(R.id.iv_gone)
    ImageView ivGone;
    @BindView(R.id.user_name_gone)
    TextView nameGone;
    // 列表
    private List<FSSimpleEntity> favorites;           // 收藏列表
    private List<FSSimpleEntity> histories;           // 播放记录列表
    private List<FSSimpleEntity> downEntities;        // 离线缓存列表
    // 适配器
    private CommonStillAdapter favAdapter;            // 收藏
    private CommonStillAdapter hisAdapter;            // 播放记录
    private CommonStillAdapter downAdapter;           // 离线缓存

    /**
     * TYPE_DLDING marks the single summary entry for in-progress downloads, and TYPE_DLDED marks a
     * folder of finished downloads. The download strip click handler dispatches on these values.
     */
    public static final String TYPE_DLDING = "dlding"; // 正在缓存
    public static final String TYPE_DLDED = "dlded"; // 完成缓存
    public static final String TYPE_HISTORY = "aphone"; // 播放记录


    /**
     * Set in onActivityCreated and set back to null at the end of onDestroyView, so code that runs
     * after that point sees null.
     */
    private Activity mContext;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. onDestroyView checks it
     * before unregistering the observer.
     */
    private com.obrilor.download.FSDownload mDownloader;
    private DownloadObserver.DObserver mObserver;
    private Handler mDownloadHandler;
    private ServiceConnection mConn;
    /**
     * Added to FSNetMonitor in setListener and removed in onDestroyView; its notify method does
     * nothing.
     */
    private FSNetObserver mNetOserver;

    /**
     * Debounce window in milliseconds, measured against lastClickTime, which several click
     * handlers share. A settings click at 5000 ms followed by a VIP click at 5800 ms gives 800,
     * which is not over 1000, so the second click is ignored.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private String locationProvider;
    private long lastClickTime = 0;

    /**
     * Tasks are split by state: a task goes into downloadedTaskList once it reports STATE_COMPLETE
     * and into downloadingTaskList otherwise. The downloading list drives the summary entry at the
     * head of the strip.
     */
    private List<DownloadTask> downloadingTaskList = new ArrayList<DownloadTask>();
    private List<DownloadTask> downloadedTaskList = new ArrayList<DownloadTask>();
    private List<DownloadTaskFolder> downloadTaskFolderList = new ArrayList<DownloadTaskFolder>();
    /**
     * Folders keyed by a string that DownloadUtils chooses. refreshDownloadData adds or removes
     * tasks here, and refreshDownloadScrollView copies the values out and sorts them separately.
     */
    private Map<String, DownloadTaskFolder> taskMap = new TreeMap<String, DownloadTaskFolder>();
    /**
     * Handler bound to the thread that constructs the fragment. onResume posts loadDataTask on it,
     * so getData runs after the current callback returns.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept across calls. getFSHttpParams overwrites uid, token and mtype each time and copies
     * every entry into a fresh FSHttpParams.
     */
    private HashMap<String, String> mParams = new HashMap<String, String>();

    /**
     * Static, so it is shared by all instances. Any message, whatever its what value, reads the
     * current user and asks FSUser to verify VIP status; infoRenewService sends one with a 2000 ms
     * delay after a successful renew query.
     */
    private static final Handler userHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FSUserInfoEntity info = FSUser.getInstance().getUserInfo();
            updateUserState(info);
            super.handleMessage(msg);
        }
    };

    /**
     * Posted on every onResume and removed in onPause, so a load that is still queued when the
     * fragment pauses is dropped.
     */
    private Runnable loadDataTask = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };
    /**
     * Callback for the remote history request. On success the server list is merged into
     * histories; on failure the strip shows only the local histories that getData built.
     */
    private FSHandler mHistoryHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp response) {
            addHistoryList(response);
        }

        @Override
        public void onFailed(EResp response) {
            hisAdapter.clearData();
            hisAdapter.addData(histories);
        }
    };

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_personal_v2;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // In BLACK_MODE the default header icon and the login background are replaced by gray
        // variants.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (FSConstant.BLACK_MODE) {
            ImageView userIcon = rootView.findViewById(R.id.login_user_icon);
            userIcon.setImageResource(com.fun.tv.image.R.drawable.icon_personal_login_gray);

            View rootLogin = rootView.findViewById(R.id.root_login);
            rootLogin.setBackgroundResource(R.drawable.bg_personal_center_gray);

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. initAdapter creates the three adapters that
        // refreshDownloadScrollView and getData fill, initDownload binds the download service, and
        // setListener wires clicks and registers for login and network callbacks.
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Reports a page view for the personal screen each time the host activity is created.
        FSReporter.getInstance().reportPage("", "personal", "theme");

        initAdapter();
        initDownload();
        setListener();
        // Starts the phone-number prefetch, passing the application context rather than the
        // activity.
        ChinaMobileLoginUtils.getInstance().preGetPhone(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the download strip from the current taskMap, then queues the history and
        // favorites load, and last checks for a pending renew confirmation.
        refreshDownloadScrollView();
        mHandler.post(loadDataTask);
        // 定时器执行耗时操作获取资料
        checkResynchro();
    }

    /**
     * 通道商续费确认查询
     */

    private void checkResynchro() {
        // The dialog needs both the stored flag and a non-empty sign code. infoRenewService clears
        // both, so the prompt returns only if something sets them again.
        boolean needResynchro = FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_NEED_RESYNCHRO);
        String singcode = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_NEED_RESYNCHRO_CODE);
        if (needResynchro && !TextUtils.isEmpty(singcode)) {
            // The buttons only record the answer in state; the network call happens in the dismiss
            // listener, so every way of closing the dialog ends in infoRenewService.
            CustomDialog mDialog = new CustomDialog(mContext, R.style.normal_dialog_style, new CustomDialog.IOperateCallBack() {
                @Override
                public void okay() {
                    state = "success";
                }

                @Override
                public void cancel() {
                    state = "failed";
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    infoRenewService(state);
                }
            });
            mDialog.setContent("请确认支付是否完成");
            mDialog.setOKText("我已支付");
            mDialog.setCancelText("未完成支付");
            mDialog.show();
        }
    }

    private void infoRenewService(String state) {
        String singcode = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_NEED_RESYNCHRO_CODE);
        FSUserInfoEntity info = FSUser.getInstance().getUserInfo();
        // Returns without clearing anything when no user is logged in or the sign code is empty,
        // so the flag stays set and the dialog shows again on the next resume.
        if (info == null || !FSUser.getInstance().isLogin() || TextUtils.isEmpty(singcode)) {
            return;
        }
        FSUserInfoEntity mUserInfo = FSUser.getInstance().getUserInfo();
        // The flag and code are cleared before the request is sent, so a failed or thrown request
        // does not prompt the user again.
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_NEED_RESYNCHRO, false);
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_NEED_RESYNCHRO_CODE, "");
        FSHttpParams mParams = FSHttpParams.newParams();
        mParams.put("user_id", mUserInfo.getUser_id());
        mParams.put("token", mUserInfo.getToken());
        mParams.put("state", state);
        // Request time in whole seconds: 1234567 ms becomes 1234.
        mParams.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        mParams.put("sign_code", singcode);
        try {
            FSDas.getInstance().get(FSDasReq.RENEW_CONFIRM, mParams, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    RenewStateEntity mEntity = (RenewStateEntity) resp.getEntity();
                    String str = mEntity.getRetcode();
                    // The server code is compared as a string. Any code other than 200, any
                    // request failure and any thrown FSDasException all show the same no-order
                    // toast.
                    if (TextUtils.equals(str, "200")) {
                        RenewStateEntity.StateEntity mStateEntity = mEntity.getData();
                        if (mStateEntity != null) {
                            String mState = mStateEntity.getStatus();
                            // Statuses not listed here show no toast but still schedule the VIP
                            // refresh below.
                            switch (mState) {
                                case "pending":
                                case "processing":
                                    ToastUtils.show(R.string.no_renew_pending);
                                    break;
                                case "success":
                                    ToastUtils.show(R.string.no_renew_success);
                                    break;
                                case "failed":
                                    ToastUtils.show(R.string.no_renew_fail);
                                    break;
                                case "to-pend":
                                    ToastUtils.show(R.string.no_renew_pend);
                                    break;

                            }
                        }
                        // The refresh runs two seconds later through the static userHandler, which
                        // does not read what and re-verifies VIP status for the current user.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        userHandler.sendMessageDelayed(msg, 2000);
                    } else {
                        ToastUtils.show(R.string.no_renew_order);
                    }
                }

                @Override
                public void onFailed(EResp resp) {
                    ToastUtils.show(R.string.no_renew_order);
                }
            });
        } catch (FSDasException e) {
            ToastUtils.show(R.string.no_renew_order);
            e.printStackTrace();
        }
    }

    /**
     * 刷新当前用户状态
     */
    private static void updateUserState(FSUserInfoEntity info) {
        // verifyVip is called with no callback, and a UserException is swallowed without telling
        // the user.
        try {
            FSUser.getInstance().verifyVip(info.getUser_id(), info.getToken(), null);
        } catch (UserException e) {
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Drops a load that is still queued from onResume so it does not run while the fragment is
        // paused.
        if (null != loadDataTask) {
            mHandler.removeCallbacks(loadDataTask);
        }
    }

    @Override
    public void onDestroyView() {
        FSLogcat.d(TAG, ">>>>>>>>>>onDestroyView>>>>>>");
        super.onDestroyView();
        // Undoes the registrations made in setListener and initDownload: activity result
        // forwarding, FSUser login callbacks, the download observer, the service binding and the
        // network observer.
        NavigationActivity.removeFragmentForActivityResult(this);
        FSUser.getInstance().unRegister(this);
        // Only the favorites adapter is cleared and released here; the download and history
        // adapters keep their data.
        favAdapter.clearData();
        favAdapter = null;
        mLoginRoot = null;
        if (null != mDownloader) {
            mDownloader.unRegisterObserver(mObserver);
        }

        mContext.unbindService(mConn);
        if (null != mNetOserver) {
            FSNetMonitor.getInstance().delObserver(mNetOserver);
            mNetOserver = null;
        }
        // Cleared last because the lines above still use it to unbind the service.
        mContext = null;
    }

    // 过滤本地的其他历史记录
    private List<FSDbHistoryEntity> filterPlayHistory(List<FSDbHistoryEntity> datas, String type, String type2) {
        // Keeps entries whose type equals either argument. A null list gives an empty result, and
        // both type arguments must be non-null because equals is called on them.
        List<FSDbHistoryEntity> temp = new ArrayList<FSDbHistoryEntity>();
        if (datas != null) {
            for (FSDbHistoryEntity e : datas) {
                if (type.equals(e.getType()) || type2.equals(e.getType())) {
                    temp.add(e);
                }
            }
        }
        return temp;
    }

    private void getData() {
        //数据库历史在线缓存
        List<FSDbHistoryEntity> onlines = new ArrayList<FSDbHistoryEntity>();
        // Local history comes from two tables, regular view history and VMIS history. The VMIS
        // rows are converted to FSDbHistoryEntity so both can be filtered together.
        List<FSDbHistoryEntity> datas = new ArrayList<FSDbHistoryEntity>();
        List<FSDbHistoryEntity> vmisDatas = new ArrayList<FSDbHistoryEntity>();
        List<FSDbVMISHistroyEntity> vmisHistory = new ArrayList<>();
        vmisHistory = FSLocal.getInstance().getVMISVideoHistories();
        onlines = FSLocal.getInstance().getViewHistories();
        if (onlines != null && onlines.size() > 0) {
            datas.addAll(onlines);
        }
        if (vmisHistory != null && vmisHistory.size() > 0) {
            List<FSDbHistoryEntity> vmisTemp = new ArrayList<>();
            vmisTemp = FSDbVMISHistroyEntity.toFSDbHistoryList(vmisHistory);
            datas.addAll(vmisTemp);
        }
        // Only media and aggregate entries pass the filter: a list of media, video, aggregate
        // keeps the first and third.
        vmisDatas = filterPlayHistory(datas, "media", "aggregate");
        // histories is replaced by a new list on every load and sorted by FSSimpleEntity's own
        // ordering; the remote merge later edits this same list.
        histories = FSDbHistoryEntity.toSimpleEntityList(FSAphoneApp.mFSAphoneApp, vmisDatas);
        Collections.sort(histories);
        //历史记录
        if (isLogined()) {
            // When a user is logged in, the history strip is filled only from the request
            // callback, with local entries as the fallback on failure. If the call throws here it
            // is only logged, and the strip keeps its previous content.
            try {
                FSDas.getInstance().get(FSDasReq.PU_USER_HISTORY, getFSHttpParams(), mHistoryHandler);
            } catch (FSDasException e) {
                FSLogcat.e(TAG, "ErrMsg==e==>" + e.getMessage());
            }
        } else {
            hisAdapter.clearData();
            hisAdapter.addData(histories);
        }

        //收藏
        favorites = FSDbFavoriteEntity.toSimpleEntityList(FSLocal.getInstance().getFavorites());
        // VMIS favorites are added after the regular favorites, and the combined list is sorted
        // and shown whether or not anyone is logged in.
        List<FSDbVMISFavoriteEntity> vmisFavorites = new ArrayList<>();
        vmisFavorites = FSLocal.getInstance().getVMISFavorites();
        List<FSSimpleEntity> vmisFavTemp = new ArrayList<>();
        vmisFavTemp = FSDbVMISFavoriteEntity.toSimpleEntityList(vmisFavorites);
        favorites.addAll(vmisFavTemp);

        Collections.sort(favorites);
        favAdapter.clearData();
        favAdapter.addData(favorites);
        // The promotion slot is checked again on every load.
        initPromitionADView();
    }

    /**
     * 推广位广告图片
     */
    private void initPromitionADView() {
        // Looks up the promotion entity by its fixed config key. This method only makes the image
        // and divider visible and never hides them, so once shown they stay shown.
        FSAppActivityEntity entity = FSProductAdConfig.getInstance().getEntity("aphone_lenovo-profile");
        if (entity != null) {
            ivPromitionADView.setVisibility(View.VISIBLE);
            FSImageLoader.displayInvisibleHolder(entity.getPicture(), ivPromitionADView);
            diverPromitionADView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取播放缓存历史信息接口参数
     */
    private FSHttpParams getFSHttpParams() {
        FSUser.getInstance().isLogin();
        // Parameters for the remote history request, built from the current user's id and token.
        // getUserInfo must return non-null here; getData calls this only in its logged-in branch.
        com.obrilor.newhttp.FSHttpParams params = com.obrilor.newhttp.FSHttpParams.newParams();
        mParams.put("uid", FSUser.getInstance().getUserInfo().getUser_id());
        mParams.put("token", FSUser.getInstance().getUserInfo().getToken());
        // mtype is sent as an empty string.
        mParams.put("mtype", "");
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            String value = entry.getValue();
            params.put(entry.getKey(), value);
        }
        return params;
    }

    private void addHistoryList(FSHandler.SResp response) {
        FsHistoryListEntity mEntity = (FsHistoryListEntity) response.getEntity();
        // A missing entity or data list leaves the history strip unchanged.
        if (mEntity == null) return;
        if (mEntity.getData() != null) {
            List<FsHistoryEntity> mList = mEntity.getData();
            // Removes video entries in place. After each removal, i-- re-checks the element that
            // shifted into position i: for video, video, media, the loop removes index 0 twice and
            // keeps media.
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.equals("video", mList.get(i).getMtype())) {
                    mList.remove(i);
                    i--;
                }
            }
            // Merges into histories, then clears, re-sorts and refills the adapter so the merged
            // entries take their sorted places.
            addRemoteToLocalHistroyList(mList, histories);
            hisAdapter.clearData();
            Collections.sort(histories);
            hisAdapter.addData(histories);
        }
    }

    /**
     * 本地播放历史和远程播放历史合并
     *
     * @param remote 远程播放历史
     * @param local  本地播放历史
     */
    public void addRemoteToLocalHistroyList(List<FsHistoryEntity> remote, List<FSSimpleEntity> local) {
        // Removes video entries again, so this method filters even when it is given an unfiltered
        // list.
        for (int i = 0; i < remote.size(); i++) {
            if (TextUtils.equals("video", remote.get(i).getMtype())) {
                remote.remove(i);
                i--;
            }
        }
        // Reset to -1 for each matching entry before the search by id.
        int index = 0;
        List<FSDbHistoryEntity> localDb = new ArrayList<FSDbHistoryEntity>();
        for (int i = 0; i < remote.size(); i++) {
            FsHistoryEntity his = remote.get(i);
            // Each remaining server entry becomes a database history entity, so it goes through
            // the same simple-entity conversion as local history.
            FSDbHistoryEntity entity = new FSDbHistoryEntity();
            entity.setType(his.getMtype());
            entity.setChannel(his.getChannel());
            entity.setEpisodeID(his.getEpisode_id());
            entity.setEpisodeName(his.getEpisode_name());
            entity.setEpisodeNum(his.getEpisode_num());
            entity.setMediaID(his.getMid());
            entity.setMediaName(his.getName());
            // Duration arrives in seconds and is stored in milliseconds: 90 becomes 90000.
            entity.setMediaTime(his.getDuration() * 1000);
            // Watch time from the aphone client is used as is. From other clients it is treated as
            // seconds and multiplied, so 30 becomes 30000.
            if (TextUtils.equals(his.getCl(), "aphone")) {
                entity.setPlayPos(his.getWatch_time());
            } else {
                entity.setPlayPos(his.getWatch_time() * 1000);
            }
            entity.setPlayTM(his.getTime());
            entity.setPoster(his.getPoster());
            entity.setStill(his.getStill());
            entity.setUpdateTime(his.getTime());

            FSSimpleEntity liteEntity = FSDbHistoryEntity.toSimpleEntity(FSAphoneApp.mFSAphoneApp, entity);
            // contains uses FSSimpleEntity equality, and the loop below then finds the local
            // position by id. If no id matches, the server entry is skipped and never added.
            if (local.contains(liteEntity)) { //本地列表也有，则合并处理
                index = -1;
                for (int j = 0; j < local.size(); j++) {
                    FSSimpleEntity lite = local.get(j);
                    if (TextUtils.equals(liteEntity.getId(), lite.getId())) {
                        index = j;
                        break;
                    }
                }
                if (index == -1) continue;
                // A server entry updated before the local play time is discarded and the local
                // entry kept. With update time 100 and local play time 200, the server copy is
                // removed, and i-- keeps the loop on the element that took its place.
                if (entity.getUpdateTime() < local.get(index).getPlayTM()) {
                    remote.remove(i);
                    i--;
                    continue;
                }
                //播放时间、播放位置取较大值
                if (entity.getPlayTM() < local.get(index).getPlayTM()) {
                    // Otherwise the later of the two play times is kept.
                    entity.setPlayTM(local.get(index).getPlayTM());
                }
                // The larger play position wins: server 50000 against local 80000 gives 80000.
                if (entity.getPlayPos() >= local.get(index).getPlayPos()) {
                    entity.setPlayPos(entity.getPlayPos());
                } else {
                    entity.setPlayPos(local.get(index).getPlayPos());
                }
                // The VIP flag, record id and fee flag come from the local entry. The local entry
                // is then removed so that the merged one replaces it.
                entity.setVip(local.get(index).isVip() ? 1 : 0);
                entity.setRecordID(local.get(index).getRecordId());
                entity.setIsFee(local.get(index).getIsFee());
                local.remove(index);
            }
            localDb.add(entity);
        }
        // Merged entries and server-only entries are appended to local, and local entries with no
        // server match stay as they were. The caller re-sorts afterwards.
        local.addAll(FSDbHistoryEntity.toSimpleEntityList(getContext(), localDb));
    }

    @SuppressLint("HandlerLeak")
    private void initDownload() {
        // Created during onActivityCreated, so its messages run on that thread. Each message
        // carries the command in what and the changed tasks in obj, and a null or empty task list
        // is ignored.
        mDownloadHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                List<DownloadTask> tasks = (List<DownloadTask>) msg.obj;
                if (null == tasks || tasks.size() == 0) return;
                // Other commands are ignored. Each handled command updates the two state lists,
                // then taskMap, and then rebuilds the strip.
                switch (msg.what) {
                    case DownloadConstants.NOTIFY_CMD_ADD:
                        addDownloadList(tasks);// 加入正在缓存中
                        refreshDownloadData(msg.what, tasks);
                        break;
                    case DownloadConstants.NOTIFY_CMD_DELETE:
                        deleteDownloadTask(tasks);// 删除正在或完成缓存中的缓存
                        refreshDownloadData(msg.what, tasks);
                        break;
                    case DownloadConstants.NOTIFY_CMD_COMPLETE:
                        completeDownloadTask(tasks);// 正在缓存中----完成中
                        refreshDownloadData(msg.what, tasks);
                        break;
                }
            }
        };
        // Whatever thread the service reports on, the observer only packs the command and tasks
        // into a message for mDownloadHandler.
        mObserver = new DownloadObserver.DObserver() {
            @Override
            public void onChange(int which, List<DownloadTask> tasks) {
                FSLogcat.d(TAG, "mObserver onChange" + tasks.size() + " cmd" + which);
                Message msg = Message.obtain();
                msg.what = which;
                msg.obj = tasks;
                mDownloadHandler.sendMessage(msg);
            }
        };

        // On connect, the binder itself is used as the FSDownload object and the observer is
        // registered; on disconnect, the observer is removed and the reference is dropped.
        mConn = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                FSLogcat.d(TAG, "onServiceDisconnected");
                if (null != mDownloader) {
                    mDownloader.unRegisterObserver(mObserver);
                    mDownloader = null;
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                FSLogcat.d(TAG, "onServiceConnected");
                mDownloader = (FSDownload) service;
                mDownloader.registerObserver(mObserver);
            }
        };

        // BIND_AUTO_CREATE starts the service if needed. Any exception during binding is
        // swallowed, which leaves mDownloader null.
        try {
            Intent intent = new Intent(mContext, FSDownloadService.class);
            mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }

    }

    /**
     * STATE_COMPLETE means finished. Each task goes into exactly one of the two lists, and contains()
     * prevents duplicates.
     */
    private void addDownloadList(List<DownloadTask> tasks) {
        // Adding never removes a task from the other list; completeDownloadTask is what moves a
        // finished task out of the downloading list.
        for (DownloadTask task : tasks) {
            // 状态 STATE_COMPLETE: 已完成缓存
            if (DownloadConstants.STATE_COMPLETE == task.getState()) {
                if (!downloadedTaskList.contains(task)) {
                    downloadedTaskList.add(task);
                }
            } else {
                if (!downloadingTaskList.contains(task)) {
                    downloadingTaskList.add(task);
                }
            }
        }
    }

    // 删除正在或完成缓存中的缓存
    private void deleteDownloadTask(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            // A task may be in either list, so removal is tried on both; removing an absent task
            // does nothing.
            downloadedTaskList.remove(task);
            downloadingTaskList.remove(task);
        }
    }

    // 正在缓存中----完成中
    private void completeDownloadTask(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            // Tasks reported without STATE_COMPLETE are ignored and stay where they were.
            if (DownloadConstants.STATE_COMPLETE == task.getState()) {
                if (!downloadedTaskList.contains(task)) {
                    downloadedTaskList.add(task);
                }
                downloadingTaskList.remove(task);
            }
        }
    }

    private List<FSSimpleEntity> downloadToSimpleEntityList(List<DownloadTaskFolder> datas) {
        // The result starts with at most one summary entry for all in-progress downloads, followed
        // by one entry per folder in the given order.
        List<FSSimpleEntity> simpleList = new ArrayList<FSSimpleEntity>();
        if (null != downloadingTaskList && downloadingTaskList.size() > 0) {
            FSSimpleEntity entity = new FSSimpleEntity();
            entity.setType(TYPE_DLDING);
            String name = "";
            // One active download is shown by its display name as a non-folder entry. Two or more
            // are shown as a count and marked as a folder: 3 tasks give downloading_num4 formatted
            // with 3. The name stays empty when the application object is null.
            if (downloadingTaskList.size() == 1) {
                if (null != FSAphoneApp.mFSAphoneApp) {
                    entity.setName(FSAphoneApp.mFSAphoneApp.getString(R.string.downloading_num3, downloadingTaskList.get(0).getDisPalyName()));
                }
                entity.setIsFolder(false);

            } else {
                if (null != FSAphoneApp.mFSAphoneApp) {
                    name = FSAphoneApp.mFSAphoneApp.getString(R.string.downloading_num4, downloadingTaskList.size());
                }
                entity.setName(name);
                entity.setIsFolder(true);
            }
            // The summary has no id or still; the click handler uses only its type, to open the
            // download screen.
            entity.setId("");
            entity.setStill("");
            simpleList.add(entity);
        }

        for (DownloadTaskFolder data : datas) {
            FSSimpleEntity entity = new FSSimpleEntity();
            String watchHistory = "";
            // The first task supplies the still and the attachment, so each folder must hold at
            // least one task.
            DownloadTask downloadTask = data.getDownloadTasks().get(0);
            Object attachObject = downloadTask.getAttachObject();
            // A single-task folder becomes a TYPE_DLDED folder when it is a P2P folder task, a
            // media entry for any other P2P task, and a video entry otherwise. The click handler
            // sends media and video to different players.
            if (data.getDownloadTasks().size() == 1) {
                // 单集
                if (attachObject instanceof P2pDownloadTask.P2pAttachObject) {// p2p
                    if (DownloadUtils.isP2PTaskFolder(downloadTask)) {// P2PFolder-----for child task
                        entity.setType(TYPE_DLDED);
                        entity.setIsFolder(true);
                    } else {
                        entity.setType("media");
                        entity.setIsFolder(false);
                    }
                } else {
                    entity.setType("video");
                    entity.setIsFolder(false);
                }
                watchHistory = DownloadUtils.getDownloadWatchHistoryString(FSAphoneApp.mFSAphoneApp, downloadTask);
            } else {
                // 集数
                entity.setType(TYPE_DLDED);
                // Two or more tasks always form a folder entry, which shows the folder's own watch
                // history text.
                entity.setIsFolder(true);
                watchHistory = data.getWatchHistory(FSAphoneApp.mFSAphoneApp);
            }
            entity.setId(data.getMediaId());
            entity.setName(data.getMediaName());
            entity.setStill(DownloadUtils.getStillUrl(downloadTask));
            entity.setInfo(watchHistory);
            simpleList.add(entity);
        }
        return simpleList;
    }

    /**
     * NOTIFY_CMD_ADD and NOTIFY_CMD_COMPLETE both add the tasks to taskMap. Only NOTIFY_CMD_DELETE
     * removes them.
     */
    private void refreshDownloadData(int cmd, List<DownloadTask> tasks) {
        // Add and complete both go through addDownloadTaskFolder, and the strip is rebuilt after
        // every command.
        if (DownloadConstants.NOTIFY_CMD_ADD == cmd) {
            DownloadUtils.addDownloadTaskFolder(taskMap, tasks);
        }
        if (DownloadConstants.NOTIFY_CMD_DELETE == cmd) {
            DownloadUtils.removeDownloadTaskFolder(taskMap, tasks);
        }
        if (DownloadConstants.NOTIFY_CMD_COMPLETE == cmd) {
            DownloadUtils.addDownloadTaskFolder(taskMap, tasks);
        }
        refreshDownloadScrollView();
    }

    private void refreshDownloadScrollView() {
        // Does nothing until initAdapter has created the adapter.
        if (null == downAdapter) return;
        downloadTaskFolderList.clear();
        // The list is rebuilt from scratch on each call, so it mirrors taskMap.
        downloadTaskFolderList.addAll(taskMap.values());
        try {
            // Asks the JDK to use legacy merge sort in Collections.sort. Setting a system property
            // can throw SecurityException, which is swallowed.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        } catch (Exception e) {
        }
        // Folders are ordered by DownloadTaskFolder's own comparison, not by map key.
        Collections.sort(downloadTaskFolderList);
        downEntities = downloadToSimpleEntityList(downloadTaskFolderList);
        // downEntities and the adapter are replaced together, so click positions index the same
        // list the strip shows.
        downAdapter.clearData();
        downAdapter.addData(downEntities);
    }

    private void setListener() {
        // Registers this fragment with NavigationActivity for activity results; onDestroyView
        // removes it.
        NavigationActivity.addFragmentForActivityResult(PersonalFragmentV2.this);
        // Each strip's more button opens the full download, history or favorites screen.
        mDownloadScrollView.setOnMoreItemClickListener(new FSPersonalHScrollItem.OnMoreItemClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转下载页
                FSPersonalDownloadActivity.start(mContext);
            }
        });
        mHistoryScrollView.setOnMoreItemClickListener(new FSPersonalHScrollItem.OnMoreItemClickListener() {
            @Override
            public void onClick(View view) {
                // 历史记录
                FSPersonalHistoryActivity.start(mContext);
            }
        });
        mFavorScrollView.setOnMoreItemClickListener(new FSPersonalHScrollItem.OnMoreItemClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转收藏界面
                FavoriteActivity.start(mContext);
            }
        });

        mDownloadScrollView.setOnItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                FSLogcat.d(TAG, "mDownloadScrollView position:" + position);
                // Positions index downEntities, the list handed to downAdapter. A null or empty
                // list, or a null entry, is ignored.
                if (null == downEntities || downEntities.size() == 0) return;
                if (null == downEntities.get(position)) return;

                FSSimpleEntity entity = downEntities.get(position);
                String type = entity.getType();
                if (TextUtils.isEmpty(type)) return;

                // The summary entry opens the download manager, and a folder opens its episode
                // list by media id and name. Anything else plays the downloaded item directly.
                if (TYPE_DLDING.equals(type)) {// 去离线缓存界面
                    FSDownloadActivity.start(mContext);
                } else if (TYPE_DLDED.equals(type)) {// 去剧集缓存列表
                    FSDownloadActivity.startMedia(mContext, entity.getId(), entity.getName());
                } else {//直接跳转到播放页
                    FSEnterMediaEntity bean = new FSEnterMediaEntity(entity.getId(), null,null,0 ,null,
                            null, null, FSEnterMediaEntity.VIP_TYPE.UNKNOW, "A6");
                    // Marks the entry as a local download for the player.
                    bean.setDownload(true);
                    if ("media".equals(type)) {
                        List<FSDbDownloadEntity> dbDownloadEntities = FSLocal.getInstance().getMediaDownloads(entity.getId());
                        // Episode details and the saved position are filled only when exactly one
                        // download record exists for the media. An empty position string counts as
                        // zero, so "4500" starts at 4500 and "" starts at 0.
                        if (dbDownloadEntities != null && dbDownloadEntities.size() == 1) {
                            FSDbDownloadEntity downloadEntity = dbDownloadEntities.get(0);
                            bean.seteId(downloadEntity.getEpisodeID());
                            bean.seteName(downloadEntity.getEpisodeName());
                            bean.setName(downloadEntity.getMediaName());
                            bean.seteNum(downloadEntity.getEpisodeNum());
                            bean.setProgress(100);
                            bean.setPlayPos(Integer.parseInt(TextUtils.isEmpty(downloadEntity.getPlayPos()) ? "0" : downloadEntity.getPlayPos()));
                        }
                        MediaPlayActivity.start(mContext, bean);
                    }else if("video".equals(type)) {
                        // Video entries open the VMIS player with a minimal info object built from
                        // the strip entry and marked as downloaded.
                        VMISVideoInfo mVideoInfo = new VMISVideoInfo();
                        mVideoInfo.setTitle(entity.getName());
                        mVideoInfo.setVideo_id(entity.getId());
                        mVideoInfo.setSource("poseidon");
                        mVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                        mVideoInfo.setDownload(true);
                        VideoPlayActivityV2.start(getActivity(), mVideoInfo, "personal");
                    }
                }
            }
        });

        mHistoryScrollView.setOnItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                FSLogcat.d(TAG, "mHistoryScrollView position:" + position);
                // The entry's attached object goes to HistoryClickUtils, which decides how to play
                // it.
                if (null == histories || histories.size() == 0) return;
                if (null == histories.get(position)) return;
                // 跳转播放页
                FSSimpleEntity entity = histories.get(position);
                Object obj = entity.getObj();
                HistoryClickUtils.clickToPlay(getContext(), obj);
            }
        });

        mFavorScrollView.setOnItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Favorites hold two kinds of object: regular favorites, which are dispatched by
                // type, and VMIS favorites, which go straight to the VMIS player.
                if (null == favorites || favorites.size() == 0) return;
                if (null == favorites.get(position)) return;
                FSLogcat.d(TAG, "mFavorScrollView position:" + position);
                FSSimpleEntity entity = favorites.get(position);
                Object obj = entity.getObj();
                // 跳转播放页
                if (obj instanceof FSDbFavoriteEntity) {
                    FSDbFavoriteEntity favor = (FSDbFavoriteEntity) obj;
                    FSEnterMediaEntity bean = new FSEnterMediaEntity(favor.getMediaID(), null, null, 0,
                            null, null, null, FSEnterMediaEntity.VIP_TYPE.UNKNOW, "A6");
                    if (TextUtils.equals(FSDbType.MediaType.MEDIA.getName(), favor.getType())) {//老路径
                        // Fee takes precedence over VIP. isFee 1 gives FEE whatever isVip is;
                        // isFee 0 with isVip 1 gives VIP; and both 0 give NONVIP.
                        FSEnterMediaEntity.VIP_TYPE vip_Type = favor.getIsFee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE
                                : favor.getIsVip() == 1 ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP;
                        bean.setVipType(vip_Type);
                        MediaPlayActivity.start(mContext, bean);
                    }else if(TextUtils.equals(FSDbType.MediaType.AGGREGATE.getName(), favor.getType())){
                        // Aggregate favorites open the aggregate detail page with source 3.
                        bean.setSource("3");
                        AggregateMediaInfoActivity.start(mContext,
                                bean, "A4");
                    } else {//视联网路径
                        // Any other type plays as a VMIS video built from the favorite's name and
                        // id.
                        VMISVideoInfo mVideoInfo = new VMISVideoInfo();
                        mVideoInfo.setTitle(favor.getMediaName());
                        mVideoInfo.setVideo_id(favor.getMediaID());
                        mVideoInfo.setSource("poseidon");
                        mVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                        VideoPlayActivityV2.start(getActivity(), mVideoInfo, "personal");
                    }
                    // Every regular favorite click is logged with its name and id, whichever
                    // screen it opened.
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, favor.getMediaName()
                            + "|" + favor.getMediaID());


                } else if (obj instanceof FSDbVMISFavoriteEntity) {
                    FSDbVMISFavoriteEntity favor = (FSDbVMISFavoriteEntity) obj;
                    VMISVideoInfo mVideoInfo = new VMISVideoInfo();
                    mVideoInfo.setMis_vid(favor.getMis_vid());
                    mVideoInfo.setVideo_id(favor.getVideo_id());
                    mVideoInfo.setTitle(favor.getTitle());
                    mVideoInfo.setTemplate(favor.getTemplate());
                    mVideoInfo.setIcon(favor.getIcon());
                    mVideoInfo.setStp(favor.getStp());
                    mVideoInfo.setDuration(favor.getDuration());
                    mVideoInfo.setPlaynum(favor.getPlaynum());
                    mVideoInfo.setCp_id(favor.getCp_id());
                    // This branch passes the application object as the context, unlike the others.
                    VideoPlayActivityV2.start(FSAphoneApp.mFSAphoneApp, mVideoInfo);
                }
            }
        });
        // From here on, login and logout callbacks can arrive.
        FSUser.getInstance().register(this);
        mNetOserver = new FSNetObserver() {

            @Override
            public void notify(FSNetObserver.NetAction action) {
            }
        };
        FSNetMonitor.getInstance().addObserver(mNetOserver);
    }

    @Override
    public void login(FSUserInfoEntity userInfo, FSUserVipInfoEntity vipInfo) {
        // Ignores the call while the fragment is being removed or when no user info is given.
        if (isRemoving() || userInfo == null) return;

        // The avatar changes only when a real icon URL exists; an empty one keeps the previous
        // image.
        if (!TextUtils.isEmpty(userInfo.getRealIcon())) {
            FSImageLoader.displayLogin(userInfo.getRealIcon(), mUserIcon,null);
        }
        if (!TextUtils.isEmpty(userInfo.getLoginFrom())) {
            // Each listed source sets its badge image and then hides the badge. An unlisted source
            // leaves the badge as it was.
            switch (userInfo.getLoginFrom()) {
                case "tencent":
                    mLoginFrom.setImageResource(R.drawable.login_by_qq);
                    mLoginFrom.setVisibility(View.GONE);
                    break;
                case "sina":
                    mLoginFrom.setImageResource(R.drawable.login_by_weibo);
                    mLoginFrom.setVisibility(View.GONE);
                    break;
                case "weixin":
                    mLoginFrom.setImageResource(R.drawable.login_by_weixin);
                    mLoginFrom.setVisibility(View.GONE);
                    break;
                case "xiaomi":
                    mLoginFrom.setImageResource(R.drawable.login_by_xiaomi);
                    mLoginFrom.setVisibility(View.GONE);
                    break;
                case "phone":
                    mLoginFrom.setImageResource(R.drawable.login_by_phone);
                    mLoginFrom.setVisibility(View.GONE);
                    break;
            }
        }
        mUserName.setText(userInfo.getNickName());
        // Hides the placeholder icon and name that the logged-out header uses.
        ivGone.setVisibility(View.GONE);
        nameGone.setVisibility(View.GONE);

        // The VIP row is redrawn from vipInfo, and the credit request updates the info text when
        // it returns.
        showVipInfo(vipInfo);
        getCredit();
    }

    private void getCredit() {
        try {
            FSUserInfoEntity infoEntity = FSUser.getInstance().getUserInfo();
            // No request is made when there is no stored user info.
            if(infoEntity == null) return;
            FSHttpParams params = FSHttpParams.newParams()
                    .put("user_id", infoEntity.getUser_id())
                    .put("token", infoEntity.getToken());
            FSDas.getInstance().get(FSDasReq.PUSER_MY_CREDIT, params, new FSHandler() {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    // Skips the update once the fragment is detached, because getResources needs
                    // an attached fragment.
                    if (!isAdded()) return;
                    FSUserCreditEntity entity = (FSUserCreditEntity) resp.getEntity();
                    String credit = entity.getValid();
                    mUserInfo.setVisibility(View.GONE);
                    // my_credit is formatted with the valid credit string. The text is set while
                    // the view stays hidden.
                    mUserInfo.setText(String.format(getResources().getString(com.obrilor.live.R.string.my_credit), credit));
                }

                @Override
                public void onFailed(FSHandler.EResp resp) {
                    mUserInfo.setVisibility(View.GONE);
                    FSLogcat.e(TAG, "error code:" + resp.getErrCode() + "-->ErrMsg:" + resp.getErrMsg());
                }
            });
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "get credit:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        // Resets the header to the logged-out look: default icon, login label, visible
        // placeholders, hidden info and badge, and the open-VIP hint.
        if (isRemoving()) return;
        mUserIcon.setImageResource(R.drawable.user_image_gary);
        mUserName.setText("登录");
        mUserName.setVisibility(View.VISIBLE);
        ivGone.setVisibility(View.VISIBLE);
        nameGone.setVisibility(View.VISIBLE);
        mUserInfo.setVisibility(View.GONE);
        mUserInfo.setText(R.string.common_login_hint);
        mLoginFrom.setVisibility(View.GONE);

        showVipInfo(null);
    }

    private void showVipInfo(FSUserVipInfoEntity vipInfo) {
        // With no VIP info, or when FSUser reports no VIP, the icon is hidden and the open-VIP
        // hint is shown.
        if (vipInfo == null || !FSUser.getInstance().isVip()) {
            mVipIcon.setVisibility(View.GONE);
            mVipInfo.setText(R.string.open_vip_hint);
            return;
        }
        mVipIcon.setVisibility(View.VISIBLE);
        // Glide loads the VIP icon as a bitmap into the image view, with the request tied to this
        // fragment's lifecycle.
        Glide.with(this).asBitmap().load(vipInfo.getData().getVip().getIcon()).into(mVipIcon);
        String vipEndTime = getResources().getString(R.string.funshon_vip_endtime);
        try {
            // The end time is parsed and formatted with the same pattern, which includes a
            // trailing space. Any parse or format error is printed, and the text keeps its earlier
            // value.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
            Date date = df.parse(vipInfo.getData().getVip().getEndtm());
            mVipInfo.setText(String.format(vipEndTime, df.format(date)));
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    private boolean isLogined() {
        return FSUser.getInstance().isLogin();
    }

    /**
     * Each adapter gets its own type argument. onDestroyView releases only
     * favAdapter.
     */
    private void initAdapter() {
        // Each strip starts with an empty list and a 6 dp divider converted to pixels for this
        // screen.
        downAdapter = new CommonStillAdapter(mContext, new ArrayList<FSSimpleEntity>(), CommonStillAdapter.TYPE_DOWNLOAD);
        mDownloadScrollView.setAdapter(downAdapter);
        mDownloadScrollView.setDividerWidth(FSScreen.dip2px(mContext, 6));

        hisAdapter = new CommonStillAdapter(mContext, new ArrayList<FSSimpleEntity>(), CommonStillAdapter.TYPE_HISTORY);
        mHistoryScrollView.setAdapter(hisAdapter);
        mHistoryScrollView.setDividerWidth(FSScreen.dip2px(mContext, 6));

        favAdapter = new CommonStillAdapter(mContext, new ArrayList<FSSimpleEntity>(), CommonStillAdapter.TYPE_FAVORITE);
        mFavorScrollView.setAdapter(favAdapter);
        mFavorScrollView.setDividerWidth(FSScreen.dip2px(mContext, 6));
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    public void onShow() {}

    @Override
    public void refreshAppStore(boolean isStoreUserLogin) {}

    @Override
    protected void initView() {
        // When the area login switch is off, the whole login header and the VIP row are hidden.
        if (!FSAreaConfig.ismAreaLoginSwitch()){
            mUserName.setVisibility(View.GONE);
            ivGone.setVisibility(View.GONE);
            nameGone.setVisibility(View.GONE);
            mUserInfo.setVisibility(View.GONE);
            mVipRoot.setVisibility(View.GONE);
        }
        // setFlags replaces every existing paint flag, anti-aliasing included, so setAntiAlias
        // turns it back on after the underline is set.
        mBusinessLicense.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBusinessLicense.getPaint().setAntiAlias(true);
        mOtherLicense.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mOtherLicense.getPaint().setAntiAlias(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with result code 1 is handled, and the pay page opens only if the
        // user is logged in by then.
        if (requestCode == 101 && resultCode == 1) {
            if (FSUser.getInstance().isLogin())
                FSUserH5Activity.start(mContext, FSUserH5Activity.Model.PAY, null);
        }
    }



    private ArrayList<FSPushMessageEntity> filtPushList(ArrayList<FSPushMessageEntity> pushlist) {
        // Null in gives null out. Otherwise the result is a new list, in the original order,
        // without the messages whose type id is 3.
        if (null == pushlist) return null;
        ArrayList<FSPushMessageEntity> templist = new ArrayList<FSPushMessageEntity>();
        for (int i = 0; i < pushlist.size(); i++) {
            // 过滤类型为 3 的消息
            if (pushlist.get(i).getType_id() == 3) {
                continue;
            }
            templist.add(pushlist.get(i));
        }
        return templist;
    }

    @OnClick({R.id.login_user_icon, R.id.user_name, R.id.user_info, R.id.user_name_gone})
    public void onMUserLayoutClicked() {
        // Both branches use the shared debounce. A logged-out click still updates lastClickTime
        // even when the area switch blocks the login screen.
        if (!isLogined()) {
            // With lastClickTime at 10000, a click at 10500 gives 500, which is not over 1000, so
            // it is ignored; a click at 11001 goes through.
            if (Calendar.getInstance().getTimeInMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = Calendar.getInstance().getTimeInMillis();
                if (FSAreaConfig.ismAreaLoginSwitch())
                    LoginActivity.startNoResult(mContext);
            }
        } else {
            if (Calendar.getInstance().getTimeInMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = Calendar.getInstance().getTimeInMillis();
                SettingActivity.start(mContext);
            }
        }
    }

    @OnClick({R.id.setting})
    public void onMSettingClicked() {
        // 跳转设置
        if (Calendar.getInstance().getTimeInMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = Calendar.getInstance().getTimeInMillis();
            SettingActivity.start(mContext);
        }
    }

    @OnClick({R.id.vip_root})
    public void onMVipRootClicked() {
        // The event is reported before the debounce check, so clicks the debounce drops are still
        // counted.
        FSReporter.getInstance().reportEvent("my_vip", "vip_mine", "", "", "");
        HashMap<String, String> refs = new HashMap<String, String>();
        // Tags the pay page request with pay_ref vip.
        refs.put("pay_ref", "vip");
        // 开通vip页面跳转
        if (Calendar.getInstance().getTimeInMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = Calendar.getInstance().getTimeInMillis();
            FSUserH5Activity.start(mContext, FSUserH5Activity.Model.PAY, refs);
        }
    }

    /**
     * Both license links open an in-app web page in their own mode, behind the shared debounce.
     */
    @OnClick({R.id.business_license})
    public void onBusinessLicenseCilcked() {
        //		 经营性许可证
        if (Calendar.getInstance().getTimeInMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = Calendar.getInstance().getTimeInMillis();
            FSUserH5Activity.start(getActivity(), FSUserH5Activity.Model.BUSINESSLICENSE, null);
        }
    }

    @OnClick({R.id.other_license})
    public void onOtherLicenseCilcked() {
        //		 其他许可证
        if (Calendar.getInstance().getTimeInMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = Calendar.getInstance().getTimeInMillis();
            FSUserH5Activity.start(getActivity(), FSUserH5Activity.Model.OTHERLICENSE, null);
        }
    }

    @OnClick({R.id.person_download})
    public void onMDownloadScrollViewClicked() {
        if (Calendar.getInstance().getTimeInMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = Calendar.getInstance().getTimeInMillis();
            FSPersonalDownloadActivity.start(mContext);
        }
    }

    /**
     * History, favorites, subscribe and feedback open their screens without checking
     * lastClickTime.
     */
    @OnClick({R.id.person_history})
    public void onMHistoryScrollViewClicked() {
        FSPersonalHistoryActivity.start(mContext);
    }

    @OnClick({R.id.person_favor})
    public void onMFavorScrollViewClicked() {
        FavoriteActivity.start(mContext);
    }

    @OnClick({R.id.subscribe_root})
    public void onMSubscribeRootClicked() {
        FSPersonalSubscribeActivity.start(mContext);
    }

    @OnClick({R.id.feedback_root})
    public void onMFeedbackRootClicked() {
        FeedbackActivity.start(mContext);

    }

    @OnClick(R.id.iv_promotion_ad_view)
    void onPromitionADClick() {
        // The promotion entity is looked up again at click time. If it is gone nothing opens, but
        // the click is still reported inside the debounce window.
        if (Calendar.getInstance().getTimeInMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = Calendar.getInstance().getTimeInMillis();
            FSAppActivityEntity entity = FSProductAdConfig.getInstance().getEntity("aphone_lenovo-profile");
            if (entity != null) {
                HashMap<String, String> refs = new HashMap<String, String>();
                refs.put("pay_ref", "fanli");
                // The promotion URL is passed together with pay_ref fanli.
                FSUserH5Activity.start(getActivity(), FSUserH5Activity.Model.VIP_PROMOTION, entity.getUrl(), refs);
            }

            FSReporter.getInstance().reportEvent("my_vip", "vip_pic", "", "", "");
        }
    }


}
