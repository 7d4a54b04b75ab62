/*
 * Connects the views of an ad-playing activity's layout to its fields and click handlers, and
 * later undoes that. bind looks up each required view by id on the source and casts it into the
 * matching field of the target. It attaches debouncing click listeners that call playAd or
 * closeActivity. The three clickable views are kept in the returned InnerUnbinder, so its unbind
 * can detach their listeners and null every bound field; unbind may run only once per bind.
 */
package com.obrilor.video.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

@SuppressWarnings("unchecked") public class VideoAdWebViewActivity$$ViewBinder<T extends VideoAdWebViewActivity>
        implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The picture view is both a bound field and a click source, so one lookup serves both the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.ad_radio_pic, "field 'mRadioPic' and method 'playAd'");
    target.mRadioPic = finder.castView(view, R.id.ad_radio_pic, "field 'mRadioPic'");
    // Kept so unbind can remove this listener; the views that only fill fields are not stored
    // because they carry no listener.
    unbinder.adRadioPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAd();
      }
    });
    target.mWebView = finder.castView((View) finder.findRequiredView(source, R.id.ad_webview, "field 'mWebView'"), R.id.ad_webview, "field 'mWebView'");
    target.mPlayerView = finder.castView((View) finder.findRequiredView(source, R.id.ad_media_player_view, "field 'mPlayerView'"), R.id.ad_media_player_view, "field 'mPlayerView'");
    target.mADPlayerFloatLayout = finder.castView((View) finder.findRequiredView(source, R.id.ad_player_float_layout, "field 'mADPlayerFloatLayout'"), R.id.ad_player_float_layout, "field 'mADPlayerFloatLayout'");
    target.mLoading = finder.castView((View) finder.findRequiredView(source, R.id.loadprogress, "field 'mLoading'"), R.id.loadprogress, "field 'mLoading'");
    target.mFsLoadView = finder.castView((View) finder.findRequiredView(source, R.id.error_layout, "field 'mFsLoadView'"), R.id.error_layout, "field 'mFsLoadView'");
    view = finder.findRequiredView(source, R.id.ad_radio_play, "method 'playAd'");
    unbinder.adRadioPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAd();
      }
    });
    view = finder.findRequiredView(source, R.id.ad_player_back_btn, "method 'closeActivity'");
    unbinder.adPlayerBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder that bind fills and returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoAdWebViewActivity> implements Unbinder {
    private T target;
    View adRadioPicView;
    View adRadioPlayView;
    View adPlayerBackBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching
      // fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind: clears the three listeners through the stored views and nulls all six bound
     * fields.
     */
    protected void unbind(T target) {
      adRadioPicView.setOnClickListener(null);
      target.mRadioPic = null;
      target.mWebView = null;
      target.mPlayerView = null;
      target.mADPlayerFloatLayout = null;
      target.mLoading = null;
      target.mFsLoadView = null;
      adRadioPlayView.setOnClickListener(null);
      adPlayerBackBtnView.setOnClickListener(null);
    }
  }
}
