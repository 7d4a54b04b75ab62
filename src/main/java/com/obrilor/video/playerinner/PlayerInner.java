/*
 * Base for the panels laid over the player that list items to pick, such as episodes or related
 * videos. Subclasses keep the shown view, its adapter and an outer click listener in the shared
 * protected fields. They rebuild these when mIsForceCreateView is set and insert the view into a
 * parent container. The two factory methods build a GridView or ListView with the shared inner
 * background and a transparent selector, for subclasses to fill with an adapter.
 */
package com.obrilor.video.playerinner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.obrilor.playview.R;
import com.obrilor.video.adapter.PlayerInnerBaseAdapter;
import com.obrilor.video.playcontrol.MediaPlayCallback;

public abstract class PlayerInner {
    protected boolean mIsShow = false;
    protected boolean mIsForceCreateView = true;
    protected View mView;
    protected Activity mContext;
    protected MediaPlayCallback mPlayCallback;
    protected PlayerInnerBaseAdapter mAdapter;
    protected AdapterView.OnItemClickListener mItemClickListener;

    public PlayerInner(Activity activity, MediaPlayCallback playCallback){
        mContext = activity;
        mPlayCallback = playCallback;
    }

    /**
     * Returns the panel to its unshown, must-rebuild state and drops the view, adapter and
     * listener, so the next build starts from nothing; subclasses call it before re-arming with
     * new data.
     */
    protected void reset(){
        mIsShow = false;
        mIsForceCreateView = true;
        mView = null;
        mAdapter = null;
        mItemClickListener = null;
    }

    public abstract View addViewToParend(ViewGroup parent);
    public abstract void notifyDataChanged(AdapterView.OnItemClickListener listener);
    public abstract void notifyAdapterByPosition(int position);
    public abstract void notifyAdapter();

    /**
     * Builds a five-column grid whose padding is the same on all four sides; the scroll bar is
     * hidden and the selector and cache hint are cleared so the background colour shows through.
     */
    public GridView createGridView(int veticalSpacing, int horizontalSpacing, int pading){
        GridView gridView = new GridView(mContext);
        gridView.setVerticalSpacing(veticalSpacing);
        gridView.setHorizontalSpacing(horizontalSpacing);
        // columns stretch to fill the available width
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setScrollbarFadingEnabled(true);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(5);
        gridView.setSelector(android.R.color.transparent);
        gridView.setCacheColorHint(0);
        gridView.setPadding(pading, pading, pading, pading);
        gridView.setBackgroundColor(mContext.getResources().getColor(R.color.mp_inner_bg));
        return gridView;
    }

    /**
     * Only the left edge is padded; the divider drawable is transparent, so dividerHeight becomes
     * an empty gap between rows.
     */
    public ListView createListView(int dividerHeight, int leftPading){
        ListView view = new ListView(mContext);
        view.setVerticalScrollBarEnabled(false);
        view.setScrollbarFadingEnabled(true);
        view.setSelector(android.R.color.transparent);
        view.setCacheColorHint(0);
        view.setPadding(leftPading, 0, 0, 0);
        view.setDivider(mContext.getResources().getDrawable(android.R.color.transparent));
        view.setDividerHeight(dividerHeight);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.mp_inner_bg));
        return view;
    }
}
