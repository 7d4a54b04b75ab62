package com.obrilor.db.db;

import com.obrilor.common.entity.FSAggregateMediaInfoEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSSimpleEntity;
import com.obrilor.common.entity.FSVideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of fs_favorite: a favourite media, aggregate media or video (createTM in seconds).
 */
public class FSDbFavoriteEntity extends FSDbEntity {

	private static final long serialVersionUID = 7412308965731289264L;

	private int recordID;
	private String type;
	private String channel;
	private String mediaID;
	private String mediaName;
	private String poster;
	private String still;
	private String director;
	private String actor;
	private String category;
	private String area;
	private String releaseDate;
	private String score;
	private String aword;
	private String update;
	private String isend;
	private String checkFlag;
	private int isFee;
	private int isVip;
	private long createTM;
	// rows merged in from the short-video favourites
	private String vmisID;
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

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	public String getCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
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

	public long getCreateTM() {
		return createTM;
	}

	public void setCreateTM(long createTM) {
		this.createTM = createTM;
	}

	public String getVmisID() {
		return vmisID;
	}

	public void setVmisID(String vmisID) {
		this.vmisID = vmisID;
	}

	public String getCp_id() {
		return cp_id;
	}

	public void setCp_id(String cp_id) {
		this.cp_id = cp_id;
	}

	public FSDbFavoriteEntity() {
	}

	public FSDbFavoriteEntity(FSMediaEntity media) {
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
		this.update = media.getUpdate();
		this.isend = media.getIsend();
		this.isVip = media.getIsVip();
		this.isFee = media.getIsFee();
	}

	public FSDbFavoriteEntity(FSAggregateMediaInfoEntity entity) {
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
		this.update = media.getUpdate();
		this.isend = media.getIsend();
		this.isVip = media.getIsvip();
		this.isFee = media.getIsfee();
	}

	public FSDbFavoriteEntity(FSVideoEntity video) {
		this.type = FSDbType.MediaType.VIDEO.getName();
		this.mediaID = video.getId();
		this.mediaName = video.getName();
		this.channel = video.getChannel();
		this.poster = video.getPoster();
		this.still = video.getStill();
		this.category = video.getCategory();
		this.releaseDate = video.getRelease();
		this.aword = video.getAword();
	}

	public static List<FSSimpleEntity> toSimpleEntityList(List<FSDbFavoriteEntity> list) {
		List<FSSimpleEntity> simpleEntityList = new ArrayList<FSSimpleEntity>();
		if (list == null) {
			return simpleEntityList;
		}
		for (FSDbFavoriteEntity entity : list) {
			FSSimpleEntity simpleEntity = new FSSimpleEntity();
			simpleEntity.setId(entity.getMediaID());
			simpleEntity.setName(entity.getMediaName());
			simpleEntity.setStill(entity.getStill());
			simpleEntity.setType(entity.getType());
			simpleEntity.setUpdate(entity.getUpdate());
			simpleEntity.setRecordId(entity.getRecordID());
			simpleEntity.setIsFee(entity.getIsFee());
			simpleEntity.setVip(entity.getIsVip() == 1);
			simpleEntity.setCreateTime(entity.getCreateTM());
			simpleEntity.setSort(entity.getCreateTM());
			simpleEntity.setObj(entity);
			simpleEntityList.add(simpleEntity);
		}
		return simpleEntityList;
	}
}
