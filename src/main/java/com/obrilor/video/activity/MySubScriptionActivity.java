/*
 * Lists the sites the user subscribes to, read from the local FSLocal store in pages of PAGESIZE
 * on a background AsyncTask. Each onResume starts loading at offset 0, because onPause discards
 * the adapter. Each pull-up fetches the next page, offset by the adapter's current row count.
 * mLoadGeneration is increased on pause and checked in onPostExecute, so a task started before a
 * pause never touches a later visit's list. The header counts all stored subscriptions after each
 * load and whenever the adapter reports a change.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.local.FSLocal;
import com.obrilor.video.adapter.RecommendSubScriptionAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.widget.FSScrollFinishLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的關注
 */
public class MySubScriptionActivity extends FSUiBase.UIActivity implements FSScrollFinishLayout.ScrollListener {
    private static final String CLASS_ACTION = "我的关注";

    /**
     * Rows read per database query; also the size above which the background task takes a full
     * count.
     */
    private static final int PAGESIZE = 20;

    FrameLayout mLoadingFrame;
    ImageView mBackImageView;
    PullToRefreshListView mListView;
    RecommendSubScriptionAdapter mAdapter;
    TextView mRecommendTextView;
    TextView mTextView;

    /**
     * Subscription count for the title. The background task writes it, and updateTitle overwrites
     * it.
     */
    int total = 0;

    /**
     * Increased on each pause. Tasks remember the value they started with and discard their result
     * if it has changed.
     */
    private int mLoadGeneration = 0;

    /**
     * Given to the adapter. Any reported change re-counts the stored subscriptions for the title,
     * and the action string is ignored.
     */
    private class ChangeSubscribtionImpl implements IChangeSubscribtion {

        @Override
        public void changed(String action) {
            updateTitle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView. The views are looked up
        // before the swipe-to-finish layout is bound and super.onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_subscription);
        initViews();
        FSScrollFinishLayout
                .newInstance(this)
                .bindTheme(this)
                .setScrollListener(this);
        super.onCreate(savedInstanceState);
    }

    public interface IChangeSubscribtion {
        public void changed(String action);
    }

    @Override
    protected void onPause() {
        // Invalidates any running load, then clears and drops the adapter so that onResume
        // rebuilds the list from the first page.
        mLoadGeneration++;
        if (null != mAdapter) {
            mAdapter.clearAll();
            mAdapter = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including the first start.
        loadMySubscriptions();
        super.onResume();
    }

    private void initViews() {

        View titleView = findViewById(R.id.subscribe_title_bar);
        fitStatusBarHeight(titleView);

        mLoadingFrame = (FrameLayout) findViewById(R.id.my_subscription_loading_container);
        mBackImageView = (ImageView) findViewById(R.id.my_subscription_back_img);

        mTextView = (TextView) findViewById(R.id.my_subscription_textview);
        // Stays invisible until the first finished load sets and shows the title.
        mTextView.setVisibility(View.INVISIBLE);
        mRecommendTextView = (TextView) findViewById(R.id.default_subscription_header_textview);
        mListView = (PullToRefreshListView) findViewById(R.id.my_subscription_listview);

        // Only pull-up is enabled; the pull-down handler below is empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->点击返回");
                finish();
            }
        });

        mRecommendTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->点击添加更多视频号");
                Intent toMySubScriptionIntent = new Intent(MySubScriptionActivity.this,
                        SearchSubScriptionActivity.class);
                startActivity(toMySubScriptionIntent);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "->上拉加载更多");
                loadMySubscriptions();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View mView, int postion, long id) {
                // The row is read from the clicked view's own adapter at the given position; a
                // null entry does nothing.
                FSBaseEntity.Site mSite = (FSBaseEntity.Site) parent.getAdapter().getItem(postion);
                if (mSite != null) {
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                            CLASS_ACTION + "->点击视频号item->" + mSite.getId() + "|" + mSite.getName());
                    VideoNumberActivity.start(MySubScriptionActivity.this, mSite);
                }
            }
        });
    }

    /**
     * Inflates the load-more view only when the frame is empty, then shows the frame; a null
     * context or frame skips everything. hideLoading removes the view, so each load inflates a
     * fresh one.
     */
    private void showLoading(Context context) {

        if (null != context && null != mLoadingFrame) {
            int count = mLoadingFrame.getChildCount();
            if (count == 0) {
                LayoutInflater mInflater = (LayoutInflater) FSAphoneApp.mFSAphoneApp
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = mInflater.inflate(R.layout.view_common_loadmore, null);
                view.setVisibility(View.VISIBLE);
                mLoadingFrame.addView(view);
            }
            mLoadingFrame.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {

        if (null != mLoadingFrame) {
            mLoadingFrame.removeAllViews();
            mLoadingFrame.setVisibility(View.GONE);
        }
    }

    private void loadMySubscriptions() {
        showLoading(this);
        new LoadSubscriptionTask().execute();
    }

    /**
     * Queries from the adapter's row count, so with 20 rows shown it calls select(20, 40); with no
     * adapter it starts at 0. A null result becomes an empty list.
     */
    private List<FSBaseEntity.Site> loadDataFromDB() {
        int size = 0;
        if (null != mAdapter) {
            size = mAdapter.getCount();
        }
        List<FSBaseEntity.Site> dataList = FSLocal.getInstance().select(size, size + PAGESIZE);
        return (null != dataList) ? dataList : new ArrayList<FSBaseEntity.Site>();
    }

    private List<FSBaseEntity.Site> loadAllDataFromDB() {
        List<FSBaseEntity.Site> dataList = FSLocal.getInstance().selectAllSubscriptions();
        return (null != dataList) ? dataList : new ArrayList<FSBaseEntity.Site>();
    }

    private class LoadSubscriptionTask extends AsyncTask<Void, Void, List<FSBaseEntity.Site>> {

        /**
         * Captured when the task is created on the main thread in loadMySubscriptions.
         */
        private final int mGeneration = mLoadGeneration;

        @Override
        protected List<FSBaseEntity.Site> doInBackground(Void... params) {
            List<FSBaseEntity.Site> mList = loadDataFromDB();
            // The page size serves as the count unless more than PAGESIZE rows came back, in which
            // case all subscriptions are counted.
            total = mList.size();
            if (mList.size() > PAGESIZE) {
                total = loadAllDataFromDB().size();
            }
            return mList;
        }

        @Override
        protected void onPostExecute(List<FSBaseEntity.Site> result) {
            // A stale result returns before hideLoading, so the list and the spinner stay as they
            // are.
            if (mGeneration != mLoadGeneration) {
                return;
            }
            hideLoading();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            mListView.onRefreshComplete();
            updateTitle();
            mTextView.setVisibility(View.VISIBLE);
            // The first result after a resume builds the adapter; later pages are appended, and an
            // empty page adds nothing.
            if (mAdapter == null) {
                mAdapter = new RecommendSubScriptionAdapter(MySubScriptionActivity.this, result,
                        new ChangeSubscribtionImpl());
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.appendData(result);
            }
            super.onPostExecute(result);
        }
    }

    private void updateTitle() {
        // Counts every stored subscription on the calling thread. Above 99 the title shows 99+, so
        // 150 becomes 99+ while 42 stays 42, and the text is put into the title resource with
        // String.format.
        total = loadAllDataFromDB().size();
        String strTotal = total + "";
        if (total > 99) {
            strTotal = "99+";
        }
        mTextView.setText(String.format(getResources().getString(R.string.my_subscription_title_text), strTotal));
    }

    @Override
    public void scrollEnd() {
        finish();
    }

}
