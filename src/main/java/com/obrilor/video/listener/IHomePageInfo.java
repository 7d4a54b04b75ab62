package com.obrilor.video.listener;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * What a home/channel page tells the block views and adapters it hosts.
 */
public interface IHomePageInfo {

    Activity getContextt();

    WeakReference<Fragment> getFragment();

    RecyclerView getRecyclerView();

    String getChannelId();

    String getChannelName();

    String getNavId();

    String getPageTab();

    boolean isSubChannel();
}
