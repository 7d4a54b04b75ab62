/*
 * Dialog anchored to the bottom of the screen that lets the user pick at most one coupon from a
 * list and report the choice. initView sets up a vertical list backed by CouponAdapter, onDataBind
 * appends coupons and setCurrentCoupon preselects one. Tapping a row toggles its checkbox, clears
 * every other laid-out checkbox and keeps the pick in mCoupon. Confirm and close both pass mCoupon
 * to the callback and dismiss, so setCallBack must be called first. The adapter flags coupons
 * ending within seven days in red.
 */
package com.obrilor.video.widget.popupwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSCouponEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.dialog.BaseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MovieFeeCouponDialog extends BaseDialog<List<FSCouponEntity.Coupon>> implements
    BaseQuickAdapter.OnItemChildClickListener {
  @BindView(R.id.coupon_recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.tv_confirm)
  TextView mConfirm;
  private CouponAdapter adapter;
  private ICouponChooseCallBack callBack;
  private FSCouponEntity.Coupon mCoupon;

  public MovieFeeCouponDialog(@NonNull Context context) {
    super(context);
  }

  public MovieFeeCouponDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
  }

  @Override public void onDataBind(List<FSCouponEntity.Coupon> data) {
    // When CollectionUtils.isEmpty reports the list empty, nothing changes; otherwise addData
    // appends, so a second call adds rows rather than replacing them.
    if (CollectionUtils.isEmpty(data)) {
      return;
    }
    adapter.addData(data);
  }

  public void setCallBack(ICouponChooseCallBack callBack) {
    this.callBack = callBack;
  }

  @Override protected void initWindow() {
    super.initWindow();
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.dialogWindowAnim);

    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // Two thirds of the screen height, e.g. 1920 px gives 2 × 1920 / 3 = 1280 px; multiplying
    // first avoids losing precision in integer division.
    lp.height = 2 * FSScreen.getScreenHeight(mContext) / 3;
    window.setAttributes(lp);
  }

  @Override protected void initView() {
    super.initView();
    // Outside taps do not dismiss, leaving the buttons, which report the choice, as the way to
    // close.
    setCanceledOnTouchOutside(false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    mRecyclerView.setLayoutManager(layoutManager);
    // The adapter starts with no rows; onDataBind fills it, and taps on the child views it
    // registers reach onItemChildClick.
    adapter = new CouponAdapter(R.layout.coupon_dialog_recycler_view_item_example, null);
    adapter.setOnItemChildClickListener(this);
    mRecyclerView.setAdapter(adapter);
  }

  @Override protected int setLayoutResId() {
    return R.layout.movie_fee_coupon_layout;
  }

  @Override protected ViewGroup.LayoutParams getLayoutManager() {
    return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
  }

  public interface ICouponChooseCallBack {
    public void onChooseCoupon(FSCouponEntity.Coupon coupon);
  }

  public void setCurrentCoupon(FSCouponEntity.Coupon mCoupon) {
    this.mCoupon = mCoupon;
    // Kept in two places: mCoupon is what the buttons report, and the adapter's copy pre-checks
    // the matching row when rows are bound. The adapter exists only after initView, so this call
    // must come after it.
    adapter.setCurrentCoupon(mCoupon);
  }

  @OnClick(R.id.tv_confirm) public void onViewClicked() {
    callBack.onChooseCoupon(mCoupon);
    dismiss();
  }

  /**
   * Closing also reports mCoupon, so the current pick, possibly null, is kept rather than
   * discarded.
   */
  @OnClick(R.id.iv_close) public void onIvCloseClicked() {
    callBack.onChooseCoupon(mCoupon);
    dismiss();
  }

  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // 选择优惠券
    FSCouponEntity.Coupon coupon = (FSCouponEntity.Coupon) adapter.getData().get(position);
    // view is the tapped coupon_root_view, and the checkbox is found inside it.
    CheckBox checkBox = (CheckBox) view.findViewById(R.id.coupon_chexbox);
    // Tapping a checked row clears the pick to null; tapping any other row makes its coupon the
    // pick.
    if (checkBox.isChecked()) {
      checkBox.setChecked(false);
      mCoupon = null;
    } else {
      checkBox.setChecked(true);
      mCoupon = coupon;
    }
    // Rows without a laid-out holder give no CheckBox and are skipped by the instanceof test; they
    // get their checked state from convert when bound.
    for (int i = 0; i < adapter.getItemCount(); i++) {
      Object v = adapter.getViewByPosition(mRecyclerView, i, R.id.coupon_chexbox);

      // The identity check spares the checkbox that was just toggled.
      if (v instanceof CheckBox && checkBox != v) {
        ((CheckBox) v).setChecked(false);
      }
    }
  }

  /**
   * Renders one coupon per row: its amount, end time, an expiry tip and a checkbox that is ticked
   * for the current coupon.
   */
  public static class CouponAdapter
      extends BaseQuickAdapter<FSCouponEntity.Coupon, BaseViewHolder> {
    // 七天 单位：秒  实际时间戳为----毫秒
    private static final long COUPON_EXPIRE_TIME = 60 * 60 * 24 * 7;

    public CouponAdapter(int layoutResId, @Nullable List<FSCouponEntity.Coupon> data) {
      super(layoutResId, data);
    }

    private FSCouponEntity.Coupon mCurrentCoupon;

    public void setCurrentCoupon(FSCouponEntity.Coupon coupon) {
      this.mCurrentCoupon = coupon;
    }

    @Override protected void convert(BaseViewHolder helper, FSCouponEntity.Coupon item) {
      // Registers the root view as a child click target, so taps on it reach onItemChildClick.
      helper.addOnClickListener(R.id.coupon_root_view);

      helper.setText(R.id.coupon_price, mContext.getResources()
          .getString(com.obrilor.live.R.string.play_fee_payment_dialog_coupon_price, item.getAmount()));
      helper.setText(R.id.coupon_expire_time, mContext
          .getString(com.obrilor.live.R.string.play_fee_payment_dialog_coupon_expire_time, item.getEndtm()));
      // Both sides are in seconds and are compared with 604800 s, which is 7 × 24 × 3600. For
      // example, an end time 3 days away leaves 259200 s, which is not above the limit, so the tip
      // is shown.
      long now = System.currentTimeMillis() / 1000;
      // 与一周进行比较 如果大于一周就不显示即将过期文案
      if (((getExpireTime(item.getEndtm()) / 1000) - now) > COUPON_EXPIRE_TIME) {
        helper.getView(R.id.coupon_expire_tip).setVisibility(View.GONE);
      } else {
        helper.getView(R.id.coupon_expire_tip).setVisibility(View.VISIBLE);
        ((TextView) helper.getView(R.id.coupon_expire_tip)).setTextColor(
            ContextCompat.getColor(mContext, com.obrilor.video.R.color.red));
      }

      // Rows match the current coupon by id, not by object identity. Each row is set either way
      // because holders are recycled.
      if (mCurrentCoupon != null && TextUtils.equals(mCurrentCoupon.getCoupon_id(), item.getCoupon_id())) {
        ((CheckBox) helper.getView(R.id.coupon_chexbox)).setChecked(true);
      } else {
        ((CheckBox) helper.getView(R.id.coupon_chexbox)).setChecked(false);
      }
    }

    /**
     * The string is parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone. If parsing fails,
     * the calendar keeps the current time, so the difference is about 0 and the expiry tip is
     * shown.
     */
    private long getExpireTime(String expireTime) {
      Calendar calendar = Calendar.getInstance();
      try {
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expireTime));
      } catch (ParseException e) {
        e.printStackTrace();
      }
      return calendar.getTimeInMillis();
    }
  }
}
