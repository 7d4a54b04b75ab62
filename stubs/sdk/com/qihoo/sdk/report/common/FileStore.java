// Stand-in for the 360 analytics SDK (com.qihoo.sdk), written from its present files' callers: it records nothing remote.
// Files under the app's own storage.
package com.qihoo.sdk.report.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class FileStore {
    public static String getBaseDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/qh_report/";
    }

    public static String getStorageDir(Context context) {
        return getBaseDir(context) + "data/";
    }

    /** At most maxChars characters of the file, or "" when it cannot be read. */
    public static String readFile(String path, int maxChars) {
        Reader in = null;
        try {
            in = new InputStreamReader(new FileInputStream(path), "UTF-8");
            char[] buf = new char[maxChars];
            int n = 0;
            int r;
            while (n < maxChars && (r = in.read(buf, n, maxChars - n)) > 0) {
                n += r;
            }
            return new String(buf, 0, n);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void writeFile(String path, String content) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            out.write(content);
        } finally {
            out.close();
        }
    }

    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }
}
