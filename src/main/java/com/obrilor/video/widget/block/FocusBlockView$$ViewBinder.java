/*
 * Wires FocusBlockView's banner and rootView fields to the views with ids banner and focus_root
 * inside the bound source. It returns an unbinder that clears both fields again. bind must run
 * before the view uses either field. The unbinder works once; a second unbind throws
 * IllegalStateException.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSBanner;

public class FocusBlockView$$ViewBinder<T extends FocusBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.focus_root, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.focus_root, "field 'rootView'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FocusBlockView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a repeated call fails here instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.banner = null;
      target.rootView = null;
    }
  }
}
