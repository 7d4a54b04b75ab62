/*
 * Heartbeat request packet of type TYPE_HB_REQ with an empty body, so its total length is 16.
 * prepare() must run before data().
 */
package com.obrilor.push;

/**
 *
 * 客户端需要主动向服务器发送心跳包
 */
public class Heartbeat extends FSPHeader {

    public Heartbeat() {
        super(FSPConstant.VERSION, FSPConstant.TYPE_HB_REQ);
    }

    public Heartbeat prepare() {
        String body = "";
        writeData(body);

        return this;
    }
}
