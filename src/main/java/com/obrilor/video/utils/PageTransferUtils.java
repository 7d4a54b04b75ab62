/*
 * Holds state handed from one page to another in a shared object: a block list with a position and
 * page number, plus a current play position and an override flag. Setters overwrite the values in
 * place and getters return them without checks.
 */
package com.obrilor.video.utils;

import com.obrilor.common.entity.FSBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class PageTransferUtils {
    static PageTransferUtils instance;

    private List<FSBaseEntity.Block> intentBlocks = new ArrayList<>();
    private int intentPosition;
    private int intentPage;

    /**
     * -1 until setCurrentPlayPosition is called.
     */
    private int mCurrentPlayPosition = -1;
    private boolean isOverride = false;

    public static PageTransferUtils getInstance(){
        if (null == instance) {
            synchronized (PageTransferUtils.class) {
                instance = new PageTransferUtils();
            }
        }
        return instance;
    }

    public void setIntentData(List<FSBaseEntity.Block> blocks, int position, int page) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getIntentBlocks.
        intentBlocks = blocks;
        intentPosition = position;
        intentPage = page;
    }

    public List<FSBaseEntity.Block> getIntentBlocks() {
        return intentBlocks;
    }

    public int getIntentPosition() {
        return intentPosition;
    }

    public int getIntentPage() {
        return intentPage;
    }

    public int getCurrentPlayPosition() {
        return mCurrentPlayPosition;
    }

    public void setCurrentPlayPosition(int currentPlayPosition) {
        mCurrentPlayPosition = currentPlayPosition;
    }

    public void setOverride(boolean override) {
        isOverride = override;
    }

    public boolean isOverride() {
        return isOverride;
    }
}
