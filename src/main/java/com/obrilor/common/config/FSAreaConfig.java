/*
 * Keeps per-region feature switches for sharing, comments, downloads, likes, registration and
 * login as static flags that start enabled. init asks the server through FSDas for the switch list
 * and, on success, overwrites each flag whose code it recognises. A failed request or a null
 * entity leaves the flags as they were. Turning login off also logs the current user out.
 */
package com.obrilor.common.config;

import android.content.Context;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAreaSwitchEntity;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.FSUser;
import com.obrilor.newhttp.FSHttpParams;

import java.util.List;

public class FSAreaConfig {

    /**
     * Because these start as true, every feature stays allowed until a successful server response
     * says otherwise.
     */
    private static boolean mAreaShareSwitch = true;
    private static boolean mAreaCommentSwitch = true;
    private static boolean mAreaDownloadSwitch = true;
    private static boolean mAreaLikeSwitch = true;
    private static boolean mAreaRegisterSwitch = true;
    private static boolean mAreaLoginSwitch = true;
    private static Context context;

    /**
     *
     * share：分享
     * comment：评论
     * download：下载
     * like：点赞
     * register：注册
     * login：登录
     *
     */

    public static final String SHARE = "share";
    public static final String COMMENT = "comment";
    public static final String DOWNLOAD = "download";
    public static final String LIKE = "like";
    private static final String REGISTER = "register";
    private static final String LOGIN = "login";



    
    /**
     * Sends empty longitude and latitude values, so no location is supplied; the switches change
     * only when the FSHandler's onSuccess runs.
     */
    public static void init(){
        FSHttpParams params = FSHttpParams.newParams();
        params.put("longitude", "");
        params.put("latitude", "");
        try {
            FSDas.getInstance().get(FSDasReq.PO_AREA_CONFIG_INIT, params, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    // The cast relies on PO_AREA_CONFIG_INIT responses carrying an
                    // FSAreaSwitchEntity.
                    FSAreaSwitchEntity areaSwitch = (FSAreaSwitchEntity)resp.getEntity();
                    if (areaSwitch==null){
                        return;
                    }else {
                        List<SwitchItemEntity> list = areaSwitch.getFunctions();
                        // Codes matching no constant are ignored; if a code appears twice, the
                        // later item decides the flag.
                        for (SwitchItemEntity itemEntity : list){
                            if (itemEntity.getCode().equals(COMMENT)){
                                // A feature is on only when its switch equals exactly 1; for
                                // example a switch of 0 or 2 turns it off.
                                setmAreaCommentSwitch(itemEntity.getSwitch()==1?true:false);
                            }else if(itemEntity.getCode().equals(SHARE)){
                                setmAreaShareSwitch(itemEntity.getSwitch()==1?true:false);
                            }else if (itemEntity.getCode().equals(DOWNLOAD)){
                                setmAreaDownloadSwitch(itemEntity.getSwitch()==1?true:false);
                            }else if(itemEntity.getCode().equals(LIKE)){
                                setmAreaLikeSwitch(itemEntity.getSwitch()==1?true:false);
                            }else if(itemEntity.getCode().equals(REGISTER)){
                                setmAreaRegisterSwitch(itemEntity.getSwitch()==1?true:false);
                            }else if(itemEntity.getCode().equals(LOGIN)){
                                setmAreaLoginSwitch(itemEntity.getSwitch()==1?true:false);
                                // Disabling login also ends the current session through FSUser,
                                // not just the flag.
                                if (itemEntity.getSwitch() != 1){
                                    FSUser.getInstance().logout();
                                }
                            }
                        }
                    }
                }

                // Failures are ignored, so previous flag values, the true defaults on first use,
                // stay in effect.
                @Override
                public void onFailed(EResp resp) {
                }


            }, false);
        } catch (FSDasException e) {
            // An FSDasException from issuing the request is only printed; the flags keep their
            // values.
            e.printStackTrace();
        }
    }

    public static boolean ismAreaShareSwitch() {
        return mAreaShareSwitch;
    }

    public static void setmAreaShareSwitch(boolean mAreaShareSwitch) {
        FSAreaConfig.mAreaShareSwitch = mAreaShareSwitch;
    }

    public static boolean ismAreaCommentSwitch() {
        return mAreaCommentSwitch;
    }

    public static void setmAreaCommentSwitch(boolean mAreaCommentSwitch) {
        FSAreaConfig.mAreaCommentSwitch = mAreaCommentSwitch;
    }

    public static boolean ismAreaDownloadSwitch() {
        return mAreaDownloadSwitch;
    }

    public static void setmAreaDownloadSwitch(boolean mAreaDownloadSwitch) {
        FSAreaConfig.mAreaDownloadSwitch = mAreaDownloadSwitch;
    }

    public static boolean ismAreaLikeSwitch() {
        return mAreaLikeSwitch;
    }

    public static void setmAreaLikeSwitch(boolean mAreaLikeSwitch) {
        FSAreaConfig.mAreaLikeSwitch = mAreaLikeSwitch;
    }

    public static boolean ismAreaRegisterSwitch() {
        return mAreaRegisterSwitch;
    }

    public static void setmAreaRegisterSwitch(boolean mAreaRegisterSwitch) {
        FSAreaConfig.mAreaRegisterSwitch = mAreaRegisterSwitch;
    }

    public static boolean ismAreaLoginSwitch() {
        return mAreaLoginSwitch;
    }

    public static void setmAreaLoginSwitch(boolean mAreaLoginSwitch) {
        FSAreaConfig.mAreaLoginSwitch = mAreaLoginSwitch;
    }

    public static void FSAreaContext(Context context){
        FSAreaConfig.context = context;
    }
}
