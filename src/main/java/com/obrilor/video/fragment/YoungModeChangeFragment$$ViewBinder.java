/*
 * Butter Knife view binder for YoungModeChangeFragment. bind finds the required pass_word_view in
 * source, casts it to the field's type and assigns mPasswordView, and returns an unbinder that
 * sets the field back to null.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.PassWordLayout;

public class YoungModeChangeFragment$$ViewBinder<T extends YoungModeChangeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.pass_word_view, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.pass_word_view, "field 'mPasswordView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends YoungModeChangeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPasswordView = null;
    }
  }
}
