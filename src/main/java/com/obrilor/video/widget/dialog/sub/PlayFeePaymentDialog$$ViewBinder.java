/*
 * Wires the payment dialog's layout views into its fields and routes clicks to its single click
 * handler, using Butter Knife's generated-binder pattern. bind looks up each required view by id,
 * casts it into the matching dialog field, and gives the four clickable views a debounced listener
 * that calls onViewClicked. Those four views are also kept in an InnerUnbinder, so unbind can
 * later detach their listeners and null every bound field. unbind must follow bind and may run
 * only once.
 */
package com.obrilor.video.widget.dialog.sub;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class PlayFeePaymentDialog$$ViewBinder<T extends PlayFeePaymentDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored in it as soon as it
    // is found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names both the field and the click method, so an error about a
    // missing or wrongly typed view points to the right member.
    view = finder.findRequiredView(source, R.id.introduction_fee_guide, "field 'introduction_fee_guide' and method 'onViewClicked'");
    target.introduction_fee_guide = finder.castView(view, R.id.introduction_fee_guide, "field 'introduction_fee_guide'");
    // Only the views that receive listeners are kept here, because unbind needs them to clear
    // those listeners.
    unbinder.introductionFeeGuideView = view;
    // Butter Knife's debouncing listener drops a repeat click that arrives before the next frame,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.introduction_title, "field 'title'");
    target.title = finder.castView(view, R.id.introduction_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.fs_player_vip_price, "field 'vip_price'");
    target.vip_price = finder.castView(view, R.id.fs_player_vip_price, "field 'vip_price'");
    view = finder.findRequiredView(source, R.id.fs_player_no_vip_price, "field 'no_vip_price'");
    target.no_vip_price = finder.castView(view, R.id.fs_player_no_vip_price, "field 'no_vip_price'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.fs_plaer_data, "field 'fs_data'");
    target.fs_data = finder.castView(view, R.id.fs_plaer_data, "field 'fs_data'");
    view = finder.findRequiredView(source, R.id.rb_ali_pay, "field 'ali_pay_but' and method 'onViewClicked'");
    target.ali_pay_but = finder.castView(view, R.id.rb_ali_pay, "field 'ali_pay_but'");
    unbinder.rbAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_weixin_pay, "field 'weixin_pay_but' and method 'onViewClicked'");
    target.weixin_pay_but = finder.castView(view, R.id.rb_weixin_pay, "field 'weixin_pay_but'");
    unbinder.rbWeixinPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_price_pay, "field 'pay_price'");
    target.pay_price = finder.castView(view, R.id.tv_price_pay, "field 'pay_price'");
    view = finder.findRequiredView(source, R.id.text_pay_but, "field 'pay_but' and method 'onViewClicked'");
    target.pay_but = finder.castView(view, R.id.text_pay_but, "field 'pay_but'");
    unbinder.textPayButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The Huawei radio button is bound as a field only; it gets no listener, so its clicks never
    // reach onViewClicked.
    view = finder.findRequiredView(source, R.id.rb_huawei_pay, "field 'rbHuaweiPay'");
    target.rbHuaweiPay = finder.castView(view, R.id.rb_huawei_pay, "field 'rbHuaweiPay'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the dialog and its clickable views until unbind releases them.
   */
  protected static class InnerUnbinder<T extends PlayFeePaymentDialog> implements Unbinder {
    private T target;

    View introductionFeeGuideView;

    View rbAliPayView;

    View rbWeixinPayView;

    View textPayButView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call fails here instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each stored view loses its listener before the matching field is cleared, so no callback can
     * reach the dialog after unbinding.
     */
    protected void unbind(T target) {
      introductionFeeGuideView.setOnClickListener(null);
      target.introduction_fee_guide = null;
      target.title = null;
      target.vip_price = null;
      target.no_vip_price = null;
      target.tv = null;
      target.fs_data = null;
      rbAliPayView.setOnClickListener(null);
      target.ali_pay_but = null;
      rbWeixinPayView.setOnClickListener(null);
      target.weixin_pay_but = null;
      target.pay_price = null;
      textPayButView.setOnClickListener(null);
      target.pay_but = null;
      target.rbHuaweiPay = null;
    }
  }
}
