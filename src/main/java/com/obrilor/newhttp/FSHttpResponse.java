package com.obrilor.newhttp;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: HTTP响应，内容在内存中或已保存到本地文件
 * </p>
 */
public class FSHttpResponse {

    private int code;

    private String msg;

    private byte[] content;

    private String localFile;

    private long timeUsed;

    public FSHttpResponse(int code, String msg, Map<String, List<String>> headers, byte[] content, long timeUsed) {
        this.code = code;
        this.msg = msg;
        this.content = content;
        this.timeUsed = timeUsed;
    }

    public FSHttpResponse(int code, String msg, Map<String, List<String>> headers, String localFile, long timeUsed) {
        this.code = code;
        this.msg = msg;
        this.localFile = localFile;
        this.timeUsed = timeUsed;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public byte[] getContent() {
        return content;
    }

    public String getLocalFile() {
        return localFile;
    }

    public long getTimeUsed() {
        return timeUsed;
    }
}
