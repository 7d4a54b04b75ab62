/*
 * Wires a BlockVipTitleView to its description, title and "more" container views through a Butter
 * Knife Finder, and returns an unbinder that nulls those three fields again. bind must run before
 * the view reads desc, title or more.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class BlockVipTitleView$$ViewBinder<T extends BlockVipTitleView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups, so a missing required view throws before any unbinder reaches
    // the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.desc = finder.castView(finder.findRequiredView(source, R.id.block_desc, "field 'desc'"), R.id.block_desc, "field 'desc'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.block_title, "field 'title'"), R.id.block_title, "field 'title'");
    target.more = finder.castView(finder.findRequiredView(source, R.id.more_container, "field 'more'"), R.id.more_container, "field 'more'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BlockVipTitleView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so calling unbind again throws instead of
      // re-nulling.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear exactly the fields that bind assigned.
     */
    protected void unbind(T target) {
      target.desc = null;
      target.title = null;
      target.more = null;
    }
  }
}
