/*
 * Lazily created singleton; getInstance builds it on the first call and returns it afterwards,
 * whatever context is passed.
 */
package com.obrilor.video.utils;

import android.content.Context;

public class MediaType {
    private static MediaType mediaType;
    /**
     * Semicolon-separated "extension:v" pairs, starting with a semicolon.
     */
    private String mediaFileType =
            ";rm:v;rmvb:v;mp4:v;3gp:v;3g2:v;mov:v;wm:v;wmv:v;avi:v;divx:v;mkv:v;asf:v;m1v:v;m4v:v;"
                    + "mpeg:v;mpg:v;flv:v;asx:v;ftv:v";

    private MediaType(Context context) {

    }

    public static MediaType getInstance(Context context) {
        if (mediaType == null) {
            mediaType = new MediaType(context);
        }
        return mediaType;
    }
}
