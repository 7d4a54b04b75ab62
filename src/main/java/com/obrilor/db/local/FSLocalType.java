/*
 * Defines two data holders for the local store: VHistory, which addMediaHistory accepts, and
 * DTask, which addMediaDownload accepts. Each can be filled through setters or copied from the
 * matching FSDb entity by its second constructor. Most String fields start as empty strings and
 * the int fields start at 0. A default-constructed object therefore returns "" or 0 from those
 * getters until a setter stores something else. VHistory.still is the exception and starts as
 * null.
 */
package com.obrilor.db.local;

import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDbHistoryEntity;

public class FSLocalType {

	/**
	 * A history record keyed by mediaID and episodeID, with playPos and mediaTime held as ints.
	 */
	public static class VHistory {

		private String mediaType = "";
		private String mediaID = "";
		private String mediaName = "";
		private String episodeID = "";
		private String episodeNum = "";
		private String episodeName = "";
		private int isFee = 0;
		private int isVip = 0;
		private int playPos = 0;
		private int mediaTime = 0;
		/**
		 * Has no initializer, so it is null by default, unlike the other String fields. The copy
		 * constructor does not set it either.
		 */
		private String still;
		/**
		 * This field and is_watch_inspiread default to 0 and are not copied from
		 * FSDbHistoryEntity. They change only through their setters.
		 */
		private int is_watch_unlock;
		private int is_watch_inspiread;

		public VHistory () {

		}

		/**
		 * Copies ten fields from the entity; still, is_watch_unlock and is_watch_inspiread keep
		 * null, 0 and 0. mediaType goes through setMediaType, which only assigns, so the effect
		 * matches the direct assignments. A null history throws NullPointerException on the first
		 * getter call.
		 */
		public VHistory(FSDbHistoryEntity history) {
			setMediaType(history.getType());
			this.mediaID = history.getMediaID();
			this.mediaName = history.getMediaName();
			this.episodeID = history.getEpisodeID();
			this.episodeNum = history.getEpisodeNum();
			this.episodeName = history.getEpisodeName();
			this.isFee = history.getIsFee();
			this.isVip = history.getIsVip();
			this.playPos = history.getPlayPos();
			this.mediaTime = history.getMediaTime();
		}

		public String getStill() {
			return still;
		}

		public void setStill(String still) {
			this.still = still;
		}

		public int getIs_watch_unlock() {
			return is_watch_unlock;
		}

		public void setIs_watch_unlock(int is_watch_unlock) {
			this.is_watch_unlock = is_watch_unlock;
		}

		public int getIs_watch_inspiread() {
			return is_watch_inspiread;
		}

		public void setIs_watch_inspiread(int is_watch_inspiread) {
			this.is_watch_inspiread = is_watch_inspiread;
		}

		public String getMediaID() {
			return mediaID;
		}

		public void setMediaID(String mediaID) {
			this.mediaID = mediaID;
		}

		public String getMediaName() {
			return mediaName;
		}

		public void setMediaName(String mediaName) {
			this.mediaName = mediaName;
		}

		public String getEpisodeID() {
			return episodeID;
		}

		public void setEpisodeID(String episodeID) {
			this.episodeID = episodeID;
		}

		public String getEpisodeNum() {
			return episodeNum;
		}

		public void setEpisodeNum(String episodeNum) {
			this.episodeNum = episodeNum;
		}

		public String getEpisodeName() {
			return episodeName;
		}

		public void setEpisodeName(String episodeName) {
			this.episodeName = episodeName;
		}

		public String getMediaType() {
			return mediaType;
		}

		public void setMediaType(String mediaType) {
			this.mediaType = mediaType;
		}

		public int getIsFee() {
			return isFee;
		}

		public void setIsFee(int isFee) {
			this.isFee = isFee;
		}

		public int getIsVip() {
			return isVip;
		}

		public void setIsVip(int isVip) {
			this.isVip = isVip;
		}

