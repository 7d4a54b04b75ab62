/*
 * A two-button confirmation dialog: the constructors store the context and callback, then initView
 * inflates normal_dialog_layout and lets ButterKnife fill the three TextView fields and attach the
 * button clicks. Setters change the message and button labels after construction, and each click
 * reports to IOperateCallBack and then dismisses the dialog.
 */
package com.obrilor.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.video.mobile_lenovo.R;

public class CustomDialog extends Dialog {

	private Context mContext;
	private IOperateCallBack iOperateCallBack;

	public CustomDialog(@NonNull Context context, IOperateCallBack iOperateCallBack) {
		super(context);
		this.mContext = context;
		this.iOperateCallBack = iOperateCallBack;

		// initView inflates from mContext, so the context must be stored before this call.
		initView();
	}

	public CustomDialog(@NonNull Context context, int themeResId, IOperateCallBack iOperateCallBack) {
		super(context, themeResId);
		this.iOperateCallBack = iOperateCallBack;
		this.mContext = context;

		initView();
	}

	public void initView(){
		View inflaterView = LayoutInflater.from(mContext).inflate(R.layout.normal_dialog_layout,
				null);
		this.setContentView(inflaterView);
		ButterKnife.bind(this,inflaterView);
	}

	public void setContent(String text){
		tvContent.setVisibility(View.VISIBLE);
		tvContent.setText(text);
	}

	public void setTvContentTextColor(String color){
		// Color.parseColor accepts forms like "#FF0000" or a colour name and throws
		// IllegalArgumentException on anything it cannot parse.
		tvContent.setTextColor(Color.parseColor(color));
	}

	public void setTvContentTextSize(float size){
		tvContent.setTextSize(size);
	}

	public void setOKText(String text){
		tvOkay.setText(text);
	}

	public void setCancelText(String text){
		tvCancel.setText(text);
	}

	@BindView(R.id.tv_content)
	TextView tvContent;
	@BindView(R.id.tv_okay)
	TextView tvOkay;
	@BindView(R.id.tv_cancel)
	TextView tvCancel;

	public interface IOperateCallBack {
		void okay();
		void cancel();
	}

	/**
	 * The callback must be non-null; it runs before dismiss, while the dialog is still showing.
	 */
	@OnClick(R.id.tv_okay)
	public void onTvOkayClicked() {
		iOperateCallBack.okay();
		this.dismiss();
	}

	@OnClick(R.id.tv_cancel)
	public void onTvCancelClicked() {
		iOperateCallBack.cancel();
		this.dismiss();
	}
}
