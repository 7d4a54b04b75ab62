/*
 * A footer view for a list block: the context-only constructor inflates the footer layout and
 * finds its text view, and setLandMoreData decides whether that footer text stays shown.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.video.mobile_lenovo.R;

public class PgcPosidongItemMoreView extends RelativeLayout {
    private TextView moreFooter;

    public PgcPosidongItemMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PgcPosidongItemMoreView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_pgc_item_more, this);
        moreFooter = (TextView) findViewById(R.id.land_footer_text);
    }


    /**
     * An empty type or the value "0" hides the footer text; any other value leaves its visibility
     * as it was.
     */
    public void setLandMoreData(String type) {
        if (TextUtils.isEmpty(type) || TextUtils.equals(type, "0")) {
            moreFooter.setVisibility(GONE);
        }
    }
}
