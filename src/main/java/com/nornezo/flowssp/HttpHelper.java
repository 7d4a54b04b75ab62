/*
 * Wraps one shared xUtils HttpUtils client and returns results to callers as Android Handler
 * messages. Callers get the instance through getInstance and then issue a GET or a POST. Each
 * callback builds a Message whose what field gives the outcome and whose obj holds the status
 * code, the response body or the error text. POST adds the flow S2S version and signature headers.
 * It reports a 204 reply and any transport failure as Tools.ADRequestFailed, while GET reports
 * both outcomes under the caller's own what code.
 */
package com.nornezo.flowssp;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nornezo.flowssp.util.Tools;

import org.apache.http.entity.StringEntity;

public class HttpHelper {
    private final static int timeout = 10 * 1000; //连接超时毫秒
    private final static int soTimeout = 10 * 1000; //传输超时毫秒
    private static HttpHelper _instance;//单例模式
    private HttpUtils httpUtils = null;
    private static int poolSize = 10; //允许的最大并发数

    /**
     * Setting both the current and the default cache expiry to 0 sends every request to the
     * network. The constructor also applies the 10 second connect and read timeouts and a pool of
     * 10 request threads.
     */
    protected HttpHelper(String userAgent) {
        httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0); //设置请求不缓存
        httpUtils.configDefaultHttpCacheExpiry(0); //设置请求不缓存
        httpUtils.configTimeout(timeout); //设置请求连接超时时间
        httpUtils.configSoTimeout(soTimeout);//设置请求传输超时时间
        httpUtils.configRequestThreadPoolSize(poolSize);//设置HttpUtils的Executor
        //设置HttpUtils的userAgent
        httpUtils.configUserAgent(userAgent);
    }

    /**
     * HttpHelper的单例对象
     *
     * @return
     */
    public static HttpHelper getInstance(String userAgent) {
        // The userAgent takes effect only when the instance is first created. Later calls with a
        // different value get back the existing client unchanged.
        if (_instance == null) {
            synchronized (HttpHelper.class) {
                _instance = new HttpHelper(userAgent);
            }
        }
        return _instance;
    }

    /**
     * 通过get方式请求数据
     *
     * @param handler
     * @param what
     * @param url
     */
    public void doGet(final Handler handler, final int what, String url) {
        // Success and failure both post with the same what. The handler tells them apart by the
        // type of obj: an Integer status code on success and a String message on failure.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Message msg = new Message();
                msg.obj = responseInfo.statusCode;
                msg.what = what;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Message message = new Message();
                message.obj = msg;
                message.what = what;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 通过Post方式请求数据
     *
     * @param handler
     * @param what
     * @param url
     * @param body
     */
    public void doPost(final Handler handler, String PXFLOWSIG, final int what, String url, String body) {
        // A null or empty body sends no request and only logs a warning, so the handler receives
        // no message at all in that case.
        if (!TextUtils.isEmpty(body)) {
            RequestParams params = new RequestParams();
            params.addHeader("PX-FLOW-S2S-VER", "1.0.0");
            params.addHeader("PX-FLOW-S2S-SIG", PXFLOWSIG);
            params.addHeader("Content-Type", "application/json; charset=utf-8");
            params.addHeader("Charset", "UTF-8");
            try {
                params.setBodyEntity(new StringEntity(body, "UTF-8"));
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {

                    public void onStart() {
                    }

                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        Message msg = new Message();
                        int what1 = what;
                        // A 204 reply means the server had no ad to fill. It is reported as a
                        // failure with fixed text instead of passing on an empty result.
                        if (responseInfo.statusCode == 204) {
                            what1 = Tools.ADRequestFailed;
                            msg.obj = "没有可用广告";
                        } else {
                            msg.obj = responseInfo.result;
                        }
                        msg.what = what1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Message message = new Message();
                        // Unlike doGet, a transport failure always uses ADRequestFailed, whatever
                        // what the caller passed.
                        message.obj = error.getMessage();
                        message.what = Tools.ADRequestFailed;
                        handler.sendMessage(message);
                    }
                });
            } catch (Exception e) {
                // An exception while building the entity or sending is only logged, so no message
                // reaches the handler.
                e.printStackTrace();
                Log.w("NativePreFramLayout", "广告请求失败:请求参数为" + body + "错误信息：" + e.getMessage());
            }
        } else {
            Log.w("NativePreFramLayout", "广告请求失败:请求参数为空");
        }

    }
}
