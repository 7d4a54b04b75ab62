package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.video.adapter.ChannelMediaFragmentAdapter;
import com.obrilor.video.fragment.ChannelAlbumFragment;
import com.obrilor.video.fragment.ChannelBaseFragment;
import com.obrilor.video.fragment.ChannelRankFragment;
import com.obrilor.video.fragment.ChannelRecommendFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.TabPageIndicator;

import java.util.ArrayList;

/**
 * 媒体频道页：推荐(0)、片库(1)、排行(2)三个标签，频道参数原样传给各fragment
 */
public class ChannelMediaActivity extends ChannelBaseActivity {
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ChannelMediaActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        Fragment recommend = new ChannelRecommendFragment();
        Fragment album = new ChannelAlbumFragment();
        Fragment rank = new ChannelRankFragment();
        recommend.setArguments(args);
        album.setArguments(args);
        rank.setArguments(args);
        mFragments.add(recommend);
        mFragments.add(album);
        mFragments.add(rank);

        final String[] titles = getResources().getStringArray(R.array.channel_media_tabs);
        mViewPager = (ViewPager) findViewById(R.id.channel_viewpager);
        mViewPager.setAdapter(new ChannelMediaFragmentAdapter(getSupportFragmentManager(), mFragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, getChannelName() + "->" + titles[position]);
            }
        });
    }

    /**
     * @return 0 推荐，1 片库，2 排行
     */
    public int getCurrentFragment() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_channel_media);
    }

    @Override
    protected void onNetWorkAvailable() {
        Fragment current = mFragments.get(getCurrentFragment());
        if (current instanceof ChannelBaseFragment) {
            ((ChannelBaseFragment) current).onNetAvailable();
        } else if (current instanceof ChannelRankFragment) {
            ((ChannelRankFragment) current).onNetAvailable();
        }
    }

    @Override
    public void onClick(android.view.View v) {
    }
}
