/*
 * Lays out TextViews in a row with a dot view between neighbours, stopping once the row would
 * exceed half the screen width. addKey estimates each key's width and adds it to a running total.
 * A key that would push the total past the budget is dropped. clear empties the row and resets the
 * total so keys can be added again.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.R;

public class FSKeyWordLayout extends LinearLayout {

    /**
     * Width budget: half the screen width, fixed when the view is constructed.
     */
    private int myWidth;

    private Context context;

    /**
     * Running estimate of the width already used; only clear resets it.
     */
    private int contentLength;

    public FSKeyWordLayout(Context context) {
        super(context);
        this.context=context;
        myWidth= FSScreen.getScreenWidth(context)/2;
    }

    public FSKeyWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        myWidth= FSScreen.getScreenWidth(context)/2;
    }


    public void addKey(TextView tv){
        String key=tv.getText().toString();
        // Text is measured with a new paint at 13sp, not the TextView's own paint, so the estimate
        // assumes that text size.
        TextPaint paint=new TextPaint();
        Rect rect=new Rect();
        paint.setTextSize(FSScreen.sp2px(context,13));
        paint.getTextBounds(key, 0, key.length(), rect);
        // Cost of one more key is the text width plus two margins and two dot sizes. With text
        // 100, margin 6 and dot 4 that is 120. With 450 already used and a budget of 540, the
        // total would be 570, so the key is dropped.
        int tvWidth=rect.width()+context.getResources().getDimensionPixelSize(R.dimen.keyword_spot_margin)*2+
                context.getResources().getDimensionPixelSize(R.dimen.keyword_spot_size)*2;
        if((contentLength+tvWidth)>myWidth){                                 //超出半屏宽度的关键字不再添加
            //donothing
        }
        else{
            // The first key gets no dot in front of it.
            if(contentLength==0){
                addView(tv);
                contentLength+=rect.width();

            }
            else{
                // The dot's size and margins come from the same dimens used in the width estimate
                // above.
                View v=new View(context);
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.keyword_spot_size),
                        context.getResources().getDimensionPixelSize(R.dimen.keyword_spot_size));
                lp.gravity=Gravity.CENTER_VERTICAL;
                lp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.keyword_spot_margin),
                        FSScreen.dip2px(getContext(),1),
                        context.getResources().getDimensionPixelSize(R.dimen.keyword_spot_margin),
                        0);
                v.setLayoutParams(lp);
                v.setBackgroundResource(R.drawable.key_word_dot);                               //关键字之间的分隔圆点
                addView(v);
                addView(tv);
                contentLength+=tvWidth;
            }
        }
    }

    public void clear(){
        removeAllViews();
        contentLength=0;
    }
}
