/*
 * A feed card that shows one ad. The constructor inflates the title, picture, play icon, container
 * and close button, and sizes the container from the screen width. setData stores the item and
 * takes its AD for the title and image. A tap on the picture either hands a video ad to the
 * IClickListener or reports the ad and opens it. A tap elsewhere on the card always reports and
 * opens; the close button passes the item to the listener.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.ad.download.FSPreDownload;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;

public class RadioAdView extends LinearLayout {
    private VMISVideoInfo mItem;
    public ImageView radioPic;
    private ImageView playIcon;
    TextView radioTitle;
    FrameLayout radioContainer;
    private FSAdEntity.AD mAD;

    public RadioAdView(Context context, final IClickListener mOnClickListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.newradio_ad_view_layout, this);
        radioTitle = findViewById(R.id.radio_title);
        radioPic = findViewById(R.id.radio_pic);
        playIcon = findViewById(R.id.radio_play);
        radioContainer = findViewById(R.id.radio_container);

        int cwidth = FSScreen.getScreenWidth(context);
        // The height is the width divided by 1.77; for 1080 that gives 610, because the (int) cast
        // drops the .17.
        int cheight = (int) (cwidth / 1.77);
        LayoutParams params = new LayoutParams(cwidth, cheight);
        params.height = cheight;
        radioContainer.setLayoutParams(params);

        ImageView closeButton = findViewById(R.id.radio_delete_pic);
        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAD is set only by setData with an AD; until then a tap does nothing.
                if (mAD == null) return;
                if (mAD.isVideoAd()) {
                    // A video ad is handed to the listener with code ITEM_VIDEO_AD only while no ad link is
                    // already open.
                    if (!FSOpen.OpenAd.isOpenAdLink) {
                        // The listener receives a new AD-template VMISVideoInfo that carries the
                        // ad returned by FSPreDownload for mAD, set to the common feed display
                        // type.
                        VMISVideoInfo info = new VMISVideoInfo();
                        info.setTemplate(VMISVideoInfo.Template.AD.name);
                        info.setAd(FSPreDownload.getInstance().getNewPreDownloadAd(mAD)
                                .setVideoDispType(FSAdEntity.AD.VideoDispType.COMMON_FEED));
                        info.setTitle(mAD.getTitle());
                        mOnClickListener.onClick(radioPic, info, IClickListener.ITEM_VIDEO_AD);
                    }
                } else {
                    // The click is reported before the ad is opened, and the card's own listener
                    // does the same.
                    FSAdCommon.reportClick(mAD);
                    FSOpen.OpenAd.getInstance().open(getContext(), mAD, RadioAdView.this);
                }
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAD == null) return;
                FSAdCommon.reportClick(mAD);
                FSOpen.OpenAd.getInstance().open(getContext(), mAD, RadioAdView.this);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button sends the whole item with code DELETE so the listener can remove it.
                mOnClickListener.onClick(RadioAdView.this, mItem, IClickListener.DELETE);
            }
        });

    }

    public void setData(VMISVideoInfo mdata) {
        // mItem is always replaced, but when the data carries no AD, mAD and the views keep their
        // earlier values, and taps still act on the old ad.
        mItem = mdata;
        if (mdata != null && mdata.getAd() != null && mdata.getAd() instanceof FSAdEntity.AD) {
            FSAdEntity.AD ad = (FSAdEntity.AD) mdata.getAd();
            mAD = ad;
            radioTitle.setText(ad.getTitle());
            // Only video ads show the play icon and pass getFraming as the second image argument;
            // other ads pass the material twice. INVISIBLE keeps the icon's space in the layout.
            if (ad.isVideoAd()) {
                playIcon.setVisibility(VISIBLE);
                FSImageLoader.displayVMISPic(ad.getMaterial(), ad.getFraming(), radioPic);
            } else {
                playIcon.setVisibility(INVISIBLE);
                FSImageLoader.displayVMISPic(ad.getMaterial(), ad.getMaterial(), radioPic);
            }
        }
    }

}
