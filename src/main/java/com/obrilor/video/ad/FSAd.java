/*
 * Defines the abstract ad service: fetching init data, placement strategy, material downloads,
 * reports and APK loading, with results delivered through FSAdCallBack listeners. getInstance
 * creates an FSAdImpl on its first call and returns that same object afterwards. Static helpers
 * classify ad material by file extension into a Type, and each Type carries the FSDirMgmt work
 * directory tied to it.
 */
package com.obrilor.video.ad;

import android.content.Context;

import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.video.entity.FSADAdEntity;
import com.obrilor.common.logger.FSLogcat;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class FSAd {

    /**
     * Pairs a material label with its FSDirMgmt work directory.
     */
    public enum Type {
        //图片
        IMG("img", FSDirMgmt.WorkDir.AD_IMG),
        //视频
        VIDEO("video", FSDirMgmt.WorkDir.AD_VIDEO),
        //其他
        OTHER("other", FSDirMgmt.WorkDir.AD_OTHER);

        public String name;
        public FSDirMgmt.WorkDir dir;

        private Type(String name, FSDirMgmt.WorkDir wDir) {
            this.name = name;
            dir = wDir;
        }

        public FSDirMgmt.WorkDir getDir() {
            return dir;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Each constant holds the position code for one ad slot.
     */
    public enum Ad {
        //开屏广告
        AD_KP("yms_kp"),
        //暂停广告
        AD_HT("yms_ht");

        public String ads;

        private Ad(String ads) {
            this.ads = ads;
        }

        public String getAds() {
            return this.ads;
        }
    }

    public static final String TAG = "FSAd";
    public static FSAd instance = null;
    /**
     * Keys are lowercase extensions without the dot, so getAdType lowercases its input before
     * looking it up.
     */
    public static Map<String, Type> typeByExtension = new HashMap();

    static {
        typeByExtension.put("jpg", Type.IMG);
        typeByExtension.put("png", Type.IMG);
        typeByExtension.put("bmp", Type.IMG);
        typeByExtension.put("mp4", Type.VIDEO);
        typeByExtension.put("flv", Type.VIDEO);
    }

    public abstract void destroy();

    public abstract void init(Context context);

    public abstract void initServer(String server, String namespace, FSAdCallBack.OnLoadInit cb);

    public abstract void loadApk(FSADAdEntity.AD ad, boolean ret);

    /**
     * Example: "PNG" becomes "png" and maps to IMG, while "gif" maps to OTHER; a null extension
     * throws inside the try, is logged, and also gives OTHER.
     */
    public static Type getAdType(String extension) {
        Type type = Type.OTHER;

        try {
            String ext = extension.toLowerCase(Locale.getDefault());
            if (typeByExtension.containsKey(ext)) {
                type = (Type) typeByExtension.get(ext);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }

        return type;
    }

    /**
     * The instance is built lazily on first use and reused after that.
     */
    public static FSAd getInstance() {
        if (instance == null) {
            instance = new FSAdImpl();
        }

        return instance;
    }

    public abstract void loadMaterial(Type type, String server, FSAdCallBack.OnLoadMaterial cb);

    public abstract void loadStrategy(String channelId, String pos, FSHttpParams param, FSAdCallBack.OnLoadStrategy cb);

    public abstract void syncPreloadAds(List<String> love_ads);

    /**
     * True only for jpg, png or bmp formats, in any letter case.
     */
    public static boolean isImageAD(FSADAdEntity.AD ad) {
        if (Type.IMG == getAdType(ad.getFormat())) {
            return true;
        }

        return false;
    }

    public abstract void doLoadReport(FSHttpParams params);
}
