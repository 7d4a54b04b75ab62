/*
 * Keeps one device ID in several stores at once and picks a value from them. Each IdSource
 * subclass reads and writes a single store: a file on external storage, a system setting, or the
 * internal JSON cache. The manager holds these sources in a list, and sortSources orders that list
 * by descending priority. getBestDeviceId walks the list and memoizes the first non-empty ID in
 * deviceId. saveDeviceId sets deviceId and pushes it to every source, and each source uses its
 * overwrite flag to decide whether to replace what it already holds, while getAllDeviceIds reads
 * every source again for a per-store view.
 */
package com.qihoo.sdk.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Device ID manager, responsible for managing different types of device ID read/write
 */
class DeviceIdManager {
    /**
     * Memoized ID, set by saveDeviceId or by the first successful read in getBestDeviceId; once
     * set, getBestDeviceId no longer reads the stores.
     */
    private String deviceId = null;
    /**
     * getBestDeviceId and getAllDeviceIds read the sources in list order, so that order follows
     * priority only after sortSources has run.
     */
    private List<IdSource> sources = new LinkedList<>();

    /**
     * Orders sources highest priority first: with cache at 4, setting at 3 and sdcard at 2, the
     * cache source is tried first. Returning y - x for x=2, y=4 gives 2, which is positive, so x
     * sorts after y.
     */
    void sortSources() {
        Collections.sort(sources, new Comparator<IdSource>() {
            public int comparePriority(IdSource x, IdSource y) {
                return y.priority - x.priority;
            }

            @Override
            public int compare(IdSource x, IdSource y) {
                return comparePriority(x, y);
            }
        });
    }

    synchronized void addSource(IdSource source) {
        sources.add(source);
    }

    /**
     * Null or empty IDs are dropped and deviceId stays unchanged. A source that throws is logged
     * and skipped, so the remaining sources still receive the ID.
     */
    synchronized void saveDeviceId(String Id) {
        if (Id == null || Id.length() == 0) {
            return;
        }
        deviceId = Id;
        // Save device ID to all available storage sources
        for (IdSource source : sources) {
            try {
                source.writeId(deviceId);
            } catch (Exception e) {
                DeviceInfo2.logDebug("DeviceIdManager", "saveDeviceId failed: ", e);
            }
        }
    }

    // A refresh is due once 4 hours have passed since the last recorded time
    boolean needsRefresh(Context mContext, int id) {
        // The timestamp is read from the internal cache under "LastTime_" + id, e.g. "LastTime_3".
        // When that key is missing, the default 0 makes the elapsed time huge, so a refresh is
        // due.
        long lastTime = FileUtils.getCacheLong(mContext, "LastTime_" + id, 0);
        // 4 hours is 14,400,000 ms, which is below 2^31, so the int product does not overflow.
        return (System.currentTimeMillis() - lastTime) >= (4 * 60 * 60 * 1000);
    }

    /**
     * Returns the memoized ID, or else the first non-empty ID in list order and caches it. When no
     * source yields one it returns "" without caching, so the next call reads the stores again.
     * The scan holds the manager's lock, so it cannot interleave with saveDeviceId or addSource.
     */
    String getBestDeviceId() {
        synchronized (this) {
            if (deviceId == null) {
                for (IdSource source : sources) {
                    try {
                        String Id = source.readId();
                        if (!TextUtils.isEmpty(Id)) {
                            DeviceInfo2.logDebug("DeviceIdManager", source.sourceName + "=" + Id, null);
                            deviceId = Id;
                            return Id;
                        }
                    } catch (Exception e) {
                        DeviceInfo2.logDebug("DeviceIdManager", "getBestDeviceId failed: ", e);
                    }
                }
                return "";
            }
            return deviceId;
        }
    }

    /**
     * Reads every source afresh and ignores deviceId. An empty result maps to "" and a source that
     * throws is left out. Sources of one type share a sourceName, so a later source of the same
     * type replaces an earlier one's entry.
     */
    Map<String, String> getAllDeviceIds() {
        synchronized (this) {
            Map<String, String> ids = new HashMap<>();
            for (IdSource source : sources) {
                try {
                    String id = source.readId();
                    if (TextUtils.isEmpty(id)) {
                        ids.put(source.sourceName, "");
                    } else {
                        DeviceInfo2.logDebug("DeviceIdManager", source.sourceName + "=" + id, null);
                        ids.put(source.sourceName, id);
                    }
                } catch (Exception e) {
                    DeviceInfo2.logDebug("DeviceIdManager", "getAllDeviceId failed: ", e);
                }
            }
            return ids;
        }
    }

    /**
     * Device ID source abstract class
     */
    abstract static class IdSource implements Comparable {

        Context context;
        /**
         * When false, a store that already holds a non-empty ID is never replaced.
         */
        boolean overwrite;
        int priority = 0;
        public String sourceName = null;
        /**
         * Value seen by the latest successful readId; writeId decides from it whether to write.
         */
        String cachedId = null;

        /**
         * Because this constructor is private, only types nested in DeviceIdManager can extend
         * IdSource.
         */
        private IdSource() {
        }

        public abstract String readId();

        public abstract boolean writeId(String id);

        @Override
        public int compareTo(Object object) {
            if (object instanceof IdSource) {
                return ((IdSource) object).priority - this.priority;
            }
            return 0;
        }
    }

