/*
 * Fetches per-user feature switches from the server and applies them to the global FSAreaConfig
 * switches. init sends the device id, user id and token in one asynchronous request. On success,
 * each returned item is matched by code to one of six features. This response can turn a switch
 * off but never on: an area switch that is already false is left alone, and one that is true takes
 * the user value, where 1 means on.
 */
package com.obrilor.common.config;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUserSwitchEntity;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.newhttp.FSHttpParams;

import java.util.List;

public class FSUserConfig {

    /**
     * Compared exactly and case-sensitively with each item's getCode(); items with any other code
     * are ignored.
     */
    private static final String COMMENT = "comment";//评论
    private static final String SHARE = "share";//分享
    private static final String DOWNLOAD = "download";//下载
    private static final String LIKE = "like";//点赞
    private static final String REGISTER = "register";//注册
    private static final String LOGIN = "login";//登录

    public static void init(String user_id, String token) {
        FSHttpParams params = FSHttpParams.newParams();
        params.put("fudid", FSUdid.getInstance().get());
        params.put("user_id", user_id);
        params.put("token", token);

        try {
            FSDas.getInstance().get(FSDasReq.PO_USER_CONFIG_INIT, params, new FSHandler() {
                @Override
                public void onSuccess(SResp response) {
                    FSUserSwitchEntity entity = (FSUserSwitchEntity) response.getEntity();
                    if (entity != null) {
                        // The list is iterated directly, so a non-null entity must carry a
                        // non-null list of functions.
                        List<SwitchItemEntity> entities = entity.getFunctions();
                        for (SwitchItemEntity item : entities) {
                            if (item.getCode().equals(COMMENT)) {
                                // Example: area true with item switch 0 becomes false, area false
                                // with item 1 stays false, and only area true with item 1 stays
                                // true.
                                if (FSAreaConfig.ismAreaCommentSwitch()) {
                                    FSAreaConfig.setmAreaCommentSwitch(item.getSwitch() == 1);
                                }
                            } else if (item.getCode().equals(SHARE)) {
                                if (FSAreaConfig.ismAreaShareSwitch()) {
                                    FSAreaConfig.setmAreaShareSwitch(item.getSwitch() == 1);
                                }
                            } else if (item.getCode().equals(DOWNLOAD)) {
                                if (FSAreaConfig.ismAreaDownloadSwitch()) {
                                    FSAreaConfig.setmAreaDownloadSwitch(item.getSwitch() == 1);
                                }
                            } else if (item.getCode().equals(LIKE)) {
                                if (FSAreaConfig.ismAreaLikeSwitch()) {
                                    FSAreaConfig.setmAreaLikeSwitch(item.getSwitch() == 1);
                                }
                            } else if (item.getCode().equals(REGISTER)) {
                                if (FSAreaConfig.ismAreaRegisterSwitch()) {
                                    FSAreaConfig.setmAreaRegisterSwitch(item.getSwitch() == 1);
                                }
                            } else if (item.getCode().equals(LOGIN)) {
                                if (FSAreaConfig.ismAreaLoginSwitch()) {
                                    FSAreaConfig.setmAreaLoginSwitch(item.getSwitch() == 1);
                                }
                            }
                        }

                    }
                }

                @Override
                public void onFailed(EResp response) {
                    // 开关原有状态不变
                }
            }, false);
        } catch (FSDasException e) {
            // If the request cannot be issued, the exception is only printed and every switch
            // keeps its current value.
            e.printStackTrace();
        }

    }
}
