/*
 * Bridges JavaScript running in a WebView to native navigation and user actions. Pages call invoke
 * with an action name and a JSON string. invoke reports a block click when the owner's fragment is
 * a WebFragment, then dispatches to a handler that parses the JSON and posts the real work to the
 * WebView through the JsBridgeOwner, which supplies the activity, fragment and WebView. The login
 * action stores a callback name, and processLoginCallback later turns it into a single javascript:
 * call carrying the user id and token. The static appendParameter separately fills empty user and
 * app query parameters in a URL.
 */
package com.obrilor.video.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserException;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.activity.WebViewActivity;
import com.obrilor.video.fragment.WebFragment;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.widget.FSWebView;

import java.net.URI;

/**
 * 含义：FunJsBridge对象，所有与web页面交互的代码逻辑均写在这个类中。</p>
 * 注意当前类不能混淆，否则业务逻辑会出错</p>
 */
public class FunJsBridge {

    /**
     * TAG 日志标识常量
     */
    private static final String TAG = "FunJsBridge";

    /**
     * Supplies the host activity, fragment and WebView; handlers read it each time they run, so it
     * must return a live WebView to post work to.
     */
    private JsBridgeOwner mOwner;

    /**
     * 登陆回调，用户登陆后作出通知
     */
    private CallBack mLoginCallback;

    /**
     * 为URL中值为空的特定参数（user_id、token、app_code、version、alliance、fudid）填入对应的值
     *
     * @param url 需要被处理的URL
     * @return 处理后的URL
     */
    public static String appendParameter(String url) {
        // Null or empty input yields an empty string rather than null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        URI uri = URI.create(url);
        if (uri == null) {
            return url;
        }
        // Works on the raw, still-encoded query; a URL without a query comes back unchanged.
        String query = uri.getRawQuery();
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        String[] params = query.split("&");
        // Fetched once; with no logged-in user, user_id and token parameters stay as they are
        // while the app parameters are still filled.
        FSUserInfoEntity user = FSUser.getInstance().getUserInfo();
        if ((params == null) || (params.length == 0)) {
            return url;
        }
        StringBuilder buffer = new StringBuilder();
        // Each item is tested against the keys in order and the first substitution wins; an item
        // matching none is copied unchanged. Every item gets a following '&', so "a=1&user_id="
        // with user id 42 becomes "a=1&user_id=42&".
        for (String item : params) {
            if (user != null) {
                String user_id = replaceSpecialParam(item, "=", "user_id", user.getUser_id());
                if (user_id != null) {
                    buffer.append(user_id).append("&");
                    continue;
                }
                String token = replaceSpecialParam(item, "=", "token", user.getToken());
                if (token != null) {
                    buffer.append(token).append("&");
                    continue;
                }
            }
            String app_code = replaceSpecialParam(item, "=", "app_code", FSApp.getInstance().getType());
            if (app_code != null) {
                buffer.append(app_code).append("&");
                continue;
            }
            String version = replaceSpecialParam(item, "=", "version", FSApp.getInstance().getVersion());
            if (version != null) {
                buffer.append(version).append("&");
                continue;
            }
            String alliance = replaceSpecialParam(item, "=", "alliance", FSApp.getInstance().getSid());
            if (alliance != null) {
                buffer.append(alliance).append("&");
                continue;
            }
            String udid = replaceSpecialParam(item, "=", "fudid", FSApp.getInstance().getFudid());
            if (udid != null) {
                buffer.append(udid).append("&");
                continue;
            }
            buffer.append(item).append("&");
        }
        // The rebuilt query is swapped into the URL by plain string replacement, and the filled
        // values are inserted as given, without URL encoding.
        url = url.replace(query, buffer.toString());

        return url;
    }

