/*
 * A dialog with no title that shows one of three prompts, chosen by ShowType: mobile-data use, a
 * network error, or cancelling a download. The layout and its buttons are set up in onCreate, and
 * a tap on any button dismisses the dialog and reports the clicked view, so the caller tells the
 * choice apart by view id.
 */
package com.obrilor.fwidget.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obrilor.fwidget.R;

/**
 * 流量浮层，下载取消浮层(停止播放、取消下载的浮层)
 */

public class FSDownloadPromptDialog extends Dialog {
    public enum ShowType {
        show3G, showNetError, cancelDownload
    }

    public interface OnDialogClickListener {
        void onDialogClick(DialogInterface dialog, View view);
    }

    /**
     * The dialog dismisses first and then reports; the listener receives the clicked view, so it
     * can act on the button id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isShowing()) dismiss();
            if (mDialogClickListener != null)
                mDialogClickListener.onDialogClick(FSDownloadPromptDialog.this, v);
        }
    };
    private ShowType mShowType;
    private OnDialogClickListener mDialogClickListener;
    private View mView;
    private Object tag;

    public FSDownloadPromptDialog(Context context, ShowType showType) {
        super(context);
        mShowType = showType;
        // Neither the back key nor an outside touch closes the dialog, so it ends only through a
        // button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public FSDownloadPromptDialog(Context context, ShowType showType, View v) {
        super(context);
        mShowType = showType;
        mView = v;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Any ShowType other than the first two falls through to the cancel-download layout.
        if (mShowType == ShowType.show3G) {
            setContentView(R.layout.prompt_3g_dialog);
        } else if (mShowType == ShowType.showNetError) {
            setContentView(R.layout.prompt_neterror_dialog);
        } else {
            setContentView(R.layout.prompt_canceldownload_dialog);
        }

        // The mobile-data and network-error layouts share the cancel and network-settings buttons,
        // while cancelDownload has its own confirm and keep buttons.
        if (mShowType != ShowType.cancelDownload) {
            ((Button) findViewById(R.id.cancel_btn)).setOnClickListener(mOnClickListener);
            ((Button) findViewById(R.id.set_network_btn)).setOnClickListener(mOnClickListener);
        } else {
            ((Button) findViewById(R.id.cancel_download_btn)).setOnClickListener(mOnClickListener);
            ((Button) findViewById(R.id.no_cancel_btn)).setOnClickListener(mOnClickListener);
        }

        // Only the mobile-data prompt has a third button for continuing the download.
        if (mShowType == ShowType.show3G)
            ((Button) findViewById(R.id.continue_download_btn)).setOnClickListener(mOnClickListener);
    }

    public void setmDialogClickListener(OnDialogClickListener mDialogClickListener) {
        this.mDialogClickListener = mDialogClickListener;
    }

    /**
     * The tag and the view from the second constructor are only stored for the caller; the dialog
     * never reads them.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public View getView() {
        return mView;
    }
}
