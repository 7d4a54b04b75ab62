/*
 * Pairs an episode string with a playlist of FSBaseEntity.Play2 entries. Unlike in
 * FSMediaPlayEntity, the list is not pre-created, so it is null until setPlaylist is called.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSMediaPlayEntity2 extends FSBaseEntity {

    private String episode; // 剧集集数（仅剧集有效）
    private List<FSBaseEntity.Play2> playlist;

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public List<Play2> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<Play2> playlist) {
        this.playlist = playlist;
    }


}
