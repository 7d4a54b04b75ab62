/*
 * Lists channel entities, each row showing a channel name and an icon loaded through
 * FSImageLoader, using the list and inflater inherited from BaseAdapterEx. The image and the name
 * each carry their own click listener. That listener forwards the tap to the host AdapterView's
 * OnItemClickListener with the row view and position, so tapping either one acts like a row click.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.util.HashMap;
import java.util.List;

/**
 *
 * @subject 所有频道对象列表数据适配器
 *
 */
public class SortChannelAdapter extends BaseAdapterEx<FSDbChannelEntity> {

    private HashMap<String, Integer> draws;

    public SortChannelAdapter(Context context, List<FSDbChannelEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int pos, View cache, ViewGroup p) {
        ViewHolder mHolder;
        View parent = cache;
        // A new row is inflated without attaching it to a root and its holder is stored as the
        // tag; otherwise the cached view and its holder are reused.
        if (null == cache) {
            mHolder = new ViewHolder();
            parent = mInflater.inflate(R.layout.view_channel_sort_item, null, false);
            mHolder.sortMediaName = (TextView) parent.findViewById(R.id.item_channel_sort_channel_name);
            mHolder.sortMediaImg = (ImageView) parent.findViewById(R.id.item_channel_sort_imgview);
            parent.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) parent.getTag();
        }

        if (null != mList && mList.size() > 0) {
            if (pos < mList.size()) {
                FSDbChannelEntity channelEntity = mList.get(pos);
                mHolder.sortMediaName.setText(channelEntity.getChannel_name());

                FSImageLoader.displayChannel(channelEntity.getChannel_icon2(), mHolder.sortMediaImg);
                // The parent p is cast to AdapterView, so this adapter must be attached to an
                // AdapterView; the position also serves as the item id.
                mHolder.sortMediaImg.setOnClickListener(new OnItemViewClickListener((AdapterView<?>) p, parent, pos, pos));
                mHolder.sortMediaName.setOnClickListener(new OnItemViewClickListener((AdapterView<?>) p, parent, pos, pos));
            }
        }

        return parent;
    }

    @Override
    public void releaseData() {
        // Base data is released first, then the local map is cleared and dropped; the null check
        // lets releaseData run more than once.
        super.releaseData();
        if(draws!=null) {
            draws.clear();
            draws = null;
        }
    }

    private class OnItemViewClickListener implements View.OnClickListener {

        private int mPosition;
        private AdapterView<?> mAdapterView;
        private View mParent;
        private int mId;

        public OnItemViewClickListener(AdapterView<?> adapterView, View parent, int position, int id) {
            mPosition = position;
            mAdapterView = adapterView;
            mParent = parent;
            mId = id;
        }

        @Override
        public void onClick(View v) {
            // when ItemView is clicked normally
            AdapterView.OnItemClickListener clickListener = mAdapterView.getOnItemClickListener();
            if (null != clickListener) {
                clickListener.onItemClick(mAdapterView, mParent, mPosition, mId);
            }
        }
    }

    private static class ViewHolder {
        private TextView sortMediaName;
        private ImageView sortMediaImg;
    }
}
