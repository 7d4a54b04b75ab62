/*
 * A personal-center row with an icon, a title, a "more" button and a horizontal list. The
 * constructor inflates the layout, reads an optional title and icon from the Personal_Item
 * attributes, and wires the "more" button. Callers then supply the adapter, the item click
 * listener, the "more" listener and the divider width; the "more" listener is stored, and the rest
 * are forwarded to the inner list.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.video.adapter.CommonStillAdapter;
import com.obrilor.video.mobile_lenovo.R;

public class FSPersonalHScrollItem extends LinearLayout implements View.OnClickListener{
    private ImageView mIcon;
    private ImageView mMore;
    private FSHorizontalListView mHListView;
    private TextView mTitle;

    /**
     * Called from onClick when the "more" button is tapped; while it is null, taps do nothing.
     */
    private OnMoreItemClickListener setOnMoreItemClickListener;
    public FSPersonalHScrollItem(Context context) {
        this(context, null);
    }

    public FSPersonalHScrollItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

        initAttr(attrs);

        setListener();
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this layout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.personal_hscroll_item, this, true);
        mIcon = findViewById(com.obrilor.video.R.id.icon);
        mTitle = findViewById(com.obrilor.video.R.id.title);
        mHListView = findViewById(R.id.hlistview);
        mMore = findViewById(R.id.title_update_more);
    }

    private void initAttr(AttributeSet attrs){
        // Instances created in code have no attributes, so the layout's defaults stay.
        if(attrs == null){
            return;
        }
        TypedArray styleAttr = getContext().obtainStyledAttributes(attrs, com.obrilor.fwidget.R.styleable.Personal_Item);
        if(styleAttr.hasValue(com.obrilor.fwidget.R.styleable.Personal_Item_title)){
            CharSequence text = styleAttr.getText(com.obrilor.fwidget.R.styleable.Personal_Item_title);
            mTitle.setText(text);
        }
        if(styleAttr.hasValue(com.obrilor.fwidget.R.styleable.Personal_Item_icon)){
            // -1 is the fallback when the attribute holds no resource, and in that case the icon
            // is left unchanged.
            int resourceId = styleAttr.getResourceId(com.obrilor.fwidget.R.styleable.Personal_Item_icon, -1);
            if(resourceId != -1) {
                mIcon.setImageResource(resourceId);
            }
        }
        // The TypedArray must not be used after recycle, so every value is read before this call.
        styleAttr.recycle();
    }

    private void setListener(){
        mMore.setOnClickListener(this);
    }

    public void setOnItemListener(AdapterView.OnItemClickListener listener){
        // A null listener is ignored, so this method cannot clear a listener that was set earlier.
        if (listener != null) {
             mHListView.setOnItemClickListener(listener);
        }
    }

    public void setOnMoreItemClickListener(OnMoreItemClickListener listener){
        setOnMoreItemClickListener = listener;
    }

    /**
     * 更多点击事件
     */
    @Override
    public void onClick(View v) {
        //查看更多item
        if (setOnMoreItemClickListener != null) {
            setOnMoreItemClickListener.onClick(v);
        }
    }

    public interface OnMoreItemClickListener{
        void onClick(View v);
    }

    public void setAdapter(CommonStillAdapter adapter){
        mHListView.setAdapter(adapter);
    }

    /**
     * The value is passed to the list unchanged; no unit conversion happens here.
     */
    public void setDividerWidth(int dpi){
        mHListView.setDividerWidth(dpi);
    }
}
