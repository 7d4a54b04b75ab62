/*
 * Holds the reporting SDK's process-wide settings in static fields, and most setters also persist
 * their value to PreferenceStore under a fixed key. Some getters read the stored value and fall
 * back to the field, while others return the field directly and so rely on initialize having
 * loaded it. initialize is synchronized and runs its body once per process: it migrates the
 * per-app storage file name, loads sizes, intervals and cached limit values, and records the
 * device serial when allowed. File-backed values such as counters and the device id live under a
 * storage directory that is resolved on first use and then cached.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.sdk.report.FeatureFlags;
import com.qihoo.sdk.report.ReportController;
import com.qihoo.sdk.report.config.LimitSet;

import java.io.File;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public final class GlobalConfig {
    public static int mode;
    public static String plogUrl = "http://p.s.report.example/pstat/plog.php";
    public static String updateUrl = "http://p.s.report.example/update/update.php";
    public static String functionGifUrl = "http://f.s.report.example/msl/sdk/function.gif";
    public static String updateGifUrl = "http://f.s.report.example/update/update.gif";
    public static String baseUrl = "http://sdk.s.report.example";
    public static String abTestUrl = "http://abtest.m.s.report.example/abtest/cloud.so";
    public static String persistenceDir = "360/sdk/persistence/";
    /**
     * Fallback value for the limit set: getLimitItems uses it when nothing is stored, and
     * setLimitItems replaces it at runtime.
     */
    public static long defaultLimitItems = 1777015L;
    private static Context appContext;
    private static boolean initialized = false;
    private static String lastVersion = "";
    private static String versionName = "";
    private static String controlVersion = "0";
    private static String channel = "";
    private static String lockDir = "";
    private static String storageBaseDir = "";
    /**
     * 30000 ms, i.e. 30 seconds, until a setting is stored under "ContinueSessionMillis".
     */
    private static long continueSessionMillis = 30000;
    /**
     * 5 * 1024 = 5120; initialize replaces it with the stored "PackageMaxSize" if one exists.
     */
    private static long packageMaxSize = 5 * 1024;
    private static long reportProtocol = 1;
    private static long feedback = 16;
    private static long maxExceptionCount = 100;
    private static long reportTimerMaxTime = 30;
    private static String serialSign;
    /**
     * 2 * 1024 * 1024 = 2097152; initialize may lower this on small devices.
     */
    private static long maxBackupSize = 2 * 1024 * 1024;
    /**
     * 50 * 1024 * 1024 = 52428800.
     */
    private static long minStorageSize = 50 * 1024 * 1024;
    private static long configInterval = 24;
    /**
     * In-memory limit values keyed by strings such as "G2L1". initialize preloads them and
     * setCachedLimit updates them, and getOverride reads them as the second-level fallback after
     * the stored preference.
     */
    private static HashMap<String, Long> cachedLimits = new HashMap<String, Long>();
    /**
     * 8 * 60 * 60 = 28800.
     */
    private static long backgroundInterval = 8 * 60 * 60;
    private static long reportToSleepTimes = 1;
    private static LimitSet limitItems = new LimitSet(defaultLimitItems);

    /**
     * The key is "G2" followed by the enum constant's name, so a constant named L5 gives "G2L5",
     * which is one of the keys initialize preloads. A stored preference wins; otherwise the
     * cachedLimits entry is used, and 600 is used only when neither exists.
     */
    public static long getG2Limit(Context context, ReportController.ReportType reportType) {
        String cacheKey = "G2" + reportType.name();
        return PreferenceStore.getLong(context, cacheKey, getOverride(cacheKey, 600));
    }

    /**
     * Same lookup chain as getG2Limit with the "G3" prefix and a final default of 300.
     */
    public static long getG3Limit(Context context, ReportController.ReportType reportType) {
        String cacheKey = "G3" + reportType.name();
        return PreferenceStore.getLong(context, cacheKey, getOverride(cacheKey, 300));
    }

    /**
     * Same lookup chain with the "G4" prefix and a final default of 180.
     */
    public static long getG4Limit(Context context, ReportController.ReportType reportType) {
        String cacheKey = "G4" + reportType.name();
        return PreferenceStore.getLong(context, cacheKey, getOverride(cacheKey, 180));
    }

    /**
     * Same lookup chain with the "W" prefix and a final default of 30.
     */
    public static long getWLimit(Context context, ReportController.ReportType reportType) {
        String cacheKey = "W" + reportType.name();
        return PreferenceStore.getLong(context, cacheKey, getOverride(cacheKey, 30));
    }

    /**
     * Returns the cachedLimits value for the key if the key is present, else the given default.
     */
    private static long getOverride(String cacheKey, long defaultValue) {
        long use = defaultValue;
        if (cachedLimits.containsKey(cacheKey)) {
            use = cachedLimits.get(cacheKey);
        }
        return use;
    }

    public static String getLastVersion() {
        return lastVersion;
    }

    /**
     * Any Throwable, including one from a null context, is swallowed and leaves appContext as it
     * was.
     */
    public static void initAppContext(Context context) {
        try {
            appContext = context.getApplicationContext();
        } catch (Throwable ignored) {
        }
    }

    public static void setBackgroundInterval(Context context, long interval) {
        backgroundInterval = interval;
        PreferenceStore.put(context, "timeInterval_BG", backgroundInterval);
    }

    /**
     * Writes the value as decimal text into a file named by cacheKey inside the storage directory;
     * getCountFromFile reads the same file back when given the same name. Failures are logged and
     * not rethrown.
     */
    public static void saveLongValue(Context context, long value, String cacheKey) {
        try {
            String path = getStoragePath(context) + cacheKey;
            String str = String.valueOf(value);
            FileStore.writeFile(path, str);
        } catch (Throwable t) {
            ReportUtils.logWarning("GlobalConfig", t.toString());
        }
    }

    public static void setControlVersion(Context context, String value) {
        controlVersion = value;
        PreferenceStore.put(context, "ControlVersion", controlVersion);
    }

    /**
     * Treats value as a percentage and acts only when it differs from the stored setting. The
     * stored default is -1, so a first call with any other value always acts. When it acts, it
     * stores the new setting and draws a fresh in or out result.
     */
    public static void applySampling(Context context, String packageName, long value) {
        String cacheKey = "Sampling_" + packageName;
        Long oldSetting = PreferenceStore.getLong(context, cacheKey, -1L);

        if (value != oldSetting) {
            ReportUtils.logDebug("GlobalConfig", packageName + "的采样比例设置为：" + value);
            PreferenceStore.put(context, cacheKey, value);

            // -1 marks the key as sampled in, -2 as sampled out
            String samplingKey = "SamplingResult_" + packageName;

            // Zero or negative means always out, with no draw.
            if (value <= 0) {
                PreferenceStore.put(context, samplingKey, -2L);
            } else {
                Random ran = new Random();
                // nextInt(100) yields 0..99. With value 30 the draw is in for 0..29, which is 30
                // of 100 outcomes; any value of 100 or more is always in.
                int v = ran.nextInt(100);
                ReportUtils.logDebug("GlobalConfig", packageName + "的采样抽签值为：" + v);
                if (v < value) {
                    PreferenceStore.put(context, samplingKey, -1L);
                } else {
                    PreferenceStore.put(context, samplingKey, -2L);
                }
            }
        }
    }

    public static void setVersionName(String value) {
        versionName = value;
    }

    /**
     * Falls back to reading the version from appContext, so this depends on initAppContext or
     * initialize having run first.
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            versionName = ReportUtils.getVersionName(appContext);
        }
        return versionName;
    }

    /**
     * Only the limit preloading is wrapped in a try. If an earlier step throws, initialized stays
     * false and the next call starts over.
     */
    public static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }

        ReportUtils.init(context);

        String appkey = ReportUtils.getAppKey(context);
        // One-time migration per appkey: the storage entry formerly named with the Base64 of the
        // package name is renamed to the appkey. The flag is then stored so the rename is not
        // tried again.
        boolean upgraded = PreferenceStore.getBoolean(context, "tt_upgrade_flag-" + appkey, false);
        if (!upgraded) {
            byte[] flag = Base64.encode(ReportUtils.toBytes(context.getPackageName()), Base64.NO_WRAP);
            String oldKey = ReportUtils.bytesToString(flag);
            String oldDir = getStoragePath(context) + oldKey;
            String newDir = getStoragePath(context) + appkey;
            FileStore.renameFile(oldDir, newDir);

            PreferenceStore.put(context, "tt_upgrade_flag-" + appkey, true);
        }

        // The "?" check keeps the query from being appended twice if the URL already carries one.
        if (!updateUrl.contains("?")) {
            updateUrl = updateUrl + "?p=" + ReportUtils.getAppKey(context);
        }

        if (TextUtils.isEmpty(versionName)) {
            versionName = ReportUtils.getVersionName(context);
        }

        // When no "LastVersion" is stored, the current version name is used.
        lastVersion = PreferenceStore.getString(context, "LastVersion", versionName);

        minStorageSize = PreferenceStore.getLong(context, "MinStorageSize", minStorageSize);

        maxBackupSize = PreferenceStore.getLong(context, "MaxBackupSize", maxBackupSize);

        // On devices whose ROM size is under 100 MiB, the backup size is capped at 100 KiB. For
        // example, a stored 2097152 becomes 102400.
        long maxRomSize = ReportUtils.getRomSize(context);
        if (maxRomSize < 100 * 1024 * 1024) {
            if (maxBackupSize > 100 * 1024) {
                maxBackupSize = 100 * 1024;
            }
        }

        packageMaxSize = PreferenceStore.getLong(context, "PackageMaxSize", packageMaxSize);

        feedback = PreferenceStore.getLong(context, "Feedback", feedback);

        configInterval = PreferenceStore.getLong(context, "timeInterval_Config", configInterval);

        try {
            // L1 keys default to 24 * 60 * 60 = 86400, and the L5 keys default to the same numbers
            // the matching getGxLimit methods use.
            cachedLimits.put("G2L1", PreferenceStore.getLong(context, "G2L1", 24 * 60 * 60L));
            cachedLimits.put("G3L1", PreferenceStore.getLong(context, "G3L1", 24 * 60 * 60L));
            cachedLimits.put("G4L1", PreferenceStore.getLong(context, "G4L1", 24 * 60 * 60L));
            cachedLimits.put("WL1", PreferenceStore.getLong(context, "WL1", 24 * 60 * 60L));

            cachedLimits.put("G2L5", PreferenceStore.getLong(context, "G2L5", 600L));
            cachedLimits.put("G3L5", PreferenceStore.getLong(context, "G3L5", 300L));
            cachedLimits.put("G4L5", PreferenceStore.getLong(context, "G4L5", 180L));
            cachedLimits.put("WL5", PreferenceStore.getLong(context, "WL5", 30L));

        } catch (Throwable th) {
            // The stack is sent through reportError only when feedback carries flag 2; the
            // exception is always logged locally.
            if (ReportUtils.hasFlag(feedback, 2)) {
                String exStack = ReportUtils.getStackTrace(th);
                ReportController.reportError(context, exStack, "dcsdk");
            }
            ReportUtils.logException("GlobalConfig", "", th);
        }

        // Without this step serialSign stays null, and getDeviceSign returns null.
        if (!FeatureFlags.hasFeature(8) && ReportUtils.hasFlag(feedback, 4)) {
            serialSign = ReportUtils.getSerial(context);
        }

        // Set only after every step has completed, so a throwing step leaves the class
        // uninitialized.
        initialized = true;
    }

    public static void setConfigInterval(Context context, long interval) {
        configInterval = interval;
        PreferenceStore.put(context, "timeInterval_Config", interval);
    }

    public static void setM2(Context context, String M2) {
        SettingsStore.putString("QH_SDK_M2", context, "M2", M2, false);
        ReportUtils.logDebug("GlobalConfig", "SetM2=" + M2);
    }

    /**
     * Updates both the in-memory map and the preference. Because getGxLimit reads the preference
     * first, the stored copy is the one that takes effect.
     */
    public static void setCachedLimit(Context context, String key, long cacheMinutes) {
        cachedLimits.put(key, cacheMinutes);
        PreferenceStore.put(context, key, cacheMinutes);
        ReportUtils.logDebug("GlobalConfig", key + ":" + cacheMinutes);
    }

    public static String getDeviceSign() {
        return serialSign;
    }

    public static String getControlVersion(Context context) {
        return PreferenceStore.getString(context, "ControlVersion", controlVersion);
    }

    /**
     * On first use the directory is set to the base dir plus "lock/" plus the Base64 of the
     * package name. That last part has no trailing separator, so the package-derived text becomes
     * a prefix of each lock file name. mkdir creates only the final "lock" level.
     */
    public static String getLockFile(Context context, String name) {
        if (lockDir.length() == 0) {
            lockDir = FileStore.getBaseDir(context)
                + "lock/"
                + ReportUtils.bytesToString(Base64.encode(ReportUtils.toBytes(context.getPackageName()), Base64.NO_WRAP));

            File lockHome = new File(FileStore.getBaseDir(context) + "lock/");
            if (!lockHome.exists()) {
                lockHome.mkdir();
            }
        }

        // For name "upload" the result is lockDir + ".upload.lock". The path is returned even if
        // creating the file failed.
        String path = lockDir + "." + name + ".lock";
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Throwable t) {
                ReportUtils.logException("GlobalConfig", "", t);
            }
        }

        return path;
    }

    public static void setSleepTimes(Context context, long times) {
        reportToSleepTimes = times;
        PreferenceStore.put(context, "reportToSleepTimes", reportToSleepTimes);
    }

    public static long getConfigInterval() {
        return configInterval;
    }

    public static String getM2(Context context) {
        return SettingsStore.getString("QH_SDK_M2", context, "M2", "", false);
    }

    /**
     * Returns 1 when the file is empty, when its text does not parse as a long, or when any read
     * error occurs; otherwise it returns the parsed number.
     */
    public static long getCountFromFile(Context context, String appkey) {
        long c = 1;
        try {
            String filePath = getStoragePath(context) + appkey;
            String cStr = FileStore.readFile(filePath, 20);
            if (cStr.length() > 0) {
                try {
                    c = Long.parseLong(cStr);
                } catch (Throwable ignored) {
                    return 1;
                }
            }
            ReportUtils.logDebug("TTimes---packageName", "TTimes:" + c + "-----appkey" + appkey);
        } catch (Throwable t) {
            ReportUtils.logWarning("GlobalConfig", t.toString());
            return 1;
        }
        return c;
    }

    public static void setContinueSessionMillis(Context context, long value) {
        continueSessionMillis = value;
        PreferenceStore.put(context, "ContinueSessionMillis", continueSessionMillis);
    }

    public static long getPackageMaxSize() {
        return packageMaxSize;
    }

    public static long getBackgroundInterval(Context context) {
        return PreferenceStore.getLong(context, "timeInterval_BG", backgroundInterval);
    }

    public static void setPackageMaxSize(Context context, long value) {
        packageMaxSize = value;
        PreferenceStore.put(context, "PackageMaxSize", packageMaxSize);
    }

    /**
     * Returns true only when the stored result is -2. No stored result reads as -1 and is kept.
     * Note that applySampling writes -1 for the in-sample draw.
     */
    public static boolean isSamplingDropped(Context context, String packageName) {
        String samplingKey = "SamplingResult_" + packageName;
        return ReportUtils.getLong(context, samplingKey, -1) == -2;
    }

    public static long getMaxBackupSize() {
        return maxBackupSize;
    }

    public static long getReportToSleepTimes(Context context) {
        return PreferenceStore.getLong(context, "reportToSleepTimes", reportToSleepTimes);
    }

    public static void setMaxBackupSize(Context context, long value) {
        maxBackupSize = value;
        PreferenceStore.put(context, "MaxBackupSize", maxBackupSize);
    }

    public static long getMinStorageSize() {
        return minStorageSize;
    }

    public static long getContinueSessionMillis(Context context) {
        return PreferenceStore.getLong(context, "ContinueSessionMillis", continueSessionMillis);
    }

    public static void setMinStorageSize(Context context, long value) {
        minStorageSize = value;
        PreferenceStore.put(context, "MinStorageSize", minStorageSize);
    }

    public static long getFeedback() {
        return feedback;
    }

    public static long getReportProtocol(Context context) {
        return PreferenceStore.getLong(context, "ReportPortocol", reportProtocol);
    }

    public static void setReportProtocol(Context context, long value) {
        reportProtocol = value;
        PreferenceStore.put(context, "ReportPortocol", reportProtocol);
    }

    /**
     * Converts the raw offset from milliseconds to hours, ignoring daylight saving. For example,
     * 28800000 / 60 / 60 / 1000 = 8.0, and a +5:30 zone gives 5.5.
     */
    public static float getTimezoneOffset() {
        return TimeZone.getDefault().getRawOffset() / 60F / 60F / 1000F;
    }

    public static long getReportTimerMaxTime(Context context) {
        return SettingsStore.getLong(context, "ReportTimerMaxTime", reportTimerMaxTime);
    }

    public static void setFeedback(Context context, long value) {
        feedback = value;
        PreferenceStore.put(context, "Feedback", feedback);
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    /**
     * Builds a new LimitSet on each call from the stored "LimitItems" value, so changes written by
     * setLimitItems are picked up immediately.
     */
    public static LimitSet getLimitItems(Context context) {
        return new LimitSet(ReportUtils.getLong(context, "LimitItems", defaultLimitItems));
    }

    public static void setMaxExceptionCount(Context context, long value) {
        maxExceptionCount = value;
        PreferenceStore.put(context, "MaxExceptionCount", maxExceptionCount);
    }

    /**
     * Returns the id stored in "dcsdid.dat". If the file is empty, it creates a random UUID,
     * strips the four dashes to leave 32 hex characters, and saves it. Any Throwable yields "".
     */
    public static String getDeviceId(Context context) {
        String sign = "";
        try {
            String path = getStoragePath(context) + "dcsdid.dat";
            sign = FileStore.readFile(path, 50);
            if (sign.length() == 0) {
                sign = UUID.randomUUID().toString().replace("-", "");
                FileStore.writeFile(path, sign);
            }
        } catch (Throwable ignored) {
            sign = "";
        }
        return sign;
    }

    public static void setReportTimerMaxTime(Context context, long value) {
        reportTimerMaxTime = value;
        PreferenceStore.put(context, "ReportTimerMaxTime", reportTimerMaxTime);
    }

    /**
     * Prefers the cached appContext. Otherwise it uses the argument's application context, or the
     * argument itself if that call throws, without caching the result.
     */
    public static Context getContext(Context context) {
        Context c;
        if (appContext == null) {
            ReportUtils.logDebug("GlobalConfig", "applicationContext is null");
            try {
                c = context.getApplicationContext();
            } catch (Throwable ignored) {
                c = context;
            }
        } else {
            c = appContext;
        }
        return c;
    }

    /**
     * Replaces the fallback used by getLimitItems as well as the stored value.
     */
    public static void setLimitItems(Context context, long limit) {
        ReportUtils.logDebug("GlobalConfig", "---------------" + limit);
        defaultLimitItems = limit;
        limitItems = new LimitSet(limit);
        PreferenceStore.put(context, "LimitItems", defaultLimitItems);
        ReportUtils.logDebug("GlobalConfig", "LimitItems:" + defaultLimitItems);
    }

    /**
     * Cached once the result is non-empty; an empty result from FileStore is looked up again on
     * the next call.
     */
    private static String getStoragePath(Context context) {
        if (storageBaseDir.length() == 0) {
            storageBaseDir = FileStore.getStorageDir(context);
        }
        return storageBaseDir;
    }
}
