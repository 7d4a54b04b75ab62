/*
 * Binds three views of the fragment layout onto a PGCBaseFragment after the parent binder has
 * bound its own fields, and supplies an unbinder that clears them again. bind and unbind mirror
 * each other: each field set here from a view id is set back to null in InnerUnbinder.unbind,
 * after the parent's fields are cleared.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obrilor.common.report.exposure.TrackerFrameLayout;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.fragment.base.BaseRecyclerViewFragment$$ViewBinder;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSNetErrorWidget;

public class PGCBaseFragment$$ViewBinder<T extends PGCBaseFragment> extends BaseRecyclerViewFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent binds its fields first and gets its unbinder from createUnbinder, which this
    // class overrides to return InnerUnbinder, so the cast holds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted text names the
    // target field in that failure.
    view = finder.findRequiredView(source, R.id.load_view, "field 'mLoadView'");
    target.mLoadView = finder.castView(view, R.id.load_view, "field 'mLoadView'");
    view = finder.findRequiredView(source, R.id.net_error_layout, "field 'mNetErrorView'");
    target.mNetErrorView = finder.castView(view, R.id.net_error_layout, "field 'mNetErrorView'");
    view = finder.findRequiredView(source, R.id.tracker_frame_layout, "field 'mTrackerFrameLayout'");
    target.mTrackerFrameLayout = finder.castView(view, R.id.tracker_frame_layout, "field 'mTrackerFrameLayout'");
    return unbinder;

  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PGCBaseFragment> extends BaseRecyclerViewFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // Parent fields are cleared first, then the three views bound above.
      super.unbind(target);

      target.mLoadView = null;
      target.mNetErrorView = null;
      target.mTrackerFrameLayout = null;
    }
  }
}
