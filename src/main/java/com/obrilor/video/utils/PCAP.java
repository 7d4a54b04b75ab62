/*
 * Builds the captcha image URL for a given UCID, adding the client type from FSApp as the "cl"
 * parameter. instance() creates a shared object with double-checked locking, though the public
 * constructor also allows separate instances.
 */
package com.obrilor.video.utils;

import com.obrilor.common.config.FSApp;

import java.util.HashMap;
import java.util.Map;

public class PCAP {
    private static PCAP _instance;

    public PCAP() {

    }

    public static PCAP instance() {
        if (_instance == null) {
            synchronized (PCAP.class) {
                if (_instance == null) {
                    _instance = new PCAP();
                }
            }
        }
        return _instance;
    }

    /**
     * 验证码图片地址，参数为 ucid 与 cl
     */
    private final String BASE_URL = "http://captcha.example/v1/cap/captcha";

    public String getImageUrl(String UCID) {
        Map<String, String> params = new HashMap<>(2);
        params.put("ucid", UCID);
        params.put("cl", FSApp.getInstance().getType());
        return buildUrl(BASE_URL, params);
    }

    private String buildUrl(String base_url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(base_url);
        sb.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("&" + entry.getKey());
            sb.append("=" + entry.getValue());
        }
        // Each pair is written with a leading "&"; removing the first gives "?ucid=...&cl=...",
        // with parameter order following HashMap iteration.
        return sb.toString().replaceFirst("&", "");
    }
}
