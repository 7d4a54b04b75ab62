package com.obrilor.common.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.config.FSPreference.PrefID;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.FSUserVipInfoEntity;
import com.obrilor.common.logger.FSLogcat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The logged-in user: kept in the preferences, checked again with the service by autoLogin,
 * and VIP as long as the service's VIP reply gives an end time that has not passed.
 */
class FSUserImpl extends FSUser {

    private static final String TAG = "FSUserImpl";

    private FSUserInfoEntity mUserInfo = null;

    private FSUserVipInfoEntity mVipInfo = null;

    private boolean mChecked = false;

    private final List<Login> mLogins = new ArrayList<Login>();

    @Override
    public synchronized void init() {
        try {
            String user = FSPreference.getInstance().getString(PrefID.PREF_USER_INFO);
            String vip = FSPreference.getInstance().getString(PrefID.PREF_VIP_INFO);
            mUserInfo = TextUtils.isEmpty(user) ? null : JSON.parseObject(user, FSUserInfoEntity.class);
            mVipInfo = TextUtils.isEmpty(vip) ? null : JSON.parseObject(vip, FSUserVipInfoEntity.class);
        } catch (Exception e) {
            FSLogcat.e(TAG, "init: " + e.getMessage());
            mUserInfo = null;
            mVipInfo = null;
        }
    }

    @Override
    public void login(Model model, String account, String token, final LoginCallBack callBack) throws UserException {
        if (TextUtils.isEmpty(account)) {
            throw new UserException(401, "account is empty");
        }
        if (TextUtils.isEmpty(token)) {
            throw new UserException(402, "token is empty");
        }
        UserLogin login;
        switch (model) {
            case WEIXIN:
                login = new UserLoginWeiXin();
                break;
            case TENCENT:
                login = new UserLoginTencent();
                break;
            case XIAOMI:
                login = new UserLoginXiaomi();
                break;
            case VERIFICATION_CODE:
                login = new VerificationCodeLoginObrilor();
                break;
            case OBRILOR:
                // an account name and its password
                login = new UserLoginObrilor();
                break;
            default:
                // an account id and its token
                login = new UserLoginUserInfo();
                break;
        }
        login.request(account, token, newUserCallback(callBack));
    }

    /**
     * Logs in with a user id and token handed over by another screen.
     */
    @Override
    public void login(String userId, String token, LoginCallBack callBack) throws UserException {
        new UserLoginUserInfo().request(userId, token, newUserCallback(callBack));
    }

    private UserCallback newUserCallback(final LoginCallBack callBack) {
        return new UserCallback() {
            @Override
            public void onSuccess(FSUserInfoEntity userInfo) {
                if (TextUtils.isEmpty(userInfo.getPhone())) {
                    if (callBack != null && !callBack.isDestroy()) {
                        callBack.onNeedBindPhone(userInfo);
                    }
                    return;
                }
                loginSuccess(userInfo, callBack);
            }

            @Override
            public void onException(UserException e) {
                if (callBack != null && !callBack.isDestroy()) {
                    callBack.onException(e);
                }
            }
        };
    }

    /**
     * Keeps the user, then asks for the VIP state before telling the caller and the observers.
     */
    private void loginSuccess(final FSUserInfoEntity userInfo, final LoginCallBack callBack) {
        setUser(userInfo);
        requestVip(userInfo, new Runnable() {
            @Override
            public void run() {
                notifyLogin();
                if (callBack != null && !callBack.isDestroy()) {
                    callBack.onSuccess(userInfo);
                }
            }
        });
    }

    private void requestVip(FSUserInfoEntity userInfo, final Runnable done) {
        try {
            new UserLoginVipInfo().request(userInfo.getUser_id(), userInfo.getToken(), new UserLoginVipInfo.VipInfoCallback(null) {
                @Override
                public void onSuccess(FSUserVipInfoEntity entity) {
                    setVip(entity);
                    done.run();
                }

                @Override
                public void onException(UserException e) {
                    FSLogcat.e(TAG, "vip info: " + e.getMessage());
                    done.run();
                }
            });
        } catch (UserException e) {
            FSLogcat.e(TAG, "vip info: " + e.getMessage());
            done.run();
        }
    }

    @Override
    public void verifyVip(String userId, String token, final VipCallBack callBack) throws UserException {
        new UserLoginVipInfo().request(userId, token, new UserLoginVipInfo.VipInfoCallback(callBack) {
            @Override
            public void onSuccess(FSUserVipInfoEntity entity) {
                setVip(entity);
                notifyLogin();
                callSuccess(isVip());
            }
        });
    }

