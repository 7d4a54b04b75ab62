/*
 * Finds the iv_follow_icon and tv_follow_name views in the source and assigns them, cast to
 * GlideRoundedImageView and TextView, to the target's ivFollowIcon and tvFollowName. The returned
 * unbinder clears both fields. A missing view or a view of the wrong type makes the Finder fail
 * during bind.
 */
package com.obrilor.video.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class PGCSubFollowHeader$$ViewBinder<T extends PGCSubFollowHeader> implements ViewBinder<T> {

    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_follow_icon, "field 'ivFollowIcon'");
        target.ivFollowIcon = (GlideRoundedImageView) finder.castView(view, R.id.iv_follow_icon, "field 'ivFollowIcon'");
        view = (View) finder.findRequiredView(source, R.id.tv_follow_name, "field 'tvFollowName'");
        target.tvFollowName = (TextView) finder.castView(view, R.id.tv_follow_name, "field 'tvFollowName'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends PGCSubFollowHeader> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Works only once. After the first call target is null, so a second call throws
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
         * Nulls both fields on the target; the views themselves are not changed.
         */
        protected void unbind(T target) {
            target.ivFollowIcon = null;
            target.tvFollowName = null;
        }
    }
}
