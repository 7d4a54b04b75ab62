/*
 * Connects the two buttons of the young-mode dialog to its handler methods through a debounced
 * click listener each, and assigns no fields. The two views are kept in an InnerUnbinder, whose
 * unbind removes both listeners once and rejects a second call.
 */
package com.obrilor.video.widget.dialog.sub;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class YoungModeDialog$$ViewBinder<T extends YoungModeDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so that each view can be stored as it is found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toOpen, "method 'onToOpenClicked'");
    // Kept so that unbind can remove this view's listener.
    unbinder.toOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToOpenClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.know, "method 'onKnowClicked'");
    unbinder.knowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKnowClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends YoungModeDialog> implements Unbinder {
    private T target;

    View toOpenView;

    View knowView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because target has already been set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the listeners are cleared, because no dialog fields were assigned.
     */
    protected void unbind(T target) {
      toOpenView.setOnClickListener(null);
      knowView.setOnClickListener(null);
    }
  }
}
