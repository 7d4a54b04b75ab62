/*
 * Screen with two pages of AppListFragment, installed and uninstalled apps, in a ViewPager under a
 * pair of text tabs and a sliding selection bar. Tab taps and page swipes both go through
 * setPagerCurItem, which recolours the tabs, slides the bar, moves the pager and resets delete
 * mode on both lists. mCurrItem is the shared state: it starts invalid, and the first onResume
 * selects the uninstall tab. The top bar's right button switches delete mode on the list of the
 * current tab.
 */
package com.obrilor.video.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.adapter.AppManagerFragmentAdapter;
import com.obrilor.video.fragment.AppListFragment;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;

public class AppManagerActivity extends BaseActivity implements View.OnClickListener {
	public static String TAG = "AppManagerActivity";

	private TopBar mTopBar;
	private TextView installTab, uninstallTab;
	private ImageView mSelectBar;
	private ViewPager mPager;
	private AppListFragment mInstallFragment;
	private AppListFragment mUnInstallFragment;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Holds SELECT_INSTALL_TAB, SELECT_UNINSTALL_TAB or SELECT_TAB_INVALID, and always matches the
	 * pager page once a tab is selected.
	 */
	private int mCurrItem = SELECT_TAB_INVALID;
	/**
	 * Half the screen width in pixels, for example 540 on a 1080-pixel display, used both as the
	 * bar's width and as its slide distance.
	 */
	private int mTabImageWidth;

	private static final int SELECT_INSTALL_TAB = 0;
	private static final int SELECT_UNINSTALL_TAB = 1;
	private static final int SELECT_TAB_INVALID = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewPager();
		// setListener relies on installTab and uninstallTab already having been assigned by
		// initView.
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume picks a tab; later resumes keep whichever tab the user was on.
		if (SELECT_TAB_INVALID == mCurrItem) {
			setPagerCurItem(SELECT_UNINSTALL_TAB);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fragmentsList = null;
		mPager = null;
	}

	@Override
	protected void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division, so an odd width such as 1081 gives 540.
		mTabImageWidth = (dm.widthPixels / 2);
		mTopBar = findViewById(R.id.game_download_title);
		fitStatusBarHeight(mTopBar);
		mTopBar.setOnClickListener(new TopBar.OnClickListener() {
			
			@Override
			public void onClick(TopBar.Seat seat) {
				if (seat == TopBar.Seat.LEFT) {
					finish();
				} else if (seat == TopBar.Seat.RIGHT) {
					// The icon is chosen from the adapter's state before updateDeleteView runs;
					// when the adapter is null the click does nothing.
					if (mCurrItem == SELECT_INSTALL_TAB) {
						if(mInstallFragment.mAdapter != null) {
							if(mInstallFragment.mAdapter.isDeleteState()) {
								mTopBar.setRightImage(R.drawable.pic_delete_normal1);
							}else {
								mTopBar.setRightImage(R.drawable.pic_delete_highlight_normal1);
							}
							mInstallFragment.updateDeleteView();
						}
					}else if(mCurrItem == SELECT_UNINSTALL_TAB) {
						if(mUnInstallFragment.mAdapter != null) {
							if(mUnInstallFragment.mAdapter.isDeleteState()) {
								mTopBar.setRightImage(R.drawable.pic_delete_normal1);
							}else {
								mTopBar.setRightImage(R.drawable.pic_delete_highlight_normal1);
							}
							mUnInstallFragment.updateDeleteView();
						}
					}
				}
			}
		});

