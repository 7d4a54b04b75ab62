/*
 * Wires BlockHeaderPgcView to its inflated layout with ButterKnife. bind looks up five required
 * views by id and assigns the avatar image and title text to the view's fields. It sends clicks on
 * all five views to onViewClicked through a debouncing listener, which drops repeat clicks that
 * arrive in quick succession. Each view it looks up is kept in the returned unbinder so that
 * unbind can detach the same listeners later. Unbinding clears listeners and fields once; a second
 * call throws.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

public class BlockHeaderPgcView$$ViewBinder<T extends BlockHeaderPgcView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing from the layout, and the message text
        // names the field and method that need it.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.avatar_image, "field 'mAvatarImage' and method 'onViewClicked'");
        target.mAvatarImage = finder.castView(view, R.id.avatar_image, "field 'mAvatarImage'");
        unbinder.avatarImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleText' and method 'onViewClicked'");
        target.mTitleText = finder.castView(view, R.id.title_text, "field 'mTitleText'");
        unbinder.titleTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // desc_text, add_follow_text and right_arrow_icon have no field on the view, so they are
        // kept here only for their click listeners.
        view = finder.findRequiredView(source, R.id.desc_text, "method 'onViewClicked'");
        unbinder.descTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.add_follow_text, "method 'onViewClicked'");
        unbinder.addFollowTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.right_arrow_icon, "method 'onViewClicked'");
        unbinder.rightArrowIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the views whose listeners bind attached, so that unbind removes exactly
     * those.
     */
    protected static class InnerUnbinder<T extends BlockHeaderPgcView> implements Unbinder {
        private T target;

        View avatarImageView;

        View titleTextView;

        View descTextView;

        View addFollowTextView;

        View rightArrowIconView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings are already cleared, so unbinding twice fails with
            // IllegalStateException instead of touching detached views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            // Removing the listeners stops the views from holding the target through the anonymous
            // listeners. The two bound fields are also set to null.
            avatarImageView.setOnClickListener(null);
            target.mAvatarImage = null;

            titleTextView.setOnClickListener(null);
            target.mTitleText = null;

            descTextView.setOnClickListener(null);
            addFollowTextView.setOnClickListener(null);
            rightArrowIconView.setOnClickListener(null);
        }
    }
}
