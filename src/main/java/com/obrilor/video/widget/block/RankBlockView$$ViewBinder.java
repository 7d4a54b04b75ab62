/*
 * Fills RankBlockView's five view fields, namely the topic image, the title text, the count text,
 * the title container and the list, by looking up each id in source. It returns an Unbinder that
 * sets the same five fields back to null.
 */
package com.obrilor.video.widget.block;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSHorizontalPagerRecyclerView;

public class RankBlockView$$ViewBinder<T extends RankBlockView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails the bind when the layout lacks the id; castView converts the found
    // View to the field's declared type, ImageView here.
    view = finder.findRequiredView(source, R.id.topic_land_photo_image, "field 'landPhotoImage'");
    target.landPhotoImage = finder.castView(view, R.id.topic_land_photo_image, "field 'landPhotoImage'");
    view = finder.findRequiredView(source, R.id.topic_land_title_text, "field 'landTitleText'");
    target.landTitleText = finder.castView(view, R.id.topic_land_title_text, "field 'landTitleText'");
    view = finder.findRequiredView(source, R.id.topic_video_count, "field 'topicCount'");
    target.topicCount = finder.castView(view, R.id.topic_video_count, "field 'topicCount'");
    view = finder.findRequiredView(source, R.id.topic_land_title_container, "field 'topicTitleContainer'");
    // The container is cast to LinearLayout, so the view with this id in the layout must be one.
    target.topicTitleContainer = finder.castView(view, R.id.topic_land_title_container, "field 'topicTitleContainer'");
    view = finder.findRequiredView(source, R.id.topic_land_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.topic_land_list, "field 'mRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    // Protected, so a subclass binder can return an InnerUnbinder subclass that clears more
    // fields.
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RankBlockView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Only the first unbind clears the fields; a later call throws, and nulling target stops
      // this object from keeping the view reachable.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.landPhotoImage = null;
      target.landTitleText = null;
      target.topicCount = null;
      target.topicTitleContainer = null;
      target.mRecyclerView = null;
    }
  }
}
