/*
 * Connects PosterSlideBlockView's four annotated view fields to views found by id in its layout,
 * and returns an Unbinder that clears the same fields. bind looks each id up in source through the
 * Finder and casts wherever the field type is narrower than View. It then returns the
 * InnerUnbinder that already holds the target, and that unbinder's unbind can succeed only once.
 */
package com.obrilor.video.widget.block;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSHorizontalPagerRecyclerView;

public class PosterSlideBlockView$$ViewBinder<T extends PosterSlideBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so it holds the target; createUnbinder is
    // protected, so a subclass binder can override it to return its own InnerUnbinder subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails the bind when the layout has no view with this id, so every bound
    // field is non-null after bind returns.
    view = finder.findRequiredView(source, R.id.block_header_title_view, "field 'mBlockHeaderTitleView'");
    target.mBlockHeaderTitleView = finder.castView(view, R.id.block_header_title_view, "field 'mBlockHeaderTitleView'");
    view = finder.findRequiredView(source, R.id.block_header_vip_title_view, "field 'mBlockVipTitleView'");
    target.mBlockVipTitleView = finder.castView(view, R.id.block_header_vip_title_view, "field 'mBlockVipTitleView'");
    view = finder.findRequiredView(source, R.id.content_recycler_view, "field 'mContentRecyclerView'");
    target.mContentRecyclerView = finder.castView(view, R.id.content_recycler_view, "field 'mContentRecyclerView'");
    view = finder.findRequiredView(source, R.id.top_divider, "field 'mTopDivider'");
    // mTopDivider is declared as a plain View, so the found view is assigned without castView.
    target.mTopDivider = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PosterSlideBlockView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws, so the fields are cleared exactly once;
      // nulling target afterwards also stops this object from keeping the view reachable.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mBlockHeaderTitleView = null;
      target.mBlockVipTitleView = null;
      target.mContentRecyclerView = null;
      target.mTopDivider = null;
    }
  }
}
