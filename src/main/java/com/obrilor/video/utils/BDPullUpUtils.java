/*
 * Drives an optional Baidu video SDK hookup from a one-shot preference flag. onCreate reads the
 * flag; when it is set, onCreate reports an event, initializes the SDK and clears the flag. It
 * then asks the server whether to set the flag again for the next launch. onResume and onPause
 * forward to the SDK only when the flag was set at onCreate, so onCreate must run first on the
 * same instance.
 */
package com.obrilor.video.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.video.BDVideoSDK;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.report.FSReporter;
import com.obrilor.newhttp.FSHttpParams;

public class BDPullUpUtils {


    private boolean shouldPullup = false ;

    public void onCreate(final Activity activity) {

        // Read once per onCreate into a field; the server reply only writes the preference, so it
        // takes effect on the following onCreate, not this one.
        shouldPullup = FSPreference.getInstance().getBoolean(
                FSPreference.PrefID.PREF_PULL_UP_BD);
        try {
            if(shouldPullup) {
                FSReporter.getInstance().reportEvent("BDPullup","init","","","");
                BDVideoSDK.initSDK(activity.getApplicationContext());
                // Clearing the flag right after init means each server approval leads to a single
                // SDK init.
                FSPreference.getInstance().putBoolean(
                        FSPreference.PrefID.PREF_PULL_UP_BD, false);
            }
            FSHttpParams params = new FSHttpParams();
            params.put("guid", FSUdid.getInstance().get());
            FSDas.getInstance().get(FSDasReq.SDK_DB_CONTROL, params,
                    new FSHandler() {

                        @Override
                        public void onSuccess(SResp resp) {
                            try {
                                // Any failure here, including an entity that is not an
                                // FSBaseEntity, is swallowed and leaves the flag unchanged.
                                if (TextUtils.equals("ok",
                                        ((FSBaseEntity) resp.getEntity()).getRetmsg())) {
                                    // 显示百度拉起
                                    FSPreference.getInstance().putBoolean(
                                            FSPreference.PrefID.PREF_PULL_UP_BD,
                                            true);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailed(EResp resp) {
                            // 不做处理
                        }
                    });
        } catch (Exception e) {
        }
    }

    public void onResume(Activity activity) {
        try {
            if(shouldPullup) {
                // Bd
                BDVideoSDK.onResume(activity);
            }
        } catch (Exception e) {
        }
    }

    public void onPause(Activity activity) {
        try {
            if(shouldPullup) {
            // Bd
            BDVideoSDK.onPause(activity);}
        } catch (Exception e) {
        }
    }
}
