/*
 * Binds five views from a CommonFragment layout into that fragment's fields and returns an
 * Unbinder that later sets the same five fields back to null. bind runs with the inflated view as
 * its source. The Unbinder keeps the target only until its first unbind, so a second unbind
 * throws.
 */
package com.obrilor.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FunPtrFrameLayout;

public class CommonFragment$$ViewBinder<T extends CommonFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The Unbinder is made before any lookup, and it holds this target.
        Unbinder unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is missing from the source view, so the layout must
        // contain all five ids. root keeps the plain View type and is not cast.
        view = finder.findRequiredView(source, R.id.common_fragment_root, "field 'root'");
        target.root = view;
        view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
        // castView checks that the found view fits the field type, so a layout that uses a
        // different widget class for this id fails here.
        target.mPtrLayout = finder.<FunPtrFrameLayout>castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
        view = finder.findRequiredView(source, R.id.com_fragment_rv, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.com_fragment_rv, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.loadprogress, "field 'loadProgress'");
        target.loadProgress = finder.<LinearLayout>castView(view, R.id.loadprogress, "field 'loadProgress'");
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mFSLoadView'");
        target.mFSLoadView = finder.<FSLoadView>castView(view, R.id.error_layout, "field 'mFSLoadView'");
        return unbinder;
    }

    /**
     * Subclass binders can override this to return a wider InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends CommonFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call lands here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Protected so that a subclass unbinder can clear its own fields and then call this one.
         */
        protected void unbind(T target) {
            target.root = null;
            target.mPtrLayout = null;
            target.mRecyclerView = null;
            target.loadProgress = null;
            target.mFSLoadView = null;
        }
    }
}
