/*
 * A focusable popup with vertical seek bars for volume and window brightness, and a button that
 * toggles mute. Seek-bar changes set brightness or volume through the controllers. A VolumeMonitor
 * started in the constructor pushes outside volume changes into the volume bar while the popup is
 * showing. The isNeedSetVolume flag stops that refresh from writing the volume back. Each show
 * rebuilds the window and listeners and syncs both bars to current values. Destroy stops the
 * monitor, and dismiss keeps the window.
 */
package com.obrilor.live.popupdisplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.live.R;
import com.obrilor.live.utils.BrightnessController;
import com.obrilor.live.utils.VerticalSeekBar;
import com.obrilor.live.utils.VolumeController;
import com.obrilor.live.utils.VolumeMonitor;

public class VolumeBrightnessSetPopupProvider extends PopupProvider {

    private static final String TAG = "VBSetPopupProvider";

    private VerticalSeekBar mVolumeSeekbar;
    private VerticalSeekBar mBrightnessSeekbar;
    private ImageView mVolumeBtn;

    /**
     * Volume restored on unmute. It starts at 50 so unmuting still works when the volume was
     * already 0 before any press.
     */
    private int mSavedVolumeBeforeMute = 50;
    private int mCurrentVolume = 0;

    private VolumeMonitor mVolumeMonitor;

    /**
     * Cleared only around updateVolume from the monitor, so its setProgress updates the bar and
     * icon without calling setVolume again.
     */
    private boolean isNeedSetVolume = true;

    private VolumeMonitor.VolumeChangedListener mVolumeChangedListener = new VolumeMonitor.VolumeChangedListener() {
        @Override
        public void onVolumeChanged(Intent intent) {
            // Changes made while the popup is hidden are ignored; showAtLocation reads the volume
            // again anyway.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                isNeedSetVolume = false;
                updateVolume();
                isNeedSetVolume = true;
            }
        }
    };

    private View.OnClickListener mVolumeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: at volume 35 a press saves 35 and sets 0; the next press sees 0 and
            // restores 35.
            boolean isSilent = VolumeController.getCurrentVolume(mActivity) == 0;
            if (isSilent) {
                VolumeController.setVolume(mActivity, mSavedVolumeBeforeMute);
                // setProgress fires onProgressChanged, which also sets the same volume and updates
                // the icon.
                mVolumeSeekbar.setProgress(mSavedVolumeBeforeMute);
                setVolumeBtnImageResource();
            } else {
                mSavedVolumeBeforeMute = VolumeController.getCurrentVolume(mActivity);
                VolumeController.setVolume(mActivity, 0);
                mVolumeSeekbar.setProgress(0);
                setVolumeBtnImageResource();
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener mVBSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            int id = bar.getId();
            if (id == R.id.live_brightness_seekbar) {
                BrightnessController.setCurrentWindowBrightness(mActivity, progress);
            } else if (id == R.id.live_volume_seekbar) {
                // The icon follows the bar position for both user and programmatic changes, since
                // fromUser is not checked.
                if (bar.getProgress() == 0) {
                    mVolumeBtn.setImageResource(R.drawable.icon_player_fs_silent_img);
                } else {
                    mVolumeBtn.setImageResource(R.drawable.icon_mp_volume);
                }
                if (isNeedSetVolume) {
                    VolumeController.setVolume(mActivity, progress);
                }
            }
        }
    };

    public VolumeBrightnessSetPopupProvider(Activity activity) {
        super(activity);
        // The monitor starts before any view exists. Its listener checks mPopupWindow for null and
        // for showing, so early events skip the view updates.
        initVolumeObserver(activity);
        initView();
        initListener();
    }

    @SuppressLint("InflateParams")
    protected void initView() {
        LayoutInflater factory = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = factory.inflate(R.layout.view_live_adjustment, null);

        mVolumeSeekbar = (VerticalSeekBar) popupView.findViewById(R.id.live_volume_seekbar);
        mBrightnessSeekbar = (VerticalSeekBar) popupView.findViewById(R.id.live_brightness_seekbar);
        mVolumeBtn = (ImageView) popupView.findViewById(R.id.live_volume_img);

        int width = mActivity.getResources().getDimensionPixelSize(R.dimen.player_fs_adjust_win_width);
        int height = mActivity.getResources().getDimensionPixelSize(R.dimen.player_fs_adjust_win_height);
        mPopupWindow = new PopupWindow(popupView, width, height);
        // Focusable together with a background and outside touch lets a tap outside, or the back
        // key, dismiss the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        setVolumeBtnImageResource();

    }

    protected void initListener() {
        mVolumeBtn.setOnClickListener(mVolumeListener);
        mVolumeSeekbar.setOnSeekBarChangeListener(mVBSeekListener);
        mBrightnessSeekbar.setOnSeekBarChangeListener(mVBSeekListener);
    }

    private void initVolumeObserver(Context context){
        mVolumeMonitor = new VolumeMonitor(context, mVolumeChangedListener);
        FSLogcat.d(TAG, "startMonitor");
        mVolumeMonitor.startMonitor();
    }

    private void updateVolume(){
        mCurrentVolume = VolumeController.getCurrentVolume(mActivity);
        mVolumeSeekbar.setProgress(mCurrentVolume);
        setVolumeBtnImageResource();
        FSLogcat.d(TAG, "mCurrentVolume==" + mCurrentVolume);
    }

    private void setVolumeBtnImageResource() {
        boolean isSilent = VolumeController.getCurrentVolume(mActivity) == 0;
        if(isSilent){
            mVolumeBtn.setImageResource(R.drawable.icon_player_fs_silent_img);
        } else {
            mVolumeBtn.setImageResource(R.drawable.icon_mp_volume);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Every show dismisses the old window and builds a fresh view, window and listeners, so
        // the bar and button fields point at the new view.
        dismiss();
        initView();
        initListener();
        // These calls come after the listeners are attached, so onProgressChanged fires and writes
        // the same volume and brightness back and refreshes the icon.
        mVolumeSeekbar.setProgress(VolumeController.getCurrentVolume(mActivity));
        mBrightnessSeekbar.setProgress(BrightnessController.getCurrentWindowBrightness(mActivity));
        if (mPopupWindow != null){
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * Overridden to keep mPopupWindow, so isShowing and the monitor's check still see the window.
     */
    @Override
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void destroy() {
        if(mVolumeMonitor != null){
            FSLogcat.d(TAG, "mVolumeMonitor != null ,stopMonitor");
            // After this, outside volume changes no longer reach the bar, and later shows do not
            // restart the monitor.
            mVolumeMonitor.stopMonitor();
            mVolumeMonitor = null;
        }

    }
}
