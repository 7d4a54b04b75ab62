/*
 * Wires a YoungModeCloseFragment's views and click handlers after its layout is inflated, and
 * undoes that wiring later. bind looks up the password layout and two text views by id and stores
 * them in the fragment's package-visible fields. It also attaches debouncing click listeners that
 * forward to onChangeClicked and onResetClicked. The InnerUnbinder it returns keeps the two
 * clickable views so that unbind can detach their listeners and null the fields, and each unbinder
 * can be unbound only once.
 */
package com.obrilor.video.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.PassWordLayout;

public class YoungModeCloseFragment$$ViewBinder<T extends YoungModeCloseFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description if the inflated layout has no such id, so every
    // id bound here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.pass_word_view, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.pass_word_view, "field 'mPasswordView'");
    view = finder.findRequiredView(source, R.id.change_pwd, "field 'mRetrievePwd' and method 'onChangeClicked'");
    target.mRetrievePwd = finder.castView(view, R.id.change_pwd, "field 'mRetrievePwd'");
    // The view is kept on the unbinder so its listener can still be cleared after the fragment
    // field has been nulled.
    unbinder.changePwdView = view;
    // Debouncing drops rapid repeated taps, so one burst of taps triggers only one fragment
    // switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.reset_pwd, "field 'mResetDwd' and method 'onResetClicked'");
    target.mResetDwd = finder.castView(view, R.id.reset_pwd, "field 'mResetDwd'");
    unbinder.resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClicked();
      }
    });
    return unbinder;
  }

  /**
   * An overridable factory, so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends YoungModeCloseFragment> implements Unbinder {
    private T target;

    View changePwdView;

    View resetPwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is set to null after the first unbind, so a second call always throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are detached through the saved views, not through the fragment fields, because
     * those fields are nulled in the same pass.
     */
    protected void unbind(T target) {
      target.mPasswordView = null;
      changePwdView.setOnClickListener(null);
      target.mRetrievePwd = null;
      resetPwdView.setOnClickListener(null);
      target.mResetDwd = null;
    }
  }
}
