/*
 * Binds the views of a PGCFragment's layout into its fields and returns an unbinder that clears
 * them again. bind looks each view up by id in source, casts it to the field's type and stores it
 * on target. The InnerUnbinder built by createUnbinder holds target until unbind nulls the same
 * four fields.
 */
package com.obrilor.video.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.tab.FSTabLayout;

public class PGCFragment$$ViewBinder<T extends PGCFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is obtained through createUnbinder so that a subclass overriding that method
    // supplies its own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mStatusBar = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mTabIndicator = finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'mTabIndicator'"), R.id.indicator, "field 'mTabIndicator'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, com.obrilor.thirdad.R.id.view_pager, "field 'mViewPager'"), com.obrilor.thirdad.R.id.view_pager, "field 'mViewPager'");
    target.layout = finder.castView(finder.findRequiredView(source, R.id.ly_top, "field 'layout'"), R.id.ly_top, "field 'layout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PGCFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws instead of clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mStatusBar = null;
      target.mTabIndicator = null;
      target.mViewPager = null;
      target.layout = null;
    }
  }
}
