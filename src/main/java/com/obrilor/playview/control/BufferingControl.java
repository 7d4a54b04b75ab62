/*
 * Shows a looping buffering spinner. Showing the overlay builds a frame animation on its image and
 * starts it. Hiding it stops whatever animation drawable the image holds. It needs a Context to
 * look up the frame drawables by name, and it ignores player events.
 */
package com.obrilor.playview.control;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrilor.playview.R;

public class BufferingControl extends BaseViewControl {

    /**
     * 缓冲控制条的加载动画
     */
    private ImageView mBufferring;
    private Context mContext;

    public BufferingControl(Context context){
        mContext = context;
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout parent) {
        //加载布局
        View rootView = inflater.inflate(R.layout.play_buffering_view, parent);
        mView = rootView.findViewById(R.id.play_buffering_view);
        // Must be set before hide() below, because hide() reads this image to stop its animation.
        mBufferring = (ImageView)rootView.findViewById(R.id.fp_mediacontroller_buffering_bar);
        
        setViewTouchEvent();
        hide();
    }

    @Override
    public void onEventMonitor(EventType eventMonitor) {

    }

    @Override
    public void hide() {
        super.hide();
        stopAnim();
    }

    @Override
    public void show() {
        super.show();
        startAnim();
    }

    private void stopAnim() {
        Drawable drawable = mBufferring.getDrawable();
        // Only an AnimationDrawable can be stopped, so any other drawable is left alone.
        if (drawable != null && drawable instanceof AnimationDrawable){
            ((AnimationDrawable) drawable).stop();
        }
    }

    private void startAnim() {
        // A new drawable is built on every show, so each start begins again at the first frame.
        AnimationDrawable drawable = new AnimationDrawable();
        // Twelve frames named bg_player_loading1 to bg_player_loading12, each held 100 ms, give a
        // 1200 ms cycle, and setOneShot(false) makes it repeat.
        for (int index = 1; index <= 12; index++) {
            int resID = mContext.getResources().getIdentifier("bg_player_loading" + index, "drawable",
                                                              mContext.getPackageName());
            drawable.addFrame(mContext.getResources().getDrawable(resID), 100);
        }
        drawable.setOneShot(false);
        mBufferring.setImageDrawable(drawable);
        drawable.start();
    }
}
