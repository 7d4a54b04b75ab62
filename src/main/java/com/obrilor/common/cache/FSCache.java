package com.obrilor.common.cache;

import android.content.Context;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDigest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reply cache of FSDas: the last good reply of a request URL, kept as a file in the app's cache
 * directory. An entry older than EXPIRE_TIME is still returned, marked expired.
 */
public class FSCache {

    private static final String TAG = "FSCache";

    private static final long EXPIRE_TIME = 30 * 60 * 1000L;

    private static FSCache instance = null;

    private File dir = null;

    public static class Entry {
        public byte[] content;
        public boolean expired;
    }

    public static synchronized FSCache getInstance() {
        if (instance == null) {
            instance = new FSCache();
        }
        return instance;
    }

    public void init(Context context) {
        dir = new File(context.getCacheDir(), "das");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public synchronized Entry get(String key) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir, FSDigest.md5(key));
        if (!file.exists()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            byte[] bb = new byte[16 * 1024];
            int bc;
            while ((bc = is.read(bb)) != -1) {
                ba.write(bb, 0, bc);
            }
            Entry entry = new Entry();
            entry.content = ba.toByteArray();
            entry.expired = System.currentTimeMillis() - file.lastModified() > EXPIRE_TIME;
            return entry;
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public synchronized void put(String key, byte[] content) {
        if (dir == null || content == null) {
            return;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(new File(dir, FSDigest.md5(key)));
            os.write(content);
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
