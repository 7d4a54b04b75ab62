// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.show.listener;

import android.view.View;

public interface VideoEventListener {
    void onVideoStart();

    void onVideoProgress(int progress);

    void onVideoPause();

    void onVideoResume();

    void onVideoEnd();

    void onVideoError();

    void onVideoClick(View view);

    void onVideoLongClick(View view);
}
