/*
 * Tracks the app's activities through one shared Application.ActivityLifecycleCallbacks instance.
 * Created activities go into a static synchronized list and leave it when destroyed. A
 * started-minus-stopped counter drives the foreground and background notifications, and the last
 * resumed activity is held weakly. register must run before any callback reaches the listener, and
 * it keeps a single listener, replacing any earlier one. backToNavigation and ifNavigatioinExists
 * read the same list the callbacks fill, so they only know activities created after registration.
 */
package com.obrilor.video.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obrilor.video.activity.NavigationActivity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppLifecycleUtils implements Application.ActivityLifecycleCallbacks {

    /**
     * Eagerly built single instance; with the private constructor, every caller shares this
     * counter, list and listener.
     */
    private static final AppLifecycleUtils ourInstance = new AppLifecycleUtils();

    private int mActivityCount = 0;
    private OnAppStatusListener mOnAppStatusListener;
    private static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());

    private WeakReference<Activity> mFrontActivity;

    private AppLifecycleUtils() { }

    public static AppLifecycleUtils getInstance() {
        return ourInstance;
    }

    /**
     * 注册观察者
     * @param onAppStatusListener
     * @param application
     */
    public void register(Application application, OnAppStatusListener onAppStatusListener) {
        mOnAppStatusListener = onAppStatusListener;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 解除观察者
     * @param application
     */
    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivitys.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Android starts the incoming activity before stopping the outgoing one, so moving from A
        // to B goes 1, 2, 1 and fires nothing; only a rise from 0 to 1 reports onFront.
        mActivityCount++;
        //在打开了一个activity时，需要监听应用程序是否处于前台状态，如果mActivityCount == 1且有观察者
        //时，说明由后台切换到了前台
        if (mActivityCount == 1) {
            if (mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Not cleared on pause or stop, so getFrontActivity keeps returning the last resumed
        // activity even after the app goes to the background.
        mFrontActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A fall from 1 to 0 means no activity is started any more, which reports onBack.
        mActivityCount--;
        //在退出了一个activity时，需要监听应用程序是否处于后台状态，如果mActivityCount == 0且有观察者
        //时，说明由前台切换到了后台
        if (mActivityCount == 0) {
            if (mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(mActivitys == null && mActivitys.isEmpty()){
            return;
        }
        if(mActivitys.contains(activity)){
            mActivitys.remove(activity);
        }
    }

    /**
     * Describe the application background and forward monitor
     */
    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    /**
     * whether at least one activity is started
     */
    public boolean isAppFront() {
        return mActivityCount>0;
    }

    /**
     * stop current lifecycle in Activity and turn back to Main Activity
     */
    public void backToNavigation(){
        // Finishes every activity that is not a NavigationActivity and drops it from the list at
        // once; when its onActivityDestroyed arrives later, contains finds nothing to remove.
        Iterator<Activity> iterator = mActivitys.iterator();
        while(iterator.hasNext()){
            Activity activity = iterator.next();
            if(!(activity instanceof NavigationActivity)){
                activity.finish();
                iterator.remove();
            }
        }
    }

    /**
     * check navigation exists or not
     */
    public boolean ifNavigatioinExists(){
        for(Activity activity:mActivitys){
            if(activity instanceof NavigationActivity){
                return true;
            }
        }
        return false;
    }

    /**
     * get running activity list
     */
    public List<Activity> getRunningActivitys(){
        // Returns the shared list itself, so callers see later adds and removes, and anything they
        // change alters the tracked set.
        return mActivitys;
    }

    public Activity getFrontActivity() {

        // The weak reference lets a destroyed activity be collected, so this can return null even
        // after a resume.
        if(mFrontActivity!=null){
            return mFrontActivity.get();
        }
        return null;

    }


}
