/*
 * Shows the signed-in or anonymous user's watch history as a list, built by merging local database
 * records with the server's history when the user is logged in. refreshUI loads local records into
 * allPlayList, then either shows them directly or requests the server list; mHistoryHandler merges
 * that list through addHistoryList and changeTargerList. doShowNext then splits the merged list
 * into film entries ("media", "aggregate") and short-video entries ("video", "vmis") and fills
 * mList according to the filter flags. Deletion removes local rows first and then asks the server
 * to delete the same entries; its handlers reload the list afterwards. A bound download service
 * supplies mDownloader while the fragment is alive.
 */
package com.obrilor.video.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FsHistoryEntity;
import com.obrilor.common.entity.FsHistoryListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.FSDownload;
import com.obrilor.download.FSDownloadService;
import com.obrilor.fwidget.adapter.FSHeadListViewBaseAdapter;
import com.obrilor.fwidget.widget.FSNoContentView;
import com.obrilor.live.R;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.FSPersonalHistoryActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistoryFragment extends HistoryBaseFragment implements View.OnClickListener {

    /**
     * Compared with each server record's client field in changeTargerList; records whose field
     * equals this value keep their watch time unscaled.
     */
    public static final String TYPE_HISTORY = "aphone";

    /**
     * Merged, sorted history that every filter pass reads; refreshUI reloads it from the database
     * and the server callback replaces it with the merged result.
     */
    private List<FSDbHistoryEntity> allPlayList;
    /**
     * Set and cleared only by mdldServiceConnect, so it is null until the download service
     * connects and again after it disconnects.
     */
    private FSDownload mDownloader = null;
    private HashMap<String, String> mParams = new HashMap<String, String>();
    /**
     * Entries chosen for a partial server delete; getFSHttpParams reads it in the DELETE_ITEM
     * case, so it must be assigned before that call.
     */
    private ArrayList<FSDbHistoryEntity> netList;

    private Context mContext;
    /**
     * 消息取值标记
     */
    private final int GET_HISTORY = 1,
                        DELETE_ITEM = 2,
                        DELETE_ALL = 3;

    public static final String KEY_NAVIGATION = "navigation";
    public static final String TAG = "HistoryMediaFragment";

    /**
     * Empty constructor kept public so the framework can recreate the fragment; setup happens in
     * onActivityCreated and arguments are read in getData.
     */
    public HistoryFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getData runs first because it stores mContext and the navigation flag. setListener needs
        // the views that initView assigns, and initData starts the first load.
        getData();
        bindService();
        setListener();
        initData();
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected int setLayoutResId() {
        return com.obrilor.video.mobile_lenovo.R.layout.view_playhistory_list;
    }

    @Override
    public void onDestroy() {
        // Unbinds with the same connection object passed to bindService in onActivityCreated.
        if(mdldServiceConnect!=null){
            getActivity().unbindService(mdldServiceConnect);
        }
        try {
            // The footer exists only in navigation mode; exceptions from removing it are swallowed
            // so that the remaining teardown and super.onDestroy still run.
            if (mContentListView != null && mNavigationBarBackView != null) {
                mContentListView.removeFooterView(mNavigationBarBackView);
            }
        } catch (Exception e) {
        }
        mContext = null;
        super.onDestroy();
    }

    /**
     * 获取参数方法
     */
    private void getData() {
        mContext = getActivity();
        FSReporter.getInstance().reportPage("", "history", "personal");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave mIsInNavigation at its inherited value; when true, initView
            // appends a spacer footer the height of the navigation bar.
            mIsInNavigation = bundle.getBoolean(KEY_NAVIGATION);
        }
    }

    /**
     * Combines ordinary view history with VMIS video history converted to the same entity type,
     * then sorts with the entity's own ordering. Null or empty sources are skipped, so the result
     * is never null and may be empty.
     */
    private List<FSDbHistoryEntity> getDbData() {
        List<FSDbHistoryEntity> fsdbDatas = new ArrayList();
        List<FSDbHistoryEntity> datas = FSLocal.getInstance().getViewHistories();
        List<FSDbVMISHistroyEntity> otherDatas = FSLocal.getInstance().getVMISVideoHistories();
        if (datas != null && datas.size() != 0) {
            fsdbDatas.addAll(datas);
        }
        if (otherDatas != null && otherDatas.size() != 0) {
            fsdbDatas.addAll(FSDbVMISHistroyEntity.toFSDbHistoryList(otherDatas));
        }
        Collections.sort(fsdbDatas);
        return fsdbDatas;
    }


    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        fitStatusBarHeight(getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.history_title_bar));
        mRootView = getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.history_rootview);
        mHistoryBackView = (ImageView) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.history_back_view);
        mHistoryTitleView = (TextView) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.history_title_view);

        mHistoryEditView = (TextView) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.history_edit_view);

        mNoContentView =  (FSNoContentView) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.history_no_content);
        mContentListView = (ListView) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.history_listview);
        mContentListView.setOnItemClickListener(mOnItemClickListener);
        mContentListView.setOnItemLongClickListener(mOnItemLongClickListener);
        mContentListView.setOnScrollListener(this);

        mSelectAllView = (LinearLayout) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.history_select_view);
        mSelectTView = (TextView) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.view_select_all);
        mDeleteButton = (TextView) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.view_delete_num);

        // The null check on mNavigationBarBackView stops a second spacer footer from being added
        // if the view is rebuilt while this instance is kept.
        if (mNavigationBarBackView == null && getActivity() != null && mIsInNavigation) {
            mNavigationBarBackView = new View(getActivity());
            mNavigationBarBackView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.obrilor.fwidget.R.dimen.navigation_bar_height)));
            mNavigationBarBackView.setBackgroundColor(Color.parseColor("#eeeeee"));
            // Adding a footer makes the ListView wrap its adapter in a HeaderViewListAdapter,
            // which is why onListItemClick unwraps the adapter before reading items.
            mContentListView.addFooterView(mNavigationBarBackView);
        }
    }

    /**
     * 设置监听方法
     */
    private void setListener() {
        mHistoryBackView.setOnClickListener(this);
        mHistoryEditView.setOnClickListener(this);
        mSelectTView.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
    }

    /**
     * 活动与下载Service绑定
     */
    private void bindService() {
        // Any exception during binding is swallowed; mDownloader then stays null because the
        // connection callback never fires.
        try {
            Intent mDldService = new Intent(getActivity(), FSDownloadService.class);
            getActivity().bindService(mDldService, mdldServiceConnect, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mPageName = getString(R.string.personal) + "->" + getString(R.string.watch_history);
        // Starts with the forced-filter flag off, so doShowNext may switch to whichever category
        // has entries.
        refreshUI(false);
    }

    /**
     * 主线程Handler（ 获取观看历史时调用）
     */
    private FSHandler mHistoryHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp sResp) {
            addHistoryList(sResp);
        }

        @Override
        public void onFailed(EResp eResp) {
            // When the server request fails, only local records are shown and no merge takes
            // place.
            allPlayList = getDbData();
            doShowNext();
        }
    };

    /**
     * 按类型筛选历史记录
     *
     * @param orignDatas 原始记录
     * @param type       保留的类型
     * @param otherType  另一个保留的类型
     * @return 符合任一类型的记录
     */
    private List<FSDbHistoryEntity> filterPlayHistory(List<FSDbHistoryEntity> orignDatas, String type,
                                                      String otherType) {
        // A null source gives an empty list. The comparison calls equals on the given type
        // strings, so a record with a null type is simply left out.
        List<FSDbHistoryEntity> datas = new ArrayList<>();
        if (orignDatas != null) {
            for (FSDbHistoryEntity data : orignDatas) {
                if (type.equals(data.getType()) || otherType.equals(data.getType())) {
                    datas.add(data);
                }
            }
        }
        return datas;
    }

    /**
     * Converts server records into local entities and merges them with the local list, returning
     * server-derived entries first and then every local entry that was not matched. Matched local
     * entries are removed from listLoc and server entries that lose to a newer local record are
     * removed from listNet, so both arguments are changed by this call.
     */
    public List<FSDbHistoryEntity> changeTargerList(List<FsHistoryEntity> listNet, List<FSDbHistoryEntity> listLoc) {
        //从网络上获取的视频列表,但是只去视频, 不要电影, 因此在这里将视频过滤掉
        //视频暂时不需要从网络上参加到历史记录中来
        int i;
        // Stepping i back after each removal re-examines the element that slid into the same
        // index, so two "video" entries in a row are both removed.
        for (i = 0; i < listNet.size(); i++) {
            if(TextUtils.equals("video",listNet.get(i).getMtype())){
                listNet.remove(i);
                i -= 1;
            }
        }
        List<FSDbHistoryEntity> targetList = new ArrayList<>();
        for (i = 0; i < listNet.size(); i++) {
            FsHistoryEntity sourceBean = listNet.get(i);
            FSDbHistoryEntity destiBean = new FSDbHistoryEntity();
            destiBean.setType(sourceBean.getMtype());
            destiBean.setChannel(sourceBean.getChannel());
            destiBean.setEpisodeID(sourceBean.getEpisode_id());
            destiBean.setEpisodeName(sourceBean.getEpisode_name());
            destiBean.setEpisodeNum(sourceBean.getEpisode_num());
            destiBean.setMediaID(sourceBean.getMid());
            destiBean.setMediaName(sourceBean.getName());
            // Duration is multiplied by 1000; for example 120 becomes 120000.
            destiBean.setMediaTime(sourceBean.getDuration() * 1000);
            // Records from the TYPE_HISTORY client already store the position at the scale used
            // locally; other clients' values are multiplied by 1000, so a watch_time of 90 becomes
            // 90000.
            if (TextUtils.equals(sourceBean.getCl(), TYPE_HISTORY)) {
                destiBean.setPlayPos(sourceBean.getWatch_time());
            } else {
                destiBean.setPlayPos(sourceBean.getWatch_time() * 1000);
            }
            destiBean.setPlayTM(sourceBean.getTime());
            destiBean.setPoster(sourceBean.getPoster());
            destiBean.setStill(sourceBean.getStill());
            destiBean.setUpdateTime(sourceBean.getTime());

            // Matching uses FSDbHistoryEntity equality against local entries.
            if (listLoc.contains(destiBean)) {//不判断MediaName,是因为如果用户匿名登陆观看历史和正常登陆的有一个id的话,就会出现一个名字为空的情况,就会出现两条数据
                int index = listLoc.indexOf(destiBean);
                // Example: server time 100 against local play time 150 means the server entry is
                // dropped and the local entry, still in listLoc, is appended by addAll at the end.
                if (destiBean.getUpdateTime() < listLoc.get(index).getPlayTM()) {//本地changtime 大于网络时间 取本地
                    listNet.remove(i);
                    i -= 1;
                    continue;
                }
                // Otherwise the later play time and the further play position win. For example,
                // local position 5000 against server position 3000 keeps 5000.
                destiBean.setPlayTM((destiBean.getPlayTM() <= listLoc.get(index).getPlayTM() ? listLoc.get(index)
                        .getPlayTM() : destiBean.getPlayTM()));
                destiBean.setPlayPos((destiBean.getPlayPos() >= listLoc.get(index).getPlayPos() ? destiBean
                        .getPlayPos() : listLoc.get(index).getPlayPos()));
                // Record id, VIP and fee flags exist only locally, so they are copied over so that
                // the merged entry can still be deleted from the database and started with the
                // right access type.
                destiBean.setRecordID(listLoc.get(index).getRecordID());
                destiBean.setVip(listLoc.get(index).getIsVip());
                destiBean.setIsFee(listLoc.get(index).getIsFee());
                // Removing the matched local entry keeps the final addAll from adding it a second
                // time.
                listLoc.remove(destiBean);
            }
            targetList.add(destiBean);
        }
        targetList.addAll(listLoc);
        return targetList;
    }

    /**
     * 将网络和本地的数据进行合并
     */
    private void addHistoryList(FSHandler.SResp sResp) {
        FsHistoryListEntity listEntity = ((FsHistoryListEntity) sResp.getEntity());
        // A missing body or data list leaves allPlayList with the local records that refreshUI
        // loaded.
        if (listEntity == null || listEntity.getData() == null) {
            doShowNext();
            return;
        }
        List<FsHistoryEntity> listNet = listEntity.getData();

        //从网络上获取的视频列表,但是只去视频, 不要电影, 因此在这里将视频过滤掉
        //视频暂时不需要从网络上参加到历史记录中来
        int i;
        // Same "video" removal as in changeTargerList; running it twice changes nothing, since the
        // second pass finds no such entries.
        for (i = 0; i < listNet.size(); i++) {
            if(TextUtils.equals("video",listNet.get(i).getMtype())){
                listNet.remove(i);
                i -= 1;
            }
        }

        // allPlayList still holds the local records that refreshUI loaded before the request, and
        // changeTargerList consumes that list.
        List<FSDbHistoryEntity> listLoc = allPlayList;
        allPlayList = changeTargerList(listNet, listLoc);
        // Sorting again places server and local entries in one order, because changeTargerList
        // returns them grouped by source.
        Collections.sort(allPlayList);
        doShowNext();
    }

    /**
     * forceFilterVideo is stored so that doShowNext can refuse to fall back to videos when the
     * film list is empty. Local data is loaded before the server call so the merge has it ready.
     */
    private void refreshUI(boolean forceFilterVideo) {
        isForceFilter = forceFilterVideo;
        allPlayList = getDbData();
        if (FSUser.getInstance().isLogin()) {
            try {
                // The request is asynchronous; the screen updates only when mHistoryHandler calls
                // back. If building or sending the request throws FSDasException, only a log entry
                // is written.
                FSDas.getInstance().get(FSDasReq.PU_USER_HISTORY, getFSHttpParams(GET_HISTORY), mHistoryHandler);
            } catch (FSDasException e) {
                FSLogcat.e(TAG, "ErrMsg==e==>" + e.getMessage());
            }
        } else {
            doShowNext();
        }
    }

    /**
     * 获取参数
     */
    private FSHttpParams getFSHttpParams(int ID) {
        // Builds request parameters for one of the three request kinds; every kind sends uid and
        // token from the current user, so a logged-in user is needed.
        FSHttpParams params = FSHttpParams.newParams();
        // mParams is a field that is cleared at the start of each call, so keys from earlier
        // calls are not sent with a later request.
        mParams.clear();
        mParams.put("uid", FSUser.getInstance().getUserInfo().getUser_id());
        mParams.put("token", FSUser.getInstance().getUserInfo().getToken());
        switch (ID) {
            case GET_HISTORY:
                // An empty mtype is sent with the history fetch.
                mParams.put("mtype", "");
                break;
            case DELETE_ITEM:
                mParams.put("user_id", FSUser.getInstance().getUserInfo()
                        .getUser_id());

                // Each selected entry becomes indexed keys. Two entries give medias[0].mtype,
                // medias[0].mid, medias[1].mtype, medias[1].mid, plus medias[i].eid for each entry
                // whose episode id is not "-1".
                for (int i = 0; i < netList.size(); i++) {
                    mParams.put("medias[" + i + "].mtype", netList.get(i)
                            .getType());
                    mParams.put("medias[" + i + "].mid",
                            netList.get(i).getMediaID());
                    if (!TextUtils.equals(netList.get(i).getEpisodeID(), "-1")) {
                        mParams.put("medias[" + i + "].eid",
                                netList.get(i).getEpisodeID());
                    }
                }
                break;
            case DELETE_ALL:
                mParams.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
                break;
        }

        // Copies every collected pair into the request parameter object that is returned.
        Set<Map.Entry<String, String>> set = mParams.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String value = entry.getValue();
            params.put(entry.getKey(), value);
        }
        return params;
    }

    /**
     * 过滤视频,将isfiltervideo取反
     */
    private void handleFilterVideo() {
        // Toggles between showing everything and films only, redraws, and leaves edit mode, so a
        // selection made under one view is not applied to the other.
        isFilterVideo = !isFilterVideo;
        doShowNext();
        revertDeleteState();
    }

    /**
     * 单项点击事件
     *
     * @param parent
     * @param section
     * @param position
     * @param id
     */
    @Override
    protected void onListItemClick(AdapterView<?> parent, int section, int position, long id) {
        if (parent!=null && parent.getAdapter() != null) {
            // Unwraps HeaderViewListAdapter, which the ListView uses once the navigation footer is
            // added, so that the section-aware getItem is reachable.
            FSHeadListViewBaseAdapter adapter = parent.getAdapter().getClass()
                    .equals(HeaderViewListAdapter.class) ? (FSHeadListViewBaseAdapter)
                                ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter() : (FSHeadListViewBaseAdapter) (parent.getAdapter());
            FSDbHistoryEntity hisInfoBean =  (FSDbHistoryEntity) adapter.getItem(section, position);
                if (hisInfoBean == null) {
                    return;
                }
            // In edit mode a tap toggles the item's check mark and refreshes the edit and delete
            // controls instead of opening playback.
            if (isDelete) {
                mListAdapter.setChecked(section, position);
                setEditBtnAndDeleteIcon();
            } else {
                String mediaId = hisInfoBean.getMediaID();
                String localepisodenum = hisInfoBean.getEpisodeNum();
                String localtype = hisInfoBean.getType();
                // The saved play position is passed so playback can resume there.
                FSEnterMediaEntity mediaEntity = new FSEnterMediaEntity(mediaId, hisInfoBean.getEpisodeID(),localepisodenum, hisInfoBean.getPlayPos(),null,null,null, FSEnterMediaEntity.VIP_TYPE.UNKNOW,"A6");
                mediaEntity.setSource("A6");
                if ("media".equals(localtype)) {
                    //根据付费或VIP标记确定类型，否则为普通影片
                    FSEnterMediaEntity.VIP_TYPE isVip = hisInfoBean.getIsFee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE: (hisInfoBean.isVip() ) ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP;
                    mediaEntity.setName(hisInfoBean.getMediaName());
                    mediaEntity.seteName(hisInfoBean.getEpisodeName());
                    mediaEntity.seteNum(hisInfoBean.getEpisodeNum());
                    mediaEntity.setVipType(isVip);
                    // A local download for this media and episode marks the entry as downloaded
                    // with progress 1 before the player starts.
                    if (FSMediaPlayUtils.checkMediaDownload(hisInfoBean.getMediaID(), hisInfoBean.getEpisodeNum()) != null) {
                        mediaEntity.setDownload(true);
                        mediaEntity.setProgress(1);
                    }
                    MediaPlayActivity.start(getActivity(), mediaEntity);
                } else if ("aggregate".equals(localtype)) {
                    mediaEntity.setName(hisInfoBean.getMediaName());
                    mediaEntity.setSource("3");
                    mediaEntity.seteId(hisInfoBean.getEpisodeID());
                    mediaEntity.seteNum(hisInfoBean.getEpisodeNum());
                    mediaEntity.seteName(hisInfoBean.getEpisodeName());
                    AggregateMediaInfoActivity.start(getContext(),mediaEntity,"A6");
                } else if ("video".equals(localtype) || "vmis".equals(localtype) ) {
                    VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                    vmisVideoInfo.setMis_vid(hisInfoBean.getMediaID());
                    vmisVideoInfo.setTitle(hisInfoBean.getMediaName());
                    vmisVideoInfo.setVideo_id(hisInfoBean.getVideo_id());
                    vmisVideoInfo.setTopic_id(hisInfoBean.getTopic_id());
                    vmisVideoInfo.setCp_id(hisInfoBean.getCp_id());
                    vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                    vmisVideoInfo.setSource("poseidon");
                    if (FSMediaPlayUtils.checkVideoDownload(vmisVideoInfo.getVideo_id()) != null) {
                        vmisVideoInfo.setDownload(true);
                        vmisVideoInfo.setProgress(1);
                    }
                    VideoPlayActivityV2.start(getActivity(), vmisVideoInfo, "history");
                }
            }
            // Logged for every item tap, including taps that only toggle a check mark.
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPageName + "->" + hisInfoBean.getMediaName() + "|" + hisInfoBean.getMediaID());
        }
    }

    /**
     * 记录删除 不是单个删除
     */
    @Override
    protected void delete() {
        // Gathers checked rows by walking each section key of the check map and taking the
        // matching entry from the section map at the same index.
        SparseArray<List<Boolean>> mCheckMap = mListAdapter.getmCheckMap();
        SparseArray<List<FSDbHistoryEntity>> mSectionMap = mListAdapter.getmSectionMap();
        ArrayList<FSDbHistoryEntity> deleteData = new ArrayList<FSDbHistoryEntity>();
        if(mCheckMap==null || mCheckMap.size()==0){
            return;
        }
            try {
                for (int i = 0; i < mCheckMap.size(); i++) {
                    int key_position = mCheckMap.keyAt(i);
                    int size_position = mCheckMap.get(key_position).size();
                    for (int j = 0; j < size_position; j++) {
                        if (mCheckMap.get(key_position).get(j)) {
                            deleteData.add(mSectionMap.get(key_position)
                                    .get(j));
                        }
                    }
                }
                if (FSUser.getInstance().isLogin()) {
                    // When the checked count equals the whole history, both local tables are
                    // cleared and a single delete-all request is sent instead of listing every
                    // entry.
                    if (deleteData.size() == allPlayList.size()) { // 全删
                        FSLocal.getInstance().clearViewHistory();
                        FSLocal.getInstance().clearVMISHistory();
                        FSDas.getInstance().get(FSDasReq.PU_USER_DELETE_ALL_HISTORY,
                                getFSHttpParams(DELETE_ALL), mDeletaAllHandler);
                        deleteData.clear();
                    } else {
                        // netList must be set before getFSHttpParams(DELETE_ITEM) runs, because
                        // that call reads it to build the indexed keys.
                        netList = deleteData;
                        for(int j=0;j<deleteData.size();j++){
                            FSDbHistoryEntity deleteItem = deleteData.get(j);
                            // VMIS rows are deleted by media id here, other rows by their record
                            // id.
                            if ("vmis".equals(deleteItem.getType())) {
                                FSLocal.getInstance().delVMISHistory(deleteItem.getMediaID());
                            } else {
                                FSLocal.getInstance().delViewHistory(deleteData.get(j).getRecordID());
                            }
                        }

                        FSDas.getInstance().post(FSDasReq.PU_USER_DELETE_HISTORY, getFSHttpParams(DELETE_ITEM),
                                mDeleteHandler);
                        // netList and deleteData are the same list, so this clear empties both; it
                        // runs after getFSHttpParams has already copied the values.
                        netList.clear();
                        deleteData.clear();
                    }
                } else {
                    // Without a login only local rows are removed, and the list is refreshed right
                    // away because there is no server callback.
                    for (int j = 0; j < deleteData.size(); j++) {
                        FSDbHistoryEntity deleteItem = deleteData.get(j);
                        if ("vmis".equals(deleteItem.getType())) {
                            // In this branch VMIS rows are deleted by video id.
                            FSLocal.getInstance().delVMISHistory(deleteItem.getVideo_id());
                        } else {
                            FSLocal.getInstance().delViewHistory(deleteData.get(j).getRecordID());
                        }
                    }
                    deleteData.clear();
                    ToastUtils.show(R.string.delete_success, Toast.LENGTH_SHORT);
                    refreshUI(false);
                    setEditView(mHistoryEditView, false);
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, "error:" ,e);
            }

    }

    /**
     * 删除所有数据回调（删除所有数据时调用）
     */
    private FSHandler mDeletaAllHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp sResp) {
            // Reloads the screen and leaves edit mode once the server confirms the full delete.
            ToastUtils.show(R.string.delete_success, Toast.LENGTH_SHORT);
            refreshUI(false);
            setEditView(mHistoryEditView, false);
        }

        @Override
        public void onFailed(EResp eResp) {
            // On failure the local tables are already cleared, so the reload shows only what the
            // database still holds.
            allPlayList = getDbData();
            doShowNext();
        }
    };

    /**
     * 删除数据回调（删除部分数据时调用）
     */
    private FSHandler mDeleteHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp sResp) {
            // Same completion path as the delete-all handler: toast, reload, and leave edit mode.
            ToastUtils.show(R.string.delete_success,Toast.LENGTH_SHORT);
            refreshUI(false);
            setEditView(mHistoryEditView, false);
        }

        @Override
        public void onFailed(EResp eResp) {
            // Local rows were removed before the request, so the reload reflects the local
            // deletion even when the server call fails.
            allPlayList = getDbData();
            doShowNext();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three filter ids share one handler; setListener registers none of them, so they
            // reach this method only if a listener is set elsewhere.
            case com.obrilor.video.mobile_lenovo.R.id.filter_text:
            case com.obrilor.video.mobile_lenovo.R.id.filter_video_check:
            case com.obrilor.video.mobile_lenovo.R.id.filter_video_layout:
                handleFilterVideo();
                break;
            case com.obrilor.video.mobile_lenovo.R.id.history_back_view:
                // handleBackOnClick decides whether the back tap should leave the screen; inside
                // FSPersonalHistoryActivity the activity handles it, otherwise the shell input
                // command sends Android key code 4, the Back key.
                if (handleBackOnClick()) {
                    FragmentActivity fsActivity = getActivity();
                    if (fsActivity instanceof FSPersonalHistoryActivity) {
                        ((FSPersonalHistoryActivity) fsActivity).handleBackKey();
                    } else {
                        Runtime runtime = Runtime.getRuntime();
                        try {
                            runtime.exec("input keyevent 4");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case com.obrilor.video.mobile_lenovo.R.id.history_edit_view:
                handleEditOnClick();
                break;
            case com.obrilor.video.mobile_lenovo.R.id.view_delete_num:
                handleDeleteOnClick();
                break;
            case com.obrilor.video.mobile_lenovo.R.id.view_select_all:
                handleSelectAllClick();
                break;
            default:
                break;
        }
    }

    /**
     * 此方法用于历史记录切换 历史视频和历史影片
     */
    public void doShowNext() {
        // Splits the merged list into film entries ("media", "aggregate") and short-video entries
        // ("video", "vmis"); types outside these four appear only when the whole list is shown.
        List<FSDbHistoryEntity> mediaPlayHistory = filterPlayHistory(allPlayList, "media", "aggregate");
        List<FSDbHistoryEntity> videoPlayHistory = filterPlayHistory(allPlayList, "video", "vmis");
        if (mList != null) {
            mList.clear();
        }
        if (allPlayList != null && allPlayList.size() > 0) {
            int mediasize = mediaPlayHistory.size();
            int videosize = videoPlayHistory.size();
            // Film-only mode shows films when there are any; with none it falls back to videos and
            // turns the filter off, unless refreshUI forced the filter.
            if (isFilterVideo) {
                if (mediasize > 0) {
                    mList.addAll(mediaPlayHistory);
                } else if (!isForceFilter) {
                    mList.addAll(videoPlayHistory);
                    isFilterVideo = false;
                }
            } else {
                // Without the filter the whole list is shown if it contains any video; with no
                // videos but some films it shows the films and turns the filter on. For example,
                // three films and zero videos sets isFilterVideo to true.
                if (videosize > 0) {
                    mList.addAll(allPlayList);
                } else if (mediasize > 0) {
                    mList.addAll(mediaPlayHistory);
                    isFilterVideo = true;

                }
            }
            // isVideoExists is true exactly when no entry has type "video" or "vmis".
            if (videosize == 0) {
            isVideoExists = true;
        } else {
            isVideoExists = false;

        }
        }

        // Runs even when allPlayList is empty, so an emptied mList still reaches the display.
        refreshData();
    }

    private ServiceConnection mdldServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownloader = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to FSDownload, so the service must return a binder of that type.
            mDownloader = (FSDownload) service;
        }
    };
}
