/*
 * Loads remote images into ImageViews through Glide's generated API, picking an ImageLoaderConfig
 * (placeholder and error drawable, cache strategy, priority) for each kind of picture. Almost
 * every public entry funnels into display or, for circular photos, displayCirclesPhoto. Both
 * rewrite the URL's w=..&h=.. size pair from the mIconSize table, bind the request to the caller's
 * Activity, Fragment or the view's context, apply the config and load into the view. init must run
 * first: it stores the application context that getShortCutBmp and download need, sets app_type,
 * which switches several entries to pad configs, and fills mIconSize only when app_type is 0. All
 * state is static and shared by every caller in the process.
 */
package com.obrilor.imageloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fun.tv.image.R;
import com.obrilor.common.logger.FSLogcat;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so callers use the class directly and any configuration set by init
 * applies process-wide.
 */
public class FSImageLoader {
    private static final String TAG = "FSImageLoader";
    /**
     * Application context set by init and used by getShortCutBmp and download, which have no view
     * to borrow a context from; it stays null until init runs.
     */
    private static Context context;

    /**
     * Calling it again replaces app_type and puts the same size strings again under the same keys.
     */
    public static void init(final Context context, String appKey, int appType) {
        // Keeping the application context rather than the passed one stops the static field from
        // holding an Activity beyond its lifetime.
        FSImageLoader.context = context.getApplicationContext();
        try {
            FSImageLoader.app_type = appType;
            // Size hints are registered only when app_type is 0; with any other value mIconSize
            // stays empty and URLs pass through unchanged. The configs used as keys already exist
            // here, because static fields initialise when the class loads, before any static
            // method can run.
            if (app_type == 0) {
                mIconSize.put(homeBackgroundOptions, "w=480&h=292");
                mIconSize.put(bigStillOptions, "w=440&h=330");
                mIconSize.put(videoBlockOptions, "w=480&h=270");
                mIconSize.put(focusOptions, "w=480&h=240");
                mIconSize.put(stillOptions, "w=320&h=180");
                mIconSize.put(posterOptions, "w=200&h=280");
                mIconSize.put(topicPhotoConfig, "w=100&h=100");
                mIconSize.put(vStillOptions, "w=380&h=700");
                mIconSize.put(cpPosterOptions, "w=380&h=700");
            }

        } catch (Exception e) {
            // Any failure while registering sizes is logged at debug level and swallowed; the
            // context and app_type assigned before it stay in place.
            FSLogcat.d(TAG, "init", e);
        }
    }

    /**
     * Maps a config to the w=..&h=.. text that display and displayCirclesPhoto write into URLs
     * loaded with that config. Lookups use ImageLoaderConfig's equals and hashCode, so whether
     * another config with identical settings also matches depends on that class.
     */
    private static Map<ImageLoaderConfig, String> mIconSize = new HashMap<ImageLoaderConfig, String>();
    /**
     * Finds an existing width/height pair in a URL, such as W=100&H=50 in a.jpg?W=100&H=50,
     * ignoring letter case, so it can be replaced instead of being appended a second time.
     */
    private static final Pattern SIZE_PATTERN =
            Pattern.compile("w=\\d+&h=\\d+", Pattern.CASE_INSENSITIVE);


