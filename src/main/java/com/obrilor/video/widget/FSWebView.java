/*
 * WebView that signals a scroll change at the start of every touch and, when tagged "scroll",
 * keeps touch events away from its parent and from its own child views.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class FSWebView extends WebView{
    public FSWebView(Context context) {
        super(context);
    }

    public FSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public FSWebView(Context context, AttributeSet attrs, int defStyle,
                   boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // The old and new positions are equal, so scroll handlers run without any actual
            // movement.
            onScrollChanged(getScrollX(),getScrollY(),getScrollX(),getScrollY());
        }
        return super.onTouchEvent(event);
    }
    private String tag="";
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event here and stopping the parent from intercepting lets the page handle
        // drags inside scrolling containers; any other tag keeps the default behavior.
        if (tag.equals("scroll")) {
            requestFocus();
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
    public void setScrollTag(String str) {
        tag=str;
    }

}
