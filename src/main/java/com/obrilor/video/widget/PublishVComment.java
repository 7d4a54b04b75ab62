/*
 * An overlay for writing a comment, added straight to the activity's WindowManager. show inflates
 * a full-window layout, restores any draft, adds it and, after 500 ms, sends message 1 to focus
 * the field and open the keyboard. Message 0 on the same handler hides the keyboard and removes
 * the overlay; the handler is also given to WindowFrameLayout. Submitting checks the text,
 * disables the button and sends it via FSMediaPlayUtils.sendComment. mSendCommentHandler handles
 * the result: success hides the overlay and passes the text to the callback, while failure
 * re-enables the button and shows a message.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaPlayUtils;

public class PublishVComment implements View.OnClickListener {
    private WindowManager mWindowManager;
    private WindowFrameLayout mWindowLayout;
    private Button mCommentOkBtn;
    private String mId;//请求参数
    /**
     * show puts this draft back in the field with the cursor at its end; a successful send resets
     * it to empty.
     */
    private String mUserComment = "";
    private EditText mCommentText;
    private Activity mActivity;
    private PublishCommentCallback mPublishCommentCallback;
    /**
     * This is static, so it is shared by every instance; it is set to false once the keyboard has
     * been requested.
     */
    public static boolean isShowComment;
    @SuppressLint("HandlerLeak")
    private Handler mViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mCommentText != null) {
                    InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mCommentText.getWindowToken(), 0);
                }

                // The layout is nulled after removal, so a later message 0 skips removeView.
                if (mWindowManager != null) {
                    if (mWindowLayout != null)
                        mWindowManager.removeView(mWindowLayout);
                    mWindowLayout = null;
                }
            } else if (msg.what == 1) {
                // This assumes show has already set mCommentText.
                mCommentText.setFocusable(true);
                mCommentText.setFocusableInTouchMode(true);
                mCommentText.requestFocus();
                InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(mCommentText, 0);
                isShowComment = false;
                FSScreen.setStatusBarFullTransparent(mActivity.getWindow());
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the button's look follows whether the trimmed text is empty; it stays
            // clickable, and clickCommentSubmit checks the text again.
            if(TextUtils.isEmpty(s.toString().trim())) {
                mCommentOkBtn.setTextColor(mActivity.getResources().getColor(R.color.play_v_commit_text_unclickable));
                mCommentOkBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.play_v_commit_bt_unclickable));
            } else {
                mCommentOkBtn.setTextColor(mActivity.getResources().getColor(R.color.play_v_commit_text_clickable));
                mCommentOkBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.play_v_commit_bt_clickable));
            }
        }
    };

    PublishVComment(Activity activity) {
        mActivity = activity;
    }

    void setmPublishCommentCallback(PublishCommentCallback mPublishCommentCallback) {
        this.mPublishCommentCallback = mPublishCommentCallback;
    }

    public void show(String albumid) {
        this.mId = albumid;
        mWindowManager = mActivity.getWindowManager();
        // The window is full screen with gravity BOTTOM | LEFT, so taps outside the input land on
        // the root layout. onClick hides the overlay when that root has the id comment_frame.
        WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
        winParams.format = PixelFormat.RGBA_8888;
        winParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        winParams.x = 0;
        winParams.y = 0;
        winParams.width = WindowManager.LayoutParams.FILL_PARENT;
        winParams.height = WindowManager.LayoutParams.FILL_PARENT;

        mWindowLayout = (WindowFrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.media_v_comment, null);
        mWindowLayout.setViewHandler(mViewHandler);
        mWindowLayout.setOnClickListener(this);
        mCommentOkBtn = (Button) mWindowLayout.findViewById(R.id.btn_comment_submit);
        mCommentText = (EditText)mWindowLayout.findViewById(R.id.comment_text);
        if (!TextUtils.isEmpty(mUserComment)) {
            int length = mUserComment.length();
            mCommentText.setText(mUserComment);
            mCommentText.setSelection(length);
        }

        mCommentText.addTextChangedListener(mTextWatcher);

        mCommentOkBtn.setOnClickListener(this);
        mWindowManager.addView(mWindowLayout, winParams);

        Message message = mViewHandler.obtainMessage(1);
        // The delay lets the newly added window attach before focus and the soft keyboard are
        // requested.
        mViewHandler.sendMessageDelayed(message, 500);
    }

    public interface PublishCommentCallback{
        void updateComment(String comment);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_comment_submit) {
            clickCommentSubmit();
        } else if (id == R.id.comment_frame) {
            hidePublishComment();
        }
    }


    private void hidePublishComment() {
        Message message = mViewHandler.obtainMessage(0);
        mViewHandler.sendMessage(message);
    }


    private void clickCommentSubmit() {
        // The trimmed text must be non-empty and at most 100 characters: 100 is sent and 101 is
        // refused. The untrimmed text is what gets sent.
        if (mCommentText.getText().toString().trim().equals("")) {
            Toast.makeText(mActivity, R.string.mp_commont_empty, Toast.LENGTH_SHORT).show();
        }else if(mCommentText.getText().toString().trim().length() > 100){
            Toast.makeText(mActivity, R.string.mp_commont_large_count, Toast.LENGTH_SHORT).show();
        } else {
            // The button stays disabled until a failure re-enables it, so a second tap cannot send
            // twice while a request is pending.
            mCommentOkBtn.setEnabled(false);
            FSMediaPlayUtils.sendComment(FSDasReq.PU_COMMENT_MEDIA, mActivity,
                    mId, "video", mCommentText.getText().toString(), mSendCommentHandler);
        }
    }

    private FSHandler mSendCommentHandler = new FSHandler() {
        @Override
        public void onSuccess(FSHandler.SResp sResp) {
            mUserComment = "";
            // The hide is only queued, so the field still holds the text when it is read for the
            // callback. setmPublishCommentCallback must have been called before a send succeeds.
            hidePublishComment();
            mPublishCommentCallback.updateComment(mCommentText.getText().toString());
            Toast.makeText(mActivity,
                    com.obrilor.live.R.string.mp_comment_submitok, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(FSHandler.EResp eResp) {
            mCommentOkBtn.setEnabled(true);
            // Each known return code picks its own message: 1002 and 1003 also open the login
            // screen, and any other code gets the generic failure text.
            int resultValue = eResp.getRetCode();
            if (resultValue == 1009) {
                Toast.makeText(mActivity, R.string.mp_comment_content_invalid, Toast.LENGTH_LONG).show();
            }else if(resultValue == 1101) {
                Toast.makeText(mActivity, R.string.mp_comment_content_too_long, Toast.LENGTH_LONG).show();
            } else if (resultValue == 1002
                    || resultValue == 1003) {
                Toast.makeText(mActivity, R.string.mp_comment_user_invalid, Toast.LENGTH_LONG).show();
                LoginActivity.startComment(mActivity);
            } else {
                Toast.makeText(mActivity,
                        com.obrilor.live.R.string.mp_comment_submitfail, Toast.LENGTH_LONG).show();

            }
        }
    };

}
