/*
 * Implements Butter Knife's ViewBinder for FSVPlayView. bind looks up each required child view by
 * resource id in the given source, casts it to the type of the matching target field and assigns
 * it. For the nine clickable views it also installs a debouncing listener that forwards to
 * target.onClick, and it records each of those views on the InnerUnbinder made by createUnbinder.
 * Calling unbind on the returned Unbinder detaches those listeners and nulls every bound field.
 * That unbinder is one-shot: a second unbind throws.
 */
package com.obrilor.video.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.video.mobile_lenovo.R;

public class FSVPlayView$$ViewBinder<T extends FSVPlayView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found. Later, during unbind, those recorded views are the only way to reach the
    // listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is not present under source. The quoted description is
    // used in that error message, so a missing layout id names the field that could not be bound.
    target.mPlayerViewContainer = finder.castView((View) finder.findRequiredView(source, R.id.playview_container, "field 'mPlayerViewContainer'"), R.id.playview_container, "field 'mPlayerViewContainer'");
    target.mSubscribeLayout = finder.castView((View) finder.findRequiredView(source, R.id.video_subscribe_layout, "field 'mSubscribeLayout'"), R.id.video_subscribe_layout, "field 'mSubscribeLayout'");
    // One local is reused for each clickable view, so that the same instance is cast into the
    // field, kept on the unbinder and given the listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.video_photo, "field 'mPhoto' and method 'onClick'");
    target.mPhoto = finder.castView(view, R.id.video_photo, "field 'mPhoto'");
    unbinder.photoView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks that arrive before its posted
    // re-enable has run on the main thread. A fast double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same target.onClick. That method tells the views apart by
        // v.getId(), so any id added here must also be handled in its switch.
        target.onClick(v);
      }
    });
    target.mFunCover = finder.castView((View) finder.findRequiredView(source, R.id.v_play_cover, "field 'mFunCover'"), R.id.v_play_cover, "field 'mFunCover'");
    target.mSeekBar = finder.castView((View) finder.findRequiredView(source, R.id.media_seek, "field 'mSeekBar'"), R.id.media_seek, "field 'mSeekBar'");
    target.mVideoTitle = finder.castView((View) finder.findRequiredView(source, R.id.video_title, "field 'mVideoTitle'"), R.id.video_title, "field 'mVideoTitle'");
    target.mVideoDesc = finder.castView((View) finder.findRequiredView(source, R.id.video_desc, "field 'mVideoDesc'"), R.id.video_desc, "field 'mVideoDesc'");
    view = (View) finder.findRequiredView(source, R.id.fun_v_like_bt, "field 'mLikeBt' and method 'onClick'");
    target.mLikeBt = finder.castView(view, R.id.fun_v_like_bt, "field 'mLikeBt'");
    unbinder.likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fun_v_more_bt, "field 'mMoreBt' and method 'onClick'");
    target.mMoreBt = finder.castView(view, R.id.fun_v_more_bt, "field 'mMoreBt'");
    unbinder.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fun_v_comment_bt, "field 'mCommentBt' and method 'onClick'");
    target.mCommentBt = finder.castView(view, R.id.fun_v_comment_bt, "field 'mCommentBt'");
    unbinder.commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.video_follow, "field 'mVideoFollow' and method 'onClick'");
    target.mVideoFollow = finder.castView(view, R.id.video_follow, "field 'mVideoFollow'");
    unbinder.followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fun_v_comment_text, "field 'mCommentText' and method 'onClick'");
    target.mCommentText = finder.castView(view, R.id.fun_v_comment_text, "field 'mCommentText'");
    unbinder.commentTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadingProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.loading_progressbar, "field 'mLoadingProgressBar'"), R.id.loading_progressbar, "field 'mLoadingProgressBar'");
    target.mFlowFreeIcon = finder.castView((View) finder.findRequiredView(source, R.id.play_v_unicom_free_flow, "field 'mFlowFreeIcon'"), R.id.play_v_unicom_free_flow, "field 'mFlowFreeIcon'");
    target.ts_image = finder.castView((View) finder.findRequiredView(source, R.id.ts_image, "field 'ts_image'"), R.id.ts_image, "field 'ts_image'");
    target.video_image = finder.castView((View) finder.findRequiredView(source, R.id.video_play_image, "field 'video_image'"), R.id.video_play_image, "field 'video_image'");
    view = (View) finder.findRequiredView(source, R.id.relate_long, "field 'relative_long' and method 'onClick'");
    target.relative_long = finder.castView(view, R.id.relate_long, "field 'relative_long'");
    unbinder.relateLongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.relate_close, "field 'releative_close' and method 'onClick'");
    target.releative_close = finder.castView(view, R.id.relate_close, "field 'releative_close'");
    unbinder.relateCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.wz_iamge = finder.castView((View) finder.findRequiredView(source, R.id.video_ts_wz_image, "field 'wz_iamge'"), R.id.video_ts_wz_image, "field 'wz_iamge'");
    target.play_category = finder.castView((View) finder.findRequiredView(source, R.id.play_category, "field 'play_category'"), R.id.play_category, "field 'play_category'");
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.play_title, "field 'title'"), R.id.play_title, "field 'title'");
    target.long_image = finder.castView((View) finder.findRequiredView(source, R.id.video_long_image, "field 'long_image'"), R.id.video_long_image, "field 'long_image'");
    view = (View) finder.findRequiredView(source, R.id.media_liner, "field 'media_liner' and method 'onClick'");
    target.media_liner = finder.castView(view, R.id.media_liner, "field 'media_liner'");
    unbinder.mediaLinerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.media_title = finder.castView((View) finder.findRequiredView(source, R.id.media_title, "field 'media_title'"), R.id.media_title, "field 'media_title'");
    // The returned unbinder is the only handle for undoing these bindings, and it keeps a strong
    // reference to target until unbind runs.
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass binder can return a subclass of InnerUnbinder
   * that clears extra bindings in its own unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target and the nine views that received click listeners. unbind uses the views
   * to detach those listeners even though the target's own fields are about to be nulled.
   */
  protected static class InnerUnbinder<T extends FSVPlayView> implements Unbinder {
    private T target;

    /**
     * Each of these fields is written once by bind and read only by unbind(T), which calls
     * setOnClickListener(null) on it.
     */
    View photoView;

    View likeView;

    View moreView;

    View commentView;

    View followView;

    View commentTextView;

    View mediaLinerView;

    View relateLongView;

    View relateCloseView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran. The check makes a second call fail loudly instead
      // of dereferencing nulled fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference releases the view and marks this unbinder as used.
      this.target = null;
    }

    /**
     * For each clickable view, the listener is removed and then the field is nulled. Removing the
     * listener drops the anonymous DebouncingOnClickListener, which captured target.
     */
    protected void unbind(T target) {
      target.mPlayerViewContainer = null;
      target.mSubscribeLayout = null;
      photoView.setOnClickListener(null);
      target.mPhoto = null;
      target.mFunCover = null;
      target.mSeekBar = null;
      target.mVideoTitle = null;
      target.mVideoDesc = null;
      likeView.setOnClickListener(null);
      target.mLikeBt = null;
      moreView.setOnClickListener(null);
      target.mMoreBt = null;
      commentView.setOnClickListener(null);
      target.mCommentBt = null;
      followView.setOnClickListener(null);
      target.mVideoFollow = null;
      commentTextView.setOnClickListener(null);
      target.mCommentText = null;
      target.mLoadingProgressBar = null;
      target.mFlowFreeIcon = null;
      target.ts_image = null;
      target.video_image = null;
      relateLongView.setOnClickListener(null);
      target.relative_long = null;
      relateCloseView.setOnClickListener(null);
      target.releative_close = null;
      target.wz_iamge = null;
      target.play_category = null;
      target.title = null;
      target.long_image = null;
      mediaLinerView.setOnClickListener(null);
      target.media_liner = null;
      target.media_title = null;
    }
  }
}
