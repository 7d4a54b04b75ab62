/*
 * Provides three listener bases for ad loading: init, material and strategy. The loader calls
 * notifySuccess or notifyFailed, which post a Message (what 1 or 2) to the listener's own Handler,
 * so onSuccess or onFailed runs on that Handler's looper thread. If the handler field is null, the
 * callback runs at once on the notifying thread. OnLoadInit and OnLoadStrategy always bind to the
 * main looper. OnLoadMaterial binds to the creating thread's looper only when that thread has one.
 * Before dispatch, init results are rebuilt through ADRequestParamCreater and strategy results
 * have every ad stamped with the entity id.
 */
package com.obrilor.video.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obrilor.video.entity.FSADAdEntity;
import com.obrilor.video.entity.FSADInitEntity;
import com.obrilor.common.logger.FSLogcat;

import java.util.List;

public class FSAdCallBack {
    public static abstract class OnLoadInit implements Handler.Callback {
        public static final String LOG_TAG = "OnLoadStrategy";
        public static final int MSG_SUCCESS = 1;
        public static final int MSG_FAILED = 2;
        public Handler handler = null;
        public Object userData = null;

        public OnLoadInit() {
            // Binding to the main looper makes the callbacks run on the UI thread whichever thread
            // calls notify.
            this.handler = new Handler(Looper.getMainLooper(), this);
        }

        /**
         * Returns null for null input; otherwise it builds a new entity from the raw data string
         * rather than passing the received one through.
         */
        private FSADInitEntity toInitEntity(FSADInitEntity initentity) {
            if (initentity == null) {
                return null;
            }
            String content = initentity.getData();
            return ADRequestParamCreater.createInitEntityFromContent(content);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Bad casts and exceptions thrown by subclass callbacks are logged instead of reaching
            // the looper; returning true marks the message handled.
            try {
                switch (msg.what) {
                    case MSG_SUCCESS:
                        FSADInitEntity initEntity = (FSADInitEntity) (msg.obj);
                        onSuccess(initEntity);
                        break;
                    case MSG_FAILED:
                        String errorMsg = (String) msg.obj;
                        onFailed(errorMsg);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FSLogcat.e(LOG_TAG, e.getMessage());
            }
            return true;
        }

        public void notifyFailed(String errorMsg) {
            // handler is a public field, so a caller that sets it to null gets synchronous
            // delivery on the notifying thread.
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_FAILED, errorMsg);
                handler.sendMessage(msg);
            } else {
                onFailed(errorMsg);
            }
        }

