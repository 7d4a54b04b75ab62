/*
 * Binds CommentVPopWindow to its inflated layout. Each annotated field is filled from the view
 * with its id, and the close and bottom views get click listeners that call the target's onClick.
 * The returned unbinder keeps those two views so it can later null the fields and remove the
 * listeners; a second unbind throws.
 */
package com.obrilor.video.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentVPopWindow$$ViewBinder<T extends CommentVPopWindow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is missing from the layout. The quoted text names the
    // field in that error, and castView converts the view to the field's type.
    target.mCommentNumTextView = finder.castView(finder.<View>findRequiredView(source, R.id.comment_num, "field 'mCommentNumTextView'"), R.id.comment_num, "field 'mCommentNumTextView'");
    target.mRefreshRecyclerView = finder.castView(finder.<View>findRequiredView(source, R.id.comment_view, "field 'mRefreshRecyclerView'"), R.id.comment_view, "field 'mRefreshRecyclerView'");
    target.mCommentPromptView = finder.castView(finder.<View>findRequiredView(source, R.id.comment_prompt, "field 'mCommentPromptView'"), R.id.comment_prompt, "field 'mCommentPromptView'");
    target.mSmartRefreshLayout = finder.castView(finder.<View>findRequiredView(source, R.id.comment_refresh_layout, "field 'mSmartRefreshLayout'"), R.id.comment_refresh_layout, "field 'mSmartRefreshLayout'");
    unbinder.commentCloseView = finder.<View>findRequiredView(source, R.id.comment_close, "method 'onClick'");
    // The debouncing listener ignores a click that comes before the main thread has run the reset
    // posted by the previous debounced click.
    unbinder.commentCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    unbinder.commentVBottomView = finder.<View>findRequiredView(source, R.id.comment_v_bottom, "method 'onClick'");
    unbinder.commentVBottomView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the two click views from bind until unbind.
   */
  protected static class InnerUnbinder<T extends CommentVPopWindow> implements Unbinder {
    private T target;

    View commentCloseView;

    View commentVBottomView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, which is how a repeated call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mCommentNumTextView = null;
      target.mRefreshRecyclerView = null;
      target.mCommentPromptView = null;
      target.mSmartRefreshLayout = null;

      commentCloseView.setOnClickListener(null);

      commentVBottomView.setOnClickListener(null);

    }
  }
}
