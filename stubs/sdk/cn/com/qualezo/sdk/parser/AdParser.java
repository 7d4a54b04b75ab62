// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.parser;

import cn.com.qualezo.sdk.ad.entity.AdEntity;
import cn.com.qualezo.sdk.ad.entity.AdInitConfig;

/** Only server answers are parsed, and there are none. */
public class AdParser {
    public static AdInitConfig parseInitConfig(String content) {
        return null;
    }

    public static AdEntity parseAdEntity(String content) {
        return null;
    }
}
