package com.obrilor.video.utils;

import java.util.List;

public class ListUtil {

    /**
     * Appends every element of src to dst; nothing happens when either list is null.
     */
    public static <T> void addList(List<T> dst, List<? extends T> src) {
        if (dst == null || src == null) {
            return;
        }
        dst.addAll(src);
    }
}
