package com.obrilor.video.mobile.main.core;

/**
 * 解码内容按类型(网址、文本等)解析后的结果
 */
public final class ParsedResult {
    private final com.google.zxing.client.result.ParsedResult mParsed;

    ParsedResult(com.google.zxing.client.result.ParsedResult parsed) {
        mParsed = parsed;
    }

    /**
     * 供显示的内容
     */
    public String getDisplayResult() {
        return mParsed.getDisplayResult();
    }
}
