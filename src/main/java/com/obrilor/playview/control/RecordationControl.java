/*
 * Overlay that shows a short text over the player with a fade-in, a hold and a fade-out. initView
 * inflates it hidden. showRecordation makes it visible, sets the text and runs timed alpha
 * animations on the text view. setScreenMode moves it and resizes the text for full or small
 * screen.
 */
package com.obrilor.playview.control;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.playview.R;
import com.obrilor.playview.tools.StrokeTextView;

public class RecordationControl extends BaseViewControl {

    private StrokeTextView mRecordationView;

    private Context mContext;

    /**
     * The context is used only to read margin dimensions in setScreenMode.
     */
    public RecordationControl(Context context) {
        mContext = context;
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout parent) {
        View layout = inflater.inflate(R.layout.recordation_view_layout,parent);
        mView = layout.findViewById(R.id.recordation_view_root);
        // Runs once mView holds the root view.
        setViewTouchEvent();
        mRecordationView = (StrokeTextView) layout.findViewById(R.id.recordation_text);
        hide();
    }


    @Override
    public void onEventMonitor(EventType type) {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showRecordation(String recordation){
        // Null or empty text is logged and ignored, and the overlay is not shown.
        if(TextUtils.isEmpty(recordation)){
            FSLogcat.d("Recordation","recordation isEmpty");
            return;
        }

        show();

        mRecordationView.setText(recordation);
        // Alpha is forced to 0 first, so the fade-in starts from transparent even if an earlier
        // fade left the text partly visible.
        mRecordationView.setAlpha(0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mRecordationView, "alpha", 0, 1);
        anim1.setDuration(2000);
        anim1.setInterpolator(new DecelerateInterpolator());
        anim1.setRepeatCount(0);
        anim1.start();
        // The fade-in runs from 0 to 2000 ms and the text then stays opaque. The fade-out starts
        // at 5000 ms and ends at 7000 ms. Each call posts its own delayed fade-out and none is
        // cancelled, so one posted by an earlier call still runs.
        mRecordationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playDisappearAnimation();
            }
        },5000);


    }

    /**
     * Fades only the text alpha from 1 to 0 over 2000 ms. The overlay's own visibility stays as
     * show() left it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void playDisappearAnimation(){
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mRecordationView, "alpha", 1, 0);
        anim1.setDuration(2000);
        anim1.setInterpolator(new DecelerateInterpolator());
        anim1.setRepeatCount(0);
        anim1.start();
    }

    @Override
    public void setScreenMode(ScreenMode screenMode) {
        // The root's params must be RelativeLayout params and are edited in place. Only FULL and
        // SMALL change them, so other modes keep the last margins and text size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        switch(screenMode){
            case  FULL: //全屏
                // getDimensionPixelSize rounds the dimension to whole pixels.
                int marginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.recordation_full_screen_margin_bottom);
                params.bottomMargin = marginBottom;
                int marginRight = mContext.getResources().getDimensionPixelSize(R.dimen.recordation_full_screen_margin_right);
                params.rightMargin = marginRight;
                mRecordationView.setTextSize(16);
                break;
            case SMALL: //半屏
                int marginBottom2 = mContext.getResources().getDimensionPixelSize(R.dimen.recordation_small_screen_margin_bottom);
                params.bottomMargin = marginBottom2;
                int marginRight2 = mContext.getResources().getDimensionPixelSize(R.dimen.recordation_small_screen_margin_right);
                params.rightMargin = marginRight2;
                mRecordationView.setTextSize(13);
                break;
        }

    }
}
