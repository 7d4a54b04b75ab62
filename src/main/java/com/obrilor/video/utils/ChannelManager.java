/*
 * Keeps the channel tabs stored in the local database in step with the channel list fetched from
 * the server, and reports results through ChannelUpdateCallBack. getChannels starts an
 * asynchronous request whose reply reaches mDasHandler. That handler filters the reply by template
 * and merges it, by channel name, into the stored main and "more" lists. It then reloads the
 * stored list, sets sid-based audit flags and starts loading one tab icon before calling
 * onSuccess. The static filePath is shared by every instance and is set either at once from the
 * icon cache or later, when the icon download finishes.
 */
package com.obrilor.video.utils;

import android.text.TextUtils;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.user.FSUserInit;
import com.obrilor.common.util.FSCheckStrategy;
import com.obrilor.common.util.FSDigest;
import com.obrilor.common.util.FSString;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpException;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;
import com.obrilor.video.ad.download.FSAdDirMgmt;
import com.obrilor.video.ad.download.FSDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelManager {
    /**
     * Used in every handler branch without a null check, so a null callback makes any reply throw.
     */
    ChannelUpdateCallBack mChannelUpdateCallBack;
    /**
     * Starts true. The handler clears it only after a non-empty reply has been merged into the
     * database, and setNeedRequstChannels can set it either way.
     */
    private boolean mNeedRequstChannels = true;
    /**
     * False until the first reply that goes through the merge path. Once true it is not reset
     * here, so every later reply is merged, including those from the config URL prefix.
     */
    private boolean mIsPoUrl=false;
    public ChannelManager(ChannelUpdateCallBack channelUpdateCallBack){
        this.mChannelUpdateCallBack=channelUpdateCallBack;
    }
    /**
     * 查询频道
     */
    public List<FSDbChannelEntity> getCommonChannelsFromDb() {
        // Returns null rather than an empty list when the strategy check fails, so callers must
        // handle null.
        if (!FSCheckStrategy.getInstance().verify(null)) {
            return null;
        }
        ArrayList<FSDbChannelEntity> channelList = FSLocal.getInstance().getDbChannels();
        // Sets is_audit in place on matching entries before the list is returned.
        filterChannelsBySid(channelList);
        return channelList;
    }
    public boolean isNeedRequstChannels() {
        return mNeedRequstChannels;
    }
    public void setNeedRequstChannels(boolean mNeedRequstChannels) {
        this.mNeedRequstChannels = mNeedRequstChannels;
    }
    /**
     * 接口回调
     */
    public  interface ChannelUpdateCallBack {
        void onSuccess(List<FSDbChannelEntity> list);
        void onFailed();
    }
    /**
     * Network channels whose name is already in the stored more list stay in that list, and the
     * rest form the new main list. Both stored lists are then rewritten. When nothing is stored
     * yet, the converted network list is saved as the main list and the more table is left
     * untouched.
     */
    private void updateChannelFromNetwork(List<FSChannelsEntity.Channel> filterList) {
        final List<FSDbChannelEntity> networkChannels = castToDbChannels(filterList);
        List<FSDbChannelEntity> localChannels=FSLocal.getInstance().getDbChannels();
        // Both stored lists are read before any change. The more list is only trimmed below and is
        // not extended with new channels, while the main list gains new ones.
        final List<FSDbChannelEntity> localMoreChannels=FSLocal.getInstance().getDbMoreChannels();
        List<FSDbChannelEntity> newLocalChannels=new ArrayList<>();//更新后的频道
        List<FSDbChannelEntity> newMoreLocalChannels=new ArrayList<>();//更新后的更多频道
        if (localChannels==null||localChannels.size()==0){
            FSLocal.getInstance().saveChannels(networkChannels);
            return;
        }
        //按网络频道是否已在更多频道中进行分组
        int i = 0;
        for (i=0;i< networkChannels.size();i++){
            FSDbChannelEntity dbChannelEntity=networkChannels.get(i);
            // A null icon5 becomes an empty string before saving and before the later icon check.
            if (dbChannelEntity.getChannel_icon5()==null){
                dbChannelEntity.setChannel_icon5("");
            }
            if (isContainChannel(dbChannelEntity,localMoreChannels)){
                newMoreLocalChannels.add(dbChannelEntity);
            }else {
                newLocalChannels.add(dbChannelEntity);
            }
        }
        //合并new频道到local频道，并删除已不存在的频道
        if (newLocalChannels!=localChannels){
            for (int j=0;j<newLocalChannels.size();j++){
                FSDbChannelEntity channelEntity=newLocalChannels.get(j);
                // The index is taken before removeItem, so a dragged channel goes back to the slot
                // it held. Trace with nothing dragged, stored [A,B,C] and new [B,A]: B moves to 0,
                // giving [B,A,C]. A is removed and put back at 1. The pruning loop then drops C,
                // leaving [B,A].
                int index=findDbChannelIndex(channelEntity,localChannels);
                if (isContainChannel(channelEntity,localChannels)){
                    removeItem(channelEntity,localChannels);
                    // A channel that is not dragged follows the server order at position j, while
                    // a dragged one keeps its stored position.
                    if (!channelEntity.is_drag()){
                        localChannels.add(j,channelEntity);
                    }else {
                        localChannels.add(index,channelEntity);
                    }
                }else {
                    localChannels.add(j,channelEntity);
                }
            }
            for (int j=0;j<localChannels.size();j++){
                FSDbChannelEntity channelEntity=localChannels.get(j);
                if (!isContainChannel(channelEntity,newLocalChannels)){
                    // Stepping j back after the removal keeps the element that shifted into slot j
                    // from being skipped.
                    localChannels.remove(j);
                    j--;
                }
            }
        }
        //删除更多频道中已不存在的频道
        if (newMoreLocalChannels!=localMoreChannels){
            for (int j=0;j<localMoreChannels.size();j++){
                FSDbChannelEntity channelEntity=localMoreChannels.get(j);
                if (!isContainChannel(channelEntity,newMoreLocalChannels)){
                    // The same step-back is used here. Only names the server still places in the
                    // more group survive.
                    localMoreChannels.remove(j);
                    j--;
                }
            }
        }

        // Removes from both the list and the database any main channel whose navId no longer
        // appears in filterList. The iterator is used so that removal during the walk is allowed.
        Iterator<FSDbChannelEntity> iterator = localChannels.iterator();
        while (iterator.hasNext()) {
            FSDbChannelEntity dbChannel = iterator.next();
            if (getChannel(filterList, dbChannel.getNavId()) == null) {
                FSLocal.getInstance().deleteChannel(dbChannel);
                iterator.remove();
            }
        }
        // Both tables are cleared before saving, so the stored rows match the merged lists exactly
        // and no stale rows remain.
        FSLocal.getInstance().deleteAllChannels();
        FSLocal.getInstance().deleteAllMoreChannels();
        FSLocal.getInstance().saveChannels(localChannels);
        FSLocal.getInstance().saveMoreChannels(localMoreChannels);
    }
    /**
     * Membership is tested by channel name only, and TextUtils.equals counts two null names as
     * equal.
     */
    private boolean isContainChannel(FSDbChannelEntity fsDbChannelEntity,List<FSDbChannelEntity> dbChannelEntityList){
        for (int i=0;i<dbChannelEntityList.size();i++){
            FSDbChannelEntity dbChannelEntity=dbChannelEntityList.get(i);
            if (TextUtils.equals(fsDbChannelEntity.getChannel_name(), dbChannelEntity.getChannel_name())){
                return true;
            }
        }
        return false;
    }
    /**删除含匹配项的tab*/
    private void removeItem(FSDbChannelEntity fsDbChannelEntity,List<FSDbChannelEntity> dbChannelEntityList){
        for (int i=0;i<dbChannelEntityList.size();i++){
            FSDbChannelEntity dbChannelEntity=dbChannelEntityList.get(i);
            if (TextUtils.equals(fsDbChannelEntity.getChannel_name(), dbChannelEntity.getChannel_name())){
                dbChannelEntityList.remove(dbChannelEntity);
            }
        }
    }
    /**
     * Returns the first index with the same name, or -1. The caller uses the index only after
     * isContainChannel has found the name.
     */
    private int findDbChannelIndex(FSDbChannelEntity fsDbChannelEntity,List<FSDbChannelEntity> dbChannelEntityList){
        for (int i=0;i<dbChannelEntityList.size();i++){
            FSDbChannelEntity dbChannelEntity=dbChannelEntityList.get(i);
            if (TextUtils.equals(fsDbChannelEntity.getChannel_name(), dbChannelEntity.getChannel_name())){
                return i;
            }
        }
        return -1;
    }
    /**
     * Drops channels whose template maps to UNKNOWN. Each entity is built with its index in the
     * source list, so skipped channels leave gaps: templates [known, UNKNOWN, known] yield
     * entities built with 0 and 2. A null or empty input gives an empty list, not null.
     */
    private List<FSDbChannelEntity> castToDbChannels(List<FSChannelsEntity.Channel> channels) {

        List<FSDbChannelEntity> dbChannels = new ArrayList<FSDbChannelEntity>();
        if (channels == null || channels.isEmpty()) {
            return dbChannels;
        }

        for (int i = 0, size = channels.size(); i < size; i++) {
            FSChannelsEntity.Channel channel = channels.get(i);
            FSBaseEntity.Channel.Template template = FSBaseEntity.Channel.Template.getTemplate(channel.getTemplate());
            if (template != FSBaseEntity.Channel.Template.UNKNOWN) {
                dbChannels.add(new FSDbChannelEntity(i, i, 1,
                        channel));
            }
        }
        return dbChannels;
    }
    /**
     * If FSDas throws FSDasException, the exception is dropped and neither callback method runs.
     */
    public void getChannels() {
        try {
            FSHttpParams params = new FSHttpParams();
            params.put("is_new", FSUserInit.getInstance().getNewUserFlag());
            params.put("template","novimis");
            // The returned URL is only logged, and the reply arrives later in mDasHandler.
            String url = FSDas.getInstance().get(FSDasReq.PO_CHANNEL_V7, params, mDasHandler,false);
            FSLogcat.d("ChannelManager->getChannels,url:" + url);
        } catch (FSDasException ex) {
        }
    }
    protected FSHandler mDasHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp entity) {
            FSLogcat.d("ChannelManager", "request success:" + entity.getUrl());
            FSChannelsEntity channelsEntity = (FSChannelsEntity) (entity.getEntity());
            if (channelsEntity != null) {
                List<FSChannelsEntity.Channel> list=channelsEntity.getChannels();
                // Before any merged reply, a reply from this prefix is converted and handed on
                // without filtering or merging, and the database is left unchanged.
                if (entity.getUrl().startsWith("http://px.video.example/v7/config/channel")&& !mIsPoUrl){

                    mChannelUpdateCallBack.onSuccess(castToDbChannels(list));
                    return;
                }
                // Set before the list is checked, so even an empty reply here sends later prefix
                // replies through the merge.
                mIsPoUrl=true;
                if (list != null && list.size() > 0) {
                    mNeedRequstChannels = false;
                    // Filtering changes the reply list in place, so updateChannelFromNetwork and
                    // its navId check see only valid templates.
                    filterValidChannel(list);//过滤模板不支持的频道
                    updateChannelFromNetwork(list);
                    // The list is reloaded so the callback receives the merged, stored order
                    // rather than the server order.
                    ArrayList<FSDbChannelEntity> channelList = FSLocal.getInstance().getDbChannels();
                    filterChannelsBySid(channelList);
                    checkChannelsIcon(channelList);
                    // filePath may still hold an older value or null here, because a missing icon
                    // is downloaded asynchronously.
                    FSLogcat.i("---","loaded file path"+filePath);
                    mChannelUpdateCallBack.onSuccess(channelList);
                } else {
                    // An empty list leaves the database and mNeedRequstChannels unchanged.
                    mChannelUpdateCallBack.onFailed();
                }
            } else {
                mChannelUpdateCallBack.onFailed();
            }
        }

        private void filterValidChannel(List<FSChannelsEntity.Channel> list) {
            // Decrementing i after the removal keeps the next element from being skipped.
            for (int i = 0; i < list.size(); i++) {
                if (!FSBaseEntity.Channel.Template.isValidTemplateV2(list.get(i).getTemplate())) {
                    list.remove(i);
                    i--;
                }
            }
        }

        @Override
        public void onFailed(EResp entity) {
            FSLogcat.d("ChannelManager", "request failed:" + entity.getUrl());
            mChannelUpdateCallBack.onFailed();
        }
    };
    /**
     * Linear search by navId that returns null when no channel matches. It calls equals on each
     * element's navId.
     */
    private FSChannelsEntity.Channel getChannel(
            List<FSChannelsEntity.Channel> dbChannels, String id) {
        for (int i = 0; i < dbChannels.size(); i++) {
            if (dbChannels.get(i).getNavId().equals(id)) {
                return dbChannels.get(i);
            }
        }
        return null;
    }
    /**
     * Only the first channel with a non-empty icon5 has its icon loaded.
     */
    public void checkChannelsIcon(List<FSDbChannelEntity> list){
       for (FSDbChannelEntity fsDbChannelEntity:list){
           if (!TextUtils.isEmpty(fsDbChannelEntity.getChannel_icon5())){
               loadTabIconFromChannelList(fsDbChannelEntity.getChannel_icon5());
               break;
           }
       }
    }
    /**
     * Sets is_audit to true on entries that match the rule for one of two sid values. Entries that
     * do not match keep their current flag, and other sids change nothing. Any exception,
     * including one from a null sid, is caught and ignored.
     */
    public static void filterChannelsBySid(List<FSDbChannelEntity> list){
        try {
            if (list!=null&&list.size()>0){
                if (FSApp.getInstance().getSid().equals("1169")){
                    for (FSDbChannelEntity info:list){
                        String channelId=info.getChannel_id();
                        if (!TextUtils.isEmpty(channelId)&&(channelId.equals("1012")||channelId.equals("1034")||channelId.equals("1013"))){
                            info.setIs_audit(true);
                        }
                    }
                }else if (FSApp.getInstance().getSid().equals("1375")){
                    for (FSDbChannelEntity info:list){
                        String channelTemplate=info.getChannel_template();
                        if (!TextUtils.isEmpty(channelTemplate)&&channelTemplate.equals("caggregate")){
                            info.setIs_audit(true);
                        }
                    }
                }
                return;
            }
        }catch (Exception e){

        }
    }
    /**
     * Null until an icon is found in the cache or downloaded. Because it is static, the last path
     * written by any instance is the one kept.
     */
    public static String filePath;
    /**
     * On a cache miss, the icon is downloaded to the cache directory under the temporary name and
     * renamed to the final path on success. The error, failure and retry callbacks do nothing, so
     * filePath keeps its previous value.
     */
    public void loadTabIconFromChannelList(String url) {
        FSDownload.MaterialCache cache = fileExists(FSDownload.MaterialType.IMG, url);
        File file = new File(cache.getFilepath());
        // A cache hit sets filePath immediately, with no network request.
        if (file.exists()) {
            filePath = file.getAbsolutePath();
        } else {
            try {
                // 下载素材
                FSHttp
                        .newHttpClient()
                        .get(url, cache.getDir(), cache.getTempname(), false,
                                new FSHttpHandler(new Object[]{FSDownload.MaterialType.IMG, null, cache}) {

                                    @Override
                                    public void onSuccess(FSHttpRequest req, FSHttpResponse resp) {
                                        // onSuccess reads the array given to the handler's
                                        // constructor back from obj, and element 2 is the cache
                                        // that holds the final path.
                                        Object[] params = (Object[]) obj;
                                        try {
                                            File oldfile = new File(resp.getLocalFile());
                                            // 重命名
                                            File newfile = new File(((FSDownload.MaterialCache) params[2]).getFilepath());
                                            oldfile.renameTo(newfile);
                                            // A failed rename leaves newfile missing. The
                                            // exception thrown here is caught below and logged as
                                            // a load failure.
                                            if (newfile.exists() == false) {
                                                throw new Exception("get material failed.");
                                            } else {
                                                FSLogger.getInstance().logs(
                                                        FSLogger.LT.AD_LOAD_MATERIAL,
                                                        "success: load material: " + req.getUrlString() + ", time used: "
                                                                + resp.getTimeUsed() + "ms");
                                                FSLogcat.i("---","file path load success"+newfile.getAbsolutePath());
                                               filePath=newfile.getAbsolutePath();
                                            }
                                        } catch (Exception e) {
                                            FSLogger.getInstance().logf(
                                                    FSLogger.LT.AD_LOAD_MATERIAL,
                                                    "load material: " + req.getUrlString() + " failed, msg: "
                                                            + FSString.wrap(e.getMessage()));
                                        }
                                    }

                                    @Override
                                    public void onError(FSHttpRequest req, String msg) {
                                    }

                                    @Override
                                    public void onFailed(FSHttpRequest req, FSHttpResponse resp) {
                                    }

                                    @Override
                                    public void onRetry(FSHttpRequest req, String msg) {
                                    }
                                });
            } catch (FSHttpException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 生成素材的缓存信息（目录、临时文件名、文件名）
     */
    public FSDownload.MaterialCache fileExists(final FSDownload.MaterialType type, String url) {
        FSDownload.MaterialCache cache = new FSDownload.MaterialCache();
        cache.setTempname(FSDigest.sha1(url));
        cache.setDir(FSAdDirMgmt.getInstance().getPath(type.getDir()));
        cache.setName(cache.getTempname() + "." + type.getName());
        return cache;
    }
}
