/*
 * Connects a DownloadTipDialog's okay_btn to its onOkayBtnClicked handler through a debouncing
 * click listener; no view is stored on the dialog. The InnerUnbinder keeps that button only to
 * remove the listener on unbind, and it refuses a second unbind.
 */
package com.obrilor.video.widget.dialog.sub;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class DownloadTipDialog$$ViewBinder<T extends DownloadTipDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // bind throws if okay_btn is absent from the source view.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.okay_btn, "method 'onOkayBtnClicked'");
    unbinder.okayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkayBtnClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DownloadTipDialog> implements Unbinder {
    private T target;

    View okayBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The target is cleared after the listener is removed, so a repeated unbind hits the null
      // check above.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      okayBtnView.setOnClickListener(null);
    }
  }
}
