/*
 * Carries the identifiers of one video to play: media id, name, info hash, still image, history
 * position and mis id. setHistoryPosition, setMediaId and setMediaName return this so they can be
 * chained; the other setters return nothing. isLegal tells whether the three fields needed to play
 * are present.
 */
package com.obrilor.playview.bean;

import android.text.TextUtils;

import com.obrilor.common.logger.FSLogcat;

public class VideoParam {
    private String mediaId;
    private String mediaName;
    private String infoHash;
    private String still;
    private int historyPosition = 0;
    private String misId;

    /**
     * Returns false, and logs the three values, when any of media id, name or info hash is null or
     * empty; still, history position and mis id are never checked.
     */
    public boolean isLegal() {
        if (TextUtils.isEmpty(mediaId)
                || TextUtils.isEmpty(mediaName) || TextUtils.isEmpty(infoHash)) {
            FSLogcat.d(VideoParam.class.getSimpleName(), "mediaId=" + mediaId + ", mediaName=" + mediaName + ", ih" + infoHash);
            return false;
        } else {
            return true;
        }
    }

    public VideoParam setHistoryPosition(int position) {
        historyPosition = position;
        return this;
    }

    public int getHistoryPosition() {
        return historyPosition;
    }

    public VideoParam setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public VideoParam setMediaName(String mediaName) {
        this.mediaName = mediaName;
        return this;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getIh() {
        return infoHash;
    }

    public void setIh(String infoHash) {
        this.infoHash = infoHash;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    /**
     * Never returns null: a null or empty mis id comes back as "".
     */
    public String getMisId() {
        return TextUtils.isEmpty(misId) ? "" : misId;
    }

    public void setMisId(String misId) {
        this.misId = misId;
    }
}
