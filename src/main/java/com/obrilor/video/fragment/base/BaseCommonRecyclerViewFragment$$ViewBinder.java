/*
 * Extends the parent list-fragment binder. bind lets the parent bind its views first and then
 * binds the load view and the net error widget. The unbinder clears the parent's fields before
 * these two.
 */
package com.obrilor.video.fragment.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSNetErrorWidget;

public class BaseCommonRecyclerViewFragment$$ViewBinder<T extends BaseCommonRecyclerViewFragment> extends BaseRecyclerViewFragment$$ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds only if the parent's bind returns the object made by createUnbinder,
        // which this class overrides to build its own InnerUnbinder.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
        target.mLoadView = finder.castView((View) finder.findRequiredView(source, R.id.load_view, "field 'mLoadView'"), R.id.load_view, "field 'mLoadView'");
        target.mNetErrorView = finder.castView((View) finder.findRequiredView(source, R.id.net_error_layout, "field 'mNetErrorView'"), R.id.net_error_layout, "field 'mNetErrorView'");
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    public static class InnerUnbinder<T extends BaseCommonRecyclerViewFragment> extends BaseRecyclerViewFragment$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
          }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.mLoadView = null;
            target.mNetErrorView = null;
          }
    }
}
