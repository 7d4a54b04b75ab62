package com.obrilor.video.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obrilor.db.db.FSDbHistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Play history split into today / seven days / earlier, and the delete-mode checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayHistoryAdapterTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static FSDbHistoryEntity played(String name, long playTM) {
        FSDbHistoryEntity entity = new FSDbHistoryEntity();
        entity.setMediaName(name);
        entity.setPlayTM(playTM);
        return entity;
    }

    @Test
    public void recordsGoToTheirPeriodAndEmptyPeriodsAreLeftOut() {
        long now = System.currentTimeMillis();
        List<FSDbHistoryEntity> list = new ArrayList<>();
        list.add(played("a", now));
        list.add(played("b", now - 20 * DAY));
        list.add(played("c", now - 30 * DAY));
        PlayHistoryAdapter adapter = new PlayHistoryAdapter(RuntimeEnvironment.getApplication(), list, false);
        assertEquals(2, adapter.getSectionCount());
        assertEquals(1, adapter.getCountForSection(0));
        assertEquals(2, adapter.getCountForSection(1));
        assertEquals("c", ((FSDbHistoryEntity) adapter.getItem(1, 1)).getMediaName());
        assertEquals(5, adapter.getCount());

        list.add(1, played("d", now - 3 * DAY));
        adapter.initSectionMap(list);
        adapter.initCheckMap();
        assertEquals(3, adapter.getSectionCount());
        assertEquals("d", ((FSDbHistoryEntity) adapter.getItem(1, 0)).getMediaName());
    }

    @Test
    public void tappingChecksAndUnchecksAndCountsTheSelection() {
        long now = System.currentTimeMillis();
        List<FSDbHistoryEntity> list = new ArrayList<>();
        list.add(played("a", now));
        list.add(played("b", now - 2 * DAY));
        list.add(played("c", now - 3 * DAY));
        PlayHistoryAdapter adapter = new PlayHistoryAdapter(RuntimeEnvironment.getApplication(), list, true);
        adapter.setChecked(1, 1);
        adapter.setChecked(0, 0);
        adapter.setChecked(0, 0);
        assertEquals(1, adapter.getmSelectCount());
        assertEquals(Boolean.TRUE, adapter.getmCheckMap().get(1).get(1));
        assertEquals(Boolean.FALSE, adapter.getmCheckMap().get(0).get(0));
        adapter.selectAll();
        assertEquals(3, adapter.getmSelectCount());
    }
}
