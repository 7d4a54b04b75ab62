/*
 * Helpers for proxy replies: four fixed JSON status strings, a splitter that turns a query string
 * into a key/value map, and a decoder that pulls out the resp parameter and turns its %XX escapes
 * (as UTF-8) and '+' signs back into text. The decoder edits the caller's StringBuilder in place.
 * Once any escape has been decoded, the buffer no longer holds the text it was passed.
 */
package com.obrilor.proxy;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class FsProxyCommon {

    /**
     * The status numbers 1 to 4 match the STATUS_FAIL_* codes in FsTasksInfo, so each string reads
     * as a reply that has only its status set.
     */
    public static final String connectFail = "{\"status\": 1}";
    public static final String requestInvalid = "{\"status\": 2}";
    public static final String responseInvalid = "{\"status\": 3}";
    public static final String proxyUninitial = "{\"status\": 4}";

    private FsProxyCommon() {

    }

    /**
     * 解析url里的参数
     *
     * @param queryString url里?后面的字符串
     * @return 参数列表
     */
    public static Map<String, String> parseParam(String queryString) {
        Map<String, String> ret = new HashMap<String, String>();
        // A pair without exactly one '=' is dropped. For "a=1&b&c=2=3&d=", only a→1 is kept. A
        // later duplicate key overwrites the earlier one.
        String[] params = queryString.split("[&]");
        for (String param : params) {
            String[] items = param.split("[=]");
            if (items.length == 2)
                ret.put(items[0], items[1]);
        }

        return ret;
    }

    /**
     * 取出resp参数的值，并对其中的%XX和+进行url解码(UTF-8)
     *
     * @param url url
     * @return 解码后的resp值，格式错误时返回responseInvalid
     */
    public static String urlDecode(StringBuilder url) {
        // The first "resp=" anywhere in the buffer is used, even when it ends a longer name such
        // as "xresp=".
        int idx = url.indexOf("resp=");
        if (idx == -1)
            return responseInvalid;

        int idx1 = url.indexOf("&", idx);
        if (idx1 == -1)
            idx1 = url.length();

        // Fast path: when no '%' or '+' appears from the key onward, the raw value is returned
        // without building anything.
        if (url.indexOf("%", idx) == -1 && url.indexOf("+", idx) == -1)
            return url.substring(idx + 5, idx1);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int n = idx + 5;
        while (n < idx1) {
            char ch = url.charAt(n);
            if (ch == '%') {
                int end = n;
                // A run of back-to-back escapes is gathered into one byte array, so a multibyte
                // UTF-8 character decodes as a whole. For example, "%C3%A9" gives two bytes and
                // one char.
                do {
                    // Each escape needs two hex digits before the value ends. A trailing "%4" or a
                    // non-hex digit returns responseInvalid.
                    if (end + 2 >= idx1)
                        return responseInvalid;
                    int h = hexToInt(url.charAt(end + 1));
                    if (h == -1)
                        return responseInvalid;
                    int l = hexToInt(url.charAt(end + 2));
                    if (l == -1)
                        return responseInvalid;
                    int c = (h << 4) + l;
                    bos.write((byte)c);
                    end += 3;
                } while (end < idx1 && url.charAt(end) == '%');
                String s;
                try {
                    s = new String(bos.toByteArray(), "UTF-8");
                } catch (Exception e) {
                    return responseInvalid;
                }
                // The escape run is replaced by its decoded text. idx1 moves by the change in
                // length: the six chars "%C3%A9" become one, so idx1 drops by 5. n then skips past
                // the inserted text so it is not scanned again.
                url.replace(n, end, s);
                idx1 += (s.length() - (end - n));
                n += s.length();
                bos.reset();
                continue;
            }
            // '+' becomes a space in place; the length is unchanged, so idx1 stays valid.
            if (ch == '+') {
                url.replace(n, n + 1, " ");
            }
            n++;
        }

        return url.substring(idx + 5, idx1);
    }

    /**
     * Returns the value of one hex digit in either case, or -1 for any other char.
     */
    private static int hexToInt(char ch) {
        if ('0' <= ch && ch <= '9') {
            return ch - '0';
        } else if ('a' <= ch && ch <= 'f') {
            return ch - 'a' + 10;
        } else if ('A' <= ch && ch <= 'F') {
            return ch - 'A' + 10;
        }

        return -1;
    }
}
