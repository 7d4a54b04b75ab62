/*
 * Describes H265 playback rules: a new_h265 string, the blocking thresholds block_limit_count and
 * block_check_interval, a list of minimum device conditions, an update interval, and blacklist
 * entries matched by device, api_level and ver. The class only holds these values; nothing in it
 * compares them against a device. Every list is null until set, and every primitive reads 0 when
 * absent.
 */
package com.obrilor.common.entity;

import java.util.List;

public class H265DecodeCapabilityRule extends FSBaseEntity {

	private static final long serialVersionUID = 2847773207381195123L;

	private String new_h265;
	/**
	 * 判定是否为卡播的最少次数
	 */
	private int block_limit_count;

	/**
	 * 累计卡，请求新的H265配置文件次数
	 */
	private int block_check_interval;
	
	/**
	 * 判定是否支持最低条件
	 */
	private List<Condition> condition_list;
	/**
	 * 请求新的H265配置文件的间隔
	 */
	private long update_duration;
	/**
	 * H265黑名单
	 */
	private List<BlackList> blacklist;

	public String getNew_h265() {
		return new_h265;
	}

	public void setNew_h265(String new_h265) {
		this.new_h265 = new_h265;
	}

	public int getBlock_check_interval() {
		return block_check_interval;
	}

	public void setBlock_check_interval(int block_check_interval) {
		this.block_check_interval = block_check_interval;
	}

	public int getBlock_limit_count() {
		return block_limit_count;
	}

	public void setBlock_limit_count(int block_limit_count) {
		this.block_limit_count = block_limit_count;
	}

	public List<Condition> getCondition_list() {
		return condition_list;
	}

	public void setCondition_list(List<Condition> condition_list) {
		this.condition_list = condition_list;
	}

	public long getUpdate_duration() {
		return update_duration;
	}

	public void setUpdate_duration(long update_duration) {
		this.update_duration = update_duration;
	}

	public List<BlackList> getBlacklist() {
		return blacklist;
	}

	public void setBlacklist(List<BlackList> blacklist) {
		this.blacklist = blacklist;
	}

	/**
	 * Each BlackList entry pairs a device string with an int api_level, which reads 0 when absent,
	 * and a version string.
	 */
	public static class BlackList {
		private String device;
		private int api_level;
		/**
		 * 当前版本号
		 */
		private String ver;

		public String getDevice() {
			return device;
		}

		public void setDevice(String device) {
			this.device = device;
		}

		public int getApi_level() {
			return api_level;
		}

		public void setApi_level(int api_level) {
			this.api_level = api_level;
		}

		public String getVer() {
			return ver;
		}

		public void setVer(String ver) {
			this.ver = ver;
		}

	}

	/**
	 * A Condition has the same four values as H264DecodeConditionENtity plus api_level. Its memory
	 * is an int rather than a long, so it cannot hold values above Integer.MAX_VALUE.
	 */
	public static class Condition {
		private String code;
		private int api_level;
		/**
		 * CPU核数
		 */
		private int cpucount;
		/**
		 * hz为最高频率
		 */
		private float hz;
		private int memory;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public int getApi_level() {
			return api_level;
		}

		public void setApi_level(int api_level) {
			this.api_level = api_level;
		}

		public int getCpucount() {
			return cpucount;
		}

		public void setCpucount(int cpucount) {
			this.cpucount = cpucount;
		}

		public float getHz() {
			return hz;
		}

		public void setHz(float hz) {
			this.hz = hz;
		}

		public int getMemory() {
			return memory;
		}

		public void setMemory(int memory) {
			this.memory = memory;
		}

	}
}