    /**
     * With an empty dirName the whole decrypted file is the ID; otherwise dirName is used as the
     * JSON key inside fileName.
     */
    static class SdcardIdSource extends IdSource {
        private final String fileName;
        private final String dirName;

        SdcardIdSource(Context context, boolean overwrite, String fileName, String dirName) {
            this.context = context;
            this.fileName = fileName;
            this.dirName = dirName;
            this.overwrite = overwrite;
            this.priority = 2;
            this.sourceName = "sdcard";
        }

        @Override
        public String readId() {
            try {
                // Both branches read from the external-storage SDK directory, since readFile
                // treats a null directory as that directory.
                cachedId = TextUtils.isEmpty(dirName) ? FileUtils.readFile(context, null, fileName) :
                        FileUtils.readSdcardValue(context, fileName, dirName);
                return cachedId;
            } catch (Exception e) {
                DeviceInfo2.logDebug("DeviceIdManager", "failed: getExternStoreId file", null);
                return "";
            }
        }

        @Override
        public boolean writeId(String id) {
            // All three sources share this write rule: write when the store is empty, otherwise
            // only when overwrite is set and the stored ID differs. For example, with "A" stored
            // and "B" passed, overwrite false returns false and overwrite true writes "B". With
            // "B" stored and "B" passed, it returns false either way.
            readId();
            if (!TextUtils.isEmpty(cachedId) && (!overwrite || cachedId.equals(id))) {
                return false;
            }
            try {
                if (TextUtils.isEmpty(dirName)) {
                    FileUtils.writeFile(context, null, fileName, id);
                } else {
                    FileUtils.writeSdcardValue(context, fileName, dirName, id);
                }
                return true;
            } catch (Exception e) {
                DeviceInfo2.logDebug("DeviceIdManager", "failed: exter write id: " + id + " to file", null);
                return false;
            }
        }
    }


    /**
     * Stores the ID in a system setting. For the one special key the value is kept XOR-encoded
     * under key + "_NEW", and a plain value found under the bare key is copied there on the first
     * read.
     */
    static class SettingsIdSource extends IdSource {
        private final String settingKey;

        SettingsIdSource(Context context, boolean overwrite, String key) {
            this.overwrite = overwrite;
            this.context = context;
            this.priority = 3;
            this.settingKey = key;
            this.sourceName = "setting";
        }

        @Override
        public String readId() {
            try {
                if (settingKey.equals("360DC_DeviceId_NEWID")) {
                    String _new = Settings.System.getString(context.getContentResolver(), settingKey + "_NEW");
                    if (TextUtils.isEmpty(_new)) {
                        // Migrate a plain stored id to the encoded "_NEW" entry
                        cachedId = Settings.System.getString(context.getContentResolver(), settingKey);
                        if (!TextUtils.isEmpty(cachedId)) {
                            Settings.System.putString(context.getContentResolver(), settingKey + "_NEW", DeviceInfo2.xorWithKey(cachedId));
                        }
                    } else {
                        // The same xorWithKey call encodes on write and decodes here.
                        cachedId = DeviceInfo2.xorWithKey(_new);
                    }
                } else {
                    cachedId = Settings.System.getString(context.getContentResolver(), settingKey);
                }
                if (TextUtils.isEmpty(cachedId)) {
                    DeviceInfo2.logDebug("DeviceIdManager", "id from setting is empty" + Thread.getAllStackTraces(), null);
                }
            } catch (Exception e) {
                DeviceInfo2.logDebug("DeviceIdManager", "get settings saved id failed: ", e);
            }
            // When the lookup throws, the previous cachedId is returned unchanged.
            return cachedId;
        }

        @Override
        public boolean writeId(String id) {
            // Unlike the other sources, this method does not catch failures from
            // Settings.System.putString; saveDeviceId catches and logs them.
            readId();
            if (!TextUtils.isEmpty(cachedId) && (!overwrite || cachedId.equals(id))) {
                return false;
            }
            if (settingKey.equals("360DC_DeviceId_NEWID")) {
                Settings.System.putString(context.getContentResolver(), settingKey + "_NEW", DeviceInfo2.xorWithKey(id));
            } else {
                Settings.System.putString(context.getContentResolver(), settingKey, id);
            }
            return true;
        }
    }

    /**
     * Keeps the ID in the internal encrypted JSON cache file under cacheKey, with the highest
     * priority of the three sources.
     */
    static class CacheIdSource extends IdSource {

        private final String cacheKey;

        CacheIdSource(Context context, boolean overwrite, String key) {
            this.overwrite = overwrite;
            this.context = context;
            this.priority = 4;
            this.cacheKey = key;
            this.sourceName = "cache";
        }

        @Override
        public String readId() {
            cachedId = FileUtils.getCacheString(context, cacheKey, "");
            if (TextUtils.isEmpty(cachedId)) {
                DeviceInfo2.logDebug("DeviceIdManager", "get settings saved id failed: ", null);
            }
            return cachedId;
        }

        @Override
        public boolean writeId(String id) {
            readId();
            if (!TextUtils.isEmpty(cachedId) && (!overwrite || cachedId.equals(id))) {
                return false;
            }
            // Returns putCache's result, which is false when the locked read-modify-write of the
            // cache file fails.
            return FileUtils.putCache(context, cacheKey, id);
        }
    }
}
