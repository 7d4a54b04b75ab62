/*
 * An empty-state view for the personal center: both constructors inflate its layout and bind an
 * image view and a text view. Callers set the picture and message and toggle visibility through
 * show.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.video.mobile_lenovo.R;

/**
 * Description:个人中心通用的无数据界面提示
 */
public class FSPersonalNoData extends LinearLayout{
    /**
     * A TextView used for the picture, which setImage sets as its background.
     */
    private TextView defaultImage;
    private TextView defaultText;

    public FSPersonalNoData(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.personal_no_data, this, true);
        initView();
    }

    public FSPersonalNoData(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.personal_no_data, this, true);
        initView();
    }

    private void initView(){
        defaultImage = findViewById(com.obrilor.playview.R.id.default_image);
        defaultText = findViewById(com.obrilor.playview.R.id.default_text);
    }

    /**
     * The resource is applied as a background drawable, so it is stretched to the view's bounds.
     */
    public void setImage(int img){
        defaultImage.setBackgroundResource(img);
    }

    public void setText(String text){
        defaultText.setText(text);
    }

    /**
     * GONE also removes the view from layout, unlike INVISIBLE.
     */
    public void show(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
    }
}
