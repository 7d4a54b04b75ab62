package com.obrilor.video.mobile.main.core;

/**
 * 把解码结果解析成ParsedResult
 */
public final class ResultParser {
    private ResultParser() {
    }

    public static ParsedResult parseResult(Result result) {
        return new ParsedResult(com.google.zxing.client.result.ResultParser.parseResult(result.toZxing()));
    }
}
