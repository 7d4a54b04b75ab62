/*
 * Shared constants for the transfer layer: command priority levels used by CmdService, command
 * ids, download protocol codes and task states. It also holds coded enums for network types, task
 * management actions and global config keys, plus a switchable debug logger.
 */
package com.obrilor.p2p.manage;

import com.obrilor.common.logger.FSLogcat;

public class TransferConstants {

	public static final long UPDATE_INTERVAL=1500;

	public static final int APAD_APP = 200;
	public static final int APHONE_APP = 199;

	/**
	 * This flag is public and mutable, so any code can turn debug_log output off at run time; it
	 * starts on.
	 */
	public static boolean enable_debug_log = true;

	public static void debug_log(String log) {
		if (enable_debug_log)
		FSLogcat.d("Transfer", log);
	}

	/**
	 * These map one to one onto CmdService's four queues. A lower number is drained first, so BASE
	 * runs before HIGH.
	 */
	public static final int CMDLEVEL_BASE   = 0x1;
	public static final int CMDLEVEL_HIGH   = 0x2;
	public static final int CMDLEVEL_MIDDLE = 0x3;
	public static final int CMDLEVEL_LOW    = 0x4;

	public static final int CMDID_INITIALIZE      = 101;
	public static final int CMDID_DOWNLOADLIVE    = 102;
	public static final int CMDID_DOWNLOADVIRTUAL = 104;
	public static final int CMDID_PLAYLIVE        = 103;
	public static final int CMDID_PLAYVIRTUAL     = 105;
	public static final int CMDID_DOWNLOADHTTP    = 106;
	public static final int CMDID_PLAYHTTP        = 107;
	public static final int CMDID_SETNETTYPE      = 108;
	public static final int CMDID_SENDMESSAGE     = 109;
	public static final int CMDID_QUERY           = 110;
	public static final int CMDID_PROGRESS        = 111;
	public static final int CMDID_MANAGE          = 112;
	public static final int CMDID_GLOBAL          = 113;
	public static final int CMDID_COMPLETE        = 114;

	public static final int DL_PROTOCOL_NORMAL = 0;
	public static final int DL_PROTOCOL_MS = 1;
	public static final int DL_PROTOCOL_HTTP = 2;

	/**
	 * Task.canStart and canStop switch on these values. Adding a state means checking both
	 * methods, since an unlisted state falls to their defaults, which allow both start and stop.
	 */
	public static enum TaskState {
		NO_USER_PAUSE,
		COMPLETE,     //完成
		DOWNLOADING,  //下载中
		PAUSE,        //暂停
		WAITING,      //等待下载中
		INIT,         //初始状态,可下载
		DELETE,       //被删除点
		PAUSEONSPEED;
	}

	public static enum NetWorkType {
		UNKNOWN(0, "未知类型"), 
		WIFI(1, "联网wifi"), 
		MOBILE(2, "联网3G"), 
		UNREACHABLE(3, "断网,网络不可达"),
		OFF_UNKNOWN(-1, "断网,未知原因");
		
		/**
		 * Each constant pairs a numeric code with a desc text. The NETWORK config key's
		 * description lists the same codes, -1 to 3.
		 */
		public int code;
		public String desc;
		
		NetWorkType(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}
	}
	
	/**
	 * 任务的管理动作枚举
	 */
	public static enum TaskManageKey {
		/**
		 * Codes are given explicitly, 1 to 8 in declaration order, so they don't depend on
		 * ordinals.
		 */
		STARTDOWNLOAD(1, "开始下载"),
		STOPDOWNLOAD(2, "停止下载"),
		INTEGRITY(3, "检查任务完整度"),
		DELTASK(4, "删除任务保留文件"),
		DELTASKANDFILE(5, "删除任务和文件"),
		STARTPLAY(6, "开始播放"),
		STOPPLAY(7, "停止播放"),
		SETURL(8, "设置下载地址");
		
		public int code;
		public String desc;
		
		TaskManageKey(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}
	}
	
	/**
	 * 全局配置的key</br>
	 */
	public static enum ConfigKey {
		/**
		 * Codes are fixed values, not ordinals, and skip from 0x4 to 0x9. Reordering the constants
		 * leaves each code unchanged.
		 */
		DOWNLOADSPEED_MAX(0x0, "全局最大下载速度(B/s)，0表示不限速"),
		UPLOADSPEED_MAX(0x1, "全局最大上传速度(B/s)，0表示不限速"),
		DOWNLOADCOUNT_MAX(0x2, "最大下载任务个数"),
		NETWORK(0x3, "设置网络类型（0：未知类型；1：联网wifi；2：联网3G；3：断网，网络不可达；-1：断网，未知原因）"),
		IP(0x4, "设置网络IP"),
		APP_STATE(0x9, "设置APP状态");
		
		public int code;
		public String desc;
		
		ConfigKey(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}
	}
	
	public static class ConfigValues {
		public static final int APP_EXIT = 0;
		public static final int APP_STARTED = 1;
		/**上传速度为0*/
		public static final int UPLOADSPEED_MAX = 0;
	}

}
