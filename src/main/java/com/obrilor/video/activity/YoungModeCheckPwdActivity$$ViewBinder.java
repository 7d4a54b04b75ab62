/*
 * Binds the password activity's views after its layout is inflated: it finds the password layout,
 * close text and content text by id, casts them into the activity's package-private fields, and
 * routes close clicks to onViewClicked. The returned unbinder keeps the close view so that a
 * single unbind call can drop the listener and null every field.
 */
package com.obrilor.video.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.PassWordLayout;

public class YoungModeCheckPwdActivity$$ViewBinder<T extends YoungModeCheckPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mPassWordView = finder.castView(finder.findRequiredView(source, R.id.pass_word_view, "field 'mPassWordView'"), R.id.pass_word_view, "field 'mPassWordView'");
    View view;
    // findRequiredView fails binding with this description when the id is absent, so a layout
    // without the close view stops here.
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onViewClicked'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    // Held on the unbinder so unbind can clear this listener without reading target.mClose.
    unbinder.closeView = view;
    // The debouncing listener filters rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // This id comes from the com.obrilor.video R class, matching the activity's annotation, unlike
    // the other two ids.
    target.mContent = finder.castView(finder.findRequiredView(source, com.obrilor.video.R.id.content, "field 'mContent'"), com.obrilor.video.R.id.content, "field 'mContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends YoungModeCheckPwdActivity> implements Unbinder {
    private T target;

    View closeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPassWordView = null;
      closeView.setOnClickListener(null);
      target.mClose = null;
      target.mContent = null;
    }
  }
}
