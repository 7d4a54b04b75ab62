/*
 * ButterKnife binder for CircleRefreshFooter. bind looks up the footer's text and progress views
 * by id in source, casts them and stores them in the footer's package-visible fields. It returns
 * an unbinder that clears those fields again.
 */
package com.obrilor.video.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class CircleRefreshFooter$$ViewBinder<T extends CircleRefreshFooter> implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        // findRequiredView fails when the id is missing, and the string names the field for that
        // error.
        target.footerText = finder.castView((View) finder.findRequiredView(source, R.id.refresh_footer_text, "field 'footerText'"), R.id.refresh_footer_text, "field 'footerText'");
        target.footerProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.refresh_footer_progress, "field 'footerProgress'"), R.id.refresh_footer_progress, "field 'footerProgress'");
        return unbinder;
    }

    /**
     * Protected hook so that a subclass binder can return an unbinder that also clears its own
     * fields.
     */
    protected CircleRefreshFooter$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new CircleRefreshFooter$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends CircleRefreshFooter> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Single use: the first call clears the fields and drops the target, and a second call
         * throws IllegalStateException.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.footerText = null;
            target.footerProgress = null;
        }
    }
}
