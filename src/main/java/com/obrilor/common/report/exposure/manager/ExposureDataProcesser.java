/*
 * Collects exposed entities between sends, grouping them by yp and then by dh, and hands the whole
 * batch to the sender when popped.
 */
package com.obrilor.common.report.exposure.manager;

import android.text.TextUtils;

import com.obrilor.common.report.exposure.entitiy.ExposureEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExposureDataProcesser {

    HashMap<String, HashMap<String, ArrayList<ExposureEntity>>> mYPFromMap = new HashMap<>();

    /**
     * Flat list of every entity stored in the map, used for the duplicate check; pop empties it
     * together with the map.
     */
    List<ExposureEntity> savedExposureEntity = new ArrayList<>();

    public void addExposureEntity(ExposureEntity entity) {
        if (savedExposureEntity.contains(entity)) {
            return;
        }
        // An entity with none of cd, mt or vd has nothing to report and is dropped.
        if (TextUtils.isEmpty(entity.cd) && TextUtils.isEmpty(entity.mt) && TextUtils.isEmpty(entity.vd)) {
            return;
        }
        if (mYPFromMap.containsKey(entity.yp)) {
            HashMap<String, ArrayList<ExposureEntity>> DHmap = mYPFromMap.get(entity.yp);
            if (DHmap.containsKey(entity.dh)) {
                ArrayList<ExposureEntity> list = DHmap.get(entity.dh);
                if (list.contains(entity)) {
                    return;
                }
                list.add(entity);
            } else {
                ArrayList<ExposureEntity> list = new ArrayList<>();
                list.add(entity);
                DHmap.put(entity.dh, list);
            }
        } else {
            HashMap<String, ArrayList<ExposureEntity>> DHmap = new HashMap<>();
            ArrayList<ExposureEntity> list = new ArrayList<>();
            list.add(entity);
            DHmap.put(entity.dh, list);
            mYPFromMap.put(entity.yp, DHmap);
        }
        savedExposureEntity.add(entity);
    }

    public HashMap<String, HashMap<String, ArrayList<ExposureEntity>>> popReadyToFireData() {
        savedExposureEntity.clear();
        // Swaps in a new map instead of clearing it, so later additions don't change the returned
        // batch. Clearing the list lets the same entities be collected again after a send.
        HashMap<String, HashMap<String, ArrayList<ExposureEntity>>> temp = mYPFromMap;
        mYPFromMap = new HashMap<>();
        return temp;
    }
}
