/*
 * Keeps the recorder parameter handed in at construction for the play reporter callbacks. Its
 * validity check requires both the parameter and its infohash to be non-null.
 */
package com.obrilor.video.playbase;

public class FSLivePlayReporter implements FSBasePlayReporter
{
    private final static String TAG = "FSLivePlayReporter";
	private FSBasePlayRecorder.FSBasePlayRecorderParam mParam;

    public FSLivePlayReporter(FSBasePlayRecorder.FSBasePlayRecorderParam param)
    {
		this.mParam = param;
    }

    private boolean isValidParam()
    {
        return mParam != null && mParam.infohash != null;
    }

	@Override
	public void reportPlay(boolean isReplay)
	{

	}

	@Override
	public void reportFirstBuffer(int duration, long startTime, long endTime)
	{

	}

	@Override
	public void reportSeek(int seekFrom, long position)
	{

	}

	@Override
	public void reportStuck(int duration, long startTime)
	{

	}

	@Override
	public void reportPlayDuration()
	{

	}

	@Override
	public void reportError()
	{

	}
}
