/*
 * Carries a list of Subtitleinfo entries, which is null until set.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSMediaSubtitleEntity extends FSBaseEntity {
    private List<Subtitleinfo> subtitles;

    public List<Subtitleinfo> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<Subtitleinfo> subtitles) {
        this.subtitles = subtitles;
    }

    /**
     * Prints the list through the list's own toString, so the output reads "subtitles=null" when
     * the list is unset.
     */
    @Override
    public String toString() {
        return "FSMediaSubtitleEntity{" +
                "subtitles=" + subtitles +
                '}';
    }
}
