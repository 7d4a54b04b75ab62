/*
 * Butter Knife binder for MediaTopicActivityV2: bind looks up each required view by id in the
 * source, casts it to the field's type and assigns it to the activity, and attaches a debounced
 * click on the back button that calls onViewClicked. It returns an InnerUnbinder that holds the
 * activity and the back-button view. Calling unbind on it once nulls every bound field and
 * detaches that click listener. A second call fails because the target has already been cleared.
 */
package com.obrilor.video.activity;

import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSRecyclerView;
import com.obrilor.video.widget.GlideRoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MediaTopicActivityV2$$ViewBinder<T extends MediaTopicActivityV2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the back-button view can be stored in it as
    // soon as it is found. Subclasses can override createUnbinder to supply a subclass of
    // InnerUnbinder.
    InnerUnbinder unbinder = createUnbinder(target);
    // findRequiredView fails with an exception when the id is absent from the layout, so every
    // field below must exist in the inflated view tree. The quoted field name is used only in that
    // error message.
    target.mFSLoadView = finder.castView(finder.findRequiredView(source, R.id.load_view, "field 'mFSLoadView'"), R.id.load_view, "field 'mFSLoadView'");
    target.topicIcon = finder.castView(finder.findRequiredView(source, R.id.topic_icon, "field 'topicIcon'"), R.id.topic_icon, "field 'topicIcon'");
    target.topicTitle = finder.castView(finder.findRequiredView(source, R.id.topic_title, "field 'topicTitle'"), R.id.topic_title, "field 'topicTitle'");
    target.numberContainer = finder.castView(finder.findRequiredView(source, R.id.number_container, "field 'numberContainer'"), R.id.number_container, "field 'numberContainer'");
    target.topicNum = finder.castView(finder.findRequiredView(source, R.id.topic_num, "field 'topicNum'"), R.id.topic_num, "field 'topicNum'");
    target.topicDesc = finder.castView(finder.findRequiredView(source, R.id.topic_desc, "field 'topicDesc'"), R.id.topic_desc, "field 'topicDesc'");
    target.topBg = finder.castView(finder.findRequiredView(source, R.id.top_bg, "field 'topBg'"), R.id.top_bg, "field 'topBg'");
    target.mToolbarUsername = finder.castView(finder.findRequiredView(source, R.id.toolbar_username, "field 'mToolbarUsername'"), R.id.toolbar_username, "field 'mToolbarUsername'");
    target.mAppbar = finder.castView(finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'"), R.id.appbar, "field 'mAppbar'");
    View view;
    // The back button is found once and used twice: for the field and for the click listener. Its
    // description names both so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The raw view is kept in the unbinder so unbind can remove the listener even after
    // target.ivBack has been nulled.
    unbinder.ivBackView = view;
    // The debouncing listener drops clicks that arrive while a previous click is still being
    // handled. Each accepted click is forwarded with the clicked view, which onViewClicked
    // switches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mShareSwitch = finder.castView(finder.findRequiredView(source, R.id.share, "field 'mShareSwitch'"), R.id.share, "field 'mShareSwitch'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
    target.errorContainer = finder.castView(finder.findRequiredView(source, R.id.error_container, "field 'errorContainer'"), R.id.error_container, "field 'errorContainer'");
    return unbinder;
  }

  /**
   * This hook is called at the start of every bind, giving one fresh unbinder per binding.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Owns the reference to the bound activity until unbind, and also holds the extra views whose
   * listeners must be removed.
   */
  protected static class InnerUnbinder<T extends MediaTopicActivityV2> implements Unbinder {
    private T target;

    View ivBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target doubles as the "still bound" flag. After the first unbind it is null, so a repeated
      // call throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears fields in the same order bind set them. The back button's listener is removed before
     * its field is nulled.
     */
    protected void unbind(T target) {
      target.mFSLoadView = null;
      target.topicIcon = null;
      target.topicTitle = null;
      target.numberContainer = null;
      target.topicNum = null;
      target.topicDesc = null;
      target.topBg = null;
      target.mToolbarUsername = null;
      target.mAppbar = null;
      // Removing the listener drops the anonymous listener's reference to the activity.
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.mShareSwitch = null;
      target.mRecyclerView = null;
      target.mRefreshLayout = null;
      target.errorContainer = null;
    }
  }
}
