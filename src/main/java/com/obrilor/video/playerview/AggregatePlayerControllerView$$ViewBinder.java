/*
 * Connects an AggregatePlayerControllerView to the views in a layout. bind looks up each required
 * view by id and casts it into the matching field of the target. For views that have handlers, it
 * attaches click listeners that forward to the target's handler methods. Those views are recorded
 * on an InnerUnbinder, which bind returns. Calling unbind on that object detaches the listeners
 * and nulls every field that bind filled, and it may be done only once.
 */
package com.obrilor.video.playerview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

/**
 * Implements ButterKnife's ViewBinder contract. The source is the object the views are looked up
 * in; for the controller it is the root view passed to ButterKnife.bind.
 */
public class AggregatePlayerControllerView$$ViewBinder<T extends AggregatePlayerControllerView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view given a listener can be recorded on it as
    // binding proceeds.
    AggregatePlayerControllerView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is not found in source, and the quoted text names the
    // field and method in that error. A layout lacking any of these ids therefore makes bind fail
    // rather than leave a null field.
    view = finder.findRequiredView(source, R.id.play_bottom_bar, "field 'mPlayBottomBar'");
    // castView casts the found view to the field's declared type, here PointSeekBar.
    target.mPlayBottomBar = finder.castView(view, R.id.play_bottom_bar, "field 'mPlayBottomBar'");
    view = finder.findRequiredView(source, R.id.controller_back, "field 'mControllerBack' and method 'onMControllerBackClicked'");
    target.mControllerBack = finder.castView(view, R.id.controller_back, "field 'mControllerBack'");
    // Kept so that unbind can remove the listener from this exact view instance, independent of
    // the target field that is nulled later.
    unbinder.controllerBackView = view;
    // The debouncing listener drops clicks that follow the first one until the main thread
    // re-enables it, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMControllerBackClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'onPlayBtnClicked'");
    target.mPlayBtn = finder.castView(view, R.id.play_btn, "field 'mPlayBtn'");
    unbinder.playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onIvPauseClicked'");
    target.ivPause = finder.castView(view, R.id.iv_pause, "field 'ivPause'");
    unbinder.ivPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIvPauseClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onIvNextClicked'");
    target.ivNext = finder.castView(view, R.id.iv_next, "field 'ivNext'");
    unbinder.ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIvNextClicked();
      }
    });
    // Views with no click method are only found and cast; nothing is recorded for them on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.play_time, "field 'mPlayTime'");
    target.mPlayTime = finder.castView(view, R.id.play_time, "field 'mPlayTime'");
    view = finder.findRequiredView(source, R.id.play_progress_bar, "field 'mPlayProgressBar'");
    target.mPlayProgressBar = finder.castView(view, R.id.play_progress_bar, "field 'mPlayProgressBar'");
    view = finder.findRequiredView(source, R.id.duration_play_time, "field 'mDurationPlayTime'");
    target.mDurationPlayTime = finder.castView(view, R.id.duration_play_time, "field 'mDurationPlayTime'");
    view = finder.findRequiredView(source, R.id.expand_btn, "field 'mExpandBtn' and method 'onMExpandBtnClicked'");
    target.mExpandBtn = finder.castView(view, R.id.expand_btn, "field 'mExpandBtn'");
    unbinder.expandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMExpandBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_definition, "field 'tvDefinition' and method 'onTvDefinitionClicked'");
    target.tvDefinition = finder.castView(view, R.id.tv_definition, "field 'tvDefinition'");
    unbinder.tvDefinitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvDefinitionClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.controller_layout, "field 'mControllerLayout'");
    target.mControllerLayout = finder.castView(view, R.id.controller_layout, "field 'mControllerLayout'");
    view = finder.findRequiredView(source, R.id.play_root_view, "field 'mControllerRoot'");
    target.mControllerRoot = finder.castView(view, R.id.play_root_view, "field 'mControllerRoot'");
    // Both error-back image views are bound as fields only; no click handling is wired for them
    // here.
    view = finder.findRequiredView(source, R.id.iv_back_error, "field 'mLoadingBack'");
    target.mLoadingBack = finder.castView(view, R.id.iv_back_error, "field 'mLoadingBack'");
    view = finder.findRequiredView(source, R.id.player_error_back_btn, "field 'mPlayBack'");
    target.mPlayBack = finder.castView(view, R.id.player_error_back_btn, "field 'mPlayBack'");
    // Returned so that the caller can later release the bindings through unbind.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target plus the six views that received click listeners, which together record
   * what bind attached.
   */
  protected static class InnerUnbinder<T extends AggregatePlayerControllerView> implements Unbinder {
    private T target;

    View controllerBackView;

    View playBtnView;

    View ivPauseView;

    View ivNextView;

    View expandBtnView;

    View tvDefinitionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so that the once-only check cannot be bypassed. The first call clears the target, and
     * any later call finds null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after the field work, so the null check above fires on every later call.
      this.target = null;
    }

    /**
     * Each listener is removed through the view saved by bind before the matching field is nulled.
     * Removal therefore does not depend on the target's fields still holding those views.
     */
    protected void unbind(T target) {
      target.mPlayBottomBar = null;
      controllerBackView.setOnClickListener(null);
      target.mControllerBack = null;
      target.tvTitle = null;
      playBtnView.setOnClickListener(null);
      target.mPlayBtn = null;
      ivPauseView.setOnClickListener(null);
      target.ivPause = null;
      ivNextView.setOnClickListener(null);
      target.ivNext = null;
      target.mPlayTime = null;
      target.mPlayProgressBar = null;
      target.mDurationPlayTime = null;
      expandBtnView.setOnClickListener(null);
      target.mExpandBtn = null;
      tvDefinitionView.setOnClickListener(null);
      target.tvDefinition = null;
      target.mControllerLayout = null;
      target.mControllerRoot = null;
      target.mLoadingBack = null;
      target.mPlayBack = null;
    }
  }
}
