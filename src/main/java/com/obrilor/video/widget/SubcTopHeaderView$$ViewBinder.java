/*
 * Binds SubcTopHeaderView's fields and click handling to views in its inflated layout, and returns
 * an object that undoes that binding. bind looks up each required view by id and casts it into the
 * matching field. For the six text views and the three image-layout containers it also installs a
 * debounced listener that forwards the click to target.onViewClicked, and keeps each of those nine
 * views in the unbinder. InnerUnbinder.unbind may run only once after bind: it clears those
 * listeners and nulls the target's fields.
 */
package com.obrilor.video.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class SubcTopHeaderView$$ViewBinder<T extends SubcTopHeaderView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be stored in it as soon as
        // it is bound; unbind later needs those references to remove the listeners.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with an exception naming the field in the description string when
        // the id is absent from source, so a layout without any of these ids cannot be bound at
        // all.
        target.mTop1Image = finder.castView(finder.findRequiredView(source, R.id.top1_image, "field 'mTop1Image'"), R.id.top1_image, "field 'mTop1Image'");
        target.mTop2Image = finder.castView(finder.findRequiredView(source, R.id.top2_image, "field 'mTop2Image'"), R.id.top2_image, "field 'mTop2Image'");
        target.mTop3Image = finder.castView(finder.findRequiredView(source, R.id.top3_image, "field 'mTop3Image'"), R.id.top3_image, "field 'mTop3Image'");
        // One local is reused for each clickable view, because every block both fills a field and
        // keeps the same view for the unbinder.
        View view;
        view = finder.findRequiredView(source, R.id.top1_title_text, "field 'mTop1TitleText' and method 'onViewClicked'");
        target.mTop1TitleText = finder.castView(view, R.id.top1_title_text, "field 'mTop1TitleText'");
        unbinder.top1TitleView = view;
        // Each listener captures the final target and calls the single onViewClicked method, which
        // tells the nine views apart by id; DebouncingOnClickListener filters rapid repeat taps
        // before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top1_aword_text, "field 'mTop1AwordText' and method 'onViewClicked'");
        target.mTop1AwordText = finder.castView(view, R.id.top1_aword_text, "field 'mTop1AwordText'");
        unbinder.top1AwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top2_title_text, "field 'mTop2TitleText' and method 'onViewClicked'");
        target.mTop2TitleText = finder.castView(view, R.id.top2_title_text, "field 'mTop2TitleText'");
        unbinder.top2TitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top2_aword_text, "field 'mTop2AwordText' and method 'onViewClicked'");
        target.mTop2AwordText = finder.castView(view, R.id.top2_aword_text, "field 'mTop2AwordText'");
        unbinder.top2AwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top3_title_text, "field 'mTop3TitleText' and method 'onViewClicked'");
        target.mTop3TitleText = finder.castView(view, R.id.top3_title_text, "field 'mTop3TitleText'");
        unbinder.top3TitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top3_aword_text, "field 'mTop3AwordText' and method 'onViewClicked'");
        target.mTop3AwordText = finder.castView(view, R.id.top3_aword_text, "field 'mTop3AwordText'");
        unbinder.top3AwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The image layouts have no field on the target, only a click route, so the view is kept
        // solely so unbind can clear its listener.
        view = finder.findRequiredView(source, R.id.top1_image_layout, "method 'onViewClicked'");
        unbinder.top1ImageLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top2_image_layout, "method 'onViewClicked'");
        unbinder.top2ImageLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.top3_image_layout, "method 'onViewClicked'");
        unbinder.top3ImageLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected hook so a subclass of this binder can supply its own InnerUnbinder subclass.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the nine views that received listeners, so the binding can be reversed
     * without searching the layout again.
     */
    protected static class InnerUnbinder<T extends SubcTopHeaderView> implements Unbinder {

        /**
         * Nulled after the first unbind, which is how a second call is detected.
         */
        private T target;

        /**
         * The nine view fields are set by bind before it returns, and unbind(T) dereferences them
         * without checks, so they must not be used on an unbinder bind did not fill.
         */
        View top1TitleView;

        View top1AwordView;

        View top2TitleView;

        View top2AwordView;

        View top3TitleView;

        View top3AwordView;

        View top1ImageLayoutView;

        View top2ImageLayoutView;

        View top3ImageLayoutView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws instead of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Cleared only after unbind(target) finishes, so the guard above rejects any later
            // call.
            target = null;
        }

        protected void unbind(T target) {
            // The three cover images had no listener, so only their fields are cleared.
            target.mTop1Image = null;

            target.mTop2Image = null;

            target.mTop3Image = null;

            top1TitleView.setOnClickListener(null);
            target.mTop1TitleText = null;

            top1AwordView.setOnClickListener(null);
            target.mTop1AwordText = null;

            top2TitleView.setOnClickListener(null);
            target.mTop2TitleText = null;

            top2AwordView.setOnClickListener(null);
            target.mTop2AwordText = null;

            top3TitleView.setOnClickListener(null);
            target.mTop3TitleText = null;

            top3AwordView.setOnClickListener(null);
            target.mTop3AwordText = null;

            // The image layouts have no target field; removing the listener is all there is to
            // undo.
            top1ImageLayoutView.setOnClickListener(null);
            top2ImageLayoutView.setOnClickListener(null);
            top3ImageLayoutView.setOnClickListener(null);
        }
    }
}
