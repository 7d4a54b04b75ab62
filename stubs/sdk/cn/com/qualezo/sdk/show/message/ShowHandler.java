// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.show.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ShowHandler extends Handler {
    public ShowHandler() {
        super(Looper.getMainLooper());
    }

    /** A track message: what is the track type, arg1 the ad and arg2 the material. */
    public static void sendShowMessage(Handler handler, int trackType, int adIndex, int materialIndex) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(trackType, adIndex, materialIndex, MessageType.Track.getValue()));
        }
    }
}
