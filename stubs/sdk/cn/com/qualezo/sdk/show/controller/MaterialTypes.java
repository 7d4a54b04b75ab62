// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.show.controller;

import java.util.Arrays;
import java.util.List;

public class MaterialTypes {
    public static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif");
    public static final List<String> MEDIA_TYPES = Arrays.asList("mp4", "flv");
    /** An image shown at width, height from a file URL. */
    public static final String IMAGE_HTML_TEMPLATE =
            "<html><body style=\"margin:0\"><img width=\"%s\" height=\"%s\" src=\"%s\"/></body></html>";
}