		installTab = findViewById(R.id.installed_item);
		uninstallTab = findViewById(R.id.uninstalled_item);
		mSelectBar = findViewById(R.id.select_image);
		ViewGroup.LayoutParams lp = mSelectBar.getLayoutParams();
		lp.width = mTabImageWidth;
		mSelectBar.setLayoutParams(lp);

		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		mSelectBar.setImageMatrix(matrix);
	}

	private void initViewPager() {
		mPager = findViewById(R.id.vpager);
		fragmentsList = new ArrayList<Fragment>(2);
		
		mInstallFragment = new AppListFragment();
		Bundle mInstallBundle = new Bundle();
		mInstallBundle.putInt("fragment_type", 1);
		mInstallFragment.setArguments(mInstallBundle);
		
		mUnInstallFragment = new AppListFragment();
		Bundle mUnInstallBundle = new Bundle();
		// The two fragments differ only in this fragment_type value; list order makes index 0 the
		// install page and index 1 the uninstall page, matching the tab constants.
		mUnInstallBundle.putInt("fragment_type", 16);
		mUnInstallFragment.setArguments(mUnInstallBundle);
		
		fragmentsList.add(mInstallFragment);
		fragmentsList.add(mUnInstallFragment);
		
		AppManagerFragmentAdapter adapter = new AppManagerFragmentAdapter(getSupportFragmentManager(), fragmentsList);
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(new PageChangeListener());
	}

	private void setListener() {
		installTab.setOnClickListener(this);
		uninstallTab.setOnClickListener(this);
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			setPagerCurItem(position);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.installed_item:
				setPagerCurItem(SELECT_INSTALL_TAB);
				break;
			case R.id.uninstalled_item:
				setPagerCurItem(SELECT_UNINSTALL_TAB);
				break;
			default:
				break;
		}
	}

	private void setPagerCurItem(int tabIndex) {
		// Returning early here also stops recursion: mPager.setCurrentItem below fires
		// onPageSelected, which calls back in with the same index.
		if (mCurrItem == tabIndex) {
			return;
		}
		int animDuration = 0;
		initTitleAndTab(tabIndex);
		// The first selection comes from SELECT_TAB_INVALID and uses a zero duration, so the bar
		// jumps into place instead of sliding.
		if (mCurrItem != SELECT_TAB_INVALID) {
			animDuration = 300;
		}
		Animation animation = null;
		if (SELECT_UNINSTALL_TAB == tabIndex) {
			// Slides from x=0 to x=mTabImageWidth, the right half; the else branch slides back to
			// 0. setFillAfter keeps the bar at its end position.
			animation = new TranslateAnimation(0, mTabImageWidth, 0, 0);
		} else {
			animation = new TranslateAnimation(mTabImageWidth, 0, 0, 0);
		}
		animation.setFillAfter(true);
		animation.setDuration(animDuration);
		mSelectBar.startAnimation(animation);
		// Set before setCurrentItem so the re-entrant onPageSelected call finds the tab already
		// selected and returns.
		mCurrItem = tabIndex;
		mPager.setCurrentItem(tabIndex);
		// Any tab change leaves delete mode on both lists and restores the plain delete icon.
		mTopBar.setRightImage(R.drawable.pic_delete_normal1);	
		mInstallFragment.resetDeleteView();
		mUnInstallFragment.resetDeleteView();
	}

	private void initTitleAndTab(int index) {
		switch (index) {
			case SELECT_INSTALL_TAB:
				// The selected tab is drawn black and the other in download_manager_textcolor; the
				// black and white colours come from the com.obrilor.video resource class, not this
				// module's R.
				installTab.setTextColor(getResources().getColor(com.obrilor.video.R.color.black));
				uninstallTab.setTextColor(getResources().getColor(R.color.download_manager_textcolor));
				break;
			case SELECT_UNINSTALL_TAB:
				installTab.setTextColor(getResources().getColor(R.color.download_manager_textcolor));
				uninstallTab.setTextColor(getResources().getColor(com.obrilor.video.R.color.black));
				break;
			default:
				break;
		}
	}

	@Override
	protected boolean setEnableImmersionBar() {
		return true;
	}

	@Override
	protected boolean setEnableStatusBarDarkFont() {
		return true;
	}

	@Override
	protected int setStatusBarColor() {
		return com.obrilor.video.R.color.white;
	}

	@Override
	protected int setLayoutResId() {
		// Layout that supplies vpager, the tab views, select_image and the game_download_title top
		// bar looked up above.
		return R.layout.activity_app_manager;
	}
}
