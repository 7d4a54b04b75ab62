/*
 * Wires an IQIYIPlayerView to its layout. bind looks up three required image views by id, stores
 * each in the target's field, and gives each a debounced click listener that forwards to the
 * matching handler on the target. The returned InnerUnbinder keeps those views so that unbind can
 * detach the listeners and clear the fields. unbind works once; a second call throws.
 */
package com.obrilor.video.playerview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class IQIYIPlayerView$$ViewBinder<T extends IQIYIPlayerView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each view can be recorded on it as it is bound;
    // createUnbinder is the hook a subclass can override to supply its own unbinder.
    IQIYIPlayerView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with this description if the layout lacks the id, so a missing view
    // shows up at bind time rather than as a later null field.
    View view1 = finder.findRequiredView(source, R.id.iv_play_background, "field 'ivPlayBackground' and method 'onIvPlayBackgroundClicked'");
    target.ivPlayBackground = finder.castView(view1, R.id.iv_play_background, "field 'ivPlayBackground'");
    unbinder.view1 = view1;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not run
    // the jump to the web player twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvPlayBackgroundClicked();
      }
    });
    View view2 = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onIvPlayClicked'");
    target.ivPlay = finder.castView(view2, R.id.iv_play, "field 'ivPlay'");
    unbinder.view2 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvPlayClicked();
      }
    });
    View view3 = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view3, R.id.iv_back, "field 'ivBack'");
    unbinder.view3 = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected IQIYIPlayerView$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new IQIYIPlayerView$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends IQIYIPlayerView> implements Unbinder {
    private T target;

    View view1;

    View view2;

    View view3;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is read into a local and the field is nulled afterwards, so a second call hits
      // the null check instead of touching released views.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Clearing each listener drops the view's reference back to the target before the target's
      // field is nulled.
      view1.setOnClickListener(null);
      target.ivPlayBackground = null;
      view2.setOnClickListener(null);
      target.ivPlay = null;
      view3.setOnClickListener(null);
      target.ivBack = null;
    }
  }
}