        public void notifySuccess(FSADInitEntity entity) {
            // The conversion runs on the calling thread before posting, so onSuccess sees the
            // converted entity.
            entity = toInitEntity(entity);
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_SUCCESS, entity);
                handler.sendMessage(msg);
            } else {
                onSuccess(entity);
            }
        }

        public abstract void onFailed(String errorMsg);

        public abstract void onSuccess(FSADInitEntity initEntity);
    }

    public static abstract class OnLoadMaterial implements Handler.Callback {
        public static final int MSG_SUCCESS = 1;
        public static final int MSG_FAILED = 2;
        public Handler handler = null;
        public Object userData = null;

        public OnLoadMaterial() {
            // new Handler(this) needs a looper on the current thread; on a thread without one,
            // handler stays null and results are delivered synchronously.
            if (Looper.myLooper() != null) {
                this.handler = new Handler(this);
            }
        }

        public OnLoadMaterial(Object userData) {
            if (Looper.myLooper() != null) {
                this.handler = new Handler(this);
            }
            this.userData = userData;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Unlike the other two listeners, there is no try/catch here, so exceptions from
            // onSuccess or onFailed propagate to the looper.
            switch (msg.what) {
                case MSG_SUCCESS:
                    SLMResp slp = (SLMResp) msg.obj;
                    onSuccess(slp);
                    break;
                case MSG_FAILED:
                    ELMResp elp = (ELMResp) msg.obj;
                    onFailed(elp);
                    break;
            }
            return true;
        }

        public void notifyFailed(ELMResp resp) {
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_FAILED, resp);
                handler.sendMessage(msg);
            } else {
                onFailed(resp);
            }
        }

        public void notifySuccess(SLMResp resp) {
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_SUCCESS, resp);
                handler.sendMessage(msg);
            } else {
                onSuccess(resp);
            }
        }

        //error
        public abstract void onFailed(ELMResp resp);

        //success
        public abstract void onSuccess(SLMResp resp);

        /**
         * Describes a failed material load: the requested url, the error text and the elapsed
         * time, which defaults to -1.
         */
        public static class ELMResp {

            public String url = null;
            public String errMsg = null;
            public long timeUsed = -1;

            public ELMResp(String url, String errMsg, long timeUsed) {
                this.url = url;
                this.errMsg = errMsg;
                this.timeUsed = timeUsed;
            }

            public String getErrMsg() {
                return errMsg;
            }

            public long getTimeUsed() {
                return timeUsed;
            }

            public String getUrl() {
                return url;
            }

            public void setErrMsg(String errMsg) {
                this.errMsg = errMsg;
            }

            public void setTimeUsed(long timeUsed) {
                this.timeUsed = timeUsed;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

        /**
         * Describes a completed material load: the source url, the local file path and the elapsed
         * time, which defaults to -1.
         */
        public static class SLMResp {

            public String url = null;
            public String localPath = null;
            public long timeUsed = -1;

            public SLMResp(String url, String localPath, long timeUsed) {
                this.url = url;
                this.localPath = localPath;
                this.timeUsed = timeUsed;
            }

            public String getLocalPath() {
                return localPath;
            }

            public long getTimeUsed() {
                return timeUsed;
            }

            public String getUrl() {
                return url;
            }

            public void setLocalPath(String localPath) {
                this.localPath = localPath;
            }

            public void setTimeUsed(long timeUsed) {
                this.timeUsed = timeUsed;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

    }

    public static abstract class OnLoadStrategy implements Handler.Callback {
        public static final String LOG_TAG = "OnLoadStrategy";
        public static final int MSG_SUCCESS = 1;
        public static final int MSG_FAILED = 2;
        public Handler handler = null;
        public Object userData = null;

        public OnLoadStrategy() {
            // As with OnLoadInit, results are always delivered on the main thread.
            handler = new Handler(Looper.getMainLooper(), this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_SUCCESS:
                        FSADAdEntity adEntity = (FSADAdEntity) (msg.obj);
                        onSuccess(adEntity);
                        break;
                    case MSG_FAILED:
                        String errorMsg = (String) msg.obj;
                        onFailed(errorMsg);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FSLogcat.e(LOG_TAG, e.getMessage());
            }

            return true;
        }

        public abstract void onFailed(String errorMsg);

        public void notifyFailed(String errorMsg) {
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_FAILED, errorMsg);
                handler.sendMessage(msg);
            } else {
                onFailed(errorMsg);
            }
        }

        public abstract void onSuccess(FSADAdEntity adEntity);

        public void notifySuccess(FSADAdEntity adEntity) {
            // A null entity skips the stamping and is still delivered to onSuccess as null.
            if (adEntity != null) {
                //获取到广告池
                List<FSADAdEntity.AD> mAdList = adEntity.getAd_list();
                if (mAdList != null && mAdList.size() > 0) {
                    //增加后台广告返回根节点id，拼装曝光、点击链接使用
                    for (FSADAdEntity.AD ad : mAdList) {
                        // Stamping happens on the notifying thread before the post, so every ad
                        // already carries the id when onSuccess runs.
                        ad.updateOutsideFiled(adEntity.getId());
                    }
                }
            }
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_SUCCESS, adEntity);
                handler.sendMessage(msg);
            } else {
                onSuccess(adEntity);
            }
        }
    }
}
