// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.resource;

import android.content.Context;

import cn.com.qualezo.sdk.ad.entity.ResourceResult;

public class ResourceLoader {
    public ResourceLoader(Context context) {
    }

    /** Nothing is downloaded. */
    public ResourceResult load(String url) {
        return new ResourceResult(false, null);
    }
}
