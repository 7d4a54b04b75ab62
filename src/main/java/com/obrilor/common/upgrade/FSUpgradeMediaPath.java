/*
 * Moves media directories named in binary .dat control records from the old external-storage
 * location to the current media directory, and rewrites the records to match. For each .dat file,
 * upgrade reads the bytes and parses them into a header and items. It then renames the first
 * directory-path item on disk and writes the file back through a temp file. A preference flag
 * stops the whole pass once it has run.
 */
package com.obrilor.common.upgrade;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class FSUpgradeMediaPath implements FSUpgradeBase {

    /**
     * Item type whose payload is a UTF-8 directory path. It is stored in a fixed 1021-byte slot
     * rather than a slot of its own length.
     */
    private static final byte CMD_META_DIR = 0x1A;
    private static final String TAG = "FSMediaFileUpdater";

    private static class DatFileFilter implements FileFilter{
        @Override
        public boolean accept(File pathname) {
            if(pathname.isDirectory())
                return false;
            String name = pathname.getName();
            // Case-insensitive match on names ending in "dat" with at least one character before
            // it. So "a.DAT" and "xdat" pass, but "dat" alone does not.
            return name.matches("(?i).+dat$");
        }
    }

    /**
     * Five opaque bytes kept exactly as read, followed in the file by a two-byte big-endian length
     * of everything after them.
     */
    private static class DatProtoHeader{
        short len;
        byte [] buffer = new byte[5];

        DatProtoHeader(){

        }
    }

    private static class DatProtoItem{
        short len;
        byte type;
        byte[] buff;

        DatProtoItem(){

        }
    }

    private byte [] getDatBuffer(String p){
        try {
            File file = new File(p);
            // The whole file is read in one read call. A short read, an empty file or any
            // exception gives null.
            int len = Long.valueOf(file.length()).intValue();
            if(len <= 0)
                return null;
            byte [] data = new byte[len];
            InputStream in = new FileInputStream(file);
            int size = in.read(data);
            in.close();
            if(size != len)
                return null;
            else
                return data;
        }catch (Exception e){
            return null;
        }
    }

    private static short getShort(byte[] buffer, int index)
    {
        // Big-endian: bytes 0x04, 0x00 give 1024. toByteArray performs the inverse, turning 1024
        // back into {0x04, 0x00}.
        return (short) (((buffer[index] & 0xff) << 8) | ((buffer[index + 1] & 0xff)));
    }

    private boolean load(byte [] buffer, DatProtoHeader header, ArrayList<DatProtoItem> list){
        try {
            int pos = 0;
            if(buffer.length < 7)
                return false;
            System.arraycopy(buffer, pos, header.buffer, 0, 5);
            pos += 5;
            header.len = getShort(buffer, pos);
            pos += 2;
            // The length field must cover the rest of the file exactly; for example, a header.len
            // of 1024 means a 1031-byte file.
            if(buffer.length != header.len + 7)
                return false;

            while (pos < buffer.length){
                if(pos + 3 > buffer.length)
                    return false;
                DatProtoItem item = new DatProtoItem();
                item.len = getShort(buffer, pos);
                pos += 2;
                // An item length outside 1 to 2048 rejects the whole file.
                if(item.len <= 0 || item.len > 2048)
                    return false;
                item.type = buffer[pos];
                pos += 1;
                if(pos + item.len > buffer.length)
                    return false;

                item.buff = new byte[item.len];
                System.arraycopy(buffer, pos, item.buff, 0, item.len);
                // A directory item always takes 2 + 1 + 1021 = 1024 bytes, however short its path.
                // One such item alone fills a header.len of 1024.
                if(item.type == CMD_META_DIR)
                    pos += 1021;
                else
                    pos += item.len;

                list.add(item);
            }

            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Only the first CMD_META_DIR item decides the result. It returns true once that item's path,
     * starting with olds, has been renamed on disk and stored. It returns false if the path does
     * not match, already starts with news, or the rename fails.
     */
    private boolean update(ArrayList<DatProtoItem> list, String olds, String news){
        for (DatProtoItem i : list){
            if(i.type != CMD_META_DIR)
                continue;
            try {
                String old = new String(i.buff, "UTF-8");
                if(old.startsWith(olds) && !old.startsWith(news)){
                    // replace swaps every occurrence of olds, not only the leading one.
                    String newString = old.replace(olds, news);


                    File oldDir = new File(old);
                    File newDir = new File(newString);
                    if(!oldDir.renameTo(newDir)){
                        FSLogcat.i(TAG, "rename failed." + old + " -> " + newString);
                        return false;
                    }else{
                        FSLogcat.i(TAG, "rename ok." + old + " -> " + newString);
                    }

                    // The directory is renamed before the record changes. A failed rename
                    // therefore leaves the item untouched, and the file is not saved.
                    i.buff = newString.getBytes("UTF-8");
                    i.len = (short) i.buff.length;
                    return true;
                }
            }catch (Exception e){
            }

            return false;
        }


        return false;
    }

    /**
     * Writes to p.tmp and then renames it over p. If that rename fails, the original is deleted
     * and the rename is tried once more.
     */
    private boolean save(String p, DatProtoHeader hdr, ArrayList<DatProtoItem> list){
        try {
            File file = new File(p);
            File tmp = new File(p + ".tmp");
            if(tmp.exists()){
                tmp.delete();
            }

            tmp.createNewFile();
            OutputStream out = new FileOutputStream(tmp, true);
            out.write(hdr.buffer);
            // hdr.len is written unchanged. This holds because directory items are padded back to
            // the same 1021-byte slot that load skipped.
            out.write(toByteArray(hdr.len));

            for (DatProtoItem i : list) {
                out.write(toByteArray(i.len));
                out.write(i.type);
                if (i.type == CMD_META_DIR) {
                    byte[] buf = new byte[1021];
                    Arrays.fill(buf, (byte)0x0);
                    // A path longer than 1021 bytes makes this copy throw, and save then returns
                    // false.
                    System.arraycopy(i.buff, 0, buf, 0, i.len);
                    out.write(buf);
                } else {
                    out.write(i.buff);
                }
            }
            out.close();
            if(!tmp.renameTo(file)){
                file.delete();
                if(!tmp.renameTo(file))
                    return false;
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * Appends the absolute paths of matching files; a missing or unreadable directory adds
     * nothing.
     */
    private void getFspFiles(String p, ArrayList<String> list){
        try {
            File control = new File(p);
            File[] files = control.listFiles(new DatFileFilter());
            if (files == null) {
                return;
            }

            for (File f : files){
                list.add(f.getAbsolutePath());
            }
        }catch (Exception e){
            return;
        }
    }

    private static byte[] toByteArray(short para) {
        byte[] targets = new byte[2];
        short i = 0;
        for (i = 0; i < targets.length; i++) {
            targets[i] = (byte) ((para >>> (8 * (targets.length - 1 - i))) & 0xFF);
        }
        return targets;
    }

    public void upgrade() {
        FSDevice.FileSystem.Volume volume = FSDevice.FileSystem.getExternalStorage();
        if (volume == null || volume.getPath() == null) {
            return;
        }

        String oldValue = volume.getPath() + "/obrilor"; // Like: /storage/sdcard/obrilor

        String newValue = FSDirMgmt.getInstance().getPath(FSDirMgmt.MediaDir.MEDIA);
        // Once the flag is set, later calls return before touching any file.
        if (FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_UPGRADE_MEDIA_PATH)) {
            return;
        }

        ArrayList<String> fps = new ArrayList<String>();
        // The control files sit one level deeper than oldValue, under its own "obrilor/control"
        // subpath.
        getFspFiles(oldValue + "/obrilor/control", fps);

        for (String p : fps){
            DatProtoHeader hdr = new DatProtoHeader();
            ArrayList<DatProtoItem> items = new ArrayList<DatProtoItem>();

            byte [] b = getDatBuffer(p);
            if(b == null) {
                FSLogcat.i(TAG, "getDatBuffer error." + p);
                continue;
            }
            if(!load(b, hdr, items)){
                FSLogcat.i(TAG, "load error." + p);
                continue;
            }
            if(!update(items, oldValue, newValue)){
                FSLogcat.i(TAG, "update error." + p);
                continue;
            }
            if(!save(p, hdr, items)){
                FSLogcat.i(TAG, "save error." + p);
                continue;
            }

            FSLogcat.i(TAG, "upgrade success." + p);
        }

        // The flag is set even when every file failed, so failed files are not retried.
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_UPGRADE_MEDIA_PATH, true);
    }
}