    /**
     * 替换特殊字段
     *
     * @param originalParma 原字符串
     * @param regex         分隔符
     * @param keyParam      关键字
     * @param valueParam    值
     * @return 关键字匹配且原值为空时返回填入值后的参数，否则返回null
     */
    private static String replaceSpecialParam(String originalParma, String regex, String keyParam, String valueParam) {
        String ret = null;
        // Only items containing the separator qualify, so a bare "user_id" with no '=' is left
        // alone.
        if (originalParma.contains(regex)) {
            // String.split drops trailing empty strings, so "user_id=" gives one element and
            // matches, while "user_id=5" gives two and returns null, leaving an existing value
            // untouched.
            String[] array = originalParma.split(regex);
            if (array == null) {
                return ret;
            }
            if ((array.length == 1) && keyParam.equals(array[0])) {
                ret = array[0] + regex + valueParam;
            }
        }
        return ret;
    }

    /**
     * 含义：构造器</p>
     * 方法名：FunJsBridge</p>
     * 参数：@param owner</p>
     */
    public FunJsBridge(JsBridgeOwner owner) {
        mOwner = owner;
    }

    /**
     * 根据跳转方法进行回调
     *
     * @param action   到方法的预设名称
     */
    @JavascriptInterface
    public void invoke(String action) {
        // The one-argument form forwards an empty JSON string.
        invoke(action, "");
    }

    /**
     * 根据跳转方法进行回调
     *
     * @param action   到方法的预设名称
     * @param jsonData 回调格式数据
     */
    @JavascriptInterface
    public void invoke(String action, String jsonData) {
        FSLogcat.d(TAG, String.format("invoke->action:%s->json:%s", action, jsonData));

        // Every call, even one with an unknown action, is reported as a block click with the
        // WebFragment's nav id before dispatch.
        if (mOwner.getFragment() != null && mOwner.getFragment() instanceof WebFragment) {
            WebFragment webFragment = (WebFragment) mOwner.getFragment();
            FSOperationReport.reportBlockClick(webFragment.getNavId(), "", "");
        }

        // Actions not listed here are ignored; a null action would make the string switch throw
        // NullPointerException.
        switch (action) {
            case TO_PAGE_MEDIA:
                toPageMedia(jsonData);
                break;
            case TO_PAGE_CHANNEL:
                toPageChannel(jsonData);
                break;
            case TO_PAGE_USER_CENTER:
                toPageUserCenter(jsonData);
                break;
            case TO_PAGE_INNER_WEB:
                toPageInnerWeb(jsonData);
                break;
            case TO_PAGE_LOGIN:
                toPageLogin(jsonData);
                break;
            case TO_REFRESH_USER_RIGHT:
                toRefreshUserRight(jsonData);
                break;
            case SET_SCROLL_HTML:
                setScrollHtml(jsonData);
                break;
        }
    }

    private void setScrollHtml(final String jsonStr) {
        // Unlike the other handlers this does not post, and it requires the owner's WebView to be
        // an FSWebView; the raw JSON string becomes the scroll tag.
        FSWebView webView = (FSWebView) mOwner.getWebView();
        webView.setScrollTag(jsonStr);
    }

