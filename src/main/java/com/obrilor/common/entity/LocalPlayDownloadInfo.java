/*
 * Describes one downloaded media item for local playback. Its state lives in public fields that
 * are read and written directly, with no accessors, and printSelf writes part of that state to the
 * debug log. The class implements Serializable with a fixed id, so instances can be passed around
 * in serialized form.
 */
package com.obrilor.common.entity;

import com.obrilor.common.logger.FSLogcat;

import java.io.Serializable;

public class LocalPlayDownloadInfo implements Serializable {
    private static final String TAG = "PlayDownloadData";
    private static final long serialVersionUID = 8754056910998887666L;

    public String mediaName;
    public String mediaId;
    public String episodeId;
    public boolean isMedia;
    public String episodeName;
    public String definitionCode;
    public String definitionName;
    public String localPath;
    public String infoHash;
    public String finfoHash;
    public String episodeNumber;
    /**
     * Nothing here limits downloadProgress to a range; it holds whatever int is assigned.
     */
    public int downloadProgress;
    public long fileSize;
    public boolean isOnline;
    // 是否有播放下一集
    public boolean existNext;
    // 是否有播放上一集
    public boolean existPre;

    /**
     * Only some fields are logged; isMedia, finfoHash, episodeNumber, downloadProgress, fileSize
     * and isOnline are left out. String concatenation turns a null field into the text "null", so
     * the call does not throw on unset strings.
     */
    public void printSelf() {
        FSLogcat.d(TAG, "mediaName=" + mediaName +
                ", mediaId=" + mediaId +
                ",episodeId=" + episodeId +
                ",episodeName=" + episodeName +
                ", definitionCode=" + definitionCode +
                ",localPath=" + localPath +
                ",definitionName=" + definitionName +
                ",infoHash=" + infoHash +
                ", existPre=" + existPre +
                ",existNext=" + existNext);
    }

}
