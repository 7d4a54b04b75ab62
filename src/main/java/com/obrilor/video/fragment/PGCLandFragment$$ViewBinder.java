/*
 * Connects PGCLandFragment's view fields to views found by id in a source, and routes clicks on
 * the back, share and subscribe views to the fragment's matching methods. bind looks up each
 * required view, casts it to the field's type and assigns it. It records the three clickable views
 * on the InnerUnbinder it returns. Calling unbind on that object once detaches those three
 * listeners and nulls every bound field; a second call throws.
 */
package com.obrilor.video.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;
import com.obrilor.video.widget.tab.FSTabLayout;

public class PGCLandFragment$$ViewBinder<T extends PGCLandFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder exists before any lookup so each clickable view can be stored on it as soon as
    // it is found; unbind later clears listeners through these stored views, not through the
    // fragment's fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the click method, so an error for a missing iv_back
    // id points at both.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onIvBackCilcked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted back to the main
    // thread, so near-simultaneous taps on back reach onIvBackCilcked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackCilcked();
      }
    });
    // Views without handlers are looked up and cast in one expression and are not kept on the
    // unbinder, because unbind only has to null their fields.
    target.ivCorner = finder.castView(finder.findRequiredView(source, R.id.iv_corner, "field 'ivCorner'"), R.id.iv_corner, "field 'ivCorner'");
    target.mLoadView = finder.castView(finder.findRequiredView(source, R.id.load_view, "field 'mLoadView'"), R.id.load_view, "field 'mLoadView'");
    target.mAddFollowPlusIcon = finder.castView(finder.findRequiredView(source, R.id.add_follow_plus_icon, "field 'mAddFollowPlusIcon'"), R.id.add_follow_plus_icon, "field 'mAddFollowPlusIcon'");
    target.mAddFollowText = finder.castView(finder.findRequiredView(source, R.id.add_follow_text, "field 'mAddFollowText'"), R.id.add_follow_text, "field 'mAddFollowText'");
    target.mToolbarAvatar = finder.castView(finder.findRequiredView(source, R.id.toolbar_avatar, "field 'mToolbarAvatar'"), R.id.toolbar_avatar, "field 'mToolbarAvatar'");
    target.mToolbarUsername = finder.castView(finder.findRequiredView(source, R.id.toolbar_username, "field 'mToolbarUsername'"), R.id.toolbar_username, "field 'mToolbarUsername'");
    target.mButtonBarLayout = finder.castView(finder.findRequiredView(source, R.id.buttonBarLayout, "field 'mButtonBarLayout'"), R.id.buttonBarLayout, "field 'mButtonBarLayout'");
    target.mBackground = finder.castView(finder.findRequiredView(source, R.id.header_img, "field 'mBackground'"), R.id.header_img, "field 'mBackground'");
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.header = finder.castView(finder.findRequiredView(source, R.id.header, "field 'header'"), R.id.header, "field 'header'");
    target.mTopicTitle = finder.castView(finder.findRequiredView(source, R.id.topic_title, "field 'mTopicTitle'"), R.id.topic_title, "field 'mTopicTitle'");
    target.mIntroInfo = finder.castView(finder.findRequiredView(source, R.id.intro, "field 'mIntroInfo'"), R.id.intro, "field 'mIntroInfo'");
    // Share and subscribe use the same pattern as back: assign the field, keep the view for
    // unbind, then route debounced clicks to the fragment.
    view = finder.findRequiredView(source, R.id.share, "field 'mShareSwitch' and method 'onShareClicked'");
    target.mShareSwitch = finder.castView(view, R.id.share, "field 'mShareSwitch'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.subscribe, "field 'mSubscribeSwitch' and method 'onSubscribeClicked'");
    target.mSubscribeSwitch = finder.castView(view, R.id.subscribe, "field 'mSubscribeSwitch'");
    unbinder.subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClicked();
      }
    });
    target.mTabIndicator = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'mTabIndicator'"), R.id.tabLayout, "field 'mTabIndicator'");
    target.mAppbar = finder.castView(finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'"), R.id.appbar, "field 'mAppbar'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'");
    target.mFlyingViewContaner = finder.castView(finder.findRequiredView(source, R.id.flying_view_contaner, "field 'mFlyingViewContaner'"), R.id.flying_view_contaner, "field 'mFlyingViewContaner'");
    return unbinder;
  }

  /**
   * bind gets its unbinder only through this method, so a subclass can override it to return its
   * own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PGCLandFragment> implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and null afterwards, which marks the
     * bindings as cleared.
     */
    private T target;

    View ivBackView;
    View shareView;
    View subscribeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind: the first call nulls target below, so any later call fails
      // here instead of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, and every field assigned in bind is reset to
     * null; subclasses can extend this cleanup.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.ivCorner = null;
      target.mLoadView = null;
      target.mAddFollowPlusIcon = null;
      target.mAddFollowText = null;
      target.mToolbarAvatar = null;
      target.mToolbarUsername = null;
      target.mButtonBarLayout = null;
      target.mBackground = null;
      target.mToolbar = null;
      target.header = null;
      target.mTopicTitle = null;
      target.mIntroInfo = null;
      shareView.setOnClickListener(null);
      target.mShareSwitch = null;
      subscribeView.setOnClickListener(null);
      target.mSubscribeSwitch = null;
      target.mTabIndicator = null;
      target.mAppbar = null;
      target.mViewPager = null;
      target.mFlyingViewContaner = null;
    }
  }
}
