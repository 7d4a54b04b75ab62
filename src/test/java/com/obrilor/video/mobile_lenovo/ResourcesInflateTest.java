package com.obrilor.video.mobile_lenovo;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obrilor.common.das.FSDas;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.share.ui.WeiBoShareAcitivity;
import com.obrilor.video.activity.AggregateMediaH5PlayActivity;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.BindVarietyActivity;
import com.obrilor.video.activity.CashPostalActivity;
import com.obrilor.video.activity.ChannelLiveActivity;
import com.obrilor.video.activity.ChannelPersonalizeActivity;
import com.obrilor.video.activity.FilterActivity;
import com.obrilor.video.activity.LivePlayEpgActivity;
import com.obrilor.video.activity.SearchActivity;
import com.obrilor.video.activity.TopicActivity;
import com.obrilor.video.activity.VideoAdWebViewActivity;
import com.obrilor.video.activity.VideoNumberActivity;
import com.obrilor.video.activity.VideoVPlayActivity;
import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.fragment.AppWebFragment;
import com.obrilor.video.fragment.BridgeWebFragment;
import com.obrilor.video.fragment.MainAllFragmentV2;
import com.obrilor.video.fragment.MainVipFragment;
import com.obrilor.video.fragment.SearchExecuteFragment;
import com.obrilor.video.fragment.WebFragment;
import com.obrilor.video.update.UpdateTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.VideoServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every layout of res/layout inflates, and every activity of the manifest and every fragment of the tree
 * builds its screen with its bound views found, against the stand-in service. Every failure is listed at
 * the end: those that come from resources (inflation, a missing resource, a bound view not found, a view
 * or parent of another type) fail the test; other start-up failures and the skipped screens are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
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
    public void everyActivityAndFragmentBuildsItsScreen() throws Exception {
        VideoServer server = VideoServer.start(0);
        System.setProperty("obrilor.das.host", server.baseUrl());
        List<String> failures = new ArrayList<>();
        try {
            bindServices(failures);
            int activities = walkActivities(failures);
            int fragments = walkFragments(failures);
            System.out.println("activities built: " + activities + ", fragments built: " + fragments);
            assertTrue(activities > 50 && fragments > 50);
        } finally {
            System.clearProperty("obrilor.das.host");
            server.stop();
        }
        List<String> onResources = new ArrayList<>();
        List<String> others = new ArrayList<>();
        for (String failure : failures) {
            (failure.startsWith(RESOURCES) ? onResources : others).add(failure);
        }
        List<String> skipped = new ArrayList<>();
        for (Map.Entry<String, String> e : SKIPPED.entrySet()) {
            skipped.add(e.getKey() + ": " + e.getValue());
        }
        System.out.println(skipped.size() + " screens skipped:\n" + join(skipped));
        System.out.println(others.size() + " screens fail for other reasons:\n" + join(others));
        assertTrue(onResources.size() + " screens fail on resources:\n" + join(onResources), onResources.isEmpty());
    }

    /** The manifest's services answer bindService with their own binder, as on a phone. */
    private static void bindServices(List<String> failures) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            try {
                Class<? extends Service> cls = Class.forName(info.name).asSubclass(Service.class);
                Intent intent = new Intent(app, cls);
                IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            } catch (Throwable t) {
                record(failures, info.name, t);
            }
        }
    }

    /** Each activity of the manifest, created, started and resumed from a bare intent (or the extras its callers always give). */
    private int walkActivities(List<String> failures) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int built = 0;
        for (ActivityInfo info : activities) {
            if (SKIPPED.containsKey(info.name)) {
                continue;
            }
            built++;
            ActivityController<? extends Activity> controller = null;
            try {
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                Intent intent = new Intent(app, cls);
                Bundle extras = EXTRAS.get(info.name);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                controller = Robolectric.buildActivity(cls, intent).setup();
                settle();
                if (!controller.get().isFinishing() && controller.get().findViewById(android.R.id.content) == null) {
                    failures.add(RESOURCES + info.name + ": no content view");
                }
            } catch (Throwable t) {
                record(failures, info.name, t);
            }
            close(controller, failures, info.name);
        }
        return built;
    }

    /** Each concrete Fragment of the tree, attached to a host activity, with its view and bound views. */
    private int walkFragments(List<String> failures) throws Exception {
        int built = 0;
        for (String name : classNames()) {
            Class<?> cls;
            try {
                cls = Class.forName(name, false, getClass().getClassLoader());
                if (!Fragment.class.isAssignableFrom(cls) || Modifier.isAbstract(cls.getModifiers())
                        || SKIPPED.containsKey(name)) {
                    continue;
                }
            } catch (Throwable t) {
                continue;
            }
            built++;
            ActivityController<AppCompatActivity> host = null;
            try {
                Fragment fragment;
                if (FACTORIES.containsKey(name)) {
                    fragment = FACTORIES.get(name).call();
                } else {
                    Constructor<?> constructor = cls.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    fragment = (Fragment) constructor.newInstance();
                }
                host = Robolectric.buildActivity(AppCompatActivity.class).setup();
                FragmentManager manager = host.get().getSupportFragmentManager();
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show(manager, "walk");
                    manager.executePendingTransactions();
                } else {
                    manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
                }
                settle();
                if (fragment.getView() == null && overridesOnCreateView(cls)) {
                    failures.add(RESOURCES + name + ": no view");
                } else if (fragment.getView() != null) {
                    ButterKnife.bind(fragment, fragment.getView());
                }
            } catch (Throwable t) {
                record(failures, name, t);
            }
            close(host, failures, name);
        }
        return built;
    }

    /** Closes the screen and runs what it left posted; a failure there is the screen's too. */
    private static void close(ActivityController<?> controller, List<String> failures, String name) {
        try {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            settle();
        } catch (Throwable t) {
            record(failures, name + " (closing)", t);
        }
    }

    private static final String RESOURCES = "[resources] ";

    /** A web page for the web screens (nothing is fetched: Robolectric's WebView loads nothing). */
    private static final String PAGE = "http://h5.vidsite.example/channel.html";

    /** Extras that every caller of these activities gives. */
    private static final Map<String, Bundle> EXTRAS = new HashMap<>();

    /** Fragments made as their callers make them, with the arguments they read. */
    private static final Map<String, Callable<Fragment>> FACTORIES = new HashMap<>();

    /** Screens left out, with why: they read what every caller gives, and crash without it on a phone too. */
    private static final Map<String, String> SKIPPED = new HashMap<>();

    static {
        Bundle channel = new Bundle();
        channel.putString("channel code", "live");
        channel.putString("channel id", "1");
        channel.putString("channle name", "直播");
        EXTRAS.put(ChannelLiveActivity.class.getName(), channel);
        EXTRAS.put(ChannelPersonalizeActivity.class.getName(), channel);
        EXTRAS.put(FilterActivity.class.getName(), channel);
        Bundle live = new Bundle();
        live.putString("vId", "6001");
        live.putString("cId", "106");
        live.putString("cCode", "live");
        EXTRAS.put(LivePlayEpgActivity.class.getName(), live);
        Bundle youngMode = new Bundle();
        youngMode.putSerializable(YoungModeActivity.TYPE, YoungModeActivity.Type.TO_OPEN);
        EXTRAS.put(YoungModeActivity.class.getName(), youngMode);
        Bundle vplay = new Bundle();
        vplay.putString(VideoVPlayActivity.INTENT_VIDEO_FROM, VideoVPlayActivity.INTENT_FROM_VIDEO_LIST);
        EXTRAS.put(VideoVPlayActivity.class.getName(), vplay);
        Bundle site = new Bundle();
        site.putString(VideoNumberActivity.VIDEO_NUMBER_ID, "1");
        EXTRAS.put(VideoNumberActivity.class.getName(), site);
        Bundle media = new Bundle();
        FSEnterMediaEntity entity = new FSEnterMediaEntity();
        entity.setId("1002");
        entity.setUrl(PAGE);
        media.putSerializable("enterEntity", entity);
        media.putString("fr", "A4");
        EXTRAS.put(AggregateMediaInfoActivity.class.getName(), media);
        EXTRAS.put(AggregateMediaH5PlayActivity.class.getName(), media);
        Bundle ad = new Bundle();
        ad.putParcelable("data", new FSAdEntity.AD());
        EXTRAS.put(VideoAdWebViewActivity.class.getName(), ad);
        Bundle search = new Bundle();
        search.putStringArrayList("search_keywords", new ArrayList<String>());
        EXTRAS.put(SearchActivity.class.getName(), search);

        SKIPPED.put(TopicActivity.class.getName(), "nothing starts it; it reads the video info its start(...) gives");
        SKIPPED.put(CashPostalActivity.class.getName(), "reads the promotion account its one caller passes");
        SKIPPED.put(BindVarietyActivity.class.getName(), "opened from CashPostalActivity by a signed-in user, whose phone it masks");
        SKIPPED.put(WeiBoShareAcitivity.class.getName(), "opened by the share sheet after FSShare.init made the Weibo API it registers");
        FACTORIES.put(MainVipFragment.class.getName(), () -> MainVipFragment.newInstance("50", "", "", false));
        FACTORIES.put(MainAllFragmentV2.class.getName(), () -> MainAllFragmentV2.newInstance("93", "", "", false));
        FACTORIES.put(WebFragment.class.getName(), () -> WebFragment.newInstance(PAGE, "1"));
        FACTORIES.put(AppWebFragment.class.getName(), () -> AppWebFragment.newInstance(PAGE));
        FACTORIES.put(BridgeWebFragment.class.getName(), () -> BridgeWebFragment.newInstance(PAGE, "1"));
        FACTORIES.put(SearchExecuteFragment.class.getName(), () -> SearchExecuteFragment.newInstance(false, null, new ArrayList<String>()));
        FACTORIES.put(UpdateTipDialog.class.getName(),
                () -> UpdateTipDialog.newInstance(UpdateTipDialog.DIALOG_TYPE_UPDATE_PROMPT, "发现新版本", "2.0", "修复已知问题"));

        String args = "reads the arguments its newInstance or host always sets";
        for (String f : new String[] {"SearchRecordFragment", "TopicFragment", "VideoVPlayFragment", "FSVPlayFragment"}) {
            SKIPPED.put("com.obrilor.video.fragment." + f, args);
        }
        SKIPPED.put("com.obrilor.video.download.DownloadEpisodeFragment", args);
        SKIPPED.put("com.obrilor.video.fragment.VideoNumberRelatedFragment", "reads the site its VideoNumberActivity was started with");
        SKIPPED.put("com.obrilor.video.fragment.PGCLandFragment", "a page of VideoVPlayActivity, which it casts its host to");
        SKIPPED.put("com.obrilor.video.fragment.ChannelRankFragment", "a page of ChannelMediaActivity, which it casts its host to");
        SKIPPED.put("com.obrilor.video.fragment.AppListFragment", "a page of AppManagerActivity, which it casts its host to");
        SKIPPED.put("com.obrilor.video.fragment.YoungModeBaseFragment", "base of the young-mode pages, with no layout of its own");
        SKIPPED.put("com.obrilor.video.widget.VipPromotionShareFragmentDialog", args);
        for (String f : new String[] {"PGCLandVideoFragment", "PGCLandShortVideoFragment", "PGCLandAlbumFragment"}) {
            SKIPPED.put("com.obrilor.video.fragment." + f, "a page of SubscribeTopicActivity or PGCLandFragment, reading its host's video info");
        }
        SKIPPED.put("com.obrilor.video.fragment.SearchRecommendFragment", "a page of SearchExecuteFragment, which hands it its listeners");
        for (String f : new String[] {"MainFragment", "PGCFragment", "HomeRecommendFragment"}) {
            SKIPPED.put("com.obrilor.video.fragment." + f, "a page of NavigationActivity, which it casts its host to");
        }
    }

    private static boolean overridesOnCreateView(Class<?> cls) {
        for (Class<?> c = cls; c != Fragment.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
                return true;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return false;
    }

    /** Runs posted work until the service requests the screen made have answered (or 3 s pass). */
    private static void settle() throws Exception {
        Field field = FSDas.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(FSDas.getInstance());
        long end = System.currentTimeMillis() + 3000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (requests.getActiveCount() > 0 && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void record(List<String> failures, String name, Throwable t) {
        failures.add((isResourceFailure(t) ? RESOURCES : "") + name + ": " + describe(t));
    }

    private static boolean isResourceFailure(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            String msg = String.valueOf(c.getMessage());
            if (c instanceof InflateException || c instanceof android.content.res.Resources.NotFoundException
                    || msg.contains("Required view") || msg.contains("Binary XML file")) {
                return true;
            }
            if (c instanceof ClassCastException && castsViewOrLayoutParams(msg)) {
                return true;
            }
            if (c.getCause() == c) {
                break;
            }
        }
        return false;
    }

    /** "class X cannot be cast to class Y" where X is a view or layout params (a view of the wrong type or parent). */
    private static boolean castsViewOrLayoutParams(String msg) {
        Matcher m = Pattern.compile("class (\\S+) cannot be cast to class (\\S+)").matcher(msg);
        if (!m.find()) {
            return false;
        }
        try {
            Class<?> from = Class.forName(m.group(1));
            return View.class.isAssignableFrom(from) || ViewGroup.LayoutParams.class.isAssignableFrom(from);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Throwable rootCause(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t;
    }

    private static String describe(Throwable t) {
        Throwable r = rootCause(t);
        StackTraceElement at = r.getStackTrace().length > 0 ? r.getStackTrace()[0] : null;
        for (StackTraceElement e : r.getStackTrace()) {
            if (e.getClassName().startsWith("com.obrilor") && !e.getClassName().contains("ResourcesInflateTest")) {
                at = e;
                break;
            }
        }
        return r.getClass().getSimpleName() + ": " + r.getMessage() + (at != null ? " at " + at : "");
    }

    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String l : lines) {
            sb.append("  ").append(l).append('\n');
        }
        return sb.toString();
    }

    /** Top-level classes of the tree's sources. */
    private static List<String> classNames() {
        List<String> out = new ArrayList<>();
        collect(new File("src/main/java"), "", out);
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
                collect(f, pkg + n + ".", out);
            } else if (n.endsWith(".java") || n.endsWith(".kt")) {
                out.add(pkg + n.substring(0, n.lastIndexOf('.')));
            }
        }
    }
}
