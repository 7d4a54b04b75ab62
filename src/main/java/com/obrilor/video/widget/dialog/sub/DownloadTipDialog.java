/*
 * A download tip dialog built on BaseDialogWithClickCallBack. It supplies its layout and a fixed
 * width and forwards the OK button to the shared callback. When dismissed, it stores false under
 * PREF_IS_SHOW_DOWNLOAD_TIP.
 */
package com.obrilor.video.widget.dialog.sub;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.dialog.BaseDialogWithClickCallBack;

public class DownloadTipDialog extends BaseDialogWithClickCallBack<Object>
		implements DialogInterface.OnDismissListener {

	public DownloadTipDialog(Context context) {
		super(context);
	}

	public DownloadTipDialog(Context context, @StyleRes int theme) {
		super(context, theme);
		// Only this constructor registers the dismiss listener, so the preference is written only
		// for dialogs built with a theme; a later setOnDismissListener would replace it.
		setOnDismissListener(this);
	}

	@Override
	protected ViewGroup.LayoutParams getLayoutManager() {
		// Width is 305 passed through FSScreen.dip2px; height wraps the content.
		return new LinearLayout.LayoutParams(FSScreen.dip2px(305), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	public void onDataBind(Object data) {
	}

	@Override
	protected int setLayoutResId() {
		return R.layout.dialog_download_break_tip;
	}

	@OnClick(R.id.okay_btn)
	public void onOkayBtnClicked() {
		// Does not call dismiss here, unlike the click handlers of the other dialogs.
		iDialogOperateCallBack.okay();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_IS_SHOW_DOWNLOAD_TIP, false);
	}
}
