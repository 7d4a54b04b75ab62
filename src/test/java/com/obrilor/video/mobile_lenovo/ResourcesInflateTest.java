package com.obrilor.video.mobile_lenovo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every layout of res/layout inflates, and every activity of the manifest and every fragment of the tree
 * builds its screen with its bound views found. Activity and fragment failures that come from resources
 * (inflation, a missing resource, a bound view not found or of another type) fail the test; other
 * start-up failures are printed only.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesInflateTest {

    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @Test
    @Config(application = Application.class)
    public void everyLayoutInflates() throws Exception {
        Context context = themed();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field f : R.layout.class.getFields()) {
            int id = f.getInt(null);
            count++;
            try {
                inflater.inflate(id, new FrameLayout(context), false);
            } catch (Throwable t) {
                String msg = String.valueOf(rootCause(t).getMessage());
                if (msg.contains("<merge")) {
                    try {
                        inflater.inflate(id, new RelativeLayout(context), true);
                        continue;
                    } catch (Throwable t2) {
                        t = t2;
                    }
                }
                failures.add(f.getName() + ": " + describe(t));
            }
        }
        assertTrue(count > 400);
        assertTrue(failures.size() + " of " + count + " layouts fail:\n" + join(failures), failures.isEmpty());
    }

    @Test
    public void everyActivityBuildsItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        int built = 0;
        for (ActivityInfo info : activities) {
            Class<?> cls;
            try {
                cls = Class.forName(info.name);
            } catch (Throwable t) {
                System.out.println("[activity not built] " + info.name);
                continue;
            }
            built++;
            try {
                Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                record(failures, info.name, t);
            }
        }
        System.out.println("activities built: " + built + " of " + activities.length);
        assertTrue(failures.size() + " activities fail on resources:\n" + join(failures), failures.isEmpty());
    }

    @Test
    public void everyFragmentBuildsItsView() throws Exception {
        List<String> failures = new ArrayList<>();
        int built = 0;
        for (String name : classNames()) {
            Class<?> cls;
            try {
                cls = Class.forName(name, false, getClass().getClassLoader());
                if (!Fragment.class.isAssignableFrom(cls) || Modifier.isAbstract(cls.getModifiers())
                        || !Modifier.isPublic(cls.getModifiers())) {
                    continue;
                }
                cls.getConstructor();
            } catch (Throwable t) {
                continue;
            }
            built++;
            try {
                FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                Fragment fragment = (Fragment) cls.newInstance();
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                record(failures, name, t);
            }
        }
        System.out.println("fragments built: " + built);
        assertTrue(failures.size() + " fragments fail on resources:\n" + join(failures), failures.isEmpty());
    }

    /** Resource failures are collected; anything else is printed. */
    private static void record(List<String> failures, String name, Throwable t) {
        if (isResourceFailure(t)) {
            failures.add(name + ": " + describe(t));
        } else {
            System.out.println("[start-up failure, not resources] " + name + ": " + describe(t));
        }
    }

    private static boolean isResourceFailure(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            String msg = String.valueOf(c.getMessage());
            if (c instanceof InflateException || c instanceof android.content.res.Resources.NotFoundException
                    || msg.contains("Required view") || msg.contains("Binary XML file")) {
                return true;
            }
            if (c instanceof ClassCastException) {
                for (StackTraceElement e : c.getStackTrace()) {
                    if (e.getClassName().contains("$$ViewBinder") || "findViewById".equals(e.getMethodName())) {
                        return true;
                    }
                }
            }
            if (c.getCause() == c) {
                break;
            }
        }
        return false;
    }

    private static Throwable rootCause(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t;
    }

    private static String describe(Throwable t) {
        Throwable r = rootCause(t);
        StackTraceElement[] st = r.getStackTrace();
        return r.getClass().getSimpleName() + ": " + r.getMessage() + (st.length > 0 ? " at " + st[0] : "");
    }

    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String l : lines) {
            sb.append("  ").append(l).append('\n');
        }
        return sb.toString();
    }

    /** Classes of the app's own packages in the build output. */
    private static List<String> classNames() {
        List<String> out = new ArrayList<>();
        collect(new File("target/classes/com/obrilor"), "com.obrilor", out);
        return out;
    }

    private static void collect(File dir, String pkg, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String n = f.getName();
            if (f.isDirectory()) {
                collect(f, pkg + "." + n, out);
            } else if (n.endsWith(".class") && !n.contains("$")) {
                out.add(pkg + "." + n.substring(0, n.length() - 6));
            }
        }
    }
}
