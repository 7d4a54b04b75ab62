/*
 * A tappable row for a "last watched" video that passes its stored item to an IClickListener;
 * setData only stores the item, and it is read when the row is tapped.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;

/**
 * <b>功能描述：</b>上次观看<br>
 */
public class LastWatchView extends RelativeLayout {
    private IClickListener mOnClickListener;
    private VMISVideoInfo item;

    /**
     * This constructor neither inflates the layout nor sets the click handler, so it shows no
     * content and never calls a listener.
     */
    public LastWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastWatchView(Context context,IClickListener listener) {
        super(context);
        mOnClickListener = listener;
        // The layout is inflated into this view itself, so the whole row is the click target set
        // below.
        LayoutInflater.from(context).inflate(R.layout.last_watch_layout,this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null){
                    // Passes whatever setData last stored, which may be null, with the fixed type
                    // code ITEM.
                    mOnClickListener.onClick(LastWatchView.this,item,IClickListener.ITEM);
                }
                
            }
        });
    }

    /**
     * Only stores the item; nothing on screen changes.
     */
    public void setData(VMISVideoInfo info){
        item = info;
    }
}
