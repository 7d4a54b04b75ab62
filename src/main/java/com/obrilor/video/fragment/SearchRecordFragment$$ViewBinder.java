/*
 * Looks up the required view with id root_view in the source, casts it into the target's
 * mSearchRootView, and returns an unbinder that later sets that field back to null.
 */
package com.obrilor.video.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class SearchRecordFragment$$ViewBinder<T extends SearchRecordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> innerUnbinder = createUnbinder(target);
    // findRequiredView fails when root_view is absent from the source, so a layout without that id
    // breaks binding here rather than leaving the field null.
    target.mSearchRootView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_view, "field 'mSearchRootView'"), R.id.root_view, "field 'mSearchRootView'");
    return innerUnbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchRecordFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first call sets target to null after clearing the
      // field.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");
       else {
        this.unbind(target);
        this.target = null;
      }
    }

    protected void unbind(T target) {
      target.mSearchRootView = null;
    }
  }
}
