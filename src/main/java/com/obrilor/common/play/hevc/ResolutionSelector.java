/*
 * Indexes one server playback response by format and resolution, and chooses which stream to play.
 * Each constructor fills mMapOfAllPlay from the response's mp4 and H265 lists, also keeps the H265
 * entries in h265List, and notes whether any mp4 stream lacks the VIP flag.
 * getPlayByResolutionCode tries H265 for the requested code when the caller, setAllowH265Play and
 * H265DecodeCapabilityManager all permit it. It then falls back to mp4 at the same code, and steps
 * down one resolution at a time until it finds a stream or "tv" is exhausted. getAllResolutions
 * builds the resolution menu from the same map.
 */
package com.obrilor.common.play.hevc;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEpisodePlayEntity;
import com.obrilor.common.entity.FSMediaPlayEntity;
import com.obrilor.common.entity.FSVideoDownloadEntity;
import com.obrilor.common.entity.FSVideoPlayEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSResolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  分辨率选择类
 *  本类根据接口给的所有信息   匹配出需要播放的视频  优先播放H265
 *
 */
public class ResolutionSelector {

    public static final String H265_TS = "h264_ts";
    public static final String H265_TAG = "H265";
    public static final String MP4_TAG = "mp4";
    public static final String TAG = "HEVC";

    /**
     *  存储接口填写的所有视频(  注意这里不一定是全部视频)
     */
    Map<String,FSBaseEntity.Play> mMapOfAllPlay = new HashMap<>(); //key = 格式标记 + resolutionCode

    /**
     * Membership in this list is what ifPlayIsH265 tests.
     */
    ArrayList<FSBaseEntity.Play> h265List = new ArrayList<>();

    String mServerDefaultResolution;

    /**
     * Checked before any H265 lookup during selection; false forces mp4 for every resolution.
     */
    boolean allowH265Play = true;
    boolean hasNoVipPlay = false;


    /**
     * Keys are tag plus code, such as "mp4hd" and "H265hd", so the two formats of one resolution
     * never collide. A later entry with the same code in the same list replaces the earlier one in
     * the map.
     */
    public ResolutionSelector(FSEpisodePlayEntity resolutionsEntity) {
        clearData();
        mServerDefaultResolution = resolutionsEntity.getSelected(); //获取服务器给的默认分辨率

        for (FSBaseEntity.Play entity: resolutionsEntity.getMp4()) {
            mMapOfAllPlay.put(MP4_TAG + entity.getCode(), entity);
            // Once a non-VIP mp4 entry has been seen the flag stays true; H265 entries never
            // affect it.
            if (!hasNoVipPlay) {
                hasNoVipPlay = !isVipPlay(entity);
            }
        }

        for (FSBaseEntity.Play entity: resolutionsEntity.getH265()) {
            mMapOfAllPlay.put(H265_TAG + entity.getCode(), entity);
            h265List.add(entity);
        }
    }

    public ResolutionSelector(FSMediaPlayEntity mediaPlayEntity) {
        clearData();
        mServerDefaultResolution = mediaPlayEntity.getSelected(); //获取服务器给的默认分辨率

        for (FSBaseEntity.Play entity: mediaPlayEntity.getMp4()) {
            mMapOfAllPlay.put(MP4_TAG + entity.getCode(), entity);
            if (!hasNoVipPlay) {
                hasNoVipPlay = !isVipPlay(entity);
            }
        }

        for (FSBaseEntity.Play entity: mediaPlayEntity.getH265()) {
            mMapOfAllPlay.put(H265_TAG + entity.getCode(), entity);
            h265List.add(entity);
        }
    }

    public ResolutionSelector(FSVideoDownloadEntity videoPlayEntity) {
        clearData();
        mServerDefaultResolution = videoPlayEntity.getSelected(); //获取服务器给的默认分辨率

        for (FSBaseEntity.Play entity : videoPlayEntity.getMp4()) {
            mMapOfAllPlay.put(MP4_TAG + entity.getCode(), entity);
            if (!hasNoVipPlay) {
                hasNoVipPlay = !isVipPlay(entity);
            }
        }

        for (FSBaseEntity.Play entity : videoPlayEntity.getH265()) {
            mMapOfAllPlay.put(H265_TAG + entity.getCode(), entity);
            h265List.add(entity);
        }
    }

