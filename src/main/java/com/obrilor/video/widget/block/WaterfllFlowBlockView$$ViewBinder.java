/*
 * Connects WaterfllFlowBlockView's three annotated fields to views in its layout, and later clears
 * them. bind looks up each id in the given source, casts the view to the field's type and stores
 * it on the target. It then returns an InnerUnbinder, which holds the target until unbind sets
 * those same three fields back to null.
 */
package com.obrilor.video.widget.block;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSRecyclerView;

public class WaterfllFlowBlockView$$ViewBinder<T extends WaterfllFlowBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> inner = createUnbinder(target);
    // Each lookup passes a field description that the Finder puts in its error when the id is
    // absent or the view has the wrong type, so a layout missing any of these ids fails during
    // bind.
    target.mBlockHeaderTitleView = finder.castView(finder.findRequiredView(source, R.id.block_header_title_view, "field" +
        " 'mBlockHeaderTitleView'"), R.id.block_header_title_view, "field 'mBlockHeaderTitleView'");
    target.fsRecyclerView = finder.castView(finder.findRequiredView(source, R.id.content_flow_recycler_view, "field 'fsRecyclerView'"), R.id.content_flow_recycler_view, "field 'fsRecyclerView'");
    target.mBlockVipTitleView = finder.castView(finder.findRequiredView(source, R.id.block_header_vip_title_view, "field 'mBlockVipTitleView'"), R.id.block_header_vip_title_view, "field 'mBlockVipTitleView'");
    return inner;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WaterfllFlowBlockView> implements Unbinder {
      private T target;

      protected InnerUnbinder(T target) {
          this.target = target;
      }

      @Override
      public final void unbind() {
          T target = this.target;
          // A second unbind on the same instance finds the target already null and throws instead
          // of doing nothing.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          unbind(target);
          this.target = null;
      }

      /**
       * Protected so that a subclass unbinder can clear more fields. It must still null every
       * field that bind assigned.
       */
      protected void unbind(T target) {
          target.mBlockHeaderTitleView = null;
          target.fsRecyclerView = null;
          target.mBlockVipTitleView = null;
      }
  }
}
