/*
 * Binds the three views that the base PGC fragment declares with BindView, on top of the parent
 * binder's recycler-view bindings, and clears them again on unbind. bind lets the parent bind its
 * fields first and get the unbinder, which the createUnbinder override makes an instance of the
 * nested InnerUnbinder. It then looks up each view by id.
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

public class PGCBaseFragment1$$ViewBinder<T extends PGCBaseFragment1> extends BaseRecyclerViewFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The parent creates the unbinder through createUnbinder, which is overridden below, so
        // this cast to InnerUnbinder holds.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        // findRequiredView fails with the given field description if the id is absent, so all
        // three views must exist in the layout being bound.
        target.mLoadView = (FSLoadView) finder.castView((View) finder.findRequiredView(source, R.id.load_view, "field 'mLoadView'"), R.id.load_view, "field 'mLoadView'");
        target.mNetErrorView = (FSNetErrorWidget) finder.castView((View) finder.findRequiredView(source, R.id.net_error_layout, "field 'mNetErrorView'"), R.id.net_error_layout, "field 'mNetErrorView'");
        target.mTrackerFrameLayout = (TrackerFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.tracker_frame_layout, "field 'mTrackerFrameLayout'"), R.id.tracker_frame_layout, "field 'mTrackerFrameLayout'");

        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }


    protected static class InnerUnbinder<T extends PGCBaseFragment1> extends BaseRecyclerViewFragment$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(T target) {
            super(target);
        }


        @Override
        protected void unbind(T target) {
            // The parent's fields are released first, then this fragment's three views are set to
            // null.
            super.unbind(target);
            target.mLoadView = null;
            target.mNetErrorView = null;
            target.mTrackerFrameLayout = null;
        }
    }
}
