/*
 * Connects a CustomDialog to its inflated layout. bind looks up tv_content, tv_okay and tv_cancel
 * in the source view and stores them in the dialog's fields. It also puts click listeners on the
 * two buttons that forward to the dialog's handlers. The returned InnerUnbinder keeps the two
 * button views so that unbind can detach their listeners and clear the fields.
 */
package com.obrilor.video.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class CustomDialog$$ViewBinder<T extends CustomDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted description
    // names the field in that error; castView likewise fails if the view is not a TextView.
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_okay, "field 'tvOkay' and method 'onTvOkayClicked'");
    target.tvOkay = finder.castView(view, R.id.tv_okay, "field 'tvOkay'");
    unbinder.tvOkayView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been reset,
    // so a fast double tap runs onTvOkayClicked, and its dismiss, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvOkayClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTvCancelClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCancelClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CustomDialog> implements Unbinder {
    private T target;

    View tvOkayView;

    View tvCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvContent = null;
      tvOkayView.setOnClickListener(null);
      target.tvOkay = null;
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
    }
  }
}
