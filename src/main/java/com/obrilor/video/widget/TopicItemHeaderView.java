/*
 * Inflates the first topic item layout into itself and binds it with ButterKnife. Every
 * constructor funnels into init, so the layout is present however the view is created.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obrilor.video.mobile_lenovo.R;

public class TopicItemHeaderView extends LinearLayout {

    public TopicItemHeaderView(Context context) {
        this(context, null);
    }

    public TopicItemHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicItemHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_topic_first, this);
        ButterKnife.bind(this);
    }
}
