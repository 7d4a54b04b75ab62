/*
 * Static file-system helpers copy a file or directory tree, delete direct children of one
 * directory by name pattern and age, and create or test directories. copy walks the source tree
 * depth-first. It recreates each directory under the target and streams each file through a 16 KB
 * buffer. copy returns nothing, and its failures end quietly; the clear methods log the exception
 * message instead.
 */
package com.obrilor.common.util;

import com.obrilor.common.logger.FSLogcat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** 目录 */
public class FSDir {
    /**
     * Log tag for the two clear methods, which log the exception message when listing or deleting
     * throws.
     */
    public final static String TAG = "FSDir";

    public FSDir() {
    }

    /**
     * 目录复制
     *
     * @param sourceFile 源全路径
     * @param targetDir 目标路径
     * @param isCover 同名文件是否覆盖
     */
    public static void copy(File sourceFile, File targetDir, boolean isCover) {
        // Places the source itself under targetDir rather than only its contents. Copying
        // directory /a/b into /t creates /t/b and copies b's children into it, recursing
        // depth-first. A missing source returns at once, and every exception is swallowed.
        try {
            if (!sourceFile.exists()) {
                return;
            }

            if (!targetDir.exists()) {
                // The result of createDirs is not checked. If the target cannot be created, the
                // later stream open fails inside the inner try and is ignored.
                createDirs(targetDir);
            }

            if (sourceFile.isDirectory()) {
                String dir = targetDir.getAbsolutePath() + "/" + sourceFile.getName();
                File targetChildDir = new File(dir);
                if (!targetChildDir.exists()) {
                    targetChildDir.mkdirs();
                }
                // listFiles returns null when the directory cannot be read. Iterating it then
                // throws, the outer catch absorbs that, and the subtree is skipped.
                File[] files = sourceFile.listFiles();
                for (File source : files) {
                    copy(source, targetChildDir, isCover);
                }
            } else {
                File targetFile = new File(targetDir + "/" + sourceFile.getName());
                // With isCover false, an existing target file is kept unchanged and nothing is
                // read from the source.
                if (targetFile.exists()) {
                    if (!isCover) {
                        return;
                    }
                    // The old file is removed before the new stream is opened, so a failed copy
                    // leaves no target file behind.
                    targetFile.delete();
                }

                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(sourceFile);
                    out = new FileOutputStream(targetFile);
                    // Data moves through a 16 KB buffer until read reports no more bytes.
                    int byteSize = 1024 * 16;
                    byte[] buffer = new byte[byteSize];
                    int len = 0;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清理目录中的文件
     *
     * @param dirPath ： 目录路径
     * @param reg : 正则式，为null时清除全部文件
     */
    public static void clear(String dirPath, String reg) {
        // reg must match the whole file name, because String.matches anchors it; ".*\\.tmp"
        // deletes a.tmp but not a.tmp.bak. Only direct children are visited, and File.delete
        // removes a subdirectory only when it is empty. A null dirPath throws and is logged.
        try {
            File dir = new File(dirPath);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (reg != null) {
                        if (file.getName().matches(reg)) {
                            file.delete();
                        }
                    } else {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    /**
     * 清理目录中的过期文件
     *
     * @param dirPath ： 目录路径
     * @param reg : 正则式
     * @param maxAgeMs ： 过期时间，毫秒数
     */
    public static void clear(String dirPath, String reg, long maxAgeMs) {
        try {
            File dir = new File(dirPath);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (reg != null) {
                        if (file.getName().matches(reg)) {
                            // A file is deleted only when its age is strictly greater than
                            // maxAgeMs. With 86,400,000 (one day), a file last modified 25 hours
                            // ago is deleted and one from 23 hours ago is kept. A lastModified of
                            // 0, which File reports when the time cannot be read, makes the file
                            // look very old.
                            if ((System.currentTimeMillis() - file.lastModified()) > maxAgeMs) {
                                file.delete();
                            }
                        }
                    } else {
                        if ((System.currentTimeMillis() - file.lastModified()) > maxAgeMs) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    /**
     * 创建目录
     *
     * @param targetDir 目录
     * @return boolean : true表示成功，false表示失败
     */
    public static boolean createDirs(File targetDir) {
        // True when anything already exists at the path, even a plain file, so true does not prove
        // a directory; otherwise the mkdirs result.
        if (!targetDir.exists()) {
            return targetDir.mkdirs();
        }
        return true;
    }

    /**
     * 创建目录
     *
     * @param targetPath 目录路径
     * @return boolean : true表示成功，false表示失败
     */
    public static boolean createDirs(String targetPath) {
        // Same rule as the File overload, built from the path string.
        File file = new File(targetPath);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * 目录是否存在
     *
     * @param path : 目录路径
     * @return boolean : true表示存在，false表示不存在
     */
    public static boolean exist(String path) {
        // Unlike createDirs, this requires a directory. A null path throws inside the try and
        // gives false.
        try {
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

}
