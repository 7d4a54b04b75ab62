/*
 * Assigns increasing report priorities, either by threading a counter through
 * BlockView.calculatePriority or by numbering block contents.
 */
package com.obrilor.video.utils;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.ui.BlockView;

import java.util.List;

/**
 * @描述：上报相关，设置模块排列优先级
 */

public class ReportUtil {

    /**
     * 设置模块排列优先级
     */
    public static void setBlockViewPriority(List<BlockView> list) {
        int p = 1;
        for (BlockView child : list) {
            // Each view receives the next free number and returns the one after its own range.
            p = child.calculatePriority(p);
        }
    }

    /**
     * Numbers contents across all blocks in order from 1, e.g. blocks with 2 and 3 contents get
     * "1","2" then "3","4","5".
     */
    public static void setBlockPriority(List<FSBaseEntity.Block> mBlocks) {
        int k=1;
        for(FSBaseEntity.Block block:mBlocks){
            for(FSBaseEntity.Content mContent :block.getContents()){
                String priority=""+k;
                mContent.setPriority(priority);
                k++;
            }
        }
    }

}
