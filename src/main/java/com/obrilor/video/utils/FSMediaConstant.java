/*
 * Holds keys, type strings, labels and integer ids used around album detail and player pages. It
 * also has one mutable static, PlayType, which is read and written through getPlayType and
 * setPlayType.
 */
package com.obrilor.video.utils;

/**
 * FS专辑详情页面基本参数
 */
public class FSMediaConstant {

	// 标识media
	public static final String MTYPE = "media";
	public static final String TOPIC = "topic";
	public static final String THEME = "theme";
	// 标识video
	public static final String VTYPE = "video";
	/**
	 * MEDIA and MTYPE share the value "media", so they compare equal and cannot be told apart by
	 * value.
	 */
	public static final String MEDIA = "media";
	public static final String HISTORY = "history";
	public static final String COLLECTION = "collection";
	public static final String NEW = "new";
	public static final String REMAIN = "remain";
	public static final String NONE = "none";
	public static final String PERSONAL = "personal";
	//历史续播
	public static final String ENTERENTITY="enterEntity";
	public static final String ENTRYTYPE="entryType";
	public static final String ENTERAGGREGATEFR="fr";
	// showMore
	public static final String SHOWGRID = "grid";
	public static final String SHOWLIST = "list";
	// 栏目Id、专辑Id、视频Id
	public static final String CHANNELCODE = "cCode";
	public static final String CHANNELID = "cId";
	public static final String MEDIAID = "mId";
	public static final String VIDEOID = "vId";
	/**
	 * A non-final static with no initial value: it stays null until setPlayType runs, and it is
	 * shared across the whole process.
	 */
	public static String PlayType;
	//播放页专题入口订阅
	public static final String SUBSCRIBE_ALBUM = "original2";

	public static final String VIDEO_INFO = "video_info";

	public static final int MAXLENGTH = 500;
   
	// 弹幕
	public static final int SHOWCOMMENT = 1;
	public static final int HIDECOMMENT = 0;
	// 专辑模块经常使用的模块数值
	public static final int PLAYMEDIA = 1;
	public static final int PLAYVIDEO = 2;
	public static final int PRAISE = 1; // 赞State

	/**
	 * The module ids SUBSCRIPT (2) and COMMENT (3) through LEADIN (11) are distinct among
	 * themselves. Across groups they collide: SUBSCRIPT equals PLAYVIDEO, and PRAISE, PLAYMEDIA
	 * and SHOWCOMMENT are all 1. A value alone therefore does not show which group it belongs to.
	 */
	public static final int COMMENT = 3;
	public static final int TIDBITS = 4;
	public static final int SUBSCRIPT = 2;
	public static final int RELATIVE = 5;
	public static final int TOPIC_VIDEO = 6;
	public static final int TOPIC_RELATIVE = 7;
	public static final int TRAILER = 8;
	public static final int DESCRIPTION = 9;
	public static final int EPISODE = 10;
	public static final int LEADIN = 11;

	// 最大显示的数量
	public static final int MOVIEMAXNUM = 100;

	//进入播放页类型
	public static final String IS_PULL_UP_COMMENT = "is_pull_up_comment";

	public static final String MEDIA_PLAYER="媒体页";
	public static final String VIDEO_PLAYER="视频页";
	public static final String TOPIC_VIDEO_PLAYER="专题视频页";

	public static String getPlayType() {
		return PlayType;
	}

	public static void setPlayType(String playType) {
		PlayType = playType;
	}
}
