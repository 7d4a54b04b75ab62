/*
 * Opens the matching player for a tapped watch-history record. A local FSDbHistoryEntity is routed
 * by its type string: "media" goes to MediaPlayActivity with episode, resume position, download
 * and fee state, "aggregate" goes to AggregateMediaInfoActivity, and anything else plays as a
 * short video in VideoPlayActivityV2. An FSDbVMISHistroyEntity is copied field by field into a
 * VMISVideoInfo for VideoPlayActivityV2. Objects of any other type are ignored.
 */
package com.obrilor.video.utils;

import android.content.Context;

import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.app.FSAphoneApp;

public class HistoryClickUtils {
    public static void clickToPlay(Context context, Object object){
        if (object == null){
            FSLogcat.d("HistoryClickUtils","clickToPlay--------data is null");
            return;
        }
        if (object instanceof FSDbHistoryEntity){
            FSDbHistoryEntity entity = (FSDbHistoryEntity) object;
            // The entry starts with only the media id, an unknown VIP type and source "A6"; the
            // branches below fill in the rest.
            FSEnterMediaEntity info = new FSEnterMediaEntity(entity.getMediaID(), null, null, 0, null, null, null, FSEnterMediaEntity.VIP_TYPE.UNKNOW, "A6");
            // getType() must not be null here, since equals is called on it.
            if (entity.getType().equals("media")){
                info.seteId(entity.getEpisodeID());
                info.setName(entity.getMediaName());
                info.seteName(entity.getEpisodeName());
                info.seteNum(entity.getEpisodeNum());
                // A non-null result marks the episode as downloaded, with progress set to 1.
                if (FSMediaPlayUtils.checkMediaDownload(entity.getMediaID(), entity.getEpisodeNum()) != null) {
                    info.setDownload(true);
                    info.setProgress(1);
                }
                info.setPlayPos(entity.getPlayPos());
                // Fee wins over VIP: isFee 1 gives FEE even when isVip is true; otherwise isVip
                // chooses between VIP and NONVIP.
                info.setVipType(entity.getIsFee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE : entity.isVip() ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP);

                MediaPlayActivity.start(context, info);
            } else if (entity.getType().equals("aggregate")) {
                info.setName(entity.getMediaName());
                info.setSource("3");
                info.seteId(entity.getEpisodeID());
                info.seteNum(entity.getEpisodeNum());
                info.seteName(entity.getEpisodeName());
                AggregateMediaInfoActivity.start(context, info, "A6");
            } else {
                // Other types carry over only title and media id, with a fixed source and the
                // VIDEO template; resume position and download state are not restored.
                VMISVideoInfo videoInfo = new VMISVideoInfo();
                videoInfo.setTitle(entity.getMediaName());
                videoInfo.setVideo_id(entity.getMediaID());
                videoInfo.setSource("poseidon");
                videoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                VideoPlayActivityV2.start(context, videoInfo, "personal");
            }
        } else if (object instanceof FSDbVMISHistroyEntity){
            FSDbVMISHistroyEntity entity = (FSDbVMISHistroyEntity) object;
            VMISVideoInfo videoInfo = new VMISVideoInfo();
            videoInfo.setMis_vid(entity.getMis_vid());
            videoInfo.setVideo_id(entity.getVideo_id());
            videoInfo.setTitle(entity.getTitle());
            videoInfo.setTemplate(entity.getTemplate());
            videoInfo.setIcon(entity.getIcon());
            videoInfo.setStp(entity.getStp());
            videoInfo.setDuration(entity.getDuration());
            videoInfo.setPlaynum(entity.getPlaynum());
            videoInfo.setCp_id(entity.getCp_id());
            // The stored play time is narrowed to int for the resume position.
            videoInfo.setPlayPos((int) entity.getPlayTime());
            if(FSMediaPlayUtils.checkVideoDownload(videoInfo.getVideo_id()) != null) {
                // 标记为已下载
                videoInfo.setProgress(1);
                videoInfo.setDownload(true);
            }
            // Unlike the branch above, this start uses the application object instead of the
            // passed context and passes no source tag.
            VideoPlayActivityV2.start(FSAphoneApp.mFSAphoneApp, videoInfo);
        }
    }
}
