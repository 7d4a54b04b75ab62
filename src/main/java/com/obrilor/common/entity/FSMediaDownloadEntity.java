/*
 * Holds the download options for one episode: the episode and selected strings and an mp4 list of
 * Download entries that starts empty.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSMediaDownloadEntity extends FSBaseEntity {

	private static final long serialVersionUID = 5932387950893625995L;
	private String episode;
	private String selected;
	private List<Download> mp4 = new ArrayList<Download>();

	public String getEpisode() {
		return episode;
	}

	public void setEpisode(String episode) {
		this.episode = episode;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public List<Download> getMp4() {
		return mp4;
	}

	/**
	 * Replaces the list by reference, so passing null makes getMp4 return null.
	 */
	public void setMp4(List<Download> mp4) {
		this.mp4 = mp4;
	}

	/**
	 * Static accessor that returns the class's serialVersionUID constant; it reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
