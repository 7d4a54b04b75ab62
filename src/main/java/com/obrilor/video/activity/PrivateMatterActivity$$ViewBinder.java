/*
 * Wires a PrivateMatterActivity's title bar and recycler view to their layout views, and returns
 * an Unbinder that later clears them. bind looks up each required view in source by id, casts it
 * and stores it in the target's field. The returned InnerUnbinder holds the target until unbind
 * nulls both fields and drops its own reference.
 */
package com.obrilor.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;

public class PrivateMatterActivity$$ViewBinder<T extends PrivateMatterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_title_bar, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.common_title_bar, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PrivateMatterActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a second call fails loudly instead of
      // quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitle = null;
      target.mRecyclerView = null;
    }
  }
}
