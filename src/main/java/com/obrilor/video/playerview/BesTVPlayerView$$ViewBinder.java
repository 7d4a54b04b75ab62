/*
 * Binds three views from the layout into a BesTVPlayerView's package-private fields and returns an
 * Unbinder that clears them again. bind looks up each required id through the Finder and casts it
 * to the field's type. The InnerUnbinder keeps the target until unbind() nulls the fields and
 * drops its reference.
 */
package com.obrilor.video.playerview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanvezo.app.view.VideoViewShell;
import com.obrilor.video.mobile_lenovo.R;

public class BesTVPlayerView$$ViewBinder<T extends BesTVPlayerView> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first and returned once all three required views have been found and
    // assigned.
    InnerUnbinder<T> innerCreateUnbinder = createUnbinder(target);
    target.mPlayRoot = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.player_root, "field 'mPlayRoot'"), R.id.player_root, "field 'mPlayRoot'");
    target.mPlayerView = (VideoViewShell) finder.castView((View) finder.findRequiredView(source, R.id.player_view, "field 'mPlayerView'"), R.id.player_view, "field 'mPlayerView'");
    target.tvAdTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ad_time, "field 'tvAdTime'"), R.id.tv_ad_time, "field 'tvAdTime'");
    return innerCreateUnbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BesTVPlayerView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPlayRoot = null;
      target.mPlayerView = null;
      target.tvAdTime = null;
    }
  }
}
