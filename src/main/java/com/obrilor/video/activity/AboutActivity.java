package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSTime;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.update.UpdateManager;
import com.obrilor.video.update.UpdateState;
import com.obrilor.video.utils.Disclaimer;

import java.lang.ref.WeakReference;

public class AboutActivity extends BaseActivity implements UpdateState.UpdateObserver {

  public static final String TAG = AboutActivity.class.getSimpleName();
  /**
   * Message code that handleMessage acts on; a message with any other code falls through the
   * switch and changes nothing.
   */
  private static final int UPDATEVIEW_MSG = 0x0001;
  private FSUpdateViewHandler mHandler;
  private TextView mCurrentVersion;
  private Button mUpdateButton;
  private LinearLayout mUpdateDescription;
  private TextView mUpdateComment;
  /**
   * Selects which of the two mutually exclusive update widgets showWhichViewAndSetText makes
   * visible.
   */
  private enum ShowWhichWidget{
    BUTTON,DESCRIPTION
  }
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override public void onClick(View view) {
      switch (view.getId()) {
        case R.id.about_agreement_btn:
          Disclaimer.newInstance(AboutActivity.this).show();
          break;

        case R.id.about_update_btn:
          UpdateManager.getInstance()
              .checkUpdate(AboutActivity.this, UpdateManager.CheckTiming.onPersonal);
          break;
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Once registered, state changes reach this activity through updateView; the
    // unregisterObserver call in onDestroy undoes this.
    UpdateState.getInstance().registerObserver(this);
  }

  @Override public void onResume() {
    super.onResume();
    mCurrentVersion.setText(
        getString(R.string.about_current_version, FSApp.getInstance().getVersion()));
    // Without a network the state is set to PRECHECK, so the handler shows the clickable check
    // button rather than the previous state.
    if (!FSDevice.Network.isAvailable(this)) {
      UpdateState.getInstance().setCurState(UpdateState.UpdateStateType.PRECHECK);
    }
    UpdateManager.getInstance().resume();
    // Redraws after the state may have been changed above, so the control matches what UpdateState
    // now holds.
    updateView();
  }

  @Override public void onDestroy() {
    UpdateState.getInstance().unregisterObserver();

    super.onDestroy();
  }

  @Override protected void initView() {
    // The handler is created here, so updateView only works once initView has run.
    mHandler = new FSUpdateViewHandler(this);
    mCurrentVersion = findViewById(R.id.about_app_version);
    mUpdateButton = findViewById(R.id.about_update_btn);
    View agreementButton = findViewById(R.id.about_agreement_btn);
    mUpdateDescription = findViewById(R.id.about_update_description);
    mUpdateComment = findViewById(R.id.about_update_comment);
    mUpdateButton.setOnClickListener(mOnClickListener);
    agreementButton.setOnClickListener(mOnClickListener);

    TopBar titleBar = findViewById(R.id.about_title_bar);
    titleBar.setOnClickListener(new TopBar.OnClickListener() {
      @Override public void onClick(TopBar.Seat seat) {
        if (seat == TopBar.Seat.LEFT) {
          finish();
        }
      }
    });
    titleBar.setCentreText(R.string.about);
    fitStatusBarHeight(titleBar);

    TextView copyright = findViewById(R.id.tv_two);
    copyright.setText(getString(R.string.about_copyright_tag,
        FSTime.getCurrentYearString()));
  }

  /**
   * Posts the redraw to mHandler instead of changing views directly, so the change runs on the
   * looper of the thread that created the handler in initView.
   */
  @Override public void updateView() {
    mHandler.sendMessage(mHandler.obtainMessage(UPDATEVIEW_MSG));
  }

  /**
   * Both widgets are hidden first, which leaves exactly one visible afterwards. For example,
   * DESCRIPTION with the checking string hides the button and puts that text in the comment view.
   */
  private void showWhichViewAndSetText(ShowWhichWidget showWidget, int stringResID) {
    mUpdateDescription.setVisibility(View.GONE);
    mUpdateButton.setVisibility(View.GONE);
    switch (showWidget) {
      case BUTTON:
        mUpdateButton.setVisibility(View.VISIBLE);
        mUpdateButton.setText(stringResID);
        break;
      case DESCRIPTION:
        mUpdateDescription.setVisibility(View.VISIBLE);
        mUpdateComment.setText(stringResID);
        break;
    }
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, AboutActivity.class);
    context.startActivity(intent);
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

  @Override
  protected int setLayoutResId() {
    return R.layout.activity_about;
  }

  /**
   * 异步，显示升级信息
   */
  private static class FSUpdateViewHandler extends Handler {
    /**
     * A weak reference lets the activity be collected while messages are still queued;
     * handleMessage drops a message when the activity is gone or destroyed.
     */
    private WeakReference<AboutActivity> mActivity;

    public FSUpdateViewHandler(AboutActivity activity) {
      mActivity = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      AboutActivity activity = mActivity.get();
      if (activity == null || activity.isDestroy) {
        return;
      }
      try {
        switch (msg.what) {
          case UPDATEVIEW_MSG:
            UpdateState updateState = UpdateState.getInstance();
            UpdateState.UpdateStateType curState = updateState.getCurState();
            // INIT, CHECKING and DOWNLOADING show the description text. CHECKED, DOWNLOADED and
            // PRECHECK show a clickable button. NOUPDATE shows the latest-version text with the
            // button not clickable. INSTALLFAILLED shows the button but leaves its clickability as
            // it was.
            switch (curState) {
              case INIT:
                activity.showWhichViewAndSetText(ShowWhichWidget.DESCRIPTION,
                    R.string.personal_about_update_initing);
                break;

              case CHECKING:
                activity.showWhichViewAndSetText(ShowWhichWidget.DESCRIPTION,
                    R.string.personal_about_update_checking);
                break;

              case CHECKED:
              case DOWNLOADED:
                activity.showWhichViewAndSetText(ShowWhichWidget.BUTTON,
                    R.string.personal_about_update_introduce_check);
                activity.mUpdateButton.setClickable(true);
                break;

              case NOUPDATE:
                activity.showWhichViewAndSetText(ShowWhichWidget.BUTTON,
                    R.string.personal_about_update_is_latest_version);
                activity.mUpdateButton.setClickable(false);
                break;

              case PRECHECK:
                activity.showWhichViewAndSetText(ShowWhichWidget.BUTTON,
                    R.string.personal_about_update_to_check);
                activity.mUpdateButton.setClickable(true);
                break;

              case DOWNLOADING:
                activity.showWhichViewAndSetText(ShowWhichWidget.DESCRIPTION,
                    R.string.personal_about_update_downloading);
                break;

              case INSTALLFAILLED:
                activity.showWhichViewAndSetText(ShowWhichWidget.BUTTON,
                    R.string.personal_about_update_failed_install);
                break;

              default:
                break;
            }
            break;
        }
      } catch (Exception e) {
        // Any failure while updating views is logged by its message only, and the screen keeps
        // whatever it last showed.
        FSLogcat.e(TAG, e.getMessage());
      }
    }
  }
}
