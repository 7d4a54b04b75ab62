/*
 * Binds the player container field of an AggregatePlayerView and routes clicks on the container
 * and the back button to its handlers. It returns an unbinder that clears the field and both
 * listeners, and that unbinder throws if asked to unbind twice.
 */
package com.obrilor.video.playerview;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class AggregatePlayerView$$ViewBinder<T extends AggregatePlayerView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view0;
    view0 = finder.findRequiredView(source, R.id.player_container, "field 'mPlayerContainer' and method 'onPlayerContainerClicked'");
    target.mPlayerContainer = finder.castView(view0, R.id.player_container, "field 'mPlayerContainer'");
    unbinder.playerContainerView = view0;
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerContainerClicked();
      }
    });
    View view1;
    // The back button has no field on the target, so the unbinder's copy is the only reference
    // used to remove its listener.
    view1 = finder.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClicked'");
    unbinder.backBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AggregatePlayerView> implements Unbinder {
    private T target;

    View playerContainerView;

    View backBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this check makes a second call fail instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      playerContainerView.setOnClickListener(null);
      target.mPlayerContainer = null;
      backBtnView.setOnClickListener(null);
    }
  }
}
