package com.obrilor.common.utils;

import com.obrilor.common.logger.FSLogcat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file to a destination path on a background thread and reports the outcome.
 */
public class AsyncFillCopy {

    private static final String TAG = "AsyncFillCopy";

    /** The copy failed (unreadable source, or destination not writable or full). */
    public static final int ERROR_COPY = 1;

    public interface AsyncFileCopyCallBack {
        void onAsyncFileCopySuccess(String desPath);

        void onAsyncFileCopyFail(int errorCode);
    }

    private File srcFile;

    private String desPath;

    private AsyncFileCopyCallBack callBack;

    private volatile boolean finished = false;

    public AsyncFillCopy(File srcFile, String desPath, AsyncFileCopyCallBack callBack) {
        this.srcFile = srcFile;
        this.desPath = desPath;
        this.callBack = callBack;
    }

    public boolean isFinished() {
        return finished;
    }

    public void copyFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = copy();
                finished = true;
                if (callBack != null) {
                    if (ok) {
                        callBack.onAsyncFileCopySuccess(desPath);
                    } else {
                        callBack.onAsyncFileCopyFail(ERROR_COPY);
                    }
                }
            }
        }, TAG).start();
    }

    private boolean copy() {
        InputStream is = null;
        OutputStream os = null;
        File des = new File(desPath);
        try {
            File dir = des.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            is = new FileInputStream(srcFile);
            os = new FileOutputStream(des);
            byte[] bb = new byte[64 * 1024];
            int bc;
            while ((bc = is.read(bb)) != -1) {
                os.write(bb, 0, bc);
            }
            return true;
        } catch (Exception e) {
            FSLogcat.e(TAG, "copy " + srcFile + " to " + desPath + " failed: " + e.getMessage());
            des.delete();
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
