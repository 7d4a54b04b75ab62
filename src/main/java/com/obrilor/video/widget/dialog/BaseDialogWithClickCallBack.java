package com.obrilor.video.widget.dialog;

import android.content.Context;

/**
 * BaseDialog whose buttons report okay or cancel to a callback.
 */
public abstract class BaseDialogWithClickCallBack<T> extends BaseDialog<T> {

    protected IDialogOperateCallBack iDialogOperateCallBack;

    public interface IDialogOperateCallBack {
        void okay();

        void cancel();
    }

    public BaseDialogWithClickCallBack(Context context) {
        super(context);
    }

    public BaseDialogWithClickCallBack(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogOperateCallBack(IDialogOperateCallBack callBack) {
        iDialogOperateCallBack = callBack;
    }
}
