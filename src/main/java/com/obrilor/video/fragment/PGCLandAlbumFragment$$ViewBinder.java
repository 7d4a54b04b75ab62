/*
 * Extends the base recycler-fragment binder so that it also binds the tracker frame layout of
 * PGCLandAlbumFragment. bind lets the superclass bind its fields and build the unbinder, then adds
 * one field; unbinding runs the base cleanup before nulling that field.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obrilor.common.report.exposure.TrackerFrameLayout;
import com.obrilor.video.fragment.base.BaseCommonRecyclerViewFragment$$ViewBinder;
import com.obrilor.video.mobile_lenovo.R;

public class PGCLandAlbumFragment$$ViewBinder<T extends PGCLandAlbumFragment> extends BaseCommonRecyclerViewFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds because the base bind obtains its unbinder from createUnbinder, which this
    // class overrides.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    target.mTrackerFrameLayout = finder.castView(finder.findRequiredView(source, R.id.tracker_frame_layout, "field 'mTrackerFrameLayout'"), R.id.tracker_frame_layout, "field 'mTrackerFrameLayout'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PGCLandAlbumFragment> extends BaseCommonRecyclerViewFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      target.mTrackerFrameLayout = null;
    }
  }
}