    public ResolutionSelector(FSVideoPlayEntity videoPlayEntity) {
        clearData();
        mServerDefaultResolution = videoPlayEntity.getSelected(); //获取服务器给的默认分辨率

        for (FSBaseEntity.Play entity : videoPlayEntity.getMp4()) {
            mMapOfAllPlay.put(MP4_TAG + entity.getCode(), entity);
            if (!hasNoVipPlay) {
                hasNoVipPlay = !isVipPlay(entity);
            }
        }

        for (FSBaseEntity.Play entity : videoPlayEntity.getH265()) {
            mMapOfAllPlay.put(H265_TAG + entity.getCode(), entity);
            h265List.add(entity);
        }
    }





    /**
     *  根据所选分辨率名字选取播放视频
     *  1. 首选查 该分辨率若能播放265版本 若没有 看能不能播放264版本
     *  2. 若该分辨率265 264 都没有 就使用低一档分辨率
     *  3. 规则2 是个递归过程
     *  4. 如果递归到了最低分辨率 那就是弄断了 返回null
     *
     *  注意这里不考虑不可播放的问题  所以返回null的话 你要自己整
     *
     */
    public FSBaseEntity.Play getPlayByResolutionCode(String code , boolean ifAbleToPlayH265){
        return getPlayByResolutionCode(code , true , ifAbleToPlayH265, false);
    }

    public FSBaseEntity.Play getPlayByResolutionCode(String code, boolean ifAbleToPlayH265, boolean filterVIPPlay) {
        return getPlayByResolutionCode(code , true, ifAbleToPlayH265, filterVIPPlay);
    }


    /**
     * ifParelINeedMatch says whether H265 may still be tried for this code. It is false for the
     * retry that looks at mp4 at the same code, and true again when moving to a lower code, where
     * the capability check is redone. Example: requesting "sdvd" when only mp4 "hd" exists goes
     * H265sdvd missing, mp4sdvd missing, then "hd": H265hd missing, mp4hd found and returned with
     * setH265(false).
     */
    private FSBaseEntity.Play getPlayByResolutionCode(String code , boolean ifParelINeedMatch ,boolean ifAbleToPlayH265 , boolean filterVIPPlay){

        if( allowH265Play && ifParelINeedMatch && ifAbleToPlayH265 && H265DecodeCapabilityManager.getInstance().ifAbleToPlayH265WithResolutionCode(code) ){

            FSBaseEntity.Play play_H265 = mMapOfAllPlay.get(H265_TAG + code);
            if (play_H265 != null && !filterVipPlay(filterVIPPlay,play_H265)){
                // The flag is written on the entry held in the map, so it reflects the last
                // selection made for that entry.
                play_H265.setH265(true);
                FSLogcat.i(TAG,"找到H265 视频 infoHash   " + play_H265.getInfohash() + "ResolutionName   " + play_H265.getName() + " ResolutionCode  " + play_H265.getCode() + " FileName: " + play_H265.getFilename());
                return play_H265;
            }else {
                return getPlayByResolutionCode(code , false , ifAbleToPlayH265, filterVIPPlay);
            }
        }else{

            FSBaseEntity.Play play_H264 = mMapOfAllPlay.get(MP4_TAG + code);
            if (play_H264 != null && !filterVipPlay(filterVIPPlay,play_H264)) {
                play_H264.setH265(false);
                FSLogcat.i(TAG,"找到H264 视频   infoHash   " + play_H264.getInfohash() + "ResolutionName   " + play_H264.getName() + " ResolutionCode  " + play_H264.getCode() + "  FileName  " + play_H264.getFilename());

                return play_H264;
            }else {

                // Recursion ends at "tv", whose lower code is itself, so a missing tv stream
                // returns null; any unknown code drops straight to "tv".
                String lower = getLowerResolutionName(code);
                if(lower.equals(code)){
                    return null;
                }else {
                    return getPlayByResolutionCode(lower , true , ifAbleToPlayH265, filterVIPPlay);
                }

            }
        }

    }

    /**
     * True means the entry must be skipped, which happens only when filtering is requested and the
     * entry has isvip equal to 1.
     */
    private boolean filterVipPlay(boolean filterVIPPlay, FSBaseEntity.Play play_h264) {
        return filterVIPPlay && isVipPlay(play_h264) ;
    }

