package com.obrilor.video.ui;

import android.support.v7.widget.RecyclerView;

public interface IRecyclerViewScrolled {
    /**
     * Callback method to be invoked when the RecyclerView has been scrolled.
     */
    public abstract void onScrolled(RecyclerView rv, int dx, int dy);
}
