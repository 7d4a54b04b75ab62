/*
 * Binds SearchActivity's flying view container to the layout view with id flying_view_contaner,
 * and returns an Unbinder for releasing it. bind finds the required view in source, casts it and
 * stores it in the target field. The InnerUnbinder keeps the target until unbind clears that field
 * and forgets the target, after which another unbind call throws IllegalStateException.
 */
package com.obrilor.video.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.flying_view_contaner, "field 'mFlyingViewContaner'");
    target.mFlyingViewContaner = finder.castView(view, R.id.flying_view_contaner, "field 'mFlyingViewContaner'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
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
      target.mFlyingViewContaner = null;
    }
  }
}
