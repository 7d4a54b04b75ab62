/*
 * Converts objects to and from JSON with fastjson, and to a key/value map by a round trip through
 * JSON text. Errors become fallback values after a debug log, not exceptions: toJson gives an
 * empty string, while fromJson and toMap give null. toString builds on toMap, so it lists whatever
 * properties fastjson serializes for the subclass.
 */
package com.obrilor.video.entity;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BaseJson implements Serializable{

    public String toJson() {
        return toJson(this);
    }

    public static String toJson(Object src) {
        String json = null;
        try {
            json = JSON.toJSONString(src);
        } catch (Exception e) {
            json = "";
            Log.d("BaseJson", "toJson e: " + e.getMessage());
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        T t = null;
        try {
            t = JSON.parseObject(json, cls);
        } catch (Exception e) {
            t = null;
            Log.d("BaseJson", "fromJson e: " + e.getMessage());
        }
        return t;
    }

    public Map<String, String> toMap() {
        return toMap(this);
    }

    /**
     * Serializes first, then parses the text back as a HashMap, so the values keep whatever
     * runtime types fastjson parsed them into.
     */
    public static Map<String, String> toMap(Object src) {
        Map<String, String> map = null;
        String json = toJson(src);
        try {
            map = JSON.parseObject(json, (Type) HashMap.class);
        } catch (Exception e) {
            map = null;
            Log.d("BaseBean", "toMap e: " + e.getMessage());
        }
        return map;
    }
    
    @Override
    public String toString() {
        Map<String, String> map = toMap();
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Map.Entry entry : map.entrySet()) {
            // Each entry prints as " key=value ", so properties a=1 and b=2 give "[ a=1  b=2 ]",
            // in HashMap iteration order.
            sb.append(String.format(" %s=%s ", entry.getKey(), String.valueOf(entry.getValue())));
        }
        sb.append("]");
        return sb.toString();
    }
}
