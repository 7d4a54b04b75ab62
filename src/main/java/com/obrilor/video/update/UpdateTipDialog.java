/*
 * Shows the update tip as a non-cancelable dialog fragment whose layout depends on one of four
 * type codes passed through newInstance. The arguments Bundle carries the type, version and
 * message. onCreate reads them, and onActivityCreated fills the view once the dialog exists.
 * Button clicks go to a single OnButtonClickListener and then dismiss the dialog. For the
 * forced-install type no buttons are shown. Instead, a Handler-driven runnable fills the progress
 * bar while the fragment is resumed and, on reaching 100, acts as a positive click.
 */
package com.obrilor.video.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;

public class UpdateTipDialog extends DialogFragment implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onPositiveButton();

        void onNegativeButton();

        void onNeutralButton();
    }

    /**
     * May stay null; every callback site checks for null, so the dialog still dismisses without a
     * listener.
     */
    private OnButtonClickListener btnListener;

    public void setBtnClickListener(OnButtonClickListener btnListener) {
        this.btnListener = btnListener;
    }

    private static final String KEY_TYPE = "key_type";
    private static final String KEY_VERSION = "key_version";
    private static final String KEY_MSG = "key_msg";
    private static final String KEY_TITLE = "key_title";

    //直接安装
    public static final int DIALOG_TYPE_UPDATE_INSTALL = 0;
    //强制直接安装
    public static final int DIALOG_TYPE_UPDATE_INSTALL_FORCE = 1;
    //提示下载
    public static final int DIALOG_TYPE_UPDATE_PROMPT = 2;
    //强制提示下载
    public static final int DIALOG_TYPE_UPDATE_PROMPT_FORCE = 3;

    private final static String TAG = "UpdateTipDialog";

    private int mDialogType;
    private String version;
    private String msg;

    private ProgressBar mProgress;

    /**
     * Values go into the arguments Bundle rather than fields, because the framework recreates
     * fragments with their arguments only.
     */
    public static UpdateTipDialog newInstance(int type, String title, String version, String msg) {
        UpdateTipDialog tipDlg = new UpdateTipDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_VERSION, version);
        args.putString(KEY_MSG, msg);
        tipDlg.setArguments(args);
        FSLogcat.d(TAG, "UpdateTipDialog:" + tipDlg);
        return tipDlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        FSLogcat.i(TAG, "onActivityCreated:" + dialog);
        // Without a dialog, the fragment must stop acting as a dialog before
        // super.onActivityCreated, which would otherwise attach the view to the missing dialog.
        // initView is skipped in that case.
        if (dialog == null) {
            FSLogcat.w(TAG, "onActivityCreated dialog is null");
            setShowsDialog(false);
        } else {
            initView();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        FSLogcat.i(TAG, "onResume:" + mDialogType);
        // Only the forced-install type animates. Posting here and removing in onPause keeps the
        // ticks running only while the fragment is resumed.
        if (mDialogType == DIALOG_TYPE_UPDATE_INSTALL_FORCE) {
            mHandler.post(updateProgress);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FSLogcat.i(TAG, "onPause:" + mDialogType);
        mHandler.removeCallbacks(updateProgress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_update, container, false);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        FSLogcat.i(TAG, "onCancel:" + mDialogType);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FSLogcat.i(TAG, "onDismiss:" + mDialogType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon and the negative button share the negative path.
            case R.id.update_cancel:
            case R.id.btn_negative:
                if (btnListener != null) {
                    btnListener.onNegativeButton();
                }
                dismiss();
                break;
            case R.id.btn_neutral:
                if (btnListener != null) {
                    btnListener.onNeutralButton();
                }
                dismiss();
                break;
            case R.id.btn_positive:
                if (btnListener != null) {
                    btnListener.onPositiveButton();
                }
                dismiss();
            // The positive case falls into default, which only breaks.
            default:
                break;
        }

    }

    private void initData() {
        // The back key and outside taps cannot close the dialog; only the click handlers and the
        // progress runnable dismiss it.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.update_dialog);
        mDialogType = getArguments().getInt(KEY_TYPE);
        version = getArguments().getString(KEY_VERSION);
        msg = getArguments().getString(KEY_MSG);
    }

    private void initView() {
        // The version text view is null-checked because it may be absent from the layout; the
        // other views are assumed present.
        TextView textView = (TextView) getView().findViewById(R.id.update_version_base);
        if (textView != null) {
            textView.setText(version);
        }
        TextView info = (TextView) getView().findViewById(R.id.update_version_info);
        info.setText(msg);
        // Lets a long release note scroll inside its TextView.
        info.setMovementMethod(ScrollingMovementMethod.getInstance());

        TextView tipTV = (TextView) getView().findViewById(R.id.update_version_title_tip);
        ImageView cancelBtn = (ImageView) getView().findViewById(R.id.update_cancel);

        Button positiveButton = (Button) getView().findViewById(R.id.btn_positive);
        Button negativeButton = (Button) getView().findViewById(R.id.btn_negative);

        mProgress = (ProgressBar) getView().findViewById(R.id.update_dialog_progress);

        positiveButton.setOnClickListener(this);

        // The negative button and progress bar start hidden for every type; only the
        // forced-install branch shows the progress bar.
        negativeButton.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);

        switch (mDialogType) {
            case DIALOG_TYPE_UPDATE_INSTALL:
                positiveButton.setText(getString(R.string.update_download_latest_version_install));
                tipTV.setText(R.string.update_download_latest_version_install_tip);
                cancelBtn.setOnClickListener(this);
                break;
            // Forced install hides the close icon, the tip and the whole button area, and
            // recenters the title with a top margin taken from resources. The progress bar is left
            // as the only changing control.
            case DIALOG_TYPE_UPDATE_INSTALL_FORCE:
                TextView title = (TextView) getView().findViewById(R.id.update_version_title);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, (int) FSAphoneApp.mFSAphoneApp.getResources().getDimension(R.dimen.update_dialog_title_margin_top), 0, 0);
                lp.gravity=Gravity.CENTER;
                title.setLayoutParams(lp);
                title.setText(R.string.update_download_latest_version_install_tip_force);

                cancelBtn.setVisibility(View.GONE);
                tipTV.setVisibility(View.GONE);
                getView().findViewById(R.id.btn_area).setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                break;
            case DIALOG_TYPE_UPDATE_PROMPT:
                positiveButton.setText(getString(R.string.update_download_latest_version_immediately));
                tipTV.setVisibility(View.GONE);
                cancelBtn.setOnClickListener(this);
                break;
            // The forced prompt sets up the same views as the normal prompt, including the
            // clickable close icon.
            case DIALOG_TYPE_UPDATE_PROMPT_FORCE:
                positiveButton.setText(getString(R.string.update_download_latest_version_immediately));
                tipTV.setVisibility(View.GONE);
                cancelBtn.setOnClickListener(this);
                break;
            default:
                break;
        }

    }

    private static Handler mHandler = new Handler();
    /**
     * Each tick adds 2 to the bar's current progress and reschedules itself after 30 ms. From 0,
     * 50 ticks reach 100 in about 1.5 s, and the next tick calls onPositiveButton and dismisses.
     * Because pro is recomputed from the bar, pausing and resuming continues from where the bar
     * stopped.
     */
    Runnable updateProgress = new Runnable() {
        int pro = 0;

        @Override
        public void run() {
            if (pro >= 100) {
                mHandler.removeCallbacks(updateProgress);
                if (btnListener != null) {
                    btnListener.onPositiveButton();
                }
                dismiss();
            } else {
                pro = mProgress.getProgress() + 2;
                FSLogcat.i(TAG, "updateProgress:" + pro);
                mProgress.setProgress(pro);
                mHandler.postDelayed(updateProgress, 30);
            }
        }
    };
}
