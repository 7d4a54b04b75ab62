package com.obrilor.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers.
 */
public class FSFile {

    /**
     * Writes src as the single entry of the zip file dst.
     */
    public static void zip(File src, File dst) throws IOException {
        InputStream is = new FileInputStream(src);
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(dst));
        try {
            zos.putNextEntry(new ZipEntry(src.getName()));
            copy(is, zos);
            zos.closeEntry();
        } finally {
            is.close();
            zos.close();
        }
    }

    /**
     * The last count bytes of the file (all of it when shorter).
     */
    public static byte[] readFromLastPostion(File file, int count) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            long length = raf.length();
            int n = (int) Math.min(count, length);
            byte[] bytes = new byte[n];
            raf.seek(length - n);
            raf.readFully(bytes);
            return bytes;
        } finally {
            raf.close();
        }
    }

    /**
     * The UTF-8 text of an asset, or null when it can't be read.
     */
    public static String readAssets(Context context, String name) {
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            copy(is, ba);
            return ba.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static void copy(InputStream is, java.io.OutputStream os) throws IOException {
        byte[] bb = new byte[16 * 1024];
        int bc;
        while ((bc = is.read(bb)) != -1) {
            os.write(bb, 0, bc);
        }
    }
}
