package com.ys5166.xstmcrack.lualib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stand-in for the parser SDK's script library manager: a library is loaded when its script is
 * in files/script/ with the given md5. Scripts are not downloaded here, so none is found unless
 * one was put there.
 */
public class BaseLuaLibManager {

    protected Context mContext;
    protected String mUrl;
    protected String mMd5;

    public BaseLuaLibManager(Context context, String url, String md5) {
        mContext = context;
        mUrl = url;
        mMd5 = md5;
    }

    protected String getLibName() {
        return "android.lua";
    }

    public boolean loadLib() {
        File script = new File(mContext.getFilesDir(), "script/" + getLibName());
        if (!script.isFile()) {
            return false;
        }
        return mMd5 == null || mMd5.length() == 0 || mMd5.equalsIgnoreCase(md5(script));
    }

    private static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
