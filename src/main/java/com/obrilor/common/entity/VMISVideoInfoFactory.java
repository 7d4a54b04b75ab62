/*
 * Builds placeholder VMISVideoInfo items that carry only a template string, taken from a Template
 * constant's name field, plus a topic list for text links. Every method except getTopicHeaderInfo
 * creates a new instance; that one retags the caller's object in place and returns it.
 */
package com.obrilor.common.entity;

import java.util.List;

public class VMISVideoInfoFactory {

    /**
     * The list is stored by reference, and since no topic_id is set, getReportId on the result
     * returns null rather than "".
     */
    public static VMISVideoInfo getTextLinkInfo(List<VMISVideoInfo> topicList) {
        VMISVideoInfo textLinkInfo = new VMISVideoInfo();
        textLinkInfo.setTemplate(VMISVideoInfo.Template.TEXTLINK.name);
        textLinkInfo.setTopicList(topicList);
        return textLinkInfo;
    }

    /**
     * Items built here carry no ids or ad, so equals treats any two results of the same builder as
     * equal.
     */
    @Deprecated
    public static VMISVideoInfo getLastWatchInfo(){
        VMISVideoInfo lastWatchInfo = new VMISVideoInfo();
        lastWatchInfo.setTemplate(VMISVideoInfo.Template.WATCH_POINT.name);
        return lastWatchInfo;
    }

    @Deprecated
    public static VMISVideoInfo getLoadMoreInfo(){
        VMISVideoInfo loadMoreInfo = new VMISVideoInfo();
        loadMoreInfo.setTemplate(VMISVideoInfo.Template.LOADING_MORE.name);
        return loadMoreInfo;
    }

    @Deprecated
    public static VMISVideoInfo getUpdateInfo(){
        VMISVideoInfo updateInfo = new VMISVideoInfo();
        updateInfo.setTemplate(VMISVideoInfo.Template.UPDATE.name);
        return updateInfo;
    }

    @Deprecated
    public static VMISVideoInfo getNoDataUpdateInfo(){
        VMISVideoInfo noDataInfo = new VMISVideoInfo();
        noDataInfo.setTemplate(VMISVideoInfo.Template.NO_MORE_DATA.name);
        return noDataInfo;
    }

    /**
     * Changes the template of the object passed in, so the caller's own item becomes a
     * TOPIC_HEADER; null is returned unchanged.
     */
    public static VMISVideoInfo getTopicHeaderInfo(VMISVideoInfo videoInfo) {
        if (videoInfo != null)
            videoInfo.setTemplate(VMISVideoInfo.Template.TOPIC_HEADER.name);
        return videoInfo;
    }

    /**
     * Generic form of the builders above: a null template yields null, and any other yields a
     * fresh item tagged with template.name.
     */
    public static VMISVideoInfo getVimisInfo(VMISVideoInfo.Template template) {
        if (template == null)
            return null;
        VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
        vmisVideoInfo.setTemplate(template.name);
        return vmisVideoInfo;
    }

}
