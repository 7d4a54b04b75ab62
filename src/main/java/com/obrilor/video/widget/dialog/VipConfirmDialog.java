/*
 * A VIP prompt dialog with a title, a message and two actions. Construction stores the context and
 * callback and inflates vip_confirm_dialog_layout, and ButterKnife fills the title and message
 * fields. The close and go-VIP clicks each notify IOperateCallBack before dismissing.
 */
package com.obrilor.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.video.mobile_lenovo.R;

public class VipConfirmDialog extends Dialog {

	private Context mContext;
	private IOperateCallBack iOperateCallBack;

	public VipConfirmDialog(@NonNull Context context, IOperateCallBack iOperateCallBack) {
		super(context);
		this.mContext = context;
		this.iOperateCallBack = iOperateCallBack;

		initView();
	}

	public VipConfirmDialog(@NonNull Context context, int themeResId, IOperateCallBack iOperateCallBack) {
		super(context, themeResId);
		this.iOperateCallBack = iOperateCallBack;
		this.mContext = context;

		initView();
	}

	public void initView(){
		View inflaterView = LayoutInflater.from(mContext).inflate(R.layout.vip_confirm_dialog_layout,
				null);
		this.setContentView(inflaterView);
		ButterKnife.bind(this,inflaterView);
	}

	/**
	 * Unlike CustomDialog.setContent, this leaves the view's visibility as the layout set it.
	 */
	public void setContent(String text){
		tvContent.setText(text);
	}

	/**
	 * With a String argument this overload is chosen over Dialog.setTitle(CharSequence), so it
	 * sets the tv_title view in the layout, not the window title.
	 */
	public void setTitle(String text){
		tvTitle.setText(text);
	}

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_content)
	TextView tvContent;

	public interface IOperateCallBack {
		void close();
		void goVip();
	}

	@OnClick(R.id.close)
	public void onTvCloseClicked() {
		iOperateCallBack.close();
		this.dismiss();
	}

	@OnClick(R.id.go_vip)
	public void onTvCancelClicked() {
		iOperateCallBack.goVip();
		this.dismiss();
	}
}
