/*
 * Icon overlay on the player. It is hidden in ad modes, and in full or small screen it shows a
 * mode-specific drawable placed by its own right and top margins. initView inflates it hidden, and
 * setScreenMode does all later switching.
 */
package com.obrilor.playview.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrilor.playview.R;

public class PlayerFunIconControl extends BaseViewControl {
    private Context mContext;

    private ImageView mFunIcon;

    /**
     * The context is kept only to read margin dimensions from resources in setScreenMode.
     */
    public PlayerFunIconControl(Context context) {
        mContext = context;
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout parent) {
        View layout = inflater.inflate(R.layout.view_player_fun_icon, parent);
        mView = layout.findViewById(R.id.player_fun_icon_layout);
        mFunIcon = (ImageView) layout.findViewById(R.id.player_fun_icon);
        // Starts hidden until show() is called. setScreenMode changes only the icon, not the outer
        // layout.
        hide();
    }

    @Override
    public void onEventMonitor(EventType type) {

    }

    @Override
    public void setScreenMode(ScreenMode screenMode) {
        mScreenSize = screenMode;
        // Any mode not listed, such as PORTRAIT, keeps the icon's previous state.
        switch (mScreenSize) {
            case AD_FULL:
            case AD_SMALL:
            case AD_HOME_PAGE:
            case AD_ACTIVITY_SMALL:
                mFunIcon.setVisibility(View.GONE);
                break;
            case FULL:
                mFunIcon.setVisibility(View.VISIBLE);
                mFunIcon.setImageResource(R.drawable.full_player_fun_icon);
                // The layout params are edited in place, and this cast requires the icon's parent
                // to be a RelativeLayout.
                RelativeLayout.LayoutParams fullParams = (RelativeLayout.LayoutParams) mFunIcon.getLayoutParams();
                // getDimension returns pixels as a float, and the int cast drops the fraction, so
                // 12.75 becomes 12. The same dimension sets both margins.
                fullParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.full_player_fun_icon_magin);
                fullParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.full_player_fun_icon_magin);
                break;
            case SMALL:
                mFunIcon.setVisibility(View.VISIBLE);
                mFunIcon.setImageResource(R.drawable.small_player_fun_icon);
                RelativeLayout.LayoutParams smallParams = (RelativeLayout.LayoutParams) mFunIcon.getLayoutParams();
                smallParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.small_player_fun_icon_magin);
                smallParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.small_player_fun_icon_magin);
                break;
        }
    }

}
