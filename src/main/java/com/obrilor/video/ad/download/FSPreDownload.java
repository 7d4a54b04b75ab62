/*
 * Queues materials for background download and fetches them one at a time through FSDownload,
 * using one shared callback. addPredownload appends to the queue and starts a chain only when none
 * is running. Each finished load, successful or not, makes the callback take the next item.
 * isRunning returns to false when the queue is empty, when the first item is taken while not on
 * Wi-Fi, or on an exception. getNewPreDownloadAd later swaps an ad's material for the downloaded
 * local file when one exists.
 */
package com.obrilor.video.ad.download;

import android.text.TextUtils;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSAdPreloadEntity;
import com.obrilor.common.logger.FSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 预加载管理类
 * <p>
 * 主要负责将加入队列的物料预先下载下来
 */
public class FSPreDownload {
    public static String TAG = "FSPreDownload";

    private static FSPreDownload mInstance;

    public static FSPreDownload getInstance() {
        if (mInstance == null) {
            mInstance = new FSPreDownload();
        }
        return mInstance;
    }

    private FSPreDownload() {
    }

    List<FSAdPreloadEntity.Material> mMaterials = new ArrayList<>();
    /**
     * Created with the singleton, so its Handler, if any, belongs to the thread that first calls
     * getInstance, and every preload callback runs there.
     */
    OnPreloadMaterial mOnPreloadMaterial = new OnPreloadMaterial();
    boolean isRunning = false;


    /**
     * 遍历url，顺序下载materials
     */
    private void syncPreloadMaterials() {
        try {
            isRunning = true;
            if (mMaterials != null && mMaterials.size() > 0) {
                FSAdPreloadEntity.Material material = mMaterials.get(0);
                mMaterials.remove(0);
                String url = material.getUrl();
                String format = material.getFormat();
                if (TextUtils.isEmpty(format)) {
                    int index = url.lastIndexOf(".");
                    if (index != -1) {
                        format = url.substring(index + 1);
                    }
                }
                // Only this first step checks for Wi-Fi. Off Wi-Fi, the item already taken from
                // the queue is not loaded, and the rest wait for the next addPredownload. Items
                // taken by preloadNext load on any network.
                if (FSApp.getInstance().getCurrentNetType() == FSApp.NetType.WIFI) {
                    FSDownload.getInstance().loadMaterial(format, url, mOnPreloadMaterial);
                } else {
                    isRunning = false;
                }
            }
        } catch (Exception e) {
            isRunning = false;
        }
    }


    public class OnPreloadMaterial extends FSAdCallBack.OnLoadMaterial {

        private void preloadNext() {
            if (mMaterials != null && mMaterials.size() > 0) {
                FSAdPreloadEntity.Material material = mMaterials.get(0);
                String url = material.getUrl();
                String format = material.getFormat();
                if (TextUtils.isEmpty(format)) {
                    int index = url.lastIndexOf(".");
                    if (index != -1) {
                        format = url.substring(index + 1);
                    }
                }
                mMaterials.remove(0);
                FSDownload.getInstance().loadMaterial(format, url, this);
            } else {
                isRunning = false;
            }
        }

        @Override
        public void onSuccess(SLMResp rrrres) {
            try {
                FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_PRELOAD,
                        "ad preload material: " + rrrres.getUrl() + " success, time used: " + rrrres.getTimeUsed());
                preloadNext();
            } catch (Throwable e) {
                isRunning = false;
            }
        }

        @Override
        public void onFailed(ELMResp rrrres) {
            try {
                FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_PRELOAD,
                        "ad preload material: " + rrrres.getUrl() + " failed, time used: " + rrrres.getTimeUsed());
                // Failure advances the queue just as success does, so one bad URL does not stop
                // the chain.
                preloadNext();
            } catch (Throwable e) {
                isRunning = false;
            }
        }
    }

    public void addPredownload(String format, String url) {
        FSAdPreloadEntity.Material material = new FSAdPreloadEntity.Material();
        material.setUrl(url);
        material.setFormat(format);
        mMaterials.add(material);
        // While a chain is running, the new item is picked up by preloadNext after the current
        // load finishes.
        if (!isRunning) {
            syncPreloadMaterials();
        }
    }


    public String isPreDownloadFinished(String format, String url) {
        return FSDownload.getInstance().downloadSuccess(format, url);
    }

    /**
     * Returns the passed ad unchanged when no local file exists. Otherwise it returns a clone that
     * points at the local path and is marked offline.
     */
    public FSAdEntity.AD getNewPreDownloadAd(FSAdEntity.AD ad) {
        String path = isPreDownloadFinished(ad.getFormat(), ad.getMaterial());
        if (!TextUtils.isEmpty(path)) {
            ad = ad.clone();
            ad.setMaterial(path);
            ad.setOfflineMaterial(true);
        }

        return ad;
    }

}
