/*
 * Callbacks handed the MplusBanner instance on each load, click and close.
 */
package cn.com.qualezo.sdk.show.api;

public interface BannerListener {

    public void onBannerLoaded(MplusBanner ad);

    public void onBannerClicked(MplusBanner ad);

    @Deprecated
    public void onBannerClosed(MplusBanner ad);

}
