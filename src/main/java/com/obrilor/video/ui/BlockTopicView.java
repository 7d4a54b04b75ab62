/*
 * Turns a block into a TopicCommonView, feeding it the block converted to a recommend-list entity
 * together with the block's template name. The Fragment, Context and listener kept from
 * construction go to the widget.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.utils.Utils;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.widget.TopicCommonView;

public class BlockTopicView implements BlockView {

    protected FSBaseEntity.Block mBlock;
    private Context mContext;
    private Fragment mFragment;
    private IClickListener mListener;

    public BlockTopicView(FSBaseEntity.Block block, Context context, Fragment fragment, IClickListener listener) {
        mBlock = block;
        mContext = context;
        mFragment = fragment;
        mListener = listener;
    }

    @Override
    public View getView(Context context, View convertView) {
        View mView;
        // Missing or empty contents give a blank placeholder from the call's context. Otherwise a
        // new widget is built each time, and convertView is never reused.
        if ((mBlock == null) || Utils.isEmptyArray(mBlock.getContents())) {
            mView = new View(context);
        } else {
            TopicCommonView subscribeLandView = new TopicCommonView(mFragment, mContext, mListener);
            // Both the converted item list and the raw block template string go to the widget in a
            // single call.
            subscribeLandView.setTopicData(new FSBaseEntity.Block().BlockToVMISRecommendListEntity(mBlock), mBlock.getTemplate());
            mView = subscribeLandView;
        }

        return mView;
    }

    @Override
    public int calculatePriority(int position) {
        return 0;
    }
}
