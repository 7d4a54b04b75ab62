/*
 * Connects the cancel-account screen's views to the activity's fields. It also sends taps on the
 * captcha image, the SMS-code link and the cancel button to the activity's handlers. bind looks up
 * each required view by id, casts it and stores it on the target. It keeps the three clickable
 * views in the unbinder so that unbind can later remove their listeners and null every field. An
 * unbinder can be used once; a second unbind call throws.
 */
package com.obrilor.video.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;

public class CancelAccountActivity$$ViewBinder<T extends CancelAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.mTitle = (TopBar) finder.castView(finder.findRequiredView(source, R.id.common_title_bar, "field 'mTitle'"), R.id.common_title_bar, "field 'mTitle'");
    // This view is both a field and the click source for refreshCaptureImg, so it is looked up
    // once and kept in the local variable for both uses; findRequiredView throws if the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.captcha_code_image, "field 'mCaptchaCodeImage' and method 'refreshCaptureImg'");
    target.mCaptchaCodeImage = (ImageView) finder.castView(view, R.id.captcha_code_image, "field 'mCaptchaCodeImage'");
    // Kept here because unbind needs the view itself to remove the listener after the target's
    // field has been nulled.
    unbinder.captchaCodeImageView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap on the image
    // requests a single new captcha.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshCaptureImg();
      }
    });
    target.mPhoneNumberEditText = (EditText) finder.castView(finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumberEditText'"), R.id.phone_number, "field 'mPhoneNumberEditText'");
    target.mCaptchaCodeEditText = (EditText) finder.castView(finder.findRequiredView(source, R.id.captcha_code, "field 'mCaptchaCodeEditText'"), R.id.captcha_code, "field 'mCaptchaCodeEditText'");
    target.mSmsCaptchaCodeEditText = (EditText) finder.castView(finder.findRequiredView(source, R.id.sms_code, "field 'mSmsCaptchaCodeEditText'"), R.id.sms_code, "field 'mSmsCaptchaCodeEditText'");
    view = finder.findRequiredView(source, R.id.get_sms_code, "field 'mGetSmsCode' and method 'getSmsCode'");
    target.mGetSmsCode = (TextView) finder.castView(view, R.id.get_sms_code, "field 'mGetSmsCode'");
    unbinder.getSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSmsCode();
      }
    });
    target.mLoadView = (FSLoadView) finder.castView(finder.findRequiredView(source, R.id.fs_load_view, "field 'mLoadView'"), R.id.fs_load_view, "field 'mLoadView'");
    view = finder.findRequiredView(source, R.id.cancel_user, "field 'mCancelUserBtn' and method 'cancelUser'");
    target.mCancelUserBtn = (Button) finder.castView(view, R.id.cancel_user, "field 'mCancelUserBtn'");
    unbinder.cancelUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelUser();
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook so that a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the three clickable views from bind until unbind.
   */
  protected static class InnerUnbinder<T extends CancelAccountActivity> implements Unbinder {
    private T target;

    View captchaCodeImageView;

    View getSmsCodeView;

    View cancelUserView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is nulled at the end of the first unbind, so any later call reaches this throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are removed through the stored views, not through the target's fields, because
     * those fields are being set to null alongside.
     */
    protected void unbind(T target) {
      target.mTitle = null;
      captchaCodeImageView.setOnClickListener(null);
      target.mCaptchaCodeImage = null;
      target.mPhoneNumberEditText = null;
      target.mCaptchaCodeEditText = null;
      target.mSmsCaptchaCodeEditText = null;
      getSmsCodeView.setOnClickListener(null);
      target.mGetSmsCode = null;
      target.mLoadView = null;
      cancelUserView.setOnClickListener(null);
      target.mCancelUserBtn = null;
    }
  }
}
