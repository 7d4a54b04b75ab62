/*
 * Draws a horizontal scroll indicator as an inflated track (mParent) that holds a thumb (mChild),
 * with sizes and backgrounds taken from styled attributes. setItemCount gives the thumb an equal
 * share of the track width, or hides the bar for small counts. scroll moves the thumb by scrolling
 * the track's content, and reset shrinks the thumb to zero and scrolls back to the start. The
 * getters expose the current widths so callers can work out scroll distances.
 */
package com.obrilor.video.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obrilor.video.mobile_lenovo.R;

public class HorizontalScrollbar extends FrameLayout {

    private FrameLayout mParent;
    private View mChild;

    /**
     * A size of 0 means the attribute was not given, and the inflated layout's own size is kept.
     */
    int parentWidth;
    int parentHeight;
    Drawable parentBackground;

    int childWidth;
    int childHeight;
    Drawable childBackground;
    private LayoutParams mLayoutParams;

    public HorizontalScrollbar(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public HorizontalScrollbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalScrollbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public HorizontalScrollbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index in the HorizontalScrollbar styleable order, before
        // inflating, and are applied to the views once they exist.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalScrollbar);
        parentWidth = array.getDimensionPixelSize(5, 0);
        parentHeight = array.getDimensionPixelSize(4, 0);
        // A missing background attribute falls back to the default track drawable; the thumb does
        // the same below.
        parentBackground = getResources().getDrawable(array.getResourceId(3,R.drawable.horizontal_scrollbar_default_parent_bg));

        childWidth = array.getDimensionPixelSize(2,0);
        childHeight = array.getDimensionPixelSize(1,0);

        childBackground = getResources().getDrawable(array.getResourceId(0,R.drawable.horizontal_scrollbar_default_child_bg));
        array.recycle();
        // Inflating with this as root attaches the layout's views to this FrameLayout, so the
        // lookups below search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_horizontal_scrollbar, this);
        mParent = (FrameLayout) view.findViewById(R.id.scrollbar_parent);
        mChild = view.findViewById(R.id.scrollbar_child);
        if (parentWidth != 0){
            mParent.getLayoutParams().width = parentWidth;
        }
        if (parentHeight != 0){
            mParent.getLayoutParams().height = parentHeight;
        }
        if (parentBackground != null){
            mParent.setBackgroundDrawable(parentBackground);
        }
        if (childWidth != 0){
            mChild.getLayoutParams().width = childWidth ;
        }
        if (childHeight != 0){
            mChild.getLayoutParams().height = childHeight;
        }
        if (childBackground != null){
            mChild.setBackgroundDrawable(childBackground);
        }
    }

    /**
     * 进度滑动动画
     */
    public void scroll(float dest){
        // scrollTo moves the track's content, so the thumb appears shifted by -dest: a positive
        // value moves it left and a negative one moves it right. dest is truncated to whole
        // pixels.
        mParent.scrollTo((int) dest,0);
    }

    /**
     * 设置需要滑动的Tab数量 调整滑块宽度
     */
    public void setItemCount(int count){
        // With two or fewer items the whole bar is hidden, so the division below never sees a zero
        // or negative count.
        if (count <= 2){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            // A 300px track with 5 items gives a 60px thumb; integer division drops the remainder
            // of an uneven split.
            int result = (int)(mParent.getLayoutParams().width / count);
            changeChildWidth(result);
        }

    }

    public int getIndicatorChildWidth(){
        return mChild.getLayoutParams().width;
    }

    public int getIndicatorParentWidth(){
        return mParent.getLayoutParams().width;
    }

    /**
     * 重置滑块及滑条位置
     */
    public void reset(){
        // Width 0 leaves no visible thumb until setItemCount sizes it again.
        changeChildWidth(0);
        mParent.scrollTo(0,0);
    }

    /**
     * 调整滑块宽度
     */
    private void changeChildWidth(int result) {
        // The thumb's LayoutParams are fetched once and reused. setLayoutParams then requests a
        // new layout so that the width change takes effect, unlike the direct edits made in init.
        if (mLayoutParams == null){
            mLayoutParams = (LayoutParams) mChild.getLayoutParams();
        }
        mLayoutParams.width = result;
        mChild.setLayoutParams(mLayoutParams);
    }
}
