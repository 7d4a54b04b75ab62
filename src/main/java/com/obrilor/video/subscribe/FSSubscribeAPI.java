/*
 * Sends follow and unfollow requests for a provider id on behalf of the logged-in user, then posts
 * the outcome on the default EventBus as an FSSubscribeStateNotify and shows a toast. addFollow
 * and removeFollow report the click, store the id in mCpId and run a FollowProcessEntity. That
 * entity either opens the login screen or sends the subscribe request with user id, token, status
 * and id. Each reply passes through bindId, which writes the request's id back into mCpId before
 * the shared reply handler reads it. An OK reply posts the requested state; any other outcome
 * posts the opposite one.
 */
package com.obrilor.video.subscribe;

import android.app.Activity;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton whose two reply handlers are instance fields, so every request shares the
 * same two handler objects.
 */
public class FSSubscribeAPI {
    private String mCpId;

    private FSSubscribeAPI() {
    }

    static FSSubscribeAPI instance;

    /**
     * Creates the instance lazily; the null check and the assignment both sit inside the class
     * lock, so concurrent first calls produce a single instance.
     */
    public static FSSubscribeAPI instance() {
        synchronized (FSSubscribeAPI.class) {
            if (instance == null) {
                instance = new FSSubscribeAPI();
            }
        }
        return instance;
    }

    /**
     * Reports a subscribe event with flag "1" and the caller's nav id before starting the request,
     * so the event is reported even when the login check then stops the request.
     */
    public void addFollow(String id, Activity activity, String NAV_ID) {
        //订阅事件
        FSReporter.getInstance().reportEvent("subscribe", "1", NAV_ID, "", id);
        // mCpId is a single shared field and both reply handlers read it, so each request's
        // handler sets it back to that request's id before the reply is handled.
        mCpId = id;
        new FollowProcessEntity(true, activity).process();
    }

    /**
     * Mirror of addFollow with flag "0" and an unfollow request; here too the event is reported
     * before the login check.
     */
    public void removeFollow(String id, Activity activity, String NAV_ID) {
        //取消订阅事件
        FSReporter.getInstance().reportEvent("subscribe", "0", NAV_ID, "", id);
        mCpId = id;
        new FollowProcessEntity(false, activity).process();
    }

    /**
     * Wraps a shared handler so that the id captured when the request was made is written back to
     * mCpId just before the real callback runs. Example: follow A, then follow B before A replies;
     * mCpId now holds B, but A's wrapper sets it back to A before mSubscribeHandler posts its
     * notice.
     */
    private FSHandler bindId(final String cpId, final FSHandler handler) {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                mCpId = cpId;
                handler.onSuccess(resp);
            }

            @Override
            public void onFailed(EResp resp) {
                mCpId = cpId;
                handler.onFailed(resp);
            }
        };
    }

    /**
     * One follow or unfollow request; isSubscribe picks the status parameter, the reply handler
     * and the failure toast.
     */
    private class FollowProcessEntity {
        boolean isSubscribe;
        Activity mActivity;

        public FollowProcessEntity(boolean isSubscribe, Activity activity) {
            this.isSubscribe = isSubscribe;
            mActivity = activity;
        }

        public void process() {
            // A logged-out user is sent to the login screen and shown a toast; no request is made
            // and no state notice is posted.
            if (!FSUser.getInstance().isLogin()) {
                LoginActivity.start(mActivity);
                Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.login_first, Toast.LENGTH_LONG).show();
                return;
            }
            FSHttpParams params = FSHttpParams.newParams();
            params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
            params.put("token", FSUser.getInstance().getUserInfo().getToken());
            params.put("status", isSubscribe ? "1" : "0");//1关注；0取消关注
            // mCpId is read here, right after addFollow or removeFollow set it, so process() has
            // to run before another request changes the field.
            params.put("pgc_id", mCpId);
            params.put("api_code", "fn5zmc4");

            if (isSubscribe) {
                try {
                    // An FSDasException thrown while issuing the request only shows the failure
                    // toast; unlike the handler paths, no state notice is posted.
                    FSDas.getInstance().get(FSDasReq.PINTER_SUBSCIRBE, params, bindId(mCpId, mSubscribeHandler), false);
                } catch (FSDasException e) {
                    Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.add_subscribe_fail, Toast.LENGTH_LONG).show();
                }
            } else {
                try {
                    FSDas.getInstance().get(FSDasReq.PINTER_SUBSCIRBE, params, bindId(mCpId, mRemoveSubscribeHandler), false);
                } catch (FSDasException e) {
                    Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.remove_subscribe_fail, Toast.LENGTH_LONG).show();
                }
            }

        }

    }

    /**
     * Follow reply handler: an OK entity posts followed=true, while a non-OK entity or a failed
     * request posts false so listeners show the item as not followed.
     */
    FSHandler mSubscribeHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp resp) {
            // The reply entity is cast to FSBaseEntity, and its isOK flag, not transport success
            // alone, decides which state is posted.
            if (((FSBaseEntity) resp.getEntity()).isOK()) {
                EventBus.getDefault().post(new FSSubscribeStateNotify(mCpId, true));
                Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.add_subscribe_success, Toast.LENGTH_LONG).show();
            } else {
                EventBus.getDefault().post(new FSSubscribeStateNotify(mCpId, false));
                Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.add_subscribe_fail, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(EResp resp) {
            EventBus.getDefault().post(new FSSubscribeStateNotify(mCpId, false));
            Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.add_subscribe_fail, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Unfollow reply handler with the states inverted: success posts false, and any failure posts
     * true so the item still shows as followed.
     */
    FSHandler mRemoveSubscribeHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp resp) {
            if (((FSBaseEntity) resp.getEntity()).isOK()) {
                EventBus.getDefault().post(new FSSubscribeStateNotify(mCpId, false));
                Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.remove_subscribe_success, Toast.LENGTH_LONG).show();
            } else {
                EventBus.getDefault().post(new FSSubscribeStateNotify(mCpId, true));
                Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.remove_subscribe_fail, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(EResp resp) {
            EventBus.getDefault().post(new FSSubscribeStateNotify(mCpId, true));
            Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.remove_subscribe_fail, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Event payload on the default EventBus carrying which provider id changed and whether it is
     * now followed.
     */
    public static class FSSubscribeStateNotify {
        String cpId;
        boolean isSubscribe;

        public FSSubscribeStateNotify(String cpId, boolean isSubscribe){
            this.cpId = cpId;
            this.isSubscribe = isSubscribe;
        }

        public String getCpId() {
            return cpId;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        public boolean isSubscribe() {
            return isSubscribe;
        }

        public void setSubscribe(boolean subscribe) {
            isSubscribe = subscribe;
        }
    }
}
