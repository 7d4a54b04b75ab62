/*
 * Binds PointPicPopupWindow's two views for ButterKnife. bind looks up point_pic and point_desc in
 * the source, casts them and stores them in the target's fields. The returned unbinder sets those
 * fields back to null, and it may be used only once.
 */
package com.obrilor.video.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class PointPicPopupWindow$$ViewBinder<T extends PointPicPopupWindow> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        PointPicPopupWindow$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);

        Object view;
        // findRequiredView fails when the id is absent; the quoted field name identifies the field
        // in that failure.
        view = finder.findRequiredView(source, R.id.point_pic, "field \'pointPic\'");
        target.pointPic = finder.castView((View) view, R.id.point_pic, "field \'pointPic\'");

        view = finder.findRequiredView(source, R.id.point_desc, "field \'pointDesc\'");
        target.pointDesc = finder.castView((View) view, R.id.point_desc, "field \'pointDesc\'");

        return unbinder;
    }

    /**
     * This is protected so an overriding binder can supply an unbinder that clears more fields.
     */
    protected PointPicPopupWindow$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new PointPicPopupWindow$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends PointPicPopupWindow> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // The target is nulled after the first unbind, so a second call throws
            // IllegalStateException rather than clearing again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.pointPic = null;
            target.pointDesc = null;
        }
    }
}
