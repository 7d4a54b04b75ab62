// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.widget.FrameLayout;

import cn.com.qualezo.sdk.ad.entity.AdEntity;
import cn.com.qualezo.sdk.ad.entity.AdMaterial;
import cn.com.qualezo.sdk.ad.entity.AdPod;

public class AdContainerView extends FrameLayout {
    private AdEntity mAdEntity;
    private AdPod mAdPod;
    private AdMaterial mAdMaterial;

    public AdContainerView(Context context) {
        super(context);
    }

    public void setmAdEntity(AdEntity adEntity) {
        mAdEntity = adEntity;
    }

    public void setmAdPod(AdPod adPod) {
        mAdPod = adPod;
    }

    public void setmAdMaterial(AdMaterial adMaterial) {
        mAdMaterial = adMaterial;
    }
}
