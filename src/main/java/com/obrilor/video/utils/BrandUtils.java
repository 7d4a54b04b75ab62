/*
 * Fetches brand ad data into static state and decides, per ad code, whether to offer an app
 * install dialog. init must complete before checkShowBrand or showDialog can find anything, since
 * both read the static brand. checkShowBrand filters by ad validity, an already installed package
 * and a cooldown since the last recorded cancel time, stored in seconds. showDialog either records
 * that time when a finished download record exists or shows a BrandDialog. downloadApk posts an
 * FSApk on the default EventBus.
 */
package com.obrilor.video.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSApk;
import com.obrilor.common.entity.FSBrand;
import com.obrilor.common.entity.FSBrand.Ad;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSCompleteDeviceInfo;
import com.obrilor.db.db.FSDbAppDownloadEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.live.R;
import com.obrilor.video.ui.BrandDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrandUtils {
    private static final String TAG = "BrandUtils" ;
    private static FSBrand brand ;
    /**
     * Cooldown in seconds, 172800 by default; init replaces it with the first ad's notice time,
     * and that one value then applies to every code.
     */
    private static long DEFAULT_MAX_CANCEL_TIME = 24*60*60*2 ;    //默认两天的取消时间
    public static OnDialogDismissListener mOnDialogDismissListener;

    public static void init(){
        try {
            FSDas.getInstance().get(FSDasReq.PO_BRAND, null, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    // Replaces the static brand, so later checks see the new ads.
                    brand = (FSBrand) resp.getEntity();
                    List<FSBrand.Ad> adsBrand = brand.getAds();
                    if (adsBrand != null && adsBrand.size() > 0) {
                        DEFAULT_MAX_CANCEL_TIME = adsBrand.get(0).getNotice_time();
                    }
                }

                @Override
                public void onFailed(EResp resp) {
                    FSLogcat.e(TAG," request brand request cause error -->ErrMsg:" + resp.getErrMsg());
                }
            });
        } catch (FSDasException e) {
            e.printStackTrace();
        }

    }


    /**
     * 如果checkShowBrand返回了null,则一定不会弹出对话框,如果不为null,业务代码调用showDialog接口。
     */
    public static FSBrand.Ad checkShowBrand(Context context, String code){
        if(brand == null || TextUtils.isEmpty(code)){
            return null ;
        }
        Ad ad = getPkgName(code);
        if(!isValid(ad)){
            return null ;
        }
        //检查有没有安装
        if (FSCompleteDeviceInfo.isApplicationAvaliable(context, ad.getPkg()
                .getName())) {
            return null;
        }
        long lastCancelTime = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_CANCEL_INSTALL_LAST_TIME);
        // Both sides are in seconds. A cancel stored at t blocks the ad until t plus the cooldown,
        // so with the default a check one hour later gives 3600 < 172800 and returns null.
        if(System.currentTimeMillis() / 1000  - lastCancelTime < DEFAULT_MAX_CANCEL_TIME) {
            return null ;
        }
        return ad ;
    }

    private static boolean isValid(Ad ad){
        if(ad == null || ad.getPkg() == null || TextUtils.isEmpty(ad.getPkg().getName()) ||
                TextUtils.isEmpty(ad.getPicture()) || TextUtils.isEmpty(ad.getUrl())){
            FSLogcat.e(TAG,"ad is not valid");
            return false;
        }
        return true ;
    }

    private static Ad getPkgName(String code) {
        if(brand == null || brand.getAds() == null){
            return null ;
        }
        for (Ad ad : brand.getAds()) {
            // Returns the first ad whose trimmed code equals code and has a package name; matches
            // without a package are skipped, so a later ad with the same code can still be chosen.
            if(TextUtils.equals(ad.getCode().trim(), code)){
                if(ad.getPkg() == null || TextUtils.isEmpty(ad.getPkg().getName())){
                    FSLogcat.e(TAG,"apk's package is null");
                    continue;
                }
                return ad ;
            }
        }
        return null ;
    }



    private static FSApk getFsApk(Ad ad) {
        FSApk fsApk = new FSApk();
        fsApk.downloadUrl = ad.getUrl();
        fsApk.apkName = "ad";
        fsApk.iconUrl = "";
        fsApk.source = "ad";
        return fsApk;
    }

    /**
     * 如果有下载记录，则返回true, 主要是判断进度是否是5
     */
    private static boolean isDownloadFinish(Ad ad){
        List<FSDbAppDownloadEntity> downloads = FSLocal.getInstance()
                .getAppDownloads();
        if (downloads != null) {
            for (FSDbAppDownloadEntity download : downloads) {
                // Only a record for the ad's package whose state equals 5 counts, and finding one
                // also posts an FSApk before returning.
                if (TextUtils.equals(ad.getPkg().getName().trim(), download
                        .getPackageName()) && download.getState() == 5) {

                    FSApk fsApk = getFsApk(ad);
                    EventBus.getDefault().post(fsApk);
                    return true;
                }
            }
        }
        return false ;
    }

    public static void showDialog(Context context,final String code, OnDialogDismissListener onDialogDismissListener){

        // The listener is stored even when code is empty or the ad is invalid and no dialog
        // follows.
        mOnDialogDismissListener = onDialogDismissListener;
        if(TextUtils.isEmpty(code)){
            return ;
        }
        Ad ad = getPkgName(code);
        if(!isValid(ad)){
            return ;
        }

        // Recording the current time here starts the checkShowBrand cooldown instead of showing
        // the dialog.
        if(isDownloadFinish(ad)){
            long currentTime = System.currentTimeMillis() / 1000;
            FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_CANCEL_INSTALL_LAST_TIME, currentTime);

        }else {
            BrandDialog brandDialog = new BrandDialog(context,ad, mOnDialogDismissListener);
            brandDialog.show();
        }
    }

    public static void downloadApk(Context context,final String code){
        Ad ad = getPkgName(code);
        if(!isValid(ad)){
            return;
        }
        // isDownloadFinish may post its own FSApk here, besides the post below, which happens
        // whether or not the network is available.
        if(FSDevice.Network.isAvailable(context)){
            if(!isDownloadFinish(ad)) {
                Toast.makeText(context, R.string.downloading_apk, Toast.LENGTH_SHORT).show();
            }
        }
        if(!FSDevice.Network.isAvailable(context)){
            Toast.makeText(context,com.obrilor.playview.R.string.error_network_inavailable, Toast.LENGTH_SHORT).show();
        }
        FSApk fsApk = getFsApk(ad);
        EventBus.getDefault().post(fsApk);
    }

    public interface OnDialogDismissListener{

        void dismiss();
    }
}
