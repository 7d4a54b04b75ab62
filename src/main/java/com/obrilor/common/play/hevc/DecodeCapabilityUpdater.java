/*
 * Asks a config service whether there is a newer H.265 decode capability rule and, if one is
 * offered, downloads it and passes it to the caller's callback. The request sends the locally
 * stored rule version as cver. When the reply says update "yes", the server version is kept in a
 * field and the rule file at the returned URL is fetched. The new version is saved only after the
 * rule has been handed to the callback, so a failed download leaves the old version to be sent
 * again next time.
 */
package com.obrilor.common.play.hevc;

import android.text.TextUtils;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSConfig;
import com.obrilor.common.entity.H265DecodeCapabilityRule;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.newhttp.FSHttpParams;

public class DecodeCapabilityUpdater {
    /**
     * Written by the config request's success handler and read by the file request's handler; a
     * second updateCapability call before the first finishes can overwrite it, and mCallBack as
     * well.
     */
    private int mCurrentServerVersion;

    private DecodeCapabilityUpdaterCallBack mCallBack;

    public void updateCapability(final DecodeCapabilityUpdaterCallBack callBack) throws FSDasException {
        // A null callback returns before any request is made.
        if (callBack == null) {
            return;
        }

        mCallBack = callBack;

        FSHttpParams params = new FSHttpParams();
        params.put("ctype", "h.265");
        params.put("cver", FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_H265_DECODE_CAPABILITY_RULE_VERSION) + "");

        FSDas.getInstance().get(FSDasReq.ETC_CONFIG, params, new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                try {
                    FSConfig config = (FSConfig) sResp.getEntity();
                    // If update is not "yes", the file URL is empty, or this handler throws (for
                    // example Integer.valueOf on a non-numeric cver), the callback gets neither
                    // onUpdateCapabilityFinish nor onFailed.
                    if (config.getUpdate().equals("yes")) {
                        mCurrentServerVersion = Integer.valueOf(config.getCver());
                        String url = config.getFile();
                        if (!TextUtils.isEmpty(url)) {
                            requestCapabilityFile(url);
                        }
                    } else {
                        FSLogcat.i("HEVC", "没有配置文件");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(EResp eResp) {
                FSLogcat.i("HEVC", eResp.getErrMsg());
                mCallBack.onFailed();
            }
        });
    }

    private void requestCapabilityFile(String url) throws FSDasException {

        FSDas.getInstance().get(url, H265DecodeCapabilityRule.class, new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                try {
                    // The entity is parsed as the class passed to get. The callback runs before
                    // the version is stored, so if it throws, the exception is printed and the new
                    // version is not saved.
                    H265DecodeCapabilityRule rule = (H265DecodeCapabilityRule) sResp.getEntity();

                    if (mCallBack != null) {
                        mCallBack.onUpdateCapabilityFinish(rule);
                    }

                    FSPreference.getInstance().putInt(
                            FSPreference.PrefID.PREF_H265_DECODE_CAPABILITY_RULE_VERSION,
                            mCurrentServerVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(EResp eResp) {
                FSLogcat.i("HEVC", eResp.getErrCode() + "");
                mCallBack.onFailed();
            }
        });
    }

    public interface DecodeCapabilityUpdaterCallBack {
        void onUpdateCapabilityFinish(H265DecodeCapabilityRule rule);

        void onFailed();
    }
}
