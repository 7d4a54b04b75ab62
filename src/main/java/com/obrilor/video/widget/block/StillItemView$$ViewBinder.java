/*
 * Binds the eleven widgets of a StillItemView to its annotated fields and clears them again later.
 * bind looks up each view by resource id inside source, casts it to the field's type and stores it
 * on target. It then returns an InnerUnbinder that holds target. Calling unbind on that object
 * nulls the same eleven fields, so the two lists must be changed together when a field is added or
 * removed.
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

public class StillItemView$$ViewBinder<T extends StillItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, and its target is the same object whose fields
    // are filled below.
    StillItemView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds the required view and casts it. The quoted string names the field in any
    // failure message, so a missing id or a wrong widget type stops binding at that field.
    view = finder.findRequiredView(source, R.id.still_icon, "field 'mStillIcon'");
    target.mStillIcon = finder.castView(view, R.id.still_icon, "field 'mStillIcon'");
    view = finder.findRequiredView(source, R.id.content_vip_mask, "field 'mContentVipMask'");
    target.mContentVipMask = finder.castView(view, R.id.content_vip_mask, "field 'mContentVipMask'");
    view = finder.findRequiredView(source, R.id.still_special_mark, "field 'mStillSpecialMark'");
    target.mStillSpecialMark = finder.castView(view, R.id.still_special_mark, "field 'mStillSpecialMark'");
    view = finder.findRequiredView(source, R.id.source_icon, "field 'mSourceIcon'");
    target.mSourceIcon = finder.castView(view, R.id.source_icon, "field 'mSourceIcon'");
    view = finder.findRequiredView(source, R.id.still_update, "field 'mStillUpdate'");
    target.mStillUpdate = finder.castView(view, R.id.still_update, "field 'mStillUpdate'");
    view = finder.findRequiredView(source, R.id.still_duration, "field 'mStillDuration'");
    target.mStillDuration = finder.castView(view, R.id.still_duration, "field 'mStillDuration'");
    view = finder.findRequiredView(source, R.id.still_title, "field 'mStillTitle'");
    target.mStillTitle = finder.castView(view, R.id.still_title, "field 'mStillTitle'");
    view = finder.findRequiredView(source, R.id.still_descrip_line2, "field 'mStillDescripLine2'");
    target.mStillDescripLine2 = finder.castView(view, R.id.still_descrip_line2, "field 'mStillDescripLine2'");
    view = finder.findRequiredView(source, R.id.still_subscribe_icon, "field 'mStillSubscribeIcon'");
    target.mStillSubscribeIcon = finder.castView(view, R.id.still_subscribe_icon, "field 'mStillSubscribeIcon'");
    view = finder.findRequiredView(source, R.id.still_subscribe_title, "field 'mStillSubscribeTitle'");
    target.mStillSubscribeTitle = finder.castView(view, R.id.still_subscribe_title, "field 'mStillSubscribeTitle'");
    view = finder.findRequiredView(source, R.id.still_subscribe_container, "field 'mStillSubscribeContainer'");
    target.mStillSubscribeContainer = finder.castView(view, R.id.still_subscribe_container, "field 'mStillSubscribeContainer'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends StillItemView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the one-shot guard cannot be skipped: a second call finds target null and throws
     * IllegalStateException.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the view and marks the bindings as cleared for the guard
      // above.
      target = null;
    }

    /**
     * Nulls every field that bind set, in the same order. A subclass may override it.
     */
    protected void unbind(T target) {
      target.mStillIcon = null;
      target.mContentVipMask = null;
      target.mStillSpecialMark = null;
      target.mSourceIcon = null;
      target.mStillUpdate = null;
      target.mStillDuration = null;
      target.mStillTitle = null;
      target.mStillDescripLine2 = null;
      target.mStillSubscribeIcon = null;
      target.mStillSubscribeTitle = null;
      target.mStillSubscribeContainer = null;
    }
  }
}
