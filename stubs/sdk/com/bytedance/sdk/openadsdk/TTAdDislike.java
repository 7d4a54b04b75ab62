// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), written from this app's callers: it loads no ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
