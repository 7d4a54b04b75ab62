/*
 * Serializable play record for downloaded media. Its public fields are filled by DataSwapUtil,
 * isLegal checks that the text fields needed to play it are present, and printSelf logs the key
 * fields when that check fails.
 */
package com.obrilor.video.play;

import android.text.TextUtils;

import com.obrilor.common.logger.FSLogcat;

import java.io.Serializable;

public class PlayDownloadData extends DataForPlay implements Serializable{

    /**
     * Fixed version id: changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8754056910998887666L;
    private static final String TAG = "PlayDownloadData";
    
	public String mediaName;				// 媒体名
	public String mediaId;					// 媒体id

	/*
	 * 单集相关内容
	 */
	public String episodeId;				// 单集id
	public String episodeName;				// 集名
	public String definitionCode;			// 清晰度编码
	public String localPath;				// 本地路径
	public String definitionName;			// 清晰度名
	public boolean isMedia;					// 当前播放的资源是否是媒体资源
	public String infoHash;					// 媒体单集的infohash
	public String finfoHash;
	/**分集编号*/
	public String episodeNumber;
	public long fileSize;					// 文件大小
	/**
	 * Percentage from 0 to 100; DataSwapUtil sets 100 whenever the download state is complete.
	 */
	public int downloadProgress;			// 缓存进度（%）
	/**
	 * Stored as a string and starts at "0" when no duration is copied in.
	 */
	public String duration = "0";				// 时长
	public boolean existPre;
	public boolean existNext;
	public boolean flowFreePlay = false;
    /**
     * 0 by default; only online2Download copies a value from the download entity.
     */
    public int is_vip = 0;
    
	@Override
	public boolean isLegal() {
		// TextUtils.isEmpty is true for null or length 0, so each of these eight strings must be
		// non-empty. finfoHash, episodeNumber and duration are not checked.
		if (TextUtils.isEmpty(mediaName)
			|| TextUtils.isEmpty(mediaId)
			|| TextUtils.isEmpty(episodeId)
			|| TextUtils.isEmpty(episodeName)
			|| TextUtils.isEmpty(definitionCode)
			|| TextUtils.isEmpty(localPath)
			|| TextUtils.isEmpty(definitionName)
			|| TextUtils.isEmpty(infoHash))
		{
			printSelf();
			return false;
		}
		
		return true;
	}
	
	public void printSelf() {
		StringBuilder sb = new StringBuilder();
		sb.append("mediaName=").append(mediaName);
		sb.append(", mediaId=").append(mediaId);
		sb.append(",episodeId=").append(episodeId);
		sb.append(",episodeName=").append(episodeName);
		sb.append(", definitionCode=").append(definitionCode);
		sb.append(",localPath=").append(localPath);
		sb.append(",definitionName=").append(definitionName);
		sb.append(",infoHash=").append(infoHash);
		sb.append(", existPre=").append(existPre);
		sb.append(",existNext=").append(existNext);
		sb.append(",is_vip").append(is_vip);
		FSLogcat.d(TAG, sb.toString());
	}
	
}