		public int getPlayPos() {
			return playPos;
		}

		public void setPlayPos(int playPos) {
			this.playPos = playPos;
		}

		public int getMediaTime() {
			return mediaTime;
		}

		public void setMediaTime(int mediaTime) {
			this.mediaTime = mediaTime;
		}
	}

	/**
	 * A download request. mediaID, episodeID and definitionCode match the three arguments of
	 * isMediaDownloadExist.
	 */
	public static class DTask {

		private String mediaID = "";
		private String mediaName = "";
		private String episodeID = "";
		private String episodeNum = "";
		private String episodeName = "";
		private String definitionCode = "";
		private String definitionName = "";
		private String duration = "";
		/**
		 * playPos and channel are not copied by the entity constructor, so they stay "" unless
		 * set.
		 */
		private String playPos = "";
		private String channel = "";
		private int is_vip = 0;
		private String still = "";

		public DTask() {

		}

		/**
		 * Copies ten fields from FSDbDownloadEntity. playPos and channel keep their "" defaults,
		 * so a task rebuilt from a stored download has no play position or channel until set. A
		 * null entity throws NullPointerException.
		 */
		public DTask(FSDbDownloadEntity entity) {
			this.mediaID = entity.getMediaID();
			this.mediaName = entity.getMediaName();
			this.episodeID = entity.getEpisodeID();
			this.episodeNum = entity.getEpisodeNum();
			this.episodeName = entity.getEpisodeName();
			this.definitionCode = entity.getDefinitionCode();
			this.definitionName = entity.getDefinitionName();
			this.duration = entity.getDuration();
			this.is_vip = entity.getIs_vip();
			this.still = entity.getStill();
		}

		public String getMediaID() {
			return mediaID;
		}

		public void setMediaID(String mediaID) {
			this.mediaID = mediaID;
		}

		public String getMediaName() {
			return mediaName;
		}

		public void setMediaName(String mediaName) {
			this.mediaName = mediaName;
		}

		public String getEpisodeID() {
			return episodeID;
		}

		public void setEpisodeID(String episodeID) {
			this.episodeID = episodeID;
		}

		public String getEpisodeNum() {
			return episodeNum;
		}

		public void setEpisodeNum(String episodeNum) {
			this.episodeNum = episodeNum;
		}

		public String getEpisodeName() {
			return episodeName;
		}

		public void setEpisodeName(String episodeName) {
			this.episodeName = episodeName;
		}

		public String getDefinitionCode() {
			return definitionCode;
		}

		public void setDefinitionCode(String definitionCode) {
			this.definitionCode = definitionCode;
		}

		public String getDefinitionName() {
			return definitionName;
		}

		public void setDefinitionName(String definitionName) {
			this.definitionName = definitionName;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getPlayPos() {
			return playPos;
		}

		public void setPlayPos(String playPos) {
			this.playPos = playPos;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public int getIs_vip() {
			return is_vip;
		}

		public void setIs_vip(int is_vip) {
			this.is_vip = is_vip;
		}

		public String getStill() {
			return still;
		}

		public void setStill(String still) {
			this.still = still;
		}

		@Override
		public String toString() {
			// Prints all twelve fields, with strings in single quotes and is_vip bare. For
			// example, a new DTask prints mediaID='' and the other strings as '', then is_vip=0
			// and still=''.
			return "DTask{" +
					"mediaID='" + mediaID + '\'' +
					", mediaName='" + mediaName + '\'' +
					", episodeID='" + episodeID + '\'' +
					", episodeNum='" + episodeNum + '\'' +
					", episodeName='" + episodeName + '\'' +
					", definitionCode='" + definitionCode + '\'' +
					", definitionName='" + definitionName + '\'' +
					", duration='" + duration + '\'' +
					", playPos='" + playPos + '\'' +
					", channel='" + channel + '\'' +
					", is_vip=" + is_vip +
					", still='" + still + '\'' +
					'}';
		}
	}
}
