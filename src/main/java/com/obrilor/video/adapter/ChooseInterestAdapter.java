/*
 * Shows a grid of interest channels and toggles each one in or out of a chosen list when it is
 * tapped. The chosen list is the instance passed to the constructor and is edited in place, so the
 * caller sees every change. bindData reads that list to draw the check mark and overlay, and
 * onClick updates both the list and the tapped row's views directly. A tap that would remove the
 * only remaining chosen channel shows a toast instead.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.entity.FSChooseInterestEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseInterestAdapter extends RecyclerView.Adapter<ChooseInterestAdapter.ViewHolder> implements View.OnClickListener {
    private Activity mContext;
    private List<FSChooseInterestEntity.Channel> mChannels = new ArrayList<>();
    /**
     * Membership is tested with contains and changed with add and remove, so the channel's equals
     * method decides whether a row counts as chosen.
     */
    private List<FSChooseInterestEntity.Channel> mChoosedChannel;
    private LayoutInflater mInflater;

    public ChooseInterestAdapter(Activity context, List<FSChooseInterestEntity.Channel> choosedChannel) {
        super();
        this.mContext = context;
        this.mChoosedChannel = choosedChannel;
    }

    /**
     * Appends rather than replaces, so two calls show both lists one after the other.
     */
    public void setData(List<FSChooseInterestEntity.Channel> channels) {
        mChannels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created on the first view creation and reused for every later row.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }
        View v = mInflater.inflate(R.layout.activity_choose_interest_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ChooseInterestAdapter.ViewHolder holder, int position) {
        FSChooseInterestEntity.Channel item = (FSChooseInterestEntity.Channel) getItem(position);
        holder.bindData(item,mContext);
        // The holder is stored as the row's tag so that the single shared click listener can find
        // which channel was tapped.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mChannels != null ? mChannels.size() : -1;
    }

    public Object getItem(int position) {
        if (mChannels.size() == 0 || position >= mChannels.size()) {
            return null;
        }

        return mChannels.get(position);
    }


    @Override
    public void onClick(View v) {
        ChooseInterestAdapter.ViewHolder holder = (ChooseInterestAdapter.ViewHolder) v.getTag();
        FSChooseInterestEntity.Channel channel = holder.getChannel();

        // Views are switched directly on the holder with no adapter notification, and the list
        // change is kept in step with them.
        if (mChoosedChannel.contains(channel)) {
            if(mChoosedChannel.size()==1){
                Toast.makeText(mContext, R.string.choose_at_least_one, Toast.LENGTH_SHORT).show();
            }else {
                holder.setUnChoosed();
                mChoosedChannel.remove(channel);
            }

        } else {
            holder.setChoosed();
            mChoosedChannel.add(channel);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mBackground;
        View mSelectedHover;
        ImageView mCheck;
        TextView mTitle;
        String mDispUrl;
        FSChooseInterestEntity.Channel channel;

        public ViewHolder(View v) {
            super(v);
            mBackground = (ImageView) v.findViewById(R.id.background);
            mSelectedHover =  v.findViewById(android.support.design.R.id.selected);
            mCheck = (ImageView) v.findViewById(R.id.check);
            mTitle = (TextView) v.findViewById(com.obrilor.video.R.id.title);
        }

        public void bindData(FSChooseInterestEntity.Channel channel, Activity context) {
            // Skips the image load when this holder already shows the same picture URL, so
            // rebinding a row to the same channel does not reload it.
            if (!TextUtils.equals(mDispUrl, channel.pic)) {
                FSImageLoader.displayChooseInterest(context, channel.pic, mBackground);
                mDispUrl = channel.pic;
            }
            mTitle.setText(channel.name);
            if (mChoosedChannel.contains(channel)) {
                setChoosed();
            } else {
                setUnChoosed();
            }
            // Stored so that onClick can reach the tapped channel through the holder tag.
            this.channel = channel;
        }

        public void setChoosed() {
            mCheck.setVisibility(View.VISIBLE);
            mSelectedHover.setVisibility(View.VISIBLE);
        }

        public void setUnChoosed() {
            mCheck.setVisibility(View.GONE);
            mSelectedHover.setVisibility(View.GONE);
        }

        public FSChooseInterestEntity.Channel getChannel() {
            return channel;
        }

    }
}
