/*
 * Handles site subscriptions. Each add or delete is written to the FSLocal store first and then
 * reported to the server with a POST through FSDas. That POST carries the site id, the device
 * fudid and the merged public parameters, and both calls share one handler that only logs the
 * outcome. content2site and info2site turn a content item or a site-list info entity into the Site
 * object stored on subscribe. A failed upload never rolls back the local change.
 */
package com.obrilor.video.utils;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSSiteVideoListEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.local.FSLocal;
import com.obrilor.newhttp.FSHttpParams;

/**
 * 提供上传订阅的接口
 */

public class SubScriptionUtils {

    private static final String TAG = "SubScriptionUtils";

    /**
     * Created when the class loads, and getInstance returns this same object.
     */
    private static SubScriptionUtils instance = new SubScriptionUtils();

    /**
     * One handler object serves both the subscribe and the unsubscribe requests, so both log the
     * same "upload subscription" text.
     */
    private UploadSubscription mUploadSubscription = new UploadSubscription();

    public static synchronized SubScriptionUtils getInstance() {
        if (instance == null) {
            instance = new SubScriptionUtils();
        }
        return instance;
    }


    /**
     * The local store is updated before the network call, so the site counts as subscribed on this
     * device even if the upload fails.
     */
    public void addAndUpload(FSBaseEntity.Site site) {
        FSLocal.getInstance().addSubscription(site);
        subscripSite(site.getId());
    }

    public void addAndUpload(FSBaseEntity.Content content) {
        // content2site returns null for a null content or a missing extend, and nothing is
        // subscribed then.
        FSBaseEntity.Site site = content2site(content);
        if (site == null) {
            return;
        }
        addAndUpload(site);
    }


    public void deleteAndUpload(String id) {
        FSLocal.getInstance().deleteSubscription(id);
        delSubscripSite(id);
    }


    /**
     * Declared static, so it holds no reference to the outer instance. Both callbacks log at error
     * level and change no state.
     */
    private static class UploadSubscription extends FSHandler {
        @Override
        public void onSuccess(SResp resp) {
            FSLogcat.e(TAG, "upload subscription success!!!");
        }

        @Override
        public void onFailed(EResp resp) {
            FSLogcat.e(TAG, "upload subscription onFailed!!!");
        }
    }

    private void subscripSite(String site_id) {
        try {
            // site_id and fudid are put first, then FSDas's public parameters are merged into the
            // same parameter set.
            FSDas.getInstance().post(FSDasReq.PINTER_SUBSCRIPTION, FSHttpParams.newParams()
                            .put("site_id", site_id)
                            .put("fudid", FSUdid.getInstance().get())
                            .mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams()),
                    mUploadSubscription);
        } catch (FSDasException e) {
            // Post failures are only logged and not retried or rethrown.
            FSLogcat.e(TAG, "uploadSite:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void delSubscripSite(String site_id) {
        try {
            FSDas.getInstance().post(FSDasReq.PINTER_DEL_SUBSCRIPTION, FSHttpParams.newParams()
                            .put("site_id", site_id)
                            .put("fudid", FSUdid.getInstance().get())
                            .mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams()),
                    mUploadSubscription);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "uploadSite:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when content or its extend is null. The id comes from the content's mid, the
     * update flag starts false and uptime is set to an empty string.
     */
    public static FSBaseEntity.Site content2site(final FSBaseEntity.Content mContent) {
        if (mContent == null || mContent.getExtend() == null) {
            return null;
        }
        FSBaseEntity.Site mSite = new FSBaseEntity.Site();
        mSite.setId(mContent.getMid());
        mSite.setSubscribe_num(mContent.getExtend().getSubscribe_num());
        mSite.setIcon(mContent.getIcon());
        mSite.setName(mContent.getName());
        mSite.setAword(mContent.getAword());
        mSite.setUpdateTime(mContent.getExtend().getUpdate_time());
        mSite.setBackground1(mContent.getExtend().getBackground1());
        mSite.setUpdateFlag(false);

        mSite.setUpinfo(mContent.getUpdate());
        mSite.setUptime("");

        return mSite;
    }

    /**
     * Unlike content2site, this leaves updateFlag and upinfo unset and copies uptime from the
     * info.
     */
    public static FSBaseEntity.Site info2site(FSSiteVideoListEntity.Info info) {
        if (info == null) {
            return null;
        }
        FSBaseEntity.Site site = new FSBaseEntity.Site();
        site.setId(info.getSite_id());
        site.setSubscribe_num(info.getSubscribe_num());
        site.setIcon(info.getIcon());
        site.setName(info.getSite_name());
        site.setAword(info.getAword());
        site.setUpdateTime(info.getUpdate_time());
        site.setUptime(info.getUptime());
        site.setBackground1(info.getBackground1());
        return site;
    }


}
