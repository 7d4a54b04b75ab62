/*
 * Response entity that extends FSBaseEntity with a list of Content records, each a flat set of
 * fields with one getter and setter per field and no logic. The list is stored by reference as
 * given, so it is null until set, and the getter hands back that same list object.
 */
package com.obrilor.common.entity;

import java.util.List;

public class CPInfoEntity extends FSBaseEntity {

    /**
     * Stays null when the response has no list, so callers must check before iterating.
     */
    private List<Content> datas;

    public List<Content> getDatas() {
        return datas;
    }

    public void setDatas(List<Content> datas) {
        this.datas = datas;
    }

    /**
     * Static nested, so a Content can be created without an outer CPInfoEntity instance; unset int
     * fields read as 0 and unset strings as null.
     */
    public static class Content {
        private String id;
        private String name;
        /**
         * Flags here are mixed: is_v, is_horizontals and is_verticals are ints, while is_subscribe
         * is a string, so each must be tested in its own type.
         */
        private int is_v;
        private String aword;
        private String icon;
        /**
         * Counts are plain ints with no bounds check, so a missing value and a real zero both read
         * as 0.
         */
        private int video_num;
        private int topic_num;
        private int subscribe_num;
        private int is_horizontals;
        private int is_verticals;
        private String original;
        private String is_subscribe;

        /**
         * Stored verbatim; no URL checking happens here.
         */
        private String share_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_v() {
            return is_v;
        }

        public void setIs_v(int is_v) {
            this.is_v = is_v;
        }

        public String getAword() {
            return aword;
        }

        public void setAword(String aword) {
            this.aword = aword;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getVideo_num() {
            return video_num;
        }

        public void setVideo_num(int video_num) {
            this.video_num = video_num;
        }

        public int getTopic_num() {
            return topic_num;
        }

        public void setTopic_num(int topic_num) {
            this.topic_num = topic_num;
        }

        public int getSubscribe_num() {
            return subscribe_num;
        }

        public void setSubscribe_num(int subscribe_num) {
            this.subscribe_num = subscribe_num;
        }

        public int getIs_horizontals() {
            return is_horizontals;
        }

        public void setIs_horizontals(int is_horizontals) {
            this.is_horizontals = is_horizontals;
        }

        public int getIs_verticals() {
            return is_verticals;
        }

        public void setIs_verticals(int is_verticals) {
            this.is_verticals = is_verticals;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(String is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
