/*
 * Puts an ad into the focus carousel. The ad is converted to content, so it renders exactly like a
 * normal FocusItemView. A click opens the ad through FSOpen.OpenAd instead of the movie page, and
 * any error raised while opening is swallowed.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.view.View;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.video.utils.FSPhoneAdCommon;

public class FocusItemAdView extends FocusItemView {
    private FSAdEntity.AD mAd;
    public  FocusItemAdView(Context context, FSAdEntity.AD ad){
        super(FSPhoneAdCommon.ad2Content(ad));
        mAd = ad;
    }

    @Override
    public void click(Context ctx, View view) {
        try {
            // Catching Throwable keeps a failure in the ad opener from escaping the click handler.
            FSOpen.OpenAd.getInstance().open(ctx, mAd, view);
        }catch (Throwable e){

        }
    }

    @Override
    public void reportView(Context context, View view) {

    }
}
