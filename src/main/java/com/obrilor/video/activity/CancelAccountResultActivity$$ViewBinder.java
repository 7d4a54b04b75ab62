/*
 * Binds the title bar of CancelAccountResultActivity into its mTitle field and returns an unbinder
 * that clears that field again. findRequiredView fails at bind time if the layout lacks the id,
 * and the string passed with it names the field in that error. The unbinder works only once: a
 * second unbind throws IllegalStateException.
 */
package com.obrilor.video.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;

public class CancelAccountResultActivity$$ViewBinder<T extends CancelAccountResultActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_title_bar, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.common_title_bar, "field 'mTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CancelAccountResultActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target marks the unbinder as used, which is what the check above detects.
      target = null;
    }

    protected void unbind(T target) {
      target.mTitle = null;
    }
  }
}
