/*
 * Connects BindVarietyActivity to its layout. bind looks up each required view by id, casts it and
 * stores it in the matching field of the target. It attaches a click listener to the two clickable
 * views and returns an InnerUnbinder. Calling unbind later removes those listeners and clears the
 * fields. bind must run before the activity reads its fields, and unbind may run only once.
 */
package com.obrilor.video.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;

public class BindVarietyActivity$$ViewBinder<T extends com.obrilor.video.activity.BindVarietyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as that
    // view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // castView converts the found view to the field's type. The text argument describes the
    // binding for error reporting when the view cannot be found.
    target.mCodeEdit = finder.castView(finder.findRequiredView(source, R.id.code_edit, "field 'mCodeEdit'"), R.id.code_edit, "field 'mCodeEdit'");
    view = finder.findRequiredView(source, R.id.fetch_code_text, "field 'mFetchCodeText' and method 'onViewClicked'");
    target.mFetchCodeText = finder.castView(view, R.id.fetch_code_text, "field 'mFetchCodeText'");
    unbinder.view2131296884 = view;
    // Both clickable views forward to target.onViewClicked, which tells them apart by view id. The
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_button, "field 'mBindBt' and method 'onViewClicked'");
    target.mBindBt = finder.castView(view, R.id.bind_button, "field 'mBindBt'");
    unbinder.view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVarietyNumber = finder.castView(finder.findRequiredView(source, R.id.variety_number, "field 'mVarietyNumber'"), R.id.variety_number, "field 'mVarietyNumber'");
    target.mTopBar = finder.castView(finder.findRequiredView(source, R.id.perosnal_titlebar_layout, "field 'mTopBar'"), R.id.perosnal_titlebar_layout, "field 'mTopBar'");
    target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.fs_normal_load_view, "field 'mLoadingView'"), R.id.fs_normal_load_view, "field 'mLoadingView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the two clickable views, so their listeners can be removed later without
   * another lookup.
   */
  protected static class InnerUnbinder<T extends com.obrilor.video.activity.BindVarietyActivity> implements Unbinder {
    private T target;

    View view2131296884;

    View view2131296452;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws instead of running
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mCodeEdit = null;
      // Clearing the listeners drops the anonymous click handlers, which hold the target activity.
      view2131296884.setOnClickListener(null);
      target.mFetchCodeText = null;
      view2131296452.setOnClickListener(null);
      target.mBindBt = null;
      target.mVarietyNumber = null;
      target.mTopBar = null;
      target.mLoadingView = null;
    }
  }
}
