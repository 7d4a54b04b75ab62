/*
 * Runs one native ad slot inside a host-supplied ViewGroup: either a pre-roll with a countdown or
 * a pause ad with a close button. An init call stores the settings, inflates the view once and
 * fetches the public IP if none is cached, then posts a signed ad request. Every network reply
 * comes back as a message to the shared handler, which parses the ad list, renders the first entry
 * and reports impressions, clicks and playback events. For pre-roll image ads, the handler's
 * one-second countdown rotates through the list and closes the slot at zero. Every ending path
 * runs destroy, which clears queued messages and detaches the view, so the next init or
 * addAdLayout inflates a fresh one.
 */
package com.nornezo.flowssp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nornezo.flowssp.model.AdBean;
import com.nornezo.flowssp.util.Tools;
import com.nornezo.flowssp.videoplayer.IVideoPlayer;
import com.nornezo.flowssp.videoplayer.VideoPlayer;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativePreFramLayout implements INative {
    /**
     * True once any image ad has loaded. While it is true, the pre-roll load-failure path stops
     * trying further ads; each initAd resets it.
     */
    private boolean adRenderSuccess = false;
    private boolean closeView;//是否显示关闭按钮
    private boolean cdView;//是否显示倒数读秒
    /**
     * Ads from the last successful response. Index 0 is always the one shown, clicked and
     * reported, and both rotation and load failure advance by removing index 0.
     */
    private List<AdBean> adBeans;
    private Context mContext;
    private ViewGroup viewGroup;
    private View rootView;
    private RelativeLayout layout_context;
    private VideoPlayer videoView;
    private ImageView img_ad,
            img_close;
    private TextView tv_countdown;
    private INativeListener myINativeADListener;
    private String TAG = NativePreFramLayout.class.getSimpleName();
    private String ip;//外网ip
    private int ori;// 1-竖屏				2-横屏
    /**
     * 1 for pre-roll (set by initPreAd) and 2 for pause ads (set by initPauseAd); it also picks
     * which position list request sends.
     */
    private int front = 0;
    private int paid = 0;
    private int adSecond = 15; //前贴广告倒计时剩余秒数，归零后关闭广告
    private int adSecond_step = 5; //每条广告展示秒数 = adSecond / adCount
    private String user_agent = "";
    /**
     * Number of pre-roll positions; it is the divisor that splits adSecond into equal per-ad
     * slices.
     */
    private int adCount = AdvertInternal.NativeExpressPos.length;

    /**
     * Only stores the context; views are inflated lazily by initView on the first initAd or
     * addAdLayout.
     */
    public NativePreFramLayout(Context c) {
        mContext = c;
    }

    /**
     * Only the first ad is handled. Each click-monitor URL is fetched and its reply returns as an
     * ADClicked message, so the listener's onADClicked fires once per URL. With no URLs it fires
     * once at once, with an empty result. Navigation starts right away without waiting for the
     * pings.
     */
    private void doADClick(View v) {
        if (adBeans != null && !adBeans.isEmpty()) {
            AdBean adBean = adBeans.get(0);
            List<String> urls = adBean.getClkmonurl();
            if (urls != null) {
                for (String u : urls)
                    HttpHelper.getInstance(user_agent).doGet(handler, Tools.ADClicked, getClkmonurl(v,u));
            } else {
                onADClicked("");
            }
            doADClicked(adBean);
        }
    }


    /**
     * Opens the ad target by click effect: "1" treats curl as an intent URI, "3" views durl, and
     * anything else views curl. FLAG_ACTIVITY_NEW_TASK is added because mContext need not be an
     * Activity.
     */
    private void doADClicked(AdBean adBean) {
        Intent intent;
        String effect = adBean.getClickeffect();
        switch (effect) {
            case "1": //跳内部协议
                try {
                    intent = Intent.parseUri(adBean.getCurl(), Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector and adding BROWSABLE limits the parsed
                    // intent to activities that accept browsable links, rather than any component
                    // named inside the URI.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // If no activity matches the parsed intent, the same string is opened as a
                    // plain VIEW URI instead.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent routeIntent = new Intent();
                        routeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        routeIntent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(adBean.getCurl());
                        routeIntent.setData(uri);
                        mContext.startActivity(routeIntent);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case "3":
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(adBean.getDurl()));
                mContext.startActivity(intent);
                break;
            default: //跳落地页
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(adBean.getCurl()));
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Returns the monitor URL unchanged; the view argument is not read.
     */
    private String getClkmonurl(View v, String url){
        return url;
    }

    /**
     * Reached on network failure, bad JSON, a no-ad response or an exception while rendering. It
     * tells the listener there is no ad, then closes, which also destroys the view.
     */
    private void doADRequestFailed(String error) {
        Log.w(TAG, "doADRequestFailed：" + error);
        if (myINativeADListener != null)
            myINativeADListener.onNoAD();
        onADClosed("doADRequestFailed:" + error);
    }

    /**
     * Expects an object with result, err and ads. err 204 means no ad, and only result true with
     * err 0 builds the list. Every exception, including one thrown while rendering, ends in
     * doADRequestFailed with its message; an empty info string fails as a JSONException.
     */
    private void doADRequestSuccess(String info) {
        String error = "";
        try {
            JSONObject jso = new JSONObject(info);
            boolean result = jso.getBoolean("result");
            // err is turned into text so it can be compared with the literal codes below.
            String err = jso.getInt("err") + "";
            if ("204".equals(err))
                throw new Exception("没有可用广告 ");
            if (result && "0".equals(err)) {
                JSONArray ads = jso.getJSONArray("ads");
                adBeans = new ArrayList<>();
                for (int i = 0; i < ads.length(); i++) {
                    AdBean adBean = new AdBean(ads.getJSONObject(i));
                    adBeans.add(adBean);
                }
                if (adBeans.size() == 0) throw new Exception(info);
                // The success log and the return are reached only if renderAD returns without
                // throwing.
                renderAD();
                Log.w(TAG, "广告请求成功：" + info);
                return;
            } else throw new Exception(info);
        } catch (JSONException e) {
            error = e.getMessage();
        } catch (Exception e) {
            error = e.getMessage();
        }
        doADRequestFailed(error);
    }

    /**
     * Shared setup for both ad kinds. Example: adSecond 15 with 3 positions gives adSecond_step 5,
     * while the pause ad's adSecond 0 gives step 0, which the countdown treats as no rotation.
     */
    private boolean initAd(int front, int paid, int adSecond, boolean cdView, boolean closeView, INativeListener listener) {
        adRenderSuccess = false;
        myINativeADListener = listener;
        ori = Tools.isScreenOriatationPortrait(mContext) ? 1 : 2;
        this.adSecond = adSecond;
        adSecond_step = adSecond / adCount;
        this.cdView = cdView;
        this.closeView = closeView;
        this.front = front;
        this.paid = paid;
        // initView must run before request, because it fills user_agent, which request and every
        // HTTP call send.
        if (rootView == null) initView();
        // Without a cached IP the request waits: getNetIP answers through the handler, whose
        // IPSuccess case stores ip and then calls request. The method returns true either way;
        // failures reach the listener later.
        if (TextUtils.isEmpty(ip))
            Tools.getNetIP(handler);
        else request();
        Log.w(TAG, "initAd:true");
        return true;
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(com.nornezo.videoplayer.fengxing.R.layout.wasu_fl_native_pre, null);
        layout_context = (RelativeLayout) rootView.findViewById(com.nornezo.videoplayer.fengxing.R.id.wasu_layout_context);
        // The user agent of a throwaway WebView becomes the User-Agent for all ad HTTP calls.
        user_agent = new WebView(mContext).getSettings().getUserAgentString();
        img_close = (ImageView) rootView.findViewById(com.nornezo.videoplayer.fengxing.R.id.wasu_img_close);
        videoView = (VideoPlayer) rootView.findViewById(com.nornezo.videoplayer.fengxing.R.id.wasu_videoView_ad);
        // The player gets the cdView value current at inflation; since initView runs once per
        // inflated view, later cdView changes are not passed on to it.
        videoView.setcdView(cdView);
        img_ad = (ImageView) rootView.findViewById(com.nornezo.videoplayer.fengxing.R.id.wasu_img_ad);
        tv_countdown = (TextView) rootView.findViewById(com.nornezo.videoplayer.fengxing.R.id.wasu_tv_countdown);
        // The close button ends the ad at once; onResourceReady makes it visible only for pause
        // ads.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onADClosed("暂停广告关闭");
            }
        });
        // The video view and the image view both forward taps to doADClick, so either ad type can
        // be clicked.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doADClick(v);
            }
        });
        img_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doADClick(v);
            }
        });
    }

    /**
     * The argument is the reply status as text, and only exactly "200" is logged as success. The
     * listener is notified whatever the status.
     */
    private void onADClicked(String error) {
        try {
            if (!TextUtils.isEmpty(error) && "200".equals(error))
                Log.w(TAG, "onADExposure：广告点击上报成功");
            else Log.w(TAG, "onADExposure：广告点击上报失败：" + error);
        } catch (Exception e) {
            Log.w(TAG, "onADExposure：广告点击上报失败：" + error);
        }
        if (myINativeADListener != null)
            myINativeADListener.onADClicked();
    }

    /**
     * Every ending path comes here. It notifies the listener, then destroys, which releases the
     * player, cancels queued messages and detaches the view.
     */
    private void onADClosed(String error) {
        Log.w(TAG, "onADClosed:" + error);
        if (myINativeADListener != null)
            myINativeADListener.onADClosed();
        destroy();
    }

    /**
     * Same status check as onADClicked. It runs once per impression URL reply, so the listener's
     * onADExposure can fire several times for one ad.
     */
    private void onADExposure(String error) {
        try {
            if (!TextUtils.isEmpty(error) && "200".equals(error))
                Log.w(TAG, "onADExposure：广告曝光上报成功");
            else Log.w(TAG, "onADExposure：广告曝光上报失败：" + error);
        } catch (Exception e) {
            Log.w(TAG, "onADExposure：广告曝光上报失败：" + error);
        }
        if (myINativeADListener != null)
            myINativeADListener.onADExposure();
    }

    /**
     * Reports the failure before closing, so the listener receives onRenderFail and then
     * onADClosed.
     */
    private void onRenderFail(String error) {
        Log.w(TAG, "onRenderFail:" + error);
        if (myINativeADListener != null)
            myINativeADListener.onRenderFail();
        onADClosed("onRenderFail:" + error);
    }

    /**
     * Called each time an ad is shown. That ad's impression URLs are fetched, and each reply
     * returns as ADExposed.
     */
    private void onRenderSuccess(AdBean adBean) {
        Log.w(TAG, "onRenderSuccess:" + adBean.getStuffurl());
        if (myINativeADListener != null)
            myINativeADListener.onRenderSuccess();
        List<String> urls = adBean.getImpmonurl();
        if (urls != null) {
            for (String u : urls)
                HttpHelper.getInstance(user_agent).doGet(handler, Tools.ADExposed, u);
        }
    }

    /**
     * Only logs; the handler's download and play cases call it with a label and any reply text.
     */
    private void onVideoView(String error) {
        try {
            if (!TextUtils.isEmpty(error) && "200".equals(error))
                Log.w(TAG, "onVideoView：视频广告曝光上报成功" + error);
            else Log.w(TAG, "onVideoView：视频广告曝光上报失败：" + error);
        } catch (Exception e) {
            Log.w(TAG, "onVideoView：视频广告曝光上报失败：" + error);
        }
    }

    /**
     * Dispatches on the first ad's ctype: 1 is an image and 2 a video. Any other value hides both
     * views and fails the slot, passing the ad's text.
     */
    private void renderAD() {
        int ctype = adBeans.get(0).getCtype();
        switch (ctype) {
            case 1: // 图片素材广告
                renderStuffAD(adBeans.get(0).getStuffurl());
                break;
            case 2: // 视频
                renderVideoAD(adBeans.get(0).getVideourl());
                break;
            default:
                img_ad.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                onRenderFail(adBeans.get(0).toString());
                break;
        }
    }

    /**
     * Image ads load through Glide into img_ad; the listener decides what follows success or
     * failure.
     */
    private void renderStuffAD(final String url) {
        img_ad.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        Glide.with(mContext).load(url).addListener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Pause ads fail at once. For pre-roll, the failed ad is dropped and the
                        // next is tried, but only while more than one ad remains and no image has
                        // shown yet. With 3 ads, one failure retries with 2; a second failure
                        // leaves 1 and fails the slot.
                        if (front == 1) {
                            Log.w(TAG, "onRenderFail:" + url);
                            adBeans.remove(0);
                            if (adBeans.size() > 1 && !adRenderSuccess) {
                                renderAD();
                                return false;
                            }
                        }
                        onRenderFail(url);
                        // Returning false lets Glide go on with its default failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        adRenderSuccess = true;
                        img_ad.setImageDrawable(resource);
                        AdBean adBean = adBeans.get(0);
                        if (front == 1) { // 前贴广告
                            onRenderSuccess(adBean);
                            tv_countdown.setVisibility(cdView ? View.VISIBLE : View.GONE);
                            // Removing before sending keeps a single pending tick. Each rotated
                            // image restarts the tick at once, without resetting adSecond.
                            handler.removeMessages(Tools.COUNTDOWN);
                            handler.sendEmptyMessage(Tools.COUNTDOWN);
                        } else { //暂停广告
                            // The close button appears only for pause ads, and only when closeView
                            // was requested.
                            img_close.setVisibility(closeView ? View.VISIBLE : View.GONE);
                            onRenderSuccess(adBean);
                        }
                        // Returning false lets Glide also deliver the drawable to img_ad as usual.
                        return false;
                    }
                }
        ).into(img_ad);
    }

    /**
     * Video ads hide the countdown and end on their own: completion closes the slot, and a
     * playback error fails it. Each player event fetches the first ad's play-monitor URLs with
     * that event's code filled in.
     */
    private void renderVideoAD(String url) {
        img_ad.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        tv_countdown.setVisibility(View.GONE);
        videoView.setPlayData(url);
        videoView.setVideoViewVisiable(View.VISIBLE);
        videoView.setVideoPlayerListenter(new IVideoPlayer() {
            @Override
            public void onPlayCompletion() {
                try {
                    List<String> pums = adBeans.get(0).getPlaymonurl();
                    if (pums != null)
                        for (String pum : pums)
                            HttpHelper.getInstance(user_agent).doGet(handler, 9, getPlaymonurl(pum, Tools.PLAY_SUCCESS));
                } catch (Exception ignored) {
                }
                onADClosed("前贴广告播放完毕");
            }

            @Override
            public void onPlayError() {
                try {
                    List<String> pums = adBeans.get(0).getPlaymonurl();
                    if (pums != null)
                        for (String pum : pums)
                            HttpHelper.getInstance(user_agent).doGet(handler, 9, getPlaymonurl(pum, Tools.PLAY_FAILE));
                } catch (Exception ignored) {
                }
                // onRenderFail notifies the listener and also closes the slot.
                onRenderFail("前贴广告播放异常");
            }

            @Override
            public void onPlayStart() {
                try {
                    List<String> pums = adBeans.get(0).getPlaymonurl();
                    if (pums != null)
                        for (String pum : pums)
                            HttpHelper.getInstance(user_agent).doGet(handler, 9, getPlaymonurl(pum, Tools.PLAY_START));
                } catch (Exception ignored) {
                }
                // For video, the listener's exposure is signalled when playback starts, not by
                // impression URL replies.
                if (myINativeADListener != null)
                    myINativeADListener.onADExposure();
            }

            @Override
            public void onPreparedCompletion() {
                try {
                    List<String> pums = adBeans.get(0).getPlaymonurl();
                    if (pums != null)
                        for (String pum : pums)
                            HttpHelper.getInstance(user_agent).doGet(handler, 9, getPlaymonurl(pum, Tools.DOWN_SUCCESS));
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPreparedError() {
                try {
                    List<String> pums = adBeans.get(0).getPlaymonurl();
                    if (pums != null)
                        for (String pum : pums)
                            HttpHelper.getInstance(user_agent).doGet(handler, 9, getPlaymonurl(pum, Tools.DOWN_FAILE));
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPreparedStart() {
                try {
                    List<String> pums = adBeans.get(0).getPlaymonurl();
                    if (pums != null)
                        for (String pum : pums)
                            HttpHelper.getInstance(user_agent).doGet(handler, 9, getPlaymonurl(pum, Tools.DOWN_START));
                } catch (Exception ignored) {
                }
            }
        });
    }

    private String getPlaymonurl(String url, int code) {
        try {
            switch (code) {
                case Tools.DOWN_START:
                    url = url.replace("@EVT_ID@", "60");
                    break;
                case Tools.DOWN_FAILE:
                    url = url.replace("@EVT_ID@", "61");
                    break;
                case Tools.DOWN_SUCCESS:
                    url = url.replace("@EVT_ID@", "62");
                    break;
                case Tools.PLAY_START:
                    url = url.replace("@EVT_ID@", "63");
                    break;
                case Tools.PLAY_FAILE:
                    url = url.replace("@EVT_ID@", "64");
                    break;
                case Tools.PLAY_SUCCESS:
                    url = url.replace("@EVT_ID@", "65");
                    break;
            }
        } catch (Exception ignored) {
        }
        return url;
    }

    /**
     * Clears old ads, then posts the request. One timestamp feeds both the signature and the body
     * so the two match. Pre-roll and pause ads ask for different position lists, and the reply is
     * delivered to handler tagged ADRequest.
     */
    private void request() {
        adBeans = new ArrayList<>();
        long timestamp = System.currentTimeMillis();
        String sigs2s = Tools.getS2SSIG(timestamp);
        String postData = Tools.getRequest(mContext, front, front == 1 ? AdvertInternal.NativeExpressPos : AdvertInternal.NativeEPausexpressPos, paid, ip, user_agent, ori, timestamp);
        HttpHelper.getInstance(user_agent).doPost(handler, sigs2s, Tools.ADRequest, "http://api.adserver.example/flow/ssp/imp/r", postData);
        Log.w(TAG, "广告发起请求：" + postData);
    }

    @Override
    public boolean addAdLayout(ViewGroup layout) {
        // Position -1 appends the ad view after the container's existing children.
        return addAdLayout(layout, -1);
    }

    @Override
    public boolean addAdLayout(ViewGroup layout, int position) {
        try {
            // The container is remembered so destroy can remove the view from it later.
            viewGroup = layout;
            // Inflates again after destroy, which sets rootView to null.
            if (rootView == null) initView();
            rootView.setVisibility(View.VISIBLE);
            // addView throws if rootView already has a parent; the catch below turns that into
            // false.
            layout.addView(rootView, position);
            Log.w(TAG, "addAdLayout:true");
            return true;
        } catch (Exception e) {
            Log.w(TAG, "addAdLayout:false.error:" + e.getMessage());
            return false;
        }
    }

    /**
     * Each step checks for null first, so calling it again after a close only logs.
     */
    @Override
    public void destroy() {
        try {
            if (videoView != null) {
                videoView.release();
                videoView = null;
            }
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            if (viewGroup != null && rootView != null) {
                rootView.setVisibility(View.GONE);
                viewGroup.removeView(rootView);
            }
            // Nulling rootView makes the next initAd or addAdLayout inflate a new view.
            rootView = null;
            Log.w(TAG, "destroy");
        } catch (Exception e) {
            Log.w(TAG, "destroy:false.error:" + e.getMessage());
        }
    }

    @Override
    public View getView() {
        Log.w(TAG, "getView");
        return rootView;
    }

    @Override
    public boolean initPauseAd(int paid, boolean closeView, INativeListener listener) {
        // Pause ads use front 2 and zero countdown seconds, which makes adSecond_step 0.
        return initAd(2, paid, 0, true, closeView, listener);
    }

    @Override
    public boolean initPreAd(int paid, int adLen, boolean cdView, INativeListener listener) {
        // adLen becomes the total pre-roll seconds, split evenly across positions. closeView is
        // passed as true, but the close button is shown only for pause ads.
        return initAd(1, paid, adLen, cdView, true, listener);
    }

    @Override
    public void pause() {
        try {
            // A video ad pauses its player. A pre-roll image ad with time left stops the countdown
            // by dropping the pending tick.
            if (videoView != null && adBeans != null && !adBeans.isEmpty() && adBeans.get(0).getCtype() == 2)
                videoView.pause();
            else if (front == 1 && handler != null && adSecond > 0)
                handler.removeMessages(Tools.COUNTDOWN);
            Log.w(TAG, "pause");
        } catch (Exception e) {
            Log.w(TAG, "pause:false.error:" + e.getMessage());
        }
    }

    @Override
    public void resume() {
        try {
            // For images the tick is sent at once, so counting resumes without waiting out the
            // rest of the interrupted second.
            if (videoView != null && adBeans != null && !adBeans.isEmpty() && adBeans.get(0).getCtype() == 2)
                videoView.play();
            else if (front == 1 && handler != null && adSecond > 0)
                handler.sendEmptyMessage(Tools.COUNTDOWN);
            Log.w(TAG, "resume");
        } catch (Exception e) {
            Log.w(TAG, "resume:false.error:" + e.getMessage());
        }
    }

    @Override
    public boolean setMargins(int top, int left, int bottom, int right) {
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout_context.getLayoutParams();
            layoutParams.setMargins(left, top, right, bottom);
            layout_context.setLayoutParams(layoutParams);
            Log.w(TAG, "setMargins:true");
            return true;
        } catch (Exception e) {
            Log.w(TAG, "setMargins:false.error:" + e.getMessage());
            return false;
        }
    }

    /**
     * Built without a Looper argument, the handler binds to the Looper of the thread that creates
     * this object, so that thread must have one, such as the main thread. All network replies and
     * countdown ticks run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Tools.COUNTDOWN:
                    handler.removeMessages(Tools.COUNTDOWN);
                    // The count is shown before it is decremented, so the first tick displays the
                    // full adSecond.
                    tv_countdown.setText(adSecond + "s");
                    if (adSecond != 0) {
                        adSecond--;
                        handler.sendEmptyMessageDelayed(Tools.COUNTDOWN, 1000);
                        // Example with adSecond 15 and step 5: ticks show 15 down to 11, and when
                        // the count drops to 10 the first ad is removed and the next rendered. The
                        // same happens at 5 and at 0. Once the last removal empties the list the
                        // method returns, and the next tick shows 0s and closes.
                        if (adSecond_step == 0 || adSecond % adSecond_step != 0) return;
                        else if (adBeans != null && !adBeans.isEmpty()) {
                            adBeans.remove(0);
                            if (adBeans.size() != 0)
                                renderAD();
                            return;
                        }
                    }
                    // Reached when the count shows 0, or when a slice ends with no ads left in the
                    // list.
                    onADClosed("前贴广告关闭");
                    break;
                case Tools.IPSuccess:
                    // A null IP result only logs: no request is made and the listener hears
                    // nothing.
                    if (msg.obj != null) {
                        ip = msg.obj.toString();
                        request();
                    } else Log.d(TAG, "获取外网ip失败");
                    break;
                case Tools.IPFail:
                    // The listener gets onNoAD, but the slot is not closed here.
                    if (myINativeADListener != null)
                        myINativeADListener.onNoAD();
                    Log.d(TAG, "获取外网ip失败");
                    break;
                case Tools.ADExposed:
                    if (msg.obj != null)
                        onADExposure(msg.obj.toString());
                    else onADExposure("");
                    break;
                case Tools.ADClicked:
                    if (msg.obj != null)
                        onADClicked(msg.obj.toString());
                    else onADClicked("");
                    break;
                case Tools.ADRequest:
                    if (msg.obj != null)
                        doADRequestSuccess(msg.obj.toString());
                    else doADRequestSuccess("");
                    break;
                case Tools.ADRequestFailed:
                    if (msg.obj != null)
                        doADRequestFailed(msg.obj.toString());
                    else doADRequestFailed("");
                    break;
                case Tools.DOWN_START:
                    if (msg.obj != null)
                        onVideoView("开始下载视频" + msg.obj.toString());
                    else onVideoView("开始下载视频");
                    break;
                case Tools.DOWN_FAILE:
                    if (msg.obj != null)
                        onVideoView("视频下载失败" + msg.obj.toString());
                    else onVideoView("视频下载失败");
                    break;
                case Tools.DOWN_SUCCESS:
                    if (msg.obj != null)
                        onVideoView("视频下载成功" + msg.obj.toString());
                    else onVideoView("视频下载成功");
                    break;
                case Tools.PLAY_START:
                    if (msg.obj != null)
                        onVideoView("开始播放视频" + msg.obj.toString());
                    else onVideoView("开始播放视频");
                    break;
                case Tools.PLAY_FAILE:
                    if (msg.obj != null)
                        onVideoView("视频播放失败" + msg.obj.toString());
                    else onVideoView("视频播放失败");
                    break;
                case Tools.PLAY_SUCCESS:
                    if (msg.obj != null)
                        onVideoView("视频播放成功" + msg.obj.toString());
                    else onVideoView("视频播放成功");
                    break;
            }
        }
    };

}
