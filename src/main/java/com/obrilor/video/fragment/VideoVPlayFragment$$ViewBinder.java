/*
 * Looks up the fragment's recycler view and its back view in the source, assigns the first to the
 * field and gives the second a debounced click listener that calls onClicked. It returns an
 * unbinder that keeps the back view so that unbind can null the field and remove the listener.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSRecyclerView;

public class VideoVPlayFragment$$ViewBinder<T extends com.obrilor.video.fragment.VideoVPlayFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so that the back view can be stored on it as soon as it is found,
    // ready for unbind to detach the listener.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (FSRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_v_back, "method 'onClicked'");
    unbinder.activityVBack = view;
    // DebouncingOnClickListener passes a click on to target.onClicked only after filtering rapid
    // repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClicked(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target only until the first unbind. A second call finds the target null and throws
   * IllegalStateException.
   */
  protected static class InnerUnbinder<T extends com.obrilor.video.fragment.VideoVPlayFragment> implements Unbinder {
    private T target;

    View activityVBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
      activityVBack.setOnClickListener(null);
    }
  }
}