    /**
     * 刷新会员等级
     *
     * @param jsonStr json格式
     */
    private void toRefreshUserRight(final String jsonStr) {
        // JavascriptInterface methods are called on a WebView background thread, so this and the
        // other handlers post their work to the WebView's UI thread.
        mOwner.getWebView().post(new Runnable() {
            @Override
            public void run() {
                // The user is read when the task runs; with no logged-in user nothing is verified,
                // and a verification failure is only logged.
                FSUserInfoEntity user = FSUser.getInstance().getUserInfo();
                if (user == null) {
                    return;
                }
                try {
                    FSUser.getInstance().verifyVip(user.getUser_id(), user.getToken(), null);
                } catch (UserException e) {
                    FSLogcat.e(TAG, "toRefreshUserRight->error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 实现跳转登录的方法
     *
     * @param jsonStr  JSON字符串
     */
    private void toPageLogin(final String jsonStr) {
        try {
            // Parsed at once so the callback name waits in mLoginCallback until
            // processLoginCallback consumes it; a parse failure skips the whole action.
            mLoginCallback = JSON.parseObject(jsonStr, CallBack.class);
            mOwner.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    if (mOwner.getFragment() != null) {
                        NavigationActivity.addFragmentForActivityResult(mOwner.getFragment());
                    }
                    // An already logged-in user gets the JavaScript callback immediately;
                    // otherwise the login screen opens and the stored callback waits for a later
                    // processLoginCallback call.
                    if (FSUser.getInstance().isLogin()) {
                        processLoginCallback(mOwner.getWebView());
                    } else {
                        LoginActivity.start(mOwner.getHostActivity());
                    }
                }
            });
        } catch (Exception e) {
            // The catch covers only parsing and posting; errors thrown inside the posted task are
            // not caught here.
            FSLogcat.e(TAG, "toPageLogin->error:" + e.getMessage());
        }
    }

    /**
     * 实现播放视频的方法.
     *
     * @param jsonStr  回调Json格式数据
     */
    private void toPageMedia(final String jsonStr) {
        mOwner.getWebView().post(new Runnable() {
            @Override
            public void run() {
                // A parse failure, a missing block or an empty content list aborts silently.
                FSBaseEntity.Block block = getBlockDataFromJson(jsonStr);
                if (block == null || block.getContents() == null || block.getContents().size() == 0) {
                    return;
                }
                // Only the first content item is opened; channel id and code default to empty
                // strings.
                FSBaseEntity.Content content = (FSBaseEntity.Content) block.getContents().get(0);
                String id = block.getChannel() == null ? "" : block.getChannel().getId();
                String code = block.getChannel() == null ? "" : block.getChannel().getCode();
                Fragment fragment = mOwner.getFragment();
                // Source is "B" plus the WebFragment's nav id, so nav id 12 gives "B12", and any
                // other fragment gives just "B".
                String source = fragment instanceof WebFragment ? "B" + ((WebFragment) fragment).getNavId() : "B";
                FSOpen.OpenMovie.getIntance().open(mOwner.getHostActivity(), content, id, code, source);
            }
        });
    }

    /**
     * 实现跳转栏目页的方法
     *
     * @param jsonStr  回调Json格式数据
     */
    private void toPageChannel(final String jsonStr) {
        mOwner.getWebView().post(new Runnable() {
            @Override
            public void run() {
                FSBaseEntity.Block block = getBlockDataFromJson(jsonStr);
                // A block without a channel is ignored.
                if (block == null || block.getChannel() == null) {
                    return;
                }
                FSOpen.OpenChannel.getInstance().open(mOwner.getHostActivity(), block.getChannel(), false, null);
            }
        });
    }

    /**
     * 含义：从Json格式数据中提取区块对象</p>
     * 方法名：getBlockDataFromJson</p>
     * 参数：@param jsonStr</p>
     * 返回值：@return 解析失败时返回null</p>
     */
    private FSBaseEntity.Block getBlockDataFromJson(String jsonStr) {
        try {
            // Returns null on any parse error so callers treat bad JSON like a missing block.
            return JSON.parseObject(jsonStr, FSBaseEntity.Block.class);
        } catch (Exception e) {
            FSLogcat.e(TAG, "getBlockDataFromJson->error:" + e.getMessage());
            return null;
        }
    }

    /**
     * 实现登录个人中心的方法
     *
     * @param jsonStr  UserCenter对象
     */
    private void toPageUserCenter(final String jsonStr) {
        try {
            // The parsed value is not read, but a malformed payload still throws and skips the
            // jump.
            UserCenter userCenter = JSON.parseObject(jsonStr, UserCenter.class);
            // Only a NavigationActivity host can switch to the personal centre; other hosts do
            // nothing.
            if (mOwner.getHostActivity() instanceof NavigationActivity) {
                final NavigationActivity activity = (NavigationActivity) mOwner.getHostActivity();
                mOwner.getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.skipToPersonalCenter();
                    }
                });
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "toPageUserCenter->error:" + e.getMessage());
        }
    }

