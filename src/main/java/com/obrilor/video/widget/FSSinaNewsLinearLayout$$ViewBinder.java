/*
 * Binds the news item layout's views to FSSinaNewsLinearLayout's fields and clears them again, in
 * the form ButterKnife uses. bind looks up each id in source, casts the view to the field's type
 * and assigns it, then returns an unbinder that holds the target. Calling unbind on that object
 * nulls the same five fields.
 */
package com.obrilor.video.widget;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class FSSinaNewsLinearLayout$$ViewBinder<T extends FSSinaNewsLinearLayout> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing; the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.news_title, "field 'newsTitle'");
    target.newsTitle = (TextView) finder.castView(view, R.id.news_title, "field 'newsTitle'");
    view = finder.findRequiredView(source, R.id.news_cover, "field 'newsCover'");
    target.newsCover = (ImageView) finder.castView(view, R.id.news_cover, "field 'newsCover'");
    view = finder.findRequiredView(source, R.id.news_content, "field 'newsContent'");
    target.newsContent = (TextView) finder.castView(view, R.id.news_content, "field 'newsContent'");
    view = finder.findRequiredView(source, R.id.news_date, "field 'newsDate'");
    target.newsDate = (TextView) finder.castView(view, R.id.news_date, "field 'newsDate'");
    view = finder.findRequiredView(source, R.id.news_root, "field 'newsRoot'");
    target.newsRoot = (ConstraintLayout) finder.castView(view, R.id.news_root, "field 'newsRoot'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FSSinaNewsLinearLayout> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned.
     */
    protected void unbind(T target) {
      target.newsTitle = null;
      target.newsCover = null;
      target.newsContent = null;
      target.newsDate = null;
      target.newsRoot = null;
    }
  }
}
