package com.obrilor.qrcodescan;

import com.google.zxing.client.result.ParsedResult;

/**
 * 扫码结果的处理：给出要显示和处理的内容
 */
public final class ResultHandler {
    private final ParsedResult result;

    public ResultHandler(ParsedResult result) {
        this.result = result;
    }

    /**
     * 去掉回车符后的显示内容
     */
    public CharSequence getDisplayContents() {
        String contents = result.getDisplayResult();
        return contents == null ? "" : contents.replace("\r", "");
    }
}
