package com.obrilor.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.obrilor.share.FSShare;
import com.obrilor.share.R;
import com.obrilor.share.ShareConstants;
import com.obrilor.share.ShareParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * No WeChat, QQ or Weibo client is on the device: each share says so and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FSShareViewTest {
    private Activity activity;
    private final ShareParam shareParam = new ShareParam("http://img.example/p.jpg", "Media", "aword", "Episode",
            "http://m.example/v/1", "1", ShareParam.ShareType.Video);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FSShare.getInstance().init(activity, ShareConstants.ShareAppType.APHONE);
        FSShare.getInstance().initShareData(shareParam);
        FSShare.getInstance().setShareViewPlace(FSShareView.ShareViewPlaceType.MEDIA_INNER);
    }

    @Test
    public void wechatAndQqSharesReportTheAppNotInstalled() {
        FSShareView view = new FSShareView(activity);
        String notInstalled = activity.getString(R.string.share_not_install_app);

        view.excuteShareViewItemClick(R.string.share_plat_form_weixin);
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        view.excuteShareViewItemClick(R.string.share_plat_form_qq);
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboShareReportsTheClientMissing() {
        Intent intent = new Intent(activity, WeiBoShareAcitivity.class);
        intent.putExtra("com.obrilor.share.shareparam", shareParam);
        Robolectric.buildActivity(WeiBoShareAcitivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.weibosdk_not_support_api_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutATypeGoesThroughAnIntentParcel() {
        Intent intent = new Intent(activity, WeiBoShareAcitivity.class);
        intent.putExtra("com.obrilor.share.shareparam", new ShareParam("http://img.example/p.jpg", "Media", "aword", "Episode",
                "http://m.example/v/1"));
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        back.setExtrasClassLoader(ShareParam.class.getClassLoader());
        ShareParam param = back.getParcelableExtra("com.obrilor.share.shareparam");
        assertEquals("Episode", param.getEpisodeName());
        assertNull(param.getShareType());
    }
}
