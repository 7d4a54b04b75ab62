/*
 * Keeps the stored channel list in step with the list from the network. When the store is empty
 * the network list is saved whole. Otherwise each stored channel whose id is absent from the
 * network list is deleted, and then the full network list is saved. getCommonChannelsFromDb reads
 * the stored channels only when FSCheckStrategy's verify passes.
 */
package com.obrilor.video.utils;

import com.obrilor.common.entity.VMISThemeEntity;
import com.obrilor.common.util.FSCheckStrategy;
import com.obrilor.db.local.FSLocal;

import java.util.Iterator;
import java.util.List;

public class VMISChannelManager {

    /**
     * 更新频道信息
     */
    public static void updateChannelFromNetwork(List<VMISThemeEntity> networks) {
        List<VMISThemeEntity> list = FSLocal.getInstance().getVMISDbChannels();
        if (list == null || list.size() == 0) {
            FSLocal.getInstance().saveVMISChannel(networks);
        } else {
            // The iterator removes from the local copy so deleting while looping doesn't break it.
            // deleteVMISChannel removes the same entry from the store.
            Iterator<VMISThemeEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                VMISThemeEntity dbChannel = iterator.next();
                //已从网络删除
                if (getChannel(networks, dbChannel.getId()) == null) {
                    FSLocal.getInstance().deleteVMISChannel(dbChannel);
                    iterator.remove();
                }
            }
            FSLocal.getInstance().saveVMISChannels(networks);
        }
    }

    private static VMISThemeEntity getChannel(List<VMISThemeEntity> datas, String id) {
        // Linear search by id, so each sync compares every stored channel against the whole
        // network list.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getId().equals(id)) {
                return datas.get(i);
            }
        }
        return null;
    }

    public static List<VMISThemeEntity> getCommonChannelsFromDb() {

        // Returns null, not an empty list, when verification fails, so callers must check for
        // null.
        if (!FSCheckStrategy.getInstance().verify(null)) {
            return null;
        }
        return FSLocal.getInstance().getVMISDbChannels();
    }

}
