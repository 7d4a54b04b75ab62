/*
 * Binds the header title view, the horizontal recycler view and the scrollbar of a
 * StillSlideBlockView to its fields, and clears them on unbind. bind fills the three fields by id
 * and returns an InnerUnbinder that remembers the target. unbind nulls the same fields once and
 * throws IllegalStateException if it is called again.
 */
package com.obrilor.video.widget.block;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSHorizontalPagerRecyclerView;
import com.obrilor.video.widget.HorizontalScrollbar;

public class StillSlideBlockView$$ViewBinder<T extends StillSlideBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    StillSlideBlockView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails at the named field if the id is absent or the view has another type.
    view = finder.findRequiredView(source, R.id.block_header_title_view, "field 'mBlockHeaderTitleView'");
    target.mBlockHeaderTitleView = finder.castView(view, R.id.block_header_title_view, "field 'mBlockHeaderTitleView'");
    view = finder.findRequiredView(source, R.id.content_recycler_view, "field 'mContentRecyclerView'");
    target.mContentRecyclerView = finder.castView(view, R.id.content_recycler_view, "field 'mContentRecyclerView'");
    view = finder.findRequiredView(source, R.id.horizontal_scrollbar, "field 'mHorizontalScrollbar'");
    target.mHorizontalScrollbar = finder.castView(view, R.id.horizontal_scrollbar, "field 'mHorizontalScrollbar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends StillSlideBlockView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear exactly the three fields that bind sets.
     */
    protected void unbind(T target) {
      target.mBlockHeaderTitleView = null;
      target.mContentRecyclerView = null;
      target.mHorizontalScrollbar = null;
    }
  }
}
