/*
 * A full-width, centred TextView that shows a hint banner. Construction gives it the common hint
 * height, a notification background colour and white text. setNoData later restyles it for an
 * empty-result state.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilor.video.mobile_lenovo.R;

public class FunLoadHint extends TextView {

    public FunLoadHint(Context context) {
        this(context, null);
    }

    public FunLoadHint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain down to this one, so init runs exactly once,
     * however the view is created.
     */
    public FunLoadHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Replaces any inflated layout params: the width fills the parent, and the height is the
        // common_hint_min_height resource in whole pixels.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.common_hint_min_height)));
        this.setBackgroundColor(getResources().getColor(R.color.notify_backround));
        this.setTextColor(getContext().getResources().getColor(com.obrilor.video.R.color.white));
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Overrides what init set: a taller no-data height, a transparent background, a pixel text
     * size from resources and a fixed hex text colour. The text colour is parsed on every call.
     */
    public void setNoData(){
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.no_data_min_height)));
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.no_data_text_size));
        this.setTextColor(Color.parseColor("#b3b3b3"));
    }

}
