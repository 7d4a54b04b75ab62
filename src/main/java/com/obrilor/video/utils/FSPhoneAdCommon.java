/*
 * Converts ad entities into the content, video-info and text-ad shapes that lists use, and works
 * out where an ad goes in a list. ad2focusCurrents wraps each ad in a FocusItemAdView placed by
 * getLocation. getLocation turns the ad's 1-based location into a 0-based index, clamped between 0
 * and a start index. getFeedADFixLocation and getStillADFixLocation search block lists for an
 * insertion index and return -1 when they find no spot.
 */
package com.obrilor.video.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.adapter.FSRefreshAdapterCallBack;
import com.obrilor.video.ui.FocusItemAdView;
import com.obrilor.video.ui.FocusItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone common utils
 *
 */
public class FSPhoneAdCommon {


    /**
     * The ad's material fills focus, still and poster alike, and its description fills both aword
     * and update. The ad is kept both as tag and as ad. A null ad throws on the first getter.
     */
    public static FSBaseEntity.Content ad2Content(FSAdEntity.AD ad) {
        FSBaseEntity.Content content = new FSBaseEntity.Content();
        content.setName(ad.getTitle());
        content.setAword(ad.getDesc());
        content.setUpdate(ad.getDesc());
        content.setFocus(ad.getMaterial());
        content.setStill(ad.getMaterial());
        content.setPoster(ad.getMaterial());
        content.setTemplate("ad");
        content.setUrl(ad.getLink());
        content.setTag(ad);
        content.setDsp_icon(ad.getDsp_icon());
        content.setAd(ad);
        return content;
    }

    /**
     * A lighter mapping than ad2Content: it has no focus, poster or update, and the ad is
     * reachable only through the tag.
     */
    public static VMISVideoInfo ad2VMISVideoInfo(FSAdEntity.AD ad) {

        VMISVideoInfo videoInfo = new VMISVideoInfo();
        videoInfo.setTitle(ad.getTitle());
        videoInfo.setAword(ad.getDesc());
        videoInfo.setStill(ad.getMaterial());
        videoInfo.setTemplate("ad");
        videoInfo.setUrl(ad.getLink());
        videoInfo.setTag(ad);
        videoInfo.setDsp_icon(ad.getDsp_icon());
        return videoInfo;
    }

    /**
     * get text ad
     * @param ad
     * @return
     */
    public static FSBaseEntity.TextAd ad2Text(FSAdEntity.AD ad) {

        FSBaseEntity.TextAd textAd = new FSBaseEntity.TextAd();
        // The location is copied as is, not shifted to 0-based as getLocation does.
        textAd.setTextContext("[广告]" + ad.getDesc());
        textAd.setAd(ad);
        textAd.setTag("ad");
        textAd.setPosition(ad.getLocation());
        return textAd;
    }

    /**
     * 刷新业务使用,注意ads,以及各个current的key区分
     * @param context
     * @param ads
     * @param key
     * @return
     */
    public static ArrayList<FSRefreshAdapterCallBack.Current<FocusItemView>> ad2focusCurrents(Context context, List<FSAdEntity.AD> ads, final int key) {
        // Returns null rather than an empty list when Utils.isEmptyArray reports no ads, so
        // callers must check for null.
        if (Utils.isEmptyArray(ads)) {
            return null;
        }
        ArrayList<FSRefreshAdapterCallBack.Current<FocusItemView>> currents = new ArrayList<FSRefreshAdapterCallBack.Current<FocusItemView>>(ads.size());
        int count = 0;
        for (FSAdEntity.AD ad : ads) {
            // Each ad is clamped against its own consecutive bound. With key 5, the first ad is
            // capped at 5 and the second at 6.
            currents.add(ad2focusCurrent(context, ad, key + count));
            count += 1;
        }
        return currents;
    }

