/*
 * Binds the activity's view pager field from its layout and clears it again on unbind. bind looks
 * the required view up by id, casts it and stores it on the target, then returns an unbinder that
 * holds that target.
 */
package com.obrilor.video.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSConfigViewPager;
import com.obrilor.thirdad.R;

/**
 * Simple class that provide the basic implementation of {@link ViewBinder}.
 */
public class VideoVPlayActivity$$ViewBinder<T extends VideoVPlayActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mViewPager = (FSConfigViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager,
        "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoVPlayActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling the target makes any later unbind call throw the exception above, so the bindings
      // are cleared once.
      target = null;
    }

    protected void unbind(T target) {
      target.mViewPager = null;
    }
  }
}
