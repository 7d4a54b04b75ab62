/*
 * Binds the fragment's two view fields to views found by id in the given source, and returns an
 * unbinder that later clears them. bind looks up recycler_view and net_error_layout as required
 * views and casts each to its widget type. The InnerUnbinder it returns keeps a reference to the
 * fragment until unbind is called.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSNetErrorWidget;
import com.obrilor.video.widget.FSRecyclerView;

public class FSVPlayFragment$$ViewBinder<T extends FSVPlayFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mRecyclerView = (FSRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    target.mNetErrorView = (FSNetErrorWidget) finder.castView((View) finder.findRequiredView(source, R.id.net_error_layout, "field 'mNetErrorView'"), R.id.net_error_layout, "field 'mNetErrorView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FSVPlayFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference doubles as the bound flag: after the first unbind it is null, so a
      // second call throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mNetErrorView = null;
    }
  }
}