    /**
     * 实现跳转内嵌的方法
     *
     * @param jsonStr  回调Json格式数据
     */
    private void toPageInnerWeb(final String jsonStr) {
        mOwner.getWebView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    InnerWeb innerWeb = JSON.parseObject(jsonStr, InnerWeb.class);
                    // An empty URL opens nothing.
                    if (TextUtils.isEmpty(innerWeb.url)) {
                        return;
                    }
                    WebViewActivity.start(mOwner.getHostActivity(), innerWeb.url);
                } catch (Exception e) {
                    FSLogcat.e(TAG, "toPageInnerWeb->error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 含义：登录后的回调处理</p>
     * 方法名：processLoginCallback</p>
     * 参数：@param webView</p>
     */
    public void processLoginCallback(WebView webView) {
        // Returns without clearing the pending callback when there is no WebView or no logged-in
        // user, so a later call can still deliver it.
        if (mLoginCallback == null || TextUtils.isEmpty(mLoginCallback.callback) || webView == null) {
            return;
        }
        FSUserInfoEntity user = FSUser.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        // The name is spliced into a javascript: URL, so only a dotted chain of identifiers is
        // accepted; an invalid name is logged and dropped.
        if (!isCallbackName(mLoginCallback.callback)) {
            FSLogcat.e(TAG, "processLoginCallback->invalid callback:" + mLoginCallback.callback);
            mLoginCallback = null;
            return;
        }
        CallbackMethod callbackMethod = new CallbackMethod();
        callbackMethod.user_id = user.getUser_id();
        callbackMethod.token = user.getToken();
        // For callback "app.onLogin" this loads "javascript:app.onLogin({...});", where the
        // argument is a JSON object holding user_id and token.
        webView.loadUrl("javascript:" + String.format("%s(%s);", mLoginCallback.callback, JSON.toJSONString(callbackMethod)));
        // Cleared after one delivery so a later call does not invoke the callback again.
        mLoginCallback = null;
    }

    /**
     * 判断回调名是否为JS函数名（允许以点分隔的成员访问）
     *
     * @param name 回调名
     * @return 是否为合法的函数名
     */
    private static boolean isCallbackName(String name) {
        // The limit -1 keeps empty pieces, so names such as ".cb", "cb." or "a..b" fail the empty
        // check below.
        for (String part : name.split("\\.", -1)) {
            // Each piece follows Java identifier rules: a letter, '_' or '$' first, then digits as
            // well, so "window.cb_1" passes and "cb()" fails.
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 含义：回调方法</p>
     * 类名：CallbackMethod</p>
     */
    public static class CallbackMethod {
        /**
         * Serialized with fastjson as the single argument of the page's login callback.
         */
        public String user_id;
        public String token;
    }

    /**
     * 含义：登录后的回调</p>
     * 类名：CallBack</p>
     */
    public static class CallBack {
        /**
         * Filled from the "callback" key of the toPageLogin JSON.
         */
        public String callback;
    }

    /**
     * 含义：内嵌网页跳转数据</p>
     * 类名：InnerWeb</p>
     */
    public static class InnerWeb {
        public String type;
        /**
         * Opened in WebViewActivity when non-empty.
         */
        public String url;
    }

    /**
     * 含义：跳转个人中心的json格式</p>
     * 类名：UserCenter</p>
     */
    public static class UserCenter {
        public int location;
    }

    /**
     * Implemented by the page host; the bridge calls these each time a handler runs instead of
     * caching the results, so values reflect the host at that moment.
     */
    public interface JsBridgeOwner {
        Activity getHostActivity();

        Fragment getFragment();

        WebView getWebView();
    }

    /**
     * 含义：跳转视频单页ID</p>
     */
    private final static String TO_PAGE_MEDIA = "toPageMedia";
    /**
     * 含义：跳转频道ID</p>
     */
    private static final String TO_PAGE_CHANNEL = "toPageChannel";
    /**
     * 含义：跳转内嵌网页</p>
     */
    private static final String TO_PAGE_INNER_WEB = "toPageInnerWeb";
    /**
     * 含义：跳转用户中心</p>
     */
    private static final String TO_PAGE_USER_CENTER = "toPageUserCenter";
    /**
     * 含义：跳转登录页面</p>
     */
    private static final String TO_PAGE_LOGIN = "toPageLogin";
    /**
     * 含义：刷新会员等级的data</p>
     */
    private static final String TO_REFRESH_USER_RIGHT = "toRefreshUserRight";
    /**
     * 设置页面滚动标记
     */
    private static final String SET_SCROLL_HTML = "scroll";
}
