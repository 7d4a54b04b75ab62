/*
 * Connects a BlockBigImageView to its inflated layout. bind looks up each of seven required child
 * views by id, casts it to the field's type and stores it on the target. It returns an unbinder
 * that later nulls the same seven fields; the unbinder works once, and a second unbind call
 * throws.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

public class BlockBigImageView$$ViewBinder<T extends BlockBigImageView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so a subclass override of createUnbinder takes
        // effect. It is returned only after every lookup below has succeeded.
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is absent from the layout, so a layout missing any
        // of these views fails here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.recommend_head_img, "field 'mRecommendHeadImg'");
        // castView checks the found view against the field's declared type; the description string
        // only names the field in the error message.
        target.mRecommendHeadImg = finder.castView(view, R.id.recommend_head_img,
                "field 'mRecommendHeadImg'");
        view = finder.findRequiredView(source, R.id.recommend_head_update_to, "field 'mRecommendHeadUpdateTo'");
        target.mRecommendHeadUpdateTo = finder.castView(view, R.id.recommend_head_update_to,
                "field 'mRecommendHeadUpdateTo'");
        view = finder.findRequiredView(source, R.id.score_recommend_head, "field 'mScoreRecommendHead'");
        target.mScoreRecommendHead = finder.castView(view, R.id.score_recommend_head,
                "field 'mScoreRecommendHead'");
        view = finder.findRequiredView(source, R.id.recommend_head_video_name, "field 'mRecommendHeadVideoName'");
        target.mRecommendHeadVideoName = finder.castView(view, R.id.recommend_head_video_name,
                "field 'mRecommendHeadVideoName'");
        view = finder.findRequiredView(source, R.id.recommend_head_video_aword, "field 'mRecommendHeadVideoAword'");
        target.mRecommendHeadVideoAword = finder.castView(view, R.id.recommend_head_video_aword,
                "field 'mRecommendHeadVideoAword'");
        view = finder.findRequiredView(source, R.id.recommend_head_layout, "field 'mRecommendHeadLayout'");
        target.mRecommendHeadLayout = finder.castView(view, R.id.recommend_head_layout,
                "field 'mRecommendHeadLayout'");
        view = finder.findRequiredView(source, R.id.content_vip_mask, "field 'mContentVipMask'");
        target.mContentVipMask = finder.castView(view, R.id.content_vip_mask,
                "field 'mContentVipMask'");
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
    protected static class InnerUnbinder<T extends BlockBigImageView> implements Unbinder {
        /**
         * Holds the bound view until unbind; null marks that the bindings were already cleared.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Clearing target after the field reset makes a repeated unbind hit the exception
            // above instead of resetting the fields twice.
            target = null;
        }

        protected void unbind(T target) {
            // Only the seven view fields are reset; the views themselves and the target's other
            // state are left as they are.
            target.mRecommendHeadImg = null;
            target.mRecommendHeadUpdateTo = null;
            target.mScoreRecommendHead = null;
            target.mRecommendHeadVideoName = null;
            target.mRecommendHeadVideoAword = null;
            target.mRecommendHeadLayout = null;
            target.mContentVipMask = null;
        }
    }
}
