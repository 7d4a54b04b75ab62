/*
 * Wires a CPShortVideoBlock's poster image and title text through a Butter Knife Finder, and
 * returns an unbinder that nulls both fields again. Both views are required, so a missing id fails
 * the bind.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

public class CPShortVideoBlock$$ViewBinder<T extends CPShortVideoBlock> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first, and its target is held until unbind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.ivPoster = finder.castView(finder.findRequiredView(source, R.id.iv_poster, "field 'ivPoster'"), R.id.iv_poster, "field 'ivPoster'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CPShortVideoBlock> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the target was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear the same two fields that bind set.
     */
    protected void unbind(T target) {
      target.ivPoster = null;
      target.tvTitle = null;
    }
  }
}
