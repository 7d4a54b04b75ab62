/*
 * Binds MainAllFragmentV2's load view, root layout and floating ad container, on top of the views
 * its base fragment's binder already binds. The unbind step reverses this. bind lets the
 * superclass bind first and reuses the unbinder that superclass created through createUnbinder.
 * InnerUnbinder then clears the three fields after the base fields.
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

public class MainAllFragmentV2$$ViewBinder<T extends MainAllFragmentV2> extends BaseRecyclerViewFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast works because super.bind gets its unbinder from createUnbinder, which this class
    // overrides to return InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, and castView fails if the view is of another type.
    view = finder.findRequiredView(source, R.id.fs_normal_load_view, "field 'mLoadView'");
    target.mLoadView = (FSLoadView) finder.castView(view, R.id.fs_normal_load_view, "field 'mLoadView'");
    view = finder.findRequiredView(source, R.id.home_base, "field 'mRootView'");
    target.mRootView = (RelativeLayout) finder.castView(view, R.id.home_base, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.float_ad_home, "field 'mFloatAdHome'");
    target.mFloatAdHome = (FrameLayout) finder.castView(view, R.id.float_ad_home, "field 'mFloatAdHome'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainAllFragmentV2> extends BaseRecyclerViewFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Base fields are released first, then this subclass's three views are nulled.
      super.unbind(target);
      target.mLoadView = null;
      target.mRootView = null;
      target.mFloatAdHome = null;
    }
  }
}
