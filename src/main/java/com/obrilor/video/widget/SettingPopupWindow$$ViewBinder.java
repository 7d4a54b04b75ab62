/*
 * Wires SettingPopupWindow's praise and collect views and its no-interest layout, and routes five
 * clickable areas to its onClick. Each clickable view is kept in the InnerUnbinder because cancel,
 * praise, collect and report have no field on the target, and unbind needs them to remove the
 * listeners. The returned unbinder works once.
 */
package com.obrilor.video.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class SettingPopupWindow$$ViewBinder<T extends com.obrilor.video.widget.SettingPopupWindow>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each required lookup makes binding fail when the layout lacks that id, instead of leaving
    // the field null.
    target.mIvPraise = finder.castView(finder.<View>findRequiredView(source, R.id.iv_praise, "field 'mIvPraise'"), R.id.iv_praise, "field 'mIvPraise'");
    target.mTvPraise = finder.castView(finder.<View>findRequiredView(source, R.id.tv_praise, "field 'mTvPraise'"), R.id.tv_praise, "field 'mTvPraise'");
    target.mIvCollection = finder.castView(finder.<View>findRequiredView(source, R.id.iv_collect, "field 'mIvCollection'"), R.id.iv_collect, "field 'mIvCollection'");
    target.mTvCollection = finder.castView(finder.<View>findRequiredView(source, R.id.tv_collect, "field 'mTvCollection'"), R.id.tv_collect, "field 'mTvCollection'");
    // The no-interest view is both a field and a click source, so it is looked up once, kept for
    // unbind and then cast into the field.
    unbinder.noInterestView = finder.findRequiredView(source, R.id.layout_no_interest, "field 'noInterestLayout' and method 'onClick'");
    target.noInterestLayout = finder.castView(unbinder.noInterestView, R.id.layout_no_interest, "field 'noInterestLayout'");
    ((View) unbinder.noInterestView).setOnClickListener(new DebouncingOnClickListener() {
      // Clicks arrive through ButterKnife's debouncing listener, which drops a click that comes
      // while an earlier one from any such listener is still pending for the frame; every area
      // forwards to the same target.onClick, which switches on the view id.
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel is bound for its click only; the reference is kept just so unbind can clear the
    // listener.
    unbinder.cancelView = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    ((View) unbinder.cancelView).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.praiseView = finder.findRequiredView(source, R.id.layout_praise, "method 'onClick'");
    ((View) unbinder.praiseView).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.collectView = finder.findRequiredView(source, R.id.layout_collect, "method 'onClick'");
    ((View) unbinder.collectView).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.reportView = finder.findRequiredView(source, R.id.layout_report, "method 'onClick'");
    ((View) unbinder.reportView).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.obrilor.video.widget.SettingPopupWindow> implements Unbinder {
    View noInterestView;
    View cancelView;
    View praiseView;
    View collectView;
    View reportView;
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

    /**
     * Nulls the target's five view fields and removes the listeners from all five clickable views,
     * which stay referenced by the unbinder.
     */
    protected void unbind(T target) {
      target.mIvPraise = null;
      target.mTvPraise = null;
      target.mIvCollection = null;
      target.mTvCollection = null;
      noInterestView.setOnClickListener(null);
      target.noInterestLayout = null;
      cancelView.setOnClickListener(null);
      praiseView.setOnClickListener(null);
      collectView.setOnClickListener(null);
      reportView.setOnClickListener(null);
    }
  }
}
