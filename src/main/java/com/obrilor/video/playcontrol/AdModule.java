/*
 * Ad slot for a media screen: showContentAd and showBannerAd return at once on an empty position
 * id (and, for banners, a null layout), otherwise recording the video id. onDestroy goes through
 * destroyBannerAd, so banner teardown has one entry point.
 */
package com.obrilor.video.playcontrol;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.video.activity.MediaBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AdModule extends AbstractModule {

    /**
     * Starts at -1 before any banner position is set.
     */
    private int mBannerPosition = -1;
    private LinearLayout mLayout;
    private List<View> mBannerViews = new ArrayList<>();
    private ADCallback mADCallback;
    private String mType;
    private String mVideoId;

    public AdModule(MediaBaseActivity activity, String activityName,String type) {
        super(activity, activityName);
        mType = type;
    }

    public void setaDCallback(ADCallback callback){
        mADCallback = callback;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either returns before the video id is
     * touched.
     */
    public void showContentAd(String adPosID, String title, String videoId, boolean isShelled) {
        if(TextUtils.isEmpty(adPosID)){
            return;
        }

        this.mVideoId = videoId;
    }

    public void showBannerAd(String adPosID, String title, String videoID, final LinearLayout layout, final int bannerPadding) {
        if(TextUtils.isEmpty(adPosID) || layout ==null){
            return;
        }

        this.mVideoId = videoID;
    }



    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        destroyBannerAd();
    }

    public void onPause() {

    }

    public void destroyBannerAd() {

    }

    /**
     * Hands a list of loaded ad items back to whoever registered through setaDCallback.
     */
    public interface ADCallback{
        void callback(List<Object> list);
    }

}
