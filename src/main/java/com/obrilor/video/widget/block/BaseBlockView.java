/*
 * Abstract base for block views. Every constructor calls init, which inflates the subclass's
 * layout directly into this FrameLayout, binds its annotated view fields, then hands the layout
 * root to the initView hook. Subclasses later fill the views through bindData with one item of
 * type T.
 */
package com.obrilor.video.widget.block;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public abstract class BaseBlockView<T> extends FrameLayout implements ICustomView {

    public BaseBlockView(@NonNull Context context) {
        super(context);

        init(context);
    }

    public BaseBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public BaseBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public void init(Context context) {
        // With attachToRoot true, inflate returns the root, so view is this FrameLayout itself.
        // This runs inside the superclass constructor, so getLayoutResId and initView must not
        // depend on subclass fields that have initializers.
        View view = LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        ButterKnife.bind(view, this);
        initView(view);
    }

    protected void initView(View view) {
    }

    /**
     * 视图数据绑定
     *
     * @param data     模板数据
     * @param position block列表position
     */
    public abstract void bindData(T data, int position);

    public abstract int getLayoutResId();

}
