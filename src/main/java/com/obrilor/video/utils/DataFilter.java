/*
 * Removes, in place, the items whose template is not in the supported set for each kind of server
 * list. It also cuts long block lists down to a window chosen by position. The filters use
 * Iterator.remove so that deletion during the walk does not raise ConcurrentModificationException.
 * Null or empty inputs return unchanged.
 */
package com.obrilor.video.utils;

import android.text.TextUtils;

import com.obrilor.common.entity.FSAggregateMediaRelateEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaRetrievalEntity;
import com.obrilor.common.entity.FSMediaTopicEntity;
import com.obrilor.common.entity.FSSubMediaEntity;
import com.obrilor.common.entity.FSVMISVideoRelateEntity;
import com.obrilor.common.entity.VMISVideoInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 此类是对返回的数据进行过滤方法类
 */
public class DataFilter {

    public static void filterMediaRelate1(FSBaseEntity.Relate d) {

        // Keeps only VPLAY items. Null entries stay, because the removal test requires a non-null
        // item.
        if (d == null || CollectionUtils.isEmpty(d.getContents())) {
            return;
        }
        Iterator<FSBaseEntity.RelateInfo> it = d.getContents().iterator();
        while (it.hasNext()) {
            FSBaseEntity.RelateInfo mediaEntityRelate = it.next();

            if (mediaEntityRelate != null
                    && !TextUtils.equals(mediaEntityRelate.getTemplate(),
                    FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template)) // 不是视频
            {
                it.remove();
            }
        }

    }

    /**
     * Keeps MPLAY, VTOPIC, MTOPIC, VPLAY and WASUTV items, and null entries stay.
     */
    public static void filterMediaRelate2(FSBaseEntity.Relate d) {

        if (d == null || CollectionUtils.isEmpty(d.getContents())) {
            return;
        }
        Iterator<FSBaseEntity.RelateInfo> it = d.getContents().iterator();
        while (it.hasNext()) {
            FSBaseEntity.RelateInfo mediaEntityRelate = it.next();

            String target_type = mediaEntityRelate != null ? mediaEntityRelate.getTemplate() : null;
            if (mediaEntityRelate != null
                    && !TextUtils.equals(target_type, FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.template)
                    && !TextUtils.equals(target_type, FSMediaPlayUtils.RELATE_TEMPLATE.VTOPIC.template)
                    && !TextUtils.equals(target_type, FSMediaPlayUtils.RELATE_TEMPLATE.MTOPIC.template)
                    && !TextUtils.equals(target_type, FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template)
                    && !TextUtils.equals(target_type, FSMediaPlayUtils.RELATE_TEMPLATE.WASUTV.template)) // //支持的类型
            {
                it.remove();
            }
        }

    }


    /**
     * Keeps only videos with the VIDEO template, and null entries stay.
     */
    public static void filterVideoRelate(FSVMISVideoRelateEntity.Block d) {

        if (d == null || CollectionUtils.isEmpty(d.getVideos())) {
            return;
        }
        Iterator<VMISVideoInfo> it = d.getVideos().iterator();
        while (it.hasNext()) {
            VMISVideoInfo vmisVideoInfo = it.next();

            String target_type = vmisVideoInfo != null ? vmisVideoInfo.getTemplate() : null;
            if (vmisVideoInfo != null
                    && !TextUtils.equals(target_type, VMISVideoInfo.Template.VIDEO.name)) // //不是视频
            {
                it.remove();
            }
        }

    }

    /**
     * Keeps MPLAY, AGGREGATE, BESTV, BESTV_FEE and WASUTV items, and null entries stay.
     */
    public static void filterAggregateMediaRelate(FSAggregateMediaRelateEntity.RelateMedias d) {

        if (d == null || CollectionUtils.isEmpty(d.getMedias())) {
            return;
        }
        Iterator<FSBaseEntity.RelateInfo> it = d.getMedias().iterator();
        while (it.hasNext()) {
            FSBaseEntity.RelateInfo aggregateMediaRelate = it.next();

            String target_type = aggregateMediaRelate != null ? aggregateMediaRelate.getTemplate() : null;
            if (aggregateMediaRelate != null
                    && !TextUtils.equals(target_type, FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.template)
                    && !TextUtils.equals(target_type, FSMediaPlayUtils.RELATE_TEMPLATE.AGGREGATE.template)
                    && !TextUtils.equals(target_type, FSMediaPlayUtils.RELATE_TEMPLATE.BESTV.template)
                    && !TextUtils.equals(target_type, FSMediaPlayUtils.RELATE_TEMPLATE.BESTV_FEE.template)
                    && !TextUtils.equals(target_type, FSMediaPlayUtils.RELATE_TEMPLATE.WASUTV.template)) // //支持的类型
            {
                it.remove();
            }
        }

    }

