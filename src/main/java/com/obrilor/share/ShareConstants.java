/*
 * Holds the constants for sharing: the app types, a table of per-app platform ids, Weibo settings,
 * share-grid column counts and the Android package names of the target apps. FSShareImpl picks a
 * ShareAppId row from the ShareAppType it receives, and VSMART has no row. The ids live in mutable
 * enum fields, so a setter changes them for the whole process.
 */
package com.obrilor.share;

public interface ShareConstants {


    enum ShareAppType{
        APHONE ,KUAIKAN, VSMART
    }

    /** 应用id转换 */
    enum ShareAppId {
        /**
         * The constructor takes its arguments in the order Weibo, WeChat, QQ.
         */
        APHONE(WEIBO_APP_ID, WEIXIN_APP_ID, QQ_APP_ID),

        KUAIKAN(KK_WEIBO_APP_ID, KK_WEIXIN_APP_ID, KK_QQ_APP_ID);

        private String weiboAppId;
        private String weiXinAppId;
        private String qqAppId;

        ShareAppId(String weiboAppId,String weiXinAppId, String qqAppId) {
            this.weiboAppId = weiboAppId;
            this.weiXinAppId = weiXinAppId;
            this.qqAppId = qqAppId;
        }

        public String getWeiboAppId() {
            return weiboAppId;
        }

        /**
         * FSShareImpl reads these ids only at registration, so clients that already exist keep the
         * old id, while later init calls use the new one.
         */
        public void setWeiboAppId(String weiboAppId) {
            this.weiboAppId = weiboAppId;
        }

        public String getWeiXinAppId() {
            return weiXinAppId;
        }

        public void setWeiXinAppId(String weiXinAppId) {
            this.weiXinAppId = weiXinAppId;
        }

        public String getQqAppId() {
            return qqAppId;
        }

        public void setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
        }
    }

    String KEY_WEIBO_SHARE_PARAMS = "weibo_share_params";
    //APHONE微信的AppId 唯一的参数必须先去申请进行替换
    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    //APHONE微博 唯一的参数必须先去申请进行替换
    String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
    String WEIBO_REDIRECT_URL = "http://www.video.example";
    String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";

    int WEIBO_SHARE_MAX_LENGTH = 140;
    //APHONEQQ分享 唯一的参数必须先去申请进行替换
    String QQ_APP_ID = "YOUR_QQ_APP_ID";
    //快看微信的AppId 唯一的参数必须先去申请进行替换
    String KK_WEIXIN_APP_ID = "YOUR_KK_WEIXIN_APP_ID";
    //快看微博 唯一的参数必须先去申请进行替换
    String KK_WEIBO_APP_ID = "YOUR_KK_WEIBO_APP_ID";
    //快看QQ分享 唯一的参数必须先去申请进行替换
    String KK_QQ_APP_ID = "YOUR_KK_QQ_APP_ID";

    int APHONE_PLAYER_SHARE_GRIDVIE_COLUMS = 4;
    int APAD_PLAYER_SHARE_GRIDVIE_COLUMS = 6;
    int APHONE_MEDIA_SHARE_GRIDVIE_COLUMS = 4;
    int APAD_MEDIA_SHARE_GRIDVIE_COLUMS = 6;

    /**
     * This and the next three lines are the Android package names of WeChat, Weibo, QQ and Qzone.
     */
    String SHARE_PLAT_FORM_WEIXIN = "com.tencent.mm";
    String SHARE_PLAT_FORM_WEIBO = "com.sina.weibo";
    String SHARE_PLAT_FORM_QQ = "com.tencent.mobileqq";
    String SHARE_PLAT_FORM_QQ_SPACE = "com.qzone";
}
