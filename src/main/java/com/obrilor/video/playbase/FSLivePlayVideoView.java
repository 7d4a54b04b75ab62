package com.obrilor.video.playbase;

import android.content.Context;

/**
 * Video layer of the live play view: the live stream and the live reporter.
 */
public class FSLivePlayVideoView extends FSBasePlayVideoView {

    public FSLivePlayVideoView(Context context) {
        super(context);
    }

    @Override
    protected FSBasePlayStream createPlayStream() {
        return new FSLivePlayStream();
    }

    @Override
    protected FSBasePlayRecorder createPlayReporter(FSBasePlayView.FSBasePlayParam param) {
        return new FSBasePlayRecorder(FSBasePlayRecorder.FSBasePlayRecorderParam.createRecordParam(param)) {
            @Override
            public FSBasePlayReporter createReporter(FSBasePlayRecorderParam recorderParam) {
                return new FSLivePlayReporter(recorderParam);
            }
        };
    }
}
