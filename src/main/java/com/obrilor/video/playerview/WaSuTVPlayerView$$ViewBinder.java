/*
 * Binds WaSuTVPlayerView's required root_view container into mRootView and returns an unbinder
 * that only clears that field, since no listeners are attached. A second unbind throws, because
 * the stored target is nulled after the first.
 */
package com.obrilor.video.playerview;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class WaSuTVPlayerView$$ViewBinder<T extends WaSuTVPlayerView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    WaSuTVPlayerView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    // Fails at bind time if the layout lacks root_view; initView later relies on mRootView to hold
    // the video surface.
    View view1 = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view1, R.id.root_view, "field 'mRootView'");
    return unbinder;
  }

  protected WaSuTVPlayerView$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new WaSuTVPlayerView$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WaSuTVPlayerView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mRootView = null;
    }
  }
}
