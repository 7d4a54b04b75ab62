package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of digit boxes for the young-mode password. Digits come from the soft keyboard (or keys);
 * each box shows a dot once filled. The listener hears every change, the completed password once
 * all boxes are filled, and onNull when the last digit is deleted.
 */
public class PassWordLayout extends LinearLayout {

    public static final int PWD_LENGTH = 4;

    private final StringBuilder mPassword = new StringBuilder();
    private PasswordChangeListener mListener;

    public interface PasswordChangeListener {
        void onChange(String passWord);

        void onFinished(String passWord);

        void onNull();
    }

    public PassWordLayout(Context context) {
        this(context, null);
    }

    public PassWordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassWordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setFocusableInTouchMode(true);
        int size = dp(48);
        int margin = dp(8);
        for (int i = 0; i < PWD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), Color.parseColor("#cccccc"));
            border.setCornerRadius(dp(4));
            box.setBackgroundDrawable(border);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(box, lp);
        }
    }

    public void setPasswordChangeListener(PasswordChangeListener listener) {
        mListener = listener;
    }

    public String getPassword() {
        return mPassword.toString();
    }

    /**
     * Adds one digit; ignored once all boxes are filled.
     */
    public void addPwd(char digit) {
        if (mPassword.length() >= PWD_LENGTH || digit < '0' || digit > '9') {
            return;
        }
        mPassword.append(digit);
        refreshBoxes();
        String pwd = mPassword.toString();
        if (mListener != null) {
            mListener.onChange(pwd);
            if (pwd.length() == PWD_LENGTH) {
                mListener.onFinished(pwd);
            }
        }
    }

    /**
     * Removes the last digit; onNull follows when nothing is left.
     */
    public void removePwd() {
        if (mPassword.length() == 0) {
            return;
        }
        mPassword.deleteCharAt(mPassword.length() - 1);
        refreshBoxes();
        if (mListener != null) {
            mListener.onChange(mPassword.toString());
            if (mPassword.length() == 0) {
                mListener.onNull();
            }
        }
    }

    /**
     * Empties every box without telling the listener.
     */
    public void removeAllPwd() {
        mPassword.setLength(0);
        refreshBoxes();
    }

    private void refreshBoxes() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < mPassword.length() ? "\u25CF" : "");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            addPwd((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            removePwd();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    addPwd(text.charAt(i));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                for (int i = 0; i < beforeLength; i++) {
                    removePwd();
                }
                return true;
            }
        };
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
