/*
 * Converts video data between VMISVideoInfo, FSDbVMISFavoriteEntity and FSBaseEntity.Video, and
 * converts prices between whole units and hundredths. The list converters build new lists in input
 * order and copy only a subset of fields, passing duration through StringUtils.getPlayTime in both
 * directions. formatGoodsPrice turns a count of hundredths into a two-decimal string, while
 * changeY2F goes the other way by text handling, without any floating-point arithmetic.
 */
package com.obrilor.video.utils;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.db.db.entity.FSDbVMISFavoriteEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FSDataUtil {

    //VMISVideoInfo->FSDbVMISFavoriteEntity
    public static FSDbVMISFavoriteEntity videoInfoToFSDbVMISFavoriteEntity(VMISVideoInfo videoInfo) {
        // Fields are copied one by one; any field not set here keeps the entity's default.
        FSDbVMISFavoriteEntity entity = new FSDbVMISFavoriteEntity();
        entity.setTemplate(videoInfo.getTemplate());
        entity.setMis_vid(videoInfo.getMis_vid());
        entity.setVideo_id(videoInfo.getVideo_id());
        entity.setTitle(videoInfo.getTitle());
        entity.setStill(videoInfo.getStill());
        entity.setPlaynum(videoInfo.getPlaynum());
        entity.setRelate_time(videoInfo.getRelate_time());
        entity.setDuration(videoInfo.getDuration());
        entity.setTopic_id(videoInfo.getTopic_id());
        entity.setTopic_desc(videoInfo.getTopic_desc());
        entity.setTopic_name(videoInfo.getTopic_name());
        entity.setStp(videoInfo.getStp());
        entity.setIcon(videoInfo.getIcon());
        return entity;
    }

    //VMISVideoInfo->Video
    public static List<FSBaseEntity.Video> videoInfoToVideo(List<VMISVideoInfo> videoInfo) {
        List<FSBaseEntity.Video> list = new ArrayList<>();
        // A null list throws NullPointerException; an empty list gives an empty result.
        for (VMISVideoInfo entity : videoInfo) {
            FSBaseEntity.Video video = new FSBaseEntity.Video();
            // The Video id is taken from mis_vid, not from video_id.
            video.setId(entity.getMis_vid());
            video.setName(entity.getTitle());
            video.setStill(entity.getStill());
            video.setDuration(StringUtils.getPlayTime(entity.getDuration()));
            list.add(video);
        }
        return list;
    }

    //Video->VMISVideoInfo
    public static List<VMISVideoInfo> videoToVimsInfo(List<FSBaseEntity.Video> videos) {
        List<VMISVideoInfo> list = new ArrayList<>();
        for (FSBaseEntity.Video video : videos) {
            VMISVideoInfo videoInfo = new VMISVideoInfo();
            // The Video id is written to video_id, not to mis_vid.
            videoInfo.setVideo_id(video.getId());
            videoInfo.setTitle(video.getName());
            videoInfo.setStill(video.getStill());
            videoInfo.setAword(video.getAword());
            videoInfo.setDuration(StringUtils.getPlayTime(video.getDuration()));
            list.add(videoInfo);
        }
        return list;
    }

    /**
     * 分->元
     */
    public static String formatGoodsPrice(long salePrice) {
        // Zero returns the fixed text at once; every other value goes through the division below.
        if (salePrice == 0) {
            return "0.00";
        }

        //分->元
        double v = salePrice;
        // setScale rounds half-up to two places, so 1999 gives "19.99", 5 gives "0.05" and -150
        // gives "-1.50".
        return String.valueOf(new BigDecimal(v / 100).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * 将元转换单位-->分
     */

    public static String changeY2F(String yuan) {
        //除掉￥
        String amount = yuan.replaceAll("\\$|\\￥|\\,", "");

        // The first dot picks the case. Digits past the second decimal are cut off without
        // rounding ("1.239" gives 123), a single decimal gets a trailing 0 ("1.5" gives 150), and
        // a bare trailing dot gets "00" ("3." gives 300).
        int index = amount.indexOf(".");

        int length = amount.length();

        Long amLong = 0l;

        //整数
        if (index == -1) {

            // A whole amount gets two zeros appended, so "12" gives 1200.
            amLong = Long.valueOf(amount + "00");

        } else if (length - index >= 3) {

            //小数点后>=2位
            amLong = Long.valueOf((amount.substring(0, index + 3)).replace(".", ""));

        } else if (length - index == 2) {

            //小数点后只有1位
            amLong = Long.valueOf((amount.substring(0, index + 2)).replace(".", "") + 0);

        } else {

            //小数点后无数字
            amLong = Long.valueOf((amount.substring(0, index + 1)).replace(".", "") + "00");
        }
        // Leading zeros drop out when parsed ("0.05" gives "5"); leftover letters make
        // Long.valueOf throw NumberFormatException.
        return amLong.toString();
    }

}
