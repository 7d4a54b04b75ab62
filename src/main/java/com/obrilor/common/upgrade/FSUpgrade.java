/*
 * Runs the migration steps in a fixed order: media-path records first, then the downloaded config,
 * then the root directory copy.
 */
package com.obrilor.common.upgrade;

public class FSUpgrade {
    public static void upgrade(){
        FSUpgradeMediaPath mediaPath = new FSUpgradeMediaPath();
        mediaPath.upgrade();

        FSUpgradeP2pConfig p2pConfig = new FSUpgradeP2pConfig();
        p2pConfig.upgrade();

        FSUpgradeP2PRootDir p2PRootDir = new FSUpgradeP2PRootDir();
        p2PRootDir.upgrade();

    }
}
