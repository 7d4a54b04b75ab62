/*
 * Abstract base for ad views laid out as a LinearLayout that keeps the hosting Activity for
 * subclasses. Subclasses must implement show and destroy, while pause, resume and both listener
 * setters do nothing unless overridden.
 */
package com.obrilor.live.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obrilor.live.LiveView;

public abstract class ADView extends LinearLayout {

    public interface OnFinishedListener {
        public void OnFinished();
    }

    protected Activity mActivity;

    public ADView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    public ADView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    @SuppressLint("NewApi")
    public ADView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        mActivity = (Activity) context;
    }

    public abstract void show();

    public void pause() {
    }

    public void resume() {
    }

    public abstract void destroy();

    public void setOnFinishedListener(OnFinishedListener listener) {
    }

    public void setOnLiveViewCallback(LiveView.OnLiveViewCallback callBack) {
    }
}
