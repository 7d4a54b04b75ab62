/*
 * Builds a non-cancelable list dialog of storage volumes, each row showing a name, free space,
 * total space and a mark on the volume that holds the current media directory. Picking a row first
 * checks that the volume has at least 32 free blocks. If it does, the volume is saved as the media
 * directory and the transfer engine is pointed at the new media path. The dialog is dismissed and
 * the optional IPathSelectedListener is called on both the no-space and the save paths.
 * downloadPathNotSelected lets callers tell whether a media directory has been stored at all.
 */
package com.obrilor.video.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.config.FSDirMgmt.MediaDir;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSDevice.FileSystem;
import com.obrilor.common.util.FSDevice.FileSystem.Volume;
import com.obrilor.p2p.manage.Transfer;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadPathSelectedDialog extends AlertDialog.Builder {

    private Context mContext;
    /**
     * Loaded in the constructor and reloaded when a chosen volume is short of space; the row index
     * passed to the click listener points into this list.
     */
    private List<Volume> mSdcardPaths;
    private static final int GB = 0x40000000; // 2的30次方，即1073741824
    private static final int MB = 0x100000; // 2的20次方，即1048576

    public DownloadPathSelectedDialog(Context context) {
        super(context);
        mContext = context;
        mSdcardPaths = FSDirMgmt.getInstance().getValidVolumes(context);
        //获取缓存路径
        String mediaDirVolume = FSDirMgmt.getInstance().getMediaDirVolume();
        this.setTitle(com.obrilor.live.R.string.download_paths)
                .setAdapter(getListAdapter(mediaDirVolume), getOnClickListener())
                .create();
        // Back presses and outside taps cannot close the dialog, so the user has to pick a volume.
        this.setCancelable(false);
    }

    public static boolean downloadPathNotSelected() {
        // True when the stored preference is null or empty.
        return TextUtils.isEmpty(FSPreference.getInstance().getString(FSPreference.PrefID.PREF_MEDIA_DIR));
    }

    private ListAdapter getListAdapter(String mediaDirVolume) {
        List<Map<String, Object>> items = new ArrayList<>();

        Map<String, Object> map = null;

        for (int i = 0; i < mSdcardPaths.size(); i++) {
            map = new HashMap<>();

            String available = conversionByteToGB(mSdcardPaths.get(i).getState().getAvailable());
            String total = conversionByteToGB(mSdcardPaths.get(i).getState().getTotal());
            map.put("pathname", mSdcardPaths.get(i).getName());
            map.put("leftspace", mContext.getString(com.obrilor.live.R.string.download_left_space, available));
            map.put("totalspace", mContext.getString(com.obrilor.live.R.string.download_total_space, total));
            // Rebuilt from the current media directory volume and compared with each listed volume
            // to decide which row is marked; the two-argument equals also takes the package name.
            Volume volume = new Volume("unkonw", mediaDirVolume, FileSystem.getState(mediaDirVolume));
            boolean isChecked = mSdcardPaths.get(i).equals(volume, mContext.getPackageName());
            map.put("ischecked", isChecked);
            items.add(map);
        }

        String[] from = {"pathname", "leftspace", "totalspace", "ischecked"};
        // from and to pair up by index, so each key fills the view at the same position;
        // SimpleAdapter sets a Boolean on a Checkable view, which marks the current volume.
        int[] to = {R.id.path_name, R.id.path_left_space, R.id.path_total_space, R.id.path_select};
        return new SimpleAdapter(mContext, items, R.layout.dialog_list_item, from, to);
    }

    private DialogInterface.OnClickListener getOnClickListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String path = mSdcardPaths.get(which).getPath();
                    long availableSize = FileSystem.getAvailableSize(path);
                    long blockSize = FileSystem.getBlockSize(path);
                    // Requires room for 32 blocks, e.g. with 4096-byte blocks at least 131072
                    // bytes must be free.
                    if (availableSize < blockSize * 32L) {
                        // After this toast mSdcardPaths is reloaded, while the adapter built in
                        // the constructor keeps the rows it already has.
                        Toast.makeText(mContext, R.string.toast_sd_no_space, Toast.LENGTH_SHORT).show();
                        //更新sd卡信息列表
                        mSdcardPaths = FSDirMgmt.getInstance().getValidVolumes(mContext);
                    } else {
                        if (FSDirMgmt.getInstance().saveMediaDir(mSdcardPaths.get(which).getPath())) {
                            // The directory is saved first; only when that succeeds is the
                            // transfer engine moved to the media subpath it now resolves.
                            Transfer.getInstance().changeMediaPath(FSDirMgmt.getInstance().getPath(MediaDir.MEDIA));
                        } else {
                            Toast.makeText(mContext, com.obrilor.live.R.string.toast_no_sdcard_rw, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached on both the no-space and the save paths, so the listener hears about
                    // every selection, not only a successful one.
                    dialog.dismiss();
                    if (mPathSelectedListener != null) {
                        mPathSelectedListener.onPathSelected();
                    }
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, mContext.getString(com.obrilor.live.R.string.download_paths) + "->" + mSdcardPaths.get(which).getName());
                } catch (Exception e) {
                }

            }
        };
    }

    private String conversionByteToGB(long bytes) {
        try {
            // Integer division, so any value from 1073741824 bytes up is shown in GB, e.g.
            // 1610612736 gives 1.50GB and 524288000 gives 500.00MB.
            if (bytes / GB >= 1) { // 如果当前Byte的值大于等于1GB
                // String.format uses the default locale, so the decimal separator can be a comma.
                return String.format("%.2f", bytes / (float) GB) + "GB";
            } else {
                return String.format("%.2f", bytes / (float) MB) + "MB";
            }
        } catch (Exception e) {
        }
        return "";
    }

    public interface IPathSelectedListener {
        void onPathSelected();
    }

    private IPathSelectedListener mPathSelectedListener;

    public void setPathSelectListener(IPathSelectedListener listener) {
        mPathSelectedListener = listener;
    }
}
