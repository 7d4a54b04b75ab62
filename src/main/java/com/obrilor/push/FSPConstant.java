/*
 * Protocol version and message type codes. MessageParser dispatches on the three 0x1F.. codes,
 * which arrive from the server; the 0x10.. codes name the matching client messages.
 */
package com.obrilor.push;

public class FSPConstant {
    public static final short VERSION = 0x01;
    public static final short TYPE_LOGIN_REQ = (short)0x1001;
    public static final short TYPE_LOGIN_RESP = (short)0x1F01;
    public static final short TYPE_HB_REQ = (short)0x1002;
    public static final short TYPE_HB_RESP = (short)0x1F02;
    public static final short TYPE_PUSH_REQ = (short)0x1F03;
    public static final short TYPE_PUSH_RESP = (short)0x1003;
}
