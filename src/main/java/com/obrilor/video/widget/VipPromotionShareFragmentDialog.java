/*
 * Shows a dialog with the promotion entity's info text and two share buttons. create stores the
 * entity in the arguments bundle under "Data". onCreateView strips the title and background,
 * inflates the layout, wires the buttons, then reads the entity back and preprocesses it with the
 * share helper before filling the title. A tap on the WeChat or QQ button passes the same entity
 * to the matching share method.
 */
package com.obrilor.video.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obrilor.common.entity.VipPromotionEntitiy;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.VIPPromotionShare;

public class VipPromotionShareFragmentDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "VipPromotion";
    TextView tvPromotionTitle;
    VipPromotionEntitiy vipPromotionEntitiy;

    VIPPromotionShare vipPromotionShare = new VIPPromotionShare();

    public static VipPromotionShareFragmentDialog create(VipPromotionEntitiy vipPromotionEntitiy) {
        VipPromotionShareFragmentDialog dialog = new VipPromotionShareFragmentDialog();
        Bundle bundle = new Bundle();
        // Passing the entity through arguments lets it survive the fragment being recreated by the
        // system.
        bundle.putParcelable("Data",vipPromotionEntitiy);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is set up here, before the dialog receives its content view, as
        // requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_vip_promotion, container, false);
        tvPromotionTitle = view.findViewById(R.id.tv_promotion_title);

        view.findViewById(R.id.btn_share_to_wechat).setOnClickListener(this);
        view.findViewById(R.id.btn_share_to_qq).setOnClickListener(this);
        // initData must run before initView, because initView reads the entity that initData
        // loads.
        initData();
        initView();
        return view;

    }

    private void initData() {
        vipPromotionEntitiy = getArguments().getParcelable("Data");
        vipPromotionShare.preProcessVipPromotionInvite(vipPromotionEntitiy);
    }

    private void initView() {
        tvPromotionTitle.setText(vipPromotionEntitiy.info);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share_to_wechat) {
            vipPromotionShare.toWechat(vipPromotionEntitiy);
        } else if (v.getId() == R.id.btn_share_to_qq) {
            vipPromotionShare.toQQ(getActivity(), vipPromotionEntitiy);
        }
    }
}
