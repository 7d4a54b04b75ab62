/*
 * Footer at the end of a horizontal topic row. The context-only constructor inflates the footer
 * layout, and setLandMoreData hides its text when the video info carries no real topic id.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.mobile_lenovo.R;

public class TopicLandMoreItem extends RelativeLayout {
    private TextView moreFooter;

    public TopicLandMoreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicLandMoreItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.land_view_footer_layout, this);
        moreFooter = (TextView) findViewById(R.id.land_footer_text);
    }


    public void setLandMoreData(VMISVideoInfo entity){
        // An empty topic id or the literal "0" hides the footer text. Nothing in this class makes
        // it visible again.
        if(TextUtils.isEmpty(entity.getTopic_id()) || TextUtils.equals(entity.getTopic_id(),"0")) moreFooter.setVisibility(GONE);
    }
}
