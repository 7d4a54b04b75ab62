/*
 * Serializable holder of one entry's style, ids, texts and VMISVideoInfo list, plus the Template
 * enum that turns a block_style string into a fixed constant. Template constants register
 * themselves in a static map as they are built, and getTemplate looks strings up in that map,
 * falling back to UNKNOWN. Equality uses block_style, topic_id and blockid only, and the hash uses
 * blockid only.
 */
package com.obrilor.common.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VMISRecommendListEntity implements Serializable {
    /**
     * Each constant pairs a lowercase key in name with a descriptive label in desc; every key is
     * distinct, so the map holds exactly one constant per key, including "unknown" for UNKNOWN.
     */
    public static enum Template {

        CP("cp", "有头像的专题样式"),
        TAG("tag", "无头像的专题样式"),
        RANK("rank", "横滑专题"),
        CP_RANK("cp_rank", "有头像的，且左右横滑的小图样式"),
        CP_LEFTPIC("cp_leftpic", "有头像，且左图右文样式"),
        TAG_LEFTPIC("tag_leftpic", "有头像，且左图右文样式"),
        TAG_RANK("tag_rank", "无头像的，且左右横滑的小图样式"),
        COMMON_RANK("common_rank", "无头像的，且左右横滑的小图样式"),
        COMMON("common", "普通版块"),
        WATCH_POINT("last_watch_point", "上次观看到这里"),
        LOADING_MORE("loading_more", "加载更多"),
        UPDATE("update", "更新提示"),
        NO_MORE_DATA("no_more_data", "没有数据了"),
        PGC("pgc", "pgc模块"),
        VIDEO_BLOCK("video_block", "短视频"),
        SCP("scp", "有头像的专题样式"),
        STAG("stag", "无头像的专题样式"),
        SCP_RANK("scp_rank", "有头像的，且左右横滑的小图样式"),
        STAG_RANK("stag_rank", "无头像的，且左右横滑的小图样式"),
        SCOMMON_RANK("scommon_rank", "无头像的，且左右横滑的小图样式"),
        SCOMMON("scommon", "普通版块"),
        UNKNOWN("unknown", "未知"),
        AD_HOROZON("ad_home_horizon", "横滑广告"),
        AD_VERTICAL("ad_home_vertical", "垂直广告"),
        AD_FEED("ad_home_feed", "feed广告");
        /**
         * This field is separate from Enum.name(): for CP_RANK it holds "cp_rank", while name()
         * returns "CP_RANK".
         */
        public String name;
        public String desc;

        Template(String name, String desc) {
            this.name = name;
            this.desc = desc;
            // The map lives in the outer class because an enum constructor may not read the enum's
            // own static fields. Reading it here makes the outer class initialize first, so the
            // map already exists when each constant is added.
            map.put(this.name, this);
        }

        /**
         * Matching is exact and case-sensitive: "rank" gives RANK, while "Rank" or any other
         * unlisted key gives UNKNOWN. A null name also gives UNKNOWN, because containsKey(null) is
         * false when no null key was stored.
         */
        public static Template getTemplate(String name) {
            return isValidTemplate(name) ? map.get(name) : UNKNOWN;
        }

        /**
         * True only for the keys held in the name fields, so "unknown" itself counts as valid.
         */
        public static boolean isValidTemplate(String name) {
            return map.containsKey(name);
        }
    }

	private String blockid;

    private String block_style;

    private String name;

    private String topic_id;

    private String icon;

    private String sign;

    private int is_subscribe;

    private List<VMISVideoInfo> videos;

    private String template;
    
    private String title;
    
    private String topic_desc;
    
    private String cp_id;
    
    private String style;   

    private String stp;
    
    private String description;
    private String source;
    private String videonum;
    
    /**
     * Sets ten fields; template, title, topic_desc, cp_id, style, stp and description stay null
     * until their setters run.
     */
    public VMISRecommendListEntity(String blockid, String block_style,
			String name, String topic_id, String icon, String sign, String source,
			int is_subscribe, String videonum, List<VMISVideoInfo> videos) {
	    super();
	    this.blockid = blockid;
	    this.block_style = block_style;
	    this.name = name;
	    this.topic_id = topic_id;
	    this.icon = icon;
	    this.sign = sign;
	    this.is_subscribe = is_subscribe;
	    this.videos = videos;
	    this.source = source;
	    this.videonum = videonum;
	}

    public VMISRecommendListEntity() {
        super();
    }

    public String getBlockid() {
        return blockid;
    }

    public void setBlockid(String blockid) {
        this.blockid = blockid;
    }

    /**
     * getBlock_Style/setBlock_Style and getBlock_style/setBlock_style read and write the same
     * block_style field, so either pair can be used.
     */
    public String getBlock_Style() {
        return block_style;
    }

    public void setBlock_Style(String block_style) {
        this.block_style = block_style;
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

    /**
     * Key-to-Template lookup filled only by the Template constructor; the class-initialization
     * order described there ensures it exists before the first constant is added.
     */
    private static HashMap<String, Template> map = new HashMap<String,
            Template>();

    public List<VMISVideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<VMISVideoInfo> videos) {
        this.videos = videos;
    }

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopic_desc() {
		return topic_desc;
	}

	public void setTopic_desc(String topic_desc) {
		this.topic_desc = topic_desc;
	}

	public String getCp_id() {
		return cp_id;
	}

	public void setCp_id(String cp_id) {
		this.cp_id = cp_id;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStp() {
		return stp;
	}

	public void setStp(String stp) {
		this.stp = stp;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getVideonum() {
		return videonum;
	}

	public void setVideonum(String videonum) {
		this.videonum = videonum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Two entries are equal when block_style, topic_id and blockid all match. TextUtils.equals
	 * treats two nulls as equal, so entries with all three fields null are equal to each other.
	 * The getClass check makes instances of any subclass unequal to instances of this class.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
	    if (o == null || getClass() != o.getClass()) return false;

	    VMISRecommendListEntity that = (VMISRecommendListEntity) o;

	    if (!TextUtils.equals(block_style, that.block_style)) return false;
	    
	    if (!TextUtils.equals(topic_id, that.topic_id)) return false;
	    
		if (!TextUtils.equals(blockid, that.blockid)) return false;

	    return true;
	}

	/**
	 * Hashes blockid only, which stays consistent with equals because equal entries share blockid.
	 * Entries that differ only in block_style or topic_id get the same hash, and a null blockid
	 * hashes to 0.
	 */
	@Override
	public int hashCode() {
		return blockid != null ? blockid.hashCode() : 0;
	}
}
