/*
 * Binds the recycler_view view found in the source to the target's mRecyclerView and returns an
 * unbinder that clears that field. bind fails through the Finder if the view is missing or has
 * another type.
 */
package com.obrilor.video.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class PGCFollowHeaderView$$ViewBinder<T extends PGCFollowHeaderView> implements ViewBinder<T> {

    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends PGCFollowHeaderView> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clears the binding only once. A second call finds target null and throws
         * IllegalStateException.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Only nulls the target's field; the view itself is left as it is.
         */
        protected void unbind(T target) {
            target.mRecyclerView = null;
        }
    }
}
