/*
 * Checks with a server whether the user is signed up for the flow-free service and keeps the
 * answer in a flag. checkUnicomFlowFree sends the phone code with a fixed cp_code and a timestamp
 * in seconds, then sets unicomFlowFreeUser from the reply and clears the phone code when the user
 * is not signed. A network observer, attached by addNetObserver and removed by destroy, repeats
 * the check whenever the network becomes available while the flag is false. One shared instance is
 * reached through getInstance.
 */
package com.obrilor.common.util;

import android.text.TextUtils;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSVIPFlowFreeInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.newhttp.FSHttpParams;

public class FlowFreeChecker
{
	private static final String CP_CODE_UNICOM = "unicomflowfree";
	private boolean unicomFlowFreeUser = false;
	private String phoneCode;

	/**
	 * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
	 * initialisation makes that creation thread-safe.
	 */
	private static class FlowFreeCheckerHolder
	{
		private static final FlowFreeChecker INSTANCE = new FlowFreeChecker();
	}

	private FlowFreeChecker()
	{
	}

	public static FlowFreeChecker getInstance()
	{
		return FlowFreeCheckerHolder.INSTANCE;
	}

	public String getPhoneCode()
	{
		String mdnHash = "";
		return mdnHash;
	}

	public void savePhoneCode(final String phoneCode)
	{
	}

	public void clearPhoneCode()
	{
		phoneCode = "";
		savePhoneCode("");
		unicomFlowFreeUser = false;
	}


    public void checkUnicomFlowFree(final FlowFreeResult callback)
    {
	    String phoneCode = getPhoneCode();
	    // Returns without calling the callback when there is no phone code, so the caller gets
	    // neither success nor failure in that case.
	    if(TextUtils.isEmpty(phoneCode))
		{
			return;
		}

		FSHttpParams params = new FSHttpParams();
		params.put("uid", phoneCode);
		params.put("cp_code", CP_CODE_UNICOM);
		// ctime is sent in whole seconds, e.g. 1234567 ms is sent as "1234".
		long currTime = System.currentTimeMillis();
		params.put("ctime", String.valueOf(currTime / 1000));

		try
		{
			FSDas.getInstance().get(FSDasReq.PVIP_FLOW_FREE_INFO, params, new FSHandler()
			{
				@Override
				public void onSuccess(SResp sResp)
				{
					// A null response or a null entity is reported to the callback as a failure,
					// the same as a transport error.
					if (null != sResp && null != sResp.getEntity())
					{

						FSVIPFlowFreeInfoEntity entity = (FSVIPFlowFreeInfoEntity) sResp.getEntity();
						String is_sign = entity.getData().getIs_sign();
						// Only the exact string "1" counts as signed. Null or any other value sets
						// the flag to false and clears the phone code before the callback runs.
						unicomFlowFreeUser = TextUtils.equals(is_sign, "1");
						if(!unicomFlowFreeUser)
						{
							clearPhoneCode();
						}
						if(null != callback)
						{
							callback.onCheckSuccess(unicomFlowFreeUser);
						}
					}
					else
					{
						if(null != callback)
						{
							callback.onCheckFail();
						}
					}
				}

				@Override
				public void onFailed(EResp eResp)
				{
					if(null != callback)
					{
						callback.onCheckFail();
					}
				}
			});
		}
		catch (FSDasException e)
		{
			// An FSDasException raised while issuing the request is only printed, and the callback
			// is not notified.
			e.printStackTrace();
		}
    }

	public boolean isUnicomFlowFreeUser()
	{
		return unicomFlowFreeUser;
	}

    public interface FlowFreeResult{
        void onCheckSuccess(boolean success);
        void onCheckFail();
    }

	/**
	 * Re-checks on each network-available event until the user is known to be flow-free. The
	 * callback ignores the result because checkUnicomFlowFree already stores it in
	 * unicomFlowFreeUser.
	 */
	private FSNetObserver mNetObserver = new FSNetObserver()
	{
		@Override
		public void notify(NetAction netAction)
		{
			if(netAction.isAvailable() && !unicomFlowFreeUser)
			{
				checkUnicomFlowFree(new FlowFreeResult()
                {
                    @Override
                    public void onCheckSuccess(boolean success) {

                    }

                    @Override
                    public void onCheckFail() {

                    }
                });
			}
		}
	};

	/**
	 * Must be called for the automatic re-check to start; a failure to register is silently
	 * dropped. destroy removes the same observer.
	 */
	protected void addNetObserver()
	{
		try
		{
			FSNetMonitor.getInstance().addObserver(mNetObserver);
		}
		catch (Exception e)
		{

		}
	}

	public void destroy()
	{
		delNetObserver();

	}

	private void delNetObserver()
	{
		try
		{
			FSNetMonitor.getInstance().delObserver(mNetObserver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
