/*
 * Wires the views of the player info layout into an AggregatePlayerInfoView and routes their
 * clicks to its handler methods, then returns an unbinder that undoes both. bind looks up every
 * required view by id in the given source and stores the typed view in the target's field. For
 * each clickable view it also keeps the raw view in the unbinder and installs a debounced click
 * listener that calls the target. The unbinder may be used at most once, and only after bind has
 * filled its view fields.
 */
package com.obrilor.video.playerview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrilor.video.mobile_lenovo.R;

public class AggregatePlayerInfoView$$ViewBinder<T extends AggregatePlayerInfoView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // it is found; createUnbinder is the hook a subclass can override to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws, with the quoted description in its message, if the id is absent
    // from the source, so a layout missing any of these ids stops binding at that point.
    target.mPlayError = finder.castView(finder.findRequiredView(source, R.id.play_error, "field 'mPlayError'"), R.id.play_error, "field 'mPlayError'");
    target.mPlayReplay = finder.castView(finder.findRequiredView(source, R.id.play_replay, "field 'mPlayReplay'"), R.id.play_replay, "field 'mPlayReplay'");
    View view1;
    view1 = finder.findRequiredView(source, R.id.play_mobile, "field 'mPlayMobile' and method 'onMPlayMobileClicked'");
    target.mPlayMobile = finder.castView(view1, R.id.play_mobile, "field 'mPlayMobile'");
    unbinder.playMobileView = view1;
    // The listener captures target itself, which is why the view is kept in the unbinder:
    // unbinding removes the listener so the view no longer holds on to the target.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMPlayMobileClicked();
      }
    });
    target.mUnableFlowFreeLayout = finder.castView(finder.findRequiredView(source, R.id.aggregate_unable_flow_free_layout, "field 'mUnableFlowFreeLayout'"), R.id.aggregate_unable_flow_free_layout, "field 'mUnableFlowFreeLayout'");
    target.mErrorView = finder.castView(finder.findRequiredView(source, R.id.player_error_layout, "field 'mErrorView'"), R.id.player_error_layout, "field 'mErrorView'");
    target.mErrorTip = finder.castView(finder.findRequiredView(source, R.id.error_tip, "field 'mErrorTip'"), R.id.error_tip, "field 'mErrorTip'");
    target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.play_loading, "field 'mLoadingView'"), R.id.play_loading, "field 'mLoadingView'");
    target.mLoadingText = finder.castView(finder.findRequiredView(source, R.id.player_loading_textview, "field 'mLoadingText'"), R.id.player_loading_textview, "field 'mLoadingText'");
    target.mBufferingView = finder.castView(finder.findRequiredView(source, R.id.player_buffering_layout, "field 'mBufferingView'"), R.id.player_buffering_layout, "field 'mBufferingView'");
    target.mPlayFeeView = finder.castView(finder.findRequiredView(source, R.id.ll_fee, "field 'mPlayFeeView'"), R.id.ll_fee, "field 'mPlayFeeView'");
    View view2;
    view2 = finder.findRequiredView(source, R.id.tv_vip_buy, "field 'mVipPurchase' and method 'onTvVipPurchase'");
    target.mVipPurchase = finder.castView(view2, R.id.tv_vip_buy, "field 'mVipPurchase'");
    unbinder.tvVipBuyView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvVipPurchase();
      }
    });
    target.mPurchaseTip = finder.castView(finder.findRequiredView(source, R.id.purchase_tip, "field 'mPurchaseTip'"), R.id.purchase_tip, "field 'mPurchaseTip'");
    View view3;
    view3 = finder.findRequiredView(source, R.id.tv_normal_buy, "field 'mNormalPurchase' and method 'onTvNormalPurchase'");
    target.mNormalPurchase = finder.castView(view3, R.id.tv_normal_buy, "field 'mNormalPurchase'");
    unbinder.tvNormalBuyView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvNormalPurchase();
      }
    });
    View view4;
    view4 = finder.findRequiredView(source, R.id.tv_login, "field 'mLogin' and method 'onTvLogin'");
    target.mLogin = finder.castView(view4, R.id.tv_login, "field 'mLogin'");
    unbinder.tvLoginView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvLogin();
      }
    });
    View view0;
    // This view and the next three are bound only for their clicks and have no field on the
    // target, so the unbinder's copy is the only reference used later to remove their listeners.
    view0 = finder.findRequiredView(source, R.id.player_error_back_btn, "method 'onMBackBtnClicked'");
    unbinder.playerErrorBackBtnView = view0;
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBackBtnClicked();
      }
    });
    View view5;
    view5 = finder.findRequiredView(source, R.id.retry, "method 'onMRetryClicked'");
    unbinder.retryView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRetryClicked();
      }
    });
    View view6;
    view6 = finder.findRequiredView(source, R.id.btn_replay, "method 'onMReplayClicked'");
    unbinder.btnReplayView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMReplayClicked();
      }
    });
    View view7;
    // The continue button in the flow-free prompt shares onMPlayMobileClicked with play_mobile, so
    // both prompts that the MOBILE state can show lead to the same action.
    view7 = finder.findRequiredView(source, R.id.aggregate_unable_flow_free_continue, "method 'onMPlayMobileClicked'");
    unbinder.aggregateUnableFlowFreeContinueView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMPlayMobileClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target until unbinding; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends AggregatePlayerInfoView> implements Unbinder {
    private T target;

    View playMobileView;

    View tvVipBuyView;

    View tvNormalBuyView;

    View tvLoginView;

    View playerErrorBackBtnView;

    View retryView;

    View btnReplayView;

    View aggregateUnableFlowFreeContinueView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws here because target was set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every view field bound on the target and removes every click listener installed by
     * bind; the protected form lets a subclass extend the teardown while unbind() keeps the
     * once-only check.
     */
    protected void unbind(T target) {
      target.mPlayError = null;
      target.mPlayReplay = null;
      playMobileView.setOnClickListener(null);
      target.mPlayMobile = null;
      target.mUnableFlowFreeLayout = null;
      target.mErrorView = null;
      target.mErrorTip = null;
      target.mLoadingView = null;
      target.mLoadingText = null;
      target.mBufferingView = null;
      target.mPlayFeeView = null;
      tvVipBuyView.setOnClickListener(null);
      target.mVipPurchase = null;
      target.mPurchaseTip = null;
      tvNormalBuyView.setOnClickListener(null);
      target.mNormalPurchase = null;
      tvLoginView.setOnClickListener(null);
      target.mLogin = null;
      playerErrorBackBtnView.setOnClickListener(null);
      retryView.setOnClickListener(null);
      btnReplayView.setOnClickListener(null);
      aggregateUnableFlowFreeContinueView.setOnClickListener(null);
    }
  }
}
