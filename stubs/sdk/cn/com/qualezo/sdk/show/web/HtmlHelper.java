// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.show.web;

import android.content.Context;

import cn.com.qualezo.sdk.ad.entity.AdInitConfig;
import cn.com.qualezo.sdk.ad.entity.AdMaterial;

public class HtmlHelper {
    public static void applyInitConfig(Context context, AdInitConfig config) {
    }

    /** An html material's page: its text. */
    public static String buildHtml(Context context, AdMaterial material) {
        return material.getText() == null ? "" : material.getText();
    }
}
