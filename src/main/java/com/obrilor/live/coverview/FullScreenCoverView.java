/*
 * Full-screen player overlay that places a top bar along the top edge and a bottom bar along the
 * bottom-right edge, and passes most calls to one or both of them after a null check. The bottom
 * bar owns the screen-lock state. Its lock callbacks switch this container between the locked
 * layout (bottom bar only) and the unlocked layout (both bars), then forward the change to the
 * registered OnChangeScreenLockedStateCallback. show() reads the same lock state to pick the
 * layout, and the isShown flag it sets controls whether the gesture-guide popup is created when
 * the window regains focus.
 */
package com.obrilor.live.coverview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrilor.common.config.FSPreference;
import com.obrilor.live.popupdisplayer.PopupDisplayer;

public class FullScreenCoverView extends RelativeLayout {

    private FullScreenTopCoverView mTopView;
    private FullScreenBottomCoverView mBottomView;
    private Context mContext;
    /**
     * Set by show() and cleared by hide(). onWindowFocusChanged reads it so the gesture guide is
     * only created while the overlay is meant to be on screen.
     */
    private boolean isShown = false;

    private PopupDisplayer mGestureGuiderPopupDisplayer;
    /**
     * 全屏转小屏的回调
     */
    public interface OnFullToSmallCallback{
        void onFullToSmallScreen();
    }

    public interface OnChangeScreenLockedStateCallback{
        /**
         * 从解锁状态向锁定状态转换
         */
        void onUnlockToLocked();
        /**
         * 从锁定状态向解锁状态转换
         */
        void onLockedToUnlock();
    }

    private OnChangeScreenLockedStateCallback mOnChangeScreenLockedStateCallback;

    public FullScreenCoverView(Context context) {
        super(context);
        mContext = context;
        mTopView = new FullScreenTopCoverView(context);
        LayoutParams topViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        topViewParams.addRule(ALIGN_PARENT_TOP);
        addView(mTopView,topViewParams);
        mBottomView = new FullScreenBottomCoverView(context);
        LayoutParams bottomViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomViewParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomViewParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mBottomView,bottomViewParams);

        // The lock change is forwarded without a null check, so
        // setOnChangeScreenLockedStateCallback must be called before the bottom bar can report a
        // lock or unlock.
        mBottomView.setOnLockCallback(new FullScreenBottomCoverView.OnLockCallback() {
            @Override
            public void OnLocked() {
                showScreenLockedView();
                mOnChangeScreenLockedStateCallback.onUnlockToLocked();
            }

            @Override
            public void OnUnlocked() {
                showScreenUnlockedView();
                mOnChangeScreenLockedStateCallback.onLockedToUnlock();
            }
        });


    }

    public void show(){
        isShown = true;
        // Restores the layout that matches the bottom bar's current lock state; for example, a
        // screen locked before hide() reappears with the top bar still hidden.
        if (isScreenLocked()){
            showScreenLockedView();
        }else {
            showScreenUnlockedView();
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the two bars and leaves this container's own visibility as it was, which is why
     * show() and showScreenUnlockedView set it back to VISIBLE.
     */
    public void hide(){
        isShown = false;
        if (mTopView!=null){
            mTopView.hide();
        }
        if (mBottomView!=null){
            mBottomView.hide();
        }
        dissmissGestureGuide();
    }


    public void setLivePlayer(CoverView.LivePlayerControl livePlayer) {
        if (mBottomView!=null)
            mBottomView.setLivePlayer(livePlayer);
    }

    public void setOnFullToSmallCallback(OnFullToSmallCallback onFullToSmallCallback){
        if(mTopView!=null)
            mTopView.setOnFullToSmallCallback(onFullToSmallCallback);
        if (mBottomView!=null)
            mBottomView.setOnFullToSmallCallback(onFullToSmallCallback);
    }

    public void setOnChangeScreenLockedStateCallback(OnChangeScreenLockedStateCallback onChangeScreenLockedStateCallback){
        mOnChangeScreenLockedStateCallback = onChangeScreenLockedStateCallback;

    }

    public void setTitle(String title){
        if (mTopView!=null)
            mTopView.setTitle(title);
    }

    /**
     * Reports unlocked when there is no bottom bar.
     */
    public boolean isScreenLocked(){
        if (mBottomView!=null)
            return mBottomView.isScreenLocked();
        else
            return false;
    }


    /**
     * Releases the children's resources; in the top bar this stops its battery monitor.
     */
    public void destroy(){
        if (mTopView!=null){
            mTopView.destroy();
        }
        if (mBottomView!=null){
            mBottomView.destroy();
        }
    }


    public void pause(){
        if (mBottomView!=null){
            mBottomView.pause();
        }
    }

    public boolean isVolumeBrightPopupShowing(){
        if (mBottomView!=null){
            return mBottomView.isVolumeBrightPopupShowing();
        }else{
            return false;
        }
    }

    /**
     * In the locked layout the top bar is hidden, so only the bottom bar stays on screen.
     */
    private void showScreenLockedView(){
        if (mTopView!=null){
            mTopView.hide();
        }

        if (mBottomView!=null){
            mBottomView.show();
        }
    }

    /**
     * Also makes this container visible, because the unlock callback can reach here without going
     * through show().
     */
    private void showScreenUnlockedView(){
        setVisibility(View.VISIBLE);
        if (mTopView!=null){
            mTopView.show();
        }

        if (mBottomView!=null){
            mBottomView.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The popup is created only when three conditions hold together: the window has just
        // gained focus, the full-screen guide preference reads false, and show() has run since the
        // last hide(). mContext is cast to Activity, so this view must be constructed with an
        // Activity context.
        if (hasWindowFocus && !FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_PLAYER_FL_SCRN_GUIDER) && isShown){
            mGestureGuiderPopupDisplayer = new PopupDisplayer(PopupDisplayer.PopupType.GESTUREGUIDER,(Activity)mContext);
        }
    }

    private void dissmissGestureGuide(){
    }
}