    private boolean isVipPlay(FSBaseEntity.Play play_h264) {
        return play_h264.getIsvip() == 1;
    }

    /**
     *  根据现有的分辨率返回更低一档函数
     *  4K	—> SHD
     *  SHD	—> SDVD
     *  SDVD	—> HD
     *  HD	—> DVD
     *  其他	—> TV
     *
     * @return 低一档的分辨率code
     */
    public static String getLowerResolutionName(String code ) {


        if("4k".equals(code)){
            return "shd";
        }else if("shd".equals(code)){
            return "sdvd";
        }else if("sdvd".equals(code)){
            return "hd";
        }else if("hd".equals(code)){
            return "dvd";
        }else {
            return "tv";
        }
    }

    /**
     *  获取所有分辨率列表  -- > 给播放器组装分辨率选择列表用的
     * @return 分辨率列表
     */
    public ArrayList<FSResolution> getAllResolutions(){

        // Entries are added in a fixed ascending order from tv to 4k, and a resolution is listed
        // only when getPlayFromAllPlay finds a playable stream for it.
        ArrayList<FSResolution> resolutionlist = new ArrayList<>();
        FSBaseEntity.Play play_tv = getPlayFromAllPlay("tv");
        if(play_tv != null ){
            resolutionlist.add(new FSResolution(play_tv.getName(),play_tv.getCode()));
        }

        FSBaseEntity.Play play_dvd = getPlayFromAllPlay("dvd");
        if(play_dvd != null ){
            resolutionlist.add(new FSResolution(play_dvd.getName(),play_dvd.getCode()));
        }

        FSBaseEntity.Play play_hd = getPlayFromAllPlay("hd");
        if(play_hd != null ){
            resolutionlist.add(new FSResolution(play_hd.getName(),play_hd.getCode()));
        }

        FSBaseEntity.Play play_sdvd = getPlayFromAllPlay("sdvd");
        if(play_sdvd != null ){
            resolutionlist.add(new FSResolution(play_sdvd.getName(),play_sdvd.getCode()));
        }

        FSBaseEntity.Play play_shd = getPlayFromAllPlay("shd");
        if(play_shd != null ){
            resolutionlist.add(new FSResolution(play_shd.getName(),play_shd.getCode()));
        }

        FSBaseEntity.Play play_4k = getPlayFromAllPlay("4k");
        if(play_4k != null ){
            resolutionlist.add(new FSResolution(play_4k.getName(),play_4k.getCode()));
        }

        return resolutionlist;

    }


    /**
     *  根据分辨率CODE 获取视频播放对象   优先264
     * @param code
     * @return 播放对象, 没有则为null
     */
    private FSBaseEntity.Play getPlayFromAllPlay(String code) {

        // mp4 is preferred, and an H265-only resolution appears only if the device capability
        // covers it. allowH265Play is not consulted here, so the menu can differ from what
        // selection would pick.
        FSBaseEntity.Play play_264 = mMapOfAllPlay.get(MP4_TAG + code);
        if(play_264!= null){
            return play_264;
        }

        FSBaseEntity.Play play_265 = mMapOfAllPlay.get(H265_TAG + code);
        if(play_265!= null && H265DecodeCapabilityManager.getInstance().ifAbleToPlayH265WithResolutionCode(code)  ){
            return play_265;
        }
        return null;
    }


    /**
     *  清除数据  每次获取到新的视频列表数据都要清除老数据
     */
    private void clearData(){
        mMapOfAllPlay.clear();
        h265List.clear();
    }

    /**
     * 判断这个播放是不是 h265 版本播放
     * @param play
     * @return 是否为h265版本
     */
    public boolean ifPlayIsH265(FSBaseEntity.Play play) {
        // Decided by membership in the list, not by the isH265 flag that selection writes onto the
        // entry.
        if(h265List.contains(play)){
            return true;
        }else {
            return false;
        }
    }


    /**
     * 该视频中是否包含没VIP服务限制的清晰度
     */
    public boolean hasNoVipPlay() {
        return hasNoVipPlay;
    }

    public void setAllowH265Play(boolean allowH265Play) {
        // Affects only later calls to the private selection method; getAllResolutions ignores it.
        this.allowH265Play = allowH265Play;
    }
}
