/*
 * Shows personalized blocks from PO_PERSONAL as one FSSectionView per block, limited to a channel
 * id passed in through setExtraData. Each request sends the device id, the channel and the current
 * page. Each non-expired response that carries an entity replaces the list with the returned
 * blocks. Each row takes its title, column count and item template from its block, and item clicks
 * carry that block's channel.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSPersonalEntity;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.BlockCommon;
import com.obrilor.video.ui.FSMediaTemplate;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeV5Adapter extends GuessYouLikeAdapter<FSBaseEntity.Block> {
    /**
     * Read from the "channel id" key of the extra bundle; it stays null until setExtraData
     * receives a non-null bundle, and it is sent as it is.
     */
    private String mChannelId;

    public GuessYouLikeV5Adapter(Activity activity) {
        super(activity);
        mRequestPage = 1;
    }

    @Override
    protected void successResponse(FSHandler.SResp resp) {
        // An expired cached response is dropped and the current rows are kept.
        if (resp.getType() == FSHandler.SResp.Type.CACHE && resp.isExpired()) {
            return;
        }

        FSPersonalEntity entity = (FSPersonalEntity) resp.getEntity();

        // A response without an entity keeps the current rows; a null block list is passed on to
        // setList.
        if (entity != null) {
            refreshBlocks((ArrayList<FSBaseEntity.Block>) entity.getBlocks());
        }
    }

    private void refreshBlocks(ArrayList<FSBaseEntity.Block> blocks) {
        setList(blocks);
    }

    @Override
    protected FSDasReq makeDasRequest() {
        return FSDasReq.PO_PERSONAL;
    }

    @Override
    protected FSHttpParams makeHttpParams() {
        // Wraps at MAX_PAGE: after page 499 is sent the counter reaches 500, and the next call
        // resets it to 1 and sends 1.
        if (mRequestPage >= MAX_PAGE) {
            mRequestPage = 1;
        }
        return FSHttpParams.newParams().put("fudid", FSUdid.getInstance().get()).put("channel", mChannelId)
                .put("pg", "" + (mRequestPage++));
    }

    @Override
    public void setExtraData(Bundle extra) {
        if (extra != null) {
            mChannelId = extra.getString("channel id");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View container = convertView;
        if (container == null) {
            holder = new ViewHolder();
            container = mInflater.inflate(R.layout.view_home_blocks, null, false);
            holder.sectionView = (FSSectionView) container.findViewById(R.id.section_view);
            holder.sectionView.setVerticalSpacing(0);
            container.setTag(holder);
        } else {
            holder = (ViewHolder) container.getTag();
        }

        if (mList != null) {
            // Each row is one block, looked up by its position.
            final FSBaseEntity.Block block = mList.get(position);

            List<FSBaseEntity.Content> contents = block.getContents();
            final FSBaseEntity.Channel channel = block.getChannel();

            holder.sectionView.setTitleText(block.getName());
            holder.sectionView.setMoreVisibility(View.GONE);
            final String template = block.getTemplate();
            // The column count and the item template both come from the block's template string,
            // so blocks with different templates lay out differently in the same list.
            int col = BlockCommon.getNumColumns(template);
            holder.sectionView.setNumColumns(col);
            holder.sectionView.setCompleteRow(true);

            holder.sectionView.init(contents, new FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Content>() {

                @Override
                public View getView(View convertView, FSBaseEntity.Content item) {
                    return FSMediaTemplate.getInstance(mContext).getView(mContext, convertView,
                            item, template);
                }
            });

            // The block's channel supplies the id and code used when an item opens a movie.
            setSectionViewListener(holder.sectionView, channel);
        }

        return container;
    }
}