    /**
     * Used when display or displayCirclesPhoto receive a null config, as displayCornor and the
     * three-argument display do; unlike the per-use configs below, it loads at NORMAL priority.
     */
    private static ImageLoaderConfig defaultConfig =
            new ImageLoaderConfig.Builder()
                                 .setPlaceHolderResId(R.drawable.icon_template_poster_default)
                                 .setErrorResId(R.drawable.icon_template_poster_default)
                                 .setSkipMemoryCache(false)
                                 .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.RESULT)
                                 .setLoadPriority(ImageLoaderConfig.LoadPriority.NORMAL)
                                 .build();



    /**
     * Builds a new config whose placeholder and error drawable are both errorResId, with memory
     * caching on, RESULT disk caching and HIGH priority; every call returns a separate instance.
     */
    private static ImageLoaderConfig getDisplayImageOptions(final int errorResId) {
        return new ImageLoaderConfig.Builder().setPlaceHolderResId(errorResId)
                                              .setErrorResId(errorResId)
                                              .setSkipMemoryCache(false)
                                              .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.RESULT)
                                              .setLoadPriority(ImageLoaderConfig.LoadPriority.HIGH)
                                              .build();
    }

    /**
     * Gives the same settings as getDisplayImageOptions; a caller may pass -1, which display
     * treats as no placeholder.
     */
    private static ImageLoaderConfig getDisplayAdOptions(final int errorResId) {
        return new ImageLoaderConfig.Builder().setPlaceHolderResId(errorResId)
                                              .setErrorResId(errorResId)
                                              .setSkipMemoryCache(false)
                                              .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.RESULT)
                                              .setLoadPriority(ImageLoaderConfig.LoadPriority.HIGH)
                                              .build();
    }

    /**
     * Gives the same settings as getDisplayImageOptions; nothing here rounds the image, so a
     * config built with it is drawn square unless it goes through displayCirclesPhoto.
     */
    private static ImageLoaderConfig getRoundedOptions(final int errorResId) {
        return new ImageLoaderConfig.Builder().setPlaceHolderResId(errorResId)
                                              .setErrorResId(errorResId)
                                              .setSkipMemoryCache(false)
                                              .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.RESULT)
                                              .setLoadPriority(ImageLoaderConfig.LoadPriority.HIGH)
                                              .build();
    }

    /**
     * Per-use configs built once at class load; each one differs from the others only in the
     * drawable shown while loading and on failure.
     */
    private static final ImageLoaderConfig searchRankOptions =
            getDisplayImageOptions(R.drawable.search_rank_default_background);
    private static final ImageLoaderConfig focusOptions =
            getDisplayImageOptions(R.drawable.icon_cycle_default);
    private static final ImageLoaderConfig bigStillOptions = getDisplayImageOptions(R.drawable.vmis_default_pic);
    private static final ImageLoaderConfig videoBlockOptions = getDisplayImageOptions(R.drawable.vmis_default_pic);
    private static final ImageLoaderConfig homeBackgroundOptions =
            getDisplayImageOptions(R.drawable.main_fragment_behind_top_bar_background);
    private static final ImageLoaderConfig stillOptions =
            getDisplayImageOptions(R.drawable.icon_template_still_default);
    private static final ImageLoaderConfig posterOptions =
            getDisplayImageOptions(R.drawable.icon_template_poster_default);
    private static final ImageLoaderConfig cpPosterOptions =
            getDisplayImageOptions(R.drawable.icon_template_poster_default);
    private static final ImageLoaderConfig mediaSitePosterOptions =
            getDisplayImageOptions(R.drawable.mp_site_icon);
    private static final ImageLoaderConfig channelOptions =
            getDisplayImageOptions(R.drawable.icon_channel_default);
    private static final ImageLoaderConfig hotappOptions = getDisplayImageOptions(R.drawable.icon_hotapp_default);
    private static final ImageLoaderConfig iconOptions = getDisplayImageOptions(R.drawable.icon);
    private static final ImageLoaderConfig subscriptionOptions =
            getDisplayImageOptions(R.drawable.subscription_default);
    private static final ImageLoaderConfig scrollPlayOptions = getDisplayImageOptions(R.drawable.icon_scroll_play_option);
    private static final ImageLoaderConfig videoNumberOptions =
            getDisplayImageOptions(R.drawable.icon_video_number_background_default);
    private static final ImageLoaderConfig filterIconOptions = getDisplayImageOptions(R.drawable.filter);
    private static final ImageLoaderConfig headOptions = getRoundedOptions(R.drawable.round_image_bg);
    private static final ImageLoaderConfig adOptions = getDisplayImageOptions(R.drawable.mp_buy_tv);
    private static final ImageLoaderConfig vipOptions = getDisplayImageOptions(R.drawable.mp_vip_prompt);
    private static final ImageLoaderConfig vipPayOptions = getDisplayImageOptions(R.drawable.mp_vip_prompt);
    // pad 特有
    private static final ImageLoaderConfig pad_stillOptions =
            getDisplayImageOptions(R.drawable.icon_template_wide_default);
    private static final ImageLoaderConfig pad_posterOptions =
            getDisplayImageOptions(R.drawable.channel_post_media_default);
    private static final ImageLoaderConfig pad_iconOptions = getDisplayImageOptions(R.drawable.icon_obrilor);
    private static final ImageLoaderConfig pad_focusOptions =
            getDisplayImageOptions(R.drawable.icon_cycle_default);
    private static final ImageLoaderConfig pad_channelOptions =
            getDisplayImageOptions(R.drawable.channel_default);

    // login 两种样式
    private static final ImageLoaderConfig loginOptions = getDisplayImageOptions(R.drawable.icon_personal_register_login);
    private static final ImageLoaderConfig loginOptions2 = getDisplayImageOptions(R.drawable.icon_personal_login);

    // 广告背景图
    private static final ImageLoaderConfig searchAdOptions = getDisplayAdOptions(R.drawable.long_search_img_bg);
    private static final ImageLoaderConfig chooseInterestOptions = getDisplayAdOptions(R.drawable.choose_interest_bg);

    // 透明背景
    private static final ImageLoaderConfig invisiableOption = getDisplayAdOptions(-1);

    //V版剧情竖图
    private static final ImageLoaderConfig vStillOptions = getDisplayImageOptions(R.drawable.fs_play_v_default);

    // app_type 为 1 时使用 pad 专用配置
    private static int app_type = 0;

    /**
     * Config for photos and avatars; init maps it to w=100&h=100, so with app_type 0 those URLs
     * request a 100 by 100 image.
     */
    private static ImageLoaderConfig topicPhotoConfig =
            new ImageLoaderConfig.Builder().setPlaceHolderResId(R.drawable.topic_img_default_photo)
                                           .setErrorResId(R.drawable.topic_img_default_photo)
                                           .setSkipMemoryCache(false)
                                           .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.RESULT)
                                           .setLoadPriority(ImageLoaderConfig.LoadPriority.HIGH)
                                           .build();


    /**
     * Unlike the per-use configs above, the vmis and topic configs use the ALL disk cache strategy
     * and IMMEDIATE priority.
     */
    private static ImageLoaderConfig vmisDefConfig =
            new ImageLoaderConfig.Builder().setPlaceHolderResId(R.drawable.vmis_default_pic)
                                           .setErrorResId(R.drawable.vmis_default_pic)
                                           .setSkipMemoryCache(false)
                                           .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.ALL)
                                           .setLoadPriority(ImageLoaderConfig.LoadPriority.IMMEDIATE)
                                           .build();

    private static ImageLoaderConfig vmisSConfig =
            new ImageLoaderConfig.Builder().setPlaceHolderResId(R.drawable.vmis_default_small_pic)
                                           .setErrorResId(R.drawable.vmis_default_small_pic)
                                           .setSkipMemoryCache(false)
                                           .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.ALL)
                                           .setLoadPriority(ImageLoaderConfig.LoadPriority.IMMEDIATE)
                                           .build();

    private static ImageLoaderConfig topicConfig =
            new ImageLoaderConfig.Builder().setPlaceHolderResId(R.drawable.topic_default_backg)
                                           .setErrorResId(R.drawable.topic_default_backg)
                                           .setSkipMemoryCache(false)
                                           .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.ALL)
                                           .setLoadPriority(ImageLoaderConfig.LoadPriority.IMMEDIATE)
                                           .build();


    /**
     * Passes the view's context as the owner; display then chooses the Glide binding from that
     * object's type.
     */
    public static void displayStill(final String iconStillUrl, final ImageView target) {
        displayStill(target.getContext(), iconStillUrl, target);
    }

    public static void displayStill(Object activityOrFragment, final String iconStillUrl,
            final ImageView target) {
        // An app_type of 1 swaps in the pad config; any other value uses stillOptions, which init
        // ties to w=320&h=180 when app_type is 0.
        display(activityOrFragment, iconStillUrl, target, app_type == 1 ? pad_stillOptions
                                                                        : stillOptions, null);
    }


    public static void displayPoster(final String iconPosterUrl, final ImageView target) {
        displayPoster(target.getContext(), iconPosterUrl, target);
    }

    /**
     * Always uses cpPosterOptions regardless of app_type; with app_type 0 its URLs get
     * w=380&h=700.
     */
    public static void displayCpPoster(final String iconPosterUrl, final ImageView target) {
        display(target.getContext(), iconPosterUrl, target, cpPosterOptions, null);
    }

    public static void displayPoster(Object activityOrFragment, final String iconPosterUrl,
            final ImageView target) {
        display(activityOrFragment, iconPosterUrl, target, app_type == 1 ? pad_posterOptions
                                                                         : posterOptions, null);
    }

    public static void displayHead(final String iconStillUrl, final ImageView target) {

        // Goes through the plain display path with headOptions, so the picture is not cropped to a
        // circle; displayPhoto is the circular path.
        displayImage(iconStillUrl, target, headOptions);
    }

    public static void displayCoImage(final String iconStillUrl, final ImageView target) {
        displayImage(iconStillUrl, target, stillOptions);
    }

    public static void displayFocus(final String iconFocusUrl, final ImageView target) {
        displayFocus(target.getContext(), iconFocusUrl, target);
    }

    public static void displayFocus(Object activityOrFragment, final String iconFocusUrl,
            final ImageView target) {

        display(activityOrFragment, iconFocusUrl, target, app_type == 1 ? pad_focusOptions
                                                                        : focusOptions, null);

    }

    public static void diaplayVipPayPrompt(final String url, final ImageView target) {
        displayImage(url, target, vipPayOptions);
    }

    public static void displayVipPrompt(final String url, final ImageView target) {
        displayImage(url, target, vipOptions);
    }

    public static void displayMediaSitePoster(final String iconPosterUrl, final ImageView target) {
        displayImage(iconPosterUrl, target, mediaSitePosterOptions);
    }

    public static void displayHotapp(final String iconUrl, final ImageView target) {
        displayImage(iconUrl, target, hotappOptions);
    }

    public static void displaySearchRank(final String rankIconUrl, final ImageView target) {
        displayImage(rankIconUrl, target, searchRankOptions);
    }


    public static void displayCornor(String url, ImageView cornorIcon) {
        // A null config makes display fall back to defaultConfig.
        displayImage(url, cornorIcon, null);
    }

    public static void displaySubscription(final String iconSubscriptionUrl,
            final ImageView target) {
        displaySubscription(target.getContext(), iconSubscriptionUrl, target);
    }

    public static void displaySubscription(Object activityOrFragment,
            final String iconSubscriptionUrl, final ImageView target) {
        display(activityOrFragment, iconSubscriptionUrl, target, subscriptionOptions, null);
    }

    public static void displayInvisibleHolder(final String url, final ImageView target) {
        displayImage(url, target, invisiableOption);
    }

    public static void displayIcon(final String url, final ImageView target) {
        // The pad icon config is used only when app_type is 1.
        displayImage(url, target, app_type == 1 ? pad_iconOptions : iconOptions);
    }

    public static void displayChannel(final String channelUrl, final ImageView target) {
        displayImage(channelUrl, target, app_type == 1 ? pad_channelOptions : channelOptions);
    }

    public static void displayLogin(final String url, final ImageView target) {
        displayImage(url, target, loginOptions);
    }

    /**
     * This overload uses loginOptions2 and reports the outcome to the listener, while the
     * two-argument one uses loginOptions with no callbacks.
     */
    public static void displayLogin(final String url, final ImageView target,
            ImageLoaderListener listener) {
        display(target.getContext(), url, target, loginOptions2, listener);
    }

    public static void displayVideoNumberBackground(final String url, final ImageView target) {
        displayImage(url, target, videoNumberOptions);
    }

    public static void displayScrollPlay(final String scrollPlayUrl, final ImageView target) {
        displayImage(scrollPlayUrl, target, scrollPlayOptions);
    }

    public static void displayBuyTv(final String buyUrl, final ImageView target) {
        displayImage(buyUrl, target, adOptions);
    }

    public static void displayFilterIcon(final String iconUrl, final ImageView target) {
        displayImage(iconUrl, target, filterIconOptions);
    }

    public static void displayAdImage(final String bgUrl, final ImageView target,
            ImageLoaderListener listener) {
        display(target.getContext(), bgUrl, target, searchAdOptions, listener);
    }

    /**
     * Bypasses configs entirely: no size rewrite, placeholder, error drawable or priority, only
     * Glide's defaults. Any Throwable, including the one a null view causes, is swallowed and
     * nothing is loaded.
     */
    public static void displayImage(final String url, final ImageView imageView) {
        try {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .into(imageView);
        } catch (Throwable _ignored) {}

    }

    public static void displayImage(final String url, final ImageView imageView, ImageLoaderConfig config) {
        // Binds the request to the view's context; a null config falls back to defaultConfig
        // inside display.
        display(imageView.getContext(), url, imageView, config, null);
    }

    /**
     * 获取桌面快捷图标
     */
    public static Bitmap getShortCutBmp(String iconUrl) {
        // Blocks the calling thread until Glide delivers a bitmap fitted into 50 by 50, so it is
        // meant for a background thread. It loads through the static application context and so
        // needs init to have run.
        try {
            Bitmap bitmap = GlideApp.with(context)
                    .asBitmap()
                    .load(iconUrl)
                    .placeholder(R.drawable.icon_shortcut_default)
                    .error(R.drawable.icon_shortcut_default)
                    .fitCenter()
                    .submit(50, 50)
                    .get();
            return bitmap;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Reached after an interruption or a failed load; the caller gets null instead of a
        // bitmap.
        return null;
    }

    /**
     * 下载图片
     */
    public static void download(final String url, final ImageLoaderListener listener) {
        // Forwards the outcome to the listener, which may be null; both callbacks return false so
        // Glide still completes its own handling of the result.
        RequestListener<Bitmap> loadFinishListener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                if (listener != null) listener.onError();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource,
                    boolean b) {
                if (listener != null) listener.onSuccess(resource);
                return false;
            }
        };
        // preload fetches and decodes into Glide's caches without any view, through the
        // application context from init, so the request is not tied to a screen's lifecycle.
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .fitCenter()
                .listener(loadFinishListener)
                .preload();
    }


    @SuppressLint("CheckResult")
    public static void display(Object activityOrFragment, final String url, final ImageView para,
                               final ImageLoaderConfig config, final ImageLoaderListener listener) {
        // Declared outside the try so the catch block can still read the resolved config.
        ImageLoaderConfig iconCfg = config;
        try {
            if (iconCfg == null) {
                iconCfg = defaultConfig;
            }

            GlideRequest<Bitmap> builder;
            // A null owner falls back to the view's context, which the instanceof checks below
            // then classify.
            if (activityOrFragment == null) {
                activityOrFragment = para.getContext();
            }
            String newUrl = url;
            // Runs only for configs registered in mIconSize. Example with stillOptions
            // (w=320&h=180): a.jpg?w=100&h=50 becomes a.jpg?w=320&h=180, a.jpg?id=7 becomes
            // a.jpg?id=7&w=320&h=180, and a.jpg becomes a.jpg?w=320&h=180. A null url throws here
            // and ends in the catch block.
            if (mIconSize.containsKey(iconCfg)) {
                Matcher matcher = SIZE_PATTERN.matcher(newUrl);
                if (matcher.find()) {
                    // replaceAll rewrites every match, so a URL carrying the pair twice gets both
                    // replaced; the replacement text holds no $ or backslash, so it is inserted
                    // literally.
                    newUrl = matcher.replaceAll(mIconSize.get(iconCfg));
                } else if (newUrl.contains("?")) {
                    newUrl += "&" + mIconSize.get(iconCfg);
                } else {
                    newUrl += "?" + mIconSize.get(iconCfg);
                }
            }
            // FragmentActivity is tested before Activity because it is a subclass and would
            // otherwise take the plain Activity overload; binding to an Activity or Fragment lets
            // Glide pause and clear the request along with that lifecycle.
            if (activityOrFragment instanceof FragmentActivity) {
                builder = GlideApp.with((FragmentActivity) activityOrFragment)
                        .asBitmap()
                        .load(newUrl);
            } else if (activityOrFragment instanceof Fragment) {
                builder = GlideApp.with((Fragment) activityOrFragment)
                        .asBitmap()
                        .load(newUrl);
            } else if (activityOrFragment instanceof Activity) {
                builder = GlideApp.with((Activity) activityOrFragment)
                        .asBitmap()
                        .load(newUrl);
            } else {
                // Any other object, including a Context that is not an Activity, lands here and
                // uses the view's context, not the object passed in.
                builder = GlideApp.with(para.getContext())
                        .asBitmap()
                        .load(newUrl);
            }
            // The option calls' return values are dropped, relying on Glide's builder applying
            // each option to itself; the CheckResult suppression on the method silences lint's
            // warning about that.
            builder.diskCacheStrategy(iconCfg.getDiskCacheStrategy().getStrategy())
                    .skipMemoryCache(iconCfg.isSkipMemoryCache())
                    .priority(iconCfg.getPriority().getPriority());
            builder.dontAnimate(); // 默认全部不需要动画
            // RGB_565 decoding uses two bytes per pixel instead of four and has no alpha, halving
            // bitmap memory where the decoder allows it.
            builder.format(DecodeFormat.PREFER_RGB_565);
            // centerInside scales the image down to fit within the target size without cropping
            // and never scales it up.
            builder.centerInside();
            // The resource ids are boxed Integers; null means the config sets no such drawable.
            if (iconCfg.getErrorResId() != null) {
                builder.error(iconCfg.getErrorResId());
            }
            // A value of -1, as invisiableOption uses, also means no placeholder, so Glide gets no
            // placeholder call for it.
            if (iconCfg.getPlaceHolderResId() != null && iconCfg.getPlaceHolderResId() != -1) {
                builder.placeholder(iconCfg.getPlaceHolderResId());
            }
            // An explicit size in the config replaces the view's measured size as the decode
            // target.
            if (iconCfg.getSize() != null) {
                builder.override(iconCfg.getSize().getWidth(), iconCfg.getSize().getHeight());
            }
            if (listener != null) {
                setListener(builder, listener);
            }
            // into starts the load and replaces any earlier Glide request on this view.
            builder.into(para);
        } catch (Exception e) {
            // Any exception while building, such as a null url with a sized config, shows the
            // config's error drawable directly in the view.
            para.setImageResource(iconCfg.getErrorResId());
        }

    }

    @SuppressLint("CheckResult")
    private static void setListener(RequestBuilder<Bitmap> builder, ImageLoaderListener listener) {
        // Logs the failure reason at info level before calling onError; the listener is non-null
        // because both callers check it first. Both callbacks return false so Glide still sets the
        // loaded image or the error drawable into the view.
        RequestListener<Bitmap> loadFinishListener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                if (e != null) {
                    FSLogcat.i(TAG, "request img cause error" + e.getMessage());
                }
                listener.onError();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource,
                    boolean b) {
                listener.onSuccess(resource);
                return false;
            }
        };
        builder.listener(loadFinishListener);
    }

    public static void displayPhoto(Object activityOrFragment, String url, ImageView para) {
        // Circular path; with app_type 0 the URL asks for 100 by 100 through topicPhotoConfig.
        displayCirclesPhoto(activityOrFragment, url, para, topicPhotoConfig, null);
    }

    public static void displayAvatar(Object activityOrFragment, String url, ImageView para) {
        // Same config and size as displayPhoto, but drawn without the circle crop.
        display(activityOrFragment, url, para, topicPhotoConfig, null);
    }

    public static void displayTopic(Object activityOrFragment, String url, ImageView para) {
        display(activityOrFragment, url, para, topicConfig, null);
    }


    public static void displayVMISPic(Object activityOrFragment, String url, ImageView para) {
        display(activityOrFragment, url, para, vmisDefConfig, null);
    }

    // VMIS 小图
    public static void displayVMISSPic(Object activityOrFragment, String url, ImageView para) {
        display(activityOrFragment, url, para, vmisSConfig, null);
    }

    /**
     * 选择兴趣页图片
     */
    public static void displayChooseInterest(Object activityOrFragment, String url, ImageView para) {
        display(activityOrFragment, url, para, chooseInterestOptions, null);
    }

    public static void displayBigStill(Object activityOrFragment, String url, ImageView para) {
        display(activityOrFragment, url, para, bigStillOptions, null);
    }

    public static void displayVideoBlock(Object activityOrFragment, String url, ImageView para) {
        display(activityOrFragment, url, para, videoBlockOptions, null);
    }

    public static void displayVImage(Object activityOrFragment, String url, ImageView para) {
        display(activityOrFragment, url, para, vStillOptions, null);
    }

    public static void display(Object activityOrFragment, String url, ImageView para) {
        // A null config makes display fall back to defaultConfig.
        display(activityOrFragment, url, para, null, null);
    }

    public static void displayHomeBackground(Object activityOrFragment, String url, ImageView para) {
        display(activityOrFragment, url, para, homeBackgroundOptions, null);
    }

    /**
     * Glide bitmap transformation that cuts the largest centred square out of the source and masks
     * it to a circle, leaving the corners transparent.
     */
    public static class CircleTransform extends BitmapTransformation {
        /**
         * The private constructor limits creation to FSImageLoader, which makes a new one on each
         * displayCirclesPhoto call.
         */
        private CircleTransform() {}

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the output side is always the source's shorter
            // edge.
            return circleCrop(pool, toTransform);
        }

        private static Bitmap circleCrop(@NonNull BitmapPool pool, @Nullable Bitmap source) {
            if (source == null) return null;
            // Example: a 300 by 200 source gives size 200, x 50 and y 0, so the square covers
            // source columns 50 to 249.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            // ARGB_8888 keeps an alpha channel so the area outside the circle stays transparent; a
            // pooled bitmap of that size is reused when available, otherwise a new one is created.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            // Shifting the canvas by -x, -y lets the circle be drawn in source coordinates while
            // landing at the bitmap's origin: in the 300 by 200 case the circle centred at (150,
            // 100) lands at (100, 100).
            canvas.translate(-x, -y);
            Paint paint = new Paint();
            // CLAMP would repeat edge pixels, but the circle never reaches past the source's
            // square, so none of them show.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            // Both branches draw at (x + r, y + r), because y is 0 when the source is at least as
            // wide as it is tall and x is 0 otherwise.
            if (source.getWidth() >= source.getHeight()) {
                canvas.drawCircle(x + r, r, r, paint);
            } else {
                canvas.drawCircle(r, y + r, r, paint);
            }
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        }
    }

    @SuppressLint("CheckResult")
    public static void displayCirclesPhoto(Object activityOrFragment, final String url, final ImageView para,
                                           final ImageLoaderConfig config, final ImageLoaderListener listener) {
        // Resolves the config, owner and URL exactly as display does; the differences follow
        // below.
        ImageLoaderConfig iconCfg = config;
        try {
            if (iconCfg == null) {
                iconCfg = defaultConfig;
            }
            GlideRequest<Bitmap> builder;
            if (activityOrFragment == null) {
                activityOrFragment = para.getContext();
            }
            String newUrl = url;
            if (mIconSize.containsKey(iconCfg)) {
                Matcher matcher = SIZE_PATTERN.matcher(newUrl);
                if (matcher.find()) {
                    newUrl = matcher.replaceAll(mIconSize.get(iconCfg));
                } else if (newUrl.contains("?")) {
                    newUrl += "&" + mIconSize.get(iconCfg);
                } else {
                    newUrl += "?" + mIconSize.get(iconCfg);
                }
            }
            // Here format and centerInside are applied before load in every branch, whereas
            // display applies them afterwards.
            if (activityOrFragment instanceof FragmentActivity) {
                builder = GlideApp.with((FragmentActivity) activityOrFragment).asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerInside()
                        .load(newUrl);
            } else if (activityOrFragment instanceof Fragment) {
                builder = GlideApp.with((Fragment) activityOrFragment).asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerInside()
                        .load(newUrl);
            } else if (activityOrFragment instanceof Activity) {
                builder = GlideApp.with((Activity) activityOrFragment).asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerInside()
                        .load(newUrl);
            } else {
                builder = GlideApp.with(para.getContext()).asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerInside()
                        .load(newUrl);
            }
            builder.diskCacheStrategy(iconCfg.getDiskCacheStrategy().getStrategy())
                    .skipMemoryCache(iconCfg.isSkipMemoryCache())
                    .priority(iconCfg.getPriority().getPriority());
            builder.dontAnimate(); // 默认全部不需要动画
            builder.centerCrop();
            // A new CircleTransform is added after centerCrop; it works from the centre square of
            // the bitmap it receives.
            builder.transform(new CircleTransform());
            if (iconCfg.getErrorResId() != null) {
                builder.error(iconCfg.getErrorResId());
            }
            // Unlike display, only null is skipped here, so a -1 placeholder is still passed to
            // Glide.
            if (iconCfg.getPlaceHolderResId() != null) {
                builder.placeholder(iconCfg.getPlaceHolderResId());
            }
            if (iconCfg.getSize() != null) {
                builder.override(iconCfg.getSize().getWidth(), iconCfg.getSize().getHeight());
            }
            if (listener != null) {
                setListener(builder, listener);
            }
            builder.into(para);
        } catch (Exception e) {
            // On failure the error drawable is set directly into the view, without the circle
            // crop.
            para.setImageResource(iconCfg.getErrorResId());
        }
    }
}
