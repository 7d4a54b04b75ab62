/*
 * Loads a native library by name, first through the system loader and, if that throws, from a copy
 * of the APK's .so files extracted into an app-private directory. init must run first: it records
 * the app context, the installed native library directory, the extraction directory and a
 * persisted flag saying whether extraction has already finished. loadLibrary reports each failed
 * stage through reportPlayFailed with a stage number and a code that tells a missing file from a
 * file that exists but would not load. It then extracts with UnZipFolder if needed and hands the
 * extracted path to systemLoad.
 */
package com.obrilor.common.natives;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FSNativeLibraryLoader {

    private static final String LIB_FOLDER_NAME = "lib";
    /**
     * Set by init to the absolute path of the private "lib" directory from Context.getDir; the .so
     * copies go into a further "lib" subfolder under it.
     */
    private static String UNZIPDIR;

    private static FSReporter reporter = FSReporter.getInstance();
    private static Context mAppContext;
    private static final String TAG = "FSNativeLibraryLoader";

    private static String mNativeLibrary = "";
    /**
     * Mirrors the PREF_UNZIP_LIB preference; once true, an existing extracted file is loaded
     * without extracting again.
     */
    private static boolean mUnzip = false;

    /**
     * Failure codes passed to reportPlayFailed: NOTFOUND and LOADERR are used for the installed
     * library and the APK, and the A-prefixed pair for the extracted copy loaded by absolute path.
     * Within each pair, one code means the file was missing and the other that it existed but
     * failed to load.
     */
    private static final int NOTFOUND = -128;
    private static final int ANOTFOUND = -127;
    private static final int LOADERR = -129;
    private static final int ALOADERR = -130;

    public static void init(final Context context) {
        if (null == context) {
            FSLogcat.d(TAG, "FSNativeLibraryLoader.init null == context");
        } else {
            UNZIPDIR = FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.ROOT);
        }

        // init
        mAppContext = context.getApplicationContext();
        // nativeLibraryDir is used only to build the path that is checked when System.loadLibrary
        // fails, so the report can tell whether the installed .so was missing.
        final ApplicationInfo appInfo = context.getApplicationInfo();
        mNativeLibrary = appInfo.nativeLibraryDir;
        mUnzip = FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_UNZIP_LIB);
        final File unzipdir = context.getDir(LIB_FOLDER_NAME, Context.MODE_PRIVATE);
        UNZIPDIR = unzipdir.getAbsolutePath();
    }
    
    /**
     * Loads by absolute path and reports as stage 2; catching Throwable covers
     * UnsatisfiedLinkError, which is an Error and not an Exception.
     */
    private static boolean systemLoad(final String lib) {
        try {
            System.load(lib);
            FSLogcat.i(TAG, "System.load ok:lib=" + lib);    
            return true;
        } catch (final Throwable e ) {
            if (new File(lib).exists()) {
                reportPlayFailed(lib, 2, ALOADERR);
            } else {
                reportPlayFailed(lib, 2, ANOTFOUND);
            }
            FSLogcat.i(TAG, "System.load failed:lib=" + lib);
            return false;
        }
    }
    /**
     * loading library from apk.
     *
     * @param libName
     *            library name (not contain ".so" ext name)
     * @return success or failed
     */
    public static boolean loadLibrary(final String libName) {
        FSLogcat.i(TAG, "CPU_ABI=" + Build.CPU_ABI + " CPU_ABI2=" + Build.CPU_ABI2);
        try {
            System.loadLibrary(libName);
            FSLogcat.i(TAG, "System.loadLibrary ok:lib=" + libName);
            return true;
        } catch (final Throwable err) {
            // load failed.
            String libFileName = mNativeLibrary + File.separator + "lib" + libName + ".so";
            if (new File(libFileName).exists()) {
                reportPlayFailed(libFileName, 1, LOADERR);
            } else {
                reportPlayFailed(libFileName, 1, NOTFOUND);
            }
            FSLogcat.i(TAG, "System.loadLibrary failed:libName=" + libName);
            // load from the copy extracted from the apk
            String unzipSOPath = UNZIPDIR + File.separator + LIB_FOLDER_NAME;
            libFileName = "lib" + libName + ".so";
            final File so = new File(unzipSOPath + File.separator + libFileName);
            // Extraction runs when the copy is missing, or when the flag says extraction has not
            // completed, even if a file is present. The flag is set only after UnZipFolder
            // returns, so a run interrupted midway is redone.
            if (!so.exists() || !mUnzip) {
                try {
                    // do extract
                    final String apkResourcePath = mAppContext.getPackageResourcePath();
                    // Stage 3 report when the APK path itself does not exist; no load is
                    // attempted.
                    if (!new File(apkResourcePath).exists()) {
                        reportPlayFailed(apkResourcePath, 3, NOTFOUND);
                        return false;
                    } 
                    UnZipFolder(apkResourcePath, unzipSOPath);
                    FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_UNZIP_LIB, true);
                    mUnzip = true;
                } catch (final Exception e) {
                    FSLogcat.i(TAG, "unzip apk failed!");
                    return false;
                }
            }
            return systemLoad(unzipSOPath + File.separator + libFileName);
        }

    }

    public static void reportPlayFailed(final String libFileName, final int err, final int osr) {
        // TODO report result.
    }

    /**
     * Copies every .so entry in the archive, whatever its ABI folder, flattened into outPathString
     * by file name; when several ABI folders hold the same name, the CPU_ABI copy wins over the
     * CPU_ABI2 copy, which wins over any other.
     */
    private static void UnZipFolder(final String zipFileString, final String outPathString) throws Exception {
        final ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        final File destFile = new File(outPathString);
        if (!destFile.exists()) {
            destFile.mkdirs();
        }

        ZipEntry zipEntry;
        String szName = "";
        final String primaryDir = LIB_FOLDER_NAME + "/" + Build.CPU_ABI + "/";
        final String secondaryDir = LIB_FOLDER_NAME + "/" + Build.CPU_ABI2 + "/";
        final Map<String, Integer> ranks = new HashMap<String, Integer>();
        // Entries come in archive order, and ranks records, per flattened file name, the best rank
        // written so far. Example with CPU_ABI arm64-v8a and CPU_ABI2 armeabi-v7a:
        // lib/armeabi-v7a/libx.so (rank 1) is written first, a later lib/arm64-v8a/libx.so (rank
        // 0) overwrites it, and a later lib/x86/libx.so (rank 2) is skipped because 1 <= 2.
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                continue;
            }
            // get the extension of the zip entry,
            String ext = null;
            if (null != szName) {
                final int beginIndex = szName.lastIndexOf(".");
                // A name without a dot cannot end in .so, so it is skipped.
                if (beginIndex < 0) {
                    continue;
                }
                ext = szName.substring(beginIndex);
            }

            if (null != ext && ext.equalsIgnoreCase(".so")) {
                // only unzip .so file.
                final int rank = szName.startsWith(primaryDir) ? 0 : szName.startsWith(secondaryDir) ? 1 : 2;
                int begIndex = szName.lastIndexOf("/");
                if (begIndex >= 0) {
                    szName = szName.substring(begIndex + 1);
                }
                final Integer written = ranks.get(szName);
                // An equal rank also skips, so the first of two same-rank entries wins.
                if (written != null && written <= rank) {
                    continue;
                }
                ranks.put(szName, rank);

                final String outPathFile = outPathString + File.separator + szName;
                final File file = new File(outPathFile);
                // When an earlier, lower-ranked copy is replaced, FileOutputStream truncates the
                // existing file before writing.
                file.createNewFile();
                final FileOutputStream out = new FileOutputStream(file);
                final byte[] buffer = new byte[5 * 1024];
                // read the data to destination's buffer.
                int length;
                // read returns -1 at the end of the current entry, not of the archive, so only
                // this entry's bytes are copied.
                while ((length = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    out.flush();
                }
                out.close();
            }
        }

        inZip.close();
    }
}
