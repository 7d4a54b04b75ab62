/*
 * Binds a list of site entries into rows that show an icon, a name, a short description and a
 * subscribe toggle. getView reuses a ViewHolder kept as the row's tag, then applies three steps in
 * order: a background chosen by position, data from the entry, and sizes derived from the screen.
 * The subscribe icon shows whether the local store holds a subscription for the entry's id.
 * Clicking it flips that state through SubScriptionUtils and swaps the icon in place. Most sizes
 * are scaled from FSMediaScreen's width and height against a 720 by 1280 reference.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSScreen;
import com.obrilor.db.local.FSLocal;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.SubScriptionUtils;

import java.util.List;

public class VideoNumberRelatedAdapter extends BaseAdapterEx<FSBaseEntity.Site> {
    /**
     * Icon side length in pixels, fixed once at construction from the shorter screen side, so
     * rotating later does not change it.
     */
    private int mStillRowItemSize;

    public VideoNumberRelatedAdapter(Context context,
            List<FSBaseEntity.Site> list) {
        super(context, list);
        // Binding and click handling both read entries from mList, so it must refer to the list
        // passed in.
        mList = list;
        initItemSize(context);
    }

    private void initItemSize(Context context) {
        int width = FSScreen.getScreenWidth(context);
        int height = FSScreen.getScreenHeight(context);
        // Scales the shorter side against a 720 reference with integer division, e.g. 1080 * 96 /
        // 720 = 144 px.
        mStillRowItemSize = Math.min(width, height) * 96 / 720;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row pays for the findViewById lookups; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_video_number_related_item, null, false);
            holder.mItemImage = (ImageView) convertView
                    .findViewById(R.id.video_number_related_item_image);
            holder.mItemTitle = (TextView) convertView
                    .findViewById(R.id.video_number_related_item_title);
            holder.mSubcribeView = (ImageView) convertView
                    .findViewById(R.id.video_number_related_item_subscribe);
            holder.mItemDescrption = (TextView) convertView
                    .findViewById(R.id.video_number_related_item_descrption);
            holder.mItemLeftTextLayout = (LinearLayout) convertView
                    .findViewById(R.id.video_number_related_item_text);
            holder.mItemRootLayout = (RelativeLayout) convertView
                    .findViewById(R.id.video_number_related_item_root_layout);
            holder.mDivdeLineView = convertView
                    .findViewById(R.id.video_number_related_bottom_divdeline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three steps run on every bind, because a recycled row still carries the background,
        // text, listener and padding of its previous position.
        setBackGround(holder, position);
        setViewData(holder, position);
        setViewDimens(holder, position);
        return convertView;
    }

    private void setBackGround(ViewHolder viewHolder, int position) {
        if (mList == null) {
            return;
        }
        // Position 0 is checked first, so a one-item list gets the head drawable rather than the
        // tail.
        if (position == 0) {
            viewHolder.mItemRootLayout.setBackgroundResource(R.drawable.bg_personal_item_head);
        } else if (position == mList.size() - 1) {
            viewHolder.mItemRootLayout.setBackgroundResource(R.drawable.bg_personal_item_tail);
        } else {
            viewHolder.mItemRootLayout.setBackgroundResource(R.drawable.bg_personal_item);
        }
    }

    private void setViewData(ViewHolder viewHolder, int position) {
        // Guards the list and index range; setSubcribeViewData does no bounds check of its own and
        // relies on this guard running first.
        if (mList == null || position < 0 || position >= mList.size()) {
            return;
        }
        if (null == mList.get(position)) {
            return;
        }
        FSBaseEntity.Site siteEntity = mList.get(
            position);
        setTextContent(viewHolder.mItemTitle, siteEntity.getName());
        setTextContent(viewHolder.mItemDescrption, siteEntity.getAword());
        FSImageLoader.displaySubscription(siteEntity.getIcon(), viewHolder.mItemImage);
        setSubcribeViewData(viewHolder, position);
    }

    private void setSubcribeViewData(ViewHolder viewHolder, int position) {
        // The icon state comes from the local subscription store keyed by the entry id, not from
        // any field on the entry.
        if (FSLocal.getInstance().existSubscription(mList.get(position).getId())) {
            viewHolder.mSubcribeView.setBackgroundResource(R.drawable.subscribe_press);
        } else {
            viewHolder.mSubcribeView.setBackgroundResource(R.drawable.subscribe_normal);
        }
        // A new listener is made on each bind so that a recycled view's click acts on the position
        // it now shows, not the one it was inflated for.
        viewHolder.mSubcribeView.setOnClickListener(
                new SubcribeClickListener(viewHolder, position));
    }

    private void setTextContent(TextView text, String content) {
        // Null or empty content clears the view, so a recycled row never keeps the previous
        // entry's text.
        if (TextUtils.isEmpty(content)) {
            text.setText("");
            return;
        }
        text.setText(content);
    }

    private void setViewDimens(ViewHolder viewHolder, int position) {
        viewHolder.mItemImage.getLayoutParams().width = mStillRowItemSize;
        viewHolder.mItemImage.getLayoutParams().height = mStillRowItemSize;
        // Example with mWidth 1080 and mHeight 1920: width 1080 * 112 / 720 = 168, height 1920 *
        // 48 / 1280 = 72.
        viewHolder.mSubcribeView.getLayoutParams().width =
                FSMediaScreen.mWidth * 112 / 720;
        viewHolder.mSubcribeView.getLayoutParams().height =
                FSMediaScreen.mHeight * 48 / 1280;
        viewHolder.mItemLeftTextLayout.setPadding(FSMediaScreen.mWidth * 14 / 720, 0, 0, 0);
        // These casts require the description's parent to be a LinearLayout and the divider's
        // parent to be a RelativeLayout in the item layout.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) viewHolder.mItemDescrption.getLayoutParams();
        layoutParams.setMargins(0, FSMediaScreen.mHeight * 14 / 1280, 0, 0);
        // The first row gets a taller top padding, 26 units against 20; at a height of 1920 that
        // is 39 px against 30 px.
        if (position == 0) {
            viewHolder.mItemRootLayout.setPadding(FSMediaScreen.mWidth * 28 / 720,
                    FSMediaScreen.mHeight * 26 / 1280, FSMediaScreen.mWidth * 28 / 720, 0);
        } else {
            viewHolder.mItemRootLayout.setPadding(FSMediaScreen.mWidth * 28 / 720,
                    FSMediaScreen.mHeight * 20 / 1280, FSMediaScreen.mWidth * 28 / 720, 0);
        }
        RelativeLayout.LayoutParams dividelineParams =
                (RelativeLayout.LayoutParams) viewHolder.mDivdeLineView.getLayoutParams();
        dividelineParams.setMargins(0, FSMediaScreen.mHeight * 20 / 1280, 0, 0);
    }

    static class ViewHolder {
        ImageView mItemImage;
        TextView mItemTitle;
        TextView mItemDescrption;
        ImageView mSubcribeView;
        LinearLayout mItemLeftTextLayout;
        RelativeLayout mItemRootLayout;
        View mDivdeLineView;
    }

    /**
     * Holds the position and holder captured at bind time; onClick checks the position against
     * mList again because the list may have changed since then.
     */
    private class SubcribeClickListener implements View.OnClickListener {
        private int mPosition;
        private ViewHolder mViewHolder;

        public SubcribeClickListener(ViewHolder viewHolder, int position) {
            mPosition = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_number_related_item_subscribe:
                    if (mList == null || mPosition < 0 || mPosition >= mList.size()) {
                        return;
                    }
                    if (null == mList.get(mPosition)) {
                        return;
                    }
                    // The current state is read back from the store at click time, so the toggle
                    // follows the stored subscription rather than the icon.
                    boolean subcribe = FSLocal.getInstance().existSubscription(
                            mList.get(mPosition).getId());
                    if (subcribe) {
                        // Removes the subscription and sets the icon to normal right away, without
                        // waiting for the upload to finish.
                        SubScriptionUtils.getInstance()
                                .deleteAndUpload(mList.get(mPosition).getId());
                        mViewHolder.mSubcribeView
                                .setBackgroundResource(R.drawable.subscribe_normal);
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "视频号->推荐关注->取消关注");
                    } else {
                        // Adds the whole entry, not only its id, then marks the icon as
                        // subscribed.
                        SubScriptionUtils.getInstance()
                                .addAndUpload(mList.get(mPosition));
                        mViewHolder.mSubcribeView.setBackgroundResource(R.drawable.subscribe_press);
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "视频号->推荐关注->关注");
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
