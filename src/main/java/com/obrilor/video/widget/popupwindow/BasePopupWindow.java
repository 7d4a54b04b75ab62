/*
 * Base class for popup windows that build their own content. Each constructor stores the context
 * and then calls initView. initView inflates the layout id the subclass returns from
 * setLayoutResId, binds Butter Knife fields to it and turns clipping off. Data comes in later
 * through bindData, which keeps it in mData and passes it to the subclass's onDataBind.
 */
package com.obrilor.video.widget.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

/**
 * description:PopupWindow 的基类
 */
public abstract class BasePopupWindow<T> extends PopupWindow {
    protected Context mContext;
    protected T mData;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    /**
     * This runs during the base constructor, so field initializers in a subclass have not yet run
     * when setLayoutResId or an override of this method executes.
     */
    protected void initView(){
        View view = LayoutInflater.from(mContext).inflate(setLayoutResId(), null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // With clipping off, the popup may extend past the screen edges.
        setClippingEnabled(false);
    }

    protected abstract int setLayoutResId();

    public abstract void onDataBind(T data);

    public void bindData(T data){
        this.mData = data;
        onDataBind(data);
    }
}
