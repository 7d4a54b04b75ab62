/*
 * Base for composite views that inflate a subclass-chosen layout into themselves and bind it with
 * ButterKnife. Clicks on the whole view go to the subclass's onClick, and bindData fills the views
 * from one item of type T.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class BaseLinearLayout<T> extends LinearLayout implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;

    public BaseLinearLayout(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * The view and its inflater use the Application context; the Activity is kept only in
     * mActivity for subclasses.
     */
    public BaseLinearLayout(Activity context) {
        super(context.getApplication());
        this.mContext = context.getApplication();
        this.mActivity = context;
        initView();
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Runs from every constructor, so an override of setLayoutResId is called before the
     * subclass's own fields are initialised and must not read them.
     */
    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(setLayoutResId(), this);
        ButterKnife.bind(this, view);
        setOnClickListener(this);
    }

    protected abstract int setLayoutResId();

    public abstract void bindData(T data);

    /**
     * Returns null unless a subclass overrides it.
     */
    protected BaseQuickAdapter getAdapter() {
        return null;
    }
}
