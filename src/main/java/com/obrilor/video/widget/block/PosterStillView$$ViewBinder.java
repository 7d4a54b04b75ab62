/*
 * Attaches PosterStillView's header, VIP header and list fields to views found by id in source,
 * and returns an Unbinder that sets the same three fields back to null.
 */
package com.obrilor.video.widget.block;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSRecyclerView;

public class PosterStillView$$ViewBinder<T extends PosterStillView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.block_header_title_view, "field 'mBlockHeaderTitleView'");
    target.mBlockHeaderTitleView = finder.castView(view, R.id.block_header_title_view, "field 'mBlockHeaderTitleView'");
    // Each lookup is required, so a layout that lacks one of these ids fails the bind instead of
    // leaving the field null, and castView gives the found view the field's declared type.
    view = finder.findRequiredView(source, R.id.poster_still_recycler_view, "field 'fsRecyclerView'");
    target.fsRecyclerView = finder.castView(view, R.id.poster_still_recycler_view, "field 'fsRecyclerView'");
    view = finder.findRequiredView(source, R.id.block_header_vip_title_view, "field 'mBlockVipTitleView'");
    target.mBlockVipTitleView = finder.castView(view, R.id.block_header_vip_title_view, "field 'mBlockVipTitleView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    // Protected, so a subclass binder can return its own InnerUnbinder that clears extra fields.
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PosterStillView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws; clearing target after the first call lets the view be released
      // even if the unbinder is still held.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mBlockHeaderTitleView = null;
      target.fsRecyclerView = null;
      target.mBlockVipTitleView = null;
    }
  }
}
