/*
 * Binds PgcBlockView's header views (image, title, description, follow button with its text and
 * plus icon, title container) and its list to the views with the matching ids in the bound source.
 * Each lookup is required, and every view except the follow button is cast to its field's type.
 * The returned unbinder nulls all eight fields and can be used once; a second unbind throws
 * IllegalStateException.
 */
package com.obrilor.video.widget.block;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

public class PgcBlockView$$ViewBinder<T extends PgcBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.subscribe_land_photo_image, "field 'mSubcribeImage'");
    target.mSubcribeImage = finder.castView(view, R.id.subscribe_land_photo_image, "field 'mSubcribeImage'");
    view = finder.findRequiredView(source, R.id.subscribe_land_title_text, "field 'mSubcribeTitle'");
    target.mSubcribeTitle = finder.castView(view, R.id.subscribe_land_title_text, "field 'mSubcribeTitle'");
    view = finder.findRequiredView(source, R.id.subscribe_video_desc, "field 'mSubcribeDescr'");
    target.mSubcribeDescr = finder.castView(view, R.id.subscribe_video_desc, "field 'mSubcribeDescr'");
    view = finder.findRequiredView(source, R.id.add_follow_button, "field 'mAddFollowButton'");
    // mAddFollowButton is declared as a plain View, so the found view is assigned without a cast.
    target.mAddFollowButton = view;
    view = finder.findRequiredView(source, R.id.add_follow_text, "field 'mAddFollowText'");
    target.mAddFollowText = finder.castView(view, R.id.add_follow_text, "field 'mAddFollowText'");
    view = finder.findRequiredView(source, R.id.add_follow_plus_icon, "field 'mAddFollowPlusIcon'");
    target.mAddFollowPlusIcon = finder.castView(view, R.id.add_follow_plus_icon, "field 'mAddFollowPlusIcon'");
    view = finder.findRequiredView(source, R.id.subscribe_land_title_container, "field 'mSubscribeContainer'");
    target.mSubscribeContainer = finder.castView(view, R.id.subscribe_land_title_container, "field 'mSubscribeContainer'");
    view = finder.findRequiredView(source, R.id.subscribe_land_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.subscribe_land_list, "field 'mRecyclerView'");
    return viewBinding;
  }

  /**
   * Protected, so a subclass binder can return an unbinder that also clears its own fields in
   * unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PgcBlockView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first call, which is what makes a repeat call fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind set, so the view no longer holds references to the bound child
     * views.
     */
    protected void unbind(T target) {
      target.mSubcribeImage = null;
      target.mSubcribeTitle = null;
      target.mSubcribeDescr = null;
      target.mAddFollowButton = null;
      target.mAddFollowText = null;
      target.mAddFollowPlusIcon = null;
      target.mSubscribeContainer = null;
      target.mRecyclerView = null;
    }
  }
}
