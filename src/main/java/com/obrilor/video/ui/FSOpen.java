/*
 * Routes taps on ads, channels and content items to the matching screen or fragment of the app.
 * Each nested opener reads a template or open-type value from an entity, switches on it, and
 * starts an activity with ids or a Bundle built from that entity; values with no case fall through
 * and nothing happens. OpenAd, OpenChannel and OpenMovie are lazily created singletons, while
 * OpenContent and OpenSubChannel expose static methods. Content with FILTER or RANKFILTER
 * templates is turned into a channel or rank launch by the shared static helpers, which search the
 * channel list stored locally through FSLocal. OpenAd also raises a shared static flag for two
 * seconds after each ad open.
 */
package com.obrilor.video.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSSubTitlesEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.utils.Utils;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.live.R;
import com.obrilor.share.ShareConstants;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.AppWebviewActivity;
import com.obrilor.video.activity.ChannelLiveActivity;
import com.obrilor.video.activity.ChannelPersonalizeActivity;
import com.obrilor.video.activity.ChannelRankActivity;
import com.obrilor.video.activity.CommonTopicActivity;
import com.obrilor.video.activity.FSExposureActivity;
import com.obrilor.video.activity.FSPersonalHistoryActivity;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.FilterActivity;
import com.obrilor.video.activity.FullScrnAdPlay;
import com.obrilor.video.activity.LivePlayEpgActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.MediaTopicActivity;
import com.obrilor.video.activity.MediaTopicActivityV2;
import com.obrilor.video.activity.SubscribeActivity;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.activity.TopicPlayActivity;
import com.obrilor.video.activity.VideoAdWebViewActivity;
import com.obrilor.video.activity.VideoNumberActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.activity.WebViewActivity;
import com.obrilor.video.fragment.AppWebFragment;
import com.obrilor.video.fragment.BridgeWebFragment;
import com.obrilor.video.fragment.ChannelRecommendFragment;
import com.obrilor.video.fragment.LiveRecommendFragment;
import com.obrilor.video.fragment.MSubChannelPagerFragment;
import com.obrilor.video.fragment.MainAllFragmentV2;
import com.obrilor.video.fragment.PersonalizeEntranceType;
import com.obrilor.video.fragment.PersonalizeFragment;
import com.obrilor.video.fragment.RecommendFragment;
import com.obrilor.video.fragment.SubScriptionFragment;
import com.obrilor.video.fragment.VSubChannelPagerFragment;
import com.obrilor.video.fragment.VideoRecommendFragment;
import com.obrilor.video.fragment.WebFragment;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.utils.SubScriptionUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state of its own; the private static helpers near the end are shared by OpenMovie and
 * OpenChannel.
 */
public class FSOpen {

    /**
     * Turns an ad into a launch chosen by its open type, and keeps a static flag that marks a
     * recent ad open.
     */
    public static class OpenAd {

        // 站内跳转 (IN_APP) 中 playType 的取值
        private final String OPEN_MPLAY = "mPlay";
        private final String OPEN_VPLAY = "vPlay";
        private final String OPEN_MTopic = "mTopic";
        private final String OPEN_VTOPIC = "vTopic";
        private final String OPEN_COMTOPIC = "comTopic";
        /**
         * Set to true by every open call, even one that then rejects null input, and set back to
         * false by delayHandler about 2000 ms later; it is public and static, so other code can
         * read it.
         */
        public static boolean isOpenAdLink = false;

        /**
         * Created on the first getInstance call. The public constructor still allows separate
         * instances, each with its own delayHandler, but all of them share the static flag.
         */
        private static OpenAd mInstance = null;
        public OpenAd() {
        }
        public static OpenAd getInstance() {
            if (null == mInstance) {
                mInstance = new OpenAd();
            }
            return mInstance;
        }

