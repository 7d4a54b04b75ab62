/*
 * Connects four fields of LeSearchActivity to views found by id in the given source and returns an
 * unbinder that clears them again. Each lookup uses findRequiredView, so a layout lacking any of
 * these ids fails at bind time rather than leaving a null field. The loading container's id comes
 * from the playview module's resources, matching the field's declaration.
 */
package com.obrilor.video.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSRecyclerView;

public class LeSearchActivity$$ViewBinder<T extends LeSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_title_bar, "field 'title'");
    target.title = finder.castView(view, R.id.common_title_bar, "field 'title'");
    view = finder.findRequiredView(source, R.id.device_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.device_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, com.obrilor.playview.R.id.loading_container, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, com.obrilor.playview.R.id.loading_container, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.projection_progress, "field 'projectionProgress'");
    target.projectionProgress = finder.castView(view, R.id.projection_progress, "field 'projectionProgress'");
    return unbinder;
  }

  /**
   * A separate factory method, so a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind, which nulls the four view fields and drops the target; a second
   * unbind call therefore throws IllegalStateException.
   */
  protected static class InnerUnbinder<T extends LeSearchActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.title = null;
      target.mRecyclerView = null;
      target.loadingContainer = null;
      target.projectionProgress = null;
    }
  }
}
