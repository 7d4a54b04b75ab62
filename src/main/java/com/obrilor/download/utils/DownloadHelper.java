/*
 * Static helpers for download storage. They give the download directory from FSDirMgmt, a cleaned
 * file name built from a database entity, a file's current size, and free, used and total space in
 * whole megabytes from FSDevice. isSdCardNoSpace ties these together: it derives the storage root
 * from the download path and compares its free megabytes with a threshold.
 */
package com.obrilor.download.utils;

import android.os.Environment;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.util.FSDevice;
import com.obrilor.db.db.FSDbDownloadEntity;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DownloadHelper {

    /**
     * Read once when the class is initialized, so SAVE_FILE_PATH_DIRECTORY holds the external
     * storage directory as it was at that moment.
     */
    final private static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    // 下载路径
    final public static String SAVE_FILE_PATH_DIRECTORY = SDCARD_PATH + File.separator
            + "obrilor";

    /**
     * 获取下载绝对路径
     */
    public static String getDownloadPath() {
        return FSDirMgmt.getInstance().getPath(FSDirMgmt.MediaDir.MEDIA);
    }

    /**
     * 构建缓存文件名
     */
    public static String constructName(FSDbDownloadEntity downloadEntity) {
        String mediaName = downloadEntity.getMediaName();
        String episodeName = downloadEntity.getEpisodeName();
        String episodeNum = downloadEntity.getEpisodeNum();
        // 1.判断是剧集还是电影，如果是剧集自动添加上剧集编号；
        if (episodeNum.length() > 5) {
            if (!episodeName.contains(episodeNum)) {
                episodeName = episodeNum + " " + episodeName;
            }
            downloadEntity.setEpisodeName(episodeName);
        }
        // 2.如果名称重复只取一个
        if (mediaName == null || episodeName == null || !mediaName.equals(episodeName)) {
            mediaName += "" + episodeName;
        }
        mediaName = StringFilter(mediaName);

        return mediaName;
    }

    /**
     * 获取已下载文件大小
     */
    public static long getDownloadedFileSize(String path) {
        long downloadSize = 0;
        try {
            File file = new File(path);
            // File.length gives 0 for a missing file, and a null path throws in the File
            // constructor, which the catch turns into 0. So 0 can mean missing, empty or invalid.
            downloadSize = file.length();
        } catch (Exception e) {
            downloadSize = 0;
        }
        return downloadSize;
    }

    public static String StringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',//[//]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Matched characters are removed and surrounding whitespace trimmed, so " a:b? " becomes
        // "ab".
        return m.replaceAll("").trim();
    }

    /**
     * 获取SDCard剩余存储空间
     */
    public static double getSdcardStorage(String path) {
        long avaliableOfSize = FSDevice.FileSystem.getAvailableSize(path);
        // Integer division on the long byte count gives whole megabytes rounded down: 5,000,000
        // bytes gives 4882, then 4.
        return (avaliableOfSize / 1024) / 1024;
    }

    /**
     * 获取SDCard已用存储空间
     */
    public static double getSdUsedStorage(String path) {
        long totalOfSize = FSDevice.FileSystem.getTotalSize(path);
        long ava = FSDevice.FileSystem.getAvailableSize(path);

        return ((totalOfSize - ava) / 1024 / 1024);
    }

    /**
     * 获取SDCard总存储空间
     */
    public static double getSDTotalStorage(String path) {
        long totalOfSize = FSDevice.FileSystem.getTotalSize(path);

        return totalOfSize / 1024 / 1024;
    }

    public static boolean isSdCardNoSpace(){
        // Default threshold of 40, in the megabytes returned by getSdcardStorage.
        return isSdCardNoSpace(40);
    }

    /**
     * 是否SD 存储空间小于threshold
     *
     * @return true 或 false
     */
    public static boolean isSdCardNoSpace(int threshold) {
        // Free space is measured at the root derived from the download path. With 39 MB free and
        // threshold 40 the result is true; with exactly 40 it is false.
        String sdcardRootPath = getSdcardRootPath();
        double available = getSdcardStorage(sdcardRootPath);
        if (available < threshold) {
            return true;
        }

        return false;
    }

    public static String getSdcardRootPath() {
        String downloadPath = getDownloadPath();
        String sdcardRootPath;

        // The root is everything before the first "/obrilor". For example
        // "/storage/emulated/0/obrilor/media" gives "/storage/emulated/0". Without a match the
        // whole download path is used.
        int obrilorIndex = downloadPath.indexOf("/obrilor");

        if (obrilorIndex < 0) {
            sdcardRootPath = downloadPath;
        } else {
            sdcardRootPath = downloadPath.substring(0, obrilorIndex);
        }

        return sdcardRootPath;
    }

}
