/*
 * Shows one of several VIP login and payment prompts, chosen by a VipDialogType given at
 * construction and turned into a layout and hint text in onCreate. Buttons in those layouts share
 * one click handler, which first dismisses the dialog and then reports the clicked view to an
 * optional OnDialogClickListener. A PAY_SUCCESS prompt closes itself after a three-second
 * countdown started by show(), and it notifies an optional OnDialogFinishListener just before
 * closing. show(int) closes a prompt of any type after a delay the caller gives. The type must be
 * set before the first show, because onCreate reads it then.
 */
package com.obrilor.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obrilor.video.mobile_lenovo.R;

public class VipPromptDialog extends Dialog {
    
    /**
     * Length of the PAY_SUCCESS countdown in milliseconds (3000), ticked in 1000 ms steps in
     * show().
     */
    private final int COUNT_DOWN_TIME = 3 * 1000;

    public enum VipDialogType {
        AUTHCHECK_FAILED, LOGINING, LOGIN_SUCCESS, PASSWORD_WRONG, PAY_SUCCESS, PAY_FAIL,
        PAY_FAIL_WEIXIN_AUTH, PAY_FAIL_ALI_WAIT, PAY_FAIL_GENERATE_ODER, PAY_FAIL_NET_ERROR,
        BESTV_CHECK_LOGIN_ERROR, INTERFACE_MESSAGE_RETURN_ERROR, REQUEST_PARAM_ERROR,
        VERIFY_ORDER_FAIL, DEALING
    }

    /**
     * onCreate switches on this value, so a null type throws NullPointerException there, and
     * changing it after the dialog was first created does not swap the layout already set.
     */
    public VipDialogType mVipType;

    public VipPromptDialog(Context context, int theme, VipDialogType type) {
        super(context, theme);
        mVipType = type;
    }

    public VipPromptDialog(Context context, VipDialogType type) {
        super(context, R.style.customdialog);
        mVipType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every enum constant has a case, and each case picks a layout and sets hint text;
        // PAY_FAIL and PAY_SUCCESS keep their layout's own text.
        switch (mVipType) {
        case AUTHCHECK_FAILED:
            setContentView(R.layout.vip_failed_prompt_dialog);
            // Both views dismiss the dialog, and the listener tells them apart by the view passed
            // to it.
            findViewById(R.id.vip_prompt_close).setOnClickListener(mOnClickListener);
            findViewById(R.id.recheck_vip_auth).setOnClickListener(mOnClickListener);
            break;
        case LOGINING:
            setContentView(R.layout.vip_progress_text_dialog);
            // Back presses and outside touches do not close this prompt, so the caller must
            // dismiss it when login ends.
            setCancelable(false);
            ((TextView)findViewById(R.id.vip_progress_hint)).setText(R.string.vip_logining);
            break;
        case LOGIN_SUCCESS:
            setContentView(R.layout.vip_text_dialog);
            ((TextView)findViewById(R.id.vip_payfail_hint)).setText(R.string.vip_login_success);
            break;
        case PASSWORD_WRONG:
            setContentView(R.layout.vip_text_dialog);
            ((TextView)findViewById(R.id.vip_payfail_hint)).setText(R.string.vip_password_wrong);
            break;
        case PAY_SUCCESS:
            setContentView(R.layout.vip_pay_success_dialog);
            // Back presses do not close this prompt, so it stays open until the countdown started
            // in show() dismisses it.
            setCancelable(false);
            break;
        case PAY_FAIL:
            setContentView(R.layout.vip_pay_fail_dialog);
            findViewById(R.id.vip_repay).setOnClickListener(mOnClickListener);
            findViewById(R.id.vip_iv_close).setOnClickListener(mOnClickListener);
            break;
        case PAY_FAIL_GENERATE_ODER:
            // Uses the same layout and buttons as PAY_FAIL, with the hint replaced by the
            // order-failure text.
            setContentView(R.layout.vip_pay_fail_dialog);
            ((TextView)findViewById(R.id.vip_payfail_hint)).setText(R.string.vip_pay_fail_order_fail);
            findViewById(R.id.vip_repay).setOnClickListener(mOnClickListener);
            findViewById(R.id.vip_iv_close).setOnClickListener(mOnClickListener);
            break;
        case VERIFY_ORDER_FAIL:
            setContentView(R.layout.vip_pay_fail_order_dialog);
            ((TextView)findViewById(R.id.vip_payfail_detail)).setText(Html.fromHtml(getContext().getResources().getString(R.string.vip_pay_error_hint)));
            findViewById(R.id.vip_payfail_detail).setOnClickListener(mOnClickListener);
            findViewById(R.id.vip_iv_close).setOnClickListener(mOnClickListener);
            break;
        case PAY_FAIL_NET_ERROR:
            setContentView(R.layout.vip_pay_fail_dialog);
            ((TextView)findViewById(R.id.vip_payfail_hint)).setText(R.string.vip_pay_fail_net_error);
            findViewById(R.id.vip_repay).setOnClickListener(mOnClickListener);
            findViewById(R.id.vip_iv_close).setOnClickListener(mOnClickListener);
            break;
        case PAY_FAIL_WEIXIN_AUTH:
            setContentView(R.layout.vip_pay_fail_order_dialog);
            ((TextView)findViewById(R.id.vip_payfail_detail)).setText(R.string.weixin_auth_fail);
            findViewById(R.id.vip_iv_close).setOnClickListener(mOnClickListener);
            break;
        case PAY_FAIL_ALI_WAIT:
            setContentView(R.layout.vip_pay_fail_order_dialog);
            ((TextView)findViewById(R.id.vip_payfail_detail)).setText(R.string.ali_pay_wait_hint);
            findViewById(R.id.vip_iv_close).setOnClickListener(mOnClickListener);
            break;
        case DEALING:
            // Unlike LOGINING, this progress prompt stays cancelable and wires no buttons.
            setContentView(R.layout.vip_progress_text_dialog);
            ((TextView)findViewById(R.id.vip_progress_hint)).setText(R.string.vip_dealing);
            break;
        case BESTV_CHECK_LOGIN_ERROR:
            setContentView(R.layout.vip_pay_fail_order_dialog);
            ((TextView)findViewById(R.id.vip_payfail_detail)).setText(R.string.bestv_check_login_error);
            findViewById(R.id.vip_iv_close).setOnClickListener(mOnClickListener);
            break;
        case INTERFACE_MESSAGE_RETURN_ERROR:
            setContentView(R.layout.vip_pay_fail_order_dialog);
            ((TextView)findViewById(R.id.vip_payfail_detail)).setText(R.string.interface_message_return_error);
            findViewById(R.id.vip_iv_close).setOnClickListener(mOnClickListener);
            break;
        case REQUEST_PARAM_ERROR:
            setContentView(R.layout.vip_pay_fail_order_dialog);
            ((TextView)findViewById(R.id.vip_payfail_detail)).setText(R.string.requset_param_error);
            findViewById(R.id.vip_iv_close).setOnClickListener(mOnClickListener);
            break;
        }
    }

