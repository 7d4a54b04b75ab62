/*
 * Stores the title bar and apply button of the cancellation confirmation screen on the activity.
 * No click listeners are attached here, so unbinding only nulls those two fields. The activity
 * adds its own listeners in initView. Each unbinder clears its target once, and a second unbind
 * call throws.
 */
package com.obrilor.video.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;

public class CancelAccountConformActivity$$ViewBinder<T extends CancelAccountConformActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mTitle = (TopBar) finder.castView(finder.findRequiredView(source, R.id.common_title_bar, "field 'mTitle'"), R.id.common_title_bar, "field 'mTitle'");
    target.mApplyCancelBtn = (Button) finder.castView(finder.findRequiredView(source, R.id.apply_cancel_btn, "field 'mApplyCancelBtn'"), R.id.apply_cancel_btn, "field 'mApplyCancelBtn'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CancelAccountConformActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is nulled after the first unbind, so a repeated call fails here instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mTitle = null;
      target.mApplyCancelBtn = null;
    }
  }
}
