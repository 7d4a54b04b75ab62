/*
 * Provides key/value settings from a config.ini properties file, looked up through the ConfigID
 * enum, which pairs each file key with a fallback default. init loads the copy bundled in the app
 * assets, and initWithPermission then loads the copy in the CONFIG work directory once per
 * process, its keys overriding the bundled ones. update downloads a fresh file under a temporary
 * name, and ConfigUpdateHandler swaps it in only if it parses into at least one property. The
 * typed getters fall back to a default whenever a key is absent or its text does not parse.
 */
package com.obrilor.common.config;

import android.content.Context;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSString;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FSConfig {
    private static final String TAG = "FSConfig";
    private static final String CONFIG_FILE_NAME = "config.ini";
    private static FSConfig instance;
    /**
     * Static, so the once-only guard in initWithPermission covers every FSConfig object, not only
     * the shared instance.
     */
    private static boolean init;

    /**
     * Logs each outcome of the configuration download; only onSuccess acts, by passing the
     * downloaded file to replaceLocalConfigFile.
     */
    public static class ConfigUpdateHandler extends FSHttpHandler {
        private FSConfig config;
        
        public ConfigUpdateHandler(FSConfig config) {
            this.config = config;
        }
        
        @Override
        public void onError(FSHttpRequest request, String error) {
            FSLogger.getInstance().loge(FSLogger.LT.CONFIG_UPDATE, "configure update: " + request.getUrlString() + " failed, error: " + FSString.wrap(error));
        }
        
        @Override
        public void onFailed(FSHttpRequest request, FSHttpResponse response) {
            FSLogger.getInstance().logf(FSLogger.LT.CONFIG_UPDATE, "configure update: " + request.getUrlString() + " failed, time used: " + response.getTimeUsed() + "ms, error: " + FSString.wrap(response.getMsg()));
        }
        
        @Override
        public void onRetry(FSHttpRequest request, String info) {
            FSLogger.getInstance().logi(FSLogger.LT.CONFIG_UPDATE, "configure update: " + request.getUrlString() + " retry, reason: " + FSString.wrap(info));
        }
        
        @Override
        public void onSuccess(FSHttpRequest request, FSHttpResponse response) {
            try {
                // The swapped-in file is not loaded into properties here; its values are read only
                // when initWithOuter next runs.
                config.replaceLocalConfigFile(response.getLocalFile());
                FSLogger.getInstance().logs(FSLogger.LT.CONFIG_UPDATE, "configure update: " + request.getUrlString() + " success, time used: " + response.getTimeUsed() + "");
            } catch (Exception e) {
                FSLogger.getInstance().logs(FSLogger.LT.CONFIG_UPDATE, "configure update: " + request.getUrlString() + " success, time used: " + response.getTimeUsed() + "ms, error: " + FSString.wrap(e.getMessage()));
            }
        }
    }
    
    /**
     * Each constant maps a config.ini key to its default text. Several constants share one key,
     * e.g. EXIT_KEY_BACK_INTERVAL_TIME_NETWORK_NONE and EXIT_KEY_BACK_INTERVAL_TIME, so one file
     * value overrides both, and their different defaults apply only when the key is absent.
     */
    public static enum ConfigID {
        CHANNEL_ID("", "2"),
        APP_REPORT_MAX_RETRY_COUNT("app_report_max_retry_count", "3"),
        DUMP_FILE_EXPIRE_TIME("dump_file_expire_time", ""),
        URL_UPDATE_CONFIG("url_update_config", "http://po.vendor.example/v5/config/general"),
        URL_UPDATE_CACHE_RULES("url_udpate_cache_rules", "http://po.vendor.example/v5/config/cache"),
        URL_POST_DUMP_FILE("url_post_dump_file", "http://service-log.vendor.example/app/index.php?type=crash"),
        URL_POST_LOG_FILE("url_post_log_file", "http://service-log.vendor.example/app/index.php?type=log"),
        /**
         * These internal variants reuse the keys of URL_POST_DUMP_FILE and URL_POST_LOG_FILE, so a
         * file entry for either key replaces the public and the internal default alike.
         */
        URL_POST_DUMP_FILE_INTERNAL("url_post_dump_file", "http://192.168.28.254:8080/crash"),
        URL_POST_LOG_FILE_INTERNAL("url_post_log_file", "http://192.168.28.254:8080/logs"),
        /**
         * With the default 0, update's throttle returns early only if the stored update time lies
         * in the future.
         */
        CONFIG_UPDATE_TIME_LIMIT("config_update_time_limit", "0"),
        CACHE_RULE_UPDATE_TIME_LIMIT("cache_rule_update_time_limit", ""),
        APK_OBRILOR_VIDEO_PAD_URL("apk_obrilor_video_pad_url", "http://update.vendor.example/partner/download.php?pn=apad"),
        APK_OBRILOR_VIDEO_PHONE_URL("apk_obrilor_video_phone_url", "http://m.vendor-tv.example/partner/vendor/app/?malliance=200004"),

        AD_CONFIG_UPDATE_TIME_LIMIT("ad_config_update_time_limit", "0"),
        AD_LAUNCH_WAIT_TIMEOUT("ad_launch_wait_timeout", "1000"),
        AD_LAUNCH_MAXTIME("ad_launch_maxtime", "3"),
        AD_CLEAN_APK_TIME_LIMIT("ad_clean_apk_time_limit", ""),
        AD_REPORT_MAX_RETRY_COUNT("ad_report_max_retry_count", "3"),
        AD_EXIT_WAIT_TIMEOUT("ad_exit_wait_timeout", "1500"),
        EXIT_KEY_BACK_INTERVAL_TIME_NETWORK_NONE("exit_key_back_interval_time", "5000"),
        EXIT_KEY_BACK_INTERVAL_TIME("exit_key_back_interval_time", "1000"),
        LOCALIZE_SYNC_DELAY_SECONDS("localize_sync_delay_seconds", "10"),
        LOCALIZE_SYNC_STEP_SECONDS("localize_sync_step_seconds", "2"),
        LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS("localize_history_complete_time_range_seconds", "5"),
        PLAYER_ONLINE_PREROLL_TIMEOUT("player_online_preroll_timeout", "5000"),
        PLAYER_LOCAL_PREROLL_TIMEOUT("player_local_preroll_timeout", "3000"),
        APP_PACK_TIMESTAMP("app_pack_timestamp", "0"),
        APP_REVIEW_STRATEGY_TIME_LIMIT("app_review_strategy_time_limit", "0"),
        WIDGET_AFINAL_LOAD_CORE_THREAD_SIZE("widget_afinal_load_core_thread_size", "6"),
        WIDGET_AFINAL_LOAD_THREAD_SIZE("widget_afinal_load_thread_size", "16"),
        WIDGET_IAMGELOADER_MEMORY_CACHE_SIZE("widget_imageloader_memory_cache_size", "6"),
        WIDGET_IAMGELOADER_DISK_CACHE_SIZE("widget_imageloader_disk_cache_size", "16"),
        /**
         * Shares the key of WIDGET_AFINAL_LOAD_THREAD_SIZE, so one file value sets both.
         */
        WIDGET_IAMGELOADER_LOAD_THREAD_SIZE("widget_afinal_load_thread_size", "5"),

        P2P_CALLBACK_TIMEOUT("p2p_callbck_timeout", "60000");

        private String key;
        private String defaultValue;
        
        private ConfigID(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
        
        public String getKey() {
            return key;
        }
        
        public String getDefaultValue() {
            return defaultValue;
        }
    }
    
    /**
     * Filled by initWithInner and initWithOuter; each load adds new keys and replaces ones already
     * present.
     */
    private Properties properties = new Properties();
    
    /**
     * Created on the first call without locking; later calls return the same object.
     */
    public static FSConfig getInstance() {
        if (instance == null) {
            instance = new FSConfig();
        }
        
        return instance;
    }
    
    public FSConfig() {
        
    }
    
    public void init(Context context) {
        initWithInner(context);
    }
    
    /**
     * Runs at most once per process: the flag is set before loading, so a second call returns even
     * if the first load found no file.
     */
    public void initWithPermission() {
        if (init) {
            return;
        }
        init = true;
        initWithOuter();
    }
    
    /**
     * The limit is compared in milliseconds: with a limit of 3600000 and a last update 1000 ms
     * ago, the method returns at once.
     */
    public void update() {
        try {
            long lastUpdateTime = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_CONFIG_LAST_UPDATE_TIME);
            long now = System.currentTimeMillis();
            
            if ((now - lastUpdateTime) < getLong(ConfigID.CONFIG_UPDATE_TIME_LIMIT)) {
                return;
            }
            
            // The timestamp is saved before the download starts, so a failed download still delays
            // the next attempt by the full limit.
            FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_CONFIG_LAST_UPDATE_TIME, System.currentTimeMillis());
            
            // Appends the app type and version from FSApp as encoded query parameters; before
            // FSApp.init their placeholder defaults are sent.
            String urlString = getString(ConfigID.URL_UPDATE_CONFIG) + "?" + FSHttpParams.newParams().put("", FSApp.getInstance().getType()).put("", FSApp.getInstance().getVersion()).encode();
            // Downloading under a .tmp name keeps the current config.ini intact until
            // replaceLocalConfigFile has checked the new one.
            String tmpFileName = CONFIG_FILE_NAME + ".tmp";

            FSHttp.defaultHttpClient().get(urlString, FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.CONFIG), tmpFileName, false, new ConfigUpdateHandler(this));
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers never see update failures.
            FSLogcat.e(TAG, e.getMessage());
        }
    }
    
    /**
     * A missing asset or malformed file is ignored, leaving the defaults in effect for any key not
     * loaded.
     */
    private void initWithInner(Context context) {
        InputStream fis = null;
        try {
            fis = context.getAssets().open(CONFIG_FILE_NAME);
            properties.load(fis);
        } catch (Exception e) {            
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
    /**
     * Reads from the CONFIG work directory instead of the assets; a missing file keeps the values
     * already loaded by initWithInner.
     */
    private void initWithOuter() {
        InputStream fis = null;
        try {
            String path = FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.CONFIG) + "/" + CONFIG_FILE_NAME;
            fis = new FileInputStream(path);
            properties.load(fis);
        } catch (Exception e) {          
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
    /**
     * Accepts the download only when the temp file exists, is non-empty and parses into at least
     * one property, otherwise deletes it. On acceptance the old config.ini is deleted before the
     * rename; any exception deletes the temp file and is logged.
     */
    private void replaceLocalConfigFile(String pathName) {
        File tmpFile = new File(pathName);
        try {
            if (tmpFile.exists()) {
                if (tmpFile.length() != 0) {
                    Properties props = new Properties();
                    props.load(new FileInputStream(tmpFile));
                    if (props.isEmpty()) {
                        tmpFile.delete();
                    } else {
                        File f = new File(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.CONFIG) + "/" + CONFIG_FILE_NAME);
                        if (f.exists()) {
                            f.delete();
                        }
                        tmpFile.renameTo(f);
                    }
                } else {
                    tmpFile.delete();
                }
            }
        } catch (Exception e) {
            try {
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            } catch (Exception e1) {
            }
            FSLogcat.e(TAG, e.getMessage());
        }
    }
    
    public int getInt(ConfigID id) {
        // The one-argument typed getters parse the ConfigID default first, so that text must be
        // valid for the type; e.g. getInt(ConfigID.AD_LAUNCH_MAXTIME) with no file entry yields 3.
        return getInt(id, Integer.valueOf(id.getDefaultValue()));
    }
    
    public long getLong(ConfigID id) {
        return getLong(id, Long.valueOf(id.getDefaultValue()));
    }
    
    public float getFloat(ConfigID id) {
        return getFloat(id, Float.valueOf(id.getDefaultValue()));
    }
    
    public String getString(ConfigID id) {
        // Unlike the typed getters, returns the file text as is, without any parsing.
        return properties.getProperty(id.getKey(), id.getDefaultValue());
    }
    
    public boolean getBoolean(ConfigID id) {
        // Boolean.valueOf yields false for any default other than "true" in any letter case.
        return getBoolean(id, Boolean.valueOf(id.getDefaultValue()));
    }
    
    /**
     * A present but unparsable value falls back to defaultValue: with
     * player_online_preroll_timeout=abc in the file, getInt(PLAYER_ONLINE_PREROLL_TIMEOUT) catches
     * the parse exception and returns 5000.
     */
    public int getInt(ConfigID id, int defaultValue) {
        int value = defaultValue;
        String str = properties.getProperty(id.getKey(), null);
        if (str != null) {
            try {
                value = Integer.valueOf(str);
            } catch (Exception e) {
                value = defaultValue;
            }
        }
        
        return value;
    }
    
    /**
     * Same fallback rules as getInt(ConfigID, int), parsing as long.
     */
    public long getLong(ConfigID id, long defaultValue) {
        long value = defaultValue;
        String str = properties.getProperty(id.getKey(), null);
        if (str != null) {
            try {
                value = Long.valueOf(str);
            } catch (Exception e) {
                value = defaultValue;
            }
        }
        
        return value;
    }
    
    /**
     * Same fallback rules as getInt(ConfigID, int), parsing as float.
     */
    public float getFloat(ConfigID id, float defaultValue) {
        float value = defaultValue;
        String str = properties.getProperty(id.getKey(), null);
        if (str != null) {
            try {
                value = Float.valueOf(str);
            } catch (Exception e) {
                value = defaultValue;
            }
        }
        
        return value;
    }
    
    public String getString(ConfigID id, String defaultValue) {
        return properties.getProperty(id.getKey(), defaultValue);
    }
    
    /**
     * Only "true" or "false" in any letter case are recognised; for example "TRUE" gives true,
     * while "1" or "yes" return defaultValue.
     */
    public boolean getBoolean(ConfigID id, boolean defaultValue) {
        boolean value = defaultValue;
        String str = properties.getProperty(id.getKey(), null);
        if (str != null) {
            if (str.compareToIgnoreCase("true") == 0) {
                value = true;
            } else if (str.compareToIgnoreCase("false") == 0) {
                value = false;
            } else {
                value = defaultValue;
            }
        }
        
        return value;
    }
}
