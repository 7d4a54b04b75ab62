/*
 * Models a search result as an int total plus a list of FSSearchPGCList entries. Each entry
 * carries its own counts, a share link and a list of FSPGCVideo items. The nesting runs two levels
 * deep, from this object to FSSearchPGCList to FSPGCVideo. None of the lists is pre-created, so
 * datas and each videos list are null until set. All members are plain accessors with no checks or
 * derived values.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;

public class FSSearchPGCEntity extends FSBaseEntity{
    /**
     * total is set separately from datas and is not checked against its size. It defaults to 0.
     */
    private int total;
    /**
     * Declared as ArrayList rather than List, so setDatas must be passed an ArrayList and not any
     * other List.
     */
    private ArrayList<FSSearchPGCList> datas;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<FSSearchPGCList> getDatas() {
        return  datas;
    }

    public void setDatas(ArrayList<FSSearchPGCList> datas) {
        this.datas = datas;
    }

    /**
     * One video entry. Its numeric counts are ints that default to 0 when not set, while duration
     * stays a string whose format is not enforced here.
     */
    public static class FSPGCVideo{
        private String title;
        private String aword;
        private String share_url;
        private String still;
        private int playnum;
        private String duration;
        private int comment_num;
        private int likenum;
        /**
         * video_id is a string, and nothing here checks that it is set or unique.
         */
        private String video_id;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAword() {
            return aword;
        }

        public void setAword(String aword) {
            this.aword = aword;
        }


        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getStill() {
            return still;
        }

        public void setStill(String still) {
            this.still = still;
        }

        public int getPlaynum() {
            return playnum;
        }

        public void setPlaynum(int playnum) {
            this.playnum = playnum;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }


        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getLikenum() {
            return likenum;
        }

        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }
    }

    /**
     * One search hit. Its counts and flags are ints, its id and text fields are strings, and
     * videos holds that hit's FSPGCVideo entries.
     */
    public static class FSSearchPGCList{
        private String id;
        private String name;
        private String icon;
        private String aword;
        private int video_num;
        private int topic_num;
        /**
         * original and is_subscribe are ints whose allowed values are not defined here. An unset
         * one reads as 0.
         */
        private int original;
        private int subscribe_num;
        private int is_subscribe;
        private String share_url;
        /**
         * Also typed as ArrayList, so setVideos accepts only an ArrayList. The list stays null
         * until set.
         */
        private ArrayList<FSPGCVideo>videos;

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

        public int getOriginal() {
            return original;
        }

        public void setOriginal(int original) {
            this.original = original;
        }

        public int getSubscribe_num() {
            return subscribe_num;
        }

        public void setSubscribe_num(int subscribe_num) {
            this.subscribe_num = subscribe_num;
        }

        public int getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        /**
         * Returns the stored list itself, so any change made through it shows on this object.
         */
        public ArrayList<FSPGCVideo> getVideos() {
            return videos;
        }

        public void setVideos(ArrayList<FSPGCVideo> videos) {
            this.videos = videos;
        }
    }
}
