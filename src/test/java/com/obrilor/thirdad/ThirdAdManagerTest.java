package com.obrilor.thirdad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obrilor.thirdad.callback.FeedAdCallback;
import com.obrilor.thirdad.callback.MultiPartAdCallback;
import com.obrilor.thirdad.callback.PopupAdCallback;
import com.obrilor.thirdad.callback.SplashAdCallback;
import com.obrilor.thirdad.interfaces.IThirdAdManagerListener;
import com.obrilor.thirdad.interfaces.IUnifiedAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * With the ad networks' stand-ins no ad is served: each request starts and then ends in its no-ad path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdAdManagerTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        ThirdAdManager.INSTANCE.initThirdAdSdk(RuntimeEnvironment.getApplication(), "oaid", new IThirdAdManagerListener() {
            @Override
            public boolean isVip() {
                return false;
            }

            @Override
            public String getChannel() {
                return "1";
            }

            @Override
            public boolean isLandscapeScreen() {
                return false;
            }
        });
    }

    @Test
    public void splashRequestEndsWithoutAd() {
        ThirdAdManager.INSTANCE.requestSplashAd(RuntimeEnvironment.getApplication(), "lenovo_kp", "oaid", null,
                new SplashAdCallback() {
                    @Override
                    public void onAdBegin() {
                        events.add("begin");
                    }

                    @Override
                    public void onAddAd(IUnifiedAdView adView) {
                        events.add("add");
                    }

                    @Override
                    public void onAdEnd() {
                        events.add("end");
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("begin", "end"), events);
    }

    @Test
    public void feedPopupAndPrerollRequestsEndInTheirFailurePaths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdAdManager.INSTANCE.requestFeedAd(activity, "lenovo_feed", "oaid", "1", null, new FeedAdCallback() {
            @Override
            public void onAdBegin() {
                events.add("feed begin");
            }

            @Override
            public void onAddAd(IUnifiedAdView adView) {
                events.add("feed add");
            }

            @Override
            public void onRemoveAdAt(int index) {
                events.add("feed remove");
            }

            @Override
            public void onAdEnd() {
                events.add("feed end");
            }
        });
        ThirdAdManager.INSTANCE.requestPopupAd(activity, "lenovo_pop", "oaid", null, new PopupAdCallback() {
            @Override
            public void onAdBegin() {
                events.add("popup begin");
            }

            @Override
            public void onAddAd(IUnifiedAdView adView) {
                events.add("popup add");
            }

            @Override
            public void onAdClick(String openType, String link) {
                events.add("popup click");
            }

            @Override
            public void onAdFail() {
                events.add("popup fail");
            }

            @Override
            public void onAdEnd() {
                events.add("popup end");
            }
        });
        ThirdAdManager.INSTANCE.requestPrAd(activity, new FrameLayout(activity), "lenovo_qt", "oaid", "0", null,
                new MultiPartAdCallback() {
                    @Override
                    public void onAdBegin() {
                        events.add("preroll begin");
                    }

                    @Override
                    public void onAddAd(IUnifiedAdView adView) {
                        events.add("preroll add");
                    }

                    @Override
                    public void onAdClick(String openType, String link) {
                        events.add("preroll click");
                    }

                    @Override
                    public void onSwitchFullScreenClick() {
                        events.add("preroll fullscreen");
                    }

                    @Override
                    public void onAdEnd() {
                        events.add("preroll end");
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("feed begin", "popup begin", "preroll begin", "feed end", "popup fail", "preroll end"), events);
    }
}
