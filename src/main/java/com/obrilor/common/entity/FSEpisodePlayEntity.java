/*
 * Holds the playable streams for one episode: the rettime, episode and selected strings plus two
 * lists of Play entries, one named mp4 and one named h265.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSEpisodePlayEntity extends FSBaseEntity {
    private String rettime;
    private String episode;
    private String selected;
    /**
     * Both lists start empty, so callers can iterate them without a null check unless a setter has
     * stored null.
     */
    private List<Play> mp4 = new ArrayList<Play>();
    private List<Play> h265 = new ArrayList<Play>();

    public String getRettime() {
        return rettime;
    }

    public void setRettime(String rettime) {
        this.rettime = rettime;
    }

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

    public List<Play> getMp4() {
        return mp4;
    }

    /**
     * Stores the caller's list reference rather than copying its items, and the same holds for
     * setH265.
     */
    public void setMp4(List<Play> mp4) {
        this.mp4 = mp4;
    }

    public List<Play> getH265() {
        return h265;
    }

    public void setH265(List<Play> h265) {
        this.h265 = h265;
    }
}
