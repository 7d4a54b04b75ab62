/*
 * Generated ButterKnife binder that copies the action bar, tab layout, pager and load view from
 * the inflated layout into the fragment's fields. It returns an unbinder that later nulls those
 * same four fields. `bind` must run before the fragment touches any of them. The unbinder can
 * clear them once only.
 */
package com.obrilor.video.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.actionbar.NormalActionbar;
import com.obrilor.video.widget.tab.FSTabLayout;

public class AllPgcPagerFragment$$ViewBinder<T extends AllPgcPagerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only holds the target, so creating it before the lookups costs nothing if a
    // required view is missing and `findRequiredView` fails.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mNormalActionbar = (NormalActionbar) finder.castView((View) finder.findRequiredView(source, R.id.normal_actionbar, "field 'mNormalActionbar'"), R.id.normal_actionbar, "field 'mNormalActionbar'");
    target.mTabLayout = (FSTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    // The pager id is resolved from a different module's `R` class than the other three views.
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, com.obrilor.thirdad.R.id.view_pager, "field 'mViewPager'"), com.obrilor.thirdad.R.id.view_pager, "field 'mViewPager'");
    target.mLoadView = (FSLoadView) finder.castView((View) finder.findRequiredView(source, R.id.fs_normal_load_view, "field 'mLoadView'"), R.id.fs_normal_load_view, "field 'mLoadView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AllPgcPagerFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second `unbind` call fails here, because the first call set `target` to null.
      if (target == null)
        throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable hook; subclasses that bind more fields extend this to null them too.
     */
    protected void unbind(T target) {
      target.mNormalActionbar = null;
      target.mTabLayout = null;
      target.mViewPager = null;
      target.mLoadView = null;
    }
  }
}
