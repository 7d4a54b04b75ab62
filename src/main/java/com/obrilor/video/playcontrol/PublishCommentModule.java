/*
 * Shows a full-screen comment-entry panel as a window added over the activity, keeps the typed
 * draft between openings, and submits it through FSMediaPlayUtils.sendComment. show() inflates the
 * layout, restores the draft and posts a delayed message that focuses the text box and raises the
 * keyboard. hidePublishComment() posts the message that hides the keyboard and removes the window.
 * The click and submit paths use view fields that only show() sets. A successful submit clears the
 * draft, hides the panel and reports the text to PublishCommentCallback; a failure re-enables the
 * submit button and shows a message chosen by the return code.
 */
package com.obrilor.video.playcontrol;

import android.annotation.SuppressLint;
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
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.live.R;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.widget.WindowFrameLayout;

public class PublishCommentModule extends AbstractModule {
    /**
     * Static flag set to false once the delayed focus message runs; this class never sets it to
     * true.
     */
    public static boolean isShowComment = false;
    private WindowFrameLayout mWindowLayout;
    private WindowManager mWindowManager;
    private TextView mCommentTextNum;
    private Button mCommentOkBtn;
    private EditText mCommentText;
    private String mType;
    private String mId;
    private PublishCommentCallback mPublishCommentCallback;

    /**
     * The type is passed as the comment type on every submit, and video_id goes to the base
     * module.
     */
    public PublishCommentModule(MediaBaseActivity activity, String video_id, String type) {
        super(activity, video_id);
        this.mType = type;
    }

    public void setmPublishCommentCallback(PublishCommentCallback mPublishCommentCallback) {
        this.mPublishCommentCallback = mPublishCommentCallback;
    }

    /**
     * program_id becomes the target id for sendComment. Each call inflates a fresh layout and adds
     * it to the activity's window manager, filling the whole screen and anchored bottom-left.
     */
    public void show(String program_id) {
        mId = program_id;
        mWindowManager = (WindowManager) getmActivity().getWindowManager();
        LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        params.x = 0;
        params.y = 0;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;

        mWindowLayout = (WindowFrameLayout) LayoutInflater.from(getmActivity()).inflate(com.obrilor.video.mobile_lenovo.R.layout.media_comment, null);
        // The layout shares mViewHandler, the same handler that shows and hides this panel.
        mWindowLayout.setViewHandler(mViewHandler);
        mWindowLayout.setOnClickListener(this);

        mCommentTextNum = (TextView) mWindowLayout.findViewById(com.obrilor.video.mobile_lenovo.R.id.comment_num_text);
        mCommentOkBtn = (Button) mWindowLayout.findViewById(com.obrilor.video.mobile_lenovo.R.id.btn_comment_submit);
        mCommentText = (EditText) mWindowLayout.findViewById(com.obrilor.video.mobile_lenovo.R.id.comment_text);

        // A draft left from an earlier opening is restored with the cursor at its end, and the
        // counter shows the characters left. For example, a 120-character draft shows 380.
        if (!TextUtils.isEmpty(mUserComment)) {
            int length = mUserComment.length();
            mCommentText.setText(mUserComment);
            mCommentText.setSelection(length);
            mCommentTextNum.setText((500 - length) + "");
        }
        mCommentText.addTextChangedListener(mTextWatcher);
        mCommentOkBtn.setOnClickListener(this);

        mWindowManager.addView(mWindowLayout, params);
        // 延迟让输入框获取焦点并弹出软键盘
        Message msg = mViewHandler.obtainMessage(1);
        mViewHandler.sendMessageDelayed(msg, 500);
    }

    @Override
    protected void initView() {}

    @Override
    protected void setListener() {}

    /**
     * Draft text, updated on every edit and kept across show and hide cycles. Only a successful
     * submit clears it.
     */
    private String mUserComment = "";

