/*
 * Connects a VipConfirmDialog to its layout: bind stores tv_title and tv_content in the dialog's
 * fields and puts click listeners on the close and go_vip views, which the dialog does not keep as
 * fields. The InnerUnbinder holds those two views only so unbind can detach their listeners, and a
 * second unbind throws.
 */
package com.obrilor.video.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class VipConfirmDialog$$ViewBinder<T extends VipConfirmDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // The description mentions only a method because this view is not stored on the dialog; a
    // missing id still throws with that text.
    view = finder.findRequiredView(source, R.id.close, "method 'onTvCloseClicked'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCloseClicked();
      }
    });
    // A go_vip click is routed to onTvCancelClicked, which calls the callback's goVip.
    view = finder.findRequiredView(source, R.id.go_vip, "method 'onTvCancelClicked'");
    unbinder.goVipView = view;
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

  protected static class InnerUnbinder<T extends VipConfirmDialog> implements Unbinder {
    private T target;

    View closeView;

    View goVipView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the text fields are nulled; the button views were never assigned to the dialog, so
     * clearing their listeners is all that is needed.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      target.tvContent = null;
      closeView.setOnClickListener(null);
      goVipView.setOnClickListener(null);
    }
  }
}
