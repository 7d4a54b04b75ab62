/*
 * Shows an ad as one card in a horizontal topic row. The listener constructor inflates the card
 * layout. setConcernNorData then fills the title, material image and source icon from the
 * FSAdEntity.AD inside a video info and installs the tap handlers. Tapping the card reports the
 * click and opens the ad; delete sends the info to the listener. Info without such an ad changes
 * nothing, leaving earlier data and handlers in place.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;

public class TopicLandNorAdItem extends RelativeLayout {
    private ImageView landViewPic;
    private TextView landTextDesc;
    private ImageView commonDelete;
    private IClickListener iClickListener;

    public TopicLandNorAdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor inflates the card and finds its views; the AttributeSet one leaves
     * them null.
     */
    public TopicLandNorAdItem(Context context, IClickListener clickListener) {
        super(context);
        this.iClickListener = clickListener;
        LayoutInflater.from(context).inflate(R.layout.topic_land_item_ad_layout, this);
        landViewPic = (ImageView) findViewById(R.id.land_view_pic);
        landTextDesc = (TextView) findViewById(R.id.land_text_desc);
        commonDelete = (ImageView) findViewById(R.id.land_item_delete);
    }

    public void setConcernNorData(final VMISVideoInfo entity){
            if(entity.getAd() !=null && entity.getAd() instanceof FSAdEntity.AD){
                final FSAdEntity.AD ad = (FSAdEntity.AD) entity.getAd();
                landTextDesc.setText(ad.getTitle());
                FSImageLoader.display(landViewPic.getContext(), ad.getMaterial(),landViewPic);
                // The source icon view is looked up on each call instead of being cached in a
                // field.
                ImageView souceIcon = (ImageView)findViewById(R.id.ad_souce);
                FSImageLoader.displayInvisibleHolder(ad.getDsp_icon(),souceIcon);
                // The whole card is the tap target. Each call replaces the handler, which captures
                // the current ad.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FSAdCommon.reportClick(ad);
                        // The click is reported before the ad opens, and this card is passed to
                        // open.
                        FSOpen.OpenAd.getInstance().open(getContext(),ad,TopicLandNorAdItem.this);
                    }
                });
                // Delete sends event DELETE with the entity, and is ignored if no listener was given.
                commonDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DELETE = remove item
                        if(iClickListener != null) iClickListener.onClick(TopicLandNorAdItem.this,entity,IClickListener.DELETE);
                    }
                });
            }
    }
}
