/*
 * Attaches a SpchannelBlockView's horizontal recycler view to the view with id
 * content_recycler_view in the source, and returns an unbinder that sets the field back to null.
 * The unbinder is created before the lookup through the overridable createUnbinder. It keeps the
 * target only until the one allowed unbind call.
 */
package com.obrilor.video.widget.block;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSHorizontalPagerRecyclerView;

public class SpchannelBlockView$$ViewBinder<T extends SpchannelBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.content_recycler_view, "field 'mContentRecyclerView'");
    target.mContentRecyclerView = finder.castView(view, R.id.content_recycler_view, "field 'mContentRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SpchannelBlockView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call the target is null, so a repeated unbind throws rather than silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mContentRecyclerView = null;
    }
  }
}
