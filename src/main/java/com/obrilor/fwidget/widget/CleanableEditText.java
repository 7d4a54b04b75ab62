/*
 * Adds a clear icon, taken from the right compound drawable, to an edit field. The icon shows only
 * while the field has focus and holds text, and a tap released over it empties the field. The
 * class registers itself with the superclass as the focus listener and the text watcher. The
 * public setters for those listeners each store one outside listener, which is called after the
 * class's own handling.
 */
package com.obrilor.fwidget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * EditText 扩展
 */
public class CleanableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mRightDrawable;

    /**
     * 输入框焦点变化监听
     */
    private OnFocusChangeListener mFocusChangeListener;
    /**
     * Holds a single outside watcher; each addTextChangedListener call replaces the previous one
     * rather than adding another.
     */
    private TextWatcher mWatcher;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight
        mRightDrawable = getCompoundDrawables()[2];
        //设置焦点变化的监听
        super.setOnFocusChangeListener(this);
        // Both registrations go through super, because this class's own overrides only store an
        // outside listener and would not hook this class in.
        super.addTextChangedListener(this);
        //设置输入框里面内容发生改变的监听
        //初始化时让右侧图标不显示
        setClearDrawableVisible(false);
    }

    /**
     * 设置焦点变化改变监听
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        mWatcher = watcher;
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度  和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算作点击了图标，竖直方向没有考虑
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // The hit zone is the strip between the start of the right drawable area and the right
            // padding, for example width 300, paddingRight 10 and getTotalPaddingRight 60 give 240
            // < x < 290.
            if (x > getWidth() - getTotalPaddingRight() && x < (getWidth() - getPaddingRight())) {
                // Emptying the text runs afterTextChanged, which hides the icon again.
                this.setText("");
            }
        }
        // The event is still passed on, so normal cursor and focus handling also runs.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    protected void setClearDrawableVisible(boolean visible) {
        Drawable rightDrawable;
        // Null in the right slot removes the icon, while mRightDrawable keeps the reference so it
        // can be shown again; the other three slots are copied from the current drawables.
        if (visible) {
            rightDrawable = mRightDrawable;
        } else {
            rightDrawable = null;
        }
        //使用代码设置图标
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightDrawable,
                getCompoundDrawables()[3]);
    }

    /**
     * 设置晃动动画
     *
     * @param count 摇晃次数
     * @return :
     */
    public Animation shakeAnimation(int count) {
        // Moves from the view's place up to 10 px right and 10 px down; CycleInterpolator swings
        // it back and forth count times over the one-second duration.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //这里做两件事
        //第一：判断有焦点的，内容长度大于等于1的时候，要显示图标
        if (hasFocus) {
            setClearDrawableVisible(getText().toString().length() >= 1);
        } else {
            //第二：没有焦点的时候直接隐藏图标
            setClearDrawableVisible(false);
        }
        if (mFocusChangeListener != null) {
            //第三：当我们自定义的ClearEditText设置了焦点改变监听的时候，自己的焦点变化监听要在自定义监听之前执行
            mFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        //当输入框里面内容发生变化的时候回调的方法
        setClearDrawableVisible(getText().toString().length() >= 1);
        // The outside watcher runs after the icon state has been updated.
        if (mWatcher != null) {
            mWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        if (mWatcher != null) {
            mWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mWatcher != null) {
            mWatcher.onTextChanged(s, start, before, count);
        }
    }
}
