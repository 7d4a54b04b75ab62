/*
 * Binds the views of an AggregateMediaInfoActivity to its fields and wires four click handlers,
 * then hands back an unbinder that undoes both. bind looks up each view by id in source, casts it
 * to the target field's type and assigns it. For the four clickable views it also keeps the raw
 * view in the unbinder and attaches a listener that forwards to a method on the target. The
 * unbinder's only job is to clear those fields and listeners once, so bind must come before
 * unbind.
 */
package com.obrilor.video.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.playerview.AggregatePlayerView;

public class AggregateMediaInfoActivity$$ViewBinder<T extends AggregateMediaInfoActivity> implements ViewBinder<T> {
  /**
   * The quoted description passed with each id only labels the field or method in the error a
   * required lookup raises when the id is absent or the cast fails; it does not affect which view
   * is found.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.media_player_view, "field 'mPlayerView'");
    target.mPlayerView = finder.castView(view, R.id.media_player_view, "field 'mPlayerView'");
    view = finder.findRequiredView(source, R.id.net_error_layout, "field 'mNetErrorLayout'");
    target.mNetErrorLayout = finder.castView(view, R.id.net_error_layout, "field 'mNetErrorLayout'");
    view = finder.findRequiredView(source, R.id.media_player_layout, "field 'mPlayerRoot'");
    target.mPlayerRoot = finder.castView(view, R.id.media_player_layout, "field 'mPlayerRoot'");
    view = finder.findRequiredView(source, R.id.iv_aggregate_source, "field 'mAggregateSource'");
    target.mAggregateSource = finder.castView(view, R.id.iv_aggregate_source, "field 'mAggregateSource'");
    view = finder.findRequiredView(source, R.id.complain, "field 'mComplain' and method 'onComplianClicked'");
    target.mComplain = finder.castView(view, R.id.complain, "field 'mComplain'");
    // The view is stored in the unbinder so unbind can later detach the listener from the exact
    // view it was attached to, independent of the target field.
    unbinder.complainView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onComplianClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onComplianClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_collection, "field 'mCollectionBtn' and method 'onBtnCollectionClicked'");
    target.mCollectionBtn = finder.castView(view, R.id.btn_collection, "field 'mCollectionBtn'");
    unbinder.collectionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnCollectionClicked();
      }
    });
    // This id comes from the com.obrilor.thirdad resource class, not the app's own R, so renaming
    // it there breaks this binding.
    view = finder.findRequiredView(source, com.obrilor.thirdad.R.id.btn_download, "field 'mDownloadBtn' and method 'onBtnDownloadClicked'");
    target.mDownloadBtn = finder.castView(view, com.obrilor.thirdad.R.id.btn_download, "field 'mDownloadBtn'");
    unbinder.downloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnDownloadClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mp_relate_layout, "field 'mRelateLayout'");
    target.mRelateLayout = finder.castView(view, R.id.mp_relate_layout, "field 'mRelateLayout'");
    view = finder.findRequiredView(source, R.id.player_view, "field 'mAggregatePlayerView'");
    target.mAggregatePlayerView = finder.castView(view, R.id.player_view, "field 'mAggregatePlayerView'");
    view = finder.findRequiredView(source, R.id.back_bar, "field 'mBackBar'");
    target.mBackBar = finder.castView(view, R.id.back_bar, "field 'mBackBar'");
    view = finder.findRequiredView(source, R.id.loading_error, "field 'mLoadingError'");
    target.mLoadingError = finder.castView(view, R.id.loading_error, "field 'mLoadingError'");
    view = finder.findRequiredView(source, R.id.net_error_info, "field 'mNetErrorInfo'");
    target.mNetErrorInfo = finder.castView(view, R.id.net_error_info, "field 'mNetErrorInfo'");
    view = finder.findRequiredView(source, R.id.copyright_info, "field 'mCopyRightInfo'");
    target.mCopyRightInfo = finder.castView(view, R.id.copyright_info, "field 'mCopyRightInfo'");
    view = finder.findRequiredView(source, R.id.retry_btn, "field 'mRetry' and method 'OnRetryBtnClicked'");
    target.mRetry = finder.castView(view, R.id.retry_btn, "field 'mRetry'");
    unbinder.retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnRetryBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.flying_view_contaner, "field 'mFlyingViewContaner'");
    target.mFlyingViewContaner = finder.castView(view, R.id.flying_view_contaner, "field 'mFlyingViewContaner'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subtype that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind and only the four views that received click listeners; other
   * views need no detaching, just nulling on the target.
   */
  protected static class InnerUnbinder<T extends AggregateMediaInfoActivity> implements Unbinder {
    private T target;

    View complainView;

    View collectionBtnView;

    View downloadBtnView;

    View retryBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the once-only guard cannot be bypassed: target is nulled after the first call, and
     * a second call throws IllegalStateException.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Each stored view has its listener removed before its field is nulled, so no listener keeps a
     * reference to the target after unbinding.
     */
    protected void unbind(T target) {
      target.mPlayerView = null;
      target.mNetErrorLayout = null;
      target.mPlayerRoot = null;
      target.mAggregateSource = null;
      complainView.setOnClickListener(null);
      target.mComplain = null;
      collectionBtnView.setOnClickListener(null);
      target.mCollectionBtn = null;
      downloadBtnView.setOnClickListener(null);
      target.mDownloadBtn = null;
      target.mRelateLayout = null;
      target.mAggregatePlayerView = null;
      target.mBackBar = null;
      target.mLoadingError = null;
      target.mNetErrorInfo = null;
      target.mCopyRightInfo = null;
      retryBtnView.setOnClickListener(null);
      target.mRetry = null;
      target.mFlyingViewContaner = null;
    }
  }
}
