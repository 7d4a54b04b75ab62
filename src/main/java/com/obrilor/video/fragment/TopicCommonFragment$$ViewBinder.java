/*
 * Binds the five view fields of a TopicCommonFragment by looking each one up by resource ID in the
 * source view, and returns an unbinder that later clears the same fields.
 */
package com.obrilor.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FunPtrFrameLayout;

public class TopicCommonFragment$$ViewBinder<T extends com.obrilor.video.fragment.TopicCommonFragment>
    implements ViewBinder<T> {
  /**
   * Each lookup is a required one, and the quoted string names the field it fills, so a missing or
   * wrongly typed view fails with that field's name. Root keeps the plain View type; the other
   * four are cast to their declared widget types.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_fragment_root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.loadprogress, "field 'loadProgress'");
    target.loadProgress = finder.castView(view, R.id.loadprogress, "field 'loadProgress'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mFSLoadView'");
    target.mFSLoadView = finder.castView(view, R.id.error_layout, "field 'mFSLoadView'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.com_fragment_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.com_fragment_rv, "field 'mRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.obrilor.video.fragment.TopicCommonFragment>
      implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once. The target is dropped after the first call, so a second call
      // throws instead of touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, so the fragment keeps no references to views
     * after unbinding.
     */
    protected void unbind(T target) {
      target.root = null;
      target.loadProgress = null;
      target.mFSLoadView = null;
      target.mPtrLayout = null;
      target.mRecyclerView = null;
    }
  }
}
