/*
 * Collects a problem description and a contact value, checks that both are non-blank, and posts
 * them through FSDas to the feedback endpoint along with the user id, saved token, app and device
 * details. A tap on the submit button runs submitFeedBackContent, and the FSHandler from
 * getHandler receives the outcome. The isRequest flag is shared between the submit path and both
 * callbacks. It blocks further posts while one is pending and is cleared on success or failure. On
 * success the fields are emptied, the keyboard is hidden and the screen closes; on failure the
 * form stays open for a retry.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = "FeedbackActivity";
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private static final int MAX_ISSUE_UI_TITLE_LEN = 10;
	private static final int MAX_ISSUE_UI_HINT_LEN = 20;
	private EditText mProblemDescription;
	private EditText mContactWay;
	private String user_id;
	private Button mSubmitButton;
	private boolean isRequest = false;
	private TopBar mBackView;
	private long lastClickTime = 0;
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context such as the
	 * application context.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setListeners dereferences mBackView and mSubmitButton, so initView must already have
		// assigned them by the time super.onCreate returns, or this throws NullPointerException.
		setListeners();
	}

	@Override
	protected void initView() {
		mBackView = findViewById(R.id.common_title_bar);
		fitStatusBarHeight(mBackView);
		mBackView.setCentreText(R.string.feedback);
		mBackView.setOnClickListener(new TopBar.OnClickListener() {
			@Override
			public void onClick(TopBar.Seat seat) {
				// Only the left seat acts: it hides the soft keyboard while the window still has a
				// focused view, then closes the screen.
				if (seat == TopBar.Seat.LEFT) {
					dismissSoftInput();
					finish();
				}
			}
		});
		mProblemDescription = (EditText) findViewById(R.id.feedback_problem_content);
		mContactWay = (EditText) findViewById(R.id.feedback_contact_edit);
		mSubmitButton = (Button) findViewById(R.id.feedback_submit_btn);
	}

	private void setListeners() {
		mBackView.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
	}
	/**
	 * Both fields are trimmed before checking, so spaces alone count as empty; the description is
	 * checked first, so with both blank only its prompt shows.
	 */
	private void submitFeedBackContent() {
		try {
			String problemDesc = mProblemDescription.getText().toString().trim();
			// 1、判断问题描述是否为空，提示用户输入反馈问题
			if (TextUtils.isEmpty(problemDesc)) {
				Toast.makeText(this, R.string.feedbback_question_description, Toast.LENGTH_SHORT).show();
				return;
			}
			//2、判断联系方式是否为空，提示用户输入联系方式
			if (TextUtils.isEmpty(mContactWay.getText().toString().trim())) {
				Toast.makeText(this, R.string.feedbback_contactway, Toast.LENGTH_SHORT).show();
				return;
			}
			// No user info means not logged in, and the post then sends an empty uid rather than
			// leaving the field out.
			boolean isLogin = FSUser.getInstance().getUserInfo() != null;
			if (isLogin) {
				user_id = FSUser.getInstance().getUserInfo().getUser_id();
			} else {
				user_id = "";
			}
			String token = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_USER_TOKEN);
			String contactWay = mContactWay.getText().toString().trim();//联系方式
			
			// A second tap while a post is pending does nothing; only the callbacks in getHandler
			// reset the flag.
			if (!isRequest) {
                isRequest = true;
                FSDas.getInstance().post(FSDasReq.PU_FEEDBACK, FSHttpParams
                        .newParams()
                        .put("uid", user_id)//用户id
                        .put("token", token)
                        .put("question", problemDesc)//问题描述
                        .put("contact", contactWay)//联系方式
                        .put("ve",FSApp.getInstance().getVersion())//应用版本
                        .put("fudid", FSApp.getInstance().getFudid())
                        .put("cl",FSApp.getInstance().getType())
                        .put("ua",FSDevice.OS.getBrand()+"_"+FSDevice.OS.getModel())
                        .put("sve",FSDevice.OS.getVersion()), getHandler());
            }
		} catch (Exception e) {
			// Exceptions from reading, checking or posting are logged and not rethrown.
			FSLogcat.e(TAG, "error:", e);
		}
	}
	private FSHandler getHandler() {
		return new FSHandler() {
			@Override
			public void onSuccess(SResp resp) {
				try {
					isRequest = false;
					// Fields are cleared and the keyboard hidden before finish, while the focused
					// view still exists.
					clearEditText();
					Toast.makeText(FeedbackActivity.this, R.string.submitsuccess, Toast.LENGTH_SHORT).show();
					dismissSoftInput();
					finish();
				}catch (Exception e) {
					FSLogcat.e(TAG, "error:", e);
				}


			}

			@Override
			public void onFailed(EResp err) {
				try {
					isRequest = false;
					Toast.makeText(FeedbackActivity.this, R.string.submitfail, Toast.LENGTH_SHORT).show();
				}catch (Exception e) {
					FSLogcat.e(TAG, "error:", e);
				}

			}


		};
	}

	@Override
	public void onClick(View v) {
		// Only the submit button starts a submission; other ids, including the top bar registered
		// in setListeners, fall through without action.
		switch (v.getId()) {
		case R.id.download_break_tip:
			break;
		case R.id.feedback_submit_btn:
				submitFeedBackContent();
			break;
		default:
			break;
		}
	}
	/**
	 * getCurrentFocus returns null when no view has focus; the resulting exception is caught and
	 * logged, so hiding the keyboard is best-effort.
	 */
	private void dismissSoftInput() {
		try {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch (Exception e) {
			FSLogcat.e(TAG, "error:", e);
		}
	}
	private void clearEditText() {
		mProblemDescription.setText("");
		mContactWay.setText("");
	}

	@Override
	protected int setLayoutResId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected boolean setEnableImmersionBar() {
		return true;
	}

	@Override
	protected boolean setEnableStatusBarDarkFont() {
		return true;
	}

	@Override
	protected int setStatusBarColor() {
		return R.color.color_f7f7f7;
	}

}
