/*
 * Shows one video as a card with its still image, title, play time and like count, and forwards
 * taps to an IClickListener. Only the three-argument constructor inflates the layout and finds the
 * child views, so setConcernNorData works only on items built that way. Each bind attaches click
 * listeners that hold the given VMISVideoInfo. Praise taps go out as PRAISE or DPRAISE and delete
 * taps as DELETE, each with this item as the view.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.utils.StringUtils;

public class TopicLandNorItem extends RelativeLayout {

    private ImageView landViewPic;
    private TextView landTextDesc;
    private LinearLayout landContainer;
    private TextView landTime;
    private ImageView landGood;
    private TextView landGoodText;
    private ImageView commonDelete;
    private Fragment mFragment;
    private IClickListener mListener;

    public TopicLandNorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fragment is handed to FSImageLoader when the still is loaded. The listener is called
     * directly from the praise and delete handlers, so it must not be null.
     */
    public TopicLandNorItem(Context context, Fragment fragment, IClickListener listener) {
        super(context);
        this.mFragment = fragment;
        this.mListener = listener;
        LayoutInflater.from(context).inflate(R.layout.topic_land_item_layout, this);
        landViewPic = (ImageView) findViewById(R.id.land_view_pic);
        landTextDesc = (TextView) findViewById(R.id.land_text_desc);
        landContainer = (LinearLayout) findViewById(R.id.land_container);
        landTime = (TextView) findViewById(R.id.land_time);
        landGood = (ImageView) findViewById(R.id.land_item_good);
        commonDelete = (ImageView) findViewById(R.id.land_item_delete);
        landGoodText = (TextView) findViewById(R.id.land_item_good_text);
    }

    /**
     * Every call replaces all three click handlers, so a recycled item only reports the info from
     * its latest bind. The given listener handles taps on the body of the card, and the praise and
     * delete buttons report through mListener.
     */
    public void setConcernNorData(final VMISVideoInfo info, OnClickListener listener) {
        landTextDesc.setText(info.getTitle());
        landTime.setText(StringUtils.getPlayTime(info.getDuration()));
        FSImageLoader.displayVMISSPic(mFragment, info.getStill(), landViewPic);
        landContainer.setOnClickListener(listener);
        // The count is turned into text and hidden when that text is empty or exactly "0". For
        // example, a count of 0 hides the label and 25 shows "25".
        if (TextUtils.isEmpty(info.getLikenum() + "") || TextUtils.equals(info.getLikenum() + "", "0")) {
            landGoodText.setVisibility(GONE);
        } else {
            landGoodText.setVisibility(VISIBLE);
            landGoodText.setText(info.getLikenum() + "");
        }

        // The praise state is read again at click time, so the code sent (DPRAISE when already praised,
        // PRAISE otherwise) follows the current stored state rather than the state at bind time.
        landGood.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PraiseUtils.getDbState(info)) {
                    mListener.onClick(TopicLandNorItem.this, info, IClickListener.DPRAISE);
                } else {
                    mListener.onClick(TopicLandNorItem.this, info, IClickListener.PRAISE);
                }
            }
        });

        commonDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(TopicLandNorItem.this, info, IClickListener.DELETE);
            }
        });

        // The icon is picked once, from the stored praise state at bind time, so it changes only
        // when the item is bound again.
        if (PraiseUtils.getDbState(info)) {
            landGood.setImageResource(R.drawable.ic_praised);
        } else {
            landGood.setImageResource(R.drawable.ic_praise);
        }

        bindItemReportData(landContainer, info);

    }


    private void bindItemReportData(View view, VMISVideoInfo info) {
    }

}
