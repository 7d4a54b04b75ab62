/*
 * Serves a fixed list of fragments to a view pager: getItem and getCount read the list given to
 * the two-argument constructor, so an adapter built with only a FragmentManager reports zero
 * pages.
 */
package com.obrilor.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class AppManagerFragmentAdapter extends FragmentPagerAdapter  {
	
	private ArrayList<Fragment> mFragmentArray ;

	@Override
	public Fragment getItem(int position) {
		return mFragmentArray == null ? null : mFragmentArray.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentArray == null ? 0 : mFragmentArray.size();
	}
	
	public AppManagerFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public AppManagerFragmentAdapter(FragmentManager fm,ArrayList<Fragment> list) {
		this(fm);
		this.mFragmentArray = list ;
	}

}
