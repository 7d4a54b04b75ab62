/*
 * Renders a block by handing it, with the nav id captured at construction, to FSSpecialRoundView,
 * and falls back to an empty placeholder view when there is nothing to show.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.utils.Utils;
import com.obrilor.video.widget.FSSpecialRoundView;

public class BlockSpecialRoundView implements BlockView {

    private FSBaseEntity.Block mBlock;
    private String NAV_ID;

    public BlockSpecialRoundView(FSBaseEntity.Block block, String nav_id) {
        mBlock = block;
        NAV_ID = nav_id;
    }

    @Override
    public View getView(Context context, View convertView) {
        View returnView;

        // A null block or empty contents yields a blank View, so callers never receive null.
        // convertView is ignored, and a new view is built on every call.
        if ((mBlock == null) || Utils.isEmptyArray(mBlock.getContents())) {
            returnView = new View(context);
        } else {
            FSSpecialRoundView v = new FSSpecialRoundView(context, mBlock, NAV_ID);
            returnView = v.getView();
        }
        return returnView;
    }

    @Override
    public int calculatePriority(int position) {
        return 0;
    }
}
