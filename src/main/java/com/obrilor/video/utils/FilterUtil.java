/*
 * Helps the filtered list screens. It builds retrieval request params, pulls result items out of a
 * response according to a Strategy, and prunes lists of videos, CPS items and topic items in
 * place. Strategy ties each channel kind to a filter request and a data request. findByTemplate
 * maps a template string to the constant whose lowercased name matches it. The filter methods
 * remove from the new list every element the old list already contains, judged by the element's
 * equals.
 */
package com.obrilor.video.utils;

import android.text.TextUtils;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaRetrievalEntity;
import com.obrilor.common.entity.FSVideoRetrievalEntity;
import com.obrilor.common.entity.VMISCPTopicItemEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.newhttp.FSHttpParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FilterUtil {

    private static final String TAG = "FilterUtil";
    /**
     * channelId is written into the caller's filterFeature map, changing it, before all of its
     * entries are copied into params. A null map throws.
     */
    public static FSHttpParams getRequestParams(String channelId, int page, HashMap<String, String> filterFeature) {

        FSHttpParams params = FSHttpParams.newParams();
        params.put("pg", String.valueOf(page));
        params.put("is_agg", "1");
        filterFeature.put("channel", channelId);
        params.put(filterFeature);
        return params;
    }

    /**
     * The cast depends on the strategy matching the response: a media strategy with a video entity
     * throws ClassCastException. A null entity yields an empty list, and only a null strategy
     * yields null.
     */
    public static List getData(Strategy strategy, FSHandler.SResp sResp) {
        if (strategy == null)
            return null;

        List items = new ArrayList();
        switch (strategy) {
            case CMEDIA:
            case CSTILL:
            case CVIP: {
                FSMediaRetrievalEntity mediaRetrievalEntity = (FSMediaRetrievalEntity) sResp.getEntity();
                if (mediaRetrievalEntity != null) {
                    // Media results pass through DataFilter.filterMediaFilter before they are
                    // copied; video results do not.
                    DataFilter.filterMediaFilter(mediaRetrievalEntity);
                    items.addAll(mediaRetrievalEntity.getMedias());
                }
            }
            break;
            case CVIDEO: {
                FSVideoRetrievalEntity videoRetrievalEntity = (FSVideoRetrievalEntity) sResp.getEntity();
                if (videoRetrievalEntity != null) {
                    items.addAll(videoRetrievalEntity.getVideos());
                }
            }
            break;
        }

        return items;
    }

    /**
     * Removes every item whose template string resolves to the given Template. Calling removeItem
     * with one template selects this overload, not the varargs one.
     */
    public static void removeItem(List<VMISVideoInfo> videoInfos, VMISVideoInfo.Template template) {
        if (template == null)
            return;
        Iterator<VMISVideoInfo> it = videoInfos.iterator();
        while (it.hasNext()) {
            VMISVideoInfo videoInfo = it.next();
            VMISVideoInfo.Template temp = VMISVideoInfo.Template.getTemplate(videoInfo.getTemplate());
            if (template.equals(temp))
                it.remove();
        }
    }

    /**
     * Removes every item whose template matches any of the given templates. An empty array removes
     * nothing.
     */
    public static void removeItem(List<VMISVideoInfo> videoInfos, VMISVideoInfo.Template... templates) {
        if (templates == null)
            return;
        List<VMISVideoInfo.Template> templateList = new ArrayList<>();
        templateList.addAll(Arrays.asList(templates));
        Iterator<VMISVideoInfo> it = videoInfos.iterator();
        while (it.hasNext()) {
            VMISVideoInfo videoInfo = it.next();
            VMISVideoInfo.Template temp = VMISVideoInfo.Template.getTemplate(videoInfo.getTemplate());
            if (templateList.contains(temp))
                it.remove();
        }
    }

    /**
     * 以原有的数据为准，过滤新数据
     *
     * @param oldItems
     * @param newItems
     */
    public static void filterData(List<VMISVideoInfo> oldItems, List<VMISVideoInfo> newItems) {
        if (oldItems == null || newItems == null || newItems.isEmpty()) {
            return;
        }
        Iterator<VMISVideoInfo> it = newItems.iterator();
        while (it.hasNext()) {
            VMISVideoInfo videoInfo = it.next();
            // Items with invalid templates are dropped before the duplicate check, so the old list
            // is never searched for them.
            if (!VMISVideoInfo.Template.isValidTemplate(videoInfo.getTemplate())) {
                it.remove();
                continue;
            }

            // Relies on VMISVideoInfo.equals to detect repeats. Duplicates that appear only inside
            // newItems are kept.
            if (oldItems.contains(videoInfo)) {
                it.remove();
                continue;
            }

            if (videoInfo.getTemplate().equals(VMISVideoInfo.Template.TOPIC.name)) {
                String topicId = videoInfo.getTopic_id();
                // A topic item is usable only with a real topic id, so an empty id or "0" drops
                // it.
                if (TextUtils.isEmpty(topicId) ||
                        topicId.equals("0")) {
                    it.remove();
                }
            }
        }
    }

    /**
     * filter CPS data
     *
     * @param oldItems
     * @param newItems
     */
    public static void filterCPSData(List<FSBaseEntity.CPS> oldItems, List<FSBaseEntity.CPS> newItems) {
        if (oldItems == null || newItems == null || newItems.isEmpty()) {
            return;
        }
        Iterator<FSBaseEntity.CPS> it = newItems.iterator();
        while (it.hasNext()) {
            FSBaseEntity.CPS subItem = it.next();
            if (oldItems.contains(subItem)) {
                it.remove();
            }
        }
    }

    /**
     * filter Topic data
     *
     * @param oldItems
     * @param newItems
     */
    public static void filterVMISCPTopicData(List<VMISCPTopicItemEntity> oldItems, List<VMISCPTopicItemEntity> newItems) {
        if (oldItems == null || newItems == null || newItems.isEmpty()) {
            return;
        }

        Iterator<VMISCPTopicItemEntity> it = newItems.iterator();
        while (it.hasNext()) {
            VMISCPTopicItemEntity videoInfo = it.next();
            if (oldItems.contains(videoInfo)) {
                it.remove();
            }
        }
    }

    /**
     * Every media becomes a PMEDIA video with source "poseidon", and all of them share the given
     * topicId. Null input gives null, and an empty list gives an empty list.
     */
    public static List<VMISVideoInfo> getData(List<FSBaseEntity.Media> medias, String topicId) {
        if (medias == null)
            return null;

        List<VMISVideoInfo> videoInfos = new ArrayList<>();
        for (FSBaseEntity.Media media : medias) {
            VMISVideoInfo info = new VMISVideoInfo();
            info.setSource("poseidon");
            info.setVideo_id(media.getId());
            info.setStill(media.getStill());
            info.setTitle(media.getName());
            info.setTopic_id(topicId);
            info.setTemplate(VMISVideoInfo.Template.PMEDIA.name);
            info.setDuration(media.getDuration());
            info.setFunctions(media.getFunctions());
            videoInfos.add(info);
        }
        return videoInfos;
    }

    public enum Strategy {
        CMEDIA(FSDasReq.PM_MEDIA_FILTERS, FSDasReq.PM_MEDIA_RETRIEVAL),
        CSTILL(FSDasReq.PM_MEDIA_FILTERS, FSDasReq.PM_MEDIA_RETRIEVAL),
        CVIP(FSDasReq.PM_MEDIA_FILTERS, FSDasReq.PM_MEDIA_RETRIEVAL),
        CVIDEO(FSDasReq.PV_VIDEO_FILTERS, FSDasReq.PV_VIDEO_RETRIEVAL);

        public FSDasReq filterReq;
        /**
         * Holds the request that fetches the list data, the constructor's dataReq.
         */
        public FSDasReq dateReq;

        Strategy(FSDasReq filterReq, FSDasReq dataReq) {
            this.filterReq = filterReq;
            this.dateReq = dataReq;
        }

        public static Strategy findByTemplate(String template) {
            for (FilterUtil.Strategy strategy : FilterUtil.Strategy.values()) {
                // The match is case-sensitive against the lowercased name: "cvideo" finds CVIDEO,
                // but "CVIDEO" or null returns null.
                if (TextUtils.equals(template, strategy.name().toLowerCase())) {
                    return strategy;
                }
            }
            return null;
        }
    }


}
