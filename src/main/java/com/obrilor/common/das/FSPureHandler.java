/*
 * Turns HTTP callbacks into calls on a wrapped FSHandler and logs each outcome with the device IP
 * address. A success wraps the response body in an SResp of type SERVER for processSuccess. A
 * failed response, or an exception while handling a success, becomes an EResp with code 101 and
 * the HTTP status. A transport error becomes code 100 with status 499. Retries are only logged.
 */
package com.obrilor.common.das;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSString;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;

public class FSPureHandler extends FSHttpHandler
{
    /**
     * Set only by the constructor; onError checks it for null, but the other callbacks use it
     * directly.
     */
    private FSHandler handler = null;

    //==============================================================================================

    public FSPureHandler(FSHandler handler)
    {
        this.handler = handler;
    }

    //==============================================================================================

    //判断字符串是否以json数组开头
    private boolean isJsonArray(String sCaps)
    {
        // matches() must match the whole string, and ".*" does not cross line terminators, so "
        // [1]" gives true but "[\n1]" gives false.
        if(sCaps.matches("^\\s*\\[.*"))
        {
            return true;
        }
        return false;
    }

    //==============================================================================================
    @Override
    public void onSuccess(FSHttpRequest request, FSHttpResponse httpResp)
    {
        try
        {
            FSHandler.SResp resp = new FSHandler.SResp(FSHandler.SResp.Type.SERVER,
                    false, request.getUrlString(), httpResp.getTimeUsed(), httpResp.getContent());

            handler.processSuccess(resp);

            FSLogger.getInstance().logs(FSLogger.LT.DAS,
                    "query url: " + request.getUrlString() + " success, time used:" + httpResp.getTimeUsed() + ", ip:" + FSDevice.Network.getIPAddress());
        }
        catch (Exception e)
        {
            // Reached when building the SResp or processSuccess throws, so the success log above
            // is skipped and the handler gets the exception message with the real HTTP status.
            handler.processError(new FSHandler.EResp(request.getUrlString(), 101, httpResp.getCode(), FSString.wrap(e.getMessage())));

            FSLogger.getInstance().loge(FSLogger.LT.DAS,
                    "query url: " + request.getUrlString() + " failed, errMsg:" + FSString.wrap(e.getMessage()) + ", ip:" + FSDevice.Network.getIPAddress());
        }

    }

    @Override
    public void onFailed(FSHttpRequest request, FSHttpResponse httpResp)
    {
        handler.processError(new FSHandler.EResp(request.getUrlString(), 101, httpResp.getCode(), httpResp.getMsg()));

        FSLogger.getInstance().logf(FSLogger.LT.DAS,
                "query url: " + request.getUrlString() + " failed. response code:" + httpResp.getCode()
                        + ", message:" + httpResp.getMsg() + ", time used:" + httpResp.getTimeUsed() + ", ip:" + FSDevice.Network.getIPAddress());

    }

    @Override
    public void onError(FSHttpRequest request, String errMsg)
    {
        if(null == handler) return;
        // With no response available, 499 stands in for the status, and a null request yields an
        // empty URL in both the error and the log.
        handler.processError(new FSHandler.EResp(null == request ? "" : request.getUrlString(), 100, 499, errMsg));

        FSLogger.getInstance().loge(FSLogger.LT.DAS,
                "query url: " + (null == request ? "" : request.getUrlString()) + " failed, errMsg:" + errMsg + ", ip:" + FSDevice.Network.getIPAddress());
    }

    @Override
    public void onRetry(FSHttpRequest request, String reason)
    {
        // The handler is not called here; it hears only the final success, failure or error.
        FSLogger.getInstance().loge(FSLogger.LT.DAS,
                "request: " + request.getUrlString() + " failed, reason: " + reason + ", will retry later., ip:" + FSDevice.Network.getIPAddress());
    }
}