    @Override
    public void show() {
        // super.show() runs first because the first call triggers onCreate, so the hint view the
        // timer updates exists before the first tick.
        super.show();
        if (mVipType != null && VipDialogType.PAY_SUCCESS.equals(mVipType)) {
            // Each call to show() for this type starts another timer.
            new CountDownTimer(COUNT_DOWN_TIME, 1000) {

                // Rewrites the hint, passing the remaining millisUntilFinished as the format
                // argument of vip_return_obrilor_hint.
                @Override
                public void onTick(long millisUntilFinished) {
                    ((TextView)findViewById(R.id.vip_payfail_hint)).setText(getContext()
                            .getString(R.string.vip_return_obrilor_hint, millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // The finish listener runs before dismissal, and it also runs if the dialog
                    // was closed earlier.
                    if(mOnFinishListener != null){
                        mOnFinishListener.onFinish();
                    }
                    if(isShowing()){
                        dismiss();
                    }
                }
            }.start();
            
        }
    }
    
    /**
     * Shows the dialog and dismisses it after time milliseconds; for example, show(2000) closes it
     * about two seconds later unless it is already closed. It calls super.show() directly, so it
     * does not start the PAY_SUCCESS countdown.
     */
    public void show(int time) {
        super.show();
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(isShowing()){
                    dismiss();
                }
			}
		}, time);
    }

    /**
     * Receives the dialog and the clicked view, so one listener can branch on the view's id, for
     * example retry versus close.
     */
    public interface OnDialogClickListener {
        public void onDialogClick(DialogInterface dialog, View v);
    }
    
    public interface OnDialogFinishListener{
    	public void onFinish();
    }

    private OnDialogClickListener mDialogClickListener;
    private OnDialogFinishListener mOnFinishListener;

    /**
     * Created during construction, so it is already set when onCreate attaches it to the layout's
     * views.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismissal comes before the callback, so the dialog is already closing when the
            // listener runs.
            if (isShowing()) {
                dismiss();
            }

            if (mDialogClickListener != null) {
                mDialogClickListener.onDialogClick(VipPromptDialog.this, v);
            }
        }
    };

    /**
     * The listener is read at click time, so it can be set before or after show.
     */
    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
    }
    
    public void setOnDialogFinishListener(OnDialogFinishListener onFinishListener) {
    	mOnFinishListener = onFinishListener;
    }
}
