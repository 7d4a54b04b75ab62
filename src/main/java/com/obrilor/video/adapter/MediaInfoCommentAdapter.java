/*
 * Binds comment entities to RecyclerView rows, each showing an avatar, user name, content and a
 * relative date. onBindViewHolder stores the row position in the item view's tag. The one
 * long-click listener attached in onCreateViewHolder reads that tag and reports the position to an
 * OnItemLongClickListener. addItem, addItems and clearData change the constructor's list in place
 * and then refresh the view.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaInfoCommentAdapter extends RecyclerView.Adapter<MediaInfoCommentAdapter.ViewHolder> implements View.OnLongClickListener {

    private Context mContext;
    /**
     * This initial empty list is replaced by the constructor argument, so the adapter works on and
     * changes the caller's list.
     */
    private List<FSBaseEntity.Comment> mData = new ArrayList<>();
    private OnItemLongClickListener mOnItemLongClickListener = null;

    public MediaInfoCommentAdapter(Context context, List<FSBaseEntity.Comment> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mediainfo_comment_adapter_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // The adapter itself is the long-click listener for every row, and rows are told apart by
        // their tag.
        view.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        FSBaseEntity.Comment commentData = mData.get(i);
        if (commentData.getUname() != null) {
            viewHolder.mName.setText(commentData.getUname().trim());
        } else {
            viewHolder.mName.setText("");
        }
        viewHolder.mContent.setText(commentData.getContent().trim());
        String date = commentData.getTime();
        // Three specific characters are replaced, the first two by '-' and the third removed,
        // before the string goes to StringUtils.getDateFromNow to get a relative date.
        String format = StringUtils.getDateFromNow(date.replace("\u5e74", "-").replace("\u6708", "-").replace("\u65e5", ""));
        viewHolder.mDate.setText(format);

        // Rows without an icon URL get the placeholder drawable, which also clears an image left
        // over from a recycled row.
        if (TextUtils.isEmpty(commentData.getUicon())) {
            viewHolder.mPic.setImageResource(com.obrilor.playview.R.drawable.round_image_bg);
        } else {
            FSImageLoader.displayPhoto(mContext, commentData.getUicon(), viewHolder.mPic);
        }
        // The adapter position at bind time is stored here; onLongClick reads it back.
        viewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mPic;
        TextView mName;
        TextView mContent;
        TextView mDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mPic = itemView.findViewById(R.id.itemiv1);
            mName = itemView.findViewById(R.id.itemname1);
            mContent = itemView.findViewById(R.id.contenttv1);
            mDate = itemView.findViewById(R.id.comment_date);
        }
    }

    public void addItem(FSBaseEntity.Comment data) {
        if (data != null) {
            // New comments go to the top, and a null argument still triggers a full refresh.
            mData.add(0, data);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored. Items are appended only when page is 2 or higher, so page-1
     * data is never added by this method.
     */
    public void addItems(List<FSBaseEntity.Comment> comments, int page) {
        int position = mData.size();
        if (comments == null || comments.size() == 0) {
            return;
        }
        if (page >= 2) {
            mData.addAll(comments);
        }
        notifyItemRangeChanged(position, mData.size());
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }


    public FSBaseEntity.Comment getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return mData != null && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            // The tag holds the Integer set in onBindViewHolder. Returning true consumes the long
            // click; without a listener, false leaves the event unhandled.
            mOnItemLongClickListener.onItemLongClick(view, (Integer) view.getTag());
            return true;
        }
        return false;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemLongClick(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }
}
