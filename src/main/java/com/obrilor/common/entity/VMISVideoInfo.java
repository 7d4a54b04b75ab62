/*
 * Holds one feed item as a serializable bean. A template string decides how the item is treated,
 * and ids, titles, counts, images, topic data, an optional ad object and a nested VMISRecVideoInfo
 * record travel with it. The nested Template enum registers every constant by its name string in
 * the static map while the enum initializes, and getTemplate and isValidTemplate read that map.
 * getReportId resolves the template through this registry to choose which id identifies the item.
 * equals and hashCode key items on template, mis_vid, video_id and topic_id, except that when the
 * compared argument carries an ad, only the ad's ids decide.
 */
package com.obrilor.common.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Serialization writes every instance field, including the Object-typed ad and tag and all lists,
 * so whatever those fields hold must itself be serializable or writing fails with
 * NotSerializableException.
 */
public class VMISVideoInfo implements Serializable {

    /**
     * Fixed so that a stream written by this class still deserializes after compatible field
     * changes; changing it makes such streams fail with InvalidClassException.
     */
    private static final long    serialVersionUID = 4155630350865312022L;
    /**
     * 返回类型
     */
    private String  template;
    /**
     * 剧集id info
     */
    private String  mis_vid;
    /**
     * 视频id info
     */
    private String  video_id;
    /**
     * 视频标题 info
     */
    private String  title;
    /**
     * 图片info
     */
    private String  still;
    /**
     * 图组 List<String>
     */
    private List<String> stills;
    /**
     * 播放数 info
     */
    private String  playnum;
    /**
     * 视频时长 info
     */
    private String  duration;

    private String  relate_time;

    private String  share;
    /**
     * 专题id
     */
    private String  topic_id;
    /**
     * 专题描述
     */
    private String  topic_desc;

    private String  topic_name;

    /**
     * Stored as an int here, while VMISRecVideoInfo keeps its own likenum as a String; this class
     * never converts between the two.
     */
    private int likenum;

    private String  style;
    private String  icon;
    private String  cp_id;
    private String  block_style;
    private Object  tag;
    private String  url;
    /**
     * Each TagTopic holds its own topic_id and topic_name, separate from the item's single
     * topic_id that equals and getReportId use.
     */
    private List<TagTopic> topics;
    private List<SwitchItemEntity> functions;

    public String getStill() {
        return still;
    }
    public void setStill(String still) {
        this.still = still;
    }
    private String stp;
    private String aword;
    private int is_subscribe;
    /**
     * Typed Object but read as FSAdEntity.AD: getReportId checks the type with instanceof before
     * casting, while equals casts directly and so expects an FSAdEntity.AD whenever ad is set.
     */
    private Object ad;
    private String block_id;
    private String source;

    public String getShare() {
        return share;
    }
    public void setShare(String share) {
        this.share = share;
    }
    public String getPlaynum() {
        return playnum;
    }
    public void setPlaynum(String playnum) {
        this.playnum = playnum;
    }

