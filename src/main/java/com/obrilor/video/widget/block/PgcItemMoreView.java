/*
 * A footer view for a topic's item list that hides its text when the topic has no usable id.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.mobile_lenovo.R;

public class PgcItemMoreView extends RelativeLayout
{
    public PgcItemMoreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private TextView moreFooter;

    /**
     * Only this constructor inflates the layout and finds moreFooter, which setLandMoreData uses.
     */
    public PgcItemMoreView(Context context)
    {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_pgc_item_more, this);
        moreFooter = findViewById(R.id.land_footer_text);
    }

    public void setLandMoreData(VMISVideoInfo vmisVideoInfo)
    {
        // An empty id or "0" hides the footer; otherwise its visibility is left as it was.
        if (TextUtils.isEmpty(vmisVideoInfo.getTopic_id()) || TextUtils.equals(vmisVideoInfo.getTopic_id(), "0"))
        {
            moreFooter.setVisibility(GONE);
        }
    }
}
