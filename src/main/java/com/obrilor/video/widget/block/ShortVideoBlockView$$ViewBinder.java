/*
 * Binds a ShortVideoBlockView's poster image and title text to the views with matching ids in the
 * given source, and returns an unbinder that sets both fields back to null. bind creates the
 * unbinder first through createUnbinder, so a subclass can supply its own. The unbinder holds the
 * target only until its single permitted unbind call.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

public class ShortVideoBlockView$$ViewBinder<T extends ShortVideoBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in any error the finder raises when this id cannot be found
    // in the source.
    view = finder.findRequiredView(source, R.id.iv_poster, "field 'ivPoster'");
    target.ivPoster = finder.castView(view, R.id.iv_poster, "field 'ivPoster'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShortVideoBlockView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first call, so a second unbind throws instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivPoster = null;
      target.tvTitle = null;
    }
  }
}
