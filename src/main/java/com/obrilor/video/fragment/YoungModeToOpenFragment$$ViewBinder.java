/*
 * Binds the to-open fragment's open button through Butter Knife and connects its click to
 * onViewClicked through a debounced listener. The unbinder keeps the button view so it can remove
 * that listener during unbind, then nulls the field and drops the target. unbind works once; a
 * second call throws.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class YoungModeToOpenFragment$$ViewBinder<T extends YoungModeToOpenFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.open_young_mode, "field 'mOpenYoungMode' and method 'onViewClicked'");
    target.mOpenYoungMode = finder.castView(view, R.id.open_young_mode, "field 'mOpenYoungMode'");
    // Held so unbind can detach the click listener from the exact view it was attached to.
    unbinder.view2131297682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends YoungModeToOpenFragment> implements Unbinder {
    private T target;

    View view2131297682;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      view2131297682.setOnClickListener(null);
      target.mOpenYoungMode = null;
    }
  }
}
