/*
 * Restarts the Tracker again and again on a private background HandlerThread, waiting between runs
 * for an interval that the Tracker reports through a TimerCallback and that is stored in
 * SharedPreferences. getInstance must run first, because it sets the static context and handler
 * that start, the callbacks and the preference helpers all use. start looks at how much of the
 * saved interval is left: if some remains it posts message 0 for later, otherwise it starts the
 * Tracker. Reported intervals are saved and may post message 0 again, which calls start, while a
 * session end posts message 2, which stops the Tracker.
 */
package cn.com.pelrimex.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.pelrimex.callback.TimerCallback;
import cn.com.pelrimex.util.DeviceIdUtil;

import com.lanvezo.app.tracker.Tracker;
import com.lanvezo.app.tracker.TrackerHolder;

import java.util.ArrayList;

/**
 * 按保存的间隔定时发起服务请求
 */
public class ServiceLauncher {


    /**
     * Created lazily with double-checked locking; volatile makes other threads see a fully
     * constructed object.
     */
    private static volatile ServiceLauncher instance;
    private static Context appContext;//应用上下文
    /**
     * Set by start and startOnce and never cleared here; once true, start keeps the existing
     * callback and startOnce returns at once.
     */
    private static boolean started = false;//是否打开服务
    /**
     * Null until the first getInstance call, so every static method that posts messages depends on
     * that call having happened.
     */
    private static ServiceHandler handler;//服务Handler
    private static HandlerThread handlerThread;//服务线程
    public static String serviceClassName = "cn.com.pelrimex.operation.BestvService";//服务

