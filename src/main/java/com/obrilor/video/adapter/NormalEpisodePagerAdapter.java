package com.obrilor.video.adapter;

import android.widget.GridView;

import java.util.List;

/**
 * Episode pages of the player's episode panels: ready-made grids with a title each, as in
 * MediaDownloadPagerAdapter.
 */
public class NormalEpisodePagerAdapter extends MediaDownloadPagerAdapter {

    public NormalEpisodePagerAdapter(List<GridView> views, List<String> titles) {
        super(views, titles);
    }
}
