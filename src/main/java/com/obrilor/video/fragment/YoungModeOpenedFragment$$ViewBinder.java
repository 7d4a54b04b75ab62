/*
 * Connects the young-mode opened page to its layout. bind looks up the close button and the
 * password-update text, stores each in the target and in the unbinder, and gives each a debounced
 * click listener that calls the matching target method. unbind removes both listeners and nulls
 * the fields, and it throws if it is called again after the target has been cleared.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class YoungModeOpenedFragment$$ViewBinder<T extends YoungModeOpenedFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.close_young_mode, "field 'mCloseYoungMode' and method 'onMCloseYoungModeClicked'");
    target.mCloseYoungMode = finder.castView(view, R.id.close_young_mode, "field 'mCloseYoungMode'");
    // The unbinder keeps its own reference to each clickable view because it must still reach them
    // later to detach their listeners.
    unbinder.closeYoungModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMCloseYoungModeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.update_pwd, "field 'mUpdatePwd' and method 'onMUpdatePwdClicked'");
    target.mUpdatePwd = finder.castView(view, R.id.update_pwd, "field 'mUpdatePwd'");
    unbinder.updatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMUpdatePwdClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends YoungModeOpenedFragment> implements Unbinder {
    private T target;

    View closeYoungModeView;
    View updatePwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is cleared after the first pass, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      closeYoungModeView.setOnClickListener(null);
      target.mCloseYoungMode = null;
      updatePwdView.setOnClickListener(null);
      target.mUpdatePwd = null;
    }
  }
}
