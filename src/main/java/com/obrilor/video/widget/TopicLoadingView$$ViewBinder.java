/*
 * Fills the four @BindView fields of a TopicLoadingView by looking up their ids in the source. It
 * returns an Unbinder that sets those same fields back to null. ButterKnife.bind calls bind, and
 * unbinding can happen only once.
 */
package com.obrilor.video.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class TopicLoadingView$$ViewBinder<T extends TopicLoadingView>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and returned after them, so it covers the same
    // target.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView raises an error when the id is absent from the source, and the message
    // names the field. castView does the same when the view has the wrong type.
    target.mLoadingLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
        R.id.loadprogress, "field 'mLoadingLayout'"), R.id.loadprogress,
        "field 'mLoadingLayout'");
    target.mErrorLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
        R.id.loading_error_base, "field 'mErrorLayout'"), R.id.loading_error_base,
        "field 'mErrorLayout'");
    target.mErrorDesc = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.loading_error_desc, "field 'mErrorDesc'"), R.id.loading_error_desc,
        "field 'mErrorDesc'");
    target.mErrorGuide = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.loading_error_guide, "field 'mErrorGuide'"), R.id.loading_error_guide,
        "field 'mErrorGuide'");
    return unbinder;
  }

  /**
   * This hook is overridable, so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TopicLoadingView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() call throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mLoadingLayout = null;
      target.mErrorLayout = null;
      target.mErrorDesc = null;
      target.mErrorGuide = null;
    }
  }
}
