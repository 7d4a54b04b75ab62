/*
 * Shows one row per content block, each row being a section view with the block's name as title, a
 * column count chosen from the block's template, and cells drawn by the media template for that
 * template. Tapping a cell logs the channel, adapter title and content, then opens the content
 * with the current channel's id and code when the hosting context is a channel activity.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.video.activity.ChannelBaseActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.BlockCommon;
import com.obrilor.video.ui.FSMediaTemplate;
import com.obrilor.video.ui.FSOpen;

import java.util.ArrayList;
import java.util.List;

public class ChannelAlbumAdapter extends ArrayListAdapter<FSBaseEntity.Block> {

    private LayoutInflater mInflater;

    private String mTitle;

    public ChannelAlbumAdapter(ArrayList<FSBaseEntity.Block> arraylist, Activity mAct, String title) {
        super(arraylist, mAct);
        mTitle = title;
        mInflater = mAct.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // View holder pattern: a row is inflated and its section view looked up only once, then
        // recycled rows reuse the stored holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_home_blocks, null, false);
            holder.sectionView = (FSSectionView<FSBaseEntity.Content>) convertView.findViewById(R.id.section_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set before the null check so the first row gets its own background even when there are
        // no blocks.
        if (position == 0) {
            holder.sectionView.setBackgroundResource(com.obrilor.fwidget.R.drawable.background_section2);
        } else {
            holder.sectionView.setBackgroundResource(com.obrilor.fwidget.R.drawable.background_section1);
        }

        if (mList == null)
            return convertView;
        FSBaseEntity.Block block = mList.get(position);
        List<FSBaseEntity.Content> list = block.getContents();
        holder.sectionView.setTitleText(block.getName());
        holder.sectionView.setMoreVisibility(View.GONE);
        // Final so the anonymous item loader can capture it; every cell in this block uses the
        // same template.
        final String template = block.getTemplate();
        int columns = BlockCommon.getNumColumns(template);
        holder.sectionView.setNumColumns(columns);
        holder.sectionView.setCompleteRow(true);

        holder.sectionView.init(list, new FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Content>() {

            @Override
            public View getView(View convertView, FSBaseEntity.Content t) {
                return FSMediaTemplate.getInstance(mContext).getView(mContext, convertView, t, template);
            }
        });

        // Called on every bind, replacing any listener the section view already had.
        setSectionViewListener(holder.sectionView);

        return convertView;
    }

    private void setSectionViewListener(final FSSectionView<FSBaseEntity.Content> view) {
        view.setOnItemClickListener(new FSSectionView.OnBlockItemClickListener<FSBaseEntity.Content>() {

            @Override
            public void onItemClick(FSBaseEntity.Content t, View parent, int pos) {
                // Empty defaults are used when the context is not a channel activity, so the open
                // call then gets an empty id and code and the source tag is just "C".
                String channelTitle = "";
                String channelId = "";
                String channelCode = "";
                if (mContext instanceof ChannelBaseActivity) {
                    ChannelBaseActivity act = (ChannelBaseActivity) mContext;
                    channelId = act.getChannelId();
                    channelTitle = act.getChannelName();
                    channelCode = act.getChannelCode();

                }
                // The log line has the form channelTitle->adapterTitle->contentId|contentName.
                FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                        channelTitle + "->" + mTitle + "->" + t.getId() + "|" + t.getName());
                FSOpen.OpenMovie.getIntance().open(mContext, t, channelId, channelCode,
                        "C" + channelId);

            }
        });
    }

    private class ViewHolder {
        FSSectionView<FSBaseEntity.Content> sectionView;
    }

}
