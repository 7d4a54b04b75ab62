/*
 * Three callbacks taking an edit flag, a search flag and a position.
 */
package com.obrilor.video.ui;

public interface IMainPagerScrollPosition {
	public void isScrollEdit(boolean isEdit);
	public void isScrollSearch(boolean isSearch);
	public void selectPosition(int position);
}
