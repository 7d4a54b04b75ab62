/*
 * Shows a young-mode prompt 280 dp wide with no bound data, and maps its two buttons to the
 * inherited operate callback: toOpen calls okay and know calls cancel. The callback must be set
 * before either button is tapped.
 */
package com.obrilor.video.widget.dialog.sub;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.obrilor.common.util.FSScreen;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.dialog.BaseDialogWithClickCallBack;

public class YoungModeDialog extends BaseDialogWithClickCallBack<String> {
    public YoungModeDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Only this constructor blocks dismissal by an outside touch; the one-argument constructor
        // keeps the base behaviour.
        this.setCanceledOnTouchOutside(false);
    }

    public YoungModeDialog(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.young_mode_dialog;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutManager() {
        // 280 dip is converted to pixels so that the width stays the same physical size on every
        // screen density.
        return new LinearLayout.LayoutParams(FSScreen.dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDataBind(String value) {
    }

    @OnClick(R.id.toOpen)
    public void onToOpenClicked() {
        // iDialogOperateCallBack comes from the base class and is called without a null check.
        iDialogOperateCallBack.okay();
    }

    @OnClick(R.id.know)
    public void onKnowClicked() {
        iDialogOperateCallBack.cancel();
    }
}
