/*
 * Overlay that warns the user that playback is on a mobile network and lets them continue, go back
 * or stop. initView inflates the layout, wires three buttons to the shared ControlCallBack, and
 * leaves the overlay hidden. setScreenMode then picks which buttons show, and
 * setMobileVideoSizeText fills in the data cost. Each click reports its own event code through the
 * callback, and the play and close buttons also hide the overlay.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

import java.math.BigDecimal;

/**
 * PlayMobileControl is used for mobile network hint and continue play
 *
 */

public class PlayMobileControl extends BaseViewControl {

    private ImageView mBack;

    private LinearLayout mPlayBtn;

    private ImageView mCloseBtn;

    private TextView mMobileSizeView;

    /**
     * The callback goes into the base-class field that every click handler reads, so it must be
     * non-null before any button is pressed.
     */
    public PlayMobileControl(BasePlayView.ControlCallBack callBack) {
        mControlCallBack = callBack;
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout parent) {
        View layout = inflater.inflate(R.layout.play_mobile_view, parent);

        mView = layout.findViewById(R.id.play_mobile_layout);
        // Called once mView holds the overlay root from the inflated layout.
        setViewTouchEvent();

        mBack = (ImageView) layout.findViewById(R.id.play_mobile_back_btn);
        mPlayBtn = (LinearLayout) layout.findViewById(R.id.mobile_play_btn);
        mCloseBtn = (ImageView) layout.findViewById(R.id.mobile_close_button);
        mMobileSizeView = (TextView) layout.findViewById(R.id.mobile_play_video_size);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only reports ON_BACK and leaves the overlay visible.
                mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK, 0);
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking play reaches the callback before the overlay hides itself.
                mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_MOBILE_PLAY, 0);
                hide();
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop is reported with true as its argument, and then the overlay hides.
                mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_STOP, true);
                hide();
            }
        });
        // The overlay starts hidden until something calls show().
        hide();
    }

    @Override
    public void onEventMonitor(EventType type) {

    }

    @Override
    public void setScreenMode(ScreenMode screenMode) {
        mScreenSize = screenMode;

        // The close button is hidden in every listed mode. Modes not listed here leave each
        // button's visibility as it was.
        switch (mScreenSize) {
            case FULL:
            case AD_FULL:

                mBack.setVisibility(View.VISIBLE);
                mPlayBtn.setVisibility(View.VISIBLE);
                mCloseBtn.setVisibility(View.GONE);
                break;

            case SMALL:
            case AD_SMALL:
            case AD_HOME_PAGE:
            case AD_ACTIVITY_SMALL:
                // In the small-screen and small ad modes, the back button appears only when the
                // base class flags activity mode.
                if (mIsActivityMode) {
                    mBack.setVisibility(View.VISIBLE);
                } else {
                    mBack.setVisibility(View.GONE);
                }
                mPlayBtn.setVisibility(View.VISIBLE);
                mCloseBtn.setVisibility(View.GONE);
                break;

            case PORTRAIT:
                mBack.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.VISIBLE);
                mCloseBtn.setVisibility(View.GONE);
                break;
        }
    }

    public void setMobileVideoSizeText(long videoSize){
        // A zero or negative size leaves the text as it was.
        if(videoSize > 0) {
            // The first division is integer division, so bytes are cut to whole thousands before
            // scaling. For example, 1,234,567 becomes 1234 and then 1.234.
            double size = (videoSize / 1000) / 1000.0;
            BigDecimal bd = new BigDecimal(size);
            // Rounds half up to one decimal place, so 1.234 yields "1.2", and the label becomes
            // 1.2 followed by the unit suffix.
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            String mobileVideoSize = bd.toString();
            mMobileSizeView.setText(mobileVideoSize + "M流量");
        }
    }
}
