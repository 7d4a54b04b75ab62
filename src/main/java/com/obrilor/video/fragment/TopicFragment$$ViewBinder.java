/*
 * Binds each annotated view field of a TopicFragment to the view with the matching id under a
 * given source, and returns an unbinder that clears those fields again. bind creates the
 * InnerUnbinder first. It then looks up each required view and casts it into its field. The back
 * button also gets a debounced click listener that calls onIvBackClicked, and that view is kept on
 * the unbinder so unbind can detach the listener. The unbinder works once: a second unbind call
 * throws because the target has already been dropped.
 */
package com.obrilor.video.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The type parameter lets one binder fill the fields of TopicFragment or of any subclass of it.
 */
public class TopicFragment$$ViewBinder<T extends com.obrilor.video.fragment.TopicFragment> implements ViewBinder<T> {

   /**
    * Holds the fragment between bind and unbind, plus the one view whose listener must be removed
    * when the bindings are cleared.
    */
   protected static class InnerUnbinder<T extends com.obrilor.video.fragment.TopicFragment> implements Unbinder    {
      private T target;
      /**
       * Set only by bind; unbind(T) reads it to take the click listener off the back button.
       */
      View ivBackView;
      protected InnerUnbinder(T target) {
         this.target = target;
      }

      /**
       * Public entry point, and final so the one-shot guard cannot be bypassed. Dropping the
       * target afterwards is what makes a repeated call throw.
       */
      public final void unbind() {
         if (target == null) throw new IllegalStateException("Bindings already cleared.");
         unbind(target);
         this.target = null;
      }

      /**
       * Protected so a subclass unbinder can clear extra fields. It nulls the same set of fields
       * that bind filled.
       */
      protected void unbind(T target) {
         target.mRecyclerView = null;
         target.image = null;
         target.mHeaderFrameLayout = null;
         target.toolbar = null;
         target.header = null;
         target.topicTitle = null;
         target.intro = null;
         target.mLoading = null;
         target.mMenuLayout = null;
         target.mScrollView = null;
         target.mRefreshLayout = null;
         // Detaches the listener through the kept view, which is separate from target.ivBack, so
         // this still works after the field is cleared on the next line.
         ivBackView.setOnClickListener(null);
         target.ivBack = null;
         target.mButtonBarLayout = null;
         target.mToolbarAvatar = null;
         target.mToolbarUsername = null;
         target.mFlyingViewContaner = null;
         target.shareImg = null;
      }
   }

   /**
    * Factory hook, so a binder for a subclass can return its own unbinder type.
    */
   protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<>(target);
   }

   /**
    * For each field, findRequiredView throws if the id is absent under source, and castView throws
    * if the view has the wrong type. The quoted text only names the field in those error messages.
    */
   @Override public Unbinder bind(Finder finder, final T target, Object source) {
      InnerUnbinder<T> unbinder = createUnbinder(target);
      View view;
      view = finder.findRequiredView(source, R.id.com_fragment_rv, "field 'mRecyclerView'");
      target.mRecyclerView = finder.castView(view, R.id.com_fragment_rv, "field 'mRecyclerView'");
      view = finder.findRequiredView(source, R.id.header_img, "field 'image'");
      target.image = finder.castView(view, R.id.header_img, "field 'image'");
      view = finder.findRequiredView(source, R.id.header_frame_layout, "field 'mHeaderFrameLayout'");
      target.mHeaderFrameLayout = finder.castView(view, R.id.header_frame_layout, "field 'mHeaderFrameLayout'");
      view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
      target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
      view = finder.findRequiredView(source, R.id.header, "field 'header'");
      target.header = finder.castView(view, R.id.header, "field 'header'");
      view = finder.findRequiredView(source, R.id.topic_title, "field 'topicTitle'");
      target.topicTitle = finder.castView(view, R.id.topic_title, "field 'topicTitle'");
      view = finder.findRequiredView(source, R.id.intro, "field 'intro'");
      target.intro = finder.castView(view, R.id.intro, "field 'intro'");
      view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
      target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
      view = finder.findRequiredView(source, R.id.menu_layout, "field 'mMenuLayout'");
      target.mMenuLayout = finder.castView(view, R.id.menu_layout, "field 'mMenuLayout'");
      // This id comes from com.obrilor.video.R, not the mobile_lenovo R used elsewhere, matching
      // the @BindView on mScrollView.
      view = finder.findRequiredView(source, com.obrilor.video.R.id.scrollView, "field 'mScrollView'");
      target.mScrollView = finder.castView(view, com.obrilor.video.R.id.scrollView, "field 'mScrollView'");
      view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
      target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
      // The description names both the field and the click method, because this one view serves
      // both.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onIvBackClicked'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      // Kept here so unbind can remove the listener registered just below.
      unbinder.ivBackView = view;
      // ButterKnife's debouncing listener drops further clicks that arrive before the main thread
      // runs its next posted task after an accepted click.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View clickedView) {
               target.onIvBackClicked();
         }
      });
      view = finder.findRequiredView(source, R.id.buttonBarLayout, "field 'mButtonBarLayout'");
      target.mButtonBarLayout = finder.castView(view, R.id.buttonBarLayout, "field 'mButtonBarLayout'");
      view = finder.findRequiredView(source, R.id.toolbar_avatar, "field 'mToolbarAvatar'");
      target.mToolbarAvatar = finder.castView(view, R.id.toolbar_avatar, "field 'mToolbarAvatar'");
      view = finder.findRequiredView(source, R.id.toolbar_username, "field 'mToolbarUsername'");
      target.mToolbarUsername = finder.castView(view, R.id.toolbar_username, "field 'mToolbarUsername'");
      view = finder.findRequiredView(source, R.id.flying_view_contaner, "field 'mFlyingViewContaner'");
      target.mFlyingViewContaner = finder.castView(view, R.id.flying_view_contaner, "field 'mFlyingViewContaner'");
      view = finder.findRequiredView(source, R.id.share, "field 'shareImg'");
      target.shareImg = finder.castView(view, R.id.share, "field 'shareImg'");
      // The caller must keep this unbinder to clear the fields later.
      return unbinder;
   }

}
