/*
 * Connects a BlockBottomOptionView to its layout. bind stores the more and refresh layouts and the
 * divider on the target, and routes clicks on both layouts to target.onViewClicked through
 * debouncing listeners. The unbinder keeps the two clickable views so it can remove their
 * listeners before nulling the fields.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class BlockBottomOptionView$$ViewBinder<T extends BlockBottomOptionView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.bottom_more_layout, "field 'mBottomMoreLayout' and method 'onViewClicked'");
        target.mBottomMoreLayout = finder.castView(view, R.id.bottom_more_layout,
                "field 'mBottomMoreLayout'");
        // Kept on the unbinder because the target field is nulled on unbind, while the listener
        // still has to be removed from this view.
        unbinder.bottomMoreLayoutView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap triggers
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = finder.findRequiredView(source, R.id.refresh_block_layout, "field 'mRefreshBlockLayout' and method 'onViewClicked'");
        target.mRefreshBlockLayout = finder.castView(view, R.id.refresh_block_layout,
                "field 'mRefreshBlockLayout'");
        unbinder.refreshBlockLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The divider gets no listener, so it needs no extra reference on the unbinder.
        view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mDivider = view;

        return unbinder;
    }

    /**
     * Creates the unbinder for the bound view. Derived classes can override to add extra logic or
     * use an entirely different unbinder implementation.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /** The internal unbinder implementation for the bound view. */
    protected static class InnerUnbinder<T extends BlockBottomOptionView> implements Unbinder {
        private T target;
        View bottomMoreLayoutView;
        View refreshBlockLayoutView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target is nulled after the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            // Listeners are removed first, so the anonymous listeners, which capture target,
            // release it along with the fields.
            bottomMoreLayoutView.setOnClickListener(null);
            target.mBottomMoreLayout = null;
            refreshBlockLayoutView.setOnClickListener(null);
            target.mRefreshBlockLayout = null;
            target.mDivider = null;
        }
    }
}
