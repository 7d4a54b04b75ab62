/*
 * Builds a log tag from a class's simple name, cut to its first 23 characters when it is longer.
 */
package io.openinstall.util;

/**
 * 日志标签类
 */
public class LogTag {
    private String tag;

    private LogTag(String tag) {
        this.tag = tag;
    }

    public static LogTag forClass(Class<?> clazz) {
        String tag = clazz.getSimpleName();
        if (tag.length() > 23) tag = tag.substring(0, 23);
        return new LogTag(tag);
    }
}
