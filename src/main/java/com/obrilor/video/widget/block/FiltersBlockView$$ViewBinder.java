/*
 * Binds FiltersBlockView's recycler view through Butter Knife: bind looks up R.id.recycler_view
 * under the source, casts it and stores it in mRecyclerView, and throws if the view is missing or
 * of the wrong type. The InnerUnbinder that bind returns nulls that field on unbind, and a second
 * unbind throws.
 */
package com.obrilor.video.widget.block;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class FiltersBlockView$$ViewBinder<T extends FiltersBlockView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends FiltersBlockView> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }
        protected void unbind(T target) {
            target.mRecyclerView = null;
        }
    }
}
