/*
 * Binds five views of CashPostalActivity into its fields and wires the submit button to
 * target.onClick through a debouncing listener. The submit view is kept in the unbinder only so
 * that unbind can detach its listener again. unbind nulls the fields, drops that listener and
 * throws IllegalStateException on a second call.
 */
package com.obrilor.video.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;

public class CashPostalActivity$$ViewBinder<T extends CashPostalActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each findRequiredView fails if its id is missing from the layout; the string names the field
    // or method for that error message.
    view = finder.findRequiredView(source, R.id.postal_money, "field 'mPostalMoney'");
    target.mPostalMoney = finder.castView(view, R.id.postal_money, "field 'mPostalMoney'");
    view = finder.findRequiredView(source, R.id.account_title, "field 'mPostalName'");
    target.mPostalName = finder.castView(view, R.id.account_title, "field 'mPostalName'");
    view = finder.findRequiredView(source, R.id.account_nike_name, "field 'mNikeName'");
    target.mNikeName = finder.castView(view, R.id.account_nike_name, "field 'mNikeName'");
    view = finder.findRequiredView(source, R.id.money_remain, "field 'mMoneyRemain'");
    target.mMoneyRemain = finder.castView(view, R.id.money_remain, "field 'mMoneyRemain'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.title_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.postal_submit, "method 'onClick'");
    // The activity has no field for the submit button, so the unbinder keeps the view to remove
    // its listener later.
    unbinder.postalSubmitView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a quick
    // double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CashPostalActivity> implements Unbinder {
    private T target;

    View postalSubmitView;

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
      target.mPostalMoney = null;
      target.mPostalName = null;
      target.mNikeName = null;
      target.mMoneyRemain = null;
      target.mTopBar = null;

      // Removing the listener drops the link from the view back to the activity held by the
      // anonymous listener.
      postalSubmitView.setOnClickListener(null);
    }
  }
}
