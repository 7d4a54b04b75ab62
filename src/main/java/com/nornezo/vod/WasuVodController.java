/*
 * Builds playback URLs for on-demand and live content and reports each built URL to analytics. The
 * four create overloads all lead to the six-argument form, with s3p_id defaulting to null and
 * format to MP4. Each builder gets a base URL from ToolUtil.getUrl, then appends channel and id
 * query parameters. The shared instance keeps the context and one AnalyticsUtil for reporting.
 * initConfig starts the SDK and refreshes a key when ToolUtil asks for it.
 */
package com.nornezo.vod;

import android.content.Context;
import android.text.TextUtils;

import com.nornezo.config.Constants;
import com.nornezo.cores.WasuSdk;
import com.nornezo.utils.AnalyticsUtil;
import com.nornezo.utils.StringUtil;
import com.nornezo.utils.ToolUtil;

public class WasuVodController {
	
	public static enum VODFORMAT {
		MP4,M3U8,
	}

	Context context;
	AnalyticsUtil analyticsUtil;
	
	static WasuVodController instance;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; the context passed on
	 * any later call is ignored.
	 */
	public static synchronized WasuVodController getInstance(Context context){
		if(instance==null){
			instance = new WasuVodController(context);
		}
		return instance;
	}
	
	public WasuVodController(Context context){
		this.context = context;
		analyticsUtil = new AnalyticsUtil();
	}
	
	/**
	 * Exceptions thrown while reporting are swallowed so they do not reach the caller.
	 */
	public void analytics(String key,String info){
		try{
			analyticsUtil.reportEvent(context,key, info);
		}catch(Exception e){
		}
	}
	
	public String create(String token,String cid,String vid,String vname){
		return create(token, cid, vid, vname, null,VODFORMAT.MP4);
	}
	
	public String create(String token,String cid,String vid,String vname,VODFORMAT format){
		return create(token, cid, vid, vname, null,format);
	}
	
	public String create(String token,String cid,String vid,String vname,String s3p_id){
		return create(token, cid, vid, vname, s3p_id, VODFORMAT.MP4);
	}
	
	/**
	 * An empty token returns "" without building anything. Empty ids become "" so the appended
	 * parameters never read "null". A null or empty result from getUrl is returned unchanged and
	 * is not reported.
	 */
	public String create(String token,String cid,String vid,String vname,String s3p_id,VODFORMAT format){
		if(TextUtils.isEmpty(token)) return "";
		if(StringUtil.isEmpty(cid))cid ="";
		if(StringUtil.isEmpty(vid))vid = "";
		if(StringUtil.isEmpty(vname))vname="";
		String url = ToolUtil.getUrl(context, cid, vid, vname,token,s3p_id,format,false);
		if(url !=null && url.length()>0){
			// For example, cid "12" and vid "34" add &cid=12&vid=34 after the channel name.
			url +="&src="+Constants.CHANNEL_NAME;
			url +="&cid="+cid;
			url +="&vid="+vid;
			url +="&WS00002="+Constants.CHANNEL_CODE;
			url +="&em=3";
			analyticsUtil.reportPlayUrl(context, vid, vname, url);
		}
		
		return url;
	}
	
	/**
	 * Live variant: it passes no cid, fixes the format to M3U8 and sets the last flag to true, so
	 * cid is also left out of the appended query.
	 */
	public String createLive(String token,String vid,String vname,String s3p_id){
		if(TextUtils.isEmpty(token)) return "";
		if(StringUtil.isEmpty(vid))vid = "";
		if(StringUtil.isEmpty(vname))vname="";
		String url = ToolUtil.getUrl(context, "", vid, vname,token,s3p_id,VODFORMAT.M3U8,true);
		if(url !=null && url.length()>0){
			url +="&src="+Constants.CHANNEL_NAME;
			url +="&vid="+vid;
			url +="&WS00002="+Constants.CHANNEL_CODE;
			url +="&em=3";
			analyticsUtil.reportPlayUrl(context, vid, vname, url);
		}
		
		return url;
	}
	 
	public void initConfig(){
		WasuSdk.init();		
		if(ToolUtil.isUpdateKey(context)){
			analyticsUtil.updateKey(context);
		}
		
	}
    
}
