/*
 * Holds the outcome of resolving a descriptor: an errorCode plus the fields copied from the
 * resolved JSON. parse(String) is the factory: empty input gives errorCode 2, text containing an
 * html tag gives 1, valid JSON gives 0 with fields filled by parseInfo, and malformed JSON falls
 * back to 2.
 */
package com.ys5166.xstmcrack;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XstmInfo {
	public int errorCode = 0;
	//xstm
	public String xstm = null;
	//ref
	public String refUrl = null;
	//bstream
	public String quality = null;
	//default bstream
	public String currentQuality = null;
	
	public String vid = null;
	
	public String fdnCode = null;
	
	public String site = null;
	
	// isSdk flag
	public boolean sdk;
	// sdkParams json str
	public String sdkParams;
	
	//fanqie
	public String fanqieId;
	public int fanqieCat;
	
	public String pptvUrl;
	
	public String sohuVid;
	public String sohuAid;
	
	//error code: 0 success, 1 content is html, 2 default / parse failed
	public XstmInfo() {
		// Overrides the field initializer so any instance not completed by parse reads as a
		// failure.
		errorCode = 2;
	}
	
	/**
	 * Id keys are checked in the order shown and the first non-empty one wins; the last id branch
	 * needs both of its keys. In these branches currqua is read as a plain string.
	 */
	private static XstmInfo parseInfo(XstmInfo info , String xstm) throws JSONException{
		if (TextUtils.isEmpty(xstm) || info ==null) {
			throw new IllegalArgumentException();					
		}
		JSONObject json = new JSONObject(xstm);
		info.xstm = xstm;
		info.site = json.optString("site");
		info.sdk = json.optBoolean("isSdk", false);
		JSONObject sdkParamsJson = json.optJSONObject("sdkParams");
		//sdkParams
		if (sdkParamsJson != null) {
			info.sdkParams = sdkParamsJson.toString();
			// Depends on info.site being set a few lines above, since isFanqie compares that
			// field.
			if (info.isFanqie()) {
				info.fanqieId = sdkParamsJson.optString("fanqieId");
				info.fanqieCat = sdkParamsJson.optInt("fanqieCat");
			}			
		}
		//xstm vid
		if (!TextUtils.isEmpty(json.optString("letvVID"))) {
			info.vid = json.optString("letvVID");
			info.currentQuality = json.optString("currqua");
		}else if(!TextUtils.isEmpty(json.optString("bestvVid"))){
			info.vid = json.optString("bestvVid");
			info.fdnCode = json.optString("fdnCode");
			info.currentQuality = json.optString("currqua");
		}else if (!TextUtils.isEmpty(json.optString("pptvUrl"))) {
			info.pptvUrl = json.optString("pptvUrl");
			info.currentQuality = json.optString("currqua");
		}else if (!TextUtils.isEmpty(json.optString("sohuVid")) && !TextUtils.isEmpty(json.optString("sohuAid"))) {
			info.sohuVid = json.optString("sohuVid");
			info.sohuAid = json.optString("sohuAid");
			info.currentQuality = json.optString("currqua");
		}else{
			//url
			info.refUrl = json.optString("ref");
			JSONObject allBitStream = json.optJSONObject("currqua");
			if (allBitStream != null && allBitStream.length() > 0) {
				Iterator<String> pika = allBitStream.keys();
				info.currentQuality = String.valueOf(pika.next());
				info.quality = allBitStream.optString(info.currentQuality);
			}
		}
		return info;
	}
	
	public static XstmInfo parse(String xstm){
		XstmInfo info = new XstmInfo();
		if (TextUtils.isEmpty(xstm)) {
			return info;
		}
		int errorCode = 2;
		// The check is case-insensitive because the input is lower-cased first.
		if (xstm.toLowerCase(Locale.CHINA).contains("<html>")) {
			//html view
			errorCode = 1;
		}else{
			try {
				info = parseInfo(info, xstm);
				// Reached only when parseInfo completes; JSON parse errors skip it and leave
				// errorCode 2.
				info.errorCode = 0;
				return info;
			} catch (JSONException e) {
			}
		}
		info.errorCode = errorCode;
		return info;		
	}

	public boolean isFanqie() {
		return "fanqie".equals(this.site);
	}
	
	@Override
	public String toString() {
		// Lists only the core fields; the sdk and the per-source id fields are left out.
		return "XstmInfo [errorCode=" + errorCode + ", xstm=" + xstm
				+ ", refUrl=" + refUrl + ", quality=" + quality
				+ ", currentQuality=" + currentQuality + ", vid=" + vid
				+ ", fdnCode=" + fdnCode + ", site=" + site + "]";
	}
	
	
	
}
