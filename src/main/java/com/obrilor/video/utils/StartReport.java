/*
 * Gathers device and launch details into HTTP params and hands them to the reporter as a bootstrap
 * event. report reads external storage sizes, total memory, screen size, the device id and a
 * stored pull-up source, and it omits fields that are unavailable.
 */
package com.obrilor.video.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.utils.Utils;
import com.obrilor.newhttp.FSHttpParams;

public class StartReport
{

    public static final String BTYPE        = "btype";
    public static final String BTYPE_MANUAL = "manual";
    public static final String BTYPE_PASSIVE= "passive";
	

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static StartReport mInstance = new StartReport();

    public static StartReport getInstance()
    {
        return mInstance;
    }

    public void report(Context context,String btype,boolean isUi,long btime)
    {
        // Both disk values stay 0 when reading the storage state throws or returns null.
        double tdisk = 0;
        double fdisk = 0;
        FSDevice.FileSystem.State state = null;
        try
        {
            state = FSDevice.FileSystem.getExternalStorage().getState();
        }
        catch (Exception e)
        {
            // ignore
        }
        if(state != null)
        {
            tdisk = Utils.byte2Mb(state.getTotal());
            fdisk = Utils.byte2Mb(state.getAvailable());
        }

        FSDevice.MemInfo memInfo = FSDevice.Dev.getMemInfo();
        // The total is sent as given; mem is empty and later omitted when no memory info is
        // available.
        String mem = (memInfo != null ? memInfo.total + "" : "");

        FSHttpParams params = FSHttpParams.newParams();
        params.put("btype", btype)
                .put("isui",getIsUi(isUi))
                .put("btime", String.valueOf(btime))
                .put("ok", "1")
                .put("sr", FSScreen.getScreenWidth(context)+"*"+FSScreen.getScreenHeight(context))
                .put("tdisk",String.valueOf(tdisk))
                .put("fdisk", String.valueOf(fdisk))
                .put("imei", FSDevice.Dev.getDeviceID(context));

        // A stored value of -1 means no pull-up source, and pufr is then left out of the report.
        if(FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_ON_PULL_UP_SOURCE) != -1)
        {
            params.put("pufr",FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_ON_PULL_UP_SOURCE)+"");
        }
        if (!TextUtils.isEmpty(mem)){
            params.put("mem", mem);
        }
        FSReporter.getInstance().report(FSReporter.Type.BOOTSTRAP, params);
    }

    private String getIsUi(boolean isUi)
    {
        // The flag is sent as "yes" or "no" rather than true or false.
        return isUi?"yes":"no";
    }
}
