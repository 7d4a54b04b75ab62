/*
 * Shows a full-screen privacy dialog whose body text is read from the "disclaimer.txt" asset. The
 * constructor builds the dialog and wires every click listener. show() reads the asset on a
 * background thread and fills in and shows the dialog on the main thread. The two link views open
 * FSPureH5Activity in agreement or privacy mode. The okay and refuse buttons only forward to the
 * registered iOperateCallBack, while the back key dismisses the dialog and finishes the host
 * activity.
 */
package com.obrilor.video.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSFile;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.activity.FSPureH5Activity;
import com.obrilor.video.mobile_lenovo.R;

public class DialogPrivacy implements View.OnClickListener{

    private static final String TAG = "Disclaimer";
    /**
     * Receives the okay and refuse clicks. It may stay null, and then those buttons do nothing.
     * Neither button dismisses the dialog, so the callback must call dismiss() if the dialog
     * should close.
     */
    iOperateCallBack mIOperateCallBack;
    public interface iOperateCallBack{
        void confirm();
        void refuse();
    }


    private Activity mContext;
    TextView textView;
    Dialog mDialog = null;

    /**
     * The dialog is built here, before show() is ever called, so isShowing() and dismiss() work on
     * a fresh instance.
     */
    private DialogPrivacy(Activity context) {
        mContext = context;
        initView();
    }

    public void setOperateCallBack(iOperateCallBack operateCallBack){
        mIOperateCallBack =operateCallBack;
    }

    public static DialogPrivacy newInstance(Activity context) {
        return new DialogPrivacy(context);
    }

    public void show(){
        execute();
    }

    /**
     * Shows the dialog without reading the asset, so the text view shows only what it already
     * holds.
     */
    public void showAgreementH5() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The asset is read in doInBackground, and the text is applied in onPostExecute, which
     * AsyncTask runs on the main thread where views may be touched.
     */
    private void execute() {

        //io thread read
        AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The read can finish after the activity has begun to close, and showing a dialog
                // for such an activity can throw. isDestroyed() exists only from API 17, hence the
                // version guard.
                if (mContext.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext.isDestroyed())) {
                    return;
                }
                showDisclaimer(s);
            }

            @Override
            protected String doInBackground(String... strings) {
                return FSFile.readAssets(mContext, "disclaimer.txt");
            }
        };
        task.execute();
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.disclaimer);
        // If inflating the layout throws, the method returns early and textView stays null, so a
        // later showDisclaimer shows nothing.
        try {
            mDialog.setContentView(R.layout.dialog_privacy);
            FSScreen.setFullScreen(mDialog.getWindow());
        } catch (Exception e) {
            if(e.getMessage() != null && e.getMessage().contains("webview")) {
                FSLogcat.e(TAG, "webview cause crash");
            }
            return;
        }
        textView = mDialog.findViewById(R.id.disclaimer_text);
        mDialog.findViewById(R.id.content_agreement).setOnClickListener(this);
        mDialog.findViewById(R.id.content_privacy).setOnClickListener(this);
        mDialog.findViewById(R.id.refuse_btn).setOnClickListener(this);
        mDialog.findViewById(R.id.okay_btn).setOnClickListener(this);
        // Back both closes the dialog and finishes the activity, so the user cannot get past the
        // dialog by backing out of it. Returning true consumes the key so the default cancel does
        // not also run.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    try {
                        mContext.finish();
                    } catch (Exception ignore) {

                    }
                    return true;
                }
                return false;
            }
        });
    }


    private void showDisclaimer(String s) {
        if (textView == null) {
            return;
        }
        textView.setText(s);
        mDialog.show();
    }


    /**
     * Clicks are routed by view id. Ids not wired up in initView fall through to the default
     * branch and are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.content_agreement:
                FSPureH5Activity.start(mContext, FSPureH5Activity.Model.AGREEMENT);
                break;
            case R.id.content_privacy:
                FSPureH5Activity.start(mContext, FSPureH5Activity.Model.PRIVACY);
                break;
            case R.id.okay_btn:
                if (mIOperateCallBack !=null)
                {
                    mIOperateCallBack.confirm();
                }
                break;

            case R.id.refuse_btn:
                if (mIOperateCallBack !=null)
                {
                    mIOperateCallBack.refuse();
                }
                break;
            default:
                break;
        }

    }
}
