/*
 * Wires the young-mode home fragment to its layout. bind looks up each required view by id, casts
 * it into the matching target field, and gives the exit view a debounced click listener that calls
 * onViewClicked. The returned InnerUnbinder keeps the target and the exit view, so unbind can
 * later detach the listener and null every bound field, and it can do this only once.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class YoungModeFragment$$ViewBinder<T extends YoungModeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so the exit view can be stored in it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_home_background, "field 'ivHomeBackground'");
    target.ivHomeBackground = finder.castView(view, R.id.iv_home_background, "field 'ivHomeBackground'");
    target.mStatusBar = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    view = finder.findRequiredView(source, R.id.young_mode_exit, "field 'mYoungModeSetting' and method 'onViewClicked'");
    target.mYoungModeSetting = finder.castView(view, R.id.young_mode_exit, "field 'mYoungModeSetting'");
    // The unbinder keeps its own reference to this view because unbind must still reach it to
    // remove the listener.
    unbinder.youngModeExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_young_mode, "field 'mLlYoungMode'");
    target.mLlYoungMode = finder.castView(view, R.id.ll_young_mode, "field 'mLlYoungMode'");
    // This id comes from another module's resource class, unlike the other views bound here.
    view = finder.findRequiredView(source, com.obrilor.thirdad.R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, com.obrilor.thirdad.R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.iv_top_bar_background, "field 'ivTopBarBackground'");
    target.ivTopBarBackground = finder.castView(view, R.id.iv_top_bar_background, "field 'ivTopBarBackground'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends YoungModeFragment> implements Unbinder {
    private T target;

    View youngModeExitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call finds target null and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivHomeBackground = null;
      target.mStatusBar = null;
      youngModeExitView.setOnClickListener(null);
      target.mYoungModeSetting = null;
      target.mLlYoungMode = null;
      target.mContainer = null;
      target.ivTopBarBackground = null;
    }
  }
}
