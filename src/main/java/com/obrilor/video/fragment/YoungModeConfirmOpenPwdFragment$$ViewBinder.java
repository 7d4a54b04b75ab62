/*
 * Binds YoungModeConfirmOpenPwdFragment's password layout into its field and attaches debouncing
 * click listeners on the change and reset links. The links are not stored on the fragment; only
 * the unbinder keeps them. unbind nulls the field and detaches both listeners, and a second call
 * throws.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.PassWordLayout;

public class YoungModeConfirmOpenPwdFragment$$ViewBinder<T extends YoungModeConfirmOpenPwdFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.pass_word_view, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.pass_word_view, "field 'mPasswordView'");
    // This id is bound only for its click method and not to a field, so the fragment has no
    // reference to this view.
    view = finder.findRequiredView(source, R.id.change_pwd, "method 'onChangeClicked'");
    unbinder.changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.reset_pwd, "method 'onResetClicked'");
    // The unbinder's reference is the only one kept, and unbind needs it to remove the listener.
    unbinder.resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends YoungModeConfirmOpenPwdFragment> implements Unbinder {
    private T target;

    View changePwdView;

    View resetPwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target makes any later unbind call throw.
      this.target = null;
    }

    protected void unbind(T target) {
      target.mPasswordView = null;
      // Both listeners are detached, but the unbinder keeps its references to the two views.
      changePwdView.setOnClickListener(null);
      resetPwdView.setOnClickListener(null);
    }
  }
}
