package com.obrilor.newhttp;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: HTTP请求参数，按加入顺序保存，允许同名参数
 * </p>
 */
public class FSHttpParams {

    private static final String CHARSET = "UTF-8";

    private List<String[]> params = new ArrayList<String[]>();

    public static FSHttpParams newParams() {
        return new FSHttpParams();
    }

    public FSHttpParams put(String key, String value) {
        params.add(new String[]{key, value});
        return this;
    }

    public FSHttpParams put(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * Sets the value of the first parameter named key; appends it if there is none.
     */
    public FSHttpParams replace(String key, String value) {
        for (String[] param : params) {
            if (equal(param[0], key)) {
                param[1] = value;
                return this;
            }
        }
        return put(key, value);
    }

    public boolean contain(String key) {
        for (String[] param : params) {
            if (equal(param[0], key)) {
                return true;
            }
        }
        return false;
    }

    public FSHttpParams remove(String key) {
        for (int i = params.size() - 1; i >= 0; i--) {
            if (equal(params.get(i)[0], key)) {
                params.remove(i);
            }
        }
        return this;
    }

    /**
     * Appends every parameter of other, duplicates included.
     */
    public FSHttpParams mergeToEnd(FSHttpParams other) {
        if (other != null && other != this) {
            for (String[] param : other.params) {
                put(param[0], param[1]);
            }
        }
        return this;
    }

    /**
     * Appends the parameters of other whose names are not present here yet.
     */
    public FSHttpParams mergeToEndRemoveSame(FSHttpParams other) {
        if (other != null && other != this) {
            for (String[] param : other.params) {
                if (!contain(param[0])) {
                    put(param[0], param[1]);
                }
            }
        }
        return this;
    }

    /**
     * URL-encoded query string "k1=v1&k2=v2"; a null value is sent empty, a parameter without a
     * name is sent as its value alone.
     */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] param : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = param[1] == null ? "" : URLEncoder.encode(param[1], CHARSET);
                if (param[0] == null || param[0].length() == 0) {
                    sb.append(value);
                } else {
                    sb.append(URLEncoder.encode(param[0], CHARSET)).append('=').append(value);
                }
            }
        } catch (Exception e) {
            // UTF-8 is always supported
        }
        return sb.toString();
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
