package com.obrilor.db.db;

import android.content.Context;

import com.obrilor.common.entity.FSAggregateMediaInfoEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSSimpleEntity;
import com.obrilor.common.entity.FSVideoEntity;
import com.obrilor.db.local.FSLocalType;
import com.example.fdb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of fs_history: the last watched point of a media, aggregate media or video. Times are in
 * seconds, positions and durations in milliseconds.
 */
public class FSDbHistoryEntity extends FSDbEntity implements Comparable<FSDbHistoryEntity> {

	private static final long serialVersionUID = -4197306424829934376L;

	private int recordID;
	private String type;
	private String channel;
	private String mediaID;
	private String mediaName;
	private String episodeID;
	private String episodeNum;
	private String episodeName;
	private String poster;
	private String still;
	private String director;
	private String actor;
	private String category;
	private String area;
	private String releaseDate;
	private String score;
	private String aword;
	private int playPos;
	private int mediaTime;
	private int isFee;
	private int isVip;
	private int is_watch_unlock;
	private int is_watch_inspiread;
	private long playTM;
	private long updateTime;
	// rows merged in from the short-video history
	private String video_id;
	private String topic_id;
	private String cp_id;

	public int getRecordID() {
		return recordID;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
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

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAword() {
		return aword;
	}

	public void setAword(String aword) {
		this.aword = aword;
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

	public long getPlayTM() {
		return playTM;
	}

	public void setPlayTM(long playTM) {
		this.playTM = playTM;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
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

	public String getCp_id() {
		return cp_id;
	}

	public void setCp_id(String cp_id) {
		this.cp_id = cp_id;
	}

	public FSDbHistoryEntity() {
	}

	public FSDbHistoryEntity(FSMediaEntity media) {
		this.type = FSDbType.MediaType.MEDIA.getName();
		this.mediaID = media.getId();
		this.mediaName = media.getName();
		this.channel = media.getChannel();
		this.poster = media.getPoster();
		this.still = media.getStill();
		this.director = media.getDirector();
		this.actor = media.getActor();
		this.category = media.getCategory();
		this.area = media.getArea();
		this.releaseDate = media.getRelease();
		this.score = media.getScore();
		this.aword = media.getAword();
		this.isVip = media.getIsVip();
		this.isFee = media.getIsFee();
		this.updateTime = System.currentTimeMillis() / 1000;
	}

	public FSDbHistoryEntity(FSAggregateMediaInfoEntity entity) {
		FSBaseEntity.Media media = entity.getDetail();
		this.type = FSDbType.MediaType.AGGREGATE.getName();
		this.mediaID = media.getId();
		this.mediaName = media.getName();
		this.channel = media.getChannel();
		this.poster = media.getPoster();
		this.still = media.getStill();
		this.director = media.getDirector();
		this.actor = media.getActor();
		this.category = media.getCategory();
		this.area = media.getArea();
		this.releaseDate = media.getRelease();
		this.score = media.getScore();
		this.aword = media.getAword();
		this.isVip = media.getIsvip();
		this.isFee = media.getIsfee();
		this.updateTime = System.currentTimeMillis() / 1000;
	}

	public FSDbHistoryEntity(FSVideoEntity video) {
		this.type = FSDbType.MediaType.VIDEO.getName();
		this.mediaID = video.getId();
		this.mediaName = video.getName();
		this.channel = video.getChannel();
		this.poster = video.getPoster();
		this.still = video.getStill();
		this.category = video.getCategory();
		this.releaseDate = video.getRelease();
		this.aword = video.getAword();
		this.updateTime = System.currentTimeMillis() / 1000;
	}

	/**
	 * A play report of the player; stamped with the current time.
	 */
	public FSDbHistoryEntity(FSLocalType.VHistory history) {
		this.type = history.getMediaType();
		this.mediaID = history.getMediaID();
		this.mediaName = history.getMediaName();
		this.episodeID = history.getEpisodeID();
		this.episodeNum = history.getEpisodeNum();
		this.episodeName = history.getEpisodeName();
		this.still = history.getStill();
		this.isFee = history.getIsFee();
		this.isVip = history.getIsVip();
		this.playPos = history.getPlayPos();
		this.mediaTime = history.getMediaTime();
		this.is_watch_unlock = history.getIs_watch_unlock();
		this.is_watch_inspiread = history.getIs_watch_inspiread();
		this.playTM = System.currentTimeMillis() / 1000;
		this.updateTime = this.playTM;
	}

	public void setVip(int isVip) {
		this.isVip = isVip;
	}

	public boolean isVip() {
		return isVip == 1;
	}

	/**
	 * Newest play first.
	 */
	@Override
	public int compareTo(FSDbHistoryEntity another) {
		if (playTM == another.playTM) {
			return 0;
		}
		return playTM > another.playTM ? -1 : 1;
	}

	public static FSSimpleEntity toSimpleEntity(Context context, FSDbHistoryEntity entity) {
		FSSimpleEntity simpleEntity = new FSSimpleEntity();
		simpleEntity.setId(entity.getMediaID());
		simpleEntity.setName(entity.getMediaName());
		simpleEntity.setStill(entity.getStill());
		simpleEntity.setType(entity.getType());
		simpleEntity.setInfo(getDescriptContent(context, entity));
		simpleEntity.setPlayTM(entity.getPlayTM());
		simpleEntity.setPlayPos(entity.getPlayPos());
		simpleEntity.setRecordId(entity.getRecordID());
		simpleEntity.setIsFee(entity.getIsFee());
		simpleEntity.setVip(entity.isVip());
		simpleEntity.setSort(entity.getPlayTM());
		simpleEntity.setObj(entity);
		return simpleEntity;
	}

	public static List<FSSimpleEntity> toSimpleEntityList(Context context, List<FSDbHistoryEntity> list) {
		List<FSSimpleEntity> simpleEntityList = new ArrayList<FSSimpleEntity>();
		if (list == null) {
			return simpleEntityList;
		}
		for (FSDbHistoryEntity entity : list) {
			simpleEntityList.add(toSimpleEntity(context, entity));
		}
		return simpleEntityList;
	}

	/**
	 * "not viewed", "played to N%" or "played through", from the position in the media time.
	 */
	private static String getDescriptContent(Context context, FSDbHistoryEntity entity) {
		String descript = context.getString(R.string.history_unviewed);
		if (entity.getMediaTime() > 0) {
			int percent = (int) Math.round(100.0 * entity.getPlayPos() / entity.getMediaTime());
			if (percent >= 99) {
				descript = context.getString(R.string.history_item_totalplay);
			} else if (percent > 0) {
				descript = context.getString(R.string.history_item_playto, percent) + "%";
			}
		}
		return descript;
	}
}
