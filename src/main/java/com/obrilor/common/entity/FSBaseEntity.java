package com.obrilor.common.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every service reply: the retcode/retmsg envelope ("200" means success) and the
 * structures the replies share (blocks, contents, medias, videos, plays, sites ...).
 */
public class FSBaseEntity implements Serializable {

	private static final long serialVersionUID = 4913245785034532871L;

	public static final String RETCODE_OK = "200";

	private String retcode;
	private String retmsg;

	public boolean isOK() {
		return RETCODE_OK.equals(retcode);
	}

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	/**
	 * A block of the home / channel pages: a titled group of contents with one display template.
	 */
	public static class Block implements Serializable, MultiItemEntity {
		private static final long serialVersionUID = -2203461857346012513L;

		public enum Template {
			FOCUS("focus"),
			ICON("icon"),
			SITES("sites"),
			STILL("still"),
			LSTILL("lstill"),
			POSTER("poster"),
			LPOSTER("lposter"),
			TEXTFILTERS("filters"),
			SLIDE("slide"),
			SP_CHANNEL("spchannel"),
			HOTAPP("hotapp"),
			VIEW_RANK("rank"),
			VIEW_TOPIC("topic"),
			VIEW_LEFTPIC("leftpic"),
			VIEW_MORE_DATA("more_data"),
			VIEW_SUBSCRIBE("subscribe"),
			VIEW_BPGC("bpgc"),
			AD("ad"),
			UNKNOWN("unknown");

			public String name;

			Template(String name) {
				this.name = name;
			}

			/**
			 * null or an unknown name gives UNKNOWN.
			 */
			public static Template getTemplate(String name) {
				for (Template t : values()) {
					if (TextUtils.equals(t.name, name)) {
						return t;
					}
				}
				return UNKNOWN;
			}

			public static boolean isValidTemplate(String name) {
				return getTemplate(name) != UNKNOWN;
			}
		}

		private String id;
		private String name;
		private String code;
		private String template;
		private String icon;
		private String num;
		private String getmore;
		private String stp;
		private String is_subscribe;
		private String content_pri;
		private String description;
		private Channel channel;
		private List<KeyWord> keywords;
		private List<Content> contents;
		// local state, never sent by the service
		private String endTime;
		private int localIndex;
		private int itemType;
		private boolean vip_channel;
		private boolean localContinueInsert;
		private boolean vip;
		private FSUserInfoEntity infoEntity;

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

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getGetmore() {
			return getmore;
		}

		public void setGetmore(String getmore) {
			this.getmore = getmore;
		}

		public String getStp() {
			return stp;
		}

		public void setStp(String stp) {
			this.stp = stp;
		}

		public String getIs_subscribe() {
			return is_subscribe;
		}

		public void setIs_subscribe(String is_subscribe) {
			this.is_subscribe = is_subscribe;
		}

		public String getContent_pri() {
			return content_pri;
		}

