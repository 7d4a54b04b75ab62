/*
 * Draws a user card in one of three states, which bindData picks from the block and the global
 * user. With no user info in the block it shows the logged-out card. With user info it shows the
 * VIP card or the non-VIP card, depending on FSUser. Each state sets the background, avatar, name
 * and the visibility of the VIP rows. Each state also loads a promo picture from the ad config
 * into vipImage and installs click listeners that open login or the H5 pay page, tagged with a
 * different pay_ref. Every listener casts mContext to Activity, so setListener must supply an
 * Activity context before the first tap.
 */
package com.obrilor.video.widget.block;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.common.config.FSProductAdConfig;
import com.obrilor.common.entity.FSAppActivityEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class BlockUserInfo extends BaseBlockView<FSBaseEntity.Block> {
    @BindView(R.id.user_info_root)
    ConstraintLayout root;

    @BindView(R.id.login_user_icon)
    FSCircularImageView imageView;

    @BindView(R.id.login_container)
    LinearLayout loginContainer;

    @BindView(R.id.user_is_vip)
    TextView isVip;

    @BindView(R.id.user_data)
    TextView userData;

    @BindView(R.id.login_text)
    TextView loginText;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.vip_iamge)
    ImageView vipImage;
    /**
     * Debounce window in milliseconds. A tap counts only if strictly more than 1000 ms passed
     * since the last accepted tap. Taps at 5000 and 6000 give a gap of 1000, which is not greater
     * than the window, so the second is ignored. A tap at 6001 would pass.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by every debounced listener. An accepted tap on one view blocks taps on the others
     * for a second. Starting at 0 lets the first tap through, since the wall-clock millis are far
     * larger than the window.
     */
    private long lastClickTime = 0;

    /**
     * Set only through setListener. Until then it is null, and the click listeners cast it to
     * Activity.
     */
    protected Context mContext;

    public BlockUserInfo(@NonNull Context context) {
        super(context);
    }

    public BlockUserInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockUserInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlockUserInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bindData(FSBaseEntity.Block block, int position) {
        // A missing user info entity is what selects the logged-out state.
        FSUserInfoEntity userInfoEntity = block.getInfoEntity();
        if (userInfoEntity == null) {
            root.setBackground(getResources().getDrawable(R.drawable.view_user_info));
            imageView.setBackground(getResources().getDrawable(com.obrilor.playview.R.drawable.icon_personal_login));

            loginContainer.setVisibility(View.GONE);
            loginText.setVisibility(View.GONE);
            loginText.setText("登录");
            userName.setText("未登录");
            vipImage.setVisibility(View.VISIBLE);

            // The promo picture comes from the ad config under this key. When no entity exists,
            // vipImage keeps whatever image it already had.
            FSAppActivityEntity activityEntity = FSProductAdConfig.getInstance().getEntity("aphone_lenovo-vip_bottom");
            if(activityEntity != null){
                FSImageLoader.displayImage(activityEntity.getPicture(), vipImage);
            }

            // Debounced through lastClickTime. It opens the pay page tagged "vip".
            vipImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long time = Calendar.getInstance().getTimeInMillis();
                    if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = time;
                        HashMap<String, String> extraData = new HashMap<>();
                        extraData.put("pay_ref", "vip");
                        FSUserH5Activity.start((Activity) mContext, FSUserH5Activity.Model.PAY, extraData);
                    }

                }
            });

            // In the logged-out state, tapping the whole card opens login without waiting for a
            // result, using the same debounce.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long time = Calendar.getInstance().getTimeInMillis();
                    if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = time;
                        LoginActivity.startNoResult((Activity) mContext);
                    }

                }
            });

        } else {
            loginContainer.setVisibility(View.VISIBLE);
            // VIP status is read from the global FSUser singleton, not from the block, so the
            // block can carry user info while the singleton decides the styling.
            if (FSUser.getInstance().isVip()) {
                root.setBackground(getResources().getDrawable(R.drawable.view_user_info_vip));
                FSImageLoader.displayLogin(userInfoEntity.getRealIcon(), imageView, null);
                isVip.setText("您已是风行视频VIP");
                // The text is set but the row stays hidden in the VIP state.
                isVip.setVisibility(View.GONE);

                loginText.setVisibility(View.GONE);

                loginContainer.setVisibility(View.VISIBLE);

                userName.setText(userInfoEntity.getNick_name());

                vipImage.setVisibility(View.VISIBLE);

                FSAppActivityEntity activityEntity = FSProductAdConfig.getInstance().getEntity("aphone_lenovo-vip_bottom");

                if(activityEntity != null){
                    FSImageLoader.displayImage(activityEntity.getPicture(), vipImage);
                }

                // Unlike the logged-out listener, this one has no debounce, so rapid taps can each
                // open the pay page.
                vipImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> extraData = new HashMap<>();
                        extraData.put("pay_ref", "vip");
                        FSUserH5Activity.start((Activity) mContext, FSUserH5Activity.Model.PAY, extraData);
                    }
                });

                // The end-time row appears only when the block carries a non-empty end time that
                // parses.
                if (TextUtils.isEmpty(block.getEndTime())) {
                    userData.setVisibility(View.GONE);
                } else {
                    // A format string that receives the formatted date through String.format.
                    String userTime = getResources().getString(R.string.funshon_vip_endtime);
                    SimpleDateFormat sdf;
                    // The string is parsed and re-formatted with the same pattern, so only the
                    // year-month-day part reaches the template. A string that fails to parse
                    // throws ParseException, which hides the row.
                    sdf = new SimpleDateFormat("yyyy-MM-dd ");
                    try {
                        Date time = sdf.parse(block.getEndTime());
                        userData.setText(String.format(userTime, sdf.format(time)));
                        userData.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        userData.setVisibility(View.GONE);
                    }
                }

            } else {
                // Non-VIP logged-in state. It uses the plain background and shows the not-VIP
                // notice.
                root.setBackground(getResources().getDrawable(R.drawable.view_user_info));
                FSImageLoader.displayLogin(userInfoEntity.getRealIcon(), imageView, null);
                loginContainer.setVisibility(View.VISIBLE);
                isVip.setText("您当前还不是风行视频VIP");
                isVip.setVisibility(View.VISIBLE);

                userName.setText(userInfoEntity.getNick_name());
                loginText.setVisibility(View.GONE);
                userData.setVisibility(View.GONE);
                vipImage.setVisibility(View.VISIBLE);
                // The label is set while loginText stays hidden from the line above.
                loginText.setText("开通");

                FSAppActivityEntity activityEntity = FSProductAdConfig.getInstance().getEntity("aphone_lenovo-vip_bottom");

                if(activityEntity != null){
                    FSImageLoader.displayImage(activityEntity.getPicture(), vipImage);
                }
                vipImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> extraData = new HashMap<>();
                        extraData.put("pay_ref", "vip");
                        FSUserH5Activity.start((Activity) mContext, FSUserH5Activity.Model.PAY, extraData);
                    }
                });

            }
            // Installed for both logged-in states. setOnClickListener replaces the login listener
            // that an earlier logged-out bind put on root. Taps here are not debounced and are
            // tagged "vip_bottom_card".
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> extraData = new HashMap<>();
                    extraData.put("pay_ref", "vip_bottom_card");
                    FSUserH5Activity.start((Activity) mContext, FSUserH5Activity.Model.PAY, extraData);

                }
            });

            // Debounced, and tagged "vip_bottom_ad". It is installed only in the logged-in states.
            loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long time = Calendar.getInstance().getTimeInMillis();
                    if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = time;
                        HashMap<String, String> extraData = new HashMap<>();
                        extraData.put("pay_ref", "vip_bottom_ad");
                        FSUserH5Activity.start((Activity) mContext, FSUserH5Activity.Model.PAY, extraData);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_user_info;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }


    /**
     * A null host leaves any earlier context in place. Otherwise the host's context becomes the
     * one the click listeners cast to Activity.
     */
    public void setListener(IHomePageInfo iHomePageInfo) {
        if(iHomePageInfo == null){
            return;
        }
        this.mContext = iHomePageInfo.getContextt();
    }
}
