/*
 * Connects a NewVideoBlockView to the views in its layout and routes their clicks back to it. bind
 * looks up each id in the source, casts it into the target's field where there is one, and gives
 * every clickable view a debouncing listener that calls target.onViewClicked. Each view that gets
 * a listener is also stored in an InnerUnbinder, which bind returns. A later unbind on that object
 * removes those listeners and nulls the target's fields. unbind works once per returned object; a
 * second call throws.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

/**
 * The binder keeps no state of its own, and each call to bind gets a new unbinder. The type
 * parameter lets the same binder serve subclasses of NewVideoBlockView.
 */
public class NewVideoBlockView$$ViewBinder<T extends NewVideoBlockView> implements ViewBinder<T>
{
    @Override
    public Unbinder bind( Finder finder, final T target, Object source )
    {
        // The unbinder is created before any lookup so each clickable view can be recorded as soon
        // as it is found. Without these references, unbind could not detach the listeners.
        InnerUnbinder unbinder = createUnbinder( target );
        View view;
        view = finder.findRequiredView( source, R.id.root_view, "field 'mRootView' and method 'onViewClicked'" );
        // mRootView is declared as a plain View, so no castView step is needed here.
        target.mRootView = view;
        unbinder.rootView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks until the next frame after
        // one is handled. Rapid taps on any of these views therefore reach onViewClicked once.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.video_cover_image,
                "field 'mVideoCoverImage' and method 'onViewClicked'" );
        // castView converts the found view to the field's declared type and reports the same
        // description if the layout supplies a different widget type.
        target.mVideoCoverImage = finder.castView( view, R.id.video_cover_image, "field 'mVideoCoverImage'" );
        unbinder.videoCoverImage = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        // The title has a field but no click handler, so the unbinder does not store it; unbind
        // only nulls the field.
        target.mTitleText = finder.castView( finder.findRequiredView( source, R.id.title_text, "field 'mTitleText'" ),
                R.id.title_text,
                "field 'mTitleText'" );
        view = finder.findRequiredView( source, R.id.radio_play, "field 'mRadioPlay' and method 'onViewClicked'" );
        target.mRadioPlay = finder.castView( view, R.id.radio_play, "field 'mRadioPlay'" );
        unbinder.radioPlay = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.cp_avatar_image, "field 'mCpAvatarImage' and method 'onViewClicked'" );
        target.mCpAvatarImage = finder.castView( view, R.id.cp_avatar_image, "field 'mCpAvatarImage'" );
        unbinder.cpAvatarImage = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.add_follow_button, "field 'mAddFollowButton' and method 'onViewClicked'" );
        // The follow button is kept as a plain View because its text and plus icon are bound
        // separately below.
        target.mAddFollowButton = view;
        unbinder.addFollowButton = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        // The follow text and plus icon are bound without listeners, so a tap on them is handled
        // through the enclosing follow button.
        target.mAddFollowText =
                finder.castView( finder.findRequiredView( source, R.id.add_follow_text, "field 'mAddFollowText'" ),
                        R.id.add_follow_text,
                        "field 'mAddFollowText'" );
        target.mAddFollowPlusIcon =
                finder.castView( finder.findRequiredView( source, R.id.add_follow_plus_icon, "field 'mAddFollowPlusIcon'" ),
                        R.id.add_follow_plus_icon, "field 'mAddFollowPlusIcon'" );
        view = finder.findRequiredView( source, R.id.child_title_text, "field 'mChildTitleText' and method 'onViewClicked'" );
        target.mChildTitleText = finder.castView( view, R.id.child_title_text, "field 'mChildTitleText'" );
        unbinder.childTitleText = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.like_num_icon, "field 'mLikeNumIcon' and method 'onViewClicked'" );
        target.mLikeNumIcon = finder.castView( view, R.id.like_num_icon, "field 'mLikeNumIcon'" );
        unbinder.likeNumIcon = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.comment_num_icon, "field 'mCommentNumIcon' and method 'onViewClicked'" );
        target.mCommentNumIcon = finder.castView( view, R.id.comment_num_icon, "field 'mCommentNumIcon'" );
        unbinder.commentNumIcon = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.share1_icon, "field 'mShare1Icon' and method 'onViewClicked'" );
        target.mShare1Icon = finder.castView( view, R.id.share1_icon, "field 'mShare1Icon'" );
        unbinder.share1Icon = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.share2_icon, "field 'mShare2Icon' and method 'onViewClicked'" );
        target.mShare2Icon = finder.castView( view, R.id.share2_icon, "field 'mShare2Icon'" );
        unbinder.share2Icon = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.leadin_text, "field 'mLeadinText' and method 'onViewClicked'" );
        target.mLeadinText = finder.castView( view, R.id.leadin_text, "field 'mLeadinText'" );
        unbinder.leadinText = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        target.mDurationText =
                finder.castView( finder.findRequiredView( source, R.id.duration_text, "field 'mDurationText'" ), R.id.duration_text,
                        "field 'mDurationText'" );
        // The bottom_more_icon id fills the target field mShareIcon, while the unbinder stores it
        // as bottomMoreIcon.
        view = finder.findRequiredView( source, R.id.bottom_more_icon, "field 'mShareIcon' and method 'onViewClicked'" );
        target.mShareIcon = finder.castView( view, R.id.bottom_more_icon, "field 'mShareIcon'" );
        unbinder.bottomMoreIcon = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        // The ViewStub is only cast and assigned. Inflating it is left to the target, and the
        // unbinder just clears this field.
        target.mFinishedLayoutStub =
                finder.castView( finder.findRequiredView( source, R.id.finished_layout_stub, "field 'mFinishedLayoutStub'" ),
                        R.id.finished_layout_stub, "field 'mFinishedLayoutStub'" );
        // bottom_layout, like_num_text and comment_num_text have a click method but no field. The
        // unbinder reference is the only handle that lets unbind remove their listeners.
        view = finder.findRequiredView( source, R.id.bottom_layout, "method 'onViewClicked'" );
        unbinder.bottomLayout = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.like_num_text, "method 'onViewClicked'" );
        unbinder.likeNumText = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.comment_num_text, "method 'onViewClicked'" );
        unbinder.commentNumText = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onViewClicked( p0 );
            }
        } );
        // The caller must keep this object to undo the bindings later.
        return unbinder;
    }

    /**
     * This is a protected hook, so a subclass binder can return its own InnerUnbinder subclass
     * with extra cleanup.
     */
    protected InnerUnbinder<T> createUnbinder( T target )
    {
        return new InnerUnbinder( target );
    }

    /**
     * Holds the views that bind gave listeners to, plus the target whose fields bind filled. The
     * views are the fields unbind must reach.
     */
    protected static class InnerUnbinder<T extends NewVideoBlockView> implements Unbinder
    {
        View rootView;

        View videoCoverImage;

        View radioPlay;

        View cpAvatarImage;

        View addFollowButton;

        View childTitleText;

        View likeNumIcon;

        View commentNumIcon;

        View share1Icon;

        View share2Icon;

        View leadinText;

        View bottomMoreIcon;

        View bottomLayout;

        View likeNumText;

        View commentNumText;

        /**
         * target stays non-null from construction until the first unbind. After that it is null,
         * which marks the bindings as cleared.
         */
        private T target;

        protected InnerUnbinder( T target )
        {
            this.target = target;
        }

        @Override
        public final void unbind()
        {
            // Calling unbind a second time reaches this check and throws instead of touching views
            // that were already released.
            if( target == null )
                throw new IllegalStateException( "Bindings already cleared." );
            // The target is passed in before the field is nulled, so an overriding unbind(T) still
            // receives a valid target.
            unbind( target );
            target = null;
        }

        /**
         * Mirrors bind in the same order: each stored view has its listener removed, and each
         * target field is set to null. Views bound only to a field are just nulled. This method
         * relies on bind having filled every view field of this unbinder.
         */
        protected void unbind( T target )
        {
            rootView.setOnClickListener( null );
            target.mRootView = null;
            videoCoverImage.setOnClickListener( null );
            target.mVideoCoverImage = null;
            target.mTitleText = null;
            radioPlay.setOnClickListener( null );
            target.mRadioPlay = null;
            cpAvatarImage.setOnClickListener( null );
            target.mCpAvatarImage = null;
            addFollowButton.setOnClickListener( null );
            target.mAddFollowButton = null;
            target.mAddFollowText = null;
            target.mAddFollowPlusIcon = null;
            childTitleText.setOnClickListener( null );
            target.mChildTitleText = null;
            likeNumIcon.setOnClickListener( null );
            target.mLikeNumIcon = null;
            commentNumIcon.setOnClickListener( null );
            target.mCommentNumIcon = null;
            share1Icon.setOnClickListener( null );
            target.mShare1Icon = null;
            share2Icon.setOnClickListener( null );
            target.mShare2Icon = null;
            leadinText.setOnClickListener( null );
            target.mLeadinText = null;
            target.mDurationText = null;
            bottomMoreIcon.setOnClickListener( null );
            target.mShareIcon = null;
            target.mFinishedLayoutStub = null;
            bottomLayout.setOnClickListener( null );
            likeNumText.setOnClickListener( null );
            commentNumText.setOnClickListener( null );
        }
    }
}
