/*
 * Connects a HomeRecommendFragment's six view fields to views found by layout id, and later clears
 * them. bind asks the Finder for each required view in source, casts it to the field's type and
 * stores it on the target. It then returns an InnerUnbinder that holds that target. Calling unbind
 * on it sets every bound field back to null and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.obrilor.video.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSNetErrorWidget;
import com.obrilor.video.widget.tab.FSTabLayout;

public class HomeRecommendFragment$$ViewBinder<T extends HomeRecommendFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView gets the field description so a failed lookup can name the field. Each pair
    // of lines below repeats this lookup-then-cast step for one id.
    view = finder.findRequiredView(source, R.id.home_recommend_viewpager, "field 'homeViewPager'");
    target.homeViewPager = finder.castView(view, R.id.home_recommend_viewpager, "field 'homeViewPager'");
    view = finder.findRequiredView(source, R.id.home_recommend_indicator, "field 'homeIndicator'");
    target.homeIndicator = finder.castView(view, R.id.home_recommend_indicator, "field 'homeIndicator'");
    view = finder.findRequiredView(source, R.id.home_recommend_indicator_layout, "field 'homeIndicatorLayout'");
    target.homeIndicatorLayout = finder.castView(view, R.id.home_recommend_indicator_layout, "field 'homeIndicatorLayout'");
    view = finder.findRequiredView(source, R.id.loadprogress, "field 'loadProgress'");
    target.loadProgress = finder.castView(view, R.id.loadprogress, "field 'loadProgress'");
    view = finder.findRequiredView(source, R.id.net_error_layout, "field 'mNetErrorView'");
    target.mNetErrorView = finder.castView(view, R.id.net_error_layout, "field 'mNetErrorView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mFSLoadView'");
    target.mFSLoadView = finder.castView(view, R.id.error_layout, "field 'mFSLoadView'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeRecommendFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target also serves as the already-unbound flag. It is set to null after the first unbind,
      // so only one call succeeds.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Kept apart from the final unbind() so subclasses can clear more fields by overriding this.
     */
    protected void unbind(T target) {
      target.homeViewPager = null;
      target.homeIndicator = null;
      target.homeIndicatorLayout = null;
      target.loadProgress = null;
      target.mNetErrorView = null;
      target.mFSLoadView = null;
    }
  }
}
