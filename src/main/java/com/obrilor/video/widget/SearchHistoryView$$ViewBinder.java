/*
 * Binds SearchHistoryView's recycler view and operate icon, and attaches debounced click listeners
 * that call the view's two click handlers. InnerUnbinder keeps the clicked views so that unbind
 * can detach their listeners and null the bound fields.
 */
package com.obrilor.video.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class SearchHistoryView$$ViewBinder<T extends SearchHistoryView>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the layout lacks the id, and castView checks that the found view
    // fits the field's type.
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_operate, "field 'ivOperate' and method 'onIvOperateClicked'");
    target.ivOperate = finder.castView(view, R.id.iv_operate, "field 'ivOperate'");
    unbinder.ivOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIvOperateClicked();
      }
    });
    // The clear-history view gets no field on the target. Only the unbinder keeps it, so its
    // listener can be removed later.
    view = finder.findRequiredView(source, R.id.iv_clear_history, "method 'onIvClearHistoryClicked'");
    unbinder.ivClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIvClearHistoryClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SearchHistoryView> implements Unbinder {
    private T target;

    View ivOperateView;

    View ivClearHistoryView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is one-shot: target is nulled after the first call, so a second call throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;

      ivOperateView.setOnClickListener(null);
      target.ivOperate = null;

      ivClearHistoryView.setOnClickListener(null);
    }
  }
}
