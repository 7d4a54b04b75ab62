/*
 * Wires PosterBlockView's three poster slots for Butter Knife: bind finds each required view by id
 * in the source, casts it and stores it in the matching target field, then returns an unbinder
 * that later nulls those fields. A missing id makes findRequiredView fail at bind time rather than
 * leaving a null field.
 */
package com.obrilor.video.widget.block;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class PosterBlockView$$ViewBinder<T extends PosterBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.poster_item_view1, "field 'mPosterItemView1'");
    target.mPosterItemView1 = finder.castView(view, R.id.poster_item_view1, "field 'mPosterItemView1'");
    view = finder.findRequiredView(source, R.id.poster_item_view2, "field 'mPosterItemView2'");
    target.mPosterItemView2 = finder.castView(view, R.id.poster_item_view2, "field 'mPosterItemView2'");
    view = finder.findRequiredView(source, R.id.poster_item_view3, "field 'mPosterItemView3'");
    target.mPosterItemView3 = finder.castView(view, R.id.poster_item_view3, "field 'mPosterItemView3'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PosterBlockView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Unbinding is one-shot: the target is cleared after the fields are nulled, so a second call
     * throws instead of touching a released view.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPosterItemView1 = null;
      target.mPosterItemView2 = null;
      target.mPosterItemView3 = null;
    }
  }
}