		public void setContent_pri(String content_pri) {
			this.content_pri = content_pri;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public Channel getChannel() {
			return channel;
		}

		public void setChannel(Channel channel) {
			this.channel = channel;
		}

		public List<KeyWord> getKeywords() {
			return keywords;
		}

		public void setKeywords(List<KeyWord> keywords) {
			this.keywords = keywords;
		}

		public List<Content> getContents() {
			return contents;
		}

		public void setContents(List<Content> contents) {
			this.contents = contents;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public int getLocalIndex() {
			return localIndex;
		}

		public void setLocalIndex(int localIndex) {
			this.localIndex = localIndex;
		}

		public int getItemType() {
			// Blocks the home page has not split keep itemType 0: the home (MainAllV2Adapter) and PGC lists
			// (PGCVideoAdapter) type them by template.
			if (itemType == 0 && template != null) {
				switch (template) {
					case "focus": return 1;
					case "textlink": return 6;
					case "spchannel": return 7;
					case "rank": return 8;
					case "filters": return 11;
					case "stillslide": return 12;
					case "posterslide": return 28;
					case "user_info": return 26;
					case "pgc": return 9;
					case "video_block": return 13;
					case "short_video_block": return 23;
					case "cp_video_block": return 24;
					case "cp_short_video_block": return 25;
				}
			}
			return itemType;
		}

		public void setItemType(int itemType) {
			this.itemType = itemType;
		}

		public boolean isVip_channel() {
			return vip_channel;
		}

		public void setVip_channel(boolean vip_channel) {
			this.vip_channel = vip_channel;
		}

		public boolean isLocalContinueInsert() {
			return localContinueInsert;
		}

		public void setLocalContinueInsert(boolean localContinueInsert) {
			this.localContinueInsert = localContinueInsert;
		}

		public boolean isVip() {
			return vip;
		}

		public void setVip(boolean vip) {
			this.vip = vip;
		}

		public FSUserInfoEntity getInfoEntity() {
			return infoEntity;
		}

		public void setInfoEntity(FSUserInfoEntity infoEntity) {
			this.infoEntity = infoEntity;
		}

		/**
		 * The block as a recommend list, each content becoming a video item (mid as video id).
		 */
		public VMISRecommendListEntity BlockToVMISRecommendListEntity(Block block) {
			List<VMISVideoInfo> videos = new ArrayList<VMISVideoInfo>();
			if (block.getContents() != null) {
				for (Content content : block.getContents()) {
					VMISVideoInfo info = new VMISVideoInfo();
					info.setVideo_id(content.getMid());
					info.setTitle(content.getName());
					info.setStill(content.getStill());
					info.setTemplate(content.getTemplate());
					info.setDuration(content.getDuration());
					info.setStp(content.getStp());
					if (content.getExtend() != null) {
						info.setCp_id(content.getExtend().getCp_id());
						info.setTopic_id(content.getExtend().getTopic_id());
					}
					videos.add(info);
				}
			}
			int subscribe = "1".equals(block.getIs_subscribe()) ? 1 : 0;
			return new VMISRecommendListEntity(block.getId(), block.getTemplate(), block.getName(), block.getId(),
					block.getIcon(), "", "", subscribe, block.getNum(), videos);
		}
	}

	/**
	 * One item of a block.
	 */
	public static class Content implements Serializable {
		private static final long serialVersionUID = 6095834457016129833L;

		public enum Template {
			MEDIA("media"),
			VIDEO("video"),
			MPLAY("mplay"),
			VPLAY("vplay"),
			VIPMEDIA("vipmedia"),
			VIPTV("viptv"),
			PGCVIDEO("pgcvideo"),
			PGCCP("pgccp"),
			AGGMEDIA("aggmedia"),
			AGGSTILL("aggstill"),
			MAGGREGATE("maggregate"),
			MAGGSDKBES("maggsdkbes"),
			MAGGSDKBES_FEE("maggsdkbes_fee"),
			MAGGSDKWASU("maggsdk_wasu"),
			TVLIVE("tvlive"),
			TOPIC("topic"),
			COMTOPIC("comtopic"),
			MTOPIC("mtopic"),
			VTOPIC("vtopic"),
			SUBTOPIC("subtopic"),
			MSUBCHANNEL("msubchannel"),
			VSUBCHANNEL("vsubchannel"),
			SITE("site"),
			FILTER("filter"),
			RANKFILTER("rankfilter"),
			WEB("web"),
			APPWEB("appweb"),
			CHECKWEB("checkweb"),
			APP("app"),
			HISTORY("history"),
			UNKNOWN("unknown");

			public String name;

			Template(String name) {
				this.name = name;
			}

			/**
			 * null or an unknown name gives UNKNOWN.
			 */
			public static Template getTemplate(String name) {
				for (Template t : values()) {
					if (TextUtils.equals(t.name, name)) {
						return t;
					}
				}
				return UNKNOWN;
			}

			public static boolean isValidTemplate(String name) {
				return getTemplate(name) != UNKNOWN;
			}
		}

		private String id;
		private String mid;
		private String media_id;
		private String mis_vid;
		private String name;
		private String template;
		private String still;
		private String stillGif;
		private String poster;
		private String focus;
		private String icon;
		private String picture06;
		private String aword;
		private String update;
		private String corner;
		private String duration;
		private String isvip;
		private String isfee;
		private String is_limitfree;
		private String is_sole;
		private String stp;
		private String url;
		private String type;
		private String text;
		private String category;
		private String actor;
		private String expert;
		private String tags;
		private String channel;
		private String channel_id;
		private String channel_name;
		private String spchannel;
		private String priority;
		private String mini_app_id;
		private String mini_app_path;
		private String topic_num;
		private String is_horizontals;
		private String is_verticals;
		private String likenum;
		private String content;
		private String reportId;
		private String longVideoId;
		private String shortVideoId;
		private long vv;
		private Extend extend;
		private List<SwitchItemEntity> functions;
		private FSAdEntity.AD ad;
		@JSONField(name = "dsp-icon")
		private String dsp_icon;
		// local state, never sent by the service
		private Object tag;
		private int localPosition;
		private boolean praised;
		private String mNavid;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getMedia_id() {
			return media_id;
		}

		public void setMedia_id(String media_id) {
			this.media_id = media_id;
		}

		public String getMis_vid() {
			return mis_vid;
		}

		public void setMis_vid(String mis_vid) {
			this.mis_vid = mis_vid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getStill() {
			return still;
		}

		public void setStill(String still) {
			this.still = still;
		}

		public String getStillGif() {
			return stillGif;
		}

		public void setStillGif(String stillGif) {
			this.stillGif = stillGif;
		}

		public String getPoster() {
			return poster;
		}

		public void setPoster(String poster) {
			this.poster = poster;
		}

		public String getFocus() {
			return focus;
		}

		public void setFocus(String focus) {
			this.focus = focus;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getPicture06() {
			return picture06;
		}

		public void setPicture06(String picture06) {
			this.picture06 = picture06;
		}

		public String getAword() {
			return aword;
		}

		public void setAword(String aword) {
			this.aword = aword;
		}

		public String getUpdate() {
			return update;
		}

		public void setUpdate(String update) {
			this.update = update;
		}

		public String getCorner() {
			return corner;
		}

		public void setCorner(String corner) {
			this.corner = corner;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getIsvip() {
			return isvip;
		}

		public void setIsvip(String isvip) {
			this.isvip = isvip;
		}

		public String getIsfee() {
			return isfee;
		}

		public void setIsfee(String isfee) {
			this.isfee = isfee;
		}

		public String getIs_limitfree() {
			return is_limitfree;
		}

		public void setIs_limitfree(String is_limitfree) {
			this.is_limitfree = is_limitfree;
		}

		public String getIs_sole() {
			return is_sole;
		}

		public void setIs_sole(String is_sole) {
			this.is_sole = is_sole;
		}

		public String getStp() {
			return stp;
		}

		public void setStp(String stp) {
			this.stp = stp;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getActor() {
			return actor;
		}

		public void setActor(String actor) {
			this.actor = actor;
		}

		public String getExpert() {
			return expert;
		}

		public void setExpert(String expert) {
			this.expert = expert;
		}

		public String getTags() {
			return tags;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public String getChannel_id() {
			return channel_id;
		}

		public void setChannel_id(String channel_id) {
			this.channel_id = channel_id;
		}

		public String getChannel_name() {
			return channel_name;
		}

		public void setChannel_name(String channel_name) {
			this.channel_name = channel_name;
		}

		public String getSpchannel() {
			return spchannel;
		}

		public void setSpchannel(String spchannel) {
			this.spchannel = spchannel;
		}

		public String getPriority() {
			return priority;
		}

		public void setPriority(String priority) {
			this.priority = priority;
		}

		public String getMini_app_id() {
			return mini_app_id;
		}

		public void setMini_app_id(String mini_app_id) {
			this.mini_app_id = mini_app_id;
		}

		public String getMini_app_path() {
			return mini_app_path;
		}

		public void setMini_app_path(String mini_app_path) {
			this.mini_app_path = mini_app_path;
		}

		public String getTopic_num() {
			return topic_num;
		}

		public void setTopic_num(String topic_num) {
			this.topic_num = topic_num;
		}

		public String getIs_horizontals() {
			return is_horizontals;
		}

		public void setIs_horizontals(String is_horizontals) {
			this.is_horizontals = is_horizontals;
		}

		public String getIs_verticals() {
			return is_verticals;
		}

		public void setIs_verticals(String is_verticals) {
			this.is_verticals = is_verticals;
		}

		public String getLikenum() {
			return likenum;
		}

		public void setLikenum(String likenum) {
			this.likenum = likenum;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getReportId() {
			return reportId;
		}

		public void setReportId(String reportId) {
			this.reportId = reportId;
		}

		public String getLongVideoId() {
			return longVideoId;
		}

		public void setLongVideoId(String longVideoId) {
			this.longVideoId = longVideoId;
		}

		public String getShortVideoId() {
			return shortVideoId;
		}

		public void setShortVideoId(String shortVideoId) {
			this.shortVideoId = shortVideoId;
		}

		public long getVv() {
			return vv;
		}

		public void setVv(long vv) {
			this.vv = vv;
		}

		public Extend getExtend() {
			return extend;
		}

		public void setExtend(Extend extend) {
			this.extend = extend;
		}

		public List<SwitchItemEntity> getFunctions() {
			return functions;
		}

		public void setFunctions(List<SwitchItemEntity> functions) {
			this.functions = functions;
		}

		public FSAdEntity.AD getAd() {
			return ad;
		}

		public void setAd(FSAdEntity.AD ad) {
			this.ad = ad;
		}

		public String getDsp_icon() {
			return dsp_icon;
		}

		public void setDsp_icon(String dsp_icon) {
			this.dsp_icon = dsp_icon;
		}

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

		public int getLocalPosition() {
			return localPosition;
		}

		public void setLocalPosition(int localPosition) {
			this.localPosition = localPosition;
		}

		public boolean isPraised() {
			return praised;
		}

		public void setPraised(boolean praised) {
			this.praised = praised;
		}

		public String getMNavid() {
			return mNavid;
		}

		public void setMNavid(String mNavid) {
			this.mNavid = mNavid;
		}
	}

	/**
	 * Extra values of a content / channel / keyword; which ones are set depends on the template.
	 */
	public static class Extend implements Serializable {
		private static final long serialVersionUID = -5204960012553270372L;

		private String channel;
		private String channelName;
		private String template;
		private String name;
		private String url;
		private String shareurl;
		private List<Content> mv;
		private String isvip;
		private String applink;
		private String h5;
		private String cp_id;
		private String cp_name;
		private String cp_icon;
		private String relate_id;
		private String relate_name;
		private String relate_type;
		private String topic_id;
		private String topic_type;
		private String subchannel_id;
		private String subchannel_type;
		private String subscribe_num;
		private String is_subscribe;
		private String update_time;
		private String schedule;
		private String rankTemplate;
		private String rankType;
		private String area;
		private String cate;
		private String clazz;
		private String order;
		private String year;
		private String media_poster;
		private String media_category;
		private String media_actor;
		private String background1;

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public String getChannelName() {
			return channelName;
		}

		public void setChannelName(String channelName) {
			this.channelName = channelName;
		}

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getShareurl() {
			return shareurl;
		}

		public void setShareurl(String shareurl) {
			this.shareurl = shareurl;
		}

		public List<Content> getMv() {
			return mv;
		}

		public void setMv(List<Content> mv) {
			this.mv = mv;
		}

		public String getIsvip() {
			return isvip;
		}

		public void setIsvip(String isvip) {
			this.isvip = isvip;
		}

		public String getApplink() {
			return applink;
		}

		public void setApplink(String applink) {
			this.applink = applink;
		}

		public String getH5() {
			return h5;
		}

		public void setH5(String h5) {
			this.h5 = h5;
		}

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

		public String getRelate_id() {
			return relate_id;
		}

		public void setRelate_id(String relate_id) {
			this.relate_id = relate_id;
		}

		public String getRelate_name() {
			return relate_name;
		}

		public void setRelate_name(String relate_name) {
			this.relate_name = relate_name;
		}

		public String getRelate_type() {
			return relate_type;
		}

		public void setRelate_type(String relate_type) {
			this.relate_type = relate_type;
		}

		public String getTopic_id() {
			return topic_id;
		}

		public void setTopic_id(String topic_id) {
			this.topic_id = topic_id;
		}

		public String getTopic_type() {
			return topic_type;
		}

		public void setTopic_type(String topic_type) {
			this.topic_type = topic_type;
		}

		public String getSubchannel_id() {
			return subchannel_id;
		}

		public void setSubchannel_id(String subchannel_id) {
			this.subchannel_id = subchannel_id;
		}

		public String getSubchannel_type() {
			return subchannel_type;
		}

		public void setSubchannel_type(String subchannel_type) {
			this.subchannel_type = subchannel_type;
		}

		public String getSubscribe_num() {
			return subscribe_num;
		}

		public void setSubscribe_num(String subscribe_num) {
			this.subscribe_num = subscribe_num;
		}

		public String getIs_subscribe() {
			return is_subscribe;
		}

		public void setIs_subscribe(String is_subscribe) {
			this.is_subscribe = is_subscribe;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public String getSchedule() {
			return schedule;
		}

		public void setSchedule(String schedule) {
			this.schedule = schedule;
		}

		public String getRankTemplate() {
			return rankTemplate;
		}

		public void setRankTemplate(String rankTemplate) {
			this.rankTemplate = rankTemplate;
		}

		public String getRankType() {
			return rankType;
		}

		public void setRankType(String rankType) {
			this.rankType = rankType;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getCate() {
			return cate;
		}

		public void setCate(String cate) {
			this.cate = cate;
		}

		public String getClazz() {
			return clazz;
		}

		public void setClazz(String clazz) {
			this.clazz = clazz;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}

		public String getMedia_poster() {
			return media_poster;
		}

		public void setMedia_poster(String media_poster) {
			this.media_poster = media_poster;
		}

		public String getMedia_category() {
			return media_category;
		}

		public void setMedia_category(String media_category) {
			this.media_category = media_category;
		}

		public String getMedia_actor() {
			return media_actor;
		}

		public void setMedia_actor(String media_actor) {
			this.media_actor = media_actor;
		}

		public String getBackground1() {
			return background1;
		}

		public void setBackground1(String background1) {
			this.background1 = background1;
		}
	}

	/**
	 * A channel as blocks and contents name it.
	 */
	public static class Channel implements Serializable {
		private static final long serialVersionUID = 2650374458206924410L;

		public enum Template {
			CVIDEO("cvideo"),
			CMEDIA("cmedia"),
			CSTILL("cstill"),
			CVIP("cvip"),
			CSITEREC("csiterec"),
			CPGC("cpgc"),
			CLIVE("clive"),
			CCOOPLIVE("ccooplive"),
			CPERSONAL("cpersonal"),
			CSITESUB("csitesub"),
			CAPP("capp"),
			HOTAPP("hotapp"),
			WEB("web"),
			EDIT("edit"),
			SEARCH("search"),
			UNKNOWN("unknown");

			public String name;

			Template(String name) {
				this.name = name;
			}

			/**
			 * null or an unknown name gives UNKNOWN.
			 */
			public static Template getTemplate(String name) {
				for (Template t : values()) {
					if (TextUtils.equals(t.name, name)) {
						return t;
					}
				}
				return UNKNOWN;
			}

			public static boolean isValidTemplate(String name) {
				return getTemplate(name) != UNKNOWN;
			}

			/**
			 * The templates the channel tabs (OpenChannel.getFragmentV2) can show.
			 */
			public static boolean isValidTemplateV2(String name) {
				switch (getTemplate(name)) {
					case CVIDEO:
					case CMEDIA:
					case CSTILL:
					case CSITEREC:
					case CPGC:
					case CVIP:
					case WEB:
					case EDIT:
					case SEARCH:
						return true;
					default:
						return false;
				}
			}
		}

		private String id;
		private String name;
		private String code;
		private String template;
		private String url;
		private Extend extend;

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

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public Extend getExtend() {
			return extend;
		}

		public void setExtend(Extend extend) {
			this.extend = extend;
		}
	}

	public static class KeyWord implements Serializable {
		private static final long serialVersionUID = 3374460541837050195L;

		private String id;
		private String type;
		private String text;
		private String mid;
		private String url;
		private String template;
		private String stp;
		private String reportId;
		private String mis_vid;
		private String likenum;
		private String channel_id;
		private String channel_name;
		private String mini_app_id;
		private String mini_app_path;
		private String word_img;
		private Extend extend;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getStp() {
			return stp;
		}

		public void setStp(String stp) {
			this.stp = stp;
		}

		public String getReportId() {
			return reportId;
		}

		public void setReportId(String reportId) {
			this.reportId = reportId;
		}

		public String getMis_vid() {
			return mis_vid;
		}

		public void setMis_vid(String mis_vid) {
			this.mis_vid = mis_vid;
		}

		public String getLikenum() {
			return likenum;
		}

		public void setLikenum(String likenum) {
			this.likenum = likenum;
		}

		public String getChannel_id() {
			return channel_id;
		}

		public void setChannel_id(String channel_id) {
			this.channel_id = channel_id;
		}

		public String getChannel_name() {
			return channel_name;
		}

		public void setChannel_name(String channel_name) {
			this.channel_name = channel_name;
		}

		public String getMini_app_id() {
			return mini_app_id;
		}

		public void setMini_app_id(String mini_app_id) {
			this.mini_app_id = mini_app_id;
		}

		public String getMini_app_path() {
			return mini_app_path;
		}

		public void setMini_app_path(String mini_app_path) {
			this.mini_app_path = mini_app_path;
		}

		public String getWord_img() {
			return word_img;
		}

		public void setWord_img(String word_img) {
			this.word_img = word_img;
		}

		public Extend getExtend() {
			return extend;
		}

		public void setExtend(Extend extend) {
			this.extend = extend;
		}
	}

	/**
	 * A long video (media) as lists, rankings and the aggregate profile give it.
	 */
	public static class Media implements Serializable {
		private static final long serialVersionUID = -1270592466381964133L;

		private String id;
		private String name;
		private String template;
		private String poster;
		private String still;
		private String stillGif;
		private String aword;
		private String update;
		private String release;
		private String score;
		private String director;
		private String actor;
		private String category;
		private String area;
		private String channel;
		private String duration;
		private String tags;
		private String isend;
		private String is_sole;
		private String is_limitfree;
		private String expert;
		private String description;
		private int isvip;
		private int isfee;
		private int trend;
		private long vv;
		private List<SwitchItemEntity> functions;
		private FSAdEntity.AD ad;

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

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getPoster() {
			return poster;
		}

		public void setPoster(String poster) {
			this.poster = poster;
		}

		public String getStill() {
			return still;
		}

		public void setStill(String still) {
			this.still = still;
		}

		public String getStillGif() {
			return stillGif;
		}

		public void setStillGif(String stillGif) {
			this.stillGif = stillGif;
		}

		public String getAword() {
			return aword;
		}

		public void setAword(String aword) {
			this.aword = aword;
		}

		public String getUpdate() {
			return update;
		}

		public void setUpdate(String update) {
			this.update = update;
		}

		public String getRelease() {
			return release;
		}

		public void setRelease(String release) {
			this.release = release;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getDirector() {
			return director;
		}

		public void setDirector(String director) {
			this.director = director;
		}

		public String getActor() {
			return actor;
		}

		public void setActor(String actor) {
			this.actor = actor;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getTags() {
			return tags;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public String getIsend() {
			return isend;
		}

		public void setIsend(String isend) {
			this.isend = isend;
		}

		public String getIs_sole() {
			return is_sole;
		}

		public void setIs_sole(String is_sole) {
			this.is_sole = is_sole;
		}

		public String getIs_limitfree() {
			return is_limitfree;
		}

		public void setIs_limitfree(String is_limitfree) {
			this.is_limitfree = is_limitfree;
		}

		public String getExpert() {
			return expert;
		}

		public void setExpert(String expert) {
			this.expert = expert;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public int getIsvip() {
			return isvip;
		}

		public void setIsvip(int isvip) {
			this.isvip = isvip;
		}

		public int getIsfee() {
			return isfee;
		}

		public void setIsfee(int isfee) {
			this.isfee = isfee;
		}

		public int getTrend() {
			return trend;
		}

		public void setTrend(int trend) {
			this.trend = trend;
		}

		public long getVv() {
			return vv;
		}

		public void setVv(long vv) {
			this.vv = vv;
		}

		public List<SwitchItemEntity> getFunctions() {
			return functions;
		}

		public void setFunctions(List<SwitchItemEntity> functions) {
			this.functions = functions;
		}

		public FSAdEntity.AD getAd() {
			return ad;
		}

		public void setAd(FSAdEntity.AD ad) {
			this.ad = ad;
		}

		public boolean isVip() {
			return isvip == 1;
		}
	}

	/**
	 * A long video of the v6 search reply, with the episodes to show under it.
	 */
	public static class MediaV6 implements Serializable {
		private static final long serialVersionUID = 7738830317407342170L;

		private String id;
		private String name;
		private String template;
		private String episode_template;
		private String poster;
		private String update;
		private String score;
		private String director;
		private String actor;
		private String category;
		private String release;
		private String channel;
		private String channelId;
		private String isvip;
		private String isfee;
		private String is_sole;
		private String is_limitfree;
		private List<FSMediaEpisodeEntity.Episode> episode_tops = new ArrayList<FSMediaEpisodeEntity.Episode>();
		private List<FSMediaEpisodeEntity.Episode> episode_tails = new ArrayList<FSMediaEpisodeEntity.Episode>();
		private List<Video> prevues = new ArrayList<Video>();
		private List<Site> sites = new ArrayList<Site>();
		private List<FSMediaEpisodeEntity.Functions> functions = new ArrayList<FSMediaEpisodeEntity.Functions>();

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

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getEpisode_template() {
			return episode_template;
		}

		public void setEpisode_template(String episode_template) {
			this.episode_template = episode_template;
		}

		public String getPoster() {
			return poster;
		}

		public void setPoster(String poster) {
			this.poster = poster;
		}

		public String getUpdate() {
			return update;
		}

		public void setUpdate(String update) {
			this.update = update;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getDirector() {
			return director;
		}

		public void setDirector(String director) {
			this.director = director;
		}

		public String getActor() {
			return actor;
		}

		public void setActor(String actor) {
			this.actor = actor;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getRelease() {
			return release;
		}

		public void setRelease(String release) {
			this.release = release;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public String getChannelId() {
			return channelId;
		}

		public void setChannelId(String channelId) {
			this.channelId = channelId;
		}

		public String getIsvip() {
			return isvip;
		}

		public void setIsvip(String isvip) {
			this.isvip = isvip;
		}

		public String getIsfee() {
			return isfee;
		}

		public void setIsfee(String isfee) {
			this.isfee = isfee;
		}

		public String getIs_sole() {
			return is_sole;
		}

		public void setIs_sole(String is_sole) {
			this.is_sole = is_sole;
		}

		public String getIs_limitfree() {
			return is_limitfree;
		}

		public void setIs_limitfree(String is_limitfree) {
			this.is_limitfree = is_limitfree;
		}

		public List<FSMediaEpisodeEntity.Episode> getEpisode_tops() {
			return episode_tops;
		}

		public void setEpisode_tops(List<FSMediaEpisodeEntity.Episode> episode_tops) {
			this.episode_tops = episode_tops;
		}

		public List<FSMediaEpisodeEntity.Episode> getEpisode_tails() {
			return episode_tails;
		}

		public void setEpisode_tails(List<FSMediaEpisodeEntity.Episode> episode_tails) {
			this.episode_tails = episode_tails;
		}

		public List<Video> getPrevues() {
			return prevues;
		}

		public void setPrevues(List<Video> prevues) {
			this.prevues = prevues;
		}

		public List<Site> getSites() {
			return sites;
		}

		public void setSites(List<Site> sites) {
			this.sites = sites;
		}

		public List<FSMediaEpisodeEntity.Functions> getFunctions() {
			return functions;
		}

		public void setFunctions(List<FSMediaEpisodeEntity.Functions> functions) {
			this.functions = functions;
		}
	}

	/**
	 * A short video.
	 */
	public static class Video implements Serializable {
		private static final long serialVersionUID = 1583364440470937291L;

		private String id;
		private String video_id;
		private String name;
		private String title;
		private String still;
		private String stillGif;
		private String duration;
		private String num;
		private String aword;
		private String brief;
		private String category;
		private String channel;
		private String release;
		private String share;
		private String template;
		private String topic_id;
		private String cp_id;
		private String cp_name;
		private String cp_icon;
		private String is_subscribe;
		private String tag;
		private long vv;
		private List<SwitchItemEntity> functions;
		private FSAdEntity.AD ad;
		// local state
		private FSMediaEpisodeEntity.Episode.EpisodeDownloadState state;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getVideo_id() {
			return video_id;
		}

		public void setVideo_id(String video_id) {
			this.video_id = video_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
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

		public String getStillGif() {
			return stillGif;
		}

		public void setStillGif(String stillGif) {
			this.stillGif = stillGif;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getAword() {
			return aword;
		}

		public void setAword(String aword) {
			this.aword = aword;
		}

		public String getBrief() {
			return brief;
		}

		public void setBrief(String brief) {
			this.brief = brief;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public String getRelease() {
			return release;
		}

		public void setRelease(String release) {
			this.release = release;
		}

		public String getShare() {
			return share;
		}

		public void setShare(String share) {
			this.share = share;
		}

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getTopic_id() {
			return topic_id;
		}

		public void setTopic_id(String topic_id) {
			this.topic_id = topic_id;
		}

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

		public String getIs_subscribe() {
			return is_subscribe;
		}

		public void setIs_subscribe(String is_subscribe) {
			this.is_subscribe = is_subscribe;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public long getVv() {
			return vv;
		}

		public void setVv(long vv) {
			this.vv = vv;
		}

		public List<SwitchItemEntity> getFunctions() {
			return functions;
		}

		public void setFunctions(List<SwitchItemEntity> functions) {
			this.functions = functions;
		}

		public FSAdEntity.AD getAd() {
			return ad;
		}

		public void setAd(FSAdEntity.AD ad) {
			this.ad = ad;
		}

		public FSMediaEpisodeEntity.Episode.EpisodeDownloadState getState() {
			return state;
		}

		public void setState(FSMediaEpisodeEntity.Episode.EpisodeDownloadState state) {
			this.state = state;
		}
	}

	/**
	 * An item of a relate list (media or video).
	 */
	public static class RelateInfo implements Serializable {
		private static final long serialVersionUID = -8034718046357263914L;

		private String id;
		private String relateId;
		private String name;
		private String title;
		private String template;
		private String still;
		private String poster;
		private String aword;
		private String update;
		private String score;
		private String duration;
		private String playnum;
		private String channel;
		private String channel_id;
		private String category;
		private String release;
		private String share;
		private String stp;
		private String topic_id;
		private String block_style;
		private String cp_id;
		private String is_sole;
		private String is_limitfree;
		private int isvip;
		private int isFee;
		private long vv;
		private FSAdEntity.AD ad;
		// local state
		private FSMediaEpisodeEntity.Episode.EpisodeDownloadState state;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getRelateId() {
			return relateId;
		}

		public void setRelateId(String relateId) {
			this.relateId = relateId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getStill() {
			return still;
		}

		public void setStill(String still) {
			this.still = still;
		}

		public String getPoster() {
			return poster;
		}

		public void setPoster(String poster) {
			this.poster = poster;
		}

		public String getAword() {
			return aword;
		}

		public void setAword(String aword) {
			this.aword = aword;
		}

		public String getUpdate() {
			return update;
		}

		public void setUpdate(String update) {
			this.update = update;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getPlaynum() {
			return playnum;
		}

		public void setPlaynum(String playnum) {
			this.playnum = playnum;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public String getChannel_id() {
			return channel_id;
		}

		public void setChannel_id(String channel_id) {
			this.channel_id = channel_id;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getRelease() {
			return release;
		}

		public void setRelease(String release) {
			this.release = release;
		}

		public String getShare() {
			return share;
		}

		public void setShare(String share) {
			this.share = share;
		}

		public String getStp() {
			return stp;
		}

		public void setStp(String stp) {
			this.stp = stp;
		}

		public String getTopic_id() {
			return topic_id;
		}

		public void setTopic_id(String topic_id) {
			this.topic_id = topic_id;
		}

		public String getBlock_style() {
			return block_style;
		}

		public void setBlock_style(String block_style) {
			this.block_style = block_style;
		}

		public String getCp_id() {
			return cp_id;
		}

		public void setCp_id(String cp_id) {
			this.cp_id = cp_id;
		}

		public String getIs_sole() {
			return is_sole;
		}

		public void setIs_sole(String is_sole) {
			this.is_sole = is_sole;
		}

		public String getIs_limitfree() {
			return is_limitfree;
		}

		public void setIs_limitfree(String is_limitfree) {
			this.is_limitfree = is_limitfree;
		}

		public int getIsvip() {
			return isvip;
		}

		public void setIsvip(int isvip) {
			this.isvip = isvip;
		}

		public int getIsFee() {
			return isFee;
		}

		public void setIsFee(int isFee) {
			this.isFee = isFee;
		}

		public long getVv() {
			return vv;
		}

		public void setVv(long vv) {
			this.vv = vv;
		}

		public FSAdEntity.AD getAd() {
			return ad;
		}

		public void setAd(FSAdEntity.AD ad) {
			this.ad = ad;
		}

		public FSMediaEpisodeEntity.Episode.EpisodeDownloadState getState() {
			return state;
		}

		public void setState(FSMediaEpisodeEntity.Episode.EpisodeDownloadState state) {
			this.state = state;
		}
	}

	public static class Relate implements Serializable {
		private static final long serialVersionUID = 5627219520146102846L;

		private String id;
		private String name;
		private String template;
		private List<RelateInfo> contents;
		private List<Media> medias;
		private List<Video> videos;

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

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public List<RelateInfo> getContents() {
			return contents;
		}

		public void setContents(List<RelateInfo> contents) {
			this.contents = contents;
		}

		public List<Media> getMedias() {
			return medias;
		}

		public void setMedias(List<Media> medias) {
			this.medias = medias;
		}

		public List<Video> getVideos() {
			return videos;
		}

		public void setVideos(List<Video> videos) {
			this.videos = videos;
		}
	}

	/**
	 * One stream of a play reply: a P2P infohash at one definition.
	 */
	public static class Play implements Serializable {
		private static final long serialVersionUID = -4380128290016720853L;

		String code;
		String filename;
		private String name;
		private String infohash;
		private String vf;
		private String sf;
		private String fsp;
		private String http;
		private long filesize;
		private int isvip;
		private boolean h265;
		private List<Tags> tags;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getInfohash() {
			return infohash;
		}

		public void setInfohash(String infohash) {
			this.infohash = infohash;
		}

		public String getVf() {
			return vf;
		}

		public void setVf(String vf) {
			this.vf = vf;
		}

		public String getSf() {
			return sf;
		}

		public void setSf(String sf) {
			this.sf = sf;
		}

		public String getFsp() {
			return fsp;
		}

		public void setFsp(String fsp) {
			this.fsp = fsp;
		}

		public String getHttp() {
			return http;
		}

		public void setHttp(String http) {
			this.http = http;
		}

		public long getFilesize() {
			return filesize;
		}

		public void setFilesize(long filesize) {
			this.filesize = filesize;
		}

		public int getIsvip() {
			return isvip;
		}

		public void setIsvip(int isvip) {
			this.isvip = isvip;
		}

		public boolean isH265() {
			return h265;
		}

		public void setH265(boolean h265) {
			this.h265 = h265;
		}

		public List<Tags> getTags() {
			return tags;
		}

		public void setTags(List<Tags> tags) {
			this.tags = tags;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}
	}

	public static class Play2 implements Serializable {
		private static final long serialVersionUID = 2316675930436150271L;

		private String code;
		private String name;
		private String url;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * A stream chosen for download.
	 */
	public static class Download implements Serializable {
		private static final long serialVersionUID = 8123458762102397764L;

		protected String infohash;
		private String code;
		private String filename;
		private String name;
		private String fsp;
		private String http;
		private long filesize;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFsp() {
			return fsp;
		}

		public void setFsp(String fsp) {
			this.fsp = fsp;
		}

		public String getHttp() {
			return http;
		}

		public void setHttp(String http) {
			this.http = http;
		}

		public long getFilesize() {
			return filesize;
		}

		public void setFilesize(long filesize) {
			this.filesize = filesize;
		}

		public String getInfohash() {
			return infohash;
		}

		public void setInfohash(String infohash) {
			this.infohash = infohash;
		}
	}

	/**
	 * The address the P2P engine gives for a chosen stream.
	 */
	public static class PlayUrl implements Serializable {
		private static final long serialVersionUID = -6403195770186402291L;

		private String mInfoHash;
		private String fInfoHash;
		private String url;
		private boolean isH265;
		private Play playInfo;
		private boolean isShortWath;

		public PlayUrl(String mInfoHash, String fInfoHash, String url, boolean isH265, Play playInfo, boolean isShortWath) {
			this.mInfoHash = mInfoHash;
			this.fInfoHash = fInfoHash;
			this.url = url;
			this.isH265 = isH265;
			this.playInfo = playInfo;
			this.isShortWath = isShortWath;
		}

		public String getmInfoHash() {
			return mInfoHash;
		}

		public String getfInfoHash() {
			return fInfoHash;
		}

		public String getUrl() {
			return url;
		}

		public boolean isH265() {
			return isH265;
		}

		public Play getPlayInfo() {
			return playInfo;
		}

		public boolean isShortWath() {
			return isShortWath;
		}
	}

	/**
	 * A video site (video number / subscription).
	 */
	public static class Site implements Serializable {
		private static final long serialVersionUID = -3306927018712542209L;

		private String id;
		private String code;
		private String name;
		private String icon;
		private String aword;
		private String background1;
		private String subscribe_num;
		private String upinfo;
		private String uptime;
		private String updateTime;
		// local state
		private boolean updateFlag;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getAword() {
			return aword;
		}

		public void setAword(String aword) {
			this.aword = aword;
		}

		public String getBackground1() {
			return background1;
		}

		public void setBackground1(String background1) {
			this.background1 = background1;
		}

		public String getSubscribe_num() {
			return subscribe_num;
		}

		public void setSubscribe_num(String subscribe_num) {
			this.subscribe_num = subscribe_num;
		}

		public String getUpinfo() {
			return upinfo;
		}

		public void setUpinfo(String upinfo) {
			this.upinfo = upinfo;
		}

		public String getUptime() {
			return uptime;
		}

		public void setUptime(String uptime) {
			this.uptime = uptime;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public boolean isUpdateFlag() {
			return updateFlag;
		}

		public void setUpdateFlag(boolean updateFlag) {
			this.updateFlag = updateFlag;
		}
	}

	public static class Topic implements Serializable {
		private static final long serialVersionUID = 1942017624851532216L;

		private String id;
		private String name;
		private String template;
		private String still;
		private String aword;
		private int isvip;
		private int isfee;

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

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getStill() {
			return still;
		}

		public void setStill(String still) {
			this.still = still;
		}

		public String getAword() {
			return aword;
		}

		public void setAword(String aword) {
			this.aword = aword;
		}

		public int getIsvip() {
			return isvip;
		}

		public void setIsvip(int isvip) {
			this.isvip = isvip;
		}

		public int getIsfee() {
			return isfee;
		}

		public void setIsfee(int isfee) {
			this.isfee = isfee;
		}

		public boolean isVip() {
			return isvip == 1;
		}
	}

	public static class Comment implements Serializable {
		private static final long serialVersionUID = 5400137016395402457L;

		private String uid;
		private String uname;
		private String uicon;
		private String content;
		private String time;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getUicon() {
			return uicon;
		}

		public void setUicon(String uicon) {
			this.uicon = uicon;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

	public static class Filter implements Serializable {
		private static final long serialVersionUID = -1779106437521432862L;

		private String code;
		private String name;
		private String selected;
		private List<FilterOpt> options;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSelected() {
			return selected;
		}

		public void setSelected(String selected) {
			this.selected = selected;
		}

		public List<FilterOpt> getOptions() {
			return options;
		}

		public void setOptions(List<FilterOpt> options) {
			this.options = options;
		}
	}

	public static class FilterOpt implements Serializable {
		private static final long serialVersionUID = 6417925519306853917L;

		private String id;
		private String name;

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
	}

	public static class Order implements Serializable {
		private static final long serialVersionUID = 907126484723690421L;

		private String code;
		private String name;
		private String selected;
		private List<OrderOpt> options;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSelected() {
			return selected;
		}

		public void setSelected(String selected) {
			this.selected = selected;
		}

		public List<OrderOpt> getOptions() {
			return options;
		}

		public void setOptions(List<OrderOpt> options) {
			this.options = options;
		}
	}

	/**
	 * The ranking kinds of a channel rank page.
	 */
	public static class Ranks implements Serializable {
		private static final long serialVersionUID = 5281960235118643970L;

		private String code;
		private String selected;
		private List<FilterOpt> options;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getSelected() {
			return selected;
		}

		public void setSelected(String selected) {
			this.selected = selected;
		}

		public List<FilterOpt> getOptions() {
			return options;
		}

		public void setOptions(List<FilterOpt> options) {
			this.options = options;
		}
	}

	public static class OrderOpt implements Serializable {
		private static final long serialVersionUID = -5021830985403345683L;

		private String id;
		private String name;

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
	}

	/**
	 * A jump point of a stream: the head / tail to skip, or a point with a picture.
	 */
	public static class Tags implements Serializable {
		private static final long serialVersionUID = 3095724163285090236L;

		public static final String HEADE = "head";
		public static final String TAIL = "tail";

		private String type;
		private String tag_time;
		private String icon;
		private String description;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getTag_time() {
			return tag_time;
		}

		public void setTag_time(String tag_time) {
			this.tag_time = tag_time;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}

	/**
	 * A hot word of the search page, or an ad shown among them.
	 */
	public static class TextAd implements Serializable {
		private static final long serialVersionUID = -2489164930875236510L;

		private String textContext;
		private String tag;
		private int position;
		private FSAdEntity.AD ad;

		public String getTextContext() {
			return textContext;
		}

		public void setTextContext(String textContext) {
			this.textContext = textContext;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public FSAdEntity.AD getAd() {
			return ad;
		}

		public void setAd(FSAdEntity.AD ad) {
			this.ad = ad;
		}
	}

	/**
	 * A content provider the user follows.
	 */
	public static class CPS implements Serializable {
		private static final long serialVersionUID = -8715524001386129602L;

		private String id;
		private String name;
		private String icon;
		private String aword;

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

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getAword() {
			return aword;
		}

		public void setAword(String aword) {
			this.aword = aword;
		}
	}

	/**
	 * The reply listing the followed content providers.
	 */
	public static class CPSEntity extends FSBaseEntity {
		private static final long serialVersionUID = -3047268196355602113L;

		private List<CPS> cps;

		public List<CPS> getCps() {
			return cps;
		}

		public void setCps(List<CPS> cps) {
			this.cps = cps;
		}
	}
}
