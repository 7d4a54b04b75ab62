/*
 * A popup that shows one tag's picture and its description. The constructor inflates the layout,
 * sets it as content and lets ButterKnife fill pointPic and pointDesc through the generated
 * binder. setPointInfo then updates both views for a given tag, so it must come after
 * construction.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.playview.tools.StrokeTextView;
import com.obrilor.video.mobile_lenovo.R;

public class PointPicPopupWindow extends PopupWindow {

    @BindView(R.id.point_pic)
    protected ZQImageViewRoundOval pointPic;
    @BindView(R.id.point_desc)
    protected StrokeTextView pointDesc;
    private final Activity mContext;

    public PointPicPopupWindow(Activity context) {
        super(context);
        mContext = context;

        initView(context);
        // With clipping disabled, the popup may be positioned partly outside the screen bounds.
        setClippingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_point_pic_pop, null);
        setContentView(contentView);

        // Binding must follow setContentView's inflation; before it, pointPic and pointDesc are
        // null.
        ButterKnife.bind(this, contentView);

        setOutsideTouchable(true);
    }


    /**
     * tags must be non-null; it is dereferenced at once.
     */
    public void setPointInfo(FSBaseEntity.Tags tags) {
        if (!TextUtils.isEmpty(tags.getIcon())) {
            pointPic.setVisibility(View.VISIBLE);
            FSImageLoader.display(mContext, tags.getIcon(), pointPic);
        } else {
            pointPic.setVisibility(View.GONE);
            // The image is still passed to the loader when the icon is empty and the view is
            // hidden.
            FSImageLoader.display(mContext, tags.getIcon(), pointPic);
        }

        if (TextUtils.isEmpty(tags.getDescription())) {
            pointDesc.setVisibility(View.GONE);
        } else {
            pointDesc.setVisibility(View.VISIBLE);
        }
        // The description is set in both cases, so a hidden view holds the empty value rather than
        // stale text.
        pointDesc.setText(tags.getDescription());
    }



}
