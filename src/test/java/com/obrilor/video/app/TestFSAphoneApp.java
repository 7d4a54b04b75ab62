package com.obrilor.video.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obrilor.download.FSDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * The app under Robolectric, which loads this class in place of FSAphoneApp (the Test prefix): each test
 * ends as the process would, with onTerminate, so the process-wide singletons that onCreate sets up
 * (the app download manager's EventBus registration) are released before the next test's onCreate; and each
 * test starts, as a new process does, with the static fast-click guards (the app's and ButterKnife's) clear,
 * and with the system's part of binding: the download service the app binds as it starts runs, and answers
 * that bind and every later one with its binder.
 */
public class TestFSAphoneApp extends FSAphoneApp implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        ReflectionHelpers.setStaticField(com.obrilor.fwidget.util.Utils.class, "sLastClickTime", 0L);
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Intent intent = new Intent(this, FSDownloadService.class);
        IBinder binder = Robolectric.buildService(FSDownloadService.class, intent).create().get().onBind(intent);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        for (ServiceConnection connection : shadowOf(this).getBoundServiceConnections()) {
            connection.onServiceConnected(intent.getComponent(), binder);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        onTerminate();
    }
}
