/*
 * Binds a list of PGC search results, each row showing an icon, a name, an optional description,
 * an original badge, a subscribe button and a horizontal RecyclerView of that entry's videos fed
 * by SearchPGCVideoItemAdapter. Rows are recycled through a ViewHolder stored as the view tag. The
 * subscribe button asks FSSubscribeAPI to add or remove a follow, and the header opens
 * SubscribeTopicActivity; neither click changes the row itself. The owner instead calls dataChange
 * with a subscribe-state notification, which rewrites the matching entry's is_subscribe flag and
 * redraws, so the button label then follows the new state.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSSearchPGCEntity.FSSearchPGCList;
import com.obrilor.common.util.FSClickUtil;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;

import java.util.List;

public class SearchPGCVideoResultAdapter extends BaseAdapter {

    private static final String TAG = "SearchPGCResultAdapter";

    /**
     * Held by reference, so addAll and dataChange modify the list the caller passed in; getCount
     * treats null as empty, but addAll, getView and dataChange expect a non-null list.
     */
    private List<FSSearchPGCList> mData;
    private Activity mContext;

    public SearchPGCVideoResultAdapter(Activity context, List<FSSearchPGCList> data, String keyWords) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mData ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addAll(List<FSSearchPGCList> data) {
        if (data != null && data.size() > 0) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_search_result_pgc_item, null);
            holder.mPhotoImg = convertView.findViewById(R.id.search_pgc_item_photo);
            holder.mPgcName = convertView.findViewById(R.id.pgc_name);
            holder.mPgcFun = convertView.findViewById(R.id.fun_text);
            holder.mPgcOriginal = convertView.findViewById(R.id.original_text);
            holder.mPgcSubscribe = convertView.findViewById(R.id.pgc_subscribe);
            holder.mPgcDes = convertView.findViewById(R.id.pgc_des);
            holder.mPGCRecycler = convertView.findViewById(R.id.pgc_recycler);
            holder.mResultTitle = convertView.findViewById(R.id.result_title_container);

            // The layout manager and spacing decoration are attached only when a row is inflated;
            // doing this on every bind would stack another decoration on each recycled row and
            // widen the gaps every time.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.mPGCRecycler.setLayoutManager(linearLayoutManager);
            holder.mPGCRecycler.addItemDecoration(new SpaceItemDecoration(FSScreen.dip2px(mContext, 15),FSScreen.dip2px(mContext, 5)));
            convertView.setTag(holder);
        }

        // Declared final so the click listeners below act on this row's entry; they read
        // is_subscribe at click time, so the next click sees an update made by dataChange.
        final FSSearchPGCList data = mData.get(position);
        FSImageLoader.displayPhoto(mContext, data.getIcon(), holder.mPhotoImg);
        holder.mPgcName.setText(data.getName());
        if (TextUtils.isEmpty(data.getAword())) {
            holder.mPgcDes.setVisibility(View.GONE);
        } else {
            holder.mPgcDes.setVisibility(View.VISIBLE);
            holder.mPgcDes.setText("简介："+data.getAword());
        }
        // Only an original value of exactly 1 shows the badge; any other value hides it, which
        // also clears a badge left over from a recycled row.
        if (data.getOriginal() == 1) {
            holder.mPgcOriginal.setVisibility(View.VISIBLE);
        } else {
            holder.mPgcOriginal.setVisibility(View.GONE);
        }
        if (data.getIs_subscribe() == 1) {
            holder.mPgcSubscribe.setText(mContext.getResources().getString(R.string.complt_subscribe));
        } else {
            holder.mPgcSubscribe.setText(mContext.getResources().getString(R.string.subscribe));
        }

        // A new nested adapter is created on every bind, so a recycled row always shows the
        // current entry's videos.
        holder.mPGCRecycler.setAdapter(new SearchPGCVideoItemAdapter(mContext, data.getVideos(), data));
        holder.mPgcSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so one press sends a single follow or unfollow
                // request.
                if(FSClickUtil.isFastClick()){
                    return;
                }
                if (data.getIs_subscribe() == 1) {
                    FSSubscribeAPI.instance().removeFollow(data.getId(),mContext,"search");
                }else{
                    FSSubscribeAPI.instance().addFollow(data.getId(),mContext,"search");
                }
            }
        });
        holder.mResultTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FSClickUtil.isFastClick()){
                    return;
                }
                // The subscribe flag is passed as a string, for example "1" for a followed entry,
                // together with the entry id and the "search" source tag.
                SubscribeTopicActivity.start(mContext,"" + data.getIs_subscribe(),data.getId(),"search");
            }
        });
        return convertView;
    }

    static class ViewHolder {
        FSCircularImageView mPhotoImg;
        TextView mPgcName;
        ImageView mPgcFun;
        ImageView mPgcOriginal;
        TextView mPgcSubscribe;
        TextView mPgcDes;
        RecyclerView mPGCRecycler;
        LinearLayout mResultTitle;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if(observer!=null){
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Gives the first video in each nested list a 15dp left gap and every later one a 5dp gap,
     * both converted to pixels with FSScreen.dip2px in getView; only the left offset is set.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int firstItemSpace;
        private int otherItemSpace;
        public SpaceItemDecoration(int firstItemSpace, int otherItemSpace) {
            this.firstItemSpace = firstItemSpace;
            this.otherItemSpace = otherItemSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if(parent.getChildPosition(view) != 0){
                outRect.left = otherItemSpace;
            }else{
                outRect.left = firstItemSpace;
            }

        }
    }

    /**
     * Walks every entry and, for each one whose id equals the notification's cp id, stores 1 if
     * subscribed or 0 otherwise and requests a redraw; an id with no match changes nothing.
     */
    public void dataChange(FSSubscribeAPI.FSSubscribeStateNotify change){
        for (int i = 0;i < mData.size() ; i++){
            if (TextUtils.equals(mData.get(i).getId(),change.getCpId())){
                int is_subscribe = change.isSubscribe() ? 1 : 0 ;
                mData.get(i).setIs_subscribe(is_subscribe);
                notifyDataSetChanged();
            }
        }
    }
}
