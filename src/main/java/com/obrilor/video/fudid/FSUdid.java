/*
 * Keeps one device identifier for the app, stored both in a shared preference and in a .fudid
 * properties file on each volume with enough free space. init must run first: it opens the
 * preferences and picks the volumes, then load reconciles the two stores. Reconciling copies a
 * value found in only one store to the other and prefers the file copy on conflict. When neither
 * store has a value, generate builds one from the Args fields and persist writes it to both
 * stores. get and getFackMac read the cached strUDID and fall back to fixed defaults before init
 * succeeds.
 */
package com.obrilor.video.fudid;

import aa.aa.aa.g;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.obrilor.common.fudid.FSAppType;
import com.obrilor.common.util.FSDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

public class FSUdid {
    public String strUDID = null;
    public SharedPreferences sp = null;

    public final String PERSIST_UDID_FILE = ".fudid";
    public final String PERSIST_UDID_KEY = "fudid";

    public List<FSDevice.FileSystem.Volume> persistPaths = null;

    public static final String PREF_FUDID = "fudid";

    public static FSUdid instance;

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static FSUdid getInstance() {
        if (null == instance) {
            instance = new FSUdid();
        }
        return instance;
    }

    /**
     * Inputs for generate, used by init only when no stored identifier is found.
     */
    public static class Args {

        public Args(FSAppType type, int channelID, String strMac,
                    String strDeviceID, String strAndroidID) {
            super();
            this.type = type;
            this.channelID = channelID;
            this.strMac = strMac;
            this.strDeviceID = strDeviceID;
            this.strAndroidID = strAndroidID;
        }

        public FSAppType type;
        public int channelID = 0;
        public String strMac = null;
        public String strDeviceID = null;
        public String strAndroidID = null;

        public FSAppType getType() {
            return type;
        }

        public int getChannelID() {
            return channelID;
        }

        public String getStrMac() {
            return strMac;
        }

        public String getStrDeviceID() {
            return strDeviceID;
        }

        public String getStrAndroidID() {
            return strAndroidID;
        }
    }

    /**
     * Returns the reconciled identifier or null: preference A with no file gives A and writes the
     * files; A with file B gives B and rewrites the preference; no preference with file B gives B
     * and writes the preference; neither gives null, as does any exception.
     */
    private String load() {
        try {
            String fromPreference = loadFromPreference();
            String fromFile = loadFromPersistFiles();

            if (null != fromPreference) {
                if (null == fromFile) {
                    persistToPersistFiles(fromPreference);
                    return fromPreference;
                }

                if (!fromPreference.equals(fromFile)) {
                    // 不一致时以文件为准，舍弃preference中的内容
                    persistToPreference(fromFile);
                    return fromFile;
                }

                return fromPreference;
            } else {
                if (null == fromFile) {
                    return null;
                }

                persistToPreference(fromFile);
                return fromFile;
            }

        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * 从保存到持久化存储设备的标识中加载
     *
     * @return
     */
    private String loadFromPersistFiles() {
        if (null == persistPaths) {
            // 此处直接返回，目的是在异常情况下，不抛空指针异常
            return null;
        }
        // Volumes are tried in order: the first existing, readable file decides the result even if
        // it lacks the key, and a file that fails to read is skipped.
        for (FSDevice.FileSystem.Volume vol : persistPaths) {
            File file = new File(vol.getPath() + "/" + PERSIST_UDID_FILE);
            if (!file.exists()) {
                continue;
            }
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                Properties props = new Properties();
                props.load(fis);
                return props.getProperty(PERSIST_UDID_KEY, null);
            } catch (Exception ex) {

            } finally {
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (Exception ex2) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从preference中加载标识
     *
     * @return
     */
    private String loadFromPreference() {
        String value = null;
        try {
            // A null sp throws here and is caught, so the result is null.
            value = sp.getString(PREF_FUDID, null);
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * 把标识进行持久化
     *
     * @param udid
     */
    private void persist(String udid) {
        persistToPreference(udid);
        persistToPersistFiles(udid);
    }

    /**
     * 把标识保存到持久化存储设备中
     *
     * @param udid
     */
    private void persistToPersistFiles(String udid) {
        if (null == persistPaths) {
            return;
        }
        // Each volume is written independently; a failure on one closes its stream and moves on to
        // the next.
        for (FSDevice.FileSystem.Volume vol : persistPaths) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(vol.getPath() + "/" + PERSIST_UDID_FILE);
                Properties props = new Properties();
                props.setProperty(PERSIST_UDID_KEY, udid);
                props.store(fos, "obrilor persistent udid");
                fos.close();
            } catch (Exception ex) {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (Exception ex2) {
                    }
                }
            }
        }
    }

    /**
     * 把标识保存到preference中
     *
     * @param udid
     */
    private void persistToPreference(String udid) {
        if (null == sp) {
            return;
        }
        try {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(PREF_FUDID, udid);
            // commit writes to disk before returning.
            edit.commit();
        } catch (Exception e) {
        }

    }

    public String generate(short type, int channId, String mac, String imei, String androidId) {
        // Delegates to g.a with the type, the channel and the three device strings.
        return g.a(type, channId, mac, imei, androidId);
    }

    /**
     * Empty string until init has produced an identifier.
     */
    public String get() {
        if (null != strUDID) {
            return strUDID;
        }
        return "";
    }

    public String getFackMac() {
        if (null != strUDID) {
            // Takes the first 12 characters of the identifier; before init the twelve-zero string
            // is returned instead.
            return strUDID.substring(0, "000000000000".length());
        }
        return "000000000000";
    }

    /**
     * 初始化，生成udid.
     * <p/>
     */
    @SuppressLint("InlinedApi")
    public void init(Context context, Args args) {
        // 获取设备标识，如果成功则直接返回
        if (null != strUDID) {
            // Once an identifier exists, repeated init calls do nothing.
            return;
        }
        // 获取preference，申请preference失败，可以不影响UDID的获取
        try {
            // If this fails, sp stays null; preference reads then yield null and preference writes
            // are skipped.
            sp = context.getSharedPreferences(PREF_FUDID, Context.MODE_MULTI_PROCESS);
        } catch (Exception e) {
        }
        // 获取持久存储的目标卷，如果失败则代表无法持久化（现在的逻辑下，失败不影响正常使用）
        try {
            // 取所有卷中剩余空间大于128k的做为持久存储卷
            persistPaths = FSDevice.FileSystem.getValidVolumes(context, 128 * 1024L);
            // 加载
            strUDID = load();
            if (null != strUDID) {
                return;
            }
            // 不成功只能自己生成
            strUDID = generate((short) args.getType().getType(), args.getChannelID(),
                    args.getStrMac(), args.getStrDeviceID(), args.getStrAndroidID()
            );
            // 存储
            persist(strUDID);
        } catch (Exception ex) {
        }
    }

}
