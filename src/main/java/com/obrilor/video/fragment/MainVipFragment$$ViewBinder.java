/*
 * Binds the three views that MainVipFragment adds to its base recycler-view fragment, and clears
 * them again on unbind. bind lets the base binder attach the shared views first, then looks up
 * each id in source and casts it to the field's type. The description string passed with each
 * lookup names the target field in Butter Knife's error messages. The unbinder chain mirrors this
 * order: base fields are cleared first, then the three fields here.
 */
package com.obrilor.video.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.fragment.base.BaseRecyclerViewFragment$$ViewBinder;
import com.obrilor.video.mobile_lenovo.R;

public class MainVipFragment$$ViewBinder<T extends MainVipFragment> extends BaseRecyclerViewFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast requires the base bind to return the unbinder created through createUnbinder below,
    // which is always this subclass's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.fs_normal_load_view, "field 'mLoadView'");
    target.mLoadView = (FSLoadView) finder.castView(view, R.id.fs_normal_load_view, "field 'mLoadView'");
    view = finder.findRequiredView(source, R.id.home_base, "field 'mRootView'");
    target.mRootView = (RelativeLayout) finder.castView(view, R.id.home_base, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.float_ad_home, "field 'mFloatAdHome'");
    target.mFloatAdHome = (FrameLayout) finder.castView(view, R.id.float_ad_home, "field 'mFloatAdHome'");
    return unbinder;
  }

  @Override protected MainVipFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MainVipFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainVipFragment> extends BaseRecyclerViewFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Nulling the three fields drops the fragment's references to the destroyed view tree. This
     * happens after the base unbinder has cleared the inherited fields.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);
      target.mLoadView = null;
      target.mRootView = null;
      target.mFloatAdHome = null;
    }
  }
}
