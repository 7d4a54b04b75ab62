/*
 * Holds the detail record of one video as plain fields, each with a getter and setter, plus two
 * nested holders: Tag, which pairs a topic id with its text, and CPInfo, a group of cp_ prefixed
 * strings. No accessor does more than read or assign its field, so nothing validates values and no
 * call order is required. A setter stores the list or object reference it is given, and every
 * reference field stays null until set. The accessors keep the snake_case spellings, such as
 * getMis_vid and getComment_num, so code that maps names onto these properties must use those
 * exact forms.
 */
package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The class implements Serializable but declares no serialVersionUID, so the runtime derives one
 * from the class structure. Adding, removing or retyping a member changes that id, and copies
 * serialized before the change will no longer deserialize.
 */
public class FSVMISVideoDetailEntity extends FSBaseEntity implements Serializable{

	private String template;
	private String mis_vid;
	private String video_id;
	private String topic_id;
	private String desc;
	private String title;
	private String still;
	/**
	 * The like, play and comment counts are held as text, not numbers, so a caller must parse them
	 * and handle null or non-numeric values itself.
	 */
	private String likenum;
	private String playnum;
	private String comment_num;
	private String duration;
	private String stp;
	/**
	 * Unlike the list fields in FSVideoPlayEntity or FSVideoAlbumEntity, this list is not
	 * initialised, so getTag returns null until setTag is called.
	 */
	private List<Tag> tag;
	private String subtitle;
	private List<SwitchItemEntity> functions;

	/**
	 * 该字段不等于0时，说明该消息被屏蔽了。
	 */
	private int disable;
	/**
	 * 发布channel
	 */
	private int channel;
	/**
	 * 发布channel中文名称
	 */
	private String channel_name;

	private String shareurl;
	/**
	 * An int field reads 0 when the value was never set.
	 */
	private int create_time;
	private String tag_text;
	private String recordation;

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

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	public List<Tag> getTag() {
		return tag;
	}

	public void setTag(List<Tag> tag) {
		this.tag = tag;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public List<SwitchItemEntity> getFunctions() {
		return functions;
	}

	public void setFunctions(List<SwitchItemEntity> functions) {
		this.functions = functions;
	}

	/**
	 * Each Tag holds one topic_id and its tag text; a detail record may carry any number of them
	 * in its tag list.
	 */
	public static class Tag implements Serializable{

		private String topic_id;
		private String tag;

		public String getTopic_id() {
			return topic_id;
		}

		public void setTopic_id(String topic_id) {
			this.topic_id = topic_id;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

	}

	public String getRecordation() {
		return recordation;
	}

	public void setRecordation(String recordation) {
		this.recordation = recordation;
	}

	/**
	 * These accessors come before the cpinfo field declared further down, which Java allows
	 * because a field may be declared anywhere in the class body.
	 */
	public CPInfo getCpinfo() {
		return cpinfo;
	}

	public void setCpinfo(CPInfo cpinfo) {
		this.cpinfo = cpinfo;
	}
	  /**
	   * A record whose disable was never set reads 0, so by the field's rule it counts as not
	   * blocked.
	   */
	  public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }


	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	/**
	 * Both cpinfo and license are null until their setters run.
	 */
	private CPInfo cpinfo;
	private String license;

	/**
	 * Every CPInfo field is a String, including is_subscribe, whereas
	 * FSVMISVideoRelateEntity.Block stores is_subscribe as an int. Code that moves the value
	 * between the two must convert it.
	 */
	public static class CPInfo implements Serializable {
		private String cp_id;
		private String cp_name;
		private String cp_icon;
		private String cp_original;
		private String cp_videonum;
		private String cp_aword;
		private String is_subscribe;

		public String getCp_id() {
			return cp_id;
		}

		public void setCp_id(String cp_id) {
			this.cp_id = cp_id;
		}

		public String getCp_name() {
			return cp_name;
		}

		public void setCp_name(String cp_name) {
			this.cp_name = cp_name;
		}

		public String getCp_icon() {
			return cp_icon;
		}

		public void setCp_icon(String cp_icon) {
			this.cp_icon = cp_icon;
		}

		public String getCp_original() {
			return cp_original;
		}

		public void setCp_original(String cp_original) {
			this.cp_original = cp_original;
		}

		public String getCp_videonum() {
			return cp_videonum;
		}

		public void setCp_videonum(String cp_videonum) {
			this.cp_videonum = cp_videonum;
		}

		public String getCp_aword() {
			return cp_aword;
		}

		public void setCp_aword(String cp_aword) {
			this.cp_aword = cp_aword;
		}
		public String getIs_subscribe() {
			return is_subscribe;
		}

		public void setIs_subscribe(String is_subscribe) {
			this.is_subscribe = is_subscribe;
		}
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public int getCreate_time() {
		return create_time;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}

	public String getTag_text() {
		return tag_text;
	}

	public void setTag_text(String tag_text) {
		this.tag_text = tag_text;
	}
}
