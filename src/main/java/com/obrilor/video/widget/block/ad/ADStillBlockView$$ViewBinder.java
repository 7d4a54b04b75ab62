package com.obrilor.video.widget.block.ad;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

/**
 * Binds the two still item views; both ids must exist in the layout or binding fails.
 */
public class ADStillBlockView$$ViewBinder<T extends ADStillBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> inner = createUnbinder(target);
    target.mStillItemView1 = finder.castView(finder.findRequiredView(source, R.id.still_item_view1, "field " +
        "'mStillItemView1'"), R.id.still_item_view1, "field 'mStillItemView1'");
    target.mStillItemView2 = finder.castView(finder.findRequiredView(source, R.id.still_item_view2, "field " +
        "'mStillItemView2'"), R.id.still_item_view2, "field 'mStillItemView2'");
    return inner;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ADStillBlockView> implements Unbinder {
      private T target;

      protected InnerUnbinder(T target) {
          this.target = target;
      }

      @Override
      public final void unbind() {
          T target = this.target;
          // A second unbind throws rather than silently doing nothing.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          unbind(target);
          this.target = null;
      }

      protected void unbind(T target) {
          target.mStillItemView1 = null;
          target.mStillItemView2 = null;
      }
  }
}