        /**
         * Returns true for most branches that start, or try to start, an in-app screen. Returns
         * false for an empty link, for NONE or an unknown type, and when a deep link was handed to
         * an installed app. Some branches return true even when nothing is shown; see each case
         * below.
         */
        public boolean open(Context context, FSAdEntity.AD ad, View view) {
            // Runs before the null checks, so even a rejected call raises the flag for the
            // two-second window.
            startADIgnoreClick();
            if (null == context || ad == null) {
                return false;
            }
            switch (ad.getOpenType()) {
                // PLAYER plays the ad link in the full-screen ad player, with the ad title; an
                // empty link returns false and starts nothing.
                case PLAYER:
                    String Url = ad.getLink();
                    if (TextUtils.isEmpty(Url)) {
                        return false;
                    } else {
                        FullScrnAdPlay.start(context,ad.getTitle(),Url);
                        return true;
                    }

                /* apk 已安装时走 deeplink，否则打开 webview */
                case INNER_DEEP:
                    // checkApkExistByDeepLinlk decides whether an installed app can take the deep
                    // link. If it can, the link is opened as ACTION_VIEW and the deep-track
                    // monitor URLs are reported when present. If it can't, the ad link opens in
                    // the exposure screen as a WEBVIEW ad.
                    String deepLink = ad.getDeepLink();
                    boolean isSuc = Utils.checkApkExistByDeepLinlk(context,deepLink);
                    if (isSuc){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // FLAG_ACTIVITY_NEW_TASK is needed because context may be an application
                        // or service context, and starting an activity from such a context without
                        // this flag throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (ad.getMonitor() != null && ad.getMonitor().getDeepTrack() != null) {
                            FSAdReport.getInstance().reportCommonTasks(ad.getMonitor().getDeepTrack());
                        }
                        // A successful hand-off to the external app returns false, while the web
                        // fallback below returns true.
                        return false;
                    } else {
                        FSExposureActivity.start(context, FSAdEntity.OpenType.WEBVIEW, ad.getTitle(),ad.getLink());
                        return true;
                    }
                case APK:
                    // Launches the same way as INNER_DEEP when the app is installed. When it is
                    // not, the method returns true without starting anything.
                    String apkDeepLink = ad.getDeepLink();
                    boolean apkExist = Utils.checkApkExistByDeepLinlk(context,apkDeepLink);
                    if (apkExist) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkDeepLink));
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (ad.getMonitor() != null && ad.getMonitor().getDeepTrack() != null) {
                            FSAdReport.getInstance().reportCommonTasks(ad.getMonitor().getDeepTrack());
                        }
                        return false;
                    } else {
                        return true;
                    }
                case MINIAPP:
                    // Always reports true; the WeChat request is sent without checking its result.
                    openMiniApp(context,ad);
                    return true;
                case AD_PLAYER:
                    // The Activity cast and the start call both sit inside the try, so a
                    // non-Activity context or any failure is swallowed, and true is still
                    // returned.
                    try {
                        VideoAdWebViewActivity.start((Activity)context, ad);
                    } catch (Exception e) {
                    }
                    return true;
                case PAY:
                    String link = ad.getLink();
                    if (TextUtils.isEmpty(link)){
                        return false;
                    } else {
                        try {
                            // pay_ref carries the ad id to the H5 pay page. Media_report is passed
                            // as the source argument when it is set, and "" when it is not. A
                            // failed start, including a bad cast, is swallowed.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("pay_ref",ad.getAdId());
                            if (TextUtils.isEmpty(ad.getMedia_report())){
                                FSUserH5Activity.start((Activity) context, FSUserH5Activity.Model.PUBLICITY,"", "",ad.getLink(),
                                        params);
                            } else {
                                FSUserH5Activity.start((Activity) context, FSUserH5Activity.Model.PUBLICITY,ad.getMedia_report(), "",ad.getLink(),
                                        params);
                            }
                        } catch (Exception e) {
                        }
                        // Runs whether or not the H5 page could start, so the callback fires on
                        // every PAY tap that has a link.
                        if (context instanceof IAdModuleClickedCallback) {
                            ((IAdModuleClickedCallback) context).onAdModuleClicked();
                        }
                        return true;
                    }
                case WEBVIEW:
                    String webviewLink = ad.getLink();
                    if (TextUtils.isEmpty(webviewLink)){
                        return false;
                    } else {
                        // Passes the ad's own open type (WEBVIEW), where the INNER_DEEP fallback
                        // passes the constant.
                        FSExposureActivity.start(context, ad.getOpenType(), ad.getTitle(),ad.getLink());
                        return true;
                    }
                case BROWSER:
                    String browserLink = ad.getLink();
                    if (TextUtils.isEmpty(browserLink)){
                        return false;
                    } else {
                        // The result of openBrowser is ignored: if no browser can take the URL, a
                        // toast is shown and the method still returns true.
                        openBrowser(context,browserLink);
                        return true;
                    }

                case APP:
                    String appLink = ad.getLink();
                    if (TextUtils.isEmpty(appLink)) {
                        return false;
                    } else {
                        // Opens the link in the app web view, with the flag argument set to false.
                        AppWebviewActivity.start(context,appLink, false);
                        return true;
                    }
                case OTHER:
                    // OTHER is treated as handled without any action.
                    return true;
                case IN_APP:
                    // This cast is outside any try, so a non-Activity context throws
                    // ClassCastException here. The method returns true even if processInApp
                    // rejects the link.
                    processInApp((Activity) context,ad.getLink());
                    return true;

                case NONE:
                // NONE and any open type without a case return false.
                default:
                    return false;
            }
        }

        /**
         * The static type is set on WXEntryActivity before the request is sent, so it is already
         * in place when that activity handles the reply. userName takes the ad's mini-program id
         * and path takes its page path; the release build of the mini program is requested.
         */
        private void openMiniApp(Context context, FSAdEntity.AD ad) {
            /*
        * 此处使用正式分享的 Key
        * */
            WXEntryActivity.setType(3);
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, ShareConstants.ShareAppId.APHONE.getWeiXinAppId());
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = ad.getMiniapp_id();
            req.path = ad.getMiniapp_path();
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            iwxapi.sendReq(req);
        }

        /**
         * Removing the pending message first restarts the window. For example, opens at t=0 and
         * t=1.5 s keep the flag true until about t=3.5 s, not t=2 s.
         */
        private void startADIgnoreClick() {
            isOpenAdLink = true;
            delayHandler.removeMessages(0);
            delayHandler.sendEmptyMessageDelayed(0, 2000);
        }

        /* 站内跳转 */
        private void processInApp(Activity context,String link) {
            if (!TextUtils.isEmpty(link)) {
                String type,playId;
                Uri uri = Uri.parse(link);
                type = uri.getQueryParameter("playType");
                playId = uri.getQueryParameter("playId");
                if (TextUtils.equals("/play",uri.getPath())
                        && TextUtils.equals("toapp",uri.getScheme())
                        && TextUtils.equals("fun.tv",uri.getHost())) {
                    if (TextUtils.isEmpty(type) || TextUtils.isEmpty(playId)) {
                        return;
                    } else {
                        if (TextUtils.equals(type,OPEN_MPLAY)) {
                            // The media entity gets unknown VIP type, no channel id or code, and
                            // "ad" as its last argument, so the player sees the ad as the entry
                            // point.
                            MediaPlayActivity.start(context, new FSEnterMediaEntity(playId,null,null,0,"","",null,FSEnterMediaEntity.VIP_TYPE.UNKNOW, "ad"));
                        } else if (TextUtils.equals(type,OPEN_VPLAY)) {
                            VMISVideoInfo videoInfo = new VMISVideoInfo();
                            videoInfo.setTitle("");
                            videoInfo.setVideo_id(playId);
                            videoInfo.setSource("poseidon");
                            videoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                            VideoPlayActivityV2.start(context, videoInfo);
                        } else if (TextUtils.equals(type,OPEN_MTopic)) {
                            String topicTopImageUrl = "";
                            String imageUrlKey = "topicTopImageUrl=";
                            int beginIndex = link.indexOf(imageUrlKey);
                            if (beginIndex != -1) {
                                beginIndex += imageUrlKey.length();
                                topicTopImageUrl = link.substring(beginIndex);
                            }
                            MediaTopicActivity.start(context,playId,"","",topicTopImageUrl);
                        } else if (TextUtils.equals(type,OPEN_VTOPIC)) {
                            // The topic player gets "" for channel code and id, and "ad" as its
                            // template argument.
                            TopicPlayActivity.start(context, playId,"","","ad");
                        } else if (TextUtils.equals(type,OPEN_COMTOPIC)) {
                            CommonTopicActivity.start(context,playId);
                        }
                    }
                }
            }
            return;
        }

        /**
         * The no-argument Handler binds to the Looper of the thread that creates the OpenAd, so
         * that thread must have one, or construction throws. Any message clears the flag, but only
         * what=0 is ever sent.
         */
        public Handler delayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                isOpenAdLink = false;
            }
        };
    }

    /**
     * Opens a channel screen from a Channel (open), or builds the fragment for a channel tab from
     * a stored channel entity (get, getFragmentV2). Created lazily by getInstance.
     */
    public static class OpenChannel {
        private static OpenChannel mInstance = null;

        public static OpenChannel getInstance() {
            if (null == mInstance) {
                mInstance = new OpenChannel();
            }
            return mInstance;
        }

        /**
         * When the caller passes a Bundle, code, id and name are not copied into it; only the
         * extend, default-fragment and template keys are added. The "channle name" key is spelled
         * this way in every method in this class, so readers must use the same spelling.
         */
        public void open(Context context, FSBaseEntity.Channel channel, boolean internal, Bundle bundle) {
            if (null == context || null == channel)
                return;

            String channelCode = channel.getCode();
            String channelId = channel.getId();
            String channelName = channel.getName();
            if (null == bundle) {
                bundle = new Bundle();
                bundle.putString("channel code", channelCode);
                bundle.putString("channel id", channelId);
                bundle.putString("channle name", channelName);
            }

            // A non-empty extend template replaces the channel template. A non-empty extend
            // channel or channel name replaces the bundle id and name. The locals channelCode,
            // channelId and channelName keep the channel's own values, and CPERSONAL and CLIVE use
            // those. The six filter keys are written even when their values are null.
            String template = channel.getTemplate();
            FSBaseEntity.Extend extend = channel.getExtend();
            if (extend != null) {
                if (!TextUtils.isEmpty(extend.getChannel())) {
                    bundle.putString("channel id", extend.getChannel());
                }
                if (!TextUtils.isEmpty(extend.getChannelName())) {
                    bundle.putString("channle name", extend.getChannelName());
                }
                bundle.putString("filter order", extend.getOrder());
                bundle.putString("filter area", extend.getArea());
                bundle.putString("filter year", extend.getYear());
                bundle.putString("filter cate", extend.getCate());
                bundle.putString("filter class", extend.getClazz());
                bundle.putString("filter vip", extend.getIsvip());
                if (!TextUtils.isEmpty(extend.getTemplate())) {
                    template = extend.getTemplate();
                }
            }
            // openFromChannelPopup passes internal=true and openFilter passes false, so the screen
            // that opens learns which fragment to show first.
            if (internal) {
                bundle.putString("default channel fragment", "channel recommend fragment");
            } else {
                bundle.putString("default channel fragment", "channel seach fragment");
            }


            // Templates with no case below, for example HOTAPP missing from the table or EDIT,
            // start nothing.
            FSBaseEntity.Channel.Template t = FSBaseEntity.Channel.Template.getTemplate(template);
            switch (t) {
                case WEB: {
                    String url = channel.getUrl();
                    // A non-empty extend URL replaces the channel URL, and the result travels in
                    // the bundle under "url".
                    if (channel.getExtend() != null && !TextUtils.isEmpty(channel.getExtend().getUrl())) {
                        url = channel.getExtend().getUrl();
                    }
                    bundle.putString("url", url);
                    WebViewActivity.start(context, bundle);
                }
                break;
                case HOTAPP:
                case CAPP: {
                    // Uses the same URL choice as WEB, but starts the app web view with only the
                    // URL; the bundle is not passed.
                    String url = channel.getUrl();
                    if (channel.getExtend() != null && !TextUtils.isEmpty(channel.getExtend().getUrl())) {
                        url = channel.getExtend().getUrl();
                    }
                    AppWebviewActivity.start(context,url, false);

                }
                break;
                case CVIDEO:
                    bundle.putString("channel template", FSBaseEntity.Channel.Template.CVIDEO.name);
                    FilterActivity.start(context, bundle);
                    break;
                case CMEDIA:
                    bundle.putString("channel template", FSBaseEntity.Channel.Template.CMEDIA.name);
                    FilterActivity.start(context, bundle);
                    break;
                case CSTILL:
                    bundle.putString("channel template", FSBaseEntity.Channel.Template.CSTILL.name);
                    FilterActivity.start(context, bundle);
                    break;
                case CVIP:
                    // Stores the channel's own template string, not the extend override chosen
                    // above, unlike the three cases before it, which store fixed names.
                    bundle.putString("channel template", channel.getTemplate());
                    FilterActivity.start(context, bundle);
                    break;

                case CPERSONAL:
                    // Starts with the channel's own code, id and name, and ignores the bundle and
                    // any extend overrides.
                    ChannelPersonalizeActivity.start(context, channelCode, channelId, channelName);
                    break;
                case CLIVE:
                    ChannelLiveActivity.start(context, channelCode, channelId, channelName);
                    break;
                case CSITESUB:
                    // The nav id is looked up by the channel's own id in the stored list, and is
                    // null when no match is found.
                    bundle.putString("channel nav id", getNavIdFromDB(channel.getId()));
                    SubscribeActivity.start(context, bundle);
                    break;
            }
        }

        /**
         * Copies the stored entity into a Channel with no extend, then opens it as internal with a
         * fresh bundle. channelEntity must be non-null, since it is read before open's null check.
         */
        public void openFromChannelPopup(Context context, FSDbChannelEntity channelEntity) {
            FSBaseEntity.Channel channel = new FSBaseEntity.Channel();
            channel.setUrl(channelEntity.getChannel_url());
            channel.setId(channelEntity.getChannel_id());
            channel.setName(channelEntity.getChannel_name());
            channel.setTemplate(channelEntity.getChannel_template());
            channel.setCode(channelEntity.getChannel_code());
            open(context, channel, true, null);
        }

        /**
         * Returns null for null input, for a template with no case, and for CVIDEO when stream
         * play is on. Every fragment that is returned gets a bundle with channel id, code and name
         * plus the case-specific keys.
         */
        public Fragment get(Context context, FSDbChannelEntity channelEntity) {
            if (null == context || null == channelEntity)
                return null;

            Bundle bundle = new Bundle();
            String channelCode = channelEntity.getChannel_code();
            String channelId = channelEntity.getChannel_id();
            String channelName = channelEntity.getChannel_name();
            bundle.putString("channel id", channelId);
            bundle.putString("channel code", channelCode);
            bundle.putString("channle name", channelName);

            Fragment fragment = null;
            FSBaseEntity.Channel.Template t = FSBaseEntity.Channel.Template.getTemplate(channelEntity.getChannel_template());
            switch (t) {
                case CVIDEO:
                    bundle.putString("channel template", FSBaseEntity.Channel.Template.CVIDEO.name);
                    VideoRecommendFragment videoFragment = null;
                    // When stream play equals "1", no fragment is made and null is returned.
                    // getChannel_streamplay must not be null, or equals throws. The subtitle is
                    // built in either case, but it is only attached when a fragment exists.
                    if (!channelEntity.getChannel_streamplay().equals("1")) {
                        videoFragment = new VideoRecommendFragment();
                        fragment = videoFragment;
                    }
                    FSSubTitlesEntity.Subtitle subtitle = new FSSubTitlesEntity.Subtitle();
                    subtitle.setName(channelName);
                    subtitle.setId(channelId);
                    subtitle.setTemplate(FSBaseEntity.Channel.Template.CVIDEO.name);
                    if (null != videoFragment)
                        videoFragment.setSubTitle(subtitle);
                    break;
                case CMEDIA:
                    bundle.putString("channel template", FSBaseEntity.Channel.Template.CMEDIA.name);
                    fragment = new ChannelRecommendFragment();
                    break;
                case CSTILL:
                    bundle.putString("channel template", FSBaseEntity.Channel.Template.CSTILL.name);
                    fragment = new ChannelRecommendFragment();
                    break;
                case CLIVE:
                    fragment = new LiveRecommendFragment();
                    break;
                case WEB:
                    fragment = WebFragment.newInstance(channelEntity.getChannel_url(), channelEntity.getNavId());
                    break;
                case CAPP:
                    fragment = AppWebFragment.newInstance(channelEntity.getChannel_url());
                    break;
                case CPERSONAL:
                    fragment = new PersonalizeFragment();
                    // The "entery_type" and "nai_id" keys are spelled as the personalize fragment
                    // reads them from this bundle.
                    bundle.putString("entery_type", PersonalizeEntranceType.OTHER.getName());
                    bundle.putString("nai_id", channelEntity.getNavId());
                    break;
                case CSITESUB:
                    fragment = new SubScriptionFragment();
                    break;
                case CCOOPLIVE:
                    fragment = BridgeWebFragment.newInstance(channelEntity.getChannel_url(), channelEntity.getNavId());
                    break;
                case CSITEREC:
                    fragment = MainAllFragmentV2.newInstance(channelEntity.getNavId(), channelEntity.getChannel_id(), channelEntity.getChannel_name(), false);
                    break;
                case CPGC:
                    bundle.putString("channel id", channelEntity.getChannel_id());
                    // newInstance receives this same bundle. Any arguments it sets are merged back
                    // into it below before setArguments.
                    fragment = RecommendFragment.newInstance(bundle);
                    break;
                case EDIT:
                case SEARCH:
                    // EDIT and SEARCH get an empty placeholder Fragment so the tab slot still has
                    // a page.
                    fragment = new Fragment();
                    break;
            }
            if (null != fragment) {
                // Arguments already set by a newInstance factory are copied over the bundle, so
                // they win on shared keys. For example, a "channel id" set by the factory replaces
                // the one put above. The merged bundle then becomes the fragment's arguments.
                Bundle param = fragment.getArguments();
                if (null != param)
                    bundle.putAll(param);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        /**
         * A narrower mapping than get: the six content-style templates all become
         * MainAllFragmentV2, WEB stays a WebFragment, EDIT and SEARCH get placeholders, and every
         * other template, such as CLIVE or CAPP, returns null. The arguments are merged the same
         * way as in get.
         */
        public Fragment getFragmentV2(Context context, FSDbChannelEntity channelEntity) {
            if (null == context || null == channelEntity)
                return null;

            Bundle bundle = new Bundle();
            String channelCode = channelEntity.getChannel_code();
            String channelId = channelEntity.getChannel_id();
            String channelName = channelEntity.getChannel_name();
            bundle.putString("channel id", channelId);
            bundle.putString("channel code", channelCode);
            bundle.putString("channle name", channelName);

            Fragment fragment = null;
            FSBaseEntity.Channel.Template t = FSBaseEntity.Channel.Template.getTemplate(channelEntity.getChannel_template());
            switch (t) {
                case CVIDEO:
                case CMEDIA:
                case CSTILL:
                case CSITEREC:
                case CPGC:
                case CVIP:
                    fragment = MainAllFragmentV2.newInstance(channelEntity.getNavId(), channelEntity.getChannel_id(), channelEntity.getChannel_name(), false);
                    break;
                case WEB:
                    fragment = WebFragment.newInstance(channelEntity.getChannel_url(), channelEntity.getNavId());
                    break;
                case EDIT:
                case SEARCH:
                    fragment = new Fragment();
                    break;
            }
            if (null != fragment) {
                Bundle param = fragment.getArguments();
                if (null != param)
                    bundle.putAll(param);
                fragment.setArguments(bundle);
            }
            return fragment;
        }
    }

    /**
     * Opens a content item by its content template. The overloads all end in the thirteen-argument
     * open, except for templates handled early with a return.
     */
    public static class OpenMovie {
        private static OpenMovie mIntance = null;

        public static OpenMovie getIntance() {
            if (null == mIntance) {
                mIntance = new OpenMovie();
            }
            return mIntance;
        }

        public void open(Context context, FSBaseEntity.Content content, String channelId,
                         String channelCode, String channelTemplate) {
            // Delegates with an empty memo.
            open("",context, content, channelId, channelCode, channelTemplate);
        }

        public void open(String memo, Context context, FSBaseEntity.Content content, String channelId,
                         String channelCode, String channelTemplate) {
            FSBaseEntity.Content.Template template = FSBaseEntity.Content.Template.getTemplate(content.getTemplate());
            String extendUrl = null;
            boolean vmisVideoIsSingle = false;
            // A Boolean tag on the content marks a single video; any other tag, or none, leaves it
            // false.
            if(null != content.getTag() && content.getTag() instanceof Boolean) {
                vmisVideoIsSingle = (boolean) content.getTag();
            }
            switch (template) {
                case MTOPIC:
                    // MTOPIC carries the still image as extendUrl and WEB carries the page URL;
                    // both then continue to the final open.
                    extendUrl = content.getStill();
                    break;
                case WEB:
                    extendUrl = content.getUrl();
                    break;

                case SITE:
                    // content2site may return null, in which case nothing opens.
                    FSBaseEntity.Site site = SubScriptionUtils.content2site(content);
                    if (null != site) {
                        VideoNumberActivity.start(context, site);
                    }
                    return;

                case FILTER:
                    openFilter(context, content);
                    return;
                case RANKFILTER:
                    openRank(context, content);
                    return;
                case MAGGREGATE:
                case MAGGSDKBES:
                case MAGGSDKBES_FEE:
                case MAGGSDKWASU:
                    // The four aggregate templates open the aggregate info screen and never reach
                    // the final open.
                    openAggregateInfo(context, content, channelId);
                    return;

            }
            // getIsfee goes into the isvip parameter and getIsvip into iscpp. For AGGMEDIA this
            // means FEE only when both the fee flag and the VIP flag are "1", and VIP otherwise.
            open(context, template, content.getMid(), channelId, null , channelCode, extendUrl, channelTemplate, content.getName(), memo, vmisVideoIsSingle,content.getIsfee(),content.getIsvip());
        }

        /**
         * Unlike the memo overload, this one reads no tag and has no aggregate cases. MAGGREGATE
         * and the similar templates reach the final switch, which has no case for them, so nothing
         * opens.
         */
        public void open(Context context, FSBaseEntity.Content content, String channelId,
                         String cpId, String channelCode, String channelTemplate) {
            FSBaseEntity.Content.Template template = FSBaseEntity.Content.Template.getTemplate(content.getTemplate());
            String extendUrl = null;
            switch (template) {
                case MTOPIC:
                    extendUrl = content.getStill();
                    break;
                case WEB:
                    extendUrl = content.getUrl();
                    break;

                case SITE:
                    FSBaseEntity.Site site = SubScriptionUtils.content2site(content);
                    if (null != site) {
                        VideoNumberActivity.start(context, site);
                    }
                    return;

                case FILTER:
                    openFilter(context, content);
                    return;
                case RANKFILTER:
                    openRank(context, content);
                    return;

            }
            // Through the nine-argument open, isvip and iscpp become "", so AGGMEDIA from here
            // always opens as VIP.
            open(context, template, content.getMid(), channelId, cpId, channelCode, extendUrl, channelTemplate, content.getName());
        }

        public void open(Context context, FSBaseEntity.Content.Template template, String mid, String channelId,
                         String cpId, String channelCode, String extendUrl, String channelTemplate, String title) {
            // Fills memo and the two flags with "" and the single-video flag with false.
            open(context, template, mid, channelId, cpId, channelCode, extendUrl, channelTemplate, title, "", false,"","");
        }

        public void open(Context context, FSBaseEntity.Content.Template template, String mid, String channelId,
                         String cpId, String channelCode, String extendUrl, String channelTemplate,
                         String title, String memo, boolean vmisVideoIsSingle, String isvip, String iscpp) {
            // Null context or template starts nothing; templates with no case below also start
            // nothing.
            if (null == context || null == template)
                return;


            switch (template) {
                case MEDIA: {
                    // MEDIA and TVLIVE pass unknown VIP type with the channel id, code and
                    // template.
                    MediaPlayActivity.start(context,new FSEnterMediaEntity(mid, null, null, 0, channelId, channelCode, null, FSEnterMediaEntity.VIP_TYPE.UNKNOW,channelTemplate));
                }
                break;
                case VIDEO: {
                    VMISVideoInfo videoInfo = new VMISVideoInfo();

                    videoInfo.setTitle(title);
                    videoInfo.setVideo_id(mid);
                    videoInfo.setSource("vmis");
                    videoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                    // Only VIDEO passes the single-video flag; PGCVIDEO below passes the cp id but
                    // not that flag.
                    VideoPlayActivityV2.start(context, videoInfo, vmisVideoIsSingle);
                }
                break;
                case PGCVIDEO: {
                    VMISVideoInfo videoInfo = new VMISVideoInfo();
                    videoInfo.setTitle(title);
                    videoInfo.setVideo_id(mid);
                    videoInfo.setCp_id(cpId);
                    videoInfo.setSource("vmis");
                    videoInfo.setTemplate(VMISVideoInfo.Template.PGCVIDEO.name);
                    VideoPlayActivityV2.start(context, videoInfo);
                }
                break;
                case TVLIVE: {
                    LivePlayEpgActivity.start(context,new FSEnterMediaEntity(mid, null, null, 0, channelId, channelCode, null, FSEnterMediaEntity.VIP_TYPE.UNKNOW,channelTemplate));
                }
                break;
                case COMTOPIC:
                    CommonTopicActivity.start(context, mid);
                    break;
                case VTOPIC:
                case TOPIC:
                    TopicPlayActivity.start(context, mid, channelCode, channelId, channelTemplate);
                    break;
                case MTOPIC:
                    MediaTopicActivityV2.start(context, mid);
                    break;
                case WEB:
                    WebViewActivity.start(context, extendUrl);
                    break;
                case APP:
                    AppWebviewActivity.start(context,extendUrl, false);
                    break;
                case AGGSTILL:
                    // AGGSTILL always opens as VIP.
                    MediaPlayActivity.start(context,new FSEnterMediaEntity(mid, null, null, 0, channelId, channelCode, null, FSEnterMediaEntity.VIP_TYPE.VIP,channelTemplate));
                    break;
                case AGGMEDIA:
                    if ("1".equals(isvip) && "1".equals(iscpp)){
                        MediaPlayActivity.start(context,new FSEnterMediaEntity(mid, null, null, 0, channelId, channelCode, null, FSEnterMediaEntity.VIP_TYPE.FEE,channelTemplate));
                    } else {
                        MediaPlayActivity.start(context,new FSEnterMediaEntity(mid, null, null, 0, channelId, channelCode, null, FSEnterMediaEntity.VIP_TYPE.VIP,channelTemplate));
                    }
                    break;
                case HISTORY:
                    FSPersonalHistoryActivity.start(context) ;
                    break;
                case SUBTOPIC:
                    // Opens the subscribe topic screen with the fixed arguments "0" and "theme"
                    // around the content mid.
                    SubscribeTopicActivity.start(context, "0", mid, "theme");
                    break;
            }
        }
    }

    /**
     * Uses the content id, not the mid, and tags the source as "B" plus the channel id. For
     * example, channel "12" gives "B12", and a null id gives "Bnull".
     */
    private static void openAggregateInfo(Context context, FSBaseEntity.Content content, String channelId){
        FSEnterMediaEntity mediaEntity = new FSEnterMediaEntity();
        mediaEntity.setId(content.getId());
        AggregateMediaInfoActivity.start(context, mediaEntity,"B"+channelId);
    }

    /**
     * Starts nothing unless extend has a rank template that isValidTemplate accepts. The type name
     * comes from the stored channel list, and is null when that channel is not stored.
     */
    private static void openRank(Context context, FSBaseEntity.Content content) {
        FSBaseEntity.Extend extend = content.getExtend();
        if (extend == null || TextUtils.isEmpty(extend.getRankTemplate())
                || !FSBaseEntity.Channel.Template.isValidTemplate(extend.getRankTemplate())) {
            return;
        }
        String typeId = extend.getChannel();
        String typeName = getChannelNameFromDB(typeId);
        String rankType = extend.getRankType();
        String rankTemplate = extend.getRankTemplate();
        ChannelRankActivity.start(context,typeId,typeName,rankType,rankTemplate);
    }

    /**
     * Builds a Channel from the first stored channel whose id equals extend's channel. If none
     * matches, it falls back to extend's id, name and template. Extend is always attached, and its
     * template, already checked to be non-empty, overrides the stored template inside open. The
     * channel is opened with internal=false.
     */
    public static void openFilter(Context context, FSBaseEntity.Content content) {
        FSBaseEntity.Extend extend = content.getExtend();
        if(extend == null || TextUtils.isEmpty(extend.getTemplate()) || !FSBaseEntity.Channel.Template.isValidTemplate(extend.getTemplate()))
            return;
        List<FSDbChannelEntity> channels = FSLocal.getInstance().getDbChannels();

        FSDbChannelEntity channelEntity = null;
        if(null != channels) {
            for(int i = 0; i < channels.size(); ++i) {
                // Stored channel ids must be non-null here, since equals is called on them.
                if(channels.get(i).getChannel_id().equals(extend.getChannel())) {
                    channelEntity = channels.get(i);
                    break;
                }
            }
        }

        FSBaseEntity.Channel channel = new FSBaseEntity.Channel();
        if(channelEntity == null) {
            channel.setId(extend.getChannel());
            channel.setName(extend.getName());
            channel.setTemplate(extend.getTemplate());
        } else {
            channel.setId(channelEntity.getChannel_id());
            channel.setCode(channelEntity.getChannel_code());
            channel.setTemplate(channelEntity.getChannel_template());
            channel.setName(channelEntity.getChannel_name());
            channel.setUrl(channelEntity.getChannel_url());
        }
        channel.setExtend(extend);
        OpenChannel.getInstance().open(context, channel, false, null);
    }

    /**
     * Opens a content item from a list, using the caller's channel for ids and codes.
     */
    public static class OpenContent {
        /**
         * classnify is passed on as the channel template. memo becomes the video title. MEDIA,
         * TVLIVE, VIDEO, TOPIC, MTOPIC, AGGMEDIA and MAGGREGATE silently do nothing without a
         * channel.
         */
        public static void open(Context context,  FSBaseEntity.Content content,  FSBaseEntity.Channel channel, String classnify,String memo){
            if (null == context || null == content)
                return;

            switch (FSBaseEntity.Content.Template.getTemplate(content.getTemplate())) {
                case MEDIA:
                    if (null == channel)
                        return;
                    // Fee wins over VIP. Example: isfee "0" and isvip "1" give VIP; "0" and "0"
                    // give NONVIP. Both getters must be non-null, or equals throws.
                    FSEnterMediaEntity.VIP_TYPE type = content.getIsfee().equals("1") ?
                            FSEnterMediaEntity.VIP_TYPE.FEE : content.getIsvip().equals("1") ?
                            FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP;
                    MediaPlayActivity.start(context, new FSEnterMediaEntity(content.getMid(), null, null, 0, channel.getId(), channel.getCode(), null, type,classnify));
                    break;
                case TVLIVE:
                    if (null == channel)
                        return;
                    LivePlayEpgActivity.start(context, new FSEnterMediaEntity(content.getMid(), null, null, 0, channel.getId(), channel.getCode(), null, FSEnterMediaEntity.VIP_TYPE.UNKNOW,classnify));
                    break;
                case VIDEO:
                    // The channel is required here only as a gate; the video info built below does
                    // not use it.
                    if (null == channel)
                        return;
                    VMISVideoInfo videoInfo = new VMISVideoInfo();
                    videoInfo.setTitle(memo);
                    videoInfo.setVideo_id(content.getMid());
                    videoInfo.setSource("poseidon");
                    videoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                    VideoPlayActivityV2.start(context, videoInfo);
                    break;
                case TOPIC:
                    if (null == channel)
                        return;
                    TopicPlayActivity.start(context, content.getMid(), channel.getCode(), channel.getId(), classnify);
                    break;
                case COMTOPIC:
                    CommonTopicActivity.start(context, content.getMid());
                    break;
                case WEB:
                    WebViewActivity.start(context, content.getUrl());
                    break;
                case APP:
                    AppWebviewActivity.start(context,content.getUrl(), false);
                    break;
                case MTOPIC:
                    if (null == channel)
                        return;
                    // The content URL is passed as the topic image argument.
                    MediaTopicActivity.start(context, content.getMid(), channel.getCode(), channel.getId(), content.getUrl());
                    break;
                case AGGMEDIA:
                    if (null == channel)
                        return;
                    FSEnterMediaEntity.VIP_TYPE type_v1 = content.getIsfee().equals("1") ?
                            FSEnterMediaEntity.VIP_TYPE.FEE : content.getIsvip().equals("1") ?
                            FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP;
                    MediaPlayActivity.start(context, new FSEnterMediaEntity(content.getMid(), null, null, 0, channel.getId(), channel.getCode(), null, type_v1 ,classnify));
                    break;
                case SUBTOPIC:
                    // Uses the content id, not the mid, with the fixed "0" and "theme" arguments.
                    SubscribeTopicActivity.start(context, "0", content.getId(), "theme");
                    break;
                case MAGGREGATE:
                    if (null == channel)
                        return;
                    // The aggregate entity is built from the media id and name, with "3" and an
                    // empty Site. The case then falls into default, which only breaks.
                    FSEnterMediaEntity mediaEntity = new FSEnterMediaEntity(content.getMedia_id(), "", content.getName(), "3", new FSBaseEntity.Site());
                    AggregateMediaInfoActivity.start(context, mediaEntity, "B"+channel.getId());
                default:
                    break;
            }
        }
    }

    /**
     * Static helpers for sub-channel templates; isSubChannel accepts exactly the four templates
     * that open and opens handle.
     */
    public static class OpenSubChannel {

        /**
         * An empty template or channel id starts nothing. MSUBCHANNEL and VSUBCHANNEL open their
         * pager screens, and any other template is ignored.
         */
        public static void open(Context context, String template, String channelId, String channelName, String channelCode) {
            if (TextUtils.isEmpty(template) || TextUtils.isEmpty(channelId)) {
                return;
            }
            FSBaseEntity.Content.Template t = FSBaseEntity.Content.Template.getTemplate(template);
            switch (t) {
                case MSUBCHANNEL:
                    MSubChannelPagerFragment.start(context, channelId, channelName, channelCode);
                    break;
                case VSUBCHANNEL:
                    VSubChannelPagerFragment.start(context, channelId, channelName, channelCode);
                    break;

                default:
                    break;
            }
        }

        /**
         * An empty template or id starts nothing. VIDEO opens the topic player with code, name and
         * template, and MEDIA opens the media topic by id alone.
         */
        public static void opens(Context context, String id, String code, String name, String channelId, String template) {
            if (TextUtils.isEmpty(template) || TextUtils.isEmpty(id)) {
                return;
            }
            FSBaseEntity.Content.Template t = FSBaseEntity.Content.Template.getTemplate(template);
            switch (t) {
                case VIDEO:
                    TopicPlayActivity.start(context, id, code, name , template);
                    break;
                case MEDIA:
                    MediaTopicActivityV2.start(context, id);
                    break;

                default:
                    break;
            }
        }

        /**
         * Empty input returns false without calling getTemplate.
         */
        public static boolean isSubChannel(String template) {
            if (TextUtils.isEmpty(template)) return false;
            FSBaseEntity.Content.Template t = FSBaseEntity.Content.Template.getTemplate(template);
            switch (t) {
                case MSUBCHANNEL:
                case VSUBCHANNEL:
                case VIDEO:
                case MEDIA:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * True only when the item is a sub channel and both ids are equal; TextUtils.equals also
         * counts two nulls as equal.
         */
        public static boolean gotoCurrentSubChannel(boolean isSubChannel, String channelId, String currentChannelId) {
            if (isSubChannel && TextUtils.equals(channelId, currentChannelId)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Linear scan that returns the name of the first stored channel with a matching id. Returns
     * null when the list is missing or nothing matches. Stored ids must be non-null.
     */
    private static String getChannelNameFromDB(String typeId) {
        List<FSDbChannelEntity> channels = FSLocal.getInstance().getDbChannels();
        if(null != channels) {
            for(int i = 0; i < channels.size(); ++i) {
                if(channels.get(i).getChannel_id().equals(typeId)) {
                    return channels.get(i).getChannel_name();
                }
            }
        }

        return null;
    }

    /**
     * Same scan as getChannelNameFromDB, returning the nav id instead.
     */
    private static String getNavIdFromDB(String typeId) {
        List<FSDbChannelEntity> channels = FSLocal.getInstance().getDbChannels();
        if(null != channels) {
            for(int i = 0; i < channels.size(); ++i) {
                if(channels.get(i).getChannel_id().equals(typeId)) {
                    return channels.get(i).getNavId();
                }
            }
        }

        return null;
    }

    /**
     * Returns true once startActivity returns, and false for an empty URL (with no toast) or when
     * no activity handles the intent (with a toast). Other exceptions propagate to the caller.
     */
    public static boolean openBrowser(Context context, String url) {

        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                url = url.replace(" ", "");
                String lowerCaseUrl = url.toLowerCase(Locale.getDefault());
                if (TextUtils.isEmpty(lowerCaseUrl) && !lowerCaseUrl.startsWith("http:") && lowerCaseUrl.startsWith("https:")) {
                    url += "http:";
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                result = true;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.errmsg_open_browser, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

}
