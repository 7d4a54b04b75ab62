/*
 * Binds the sub-channel fragment's load view on top of the views its parent binder already binds,
 * and clears that view again on unbind. bind calls super first, which produces the InnerUnbinder
 * that is returned. createUnbinder is overridden so that unbinder is this subclass, and its unbind
 * clears mLoadView after the parent has cleared its own fields.
 */
package com.obrilor.video.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.fragment.base.BaseRecyclerViewFragment$$ViewBinder;
import com.obrilor.video.mobile_lenovo.R;

public class BaseSubChannelFragment$$ViewBinder<T extends BaseSubChannelFragment> extends BaseRecyclerViewFragment$$ViewBinder<T> {
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = (InnerUnbinder)super.bind(finder, target, source);
        target.mLoadView = (FSLoadView)finder.castView((View)finder.findRequiredView(source, R.id.fs_normal_load_view, "field 'mLoadView'"), R.id.fs_normal_load_view, "field 'mLoadView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends BaseSubChannelFragment> extends BaseRecyclerViewFragment$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        protected void unbind(T target) {
            super.unbind(target);
            target.mLoadView = null;
        }
    }
}