    /**
     * @param context
     * @param ad
     * @param key
     * @return
     */
    public static FSRefreshAdapterCallBack.Current<FocusItemView> ad2focusCurrent(Context context, FSAdEntity.AD ad, int key) {
        FSRefreshAdapterCallBack.Current<FocusItemView> current = new FSRefreshAdapterCallBack.Current<FocusItemView>();
        current.position = getLocation(ad, key);
        current.t = new FocusItemAdView(context, ad);
        return current;
    }

    public static int getLocation(FSAdEntity.AD ad, int startIndex) {
        // Ad locations are 1-based: a location of 3 with startIndex 10 gives index 2, and a
        // location of 0 or less gives 0.
        return getLocation(ad.getLocation() - 1, startIndex);
    }
    /**
     * 获取广告位的位置
     * @return 广告位的位置
     */
    public static int getFeedADFixLocation(int advsIndex, List<FSBaseEntity.Block> blocks) {

    	// A negative index returns -1 without reading blocks, so blocks may be null in that case.
    	if (advsIndex < 0) {
    		return -1;
    	}
        int feedAdFixLocation = 0;
        // Returns the list position of the first block whose local index matches advsIndex.
        for (int i=0; i< blocks.size(); i++) {
             if (blocks.get(i).getLocalIndex() == advsIndex) {
                 if (i >= 0) {
                     feedAdFixLocation = i;
                 }
                 return feedAdFixLocation;
             }
        }

        return -1;
    }

    /**
     * 获取列表中真实可插入广告的下标（过滤moreItem）
     * @param id 指定广告位的advsId
     * @param location 指定的广告位长度
     * @param originalLst 变换后的合集item
     * @return 表示插入广告item的真实位置
     */
    public static int getStillADFixLocation(String id, int location, List<FSBaseEntity.Block> originalLst) {

        for (int i=0; i<originalLst.size(); i++) { // item
            if (! TextUtils.equals(id, originalLst.get(i).getId())) {
                continue;
            }
            // The first block carrying the id marks where its group starts; the guess is that the
            // ad lands location places further on.
            int computeIndex = i + location; // 预计广告可能的位置
            // The guess is accepted only if it lies before the list's last element and still has
            // the same id. Example with ids [A,B,B,B,C], id B and location 2: i=1 gives 3, which
            // is below 4 and is B, so the answer is 3. With location 3, 4 is not below 4, so the
            // scan runs.
            if ( ! (computeIndex < originalLst.size() -1 && TextUtils.equals(originalLst.get(computeIndex).getId(), id))) { // 如果预计的广告位置不是对应的id或者大于本item中最后一个index
                for (int j=i; j<originalLst.size(); j++) {
                    FSBaseEntity.Block item = originalLst.get(j);
                    // 19: moreItem 的 itemType
                    if ((TextUtils.equals(id, item.getId()) && item.getItemType() == 19) ||
                            !TextUtils.equals(id, item.getId())) { //如果遇到拥有id跟预计插入ad的id相同且为moreItem或者当前拥有id跟预计插入ad的id不相同，则插入位置为此
                        // The fallback position is the first moreItem (type 19) of the group or
                        // the first block of another id. In the example with location 3, this is
                        // index 4 (C).
                        return j;
                    }
                }
            } else {
                return computeIndex;// 广告真实位置
            }
        }
        // Reached when no block has the id, or the group runs to the end of the list with no
        // moreItem.
        return -1;
    }

    /**
     * 获取广告位的位置
     *
     * @param adsize 广告的位置
     * @param startIndex 起始的位置
     *
     * @return 广告位置
     */
    public static int getLocation(int adsize, int startIndex) {
        // 如果广告位置小于0则按0处理
        if (adsize < 0) {
            adsize = 0;
        }
        // Clamps the result to the range 0..startIndex when startIndex is not negative: adsize 8
        // with start 5 gives 5, and -2 gives 0.
        return adsize > startIndex ? startIndex : adsize;
    }
}
