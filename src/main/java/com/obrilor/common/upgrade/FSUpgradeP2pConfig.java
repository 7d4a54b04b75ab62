/*
 * Requests a remote configuration text file and saves it as p2p_config.ini in the config work
 * directory. There is no done-flag, so every upgrade call requests it again, and the handler only
 * logs how it went.
 */
package com.obrilor.common.upgrade;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;

public class FSUpgradeP2pConfig implements FSUpgradeBase{
    private P2pConfigUpdateDasHandler handler = new P2pConfigUpdateDasHandler();
    public FSUpgradeP2pConfig(){
    }

    public void upgrade(){
        try {
            // Exceptions thrown while starting the request are swallowed; outcomes are reported
            // only through handler.
            FSHttp.defaultHttpClient().get("http://update.mediavendor.example/fpupdate/INI/config_update_funplayer.txt", FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.CONFIG), "p2p_config.ini", false, handler);
        }catch (Exception e){
        }
    }

    static class P2pConfigUpdateDasHandler extends FSHttpHandler{
        @Override
        public void onSuccess(FSHttpRequest request, FSHttpResponse response){
            FSLogcat.d("p2p configure update success");
        }

        @Override
        public void onFailed(FSHttpRequest request, FSHttpResponse response){
            FSLogcat.d("p2p configure update failed");
        }

        @Override
        public void onError(FSHttpRequest request, String error){
            FSLogcat.d("p2p configure update error");
        }

        @Override
        public void onRetry(FSHttpRequest request, String error){  }
    }
}
