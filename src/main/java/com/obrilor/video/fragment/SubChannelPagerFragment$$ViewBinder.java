/*
 * Binds four required views (action bar, tab layout, view pager and load view) from the source
 * into the fragment's fields, and returns an unbinder that nulls all four once. The view pager id
 * comes from the com.obrilor.thirdad R class, while the other three use the app's own R class.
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

public class SubChannelPagerFragment$$ViewBinder<T extends SubChannelPagerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> innerUnbinder = createUnbinder(target);
    // Each findRequiredView call fails when its id is absent, so all four ids must exist in the
    // layout the fragment inflates.
    target.mNormalActionbar = (NormalActionbar) finder.castView((View) finder.findRequiredView(source, R.id.normal_actionbar, "field 'mNormalActionbar'"), R.id.normal_actionbar, "field 'mNormalActionbar'");
    target.mTabLayout = (FSTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, com.obrilor.thirdad.R.id.view_pager, "field 'mViewPager'"), com.obrilor.thirdad.R.id.view_pager, "field 'mViewPager'");
    target.mLoadView = (FSLoadView) finder.castView((View) finder.findRequiredView(source, R.id.fs_normal_load_view, "field 'mLoadView'"), R.id.fs_normal_load_view, "field 'mLoadView'");
    return innerUnbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SubChannelPagerFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call throws, because the first call clears target right after nulling the fields.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");
       else {
        this.unbind(target);
        this.target = null;
      }
    }

    /**
     * This method is protected and not final, so an override can clear further fields; this
     * version clears only the four bound in bind.
     */
    protected void unbind(T target) {
      target.mNormalActionbar = null;
      target.mTabLayout = null;
      target.mViewPager = null;
      target.mLoadView = null;
    }
  }
}
