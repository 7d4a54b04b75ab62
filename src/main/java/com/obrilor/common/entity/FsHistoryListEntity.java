/*
 * Wraps a list of FsHistoryEntity records in data, which stays null until setData is called.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FsHistoryListEntity extends FSBaseEntity {

	private List<FsHistoryEntity> data;

	public List<FsHistoryEntity> getData() {
		return data;
	}

	public void setData(List<FsHistoryEntity> data) {
		this.data = data;
	}

}
