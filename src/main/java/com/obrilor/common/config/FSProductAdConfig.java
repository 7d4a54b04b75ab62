/*
 * Keeps a cache of activity entities fetched from the server, keyed by code. The first getInstance
 * call creates the single instance and registers five codes. init then sends one asynchronous
 * request per registered code, and each successful response is stored under its code. getEntity
 * reads that cache, so it returns null until the matching response has arrived.
 */
package com.obrilor.common.config;

import android.text.TextUtils;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAppActivityEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.newhttp.FSHttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FSProductAdConfig {
    private final String TAG = FSProductAdConfig.class.getSimpleName();
    /**
     * 往期播放页广告
     */
    public static final String PRODUCT_PROMOTION = "aphone_lenovo-profile";
    /**
     * 完结页广告+右上角广告
     */
    public static final String PRODUCT_PURCHASE = "a-py01";
    /**
     * 视频浮层广告
     */
    public static final String PRODUCT_VIDEO_BUBBLE = "aphone_lenovo-try";
    /**
     * vipcode:当前资费的预订code有a-pl-vip01,a-pl-vip02,a-pl-vip03,aphone_lenovo-ji
     */
    public static final String PRODUCT_VIP1 = "a-pl-vip01";
    public static final String PRODUCT_VIP2 = "a-pl-vip02";
    public static final String PRODUCT_VIP3 = "a-pl-vip03";
    public static final String PRODUCT_VIP4 = "aphone_lenovo-ji";
    /**
     * 视频浮层toast
     */
    public static final String PRODUCT_VIDEO_TOAST = "aphone_lenovo-try-toast";
    /**
     * 视频半屏底部banner
     */
    public static final String APHONE_VIP_BOTTOM = "aphone_lenovo-vip_bottom";




    /**
     * Filled only inside the first getInstance call, so it holds exactly five codes.
     * PRODUCT_PURCHASE and the three a-pl-vip codes are not in it and are fetched only through a
     * direct loadConfigAD call.
     */
    private static List<String> codes = new ArrayList<>();//存储不同的banner活动code

    private static FSProductAdConfig instance = null;

    public static FSProductAdConfig getInstance() {
        if (instance == null) {
            instance = new FSProductAdConfig();
            codes.add(PRODUCT_PROMOTION);
            codes.add(PRODUCT_VIDEO_BUBBLE);
            codes.add(PRODUCT_VIP4);
            codes.add(PRODUCT_VIDEO_TOAST);
            codes.add(APHONE_VIP_BOTTOM);
        }
        return instance;
    }

    /**
     * The requests are asynchronous, so entities become available only as their responses arrive,
     * not when this returns.
     */
    public void init() {
        for (String code : codes) {
            loadConfigAD(code);
        }
    }

    /**
     * Written from the request callbacks. A later success for the same code replaces the earlier
     * entity.
     */
    private Map<String, FSAppActivityEntity> entites = new HashMap<>();

    public void loadConfigAD(final String code) {
        try {
            FSDas.getInstance().get(FSDasReq.PO_APP_ACTIVITY, FSHttpParams.newParams().put("code", code),
                    new FSHandler() {
                        @Override
                        public void onSuccess(SResp response) {
                            FSAppActivityEntity entity = (FSAppActivityEntity) response.getEntity();
                            // The code is captured from the enclosing call, so each response lands
                            // under the code it was requested for.
                            entites.put(code, entity);
                        }

                        // A failed request leaves any entity already cached for this code in
                        // place.
                        @Override
                        public void onFailed(EResp response) {

                        }
                    }, false);
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }

    public FSAppActivityEntity getEntity(String productCode) {
        FSAppActivityEntity entity = null;
        // Null or empty codes, codes never loaded and codes whose request has not yet succeeded
        // all yield null.
        if (productCode != null && !TextUtils.isEmpty(productCode)) {
            entity = entites.get(productCode);
        }
        return entity;
    }
}
