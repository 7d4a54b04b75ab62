/*
 * Connects a StillBlockView's two StillItemView fields to the views with ids still_item_view1 and
 * still_item_view2 in the source, and returns an unbinder that sets both back to null. bind
 * creates the unbinder through the overridable createUnbinder. The unbinder keeps its target only
 * until its single permitted unbind call.
 */
package com.obrilor.video.widget.block;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class StillBlockView$$ViewBinder<T extends StillBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both views are required; a missing id makes the finder fail before either field is used.
    view = finder.findRequiredView(source, R.id.still_item_view1, "field 'mStillItemView1'");
    target.mStillItemView1 = finder.castView(view, R.id.still_item_view1, "field 'mStillItemView1'");
    view = finder.findRequiredView(source, R.id.still_item_view2, "field 'mStillItemView2'");
    target.mStillItemView2 = finder.castView(view, R.id.still_item_view2, "field 'mStillItemView2'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends StillBlockView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once bindings are cleared the target is null, so calling unbind again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mStillItemView1 = null;
      target.mStillItemView2 = null;
    }
  }
}
