/*
 * Selects the request descriptor for a channel's filter-config and retrieval calls from two static
 * per-channel maps, falling back to fixed defaults, and builds request parameters that include the
 * channel id.
 */
package com.obrilor.video.utils;

import com.obrilor.common.das.FSDasReq;

import java.util.HashMap;

public class ChannelRequestUtil {

    private static HashMap<String, FSDasReq> filter_config_req_map = new HashMap<String, FSDasReq>();
    private static HashMap<String, FSDasReq> channel_retrieval_map = new HashMap<String, FSDasReq>();

    public static FSDasReq getChannelFilterConfigUrl(String channel_id){
        FSDasReq req;
        // containsKey is checked instead of testing for null, so a key mapped to null returns null
        // rather than the default.
        if(filter_config_req_map.containsKey(channel_id)){
            req = filter_config_req_map.get(channel_id);
        }else{
            req = FSDasReq.PM_MEDIA_FILTERS;
        }
        return req;
    }

    public static FSDasReq getChannelRetrieval(String channel_id){
        FSDasReq req;
        // A key mapped to null returns null here too, not PM_MEDIA_RETRIEVAL.
        if(channel_retrieval_map.containsKey(channel_id)){
            req = channel_retrieval_map.get(channel_id);
        }else{
            req = FSDasReq.PM_MEDIA_RETRIEVAL;
        }
        return req;
    }

    /**
     * queryParams is added after the channel entry, so a channel key in queryParams wins: id "5"
     * with {channel="7"} gives "7". A null queryParams makes putAll throw.
     */
    public static HashMap<String,String> getRequestParams(String channel_id,HashMap<String,String> queryParams) {

        HashMap<String,String> params = new HashMap<>();
        params.put("channel", channel_id);
        params.putAll(queryParams);

        return params;
    }
}
