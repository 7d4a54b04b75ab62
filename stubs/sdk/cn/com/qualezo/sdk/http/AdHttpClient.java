// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
// The ad server is never contacted: no request gets an answer.
package cn.com.qualezo.sdk.http;

public class AdHttpClient {
    public static String post(String url, String body) {
        return null;
    }

    public static AdHttpResult postForResult(String url, String body) {
        return new AdHttpResult();
    }
}
