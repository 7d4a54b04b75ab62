/*
 * Builds a landscape item view from its own layout, showing a video's title in the description
 * text and its still image loaded through the fragment. The item handles no clicks itself. It
 * forwards them to the IClickListener with a code: the title view sends a praise or un-praise code
 * based on the stored praise state, and the description view sends delete. Use the three-argument
 * constructor, because the attribute constructor inflates nothing and leaves the views and
 * listener null.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.PraiseUtils;

public class VipEnjoyLandNorItem extends RelativeLayout {
    private Fragment mFragment;
    private ImageView landViewPic;
    private TextView landTextTitle;
    private TextView landTextDesc;
    private IClickListener mListener;
    private boolean isAdd;

    public VipEnjoyLandNorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipEnjoyLandNorItem(Context context, Fragment fragment, IClickListener listener) {
        super(context);
        this.mFragment = fragment;
        this.mListener = listener;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the children directly, so the findViewById
        // calls below can find them.
        layoutInflater.inflate(R.layout.vip_enjoy_land_item_layout, this);
        landViewPic = (ImageView) findViewById(R.id.vip_enjoy_land_view_pic);
        landTextTitle = (TextView) findViewById(R.id.vip_enjoy_land_title);
        landTextDesc = (TextView) findViewById(R.id.vip_enjoy_land_desc);
    }

    public void setConcernNorData(final VMISVideoInfo vmisVideoInfo, final OnClickListener pfListener) {
        landTextDesc.setText(vmisVideoInfo.getTitle());
        FSImageLoader.displayVMISSPic(mFragment, vmisVideoInfo.getStill(), landViewPic);
        landTextTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code sent depends on the stored praise state of the video: DPRAISE when it is
                // set, otherwise PRAISE.
                if (PraiseUtils.getDbState(vmisVideoInfo)) {
                    mListener.onClick(VipEnjoyLandNorItem.this, vmisVideoInfo, IClickListener.DPRAISE);
                } else {
                    mListener.onClick(VipEnjoyLandNorItem.this, vmisVideoInfo, IClickListener.PRAISE);
                }

            }
        });
        landTextDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the description text send code DELETE.
                mListener.onClick(VipEnjoyLandNorItem.this, vmisVideoInfo, IClickListener.DELETE);
            }
        });
    }

}
