/*
 * Shows a block as a vertical topic list by converting it to a recommend-list entity for
 * TopicVerticalView.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.utils.Utils;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.widget.TopicVerticalView;

public class BlockLeftPicView implements BlockView {
    protected FSBaseEntity.Block mBlock;
    protected String channelId;
    private Context mContext;
    private Fragment mFragment;
    private IClickListener mListener;

    public BlockLeftPicView(FSBaseEntity.Block block, String strChannelId, Context context,
                            Fragment mFragment, IClickListener clickListener) {
        mBlock = block;
        channelId = strChannelId;
        mContext = context;
        this.mFragment = mFragment;
        mListener = clickListener;
    }
    @Override
    public View getView(Context ctx, View convertView) {
        // A missing block or one with no contents yields an empty placeholder View.
        if (mBlock == null || Utils.isEmptyArray(mBlock.getContents())) return new View(ctx);
        // The view is built with the context and fragment given to the constructor; the ctx
        // argument only serves the placeholder.
        TopicVerticalView topicVerticalView = new TopicVerticalView(mContext,
                mFragment, mListener);
        // Conversion runs through a fresh Block instance and receives this block; the channel id
        // and block template go along.
        topicVerticalView.setVerticalData(new FSBaseEntity.Block().BlockToVMISRecommendListEntity(mBlock), channelId, mBlock.getTemplate());
        return topicVerticalView;
    }

    @Override
    public int calculatePriority(int priority) {
        return 0;
    }
}
