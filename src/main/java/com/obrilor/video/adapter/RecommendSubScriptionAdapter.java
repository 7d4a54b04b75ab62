/*
 * Lists subscribable sites, one row each, showing the site's icon, name and short description,
 * plus a toggle whose image tracks whether the site is in the local subscription store. getView
 * binds a row and attaches a SubscriptionListener. On tap, that listener flips the stored
 * subscription through SubScriptionUtils, swaps the toggle image, logs the action and passes the
 * site id to the activity's change callback. The last row gets a distinct tail background.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.local.FSLocal;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.MySubScriptionActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.SubScriptionUtils;

import java.util.List;

public class RecommendSubScriptionAdapter extends SubscriptionBaseAdapter<FSBaseEntity.Site> {

    /**
     * Passed to every row's SubscriptionListener; it may be null.
     */
    private MySubScriptionActivity.IChangeSubscribtion mCancleSubscribtionListener;

    /**
     * Toggle handler bound to one site; it must be attached to an ImageView, since the clicked
     * view is cast to one.
     */
    public static class SubscriptionListener implements View.OnClickListener {
        FSBaseEntity.Site mSite;
        MySubScriptionActivity.IChangeSubscribtion mCancleSubscribtionListener;

        public SubscriptionListener(FSBaseEntity.Site site, MySubScriptionActivity.IChangeSubscribtion listener) {
            this.mSite = site;
            this.mCancleSubscribtionListener = listener;
        }

        @Override
        public void onClick(View v) {
            ImageView iv = (ImageView)v;
            // With a null site the click does nothing and the callback is not told.
            if (mSite != null) {
                String id = mSite.getId();
                // The local store decides the direction: an existing subscription is deleted and
                // uploaded, otherwise the site is added and uploaded.
                if (FSLocal.getInstance().existSubscription(id)) {
                    SubScriptionUtils.getInstance().deleteAndUpload(id);
                    iv.setImageResource(R.drawable.subscribe_normal);
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, "关注->取消关注->" + mSite.getId() + "|" + mSite.getName());
                } else {
                    SubScriptionUtils.getInstance().addAndUpload(mSite);
                    iv.setImageResource(R.drawable.subscribe_press);
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, "关注->添加关注->" + mSite.getId() + "|" + mSite.getName());
                }
                // The callback runs after either direction, with the same site id.
                if (mCancleSubscribtionListener != null) {
                    mCancleSubscribtionListener.changed(id);
                }
            }
        }
    }

    /**
     * Fills the base class's data, context and inflater fields directly, using the list as given.
     */
    public RecommendSubScriptionAdapter(Context mContext, List<FSBaseEntity.Site> mData, MySubScriptionActivity.IChangeSubscribtion listener) {
        this.mData = mData;
        this.mContext = mContext;
        mCancleSubscribtionListener = listener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder = null;

        // Rows are recycled only through the RecommendHolder tag set when the row was first
        // inflated.
        if (convertView == null) {
            holder = new RecommendHolder();
            convertView = inflater.inflate(R.layout.default_subscription_item, null);
            holder.parentLinear = (LinearLayout)convertView.findViewById(R.id.default_sub_item_parent);
            holder.leftImage = (ImageView)convertView.findViewById(R.id.default_sub_item_left_img);
            holder.rightImage = (ImageView)convertView.findViewById(R.id.default_sub_item_right_img);
            holder.titleText = (TextView)convertView.findViewById(R.id.default_sub_item_title_text);
            holder.desText = (TextView)convertView.findViewById(R.id.default_sub_item_description_text);
            convertView.setTag(holder);
        } else {
            holder = (RecommendHolder)convertView.getTag();
        }
        // The background depends on whether this is the last position counted by getCount.
        setBackGround(holder.parentLinear, position);
        FSBaseEntity.Site site = mData.get(position);
        holder.titleText.setText(site.getName());
        holder.desText.setText(site.getAword());

        // 默认列表显示关注状态
        if (FSLocal.getInstance().existSubscription(site.getId())) {
            holder.rightImage.setImageResource(R.drawable.subscribe_press);
            FSLocal.getInstance().updateSubscriptionNum(site.getId(), site.getSubscribe_num());
        } else {
            holder.rightImage.setImageResource(R.drawable.subscribe_normal);
        }

        // A new listener is created on every bind, so the toggle always refers to the site now
        // shown.
        holder.rightImage.setOnClickListener(new SubscriptionListener(site, mCancleSubscribtionListener));
        FSImageLoader.displaySubscription(site.getIcon(), holder.leftImage);

        return convertView;
    }

    private void setBackGround(LinearLayout layout, int position) {
        // Only the final row uses the tail drawable: with 4 rows, position 3 gets it and positions
        // 0 to 2 get the plain one.
        if (position == getCount() - 1) {
            layout.setBackgroundResource(R.drawable.bg_personal_item_tail);
        } else {
            layout.setBackgroundResource(R.drawable.bg_personal_item);
        }
    }

    static class RecommendHolder {
        LinearLayout parentLinear;
        ImageView leftImage;
        ImageView rightImage;
        TextView titleText;
        TextView desText;
    }
}
