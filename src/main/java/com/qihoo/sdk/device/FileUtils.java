/*
 * Stores small encrypted JSON documents and plain strings in files for the device-ID code. The
 * internal cache file, dc_cache_file under filesDir/qhDeviceSDK, holds key/value pairs that
 * getCacheLong and getCacheString read and putCache updates. readSdcardValue and writeSdcardValue
 * do the same for named files in a directory on external storage. Every read and write goes
 * through readFile and writeFile, which take the cross-process Device_File lock and decrypt or
 * encrypt with FileCipher. Each update is a read-modify-write of the whole JSON object.
 */
package com.qihoo.sdk.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * File operation utility class, supporting read/write operations on device ID files
 */
class FileUtils {
    /**
     * Built on first use and kept for the life of the process.
     */
    private static String sdcardDirPath;

    /**
     * Returns default_value when the file is missing, empty or unreadable, is not JSON, lacks the
     * key, or holds a value that is not a long.
     */
    public static long getCacheLong(Context cx, String key, long default_value) {
        try {
            String contents = readFile(cx, getSdkDir(cx), "dc_cache_file");
            if (TextUtils.isEmpty(contents)) {
                return default_value;
            }
            JSONObject jb = new JSONObject(contents);
            if (jb.has(key)) {
                return jb.getLong(key);
            }
        } catch (Throwable ignored) {
        }
        return default_value;
    }

