package com.obrilor.video.widget.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.util.FSScreen;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A message with a row of buttons added by the caller; a click reports the button, the bound data
 * and the dialog to the operate callback (which decides whether to dismiss).
 */
public class ConfigableDialog<T> extends BaseDialog<T> {

    protected TextView tvContent;
    private LinearLayout mBtnContainer;
    private List<DialogBtnInfo> mBtnInfos;
    private IDialogOperateCallBack<T> mOperateCallBack;

    public interface IDialogOperateCallBack<T> {
        void onBtnClick(DialogBtnInfo dialogBtnInfo, T data, BaseDialog dialog);
    }

    /**
     * A button: text colour resource, background resource and text.
     */
    public static class DialogBtnInfo {
        public int textColor;
        public int bgRes;
        public String btnText;

        public DialogBtnInfo(int textColor, int bgRes, String btnText) {
            this.textColor = textColor;
            this.bgRes = bgRes;
            this.btnText = btnText;
        }
    }

    public ConfigableDialog(Context context) {
        super(context);
    }

    public ConfigableDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * widthDp and heightDp fix the dialog's size.
     */
    public ConfigableDialog(Context context, int themeResId, int widthDp, int heightDp) {
        super(context, themeResId);
        getWindow().setLayout(FSScreen.dip2px(context, widthDp), FSScreen.dip2px(context, heightDp));
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.configable_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        tvContent = (TextView) findViewById(R.id.configable_dialog_content);
        mBtnContainer = (LinearLayout) findViewById(R.id.configable_dialog_buttons);
    }

    @Override
    public void onDataBind(T data) {
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setOperateCallBack(IDialogOperateCallBack<T> callBack) {
        mOperateCallBack = callBack;
    }

    public void addBtn(final DialogBtnInfo info) {
        if (mBtnInfos == null) {
            mBtnInfos = new ArrayList<DialogBtnInfo>();
        }
        mBtnInfos.add(info);
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setText(info.btnText);
        button.setTextColor(ContextCompat.getColor(getContext(), info.textColor));
        button.setBackgroundResource(info.bgRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperateCallBack != null) {
                    mOperateCallBack.onBtnClick(info, mData, ConfigableDialog.this);
                }
            }
        });
        mBtnContainer.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    public static boolean isBtnClick(String text, DialogBtnInfo dialogBtnInfo) {
        return dialogBtnInfo != null && TextUtils.equals(text, dialogBtnInfo.btnText);
    }
}
