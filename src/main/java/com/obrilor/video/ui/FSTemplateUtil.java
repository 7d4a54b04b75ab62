/*
 * Works out, once at construction, the pixel size of a two-column still-image cell and exposes it
 * along with the context. The width is the shorter screen side minus both margins, both paddings
 * and one gap, halved. For example, a side of 1080 with margin 30, padding 15 and spacing 20 gives
 * (1080-60-30-20)/2 = 485. The height is then int(485*0.56) = 271.
 */
package com.obrilor.video.ui;

import android.content.Context;

import com.obrilor.common.util.FSScreen;
import com.obrilor.video.R;

public class FSTemplateUtil {
	private Context mContext;
	private int mStillRowItemWidth;
	private int mStillRowItemHeight;

	public FSTemplateUtil(Context context) {
		mContext = context;
		initItemSize();
	}

	private void initItemSize(){
		// Uses the shorter side, so the cell size is the same whichever orientation the screen is
		// in when this object is built.
		int minScreenWidth = Math.min(FSScreen.getScreenWidth(mContext), FSScreen.getScreenHeight(mContext));
		int totalMargin = (int) mContext.getResources().getDimension(R.dimen.section_margin);
		int totalPadding = (int)mContext.getResources().getDimension( R.dimen.section_padding);
		int itemSpacing = (int)mContext.getResources().getDimension( R.dimen.section_item_spacing);
		mStillRowItemWidth = (minScreenWidth - totalMargin*2 - totalPadding*2 - itemSpacing) /2;
		mStillRowItemHeight = (int)(mStillRowItemWidth*0.56);
	}

	public int getWidth(){
		return mStillRowItemWidth;
	}
	public int getHeight(){
		return mStillRowItemHeight;
	}
	public Context getContext(){return mContext;}

}
