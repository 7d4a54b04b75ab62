/*
 * Wires a CPVideoBlock to its layout with Butter Knife. bind looks up each required view under the
 * source, stores the typed views in the target's fields and attaches click listeners that call the
 * target's handler methods. Each view that carries a listener is also kept in the InnerUnbinder
 * that bind returns, so that its unbind can detach those listeners and null the target's fields.
 * bind must run after the layout is inflated, and unbind may run only once afterwards, because a
 * second call throws.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

public class CPVideoBlock$$ViewBinder<T extends CPVideoBlock> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws if R.id.still is not found under source, and castView throws if
        // the view is not of the field's type; the description string only feeds those error
        // messages, naming the field and method that needed the view.
        view = (View) finder.findRequiredView(source, R.id.still, "field 'mStill' and method 'onMStillClicked'");
        target.mStill = (GlideRoundedImageView) finder.castView(view, R.id.still, "field 'mStill'");
        // Kept so that unbind can remove this listener; views bound only to a field, such as
        // duration, need no entry here.
        unbinder.stillView = view;
        // Butter Knife's DebouncingOnClickListener collapses taps that arrive in quick succession,
        // so a fast double tap reaches onMStillClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMStillClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.duration, "field 'mDuration'");
        target.mDuration = (TextView) finder.castView(view, R.id.duration, "field 'mDuration'");
        // The title id is read from the com.obrilor.video R class rather than the mobile_lenovo
        // one, matching the @BindView annotation on mTitle.
        view = (View) finder.findRequiredView(source, com.obrilor.video.R.id.title,
                "field 'mTitle' and method 'onMTitleClicked'");
        target.mTitle = (TextView) finder.castView(view, com.obrilor.video.R.id.title, "field 'mTitle'");
        unbinder.titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMTitleClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.praise, "field 'mPraise' and method 'onMPraiseClicked'");
        target.mPraise = (ImageView) finder.castView(view, R.id.praise, "field 'mPraise'");
        unbinder.praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMPraiseClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.radio_like_count, "field 'mRadioLikeCount'");
        target.mRadioLikeCount = (TextView) finder.castView(view, R.id.radio_like_count, "field 'mRadioLikeCount'");
        view = (View) finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'onMShareClicked'");
        target.mShare = (ImageView) finder.castView(view, R.id.share, "field 'mShare'");
        unbinder.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because onMShareClicked anchors its popup to it.
                target.onMShareClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.vertical_item_ad_tag, "field 'mAdTag'");
        target.mAdTag = (TextView) finder.castView(view, R.id.vertical_item_ad_tag, "field 'mAdTag'");
        // play, container and delete have no field in the target; they are looked up only so that
        // click handlers can be attached.
        view = (View) finder.findRequiredView(source, R.id.play, "method 'onMPlayClicked'");
        unbinder.playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMPlayClicked();
            }
        });
        // The container id comes from the com.obrilor.thirdad R class, matching the @OnClick
        // annotation on onMContainerClicked.
        view = (View) finder.findRequiredView(source, com.obrilor.thirdad.R.id.container,
                "method 'onMContainerClicked'");
        unbinder.containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMContainerClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.delete, "method 'onMDeleteClicked'");
        unbinder.deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is handed to the target, which forwards it to its
                // IClickListener.
                target.onMDeleteClicked(p0);
            }
        });
        return unbinder;
    }

    /**
     * Subclasses can override this to return their own InnerUnbinder subclass, which bind then
     * fills.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends CPVideoBlock> implements Unbinder {
        private T target;

        View stillView;

        View titleView;

        View praiseView;

        View shareView;

        View playView;

        View containerView;

        View deleteView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind fails here instead of touching views that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }
        /**
         * Needs every view reference that bind saved, so it must only run on an unbinder returned
         * by bind; listeners are removed first, and then the matching fields are nulled.
         */
        protected void unbind(T target) {
            stillView.setOnClickListener(null);
            target.mStill = null;

            target.mDuration = null;

            titleView.setOnClickListener(null);
            target.mTitle = null;

            praiseView.setOnClickListener(null);
            target.mPraise = null;

            target.mRadioLikeCount = null;

            shareView.setOnClickListener(null);
            target.mShare = null;

            target.mAdTag = null;

            playView.setOnClickListener(null);
            containerView.setOnClickListener(null);
            deleteView.setOnClickListener(null);
        }
    }
}