    /**
     * Message 0 hides the keyboard and removes the window, then nulls mWindowLayout so a repeated
     * hide skips the removal. Message 1 focuses the text box and shows the keyboard.
     */
    @SuppressLint("HandlerLeak")
    private Handler mViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mCommentText != null) {
                    InputMethodManager imm = (InputMethodManager) getmActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mCommentText.getWindowToken(), 0);
                }
                if (mWindowManager != null && null != mWindowLayout) {
                    mWindowManager.removeView(mWindowLayout);
                    mWindowLayout = null;
                }
            } else if (msg.what == 1) {
                // Message 1 arrives 500 ms after the window is added and uses the mCommentText
                // that show() set.
                mCommentText.setFocusable(true);
                mCommentText.setFocusableInTouchMode(true);
                mCommentText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getmActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mCommentText, 0);
                isShowComment = false;
            }
        }
    };

    /**
     * 文字输入变化
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {

        // The counter is 500 minus the current length, so it goes negative once the text passes
        // 500 characters.
        @Override
        public void afterTextChanged(Editable s) {
            mUserComment = s.toString();
            if (mUserComment == null) {
                return;
            }
            int length = mUserComment.length();
            if (mCommentTextNum != null) {
                mCommentTextNum.setText((500 - length) + "");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    /**
     * Result handler passed to sendComment.
     */
    protected FSHandler mSendCommentHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            mUserComment = "";
            hidePublishComment();
            // The submitted text is read back from the EditText, because mUserComment was already
            // cleared above.
            mPublishCommentCallback.updateComment(mCommentText.getText().toString());
            Toast.makeText(getmActivity(), R.string.mp_comment_submitok, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(EResp resp) {
            // Re-enabled here because clickCommentSubmit disabled it before sending.
            mCommentOkBtn.setEnabled(true);
            switch (resp.getRetCode()) {
                // Codes 1002 and 1003 both show the user-invalid message and open LoginActivity.
                case 1002:
                case 1003:
                	 Toast.makeText(getmActivity(), com.obrilor.video.mobile_lenovo.R.string.mp_comment_user_invalid, Toast.LENGTH_LONG).show();
                     LoginActivity.start(getmActivity());
                    break;
                case 1009:
                	Toast.makeText(getmActivity(), com.obrilor.video.mobile_lenovo.R.string.mp_comment_content_invalid, Toast.LENGTH_LONG).show();
                    break;
                case 1101:
                	Toast.makeText(getmActivity(), com.obrilor.video.mobile_lenovo.R.string.mp_comment_content_too_long, Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(getmActivity(), R.string.mp_comment_submitfail, Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This module listens to clicks on both the submit button and the window layout; a view
        // with id comment_frame closes the panel.
        if (id == com.obrilor.video.mobile_lenovo.R.id.btn_comment_submit) {
            clickCommentSubmit(mType);
        } else if (id == com.obrilor.video.mobile_lenovo.R.id.comment_frame) {
            hidePublishComment();
        }
        
    }

    /**
     * Hiding is done by sending message 0 to mViewHandler.
     */
    public void hidePublishComment() {
        Message msg = mViewHandler.obtainMessage(0);
        mViewHandler.sendMessage(msg);
    }

    /**
     * Whitespace-only text is rejected with a toast. Otherwise the button stays disabled until a
     * result arrives, and the untrimmed text is sent with the stored id and type.
     */
    private void clickCommentSubmit(String type) {
        if (mCommentText.getText().toString().trim().equals("")) {
            Toast.makeText(getmActivity(), com.obrilor.video.mobile_lenovo.R.string.mp_commont_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        mCommentOkBtn.setEnabled(false);
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, getmActivityName() + "->" +"评论->发表评论");
        FSMediaPlayUtils.sendComment(FSDasReq.PU_COMMENT_MEDIA, getmActivity(), mId, type, mCommentText.getText().toString(), mSendCommentHandler);
    }

    /**
     * Receives the submitted text after a successful send.
     */
    public interface PublishCommentCallback {
        // 更新发表的评论
        public void updateComment(String comment);
    }

    @Override
    public void onDestroy() {}
}
