package com.obrilor.player.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * See-through screen NotificationService starts when a push arrives while the home screen is in
 * front, so the push tip window shows over it; a touch, or leaving it, closes it.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
