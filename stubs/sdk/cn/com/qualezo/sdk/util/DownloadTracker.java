// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.util;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class DownloadTracker {
    public String buildTrackData(Context context, long downloadId) {
        return String.valueOf(downloadId);
    }

    public void saveDownloadInfo(Context context, long downloadId, HashMap<Integer, List<String>> params, String clickId) {
    }
}
