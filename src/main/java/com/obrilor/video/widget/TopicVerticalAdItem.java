/*
 * Shows an ad card, built from the FSAdEntity.AD attached to a VMISVideoInfo, with its title,
 * material image and DSP icon. Tapping the card reports the click and then opens the ad through
 * FSOpen. Tapping the delete button forwards the info to the IClickListener as DELETE. Only the
 * two-argument constructor inflates the layout and finds the views that setTopicItemData uses.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;

public class TopicVerticalAdItem extends LinearLayout {
    private IClickListener iClickListener;
    private ImageView verticalPic;
    private TextView verticalTitle;
    private ImageView verticalDelete;

    /**
     * This constructor neither inflates the layout nor sets a listener, so the views stay null.
     */
    public TopicVerticalAdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicVerticalAdItem(Context context, IClickListener iClickListener) {
        super(context);
        this.iClickListener = iClickListener;
        LayoutInflater.from(context).inflate(R.layout.topic_vertical_ad_item_layout, this);
        setBackgroundColor(Color.RED);
        verticalPic = (ImageView) findViewById(R.id.vertical_item_pic);
        verticalTitle = (TextView) findViewById(R.id.vertical_item_title);
        verticalDelete = (ImageView) findViewById(R.id.vertical_item_delete);
    }

    public void setTopicItemData(final VMISVideoInfo info) {

        // Info with no ad, or with an ad of another type, returns early. The card then keeps its
        // earlier content and click handlers.
        if(info.getAd() == null || !(info.getAd() instanceof FSAdEntity.AD)){
            return ;
        }

        final FSAdEntity.AD ad = (FSAdEntity.AD) info.getAd();
        verticalTitle.setText(ad.getTitle());
        FSImageLoader.displayStill(ad.getMaterial(), verticalPic);
        // The source icon view is looked up on every bind instead of being stored in a field like
        // the other views.
        FSImageLoader.displayImage(ad.getDsp_icon(),(ImageView) findViewById(R.id.ad_souce));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击上报
                FSAdCommon.reportClick(ad);
                FSOpen.OpenAd.getInstance().open(getContext(),ad,TopicVerticalAdItem.this);
            }
        });

        verticalDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, delete taps are ignored and the item is not removed.
                if(iClickListener != null){
                    // Code DELETE is the same delete code that TopicLandNorItem sends.
                    iClickListener.onClick(TopicVerticalAdItem.this,info,IClickListener.DELETE);
                }
            }
        });

    }

}