    public String getMis_vid() {
        return mis_vid;
    }
    public void setMis_vid(String mis_vid) {
        this.mis_vid = mis_vid;
    }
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
    public String getDuration() {
        return duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }
    public String getRelate_time() {
        return relate_time;
    }
    public void setRelate_time(String relate_time) {
        this.relate_time = relate_time;
    }
    public String getTemplate() {
        return template;
    }
    public void setTemplate(String template) {
        this.template = template;
    }
    public String getTopic_desc() {
        return topic_desc;
    }
    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }
    public String getTopic_id() {
        return topic_id;
    }
    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }
    public String getTopic_name() {
        return topic_name;
    }
    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public int getLikenum() {
        return likenum;
    }
    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public String getStyle() {
        return style;
    }
    public void setStyle(String style) {
        this.style = style;
    }
    public String getBlock_style() {
        return block_style;
    }
    public void setBlock_style(String block_style) {
        this.block_style = block_style;
    }
    public int getIs_subscribe() {
        return is_subscribe;
    }
    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
    public List<TagTopic> getTopics() {
        return topics;
    }
    public void setTopics(List<TagTopic> topics) {
        this.topics = topics;
    }

    public Object getAd() { return ad; }
    public void setAd(Object ad) { this.ad = ad; }

    public Object getTag() {
        return tag;
    }
    public void setTag(Object tag) {
        this.tag = tag;
    }
    public String getBlock_id() {
        return block_id;
    }
    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }

    /**
     * Serializable so it can be written as part of the topics list; it declares no
     * serialVersionUID, so Java derives one from the class shape.
     */
    public static class TagTopic implements java.io.Serializable {
        String topic_id;
        String topic_name;
        public String getTopic_id() {
            return topic_id;
        }
        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }
        public String getTopic_name() {
            return topic_name;
        }
        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
        }
    }

    /**
     * Nested record with its own copies of fields such as title, video_id and likenum; setting a
     * value on the outer item does not update this record, or the reverse.
     */
    private VMISRecVideoInfo info;

    private String share_url;
    private String comment_num;
    /**
     * Printed by toString but not compared by equals or hashCode, so toggling it does not change
     * an item's identity.
     */
    private boolean isPraised;

    private String dsp_icon;

    public String getDsp_icon() {
        return dsp_icon;
    }

    public void setDsp_icon(String dsp_icon) {
        this.dsp_icon = dsp_icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAword() {
        return aword;
    }
    public void setAword(String aword) {
        this.aword = aword;
    }
    public String getStp() {
        return stp;
    }
    public void setStp(String stp) {
        this.stp = stp;
    }
    public List<VMISVideoInfo> getTopicList() {
        return topicList;
    }
    public void setTopicList(List<VMISVideoInfo> topicList) {
        this.topicList = topicList;
    }

    /**
     * Children of a text-link item; VMISVideoInfoFactory.getTextLinkInfo stores the caller's list
     * here as the same reference, and equals ignores it.
     */
    private List<VMISVideoInfo> topicList;

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public VMISVideoInfo.VMISRecVideoInfo getInfo() {
        return info;
    }

    public void setInfo(VMISVideoInfo.VMISRecVideoInfo info) {
        this.info = info;
    }
    public String getIcon() {return icon;}
    public void setIcon(String icon) {this.icon = icon;}

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public List<SwitchItemEntity> getFunctions() {
        return functions;
    }

    public void setFunctions(List<SwitchItemEntity> functions) {
        this.functions = functions;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    @Override
    public String toString() {
        // Prints only a subset of fields (no ad, info, topics or counts other than playnum), so
        // two items that print alike can still hold different values elsewhere.
        return "VMISVideoInfo{"
            + "template='" + template + '\''
            + ", mis_vid='" + mis_vid + '\''
            + ", video_id='" + video_id + '\''
            + ", title='" + title + '\''
            + ", still='" + still + '\''
            + ", stills=" + stills
            + ", playnum='" + playnum + '\''
            + ", duration='" + duration + '\''
            + ", share='" + share + '\''
            + ", topic_id='" + topic_id + '\''
            + ", topic_desc='" + topic_desc + '\''
            + ", isPraised=" + isPraised
            + '}';
    }

    public List<String> getStills() { return stills; }

    public void setStills(List<String> stills) { this.stills = stills; }

    /**
     * Registry from each Template's name string to its constant, filled by the Template
     * constructor. It lives in the outer class because an enum constructor may not refer to the
     * enum's own non-constant static fields.
     */
    private static HashMap<String, Template> map = new HashMap<>();

    /**
     * The public field name is the string stored in VMISVideoInfo.template and is distinct from
     * the enum's name() method: TEXTLINK.name is "text", while TEXTLINK.name() is "TEXTLINK".
     */
    public enum Template {
        VIDEO("video","视频"),
        MEDIA("media","长视频"),
        BESTV_FEE_MEDIA("best_fee_media","百事通付费媒体"),
        TOPIC("topic","专题"),
        TEXTLINK("text","文字链"),
        DOWNLOAD("download","下载"),
        WATCH_POINT("last_watch_point","上次观看到这里"),
        LOADING_MORE("loading_more","加载更多"),
        UPDATE("update","更新提示"),
        NO_MORE_DATA("no_more_data","没有数据了"),
        TOPIC_HEADER("topic_header","专题头部"),
        NO_DATA("no_data","没有数据"),
        NO_NET("no_net","no_net"),
        LOADING("loading","加载中"),
        PGCVIDEO("pgcvideo","视频"),
        PMEDIA("pmedia", "波塞冬的媒体（影视剧）"),
        VPLAY("vplay","首页视频"),
        MPLAY("mplay","首页视频"),
        EPISODE("episode","聚集"),
        SVIDEO("svideo","视频"),
        SMEDIA("smedia","长视频"),
        STOPIC("stopic","专题"),
        UNKNOWN("unknown","未知"),
        AD("ad","广告"), ;
        public String desc;
        public String name;

        /**
         * Runs once per constant during enum initialization and registers it in map, so the
         * registry is complete as soon as Template is first used.
         */
        Template(String name, String desc) {
            this.name = name;
            this.desc = desc;
            map.put(name,this);
        }

        /**
         * Returns the constant whose name string equals the argument, or null for an unregistered
         * string ("abc" gives null, "ad" gives AD). A null argument throws NullPointerException at
         * the first equals call, which is why getReportId checks for null first. All four names
         * tested in the first branch are registered, so the lookup there finds their constants.
         */
        public static Template getTemplate(String template) {
            if (template.equals("video")||template.equals("media")||template.equals("topic")||template.equals("pmedia")) {
                if (map.containsKey(template))
                    return map.get(template);
                else
                    return UNKNOWN;
            } else {
                return map.get(template);
            }
        }

        /**
         * True only for strings some constant registered, "unknown" included; null gives false
         * because no null key is ever stored.
         */
        public static boolean isValidTemplate(String name) {
            return map.containsKey(name);
        }
    }

    /**
     * Serialized with its own serialVersionUID; here likenum and tag are Strings, unlike the outer
     * class's int likenum and Object tag.
     */
    public static class VMISRecVideoInfo implements java.io.Serializable{
        private static final long serialVersionUID = 8957548226623834179L;
        private String  template;
        /**
         * 剧集id info
         */
        private String  mis_vid;
        /**
         * 视频id info
         */
        private String  video_id;
        /**
         * 视频标题 info
         */
        private String  title;
        /**
         * 图片info
         */
        private String  still;
        private String  blockid;
        /**
         * 播放数 info
         */
        private String  playnum;
        /**
         * 视频时长 info
         */
        private String  duration;
        /**
         * 专题id
         */
        private String  topic_id;
        /**
         * 专题描述
         */
        private String  topic_desc;
        private String style;
        private String name;
        private String icon;
        private String sign;
        private int is_subscribe;
        private String block_style;
        private String comment_num;
        private String tag;
        private String stp;
        private String likenum;
        private boolean is_top_show;
        private boolean is_bottom_show;

        /**
         * Both display flags default to false until set.
         */
        public boolean is_top_show() {
            return is_top_show;
        }

        public void setIs_top_show(boolean is_top_show) {
            this.is_top_show = is_top_show;
        }

        public boolean is_bottom_show() {
            return is_bottom_show;
        }

        public void setIs_bottom_show(boolean is_bottom_show) {
            this.is_bottom_show = is_bottom_show;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getMis_vid() {
            return mis_vid;
        }

        public void setMis_vid(String mis_vid) {
            this.mis_vid = mis_vid;
        }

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

        public String getStill() {
            return still;
        }

        public void setStill(String still) {
            this.still = still;
        }

        public String getLikenum() {
            return likenum;
        }

        public void setLikenum(String likenum) {
            this.likenum = likenum;
        }

        public String getPlaynum() {
            return playnum;
        }

        public void setPlaynum(String playnum) {
            this.playnum = playnum;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getStp() {
            return stp;
        }

        public void setStp(String stp) {
            this.stp = stp;
        }

        public String getTopic_desc() {
            return topic_desc;
        }

        public void setTopic_desc(String topic_desc) {
            this.topic_desc = topic_desc;
        }

        public String getBlockid() {
            return blockid;
        }

        public void setBlockid(String blockid) {
            this.blockid = blockid;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }
        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
        public int getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public String getBlock_style() {
            return block_style;
        }

        public void setBlock_style(String block_style) {
            this.block_style = block_style;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Per-item download and playback state, defaulting to false, 0 and 0; none of it takes part in
     * equals, hashCode or toString.
     */
    private boolean isDownload = false;
    private int progress = 0;

    public int getPlayPos() {
        return playPos;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    private int playPos;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    /**
     * A null or unregistered template reports "", since each branch calls equals on the
     * looked-up constant.
     */
    public String getReportId() {
        // topics report their topic id, videos their video id, ads their ad id
        if (template == null || Template.getTemplate(template) == null) {
            return "";
        }
        // getTemplate is looked up again for every comparison. TEXTLINK items report topic_id like
        // TOPIC, so an item from VMISVideoInfoFactory.getTextLinkInfo reports null, since it has
        // no topic_id.
        if(Template.getTemplate(template).equals(Template.TOPIC) || Template.getTemplate(template).equals(Template.TEXTLINK)){
            return topic_id;
        }else if(Template.getTemplate(template).equals(Template.VPLAY)||Template.getTemplate(template).equals(Template.MPLAY)
            ||Template.getTemplate(template).equals(Template.EPISODE)||Template.getTemplate(template).equals(Template.VIDEO)
            ||Template.getTemplate(template).equals(Template.MEDIA)||Template.getTemplate(template).equals(Template.DOWNLOAD)
            ||Template.getTemplate(template).equals(Template.MEDIA)){
            // Covers VPLAY, MPLAY, EPISODE, VIDEO, MEDIA and DOWNLOAD; the result is null when
            // video_id was never set, unlike the "" fallbacks.
            return video_id;
        }else if(Template.getTemplate(template).equals(Template.AD)){
            // The instanceof test also rejects a null ad, so an AD item without a usable ad falls
            // through to the final "".
            if(ad!=null&&ad instanceof FSAdEntity.AD){
                return ((FSAdEntity.AD) ad).getAdId();
            }
        }else if (Template.getTemplate(template).equals(Template.PMEDIA)) {
            // PMEDIA is matched in its own branch but reports video_id like the video templates.
            return video_id;
        }
        // Reached by AD items without a usable ad and by every other registered template: "svideo"
        // resolves to SVIDEO, matches no branch and reports "".
        return "";
    }

    /**
     * Neither field is compared by equals, hashed by hashCode or printed by toString.
     */
    private String localPriority;
    private boolean localContinueInsert;

    public String getLocalPriority() {
        return localPriority;
    }

    public void setLocalPriority(String localPriority) {
        this.localPriority = localPriority;
    }

    public boolean isLocalContinueInsert() {
        return localContinueInsert;
    }

    public void setLocalContinueInsert(boolean localContinueInsert) {
        this.localContinueInsert = localContinueInsert;
    }

    /**
     * Requires an exact class match, so an instance of a subclass never equals a plain
     * VMISVideoInfo.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        VMISVideoInfo v = (VMISVideoInfo) obj;

        // ad compare
        if (v.getAd() != null) {
            // When the argument carries an ad, only ad id, material id and ap decide the result,
            // and the template and id checks below are skipped. Each getter on the argument's ad
            // is dereferenced with equals, so those values must be non-null.
            if (this.getAd() == null)
                return false;
            FSAdEntity.AD one = (FSAdEntity.AD) this.getAd();
            FSAdEntity.AD other = (FSAdEntity.AD) v.getAd();
            return other.getAdId().equals(one.getAdId())
                && other.getMatId().equals(one.getMatId())
                && other.getAp().equals(one.getAp());
        }

        // Without an ad on the argument, items match when template, mis_vid, video_id and topic_id
        // all match. TextUtils.equals treats two nulls as equal, so two items from
        // VMISVideoInfoFactory.getLoadMoreInfo() compare equal.
        if (!TextUtils.equals(this.template, v.template))
            return false;

       // video compare
        if (!TextUtils.equals(this.mis_vid, v.mis_vid))
            return false;

        if (!TextUtils.equals(this.video_id, v.video_id))
            return false;

        // topic compare
        if (!TextUtils.equals(this.topic_id, v.topic_id))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the four fields that equals compares in its non-ad path using the usual
        // multiplier 31, with a null field counting as 0. An item with only topic_id set hashes to
        // topic_id.hashCode(), and one with none set hashes to 0.
        int result = template != null ? template.hashCode() : 0;
        result = 31 * result + (mis_vid != null ? mis_vid.hashCode() : 0);
        result = 31 * result + (video_id != null ? video_id.hashCode() : 0);
        result = 31 * result + (topic_id != null ? topic_id.hashCode() : 0);
        return result;
    }
}
