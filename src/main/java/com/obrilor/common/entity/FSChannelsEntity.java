package com.obrilor.common.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel tabs of the home page.
 */
public class FSChannelsEntity extends FSBaseEntity {

	private static final long serialVersionUID = 8839612079564733412L;

	private List<Channel> channels = new ArrayList<Channel>();

	public List<Channel> getChannels() {
		return channels;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	/**
	 * A channel tab: the block channel plus how the tab shows (icons, colours, nav id).
	 */
	public static class Channel extends FSBaseEntity.Channel {
		private static final long serialVersionUID = -6623018829480577510L;

		private String navId;
		private String htemplate;
		private String streamplay;
		private String icon1;
		private String icon2;
		private String icon3;
		private String icon4;
		private String icon5;
		private String is_common;
		private String is_drag;
		private String color;
		private String background;
		private boolean is_audit;

		public String getNavId() {
			return navId;
		}

		public void setNavId(String navId) {
			this.navId = navId;
		}

		public String getHtemplate() {
			return htemplate;
		}

		public void setHtemplate(String htemplate) {
			this.htemplate = htemplate;
		}

		public String getStreamplay() {
			return streamplay;
		}

		public void setStreamplay(String streamplay) {
			this.streamplay = streamplay;
		}

		public String getIcon1() {
			return icon1;
		}

		public void setIcon1(String icon1) {
			this.icon1 = icon1;
		}

		public String getIcon2() {
			return icon2;
		}

		public void setIcon2(String icon2) {
			this.icon2 = icon2;
		}

		public String getIcon3() {
			return icon3;
		}

		public void setIcon3(String icon3) {
			this.icon3 = icon3;
		}

		public String getIcon4() {
			return icon4;
		}

		public void setIcon4(String icon4) {
			this.icon4 = icon4;
		}

		public String getIcon5() {
			return icon5;
		}

		public void setIcon5(String icon5) {
			this.icon5 = icon5;
		}

		public String getIs_common() {
			return is_common;
		}

		public void setIs_common(String is_common) {
			this.is_common = is_common;
		}

		public String getIs_drag() {
			return is_drag;
		}

		public void setIs_drag(String is_drag) {
			this.is_drag = is_drag;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}

		public String getHTemplate() {
			return htemplate;
		}

		/**
		 * True only for "1", as the channel table reads it.
		 */
		public boolean is_common() {
			return TextUtils.equals(is_common, "1");
		}

		public boolean is_drag() {
			return TextUtils.equals(is_drag, "1");
		}

		public boolean is_audit() {
			return is_audit;
		}

		public void setIs_audit(boolean is_audit) {
			this.is_audit = is_audit;
		}
	}
}
