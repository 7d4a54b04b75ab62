package com.obrilor.video.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obrilor.video.mobile_lenovo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pull-to-refresh layouts the pages use: a SmartRefreshLayout with the circle header and footer, and the
 * handmark PullToRefreshListView, refresh on a pull down and load more on a pull up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshLayoutsTest {
    private Activity activity;
    private final List<RefreshState> states = new ArrayList<>();
    private int refreshes;
    private int loads;
    private CircleRefreshFooter footer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SmartRefreshLayout smartLayout() {
        SmartRefreshLayout layout = new SmartRefreshLayout(activity) {
            @Override
            protected void notifyStateChanged(RefreshState state) {
                super.notifyStateChanged(state);
                states.add(state);
            }
        };
        RecyclerView content = new RecyclerView(activity);
        content.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(content);
        layout.setRefreshHeader(new CircleRefreshHeader(activity));
        footer = new CircleRefreshFooter(activity);
        layout.setRefreshFooter(footer);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshes++;
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loads++;
            }
        });
        show(layout);
        return layout;
    }

    private void show(View view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // the handmark list sizes its loading layouts in a posted task
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags from y=400 by dy in small steps and lets go, then lets the animations run. */
    private static void drag(View view, int dy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, 400, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 240, 400 + dy * i / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 240, 400 + dy, 0));
        idle();
    }

    /** The handmark list animates by the wall clock, so real time passes along with the looper's. */
    private static void idle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void smartRefreshLayoutRefreshesOnlyWhenPulledPastTheHeader() {
        SmartRefreshLayout layout = smartLayout();

        drag(layout, 60);
        assertEquals(0, refreshes);
        assertTrue(states.contains(RefreshState.PullDownCanceled));

        drag(layout, 400);
        assertEquals(1, refreshes);
        assertEquals(RefreshState.Refreshing, states.get(states.size() - 1));

        layout.finishRefresh();
        idle();
        assertEquals(Arrays.asList(RefreshState.RefreshFinish, RefreshState.None), states.subList(states.size() - 2, states.size()));

        layout.autoRefresh(400, 250, 1);
        idle();
        assertEquals(2, refreshes);
    }

    @Test
    public void smartRefreshLayoutLoadsMoreUntilThereIsNoMoreData() {
        SmartRefreshLayout layout = smartLayout();

        drag(layout, -400);
        assertEquals(1, loads);
        layout.finishLoadMoreWithNoMoreData();
        idle();
        assertEquals(RefreshState.None, states.get(states.size() - 1));

        drag(layout, -400);
        assertEquals(1, loads);
        assertEquals(0, refreshes);
        assertEquals(activity.getString(R.string.srl_footer_nothing), footer.footerText.getText().toString());
    }

    @Test
    public void pullToRefreshListViewCallsPullDownAndPullUpListeners() {
        PullToRefreshListView listView = new PullToRefreshListView(activity, PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        final List<String> calls = new ArrayList<>();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                calls.add("up");
            }
        });
        show(listView);

        drag(listView, 500);
        assertEquals(Arrays.asList("down"), calls);
        assertTrue(listView.isRefreshing());
        listView.onRefreshComplete();
        idle();

        drag(listView, -500);
        assertEquals(Arrays.asList("down", "up"), calls);
    }
}
