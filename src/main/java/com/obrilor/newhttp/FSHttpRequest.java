package com.obrilor.newhttp;

/**
 * <p>
 * Description: HTTP请求，保存最终的URL（含查询串）和POST参数
 * </p>
 */
public class FSHttpRequest {

    private String urlString;

    private FSHttpParams params;

    public FSHttpRequest(String urlString, FSHttpParams params) {
        this.urlString = urlString;
        this.params = params;
    }

    public String getUrlString() {
        return urlString;
    }

    public FSHttpParams getParams() {
        return params;
    }
}
