/*
 * Binds the fragment's header container by id and returns an unbinder that clears it again. bind
 * finds the required view in source, casts it and stores it on the target. InnerUnbinder keeps the
 * target until unbind runs, which nulls the field and drops the target.
 */
package com.obrilor.video.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class SearchExecuteFragment$$ViewBinder<T extends SearchExecuteFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SearchExecuteFragment$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.search_header, "field 'mHeaderLinearLayout'");
    target.mHeaderLinearLayout = finder.castView(view, R.id.search_header, "field 'mHeaderLinearLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SearchExecuteFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of clearing fields
      // again.
      if(target == null)throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mHeaderLinearLayout = null;
    }
  }
}
