/*
 * Live channel screen with two tabs, recommend and order, in a ViewPager, plus a toolbar edit
 * action that toggles delete mode on the order tab. The adapter creates and caches both fragments
 * and passes them the channel extras as arguments. onClick and onBack reach the order fragment
 * through mAdapter.getItem(1). Page changes show the edit action only on tab 1, and its text only
 * when local live orders exist. Back first leaves edit mode and lets the order fragment consume
 * it; only otherwise does the activity finish.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.db.FSDbLiveOrderEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.video.fragment.LiveBaseFragment;
import com.obrilor.video.fragment.LiveOrderFragment;
import com.obrilor.video.fragment.LiveRecommendFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.TabPageIndicator;

import java.util.ArrayList;

public class ChannelLiveActivity extends ChannelBaseActivity {
    /**
     * Its length sets the page count and the fragment cache size, and index 1 is treated as the
     * order tab throughout.
     */
    private final static String[] TITLE = new String[]{"推荐", "预约"};
    private ChannelLiveAdapter mAdapter;

    public static void start(Context context, String channelCode, String channelId, String channelName) {
        start(context, ChannelLiveActivity.class, channelCode, channelId, channelName);
    }
    private LinearLayout mEditActionView;
    private LinearLayout mSelectAllView;
    private TextView mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already set the layout through setContentView, so the lookups below
        // find their views.
        super.onCreate(savedInstanceState);
        mSelectAllView = (LinearLayout)findViewById(R.id.live_select_view);
        setListener();
        mAdapter = new ChannelLiveAdapter(getSupportFragmentManager());
        ViewPager viewpager = (ViewPager) findViewById(R.id.channel_viewpager);
        viewpager.setAdapter(mAdapter);
        final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewpager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mEditActionView is created in onCreateOptionsMenu; before the menu exists there
                // is no edit action to show or hide.
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, getChannelName() + "->" + TITLE[position]);
                // Tab 0 hides the action view with INVISIBLE, which keeps its space, and removes
                // the select-all bar; tab 1 shows the action and recomputes the text's visibility
                // from stored orders.
                switch (position) {
                    case 0:
                        if (mEditActionView != null) {
                            mEditActionView.setVisibility(View.INVISIBLE);
                        }
                        mSelectAllView.setVisibility(View.GONE);
                        break;
                    case 1:
                        if (mEditActionView != null) {
                            mEditActionView.setVisibility(View.VISIBLE);
                            callback();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setListener() {
        // The activity itself is the listener; onClick tells the views apart by id.
        findViewById(R.id.view_select_all).setOnClickListener(this);
        findViewById(R.id.view_delete_num).setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_channel_live);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_channel, menu);
        mEditActionView = (LinearLayout) getLayoutInflater().inflate(R.layout.action_view, null);
        // Clicks on this view reach onClick, which treats R.id.action_refresh as the edit toggle.
        mEditActionView.setOnClickListener(this);
        ImageView refreshIcon = (ImageView) mEditActionView.findViewById(R.id.ic_refresh);
        refreshIcon.setVisibility(View.GONE);
        mEditText = (TextView) mEditActionView.findViewById(R.id.txt_refresh);
        mEditText.setText(getString(com.obrilor.live.R.string.edit));
        mEditText.setTextColor(getResources().getColor(com.obrilor.playview.R.color.edit_text));

        MenuItem searchItem = menu.findItem(R.id.channel_action_search);
        MenuItemCompat.setActionView(searchItem, mEditActionView);
        // The edit text starts hidden; callback(boolean) shows it once orders exist.
        mEditText.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBack so edit mode is left first; every item returns true, handled or
        // not.
        if (item.getItemId() == android.R.id.home) {
            onBack();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Gets the cached order fragment, or creates it if not requested yet; instantiateItem
        // keeps the cache on the attached instance.
        LiveOrderFragment orderFragment = (LiveOrderFragment) mAdapter.getItem(1);
        switch (v.getId()) {
            case R.id.action_refresh:
                // The fragment toggles delete mode, then the text mirrors its isDelete flag: true
                // shows cancel in white, false shows edit.
                orderFragment.updateDeleteView();
                setEditView(orderFragment.isDelete);
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "直播->预约->删除");
                break;
            case R.id.view_select_all:
                orderFragment.handleSelectAllClick();
                break;
            case R.id.view_delete_num:
                orderFragment.handleDeleteOnClick();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; onBack decides whether the activity finishes.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        LiveOrderFragment orderFragment = (LiveOrderFragment) mAdapter.getItem(1);
        // The text resets to edit whether or not the fragment then takes the back press.
        setEditView(false);
        // true means the fragment handled back itself, so the activity stays open.
        if (orderFragment.handleBackOnClick()) {
            return;
        }
        finish();
    }

    private void setEditView(boolean isEarser) {
        // mEditText is null until onCreateOptionsMenu runs, so calls before then change nothing.
        if (mEditText == null) {
            return;
        }
        if (isEarser) {
            mEditText.setTextColor(getResources().getColor(com.obrilor.video.R.color.white));
            mEditText.setText(getString(com.obrilor.live.R.string.cancel));
        } else {
            mEditText.setTextColor(getResources().getColor(com.obrilor.playview.R.color.edit_text));
            mEditText.setText(getString(com.obrilor.live.R.string.edit));
        }
    }

    /**
     * Unlike setEditView this dereferences mEditText; the call from onPageSelected is only made
     * once mEditActionView, created together with mEditText, is non-null.
     */
    public void callback(boolean isVisible) {
        setEditView(false);
        if (isVisible) {
            mEditText.setVisibility(View.VISIBLE);
        } else {
            mEditText.setVisibility(View.INVISIBLE);
        }
    }

    public void callback() {
        // Example: a null or empty list gives isVisible false, so the edit text is hidden; one
        // stored order shows it.
        ArrayList<FSDbLiveOrderEntity> liveOrderList = (ArrayList<FSDbLiveOrderEntity>) FSLocal.getInstance().getAllLiveOrder();
        boolean isVisible = liveOrderList != null && liveOrderList.size() != 0;
        callback(isVisible);
    }

    class ChannelLiveAdapter extends FragmentPagerAdapter {
        /**
         * Indexed by page position; getItem fills a slot on first request and instantiateItem
         * overwrites it.
         */
        private LiveBaseFragment[] mFragments = new LiveBaseFragment[TITLE.length];

        public ChannelLiveAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public LiveBaseFragment getItem(int position) {
            LiveBaseFragment fragment = mFragments[position];
            // Only positions 0 and 1 are handled, which getCount guarantees since TITLE has two
            // entries.
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new LiveRecommendFragment();
                        break;
                    case 1:
                        fragment = new LiveOrderFragment();
                        break;
                }
                // The keys match those written by ChannelBaseActivity.start, so the fragments read
                // channel data with the same strings.
                Bundle args = new Bundle();
                args.putString("channel id", getChannelId());
                args.putString("channel code", getChannelCode());
                args.putString("channle name", getChannelName());
                fragment.setArguments(args);
                mFragments[position] = fragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LiveBaseFragment fragment = (LiveBaseFragment) super.instantiateItem(container, position);
            // The FragmentManager may hand back an existing, restored fragment without calling
            // getItem; storing it keeps mFragments on the instance actually shown.
            mFragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

    /**
     * Nothing is reloaded on this screen when the network comes back.
     */
    @Override
    protected void onNetWorkAvailable() {
    }
}
