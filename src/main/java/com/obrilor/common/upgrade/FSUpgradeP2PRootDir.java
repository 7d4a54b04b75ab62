/*
 * Copies the old external-storage tree into the current work root. It does this only for the APAD
 * app type, and only until a preference flag records it as done.
 */
package com.obrilor.common.upgrade;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.fudid.FSAppType;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSDir;

import java.io.File;

public class FSUpgradeP2PRootDir implements FSUpgradeBase{
    public FSUpgradeP2PRootDir(){


    }

    public void upgrade(){
        try {
            if (!FSAppType.APAD.getName().equalsIgnoreCase(FSApp.getInstance().getType()) || FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_UPGRADE_PAD_P2PROOT_PATH_DONE)){
                return;
            }

            FSDevice.FileSystem.Volume volume = FSDevice.FileSystem.getExternalStorage();
            if (volume == null || volume.getPath() == null) {
                return;
            }

            String oldValue = volume.getPath() + "/obrilor";
            String newValue = FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.ROOT);

            // The copied source is the same directory whose control files FSUpgradeMediaPath
            // rewrites earlier in FSUpgrade, so the copy carries the rewritten records.
            File oldDir = new File(oldValue + "/obrilor");
            File newDir = new File(newValue);

            FSDir.copy(oldDir, newDir, true);
            // The flag is set only after the copy returns. An exception skips it, so the copy is
            // tried again on the next run.
            FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_UPGRADE_PAD_P2PROOT_PATH_DONE, true);
        }catch(Exception e){

        }
    }
}