    /**
     * Only the application context is kept, so the singleton does not hold an Activity; the thread
     * is started before the handler is built because the handler needs its Looper.
     */
    private ServiceLauncher(Context context) {
        appContext = context.getApplicationContext();
        handlerThread = new HandlerThread("handler_thread");
        handlerThread.start();
        handler = new ServiceHandler(handlerThread.getLooper());
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance whatever is passed.
     */
    public static ServiceLauncher getInstance(Context context) {

        if (instance == null) {
            synchronized (ServiceLauncher.class) {
                if (instance == null) {
                    instance = new ServiceLauncher(context);
                }
            }
        }
        return instance;
    }

    /**
     * 传一个Service类名 判断这个服务是否开启
     */
    public static boolean isServiceRunning(Context context, String servicname) {
        boolean isRun = false;
        try {

            // An empty or null name gives false; "".equals(null) is false, so a null name still
            // reaches the second test.
            if ("".equals(servicname) || servicname == null) {
                return false;
            }
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Any exception while querying or scanning is logged, and the method returns false.
            ArrayList<ActivityManager.RunningServiceInfo> servicelist =
                    (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(Integer.MAX_VALUE);
            for (int i = 0; i < servicelist.size(); i++) {
                ActivityManager.RunningServiceInfo serviceinfo = servicelist.get(i);
                ComponentName componentName = serviceinfo.service;
                String serviceClassName = componentName.getClassName();
                // Matches against each running service's full class name and stops at the first
                // match.
                if (serviceClassName.equals(servicname)) {
                    isRun = true;
                    break;
                }
            }
        } catch (Exception ex) {
            Log.e("widg", "isServiceRunning Exception :" + ex.getMessage());
        }
        Log.e("widg", "isRun :" + isRun);
        return isRun;
    }

    /**
     * aMs is in milliseconds; message 0 makes ServiceHandler call start.
     */
    private static void scheduleCheck(long aMs) {

        handler.sendEmptyMessageDelayed(0, aMs);
    }

    //1.启动服务
    public static void start() {
        // A positive result means the saved interval has not passed yet, so only a later check is
        // scheduled.
        long when = getRemainingDelay();
        if (when > 0) {
            scheduleCheck(when);
            return;
        }

        if (!started) {
            started = true;
            TrackerHolder.cb = new TimerCallback() {
                @Override
                public void onSessionEnd() {
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onDelayReceived(int nValue) {
                    // A zero or negative report falls back to 3600; three is taken off before
                    // saving, so 600 is saved as 597.
                    int delayTime = 3600;
                    if (nValue > 0) {
                        delayTime = nValue;
                    }
                    saveDelayTime(delayTime - 3);
                    handler.sendEmptyMessageDelayed(0, delayTime);//当s为单位时，沿用旧计时器

                }
            };
        }
        // DeviceIdUtil caches the id after the first successful build, so later starts reuse it.
        String devid = DeviceIdUtil.getDeviceId(appContext);
        Tracker.start(appContext, devid);
        System.out.println("start k.i 1");
    }

    /**
     * Stores the current time in milliseconds and the delay in seconds in a per-package
     * preferences file; a failed write is ignored and leaves the old values.
     */
    private static void saveDelayTime(long aDelay) {
        try {
            long currentTime = System.currentTimeMillis();
            String packageName = appContext.getPackageName();
            appContext.getSharedPreferences("service_util" + packageName, Context.MODE_PRIVATE).edit().putLong("request_time", currentTime).commit();
            appContext.getSharedPreferences("service_util" + packageName, Context.MODE_PRIVATE).edit().putLong("delay_time", aDelay).commit();
        } catch (Exception e) {

        }
    }

    /**
     * Returns milliseconds left. Example: delay 597 saved at time T, checked at T+200000 gives
     * 597000-200000 = 397000; once past the interval the result is 0.
     */
    private static long getRemainingDelay() {

        long now = System.currentTimeMillis();
        String packageName = appContext.getPackageName();
        long last = appContext.getSharedPreferences("service_util" + packageName, Context.MODE_PRIVATE).getLong("request_time", 0);
        long delayTime = appContext.getSharedPreferences("service_util" + packageName, Context.MODE_PRIVATE).getLong("delay_time", 0);
        delayTime = delayTime * 1000;
        long remain = 0;

        // If no request time or delay was ever saved, the remainder stays 0 and start runs the
        // Tracker at once.
        if (last > 0 && delayTime > 0) {
            remain = delayTime - (now - last);
            if (remain <= 0) {
                remain = 0;
            }
        }
        Log.e("app tracker", "checkDelayTime : " + remain);
        return remain;
    }

    /**
     * Runs on handlerThread: message 0 calls start again and message 2 stops the Tracker; other
     * codes do nothing, and exceptions are printed so the thread keeps running.
     */
    private static class ServiceHandler extends Handler {

        private ServiceHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        start();
                        break;
                    case 2:
                        try {
                            Log.e("widg", "excute k.e()");
                            Tracker.stop();
                        } catch (Exception e) {

                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts at once without checking or setting started; its callback saves the interval but
     * posts no later check.
     */
    public void startNow() {
        TrackerHolder.cb = new TimerCallback() {
            @Override
            public void onSessionEnd() {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onDelayReceived(int nValue) {
                int delayTime = 3600;
                if (nValue > 0) {
                    delayTime = nValue;
                }
                delayTime = delayTime - 3;
                saveDelayTime(delayTime);

            }
        };
        String devid = DeviceIdUtil.getDeviceId(appContext);
        Tracker.start(appContext, devid);
        System.out.println("start k.i 2");
    }

    /**
     * 判断两次请求时间差
     * aCheck 为true时，未到下次请求时间则不启动；
     *        为false时，直接启动
     */
    public void startIfDue(boolean aCheck) {
        // With aCheck false, it starts whatever time is left.
        if (aCheck && getRemainingDelay() > 0)
            return;
        else
            startNow();
    }


    /**
     * The callback saves the interval and posts message 0 after 5000 ms; start then finds the
     * saved time not yet passed and schedules the real wait.
     */
    public void startOnce() {

        if (started)
            return;

        TrackerHolder.cb = new TimerCallback() {
            @Override
            public void onSessionEnd() {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onDelayReceived(int nValue) {
                int delayTime = 3600;
                if (nValue > 0) {
                    delayTime = nValue;
                }
                delayTime = delayTime - 3;
                saveDelayTime(delayTime);
                handler.sendEmptyMessageDelayed(0, 5000);//当s为单位时，沿用旧计时器
            }
        };
        String devid = DeviceIdUtil.getDeviceId(appContext);
        Tracker.start(appContext, devid);
        System.out.println("start k.i 3");

        // Set only after Tracker.start returns, so if that call throws, a later call tries again.
        started = true;
    }

}
