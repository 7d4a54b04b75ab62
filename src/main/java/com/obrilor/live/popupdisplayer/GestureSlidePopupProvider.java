/*
 * Shows a popup with the volume percentage and an icon, centered on the parent view, while the
 * user slides a volume gesture. The first show of each gesture records the current volume as a
 * baseline. Each later call passes the cumulative offset to VolumeController and displays the
 * baseline plus the offset, clamped to 0..100. Dismiss resets the flag so the next gesture reads
 * the volume again, and it keeps the PopupWindow for reuse.
 */
package com.obrilor.live.popupdisplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrilor.live.R;
import com.obrilor.live.utils.VolumeController;

/**
 * 手势调整绘制器
 * 
 */
public class GestureSlidePopupProvider extends PopupProvider {
    /**
     * True until the first show after construction or after a dismiss, so initialValue is read
     * once per gesture.
     */
    private boolean isFirstShowWhenSlide = true;

    /**
     * Volume at the start of the gesture. Offsets are added to this value, not to the live volume.
     */
    private int initialValue = 0;
 
    private View mPopupView = null;
    private ImageView mVolumeImage;
    private TextView mVolumeText;

    public GestureSlidePopupProvider(Activity activity) {
        super(activity);
        initView();
    }

    @SuppressLint("InflateParams")
    protected void initView() {
        // popuowindow view
        LayoutInflater factory = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = factory.inflate(R.layout.view_live_guesture_adjust, null);
        mVolumeImage = (ImageView) contentView.findViewById(R.id.live_gesture_vol_img);
        mVolumeText = (TextView) contentView.findViewById(R.id.live_vol_text);
        mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mPopupView = contentView;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y, int toPercentage) {
        if (isFirstShowWhenSlide) {
            initialValue = VolumeController.getCurrentVolume(mActivity);
            isFirstShowWhenSlide = false;
        }
        VolumeController.increaseVolume(mActivity, toPercentage, initialValue);
        // Example: a baseline of 70 with toPercentage 45 gives 115, shown as 100%. A baseline of
        // 20 with -30 gives -10, shown as 0% with the silent icon.
        int percent = initialValue + toPercentage;
        if (percent <= 0) {
            percent = 0;
        } else if (percent >= 100) {
            percent = 100;
        }
        mVolumeText.setText(percent + "%");
        if (percent == 0) {
            mVolumeImage.setImageResource(R.drawable.icon_player_gesture_silent);
        } else {
            mVolumeImage.setImageResource(R.drawable.icon_player_gesture_volume);
        }
        // The content is measured first so the popup can be centered on the parent in screen
        // coordinates. The gravity, x and y arguments are ignored.
        mPopupView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Example: a parent 1080 px wide at screen x 0, with a popup 200 px wide, gives x = 440.
        int defaultX = (parent.getWidth() - mPopupView.getMeasuredWidth()) / 2
                + location[0];
        int defaultY = (parent.getHeight() - mPopupView.getMeasuredHeight()) / 2
                + location[1];

        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, defaultX, defaultY);
        // showAtLocation returns early when the popup is already showing, so update moves a
        // visible popup to the new position. Passing -1 (MATCH_PARENT) for width and height leaves
        // its size unchanged.
        mPopupWindow.update(defaultX, defaultY, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // Unlike the base dismiss, mPopupWindow is kept, so the next gesture reuses the same
        // window.
        isFirstShowWhenSlide = true;
    }

}
