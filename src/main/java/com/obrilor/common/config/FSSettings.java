/*
 * Reads typed settings from a properties file bundled in the app assets, with a default for each
 * key. init loads the file into a shared Properties object. Until init runs, or if the asset is
 * missing or unreadable, every getter falls back to a default. Each SettingID pairs a property key
 * with a string default. The one-argument getters parse that default as the requested type, while
 * the two-argument getters use the caller's default instead.
 */
package com.obrilor.common.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FSSettings {
    private static final String TAG = FSSettings.class.getSimpleName();

    private static final String SETTINGS_FILE_NAME = "settings.ini";

    private static FSSettings instance;

    private Properties properties;

    public FSSettings() {
        properties = new Properties();
    }

    public static FSSettings getInstance() {
        if (instance == null) {
            instance = new FSSettings();
        }
        return instance;
    }

    public void init(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(
                    SETTINGS_FILE_NAME);
            // Any failure to open or parse the file is swallowed, so keys that were not loaded
            // fall back to their defaults.
            properties.load(in);
        } catch (Exception e) {
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ed) {
                }
            }
        }
    }

    public int getInt(SettingID id) {
        // The enum default is parsed on every call, so it must be a valid int string; for
        // VERSION_TYPE, "0" gives 0.
        return getInt(id, Integer.valueOf(id.getDefaultValue()));
    }

    public long getLong(SettingID id) {
        return getLong(id, Long.valueOf(id.getDefaultValue()));
    }

    public float getFloat(SettingID id) {
        return getFloat(id, Float.valueOf(id.getDefaultValue()));
    }

    public String getString(SettingID id) {
        return properties.getProperty(id.getKey(), id.getDefaultValue());
    }

    public boolean getBoolean(SettingID id) {
        return getBoolean(id, Boolean.valueOf(id.getDefaultValue()));
    }

    public int getInt(SettingID id, int defaultValue) {
        String value = properties.getProperty(id.getKey(), null);
        if (value != null) {
            // A value that is present but cannot be parsed, such as "1a", returns the caller's
            // default instead of throwing, just as a missing key does.
            try {
                return Integer.valueOf(value);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public long getLong(SettingID id, long defaultValue) {
        String value = properties.getProperty(id.getKey(), null);
        if (value != null) {
            try {
                return Long.valueOf(value);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public float getFloat(SettingID id, float defaultValue) {
        String value = properties.getProperty(id.getKey(), null);
        if (value != null) {
            try {
                return Float.valueOf(value);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public String getString(SettingID id, String defaultValue) {
        return properties.getProperty(id.getKey(), defaultValue);
    }

    public boolean getBoolean(SettingID id, boolean defaultValue) {
        String value = properties.getProperty(id.getKey(), null);
        if (value != null) {
            // Only "true" or "false", in any letter case, are recognized; values such as "1" or
            // "yes" return the default.
            if (value.compareToIgnoreCase("true") == 0) {
                return true;
            } else if (value.compareToIgnoreCase("false") == 0) {
                return false;
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static enum SettingID {

        /**
         * Both defaults are "0", so when the file lacks the key, getInt yields 0 and getBoolean
         * yields false, because Boolean.valueOf gives false for anything other than "true".
         */
        VERSION_TYPE("beta_version", "0"),//0非内部版本 1内部版本
        VERSION_GOOGLE_PLAY("google_play_version", "0");//0国内版本 1google 版本


        private String key;
        private String defaultValue;

        private SettingID(String key, String defaultValue) {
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
}
