package com.obrilor.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Dialog built from a layout at construction (views bound with ButterKnife), so data can be bound
 * before it is shown; bindData hands the data to onDataBind.
 */
public abstract class BaseDialog<T> extends Dialog {

    protected Context mContext;
    protected T mData;

    public BaseDialog(Context context) {
        super(context);
        build(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        build(context);
    }

    private void build(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(setLayoutResId(), null);
        ViewGroup.LayoutParams params = getLayoutManager();
        if (params != null) {
            setContentView(view, params);
        } else {
            setContentView(view);
        }
        ButterKnife.bind(this, view);
        initWindow();
        initView();
    }

    protected abstract int setLayoutResId();

    public abstract void onDataBind(T data);

    /**
     * Layout params of the content view; null keeps the layout's own.
     */
    protected ViewGroup.LayoutParams getLayoutManager() {
        return null;
    }

    protected void initWindow() {
    }

    protected void initView() {
    }

    public void bindData(T data) {
        mData = data;
        onDataBind(data);
    }
}