    /**
     * Keeps media whose template is one of four literal values. Unlike the relate filters, it
     * reads each element's template without a null check.
     */
    public static void filterSubMedia(FSSubMediaEntity d) {
        if (d == null) {
            return;
        }

        if (CollectionUtils.isEmpty(d.getMedias())) {
            return;
        }
        Iterator<FSBaseEntity.Media> it = d.getMedias().iterator();
        while (it.hasNext()) {
            FSBaseEntity.Media media = it.next();
            String target_type = media.getTemplate();
            if (!TextUtils.equals(target_type, "mplay")&&!TextUtils.equals(target_type, "maggsdkbes")
                    && !TextUtils.equals(target_type, "maggsdkbes_fee")&&!TextUtils.equals(target_type,
                    "maggsdk_wasu")) {
                it.remove();
            }
        }
    }

    /**
     * Applies the same four-template rule as filterSubMedia to retrieval results.
     */
    public static void filterMediaFilter(FSMediaRetrievalEntity d) {
        if (d == null) {
            return;
        }

        if (CollectionUtils.isEmpty(d.getMedias())) {
            return;
        }
        Iterator<FSBaseEntity.Media> it = d.getMedias().iterator();
        while (it.hasNext()) {
            FSBaseEntity.Media media = it.next();
            String target_type = media.getTemplate();
            if (!TextUtils.equals(target_type, "mplay")&&!TextUtils.equals(target_type, "maggsdkbes")
                    && !TextUtils.equals(target_type, "maggsdkbes_fee")&&!TextUtils.equals(target_type,
                    "maggsdk_wasu")) {
                it.remove();
            }
        }
    }

    /**
     * Allows the four filterSubMedia templates plus maggregate.
     */
    public static void filterMediaTopic(FSMediaTopicEntity d) {
        if (d == null) {
            return;
        }

        if (CollectionUtils.isEmpty(d.getMedias())) {
            return;
        }
        Iterator<FSBaseEntity.Media> it = d.getMedias().iterator();
        while (it.hasNext()) {
            FSBaseEntity.Media media = it.next();
            String target_type = media.getTemplate();

            if (!TextUtils.equals(target_type, "mplay")
                    && !TextUtils.equals(target_type, "maggregate")
                    &&!TextUtils.equals(target_type, "maggsdkbes")
                    && !TextUtils.equals(target_type, "maggsdkbes_fee")
                    &&!TextUtils.equals(target_type,"maggsdk_wasu")) {
                it.remove();
            }
        }
    }

    /**
     * Returns null for a null or empty list, and the same list object when it holds at most 20
     * blocks. A longer list gives a new list: position 0 takes the first 20 and the last position
     * takes the last 20. Any other position takes every block from that position to the end, which
     * can be more than 20: size 30 with position 5 gives 25 blocks.
     */
    public static List<FSBaseEntity.Block> blockLimit(List<FSBaseEntity.Block> blocks, int listPostion) {
        List<FSBaseEntity.Block> blockList=new ArrayList<>();
        if (CollectionUtils.isEmpty(blocks)){
            return null;
        }
        int size=blocks.size();
        if (size<=20){
            return blocks;
        }

        if (listPostion==0){//头部
            for (int i=listPostion;i<20;i++){
                blockList.add(blocks.get(i));
            }
            return blockList;
        } else if (listPostion==size-1){//尾部
            // The tail window covers indices size-20 to size-1 and ends with the last block
            // itself. Example: size 25, position 24 gives indices 5 to 24.
            for (int i=listPostion-19;i<=listPostion;i++){
                blockList.add(blocks.get(i));
            }
            return blockList;
        }else {//中部
            // A position past the last index gives an empty list, and a negative one makes get
            // throw.
            for (int i=listPostion;i<size;i++){
                blockList.add(blocks.get(i));
            }
            return blockList;
        }
    }

    /**
     * Returns 0 for a middle position, 0 for position 0, 19 for the last position, and listPostion
     * itself for lists of at most 20. If an equal block appears earlier, indexOf returns that
     * earlier index.
     */
    public static int getPlayPosition(List<FSBaseEntity.Block> blocks, int listPostion){
        List<FSBaseEntity.Block> list=blockLimit(blocks,listPostion);
        // The window always holds the block at listPostion, so its index there is returned. It
        // throws when blocks is empty, because blockLimit then returns null.
        return list.indexOf(blocks.get(listPostion));
    }

}
