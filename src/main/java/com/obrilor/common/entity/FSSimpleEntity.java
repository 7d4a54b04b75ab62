package com.obrilor.common.entity;

import android.text.TextUtils;

/**
 * One tile of the personal page strips (history, favourites, downloads). obj keeps the row it
 * was made from; lists sort newest first by sort.
 */
public class FSSimpleEntity extends FSBaseEntity implements Comparable<FSSimpleEntity> {

	private static final long serialVersionUID = -6620154917381040575L;

	private String id;
	private String name;
	private String still;
	private String info;
	private String type;
	private String update;
	private int isFee;
	private int playPos;
	private int recordId;
	private long playTM;
	private long createTime;
	private long sort;
	private Object obj;
	private boolean vip;
	private boolean isFolder;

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

	public String getStill() {
		return still;
	}

	public void setStill(String still) {
		this.still = still;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public int getIsFee() {
		return isFee;
	}

	public void setIsFee(int isFee) {
		this.isFee = isFee;
	}

	public int getPlayPos() {
		return playPos;
	}

	public void setPlayPos(int playPos) {
		this.playPos = playPos;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public long getPlayTM() {
		return playTM;
	}

	public void setPlayTM(long playTM) {
		this.playTM = playTM;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getSort() {
		return sort;
	}

	public void setSort(long sort) {
		this.sort = sort;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isFolder() {
		return isFolder;
	}

	public void setIsFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	@Override
	public int compareTo(FSSimpleEntity another) {
		if (sort == another.sort) {
			return 0;
		}
		return sort > another.sort ? -1 : 1;
	}

	/**
	 * Two tiles are the same item when their ids are.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FSSimpleEntity)) {
			return false;
		}
		return TextUtils.equals(id, ((FSSimpleEntity) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
