/*
 * A configurable dialog that, in initView, adds a cancel button and then an OK button after the
 * base setup, and lets callers tell which one was pressed by comparing the button's text with
 * TEXT_OKEY.
 */
package com.obrilor.video.widget.dialog;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;

import com.obrilor.video.mobile_lenovo.R;

public class NormalDialog<T> extends ConfigableDialog<T> {
    public static final String TEXT_OKEY = "确定";
    public static final String TEXT_CANCEL = "取消";

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView, so the buttons are added once the base setup is done; cancel
        // is added first, OK second.
        initOkCancelButtons();
    }

    @Override
    public void onDataBind(T data) {

    }

    @Override
    public void setContent(String content) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
    }

    //初始化确定、取消按钮
    private void initOkCancelButtons() {
        addBtn(new DialogBtnInfo(R.color.black_alpha_0, R.drawable.normal_dialog_left_btn_bg, TEXT_CANCEL));
        addBtn(new DialogBtnInfo(com.obrilor.video.R.color.common_blue, R.drawable.normal_dialog_right_btn_bg, TEXT_OKEY));
    }

    public boolean isOkayClickAndDismiss(DialogBtnInfo dialogBtnInfo) {
        // Dismisses regardless of which button was pressed, then reports whether it was OK.
        this.dismiss();
        return isOkayClick(dialogBtnInfo);
    }

    public static boolean isOkayClick(DialogBtnInfo dialogBtnInfo) {
        // TextUtils.equals is null-safe; a button whose text was changed from TEXT_OKEY is not
        // treated as OK.
        if (TextUtils.equals(dialogBtnInfo.btnText, TEXT_OKEY)) {
            return true;
        } else {
            return false;
        }
    }
}
