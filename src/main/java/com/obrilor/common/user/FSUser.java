/*
 * Defines the user account contract: sign-in by provider model and token or from JSON strings, VIP
 * verification, logout and registration of Login listeners. Callers reach the single shared
 * implementation through getInstance, which builds an FSUserImpl on first use. Login and VIP
 * results are handed back through callback interfaces that also expose an isDestroy query.
 */
package com.obrilor.common.user;

import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.FSUserVipInfoEntity;

public abstract class FSUser {

    public enum Model {
        OBRILOR("obrilor"),TENCENT("qq"),WEIXIN("weixin"),SINA("sina"),
        XIAOMI("xiaomi"),HUAWEI("huawei"),OPPO("oppo"),CHINA_MOBILE("china_mobile"),VERIFICATION_CODE("verification_code"),NONE("none");

        public String name;

        Model(String name){
            this.name = name;
        }
        /**
         * Matches on the lowercase provider string, not the constant name, and any unmatched or
         * null input yields NONE; for example "weixin" gives WEIXIN but "WEIXIN" gives NONE.
         */
        public static Model find(String name){
            for (Model model : values()){
                if (model.name.equals(name))
                    return model;
            }
            return NONE;
        }
    }
    public interface VipCallBack {
        void onSuccess(boolean isVip);
        void onException(UserException e);
        boolean isDestroy();
    }
    public interface LoginCallBack {
        void onSuccess(FSUserInfoEntity userInfo);
        void onException(UserException e);
        boolean isDestroy();
        void onNeedBindPhone(FSUserInfoEntity userInfo);
    }
    public interface Login {
        void login(FSUserInfoEntity userInfo, FSUserVipInfoEntity vipInfo);
        void logout();
    }
    public abstract void init();

    public abstract void login(Model model, String account, String token, LoginCallBack callBack) throws UserException;

    public abstract void login(String userInfoJson, String vipInfoJson, LoginCallBack callBack) throws UserException;

    public abstract String getEndTime();

    public abstract void logoutForNoMobile();

    public abstract void register(Login login);

    public abstract void unRegister(Login login);

    public abstract void verifyVip(String info, String sign, VipCallBack callBack) throws UserException;

    public abstract void updateUserMobile(String mobile);

    public abstract boolean isVip();

    public abstract boolean isLogin();

    public abstract FSUserInfoEntity getUserInfo();

    public abstract void autoLogin(boolean force);

    public abstract void logout();


    private static FSUser mInstatnce;

    /**
     * Creates the FSUserImpl lazily on the first call; the second null check inside the lock stops
     * two threads that both passed the outer check from each creating an instance.
     */
    public static FSUser getInstance() {
        if (mInstatnce == null) {
            synchronized (FSUser.class) {
                if (mInstatnce == null)
                    mInstatnce = new FSUserImpl();
            }
        }
        return mInstatnce;
    }
}
