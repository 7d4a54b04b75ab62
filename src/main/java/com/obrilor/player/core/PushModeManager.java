/*
 * Starts a push connection thread and switches it off and on as the network changes. The
 * constructor registers a network observer with FSNetMonitor. startPushMode creates and starts a
 * PushVisitorThread for a fixed host on port 80 with the caller's handler, then reports user
 * registration. The observer later calls stopPush or allowPush on that thread. Stop and restart
 * have no effect until startPushMode has created the thread.
 */
package com.obrilor.player.core;

import android.content.Context;

import com.obrilor.common.das.FSHandler;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.push.PushVisitorThread;

public class PushModeManager {
	
	private static final String TAG = "Funpush";

	private PushVisitorThread push = null;
	
	FSHandler handler;
	
	Context context;
	
	public PushModeManager(Context ctx, FSHandler handler)
	{
		this.handler = handler;
		this.context = ctx;
		FSNetMonitor.getInstance().addObserver(new PushNetObservr());
	}
	
	public void startPushMode()
	{
		try {
			FSLogcat.i(TAG, "First start push " + Thread.currentThread().getId());
			push = new PushVisitorThread("push.host.example", 80, handler);
			push.start();
			PushReport.registerUser(context);//上报注册用户
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stopPushMode()
	{
		if(push != null)
		{
			push.stopPush();
		}
	}
	
	public void restartPushMode()
	{
		if(push != null)
		{
			push.allowPush();
		}
	}
	
	//网络状态观察者
	class PushNetObservr extends FSNetObserver {
		@Override
		public void notify(NetAction action) {
			// 如果网络可用
			if (action.isAvailable()) {
				FSLogcat.i(TAG, "Network is ok start push mode");
				restartPushMode();
			} else if (!action.isAvailable() || action.isStopUsing()) {
				FSLogcat.i(TAG, "Network is down stop push mode");
				stopPushMode();
			}
		}
	}

}
