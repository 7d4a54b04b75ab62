/*
 * Butterknife binder that adds PgcTypeFragment's load view on top of the bindings made by its
 * superclass binder, and clears it again on unbind. bind looks up the required view by id, failing
 * if it is missing, and casts it into mFSLoadView. createUnbinder returns the subclass unbinder,
 * whose unbind first runs the superclass cleanup and then nulls the field.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.fragment.base.BaseRecyclerViewFragment$$ViewBinder;
import com.obrilor.video.mobile_lenovo.R;

public class PgcTypeFragment$$ViewBinder<T extends PgcTypeFragment> extends BaseRecyclerViewFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.fs_normal_load_view, "field 'mFSLoadView'");
    target.mFSLoadView = finder.castView(view, R.id.fs_normal_load_view, "field 'mFSLoadView'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PgcTypeFragment> extends BaseRecyclerViewFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);
      target.mFSLoadView = null;
    }
  }
}
