/*
 * Wires AppWebviewActivity's views and click handlers through ButterKnife's ViewBinder contract.
 * bind looks up each required view by id from the source, casts it into the activity's
 * package-visible fields, and attaches debounced click listeners that forward to the activity's
 * handler methods. The returned InnerUnbinder keeps the two clickable views so that unbind can
 * detach their listeners and null the activity's view fields. It works only once, since a second
 * unbind throws.
 */
package com.obrilor.video.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class AppWebviewActivity$$ViewBinder<T extends com.obrilor.video.activity.AppWebviewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that views receiving listeners can be stored on it as they
    // are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted
    // string only labels that failure.
    view = (View) finder.findRequiredView(source, R.id.app_manager_download_tip, "field 'mDownloadTip'");
    target.mDownloadTip = (RelativeLayout) finder.castView(view, R.id.app_manager_download_tip, "field 'mDownloadTip'");
    view = (View) finder.findRequiredView(source, R.id.titlebar, "field 'mTitlebar'");
    target.mTitlebar = (LinearLayout) finder.castView(view, R.id.titlebar, "field 'mTitlebar'");
    view = (View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webview, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.load_progressbar, "field 'mLoadingProgressView'");
    target.mLoadingProgressView = (ProgressBar) finder.castView(view, R.id.load_progressbar, "field 'mLoadingProgressView'");
    view = (View) finder.findRequiredView(source, R.id.leftButtonLayout, "method 'onMLeftLayoutClicked'");
    // Kept so that unbind can remove this listener, because the activity has no field for this
    // view.
    unbinder.leftButtonLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before an earlier click has been
    // handled, so a burst of taps runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLeftLayoutClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.app_manager_image, "method 'onMAppManagerViewClicked'");
    unbinder.appManagerImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMAppManagerViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.obrilor.video.activity.AppWebviewActivity> implements Unbinder {
    private T target;

    View leftButtonLayoutView;

    View appManagerImageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is cleared after the first call, so a second unbind throws instead of touching
      // views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mDownloadTip = null;
      target.mTitlebar = null;
      target.mWebView = null;
      target.mLoadingProgressView = null;

      // The anonymous listeners capture target, so removing them stops the views from holding the
      // activity.
      leftButtonLayoutView.setOnClickListener(null);
      appManagerImageView.setOnClickListener(null);
    }
  }
}
