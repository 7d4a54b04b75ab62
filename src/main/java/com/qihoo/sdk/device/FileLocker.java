/*
 * Serializes access to a shared file between threads and between processes. Each instance first
 * takes a per-path Semaphore, shared in-process through a static map, and then takes an exclusive
 * FileChannel lock on a ".lock" file. Callers must run openLock, acquire, release and then close
 * in that order. The semaphore stops two threads of one process from both calling channel.lock on
 * the same file, which the JVM rejects with OverlappingFileLockException.
 */
package com.qihoo.sdk.device;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

class FileLocker implements Closeable {
    private boolean enabled = true;

    private RandomAccessFile lockFile = null;
    private FileChannel channel = null;
    private FileLock lock = null;
    private String path;
    private Semaphore semaphore;

    /**
     * One permit per path, shared by every FileLocker for that path in this process.
     */
    private static HashMap<String, Semaphore> semaphores = new HashMap<>();
    /**
     * Resolved once from the first Context passed in and reused for every later lock path.
     */
    private static String lockDir = "";

    private FileLocker(String path) {
        this.path = path;
        initFile();
    }

    public static synchronized FileLocker openPath(String path) {
        return new FileLocker(path);
    }

    /**
     * For example, the name "Device_File" gives <filesDir>/qhdevice/Device_File.lock.
     */
    public static String getLockPath(Context context, String name) {
        if (TextUtils.isEmpty(lockDir)) {
            lockDir = context.getFilesDir().getPath() + File.separator + "qhdevice";
            DeviceInfo2.ensureDirectory(lockDir);
        }
        return lockDir + File.separator + name + ".lock";
    }

    public static FileLocker openLock(Context context, String name) {
        return openPath(getLockPath(context, name));
    }

    /**
     * Creates the lock file and its directory if needed and opens a read-write channel. Any
     * failure leaves channel null, and acquire then calls this again.
     */
    private void initFile() {
        if (semaphores.containsKey(path)) {
            semaphore = semaphores.get(path);
        } else {
            semaphore = new Semaphore(1);
            semaphores.put(path, semaphore);
        }

        if (!enabled) return;
        try {
            File lock = new File(path);
            if (!lock.getParentFile().exists()) {
                lock.getParentFile().mkdirs();
            }
            if (!lock.exists()) {
                try {
                    lock.createNewFile();
                } catch (Throwable ignored) {

                }
            }
            lockFile = new RandomAccessFile(path, "rw");
            channel = lockFile.getChannel();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Blocks on the path's permit, then on the file lock, waiting while another process holds it.
     * Checked exceptions such as InterruptedException leave through rethrowUnchecked.
     */
    public void acquire() {
        try {
            semaphore.acquire();
            if (!enabled) return;
            if (channel == null) initFile();
            lock = channel.lock();
        } catch (Exception e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Releases the file lock before the permit. The permit is returned only while none is
     * available, so calling release twice never raises the count above one.
     */
    public void release() {
        if (enabled && lock != null) {
            try {
                lock.release();
                lock = null;
            } catch (Throwable ignored) {
            }
        }
        synchronized (semaphore) {
            if (semaphore.availablePermits() == 0) {
                semaphore.release();
            }
        }
    }

    @Override
    public synchronized void close() {
        if (!enabled) return;
        if (channel != null) {
            try {
                channel.close();
                channel = null;
            } catch (Throwable ignored) {
            }
        }
        if (lockFile != null) {
            try {
                lockFile.close();
                lockFile = null;
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