    /**
     * Get the SDK directory on the SD card
     */
    static String getSdcardDir() {
        if (sdcardDirPath == null) {
            // replace collapses a doubled slash; for example, a root of /storage/emulated/0 and a
            // name of "/abc" give /storage/emulated/0/abc/.
            sdcardDirPath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                    DeviceInfo.sdcardDirName + "/").replace("//", "/");
        }
        // Runs on every call, not only when the path is first built.
        DeviceInfo2.ensureDirectory(sdcardDirPath);
        return sdcardDirPath;
    }

    /**
     * Get SDK data storage directory
     */
    static String getSdkDir(Context cx) {
        String dir = cx.getFilesDir().getPath() + File.separator + "qhDeviceSDK";
        DeviceInfo2.ensureDirectory(dir);
        return dir;
    }

    /**
     * Read and decrypt a file; an unreadable file is deleted
     */
    static String readFile(Context context, String dirPath, String key) {
        // Returns "" for a missing file, an oversized file, or any failure.
        String ret = "";
        FileInputStream fileInputStream = null;
        // A null or empty dirPath falls back to the external-storage SDK directory.
        if (dirPath == null || dirPath.equals("")) {
            dirPath = getSdcardDir();  //sdcard路径
        }

        File srcFile = new File(dirPath, key);
        if (!srcFile.exists()) {
            return ret;
        }

        // Files over 100 * 1024 = 102,400 bytes are deleted unread, so an oversized cache file
        // loses all its stored values.
        if (srcFile.length() > 100 * 1024) {
            DeviceInfo2.logDebug("FileUtils", "超出大小限制:" + 100 * 1024, null);
            srcFile.delete();
            return ret;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileLocker locker = null;
        boolean locked = false;
        try {
            locker = FileLocker.openLock(context, "Device_File");
            locker.acquire();
            locked = true;
            fileInputStream = new FileInputStream(srcFile);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = fileInputStream.read(buffer)) > 0) {
                baos.write(buffer, 0, n);
            }
            // Decrypts the whole file with a fixed key string, which must match the one writeFile
            // encrypts with.
            String json = FileCipher.decrypt("placeholder_key_", baos.toByteArray());
            DeviceInfo2.logDebug("FileUtils", json, null);
            ret = json;
        } catch (Throwable ignored) {
            // Any failure once the lock is held, including a failed decrypt, deletes the file. The
            // caller then sees "", and the next write starts fresh.
            if (locked) {
                srcFile.delete();
            }
            DeviceInfo2.logDebug("FileUtils", "", ignored);
        } finally {
            // Release comes before close, so the permit is returned after the file lock ends.
            if (locker != null) {
                try {
                    locker.release();
                    locker.close();
                } catch (Exception e) {
                }
            }
            DeviceInfo2.closeQuietly(fileInputStream);
            DeviceInfo2.closeQuietly(baos);
        }
        return ret;
    }

    /**
     * Updates one key in the cache file by read-modify-write. The static synchronized monitor,
     * shared with writeSdcardValue, serializes callers in this process, and the Device_Cache lock
     * serializes other processes, so concurrent updates cannot drop each other's keys. readFile
     * and writeFile each take the separate Device_File lock inside this one.
     */
    public static synchronized boolean putCache(Context context, String key, Object value) {
        FileLocker cacheLocker = null;
        try {
            cacheLocker = FileLocker.openLock(context, "Device_Cache");
            cacheLocker.acquire();
            String contents = readFile(context, getSdkDir(context), "dc_cache_file");
            JSONObject jb;
            if (TextUtils.isEmpty(contents)) {
                jb = new JSONObject();
            } else {
                jb = new JSONObject(contents);
            }
            // The value is stored as given, so a Long put here reads back through getCacheLong.
            jb.put(key, value);
            return writeFile(context, getSdkDir(context), "dc_cache_file", jb.toString());
        } catch (Throwable ignored) {
            DeviceInfo2.logDebug("FileUtils", "", ignored);
        } finally {
            if (cacheLocker != null) {
                try {
                    cacheLocker.release();
                    cacheLocker.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Encrypt and write a file through a temporary file that is then renamed
     */
    static boolean writeFile(Context context, String dirPath, String fileName, String value) {
        Closeable stream = null;
        FileLocker locker = null;
        // Same fallback as in readFile.
        if (dirPath == null || dirPath.equals("")) {
            dirPath = getSdcardDir();  //sdcard路径
        }

        // With an empty file name the path would be the directory itself, so nothing is written.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (value == null) {
            value = "";
        }

        try {

            locker = FileLocker.openLock(context, "Device_File");
            locker.acquire();
            // New content goes to fileName + "_temp" first, so a failure mid-write leaves the
            // previous file intact. The rename then puts the new content in place.
            File saveFile = new File(dirPath, fileName + "_temp");
            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }
            if (!saveFile.exists()) {
                DeviceInfo2.logDebug("FileUtils", "开始创建文件" + fileName, null);
                try {
                    saveFile.createNewFile();
                    DeviceInfo2.logDebug("FileUtils", "文件" + fileName + "创建成功", null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            byte[] bytes = FileCipher.encrypt("placeholder_key_", value);
            // Append is false, so leftovers from an earlier, longer temp file are truncated.
            FileOutputStream fos = new FileOutputStream(saveFile, false);
            stream = fos;
            fos.write(bytes);
            fos.flush();
            File tempFile = saveFile;
            saveFile = new File(dirPath, fileName);
            // Returns whether the rename succeeded; on false the new content remains only in the
            // temp file.
            boolean ret = tempFile.renameTo(saveFile);
            DeviceInfo2.logDebug("FileUtils", "file " + tempFile.getAbsolutePath() + " rename is " + ret, null);
            return ret;
        } catch (Throwable ex) {
            DeviceInfo2.logDebug("FileUtils", "", ex);
        } finally {
            if (locker != null) {
                try {
                    locker.release();
                    locker.close();
                } catch (Exception e) {
                }
            }
            DeviceInfo2.closeQuietly(stream);
        }
        return false;
    }

    /**
     * Read value from sdcard json file
     */
    static String readSdcardValue(Context context, String fileName, String key) {
        // Returns "" when the file is missing or empty, is not valid JSON, or lacks the key.
        try {
            String contents = readFile(context, getSdcardDir(), fileName);
            if (TextUtils.isEmpty(contents)) {
                return "";
            }
            JSONObject jb = new JSONObject(contents);
            if (jb.has(key)) {
                return jb.getString(key);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Write value to sdcard json file
     */
    static synchronized boolean writeSdcardValue(Context context, String fileName, String key, String value) {
        // Only the class monitor spans this whole read-modify-write. The Device_File lock is held
        // separately for the read and for the write.
        try {
            String contents = readFile(context, getSdcardDir(), fileName);
            JSONObject jb;
            if (TextUtils.isEmpty(contents)) {
                jb = new JSONObject();
            } else {
                jb = new JSONObject(contents);
            }
            jb.put(key, value);
            return writeFile(context, getSdcardDir(), fileName, jb.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Falls back to default_value in the same cases as getCacheLong.
     */
    public static String getCacheString(Context cx, String key, String default_value) {
        try {
            String contents = readFile(cx, getSdkDir(cx), "dc_cache_file");
            if (TextUtils.isEmpty(contents)) {
                return default_value;
            }
            JSONObject jb = new JSONObject(contents);
            if (jb.has(key)) {
                return jb.getString(key);
            }
        } catch (Throwable ignored) {
        }
        return default_value;
    }
}
