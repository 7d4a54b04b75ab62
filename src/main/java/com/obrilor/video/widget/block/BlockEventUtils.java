/*
 * Keeps a RecyclerView of Block items, shown through a BaseQuickAdapter, in step with follow
 * changes and video playback. A follow change rewrites the subscribe flag on matching blocks and
 * refreshes the adapter once. fetchRecommendVideo asks the server for a recommended block and
 * inserts it right after the block holding a given video, marked as a local continue insert. When
 * playback ends, onVideoFinishReceived tells the finished block's view. If continuous play is on
 * and the next block carries that mark, it scrolls to that block and starts it. Adapter data
 * indexes are turned into RecyclerView positions by adding the header count.
 */
package com.obrilor.video.widget.block;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;

import java.util.List;

/**
 * RecyclerView列表与BaseQuickAdapter块类型（FSBaseEntity.Block）事件公用类
 */
public class BlockEventUtils {
    private static final String CONTINUE_PLAY_BLOCK_ID = "10000021";

    /**
     * 关注
     */
    public static void onFollowReceived(String id, boolean isFollow, List<FSBaseEntity.Block> data, BaseQuickAdapter mAdapter) {
        // An empty list or a missing adapter leaves nothing to update. Matching depends on the
        // template: a "pgc" block is matched on its own id, and a "video_block" on the cp_id in
        // the extend of its first content. Each match gets is_subscribe "1" when followed and "0"
        // otherwise.
        if (CollectionUtils.isEmpty(data) || mAdapter == null) {
            return;
        }

        boolean isChanged = false;
        for (int i = 0; i < data.size(); i++) {
            FSBaseEntity.Block item = data.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getTemplate(), "pgc")) {
                if (TextUtils.equals(id, item.getId())) {
                    item.setIs_subscribe(isFollow ? "1" : "0");
                    isChanged = true;
                }
            } else if (TextUtils.equals(item.getTemplate(), "video_block")) {
                List<FSBaseEntity.Content> contents = item.getContents();
                if (!CollectionUtils.isEmpty(contents)) {
                    FSBaseEntity.Content video = contents.get(0);
                    if (video != null && video.getExtend() != null) {
                        if (TextUtils.equals(video.getExtend().getCp_id(), id)) {
                            video.getExtend().setIs_subscribe(isFollow ? "1" : "0");
                            isChanged = true;
                        }
                    }
                }
            }
        }
        // One full refresh happens after the whole scan, and none at all when no block matched the
        // id.
        if (isChanged) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放器播完
     */
    public static void onVideoFinishReceived(String mid, boolean isContinuePlay, BaseQuickAdapter mAdapter, RecyclerView mRecyclerView) {
        // Without both the adapter and the list there is no view to notify, so nothing happens.
        if (mAdapter == null || mRecyclerView == null) {
            return;
        }

        int index = -1;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            FSBaseEntity.Block data = (FSBaseEntity.Block) mAdapter.getData().get(i);
            if (data == null || !TextUtils.equals("video_block", data.getTemplate())) {
                continue;
            }
            // Every content of each video block is checked. For a matching block, its on-screen
            // view, if bound, is told that playback ended, and its data index is kept for the
            // continue step.
            for (int j = 0; j < data.getContents().size(); j++) {
                if (TextUtils.equals(mid, data.getContents().get(j).getMid())) {
                    NewVideoBlockView videoPlayer = findVideoView(mRecyclerView, mAdapter, i);
                    if (videoPlayer != null) {
                        videoPlayer.onPlayFinished();
                    }
                    index = i;
                }
            }

            // This runs after each block is scanned. Example: the video ends in block 3 and block
            // 4 was inserted by fetchRecommendVideo, so the list scrolls by the height of block
            // 4's view and that view plays block 4. A next block without the mark is left alone.
            // index goes back to -1 so that a later block is judged afresh.
            if (isContinuePlay && index != -1) {
                index += 1;
                if (index < mAdapter.getData().size()) {
                    FSBaseEntity.Block nextVideo = (FSBaseEntity.Block) mAdapter.getData().get(index);
                    if (nextVideo.isLocalContinueInsert()) {
                        NewVideoBlockView videoPlayer = findVideoView(mRecyclerView, mAdapter, index);
                        if (videoPlayer != null) {
                            mRecyclerView.scrollBy(0, videoPlayer.getHeight());
                            videoPlayer.playVideo(nextVideo, false, true);
                        }
                    }
                }
                index = -1;
            }
        }
    }

    private static NewVideoBlockView findVideoView(RecyclerView mRecyclerView, BaseQuickAdapter mAdapter, int index) {
        if (mRecyclerView == null) return null;
        // Adapter data indexes do not count header views, so the header count is added: with one
        // header, data index 2 is adapter position 3. Null comes back when that position has no
        // bound holder, for example when it is scrolled off screen.
        BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(index + mAdapter.getHeaderLayoutCount());
        if (holder == null) return null;
        return holder.getView(R.id.new_video_block_view);
    }

    public static boolean isVideoInPage(String mid, BaseQuickAdapter mAdapter, RecyclerView mRecyclerView) {
        if (mAdapter == null || mRecyclerView == null) {
            return false;
        }
        // Returns true as soon as any content of any video block carries the given mid; blocks
        // with other templates are skipped.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            FSBaseEntity.Block data = (FSBaseEntity.Block) mAdapter.getData().get(i);
            if (data == null || !TextUtils.equals("video_block", data.getTemplate())) {
                continue;
            }
            for (int j = 0; j < data.getContents().size(); j++) {
                if (TextUtils.equals(mid, data.getContents().get(j).getMid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 拉取推荐视频
     */
    public static void fetchRecommendVideo(String mid, BaseQuickAdapter mAdapter) {
        FSHttpParams params = FSHttpParams.newParams().put("video_id", mid);
        // The insertion point is taken once, from the adapter data as it stands before the request
        // is sent.
        int index = findIndex(mid, mAdapter);
        try {
            FSDas.getInstance().get(FSDasReq.PO_V5_CONFIG_SIMULCAST, params, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    FSMediaAlbumEntity entity = (FSMediaAlbumEntity) resp.getEntity();
                    if (entity == null || CollectionUtils.isEmpty(entity.getBlocks())) {
                        return;
                    }

                    // Only the first returned block is used. It is inserted only when the current
                    // video was found and the block is a video block. The local-insert flag is
                    // what lets onVideoFinishReceived play it automatically.
                    FSBaseEntity.Block continueVideo = entity.getBlocks().get(0);
                    if (continueVideo == null || CollectionUtils.isEmpty(continueVideo.getContents())) {
                        return;
                    }

                    if (index != -1 && TextUtils.equals("video_block", continueVideo.getTemplate())) {
                        continueVideo.setLocalContinueInsert(true);
                        mAdapter.addData(index, continueVideo);
                    }
                }

                @Override
                public void onFailed(EResp resp) {
                    FSLogcat.d("BlockContinuePlayUtils", "onFailed--------" + resp.getErrMsg());
                }
            });
        } catch (FSDasException e) {
            // A failure to issue the request is printed and nothing is inserted.
            e.printStackTrace();
        }
    }

    private static int findIndex(String mid, BaseQuickAdapter mAdapter) {
        // Only the first content of each video block is compared. The result is the position just
        // after the match, so a match at index 2 returns 3 and the new block lands directly below
        // it; -1 means no match.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            FSBaseEntity.Block block = (FSBaseEntity.Block) mAdapter.getData().get(i);
            if (block == null || !TextUtils.equals("video_block", block.getTemplate()) || CollectionUtils.isEmpty(block.getContents())) {
                continue;
            }

            FSBaseEntity.Content video = block.getContents().get(0);
            if (video == null || !TextUtils.equals(mid, video.getMid())) {
                continue;
            }
            return i + 1;
        }
        return -1;
    }

}
