/*
 * Adapts a content block to the BlockView contract by wrapping a VipEnjoyLandView that is built
 * once and then reused.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.utils.Utils;
import com.obrilor.video.widget.VipEnjoyLandView;

/**
 * 会员专享
 *
 */
public class VipEnjoyBlockView implements BlockView {

    protected FSBaseEntity.Block mBlock;
    private Context mContext;
    private Fragment mFragment;
    private VipEnjoyLandView enjoyLandView;

    public VipEnjoyBlockView(FSBaseEntity.Block block,Context context,Fragment fragment) {
        this.mBlock = block;
        this.mContext = context;
        this.mFragment = fragment;
    }

    @Override
    public int calculatePriority(int windowWidth) {
        return 0;
    }

    @Override
    public View getView(Context context, View convertView) {
        // With a null block or no contents it returns a fresh empty View, and convertView is never
        // used. The land view is built with the constructor's context and fragment, not the
        // context passed here.
        if (mBlock!=null && !Utils.isEmptyArray(mBlock.getContents())) {
            if(enjoyLandView == null){
                enjoyLandView = new VipEnjoyLandView(mContext,mFragment,null);
            }
            return enjoyLandView.getView();
        }
        return new View(context);
    }
}
