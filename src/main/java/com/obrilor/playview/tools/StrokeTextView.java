/*
 * Draws text with an outline by pairing this view with a hidden second TextView whose paint only
 * strokes the glyphs. The second view copies this view's text, size, layout params and bounds.
 * onDraw paints it first, so this view's normal fill text is drawn on top of the outline.
 */
package com.obrilor.playview.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilor.playview.R;

public class StrokeTextView extends TextView {

    private TextView borderText;// 用于描边的TextView

    public StrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The outline view is built from the same attributes, so it takes the same XML text
        // settings.
        borderText = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    /**
     * Sets a 4 px stroke and the outline colour. Gravity is copied only here, so later gravity
     * changes are not carried over to the outline view.
     */
    public void init() {
        // 初始化描边的TextView
        TextPaint tp1 = borderText.getPaint();
        tp1.setStrokeWidth(4);// 设置描边宽度
        tp1.setStyle(Paint.Style.STROKE); // 对文字只描边
        borderText.setTextColor(getResources().getColor(R.color.border_text)); // 设置描边颜色
        borderText.setGravity(getGravity());// 设置对齐方式
    }

    // 设置参数
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    // 设置文字大小
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        borderText.setTextSize(size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // borderText的文字内容应当与当前TextView相同
        CharSequence str = borderText.getText();
        // Keeps the outline text equal to the shown text before measuring, and asks for a redraw
        // when it changed.
        if (str == null || !str.equals(getText())) {
            borderText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs so both views get the same size.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制描边
        CharSequence str = borderText.getText();
        // The text can change without a new measure pass, so the outline view is measured again to
        // exactly this view's size before drawing.
        if (str == null || !str.equals(getText())) {
            borderText.setText(getText());
            borderText.measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            borderText.layout(getLeft(), getTop(), getRight(), getBottom());
        }
        // The stroke is drawn before super.onDraw so the fill covers the inner half of the
        // outline.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

}
