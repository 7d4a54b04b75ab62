/*
 * When run, sends one registration POST for this device to the push service. run performs blocking
 * network I/O, so it must be run off the main thread. The JSON body carries the app type, token,
 * version, OS version, MAC, channel id, a brand_model hardware string and fixed group and platform
 * values.
 */
package com.obrilor.player.core;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ReportTask implements Runnable {
    private Context context;
    public ReportTask(Context context) {
        this.context = context;
    }

    /**
     * The result is only logged. A non-200 response is ignored, and an exception is logged with
     * its message; there is no retry.
     */
    private void registerUser() {
        String version = FSDevice.OS.getVersion();
        String hardware = FSDevice.OS.getBrand() + "_" + FSDevice.OS.getModel();
        String channelid = String.valueOf(PushUtils.getChannelid(context));
        
        // 低版本系统附加CPU架构信息
        if (Build.VERSION.SDK_INT < 21) {
        	hardware = hardware+Build.CPU_ABI+"_"+Build.CPU_ABI2;
		}
        
        JSONObject json = new JSONObject();
        json.put("app_name", FSApp.getInstance().getType());
        json.put("token", FSApp.getInstance().getFudid());
        json.put("version", FSApp.getInstance().getVersion());
        json.put("os", version);
        json.put("mac", FSApp.getInstance().getMac());
        json.put("channelid", channelid);
        json.put("hardware", hardware);
        json.put("group", "general");
        json.put("platform", "android");

        HttpURLConnection urlConnection = null;
        OutputStream out = null;
        try {
            URL url = new URL("http://push-service.example/v2/app/register");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Connection", "Close");
            urlConnection.setRequestMethod("POST");
            urlConnection.connect();
            out = urlConnection.getOutputStream();
            // getBytes() uses the platform default charset to encode the JSON text.
            out.write(JSON.toJSONString(json).getBytes());
            out.flush();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                FSLogcat.d("Push register send complete");
            }
        } catch (Exception e) {
            FSLogcat.d("Push register exception " + e.getMessage());
        } finally {
            // Only the output stream is closed here; the connection object is left as it is.
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void run() {
        registerUser();     
    }
}
