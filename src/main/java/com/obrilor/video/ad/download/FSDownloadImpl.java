/*
 * Loads materials by hashing each URL into a fixed cache location. A cached file is returned when
 * present; otherwise the HTTP client downloads into a temporary file, which is renamed to the
 * final name on success. init creates the client and fills the format table, and it must run
 * first. loadMaterial and downloadSuccess both derive paths through findMaterialType and
 * fileExists, so their paths agree. mDownloading holds the temp paths of downloads in flight: each
 * is added before the request and removed in the final HTTP callbacks.
 */
package com.obrilor.video.ad.download;

import android.content.Context;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSDasConfig;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSDigest;
import com.obrilor.common.util.FSString;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpClient;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;
import com.obrilor.video.ad.FSAdCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FSDownloadImpl extends FSDownload {
    /**
     * Keys are lower-case extensions. jpg, png and bmp all map to IMG, so they share one saved
     * extension.
     */
    private HashMap<String, MaterialType> mMaterialFormats = new HashMap<String, MaterialType>();
    private ArrayList<String> mDownloading = new ArrayList<>();
    private FSHttpClient mHttpClient = null;

    @Override
    public void init(Context context) {
        // Until this runs, mHttpClient is null and loadMaterial fails through its outer catch.
        mHttpClient = FSHttp.newHttpClient();
        mHttpClient.setUserAgent(FSDasConfig.getUserAgent(context, FSApp.getInstance().getType()));

        putMaterialTypes();
    }

    private void putMaterialTypes() {
        mMaterialFormats.put("jpg", MaterialType.IMG);
        mMaterialFormats.put("png", MaterialType.IMG);
        mMaterialFormats.put("bmp", MaterialType.IMG);

        mMaterialFormats.put("mp4", MaterialType.VIDEO);

        mMaterialFormats.put("gif", MaterialType.GIF);
    }

    @Override
    public void loadMaterial(String format, String url, FSAdCallBack.OnLoadMaterial callBack) {
        try {
            final MaterialType type = findMaterialType(format);
            final MaterialCache cache = fileExists(type, url);
            final File file = new File(cache.getFilepath());
            // A cache hit reports timeUsed 0 and never touches the network or mDownloading.
            if (cache.exists(file)) {
                FSLogcat.i("---", "local_success: load material: " + file.getAbsolutePath() + ". msg: cache found.");
                callBack.notifySuccess(new FSAdCallBack.OnLoadMaterial.SLMResp(url, file.getAbsolutePath(), 0));
                FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_MATERIAL, "success: load material: " + url + ". msg: cache found.");
                return;
            }
            // Rejects a second request while this instance has a download of it in progress; a
            // leftover temp file from an earlier run is downloaded again.
            if (mDownloading.contains(cache.getTemppath())) {
                callBack.notifyFailed(new FSAdCallBack.OnLoadMaterial.ELMResp(url, "download not completed.", 0));
                FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_MATERIAL, "failed: load material: " + url + ". msg: download not completed.");
                return;
            }
            // The temp path is recorded before the request starts, so a second call for this URL
            // that arrives while the first is in flight takes the rejection branch above.
            mDownloading.add(cache.getTemppath());
            // The Object array carries the type, callback and cache into the anonymous handler,
            // which reads the callback at index 1 and the cache at index 2. The download is
            // written into the cache directory under the temporary name.
            mHttpClient.get(url, cache.getDir(), cache.getTempname(), false, new FSHttpHandler(
                    new Object[]{type, callBack, cache}) {
                @Override
                public void onSuccess(FSHttpRequest request, FSHttpResponse response) {
                    Object[] obj = (Object[]) this.obj;
                    try {
                        // The entry is removed first, so the URL can be requested again whatever
                        // happens later in this method.
                        mDownloading.remove(((MaterialCache) obj[2]).getTemppath());

                        File file = new File(response.getLocalFile());
                        final File file1 = new File(((MaterialCache) obj[2]).getFilepath());
                        // Success is decided by whether the final file exists after the rename. If
                        // it does not, the thrown exception is turned into notifyFailed by the
                        // catch below, with the response's time used.
                        file.renameTo(file1);
                        if (file1.exists() == false) {
                            throw new Exception("get material failed.");
                        }

                        ((FSAdCallBack.OnLoadMaterial) obj[1]).notifySuccess(
                                new FSAdCallBack.OnLoadMaterial.SLMResp(request.getUrlString(), file1.getAbsolutePath(),
                                        response.getTimeUsed()));
                        FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_MATERIAL,
                                "success: load material: " + request.getUrlString() + ", time used: " + response.getTimeUsed() + "ms");
                        FSLogcat.i("---", "net_success: load material: " + file1.getAbsolutePath() + ". msg: cache found.");
                    } catch (Exception e) {
                        ((FSAdCallBack.OnLoadMaterial) obj[1]).notifyFailed(
                                new FSAdCallBack.OnLoadMaterial.ELMResp(request.getUrlString(),
                                        FSString.wrap(e.getMessage()), response.getTimeUsed()));
                        FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_MATERIAL, "load material: " + request.getUrlString()
                                + " failed, msg: " + FSString.wrap(e.getMessage()));
                    }
                }

                // A transport error carries no response, so the callback gets timeUsed -1, and a
                // 2002 error report is sent before the callback.
                @Override
                public void onError(FSHttpRequest request, String errMsg) {
                    try {
                        Object[] obj = (Object[]) this.obj;
                        mDownloading.remove(((MaterialCache) obj[2]).getTemppath());
                        FSAdCommon.reportError("", "", "", "2002",
                                "FUNAD:load material: " + request.getUrlString() + " failed, msg: " + errMsg);
                        ((FSAdCallBack.OnLoadMaterial) obj[1]).notifyFailed(
                                new FSAdCallBack.OnLoadMaterial.ELMResp(request.getUrlString(), errMsg, -1));
                        FSLogger.getInstance().loge(FSLogger.LT.AD_LOAD_MATERIAL, "load material: " + request.getUrlString() + " failed, msg: " + errMsg);
                    } catch (Exception e) {
                        FSLogcat.d(TAG, "onError", e);
                    }
                }

                // Unlike onError, this path has a response, so the callback gets its message and
                // time used, and the 2002 report is sent after the callback.
                @Override
                public void onFailed(FSHttpRequest request, FSHttpResponse response) {
                    try {
                        Object[] obj = (Object[]) this.obj;

                        mDownloading.remove(((MaterialCache) obj[2]).getTemppath());

                        ((FSAdCallBack.OnLoadMaterial) obj[1]).notifyFailed(
                                new FSAdCallBack.OnLoadMaterial.ELMResp(request.getUrlString(), response.getMsg(),
                                        response.getTimeUsed()));
                        FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_MATERIAL, "load material: " + request.getUrlString() + " failed, msg: " + response.getMsg());

                        FSAdCommon.reportError("", "", "", "2002",
                                "FUNAD:load material: " + request.getUrlString() + " failed, msg: " + response.getMsg());
                    } catch (Exception e) {
                        FSLogcat.d(TAG, "onFailed", e);
                    }
                }

                // Only logs; the temp path stays in mDownloading while the client retries.
                @Override
                public void onRetry(FSHttpRequest request, String errMsg) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_MATERIAL, "load material: " + request.getUrlString() + " failed, msg: "
                                + errMsg + ", will retry later.");
                    } catch (Exception e) {
                        FSLogcat.d(TAG, "onRetry", e);
                    }
                }
            });
        } catch (Exception e) {
            callBack.notifyFailed(
                    new FSAdCallBack.OnLoadMaterial.ELMResp(url, FSString.wrap(e.getMessage()),
                            -1));
            FSLogger.getInstance().loge(FSLogger.LT.AD_LOAD_MATERIAL, "load material: " + url + " failed, msg: " + FSString.wrap(e.getMessage()));
            FSAdCommon.reportError("", "", "", "2002",
                    "FUNAD:load material: " + url + " failed, msg: " + FSString.wrap(e.getMessage()));
        }
    }

    /**
     * Lower-cases with the default locale. A null format throws inside the try and an unknown one
     * misses the table, and both fall back to OTHER. For example, "PNG" becomes "png" and maps to
     * IMG, while "webp" maps to OTHER.
     */
    private MaterialType findMaterialType(String format) {
        try {
            format = format.toLowerCase(Locale.getDefault());
            if (mMaterialFormats.containsKey(format)) {
                return mMaterialFormats.get(format);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "", e);
        }

        return MaterialType.OTHER;
    }

    /**
     * Checks nothing on disk; it only builds the cache entry and creates the directory as a side
     * effect. If FSDigest.sha1 of the url is h and the format is "mp4", the temp name is h and the
     * final file is h.video in the video work directory.
     */
    public MaterialCache fileExists(MaterialType type, String url) {
        MaterialCache cache = new MaterialCache();
        cache.setTempname(FSDigest.sha1(url));
        cache.setDir(FSAdDirMgmt.getInstance().getPath(type.getDir()));
        cache.setName(cache.getTempname() + "." + type.getName());

        return cache;
    }

    @Override
    public String downloadSuccess(String format, String url) {
        // Uses the same mapping as loadMaterial, so it finds files saved there. A download still
        // in flight has only its temp file, so this yields null.
        MaterialCache cache = fileExists(findMaterialType(format), url);
        if (cache.exists(new File(cache.getFilepath()))) {
            return cache.getFilepath();
        }

        return null;
    }
}
