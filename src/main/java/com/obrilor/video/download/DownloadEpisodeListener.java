/*
 * Callback that receives the episode tapped in the episode list and the row view that was clicked.
 */
package com.obrilor.video.download;

import android.view.View;

import com.obrilor.common.entity.FSMediaEpisodeEntity;

public interface DownloadEpisodeListener {
    void onEpisodeItemClick(FSMediaEpisodeEntity.Episode episode, View convertView);
}
