/*
 * Wires PosterItemView's six sub-views for Butter Knife: bind looks up each required view by id in
 * the source, casts it to the field's type and stores it on the target, and the returned unbinder
 * nulls the same six fields. The icon is cast to GlideRoundedImageView, the two masks to ImageView
 * and the three labels to TextView, so a layout whose view types differ fails during the cast.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

public class PosterItemView$$ViewBinder<T extends PosterItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and holds the target until unbind is called.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.poster_icon, "field 'mPosterIcon'");
    target.mPosterIcon = finder.castView(view, R.id.poster_icon, "field 'mPosterIcon'");
    view = finder.findRequiredView(source, R.id.content_vip_mask, "field 'mContentVipMask'");
    target.mContentVipMask = finder.castView(view, R.id.content_vip_mask, "field 'mContentVipMask'");
    view = finder.findRequiredView(source, R.id.poster_special_mark, "field 'mPosterSpecialMark'");
    target.mPosterSpecialMark = finder.castView(view, R.id.poster_special_mark, "field 'mPosterSpecialMark'");
    view = finder.findRequiredView(source, R.id.poster_update, "field 'mPosterUpdate'");
    target.mPosterUpdate = finder.castView(view, R.id.poster_update, "field 'mPosterUpdate'");
    view = finder.findRequiredView(source, R.id.poster_title, "field 'mPosterTitle'");
    target.mPosterTitle = finder.castView(view, R.id.poster_title, "field 'mPosterTitle'");
    view = finder.findRequiredView(source, R.id.poster_desc, "field 'mPosterDesc'");
    target.mPosterDesc = finder.castView(view, R.id.poster_desc, "field 'mPosterDesc'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PosterItemView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws IllegalStateException because the target reference is cleared after the
     * first; subclasses can override unbind(T) but not this guard.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPosterIcon = null;
      target.mContentVipMask = null;
      target.mPosterSpecialMark = null;
      target.mPosterUpdate = null;
      target.mPosterTitle = null;
      target.mPosterDesc = null;
    }
  }
}
