/*
 * Binds the set-password fragment's PassWordLayout field through Butter Knife, failing at bind
 * time if the layout lacks that id. The returned unbinder nulls the field and then drops its
 * target, so unbinding twice throws instead of repeating silently.
 */
package com.obrilor.video.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class YoungModeSetPwdFragment$$ViewBinder<T extends YoungModeSetPwdFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mPasswordView = finder.castView(finder.findRequiredView(source, R.id.pass_word_view, "field 'mPasswordView'"), R.id.pass_word_view, "field 'mPasswordView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends YoungModeSetPwdFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Only the field is cleared here, because no listener is attached during bind; the password
      // listener is set by the fragment itself.
      target.mPasswordView = null;
    }
  }
}
