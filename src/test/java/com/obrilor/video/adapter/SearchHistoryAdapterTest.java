package com.obrilor.video.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.video.mobile_lenovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The search-history chips bind through BaseQuickAdapter: rows come after the header row, and item
 * and child (delete icon) clicks report the data position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryAdapterTest {

    @Test
    public void bindsRowsAndReportsItemAndChildClicksByDataPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the row is built here with the ids the adapter binds
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(R.layout.search_history_item_layout,
                new ArrayList<>(Arrays.asList("  first  ", "a rather long search word"))) {
            @Override
            protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
                LinearLayout row = new LinearLayout(parent.getContext());
                TextView text = new TextView(parent.getContext());
                text.setId(R.id.tv_text);
                ImageView delete = new ImageView(parent.getContext());
                delete.setId(R.id.iv_delete);
                row.addView(text);
                row.addView(delete);
                return new BaseViewHolder(row);
            }
        };
        adapter.setDeletePosition(2);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(new View(activity));
        final int[] clicks = {-1, -1};
        final View[] clickedViews = new View[1];
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                clicks[0] = position;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                clicks[1] = position;
                clickedViews[0] = view;
            }
        });
        activity.setContentView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        assertEquals(3, adapter.getItemCount());
        View second = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("first", ((TextView) recyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_text)).getText().toString());
        assertEquals("a rather l...", ((TextView) second.findViewById(R.id.tv_text)).getText().toString());
        // the delete icon shows only on layout position 2
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_delete).getVisibility());

        second.performClick();
        assertEquals(1, clicks[0]);
        View delete = second.findViewById(R.id.iv_delete);
        delete.performClick();
        assertEquals(1, clicks[1]);
        assertSame(delete, clickedViews[0]);
    }
}