    /**
     * Checks the kept login with the service: a login the service refuses is logged out, one it
     * can't be asked about is kept. Without force, only the first call checks.
     */
    @Override
    public void autoLogin(boolean force) {
        final FSUserInfoEntity user;
        synchronized (this) {
            if (mUserInfo == null || (mChecked && !force)) {
                return;
            }
            mChecked = true;
            user = mUserInfo;
        }
        try {
            new UserLoginStatus().request(user.getUser_id(), user.getToken(), new UserCallback() {
                @Override
                public void onSuccess(FSUserInfoEntity userInfo) {
                    if (TextUtils.isEmpty(userInfo.getLoginFrom())) {
                        userInfo.setLoginFrom(user.getLoginFrom());
                    }
                    setUser(userInfo);
                    requestVip(userInfo, new Runnable() {
                        @Override
                        public void run() {
                            notifyLogin();
                        }
                    });
                }

                @Override
                public void onException(UserException e) {
                    FSLogcat.e(TAG, "autoLogin: " + e.getCode() + " " + e.getMessage());
                    if (e.getCode() != 601) {
                        logout();
                    }
                }
            });
        } catch (UserException e) {
            FSLogcat.e(TAG, "autoLogin: " + e.getMessage());
        }
    }

    @Override
    public String getEndTime() {
        String end = getVipEndTime();
        return end == null ? "" : end;
    }

    @Override
    public void logoutForNoMobile() {
        logout();
    }

    @Override
    public void logout() {
        synchronized (this) {
            mUserInfo = null;
            mVipInfo = null;
            FSPreference.getInstance().putString(PrefID.PREF_USER_INFO, "");
            FSPreference.getInstance().putString(PrefID.PREF_VIP_INFO, "");
            FSPreference.getInstance().putString(PrefID.PREF_USER_ID, "");
            FSPreference.getInstance().putString(PrefID.PREF_USER_TOKEN, "");
            FSPreference.getInstance().putBoolean(PrefID.PREF_USER_IS_LOGINED, false);
        }
        for (Login login : observers()) {
            login.logout();
        }
    }

    @Override
    public synchronized void register(Login login) {
        if (login != null && !mLogins.contains(login)) {
            mLogins.add(login);
            // a page registering shows the login, or its absence, at once
            if (mUserInfo != null) {
                login.login(mUserInfo, mVipInfo);
            } else {
                login.logout();
            }
        }
    }

    @Override
    public synchronized void unRegister(Login login) {
        mLogins.remove(login);
    }

    @Override
    public synchronized void updateUserMobile(String mobile) {
        if (mUserInfo != null) {
            mUserInfo.setPhone(mobile);
            setUser(mUserInfo);
        }
    }

    @Override
    public synchronized boolean isLogin() {
        return mUserInfo != null;
    }

    @Override
    public synchronized boolean isVip() {
        if (mUserInfo == null) {
            return false;
        }
        String end = getVipEndTime();
        if (TextUtils.isEmpty(end)) {
            return false;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(end);
            return date.getTime() > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The logged-in user, or an empty one when nobody is logged in.
     */
    @Override
    public synchronized FSUserInfoEntity getUserInfo() {
        return mUserInfo != null ? mUserInfo : new FSUserInfoEntity();
    }

    private synchronized String getVipEndTime() {
        if (mVipInfo == null || mVipInfo.getData() == null) {
            return null;
        }
        FSUserVipInfoEntity.Data data = mVipInfo.getData();
        if (!TextUtils.isEmpty(data.getEndtm())) {
            return data.getEndtm();
        }
        return data.getVip() == null ? null : data.getVip().getEndtm();
    }

    private synchronized void setUser(FSUserInfoEntity userInfo) {
        mUserInfo = userInfo;
        FSPreference.getInstance().putString(PrefID.PREF_USER_INFO, JSON.toJSONString(userInfo));
        FSPreference.getInstance().putString(PrefID.PREF_USER_ID, userInfo.getUser_id());
        FSPreference.getInstance().putString(PrefID.PREF_USER_TOKEN, userInfo.getToken());
        FSPreference.getInstance().putBoolean(PrefID.PREF_USER_IS_LOGINED, true);
    }

    private synchronized void setVip(FSUserVipInfoEntity vipInfo) {
        mVipInfo = vipInfo;
        FSPreference.getInstance().putString(PrefID.PREF_VIP_INFO, JSON.toJSONString(vipInfo));
    }

    private void notifyLogin() {
        FSUserInfoEntity user;
        FSUserVipInfoEntity vip;
        synchronized (this) {
            if (mUserInfo == null) {
                return;
            }
            user = mUserInfo;
            vip = mVipInfo;
        }
        for (Login login : observers()) {
            login.login(user, vip);
        }
    }

    private synchronized List<Login> observers() {
        return new ArrayList<Login>(mLogins);
    }
}
