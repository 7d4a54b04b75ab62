/*
 * Turns a popped batch into exposure reports. For each yp and dh pair it joins the entities' bl,
 * id, stp and cd values into '|'-separated lists and counts entities per distinct bl. It then
 * sends up to two reports through FSReporter: one with mid for media ids and one with vid for
 * video ids. Each report also carries the page name held when fireData runs, which
 * ExposureManager.changePage sets.
 */
package com.obrilor.common.report.exposure.manager;

import android.text.TextUtils;

import com.obrilor.common.report.FSReporter;
import com.obrilor.common.report.exposure.entitiy.ExposureEntity;
import com.obrilor.newhttp.FSHttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExposureDataSender {

    /**
     * Read when data is fired, not when the views were seen, so a batch sent after a page change
     * is tagged with the new page.
     */
    private ExposurePage page = ExposurePage.OTHERS;

    public void setPage(ExposurePage page) {
        this.page = page;
    }

    public ExposurePage getPage() {
        return page;
    }


    public void fireData(HashMap<String, HashMap<String, ArrayList<ExposureEntity>>> YPFromMap) {
        // 一级
        Iterator<String> ypIterator = YPFromMap.keySet().iterator();
        while (ypIterator.hasNext()) {
            String yp = ypIterator.next();
            HashMap<String, ArrayList<ExposureEntity>> DHMap = YPFromMap.get(yp);
            // 二级
            Iterator<String> dhIterator = DHMap.keySet().iterator();
            while (dhIterator.hasNext()) {
                // The builders are fresh for each dh, so every report covers exactly one yp and dh
                // pair.
                StringBuilder sbBl = new StringBuilder();
                StringBuilder sbMid = new StringBuilder();
                StringBuilder sbStp = new StringBuilder();
                StringBuilder sbVid = new StringBuilder();
                StringBuilder sbVstp = new StringBuilder();
                StringBuilder sbCid = new StringBuilder();
                String dh = dhIterator.next();
                ArrayList<ExposureEntity> entityList = DHMap.get(dh);
                // 三级
                Iterator<ExposureEntity> iterator = entityList.iterator();
                LinkedHashMap<String, Integer> bnMap = new LinkedHashMap<>();
                while (iterator.hasNext()) {
                    ExposureEntity entity = iterator.next();
                    // bl values are de-duplicated, while bn counts every entity per bl in
                    // first-seen order; e.g. bl values b1, b1, b2 give bl "b1|b2" and bn "2|1",
                    // position for position.
                    fillDataNoRepeat(sbBl, entity.bl);
                    fillBNData(bnMap, entity.bl);
                    if (!TextUtils.isEmpty(entity.mt)) {
                        // The stp goes in before the id, so its separator depends on whether the
                        // id list was already non-empty. E.g. mt a with stp x, then mt b with null
                        // stp, give mid "a|b" and stp "x|", keeping each stp at its id's position.
                        fillStpData(sbMid, sbStp, entity.mstp);
                        fillData(sbMid, entity.mt);
                    }
                    if (!TextUtils.isEmpty(entity.vd)) {
                        fillStpData(sbVid, sbVstp, entity.vstp);
                        fillData(sbVid, entity.vd);
                    }
                    // cd is joined for every entity that has one, without de-duplication, and goes
                    // out in both the media and the video report.
                    fillData(sbCid, entity.cd);
                }
                FSHttpParams fsHttpParams = new FSHttpParams();
                fsHttpParams.put("yp", yp);
                fsHttpParams.put("dh", dh);
                fsHttpParams.put("bn", bnListToString(bnMap));
                fsHttpParams.put("bl", sbBl.toString());
                fsHttpParams.put("cd", sbCid.toString());
                ExposurePage currPage = page;
                // A null page is sent as an empty name, the same as OTHERS.
                fsHttpParams.put("page", currPage != null ? currPage.getName() : "");
                String mid = sbMid.toString();
                // Media and video go out as separate reports sharing the same params object; the
                // video report first drops the media one's mid and stp, so it carries only the
                // video ids with their own stp.
                if (!TextUtils.isEmpty(mid)) {
                    fsHttpParams.put("mid", mid);
                    fsHttpParams.put("stp", sbStp.toString());
                    FSReporter.getInstance().addSCAndTime(fsHttpParams);//XXX 被曝光上报S参数统一添加
                    FSReporter.getInstance().report(FSReporter.Type.STAT_EXPOSURE, fsHttpParams);
                }
                String vid = sbVid.toString();
                if (!TextUtils.isEmpty(vid)) {
                    fsHttpParams.remove("mid").remove("stp");
                    fsHttpParams.put("stp", sbVstp.toString());
                    fsHttpParams.put("vid", vid);
                    FSReporter.getInstance().addSCAndTime(fsHttpParams);//XXX 被曝光上报S参数统一添加
                    FSReporter.getInstance().report(FSReporter.Type.STAT_EXPOSURE, fsHttpParams);
                }
            }
        }
    }


    /**
     * Appends data only if it is not already present as a whole '|'-delimited item; e.g. "12|3"
     * plus "1" appends (giving "12|3|1") while "12|3" plus "3" does not. Every textual match is
     * checked, so a later whole match is still found.
     */
    private void fillDataNoRepeat(StringBuilder sb, String data) {
        if (!TextUtils.isEmpty(data)) {
            if (sb.length() != 0) {
                int index = sb.indexOf(data);
                while (index != -1) {
                    try {
                        boolean before = false;
                        boolean after = false;
                        if (index == 0 || sb.charAt(index - 1) == '|') {
                            before = true;
                        }
                        if (sb.length() == index + data.length() || sb.charAt(index + data.length()) == '|') {
                            after = true;
                        }
                        if (before && after) {
                            return;
                        }
                    } catch (Exception e) {
                    }
                    index = sb.indexOf(data, index + 1);
                }
                sb.append("|");
            }
            sb.append(data);
        }
    }


    /**
     * Plain '|' join that keeps repeats, so the mid and vid lists stay position-aligned with their
     * stp lists.
     */
    private void fillData(StringBuilder sb, String data) {
        if (!TextUtils.isEmpty(data)) {
            if (sb.length() != 0) {
                sb.append("|");
            }
            sb.append(data);
        }
    }

    /**
     * Adds a separator whenever the matching id list is non-empty, even for a null stp. An entity
     * without stp therefore leaves an empty slot instead of shifting later entries.
     */
    private void fillStpData(StringBuilder sbId, StringBuilder sbStp, String stp) {
        if (sbId.length() != 0) {
            sbStp.append("|");
        }
        if (stp != null) {
            sbStp.append(stp);
        }
    }

    /**
     * Counts occurrences per non-empty bl; LinkedHashMap keeps first-seen order, so the counts
     * line up with the de-duplicated bl list.
     */
    private void fillBNData(LinkedHashMap<String, Integer> map, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (map.containsKey(data)) {
            int val = map.get(data);
            map.put(data, val + 1);
        } else {
            map.put(data, 1);
        }
    }


    /**
     * Emits only the counts, '|'-separated in map order; an empty map gives an empty string.
     */
    private String bnListToString(LinkedHashMap<String, Integer> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (sb.length() != 0) {
                sb.append("|");
            }
            sb.append(entry.getValue());
        }
        return sb.toString();
    }


    /**
     * Names sent as the page parameter; OTHERS sends an empty name and is the sender's default.
     */
    public enum ExposurePage {

        HOME_PAGE("home"),
        VIP_PAGE("viphome"),
        VIDEO_PAGE("vplay"),
        MEDIA_PAGE("mplay"),
        SEARCH_PAGE("search"),
        OTHERS("");

        private final String name;

        ExposurePage(String s) {
            name = s;
        }

        public String getName() {
            return name;
        }
    }

}
