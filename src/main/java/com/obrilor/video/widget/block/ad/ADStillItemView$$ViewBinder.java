/*
 * Connects ADStillItemView's four fields to their ids in the item layout and clears them on
 * unbind: the still image, the source icon, the title and the frame that hosts a third-party ad
 * view. bind assigns all four before returning the unbinder. The unbinder holds the target only
 * until its first unbind, and another call after that throws IllegalStateException.
 */
package com.obrilor.video.widget.block.ad;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

public class ADStillItemView$$ViewBinder<T extends ADStillItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> inner = createUnbinder(target);
    // castView checks the found view against the field's declared type, such as
    // GlideRoundedImageView here and FrameLayout for mThirdAdContent, so a layout using a
    // different view class fails during bind.
    target.mStillIcon = finder.castView(finder.findRequiredView(source, R.id.still_icon, "field" +
        " 'mStillIcon'"), R.id.still_icon, "field 'mStillIcon'");
    target.mSourceIcon = finder.castView(finder.findRequiredView(source, R.id.source_icon, "field " +
        "'mSourceIcon'"), R.id.source_icon, "field 'mSourceIcon'");
    target.mStillTitle = finder.castView(finder.findRequiredView(source, R.id.still_title, "field" +
        " 'mStillTitle'"), R.id.still_title, "field 'mStillTitle'");
    target.mThirdAdContent = finder.castView(finder.findRequiredView(source, R.id.third_ad_content, "field 'mThirdAdContent'"), R.id.third_ad_content, "field 'mThirdAdContent'");
    return inner;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ADStillItemView> implements Unbinder {
      private T target;

      protected InnerUnbinder(T target) {
          this.target = target;
      }

      @Override
      public final void unbind() {
          T target = this.target;
          // Guards against a repeated unbind, which would otherwise find no target to clear.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          unbind(target);
          this.target = null;
      }

      /**
       * Must clear the same four fields that bind set, so that the item view keeps no references
       * to its children after unbinding.
       */
      protected void unbind(T target) {
          target.mStillIcon = null;
          target.mSourceIcon = null;
          target.mStillTitle = null;
          target.mThirdAdContent = null;
      }
  }
}
