/*
 * Wires MovieFeeCouponDialog's views for Butter Knife. bind looks up the recycler view and the
 * confirm text view in source. It sets debounced click listeners that call onViewClicked and
 * onIvCloseClicked on the target, and returns an unbinder that holds both clicked views. Unbinding
 * nulls the target's fields and removes those listeners, and it may run only once.
 */
package com.obrilor.video.widget.popupwindow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class MovieFeeCouponDialog$$ViewBinder<T extends MovieFeeCouponDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the layout; the string names the field in
    // that error.
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.coupon_recycler_view, "field 'mRecyclerView'"), R.id.coupon_recycler_view, "field 'mRecyclerView'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = (TextView) finder.castView(view, R.id.tv_confirm, "field 'mConfirm'");
    unbinder.confirmView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so one burst of clicks confirms
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_close, "method 'onIvCloseClicked'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvCloseClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MovieFeeCouponDialog> implements Unbinder {
    private T target;

    View confirmView;
    View closeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target was set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;

      // The views are kept in the unbinder so their listeners can still be removed after the
      // target's fields are nulled.
      confirmView.setOnClickListener(null);
      target.mConfirm = null;
      closeView.setOnClickListener(null);
    }
  }
}
