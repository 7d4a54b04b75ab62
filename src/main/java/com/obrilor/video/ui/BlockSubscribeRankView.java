/*
 * Turns a block into a SubscribeLandView by first converting the block to a recommend-list entity.
 * The Context, Fragment and click listener stored at construction are passed straight to that
 * widget when a view is requested.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.utils.Utils;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.widget.SubscribeLandView;

public class BlockSubscribeRankView implements BlockView {
    protected FSBaseEntity.Block mBlock;
    private Context mContext;
    private Fragment mFragment;
    private IClickListener mListener;

    public BlockSubscribeRankView(FSBaseEntity.Block block, Context context, Fragment fragment, IClickListener listener) {
        mBlock = block;
        mContext = context;
        mFragment = fragment;
        mListener = listener;
    }

    @Override
    public View getView(Context context, View convertView) {
        View mView;

        // Missing or empty contents give a blank placeholder built from the call's context, while
        // the real widget is built with the constructor's mContext. convertView is never reused.
        if ((mBlock == null) || Utils.isEmptyArray(mBlock.getContents())) {
            mView = new View(context);
        } else {
            final SubscribeLandView subscribeLandView = new SubscribeLandView(mContext, mFragment, mListener);
            // A throwaway Block is created only to reach the conversion method. mBlock is the
            // block that actually gets converted.
            subscribeLandView.setLandViewData(new FSBaseEntity.Block().BlockToVMISRecommendListEntity(mBlock));
            mView = subscribeLandView;
        }

        return mView;
    }

    @Override
    public int calculatePriority(int position) {
        return 0;
    }
}
