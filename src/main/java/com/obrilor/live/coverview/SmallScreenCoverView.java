/*
 * Small-screen overlay with two alternative child layouts. The temporary one holds a back button,
 * the title, a disabled seek bar and a full-screen button; the permanent one has its own back and
 * full-screen buttons. show() brings back the temporary layout, hide(true) swaps to the permanent
 * layout, and hide(false) hides the whole view. All four buttons share one click listener that
 * routes by view id to either the back callback or the small-to-full callback.
 */
package com.obrilor.live.coverview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrilor.live.R;

public class SmallScreenCoverView extends LinearLayout {

    private ImageView mTemporaryBackImage;
    private TextView mTitle;
    private ImageView mTemporarySmallToFullImage;
    private ImageView mPermanentBackImage;
    private ImageView mPermanentSmallToFullImage;
    private LinearLayout mPermanentLayout;
    private LinearLayout mTemporaryLayout;

    /**
     * 小屏转全屏的回调
     */
    public interface OnSmallToFullCallBack{
        void onSmallToFullScreen();
    }

    /**
     * 退出当前页面的回调
     */
    public interface OnBackCallback{
        void onBack();
    }

    private OnBackCallback mBackCallback;

    private OnSmallToFullCallBack mSmallToFullCallBack;

    /**
     * initView must run first because initListener uses the buttons it finds.
     */
    public SmallScreenCoverView(Context context) {
        super(context);
        initView();
        initListener();
    }

    public void setOnSmallToFullScreenCallback(OnSmallToFullCallBack onSmallToFullCallBack){
        mSmallToFullCallBack = onSmallToFullCallBack;
    }

    public void setOnBackCallback(OnBackCallback onBackCallback){
        mBackCallback = onBackCallback;
    }

    public void setLivePlayer(CoverView.LivePlayerControl livePlayer) {

    }

    /**
     * Resets both children, so the temporary layout is shown even after a hide(true).
     */
    public void show(){
        mPermanentLayout.setVisibility(View.GONE);
        mTemporaryLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * hide(true) keeps this view visible and leaves only the permanent buttons on screen.
     * hide(false) hides everything but leaves the children in whatever state they had, which
     * show() later resets.
     */
    public void hide(boolean isPermanent){
        if(isPermanent){
            mPermanentLayout.setVisibility(View.VISIBLE);
            mTemporaryLayout.setVisibility(View.GONE);
        }else{
            setVisibility(View.GONE);
        }
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_small_screen_cover,this,true);
        mTemporaryLayout = (LinearLayout) findViewById(R.id.live_samll_screen_cover_temp_root);
        mPermanentLayout = (LinearLayout) findViewById(R.id.live_samll_screen_cover_permanent_root);
        mTemporaryBackImage = (ImageView) findViewById(R.id.live_samll_screen_cover_back_img);
        mTitle = (TextView) findViewById(R.id.live_samll_screen_cover_title);
        // Disabled so touches cannot move the seek bar.
        SeekBar seekBar = (SeekBar) findViewById(R.id.live_samll_screen_cover_play_seekbar);
        seekBar.setEnabled(false);
        mTemporarySmallToFullImage = (ImageView) findViewById(R.id.live_small_to_full_btn);
        mPermanentBackImage = (ImageView) findViewById(R.id.live_samll_screen_cover_permanent_back_img);
        mPermanentSmallToFullImage = (ImageView) findViewById(R.id.live_permanent_small_to_full_btn);
    }

    private void initListener(){
        mTemporaryBackImage.setOnClickListener(mClickListener);
        mTemporarySmallToFullImage.setOnClickListener(mClickListener);
        mPermanentBackImage.setOnClickListener(mClickListener);
        mPermanentSmallToFullImage.setOnClickListener(mClickListener);
    }

    /**
     * Declared after initListener, but as a field initializer it is assigned before the
     * constructor body runs, so it is non-null when the buttons receive it.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Both full-screen buttons lead to one callback and both back buttons to the other; if
            // the matching callback is unset, the click does nothing.
            if (id == R.id.live_small_to_full_btn || id == R.id.live_permanent_small_to_full_btn){
                if (mSmallToFullCallBack!=null){
                    mSmallToFullCallBack.onSmallToFullScreen();
                }
            }else if (id == R.id.live_samll_screen_cover_back_img || id == R.id.live_samll_screen_cover_permanent_back_img){
                if (mBackCallback!=null){
                    mBackCallback.onBack();
                }
            }
        }
    };

}
