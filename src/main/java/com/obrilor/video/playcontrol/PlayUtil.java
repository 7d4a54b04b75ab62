/*
 * Converts the app's entities (episodes, single videos, related items, VMIS videos, watch-history
 * rows and VMIS-history rows) into VideoParam objects for the players, and starts playback of
 * downloaded items. Each converter returns null for null input. The history converters reset the
 * start position to 0 when the saved position lies within a configured number of seconds of the
 * end. Downloaded P2P media passes a VIP check first; when that check fails, the task is kept in a
 * static field so playLastDownloadMedia can send it through the same path again. The remaining
 * helpers build share text and share URLs, write each URL back into its video entity, and map
 * comment and topic lists to other entity types.
 */
package com.obrilor.video.playcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSConfig;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSVMISCommentEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.TimeUtil;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.live.R;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayUtil {
    private final static String TAG = PlayUtil.class.getSimpleName();

    /**
     * Task held back by showVipDialog after a VIP item could not play. It is cleared at the start
     * of every playDownloadMedia call and set again only when that call ends in the pay page.
     */
    private static P2pDownloadTask lastP2pDownloadTask = null;

    /**
     * Share URL templates. getShareUrl and getPgcShareUrl fill them by replacing each "key="
     * marker with "key=" plus the value, so every value lands directly after its key.
     */
    public static final String SHARE_BASE_URL = "http://v.video.example/vplay/?mis_vid=#app=&si=";
    public static final String SHARE_PGC_BASE_URL = "http://m.video.example/pgc/play.html?vid=#app=&si=";
    public static final String SHARE_TOPIC_BASE_URL = "http://v.video.example/topic/?topic_id=#app=&si=";

    /**
     * 切换电视剧分集，当前和上一次
     *
     * @param historyPosition 播放历史记录
     */
    public static VideoParam episodeToVideoParam(FSMediaEpisodeEntity.Episode episode, String name,
            String mediaId, int historyPosition, String channelCode) {
        if (episode == null) {
            return null;
        }
        VideoParam playParam = new VideoParam();
        playParam.setMediaId(mediaId);
        playParam.setMediaName(name);
        playParam.setSubjectVideoId(episode.getId());
        playParam.setSubjectVideoName(episode.getName());
        playParam.setEpisodeNum(episode.getNum());
        playParam.setChannelCode(channelCode);
        // Marks the parameter as a multi-episode media item; videoToVideoParam and
        // relateInfoToVideoParam set this flag to false.
        playParam.setMediaFlag(true);
        
        // Both the caller's history position and the episode's own progress are carried, and this
        // method does not choose between them.
        playParam.setHistoryPosition(historyPosition);
        
        playParam.setProgress(episode.getProgress());
        playParam.setDuration(episode.getDuration());
        
        return playParam;
    }

    /**
     * 视频播放参数
     */
    public static VideoParam videoToVideoParam(FSBaseEntity.Video video, int historyPosition, String channelCode) {
        if (video == null) {
            return null;
        }
        VideoParam playParam = new VideoParam();
        playParam.setSubjectVideoId(video.getId());
        playParam.setSubjectVideoName(video.getName());
        playParam.setChannelCode(channelCode);
        // Single videos are not media, so no media id, media name or episode number is set.
        playParam.setMediaFlag(false);
        playParam.setHistoryPosition(historyPosition);

        playParam.setDuration(video.getDuration());

        return playParam;
    }

    /**
     * Works like videoToVideoParam but also copies the related item's channel id.
     */
    public static VideoParam relateInfoToVideoParam(
            FSBaseEntity.RelateInfo relateInfo, int historyPosition, String channelCode) {
        if (relateInfo == null) {
            return null;
        }
        VideoParam playParam = new VideoParam();
        playParam.setSubjectVideoId(relateInfo.getId());
        playParam.setSubjectVideoName(relateInfo.getName());
        playParam.setChannelCode(channelCode);
        playParam.setMediaFlag(false);
        playParam.setHistoryPosition(historyPosition);

        playParam.setChannel_id(relateInfo.getChannel_id());
        playParam.setDuration(relateInfo.getDuration());

        return playParam;
    }

    /**
     * Builds a VMIS parameter by writing fields directly. isMedia is true only when the template
     * equals the MEDIA template name, and no channel code or duration is set.
     */
    public static VideoParam vmisVideoInfo2VideoParam(VMISVideoInfo vmisVideoInfo, int historyPosition) {
        if (vmisVideoInfo == null) {
            return null;
        }
        VideoParam playParam = new VideoParam();
        playParam.historyPosition = historyPosition;
        playParam.subjectVideoId = vmisVideoInfo.getVideo_id();
        playParam.subjectVideoName = vmisVideoInfo.getTitle();
        playParam.vmisID = vmisVideoInfo.getMis_vid();
        if (vmisVideoInfo.getTemplate().equals(VMISVideoInfo.Template.MEDIA.name)) {
            playParam.isMedia = true;
        } else {
            playParam.isMedia = false;
        }
        playParam.isVMIS = true;
        return playParam;
    }
    /**
     * 观看历史记录播放参数
     */
    public static VideoParam MediaHistoryToVideoParam(FSDbHistoryEntity historyEntity) {
        if (historyEntity == null) {
            return null;
        }
        VideoParam playParam = new VideoParam();
        playParam.setMediaId(historyEntity.getMediaID());
        playParam.setMediaName(historyEntity.getMediaName());
        playParam.setSubjectVideoId(historyEntity.getEpisodeID());
        playParam.setSubjectVideoName(historyEntity.getEpisodeName());
        playParam.setEpisodeNum(historyEntity.getEpisodeNum());
        playParam.setChannelCode(historyEntity.getChannel());
        playParam.setMediaFlag(true);

        // The threshold is the default value of the config id, parsed from a string and converted
        // from seconds to milliseconds.
        String localizeRangeSecondsStr = FSConfig.ConfigID.LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS.getDefaultValue();
        int localizeRangeSeconds = Integer.parseInt(localizeRangeSecondsStr);
        int localizeRangeMil = localizeRangeSeconds * 1000;

        // For example, with a 10-second range (10000 ms), a 2700000 ms episode stopped at 2695000
        // leaves 5000. Since 5000 ≤ 10000, it restarts from 0. Stopped at 1200000, it leaves
        // 1500000 and resumes at 1200000.
        if ((historyEntity.getMediaTime() - historyEntity.getPlayPos()) <= localizeRangeMil) {
            playParam.setHistoryPosition(0);
        } else {
            playParam.setHistoryPosition(historyEntity.getPlayPos());
        }

        // Media time is turned into the duration string by appending an empty string;
        // videoHistoryToVideoParam sets no duration.
        playParam.setDuration(historyEntity.getMediaTime() + "");
        return playParam;
    }

    /**
     * 观看历史记录播放参数
     */
    public static VideoParam videoHistoryToVideoParam(FSDbHistoryEntity historyEntity) {
        if (historyEntity == null) {
            return null;
        }
        VideoParam playParam = new VideoParam();
        // For single videos, the history row's media id and name serve as the video id and name.
        playParam.setSubjectVideoId(historyEntity.getMediaID());
        playParam.setSubjectVideoName(historyEntity.getMediaName());
        playParam.setChannelCode(historyEntity.getChannel());
        playParam.setMediaFlag(false);

        String localizeRangeSecondsStr = FSConfig.ConfigID.LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS.getDefaultValue();
        int localizeRangeSeconds = Integer.parseInt(localizeRangeSecondsStr);
        int localizeRangeMil = localizeRangeSeconds * 1000;

        // Uses the same near-end rule as MediaHistoryToVideoParam: a remaining time at or under
        // the range restarts playback at 0.
        if ((historyEntity.getMediaTime() - historyEntity.getPlayPos()) <= localizeRangeMil) {
            playParam.setHistoryPosition(0);
        } else {
            playParam.setHistoryPosition(historyEntity.getPlayPos());
        }

        return playParam;
    }

    /**
     * 根据视频id匹配视频在集合中的位置信息
     *
     * @param subjectVideoId 期望播放的视频id
     * @param episodes 周边数据中集数列表
     */
    public static int getPositionByEpisodes(String subjectVideoId, List<FSMediaEpisodeEntity.Episode> episodes) {
        if (episodes == null || subjectVideoId == null) {
            // Null input returns 0, but an id that is not found returns -1, so callers that index
            // with the result must handle -1 separately.
            return 0;
        }
        int size = episodes.size();
        for (int i = 0; i < size; i++) {
            if (subjectVideoId.equals(episodes.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据集数匹配视频在集合中的位置信息
     *
     * @param episodeNum 期望播放的视频集数
     * @param episodes 周边数据中集数列表
     */
    public static int getPositionByNum(String episodeNum, List<FSMediaEpisodeEntity.Episode> episodes) {
        if (episodes == null || episodeNum == null) {
            return 0;
        }
        int size = episodes.size();
        for (int i = 0; i < size; i++) {
            if (episodeNum.equals(episodes.get(i).getNum())) {
                return i;
            }
        }
        // Unlike getPositionByEpisodes, an unmatched number also returns 0. The first episode is
        // therefore the fallback, and a miss cannot be told apart from a match at index 0.
        return 0;
    }

    /**
     * Builds a plain-text share message and opens the system chooser. A null name or URL aborts
     * the call, while an empty string passes and only drops its own segment.
     */
    public static void share(Activity activity, String mediaName, String shareVideoUrl) {
        if (null == mediaName || null == shareVideoUrl) {
            return;
        }
      
        StringBuilder sb = new StringBuilder();  
        sb.append(activity.getString(R.string.program_share)); 
        if (!TextUtils.isEmpty(mediaName)) {
        	sb.append("《").append(mediaName).append("》！");
        }
        if (!TextUtils.isEmpty(shareVideoUrl)) {
            sb.append(activity.getString(R.string.program_watch_address)).append(shareVideoUrl).append("。");
        }
        // The configured app download address is always appended, so the message is never empty
        // once the null check passes.
        sb.append(activity.getString(R.string.app_download_address)).append(FSConfig.getInstance().getString(FSConfig.ConfigID.APK_OBRILOR_VIDEO_PHONE_URL));
        
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.program_share_title));
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // The chooser is titled with the activity's title, and FLAG_ACTIVITY_NEW_TASK is set on
        // the send intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
    }

	public static void reportMedia(VideoParam videoPlayParam, boolean sessionStartFirstPartFlag,
			String pos_param) {
	}

	public static void reportVideo(VideoParam videoPlayParam, boolean sessionStartFirstPartFlag,
			String pos_param) {
	}

    /**
     * Plays a downloaded P2P media item. A VIP item needs a logged-in VIP user. Otherwise the pay
     * page opens when there is a network, or a no-network toast is shown, and the method returns
     * without playing.
     */
    public static void playDownloadMedia(Activity activity, P2pDownloadTask downloadTask){
        lastP2pDownloadTask = null;
        P2pDownloadTask.P2pAttachObject p2pTaskInfo = (P2pDownloadTask.P2pAttachObject) downloadTask.getAttachObject();
        // Items whose is_vip is not 1 skip the user checks entirely; the logged-out and non-VIP
        // branches behave identically.
        if(p2pTaskInfo.getIs_vip() == 1) {
            if(FSUser.getInstance().getUserInfo() == null) {
                // A zero FSNetMonitor.mCurrentNet leads to the no-network toast instead of the pay
                // page.
                if(FSNetMonitor.mCurrentNet != 0) {
                    showVipDialog(activity, p2pTaskInfo.getMediaID(), downloadTask);
                } else {
                    ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_vip_no_net);
                }
                return;
            } else if(!FSUser.getInstance().isVip()) {
                if(FSNetMonitor.mCurrentNet != 0) {
                    showVipDialog(activity, p2pTaskInfo.getMediaID(), downloadTask);
                } else {
                    ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_vip_no_net);
                }
                return;
            }
        }

        FSEnterMediaEntity enterMediaEntity = new FSEnterMediaEntity();
        enterMediaEntity.setId(p2pTaskInfo.getMediaID());
        enterMediaEntity.setName(p2pTaskInfo.getMediaName());
        enterMediaEntity.seteId(p2pTaskInfo.getEpisodeID());
        enterMediaEntity.seteNum(p2pTaskInfo.getEpisodeNum());
        enterMediaEntity.seteName(p2pTaskInfo.getEpisodeName());
        enterMediaEntity.setProgress(downloadTask.getProgress());
        enterMediaEntity.setDownload(true);

        // The task id is mapped to an integer database id to look up the saved play position.
        int dbTaskId = DownloadConstants.getDbIntId(downloadTask.getId());
        FSDbDownloadEntity dbDownloadEntity = FSLocal.getInstance().getMediaDownload(dbTaskId);
        if(dbDownloadEntity != null) {
            // If the duration or play position cannot be parsed, the exception is caught and no
            // play position is set on the entity.
            try {
                long duration = TimeUtil.timeString2TimeLong(dbDownloadEntity.getDuration());
                long result = duration - Integer.parseInt(dbDownloadEntity.getPlayPos());
                // Positions within 6000 ms of the end restart at 0. For example, a 1500000 ms item
                // stopped at 1496000 leaves 4000 and starts over, while one stopped at 900000
                // resumes at 900000.
                if (result < 6 * 1000) {
                    enterMediaEntity.setPlayPos(0);
                } else {
                    enterMediaEntity.setPlayPos(Integer.parseInt(dbDownloadEntity.getPlayPos()));
                }
            } catch (Exception e) {}
        }
        // Existing play activities are removed before the new one is started.
        FSAphoneApp.mFSAphoneApp.removeAllPlayActivities();
        enterMediaEntity.setSource("A6");
        MediaPlayActivity.start(activity, enterMediaEntity);
    }



    /**
     * Stores the task for playLastDownloadMedia, then opens the H5 page in PAY mode for this media
     * id with the "media" type.
     */
    private static void showVipDialog(Activity activity, String mediaId, P2pDownloadTask downloadTask){
        lastP2pDownloadTask = downloadTask;
        FSUserH5Activity.startForPlay(activity, FSUserH5Activity.Model.PAY, mediaId, "media",
            "", "", null);
    }

    /**
     * Sends the held task through playDownloadMedia again, including the full VIP check, so it
     * plays only if the user now qualifies. Does nothing when no task is held.
     */
    public static void playLastDownloadMedia(Activity activity){
        if(lastP2pDownloadTask != null) {
            playDownloadMedia(activity, lastP2pDownloadTask);
        }
    }

    /**
     * Plays a downloaded single video. It builds a VMIS info with the VIDEO template, the download
     * flag and the task's progress, clears existing play activities and starts
     * VideoPlayActivityV2. There is no VIP check or resume position here.
     */
    public static void playDownloadVideo(Context context, VideoDownloadTask videoDownloadTask) {
        VideoDownloadTask.VideoDownloadTaskAttachObject videoTask = (VideoDownloadTask.VideoDownloadTaskAttachObject) videoDownloadTask.getAttachObject();
        FSAphoneApp.mFSAphoneApp.removeAllPlayActivities();
        VMISVideoInfo vmisInfo = new VMISVideoInfo();
        vmisInfo.setTitle(videoTask.getName());
        vmisInfo.setVideo_id(videoTask.getVideoId());
        vmisInfo.setSource("poseidon");
        vmisInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
        vmisInfo.setDownload(true);
        vmisInfo.setProgress(videoDownloadTask.getProgress());
        VideoPlayActivityV2.start(context, vmisInfo);
    }

    /**
     * Maps VMIS comment items to base comments in the same order, copying content, time, icon and
     * name. Null or empty input returns null rather than an empty list.
     */
    public static List<FSBaseEntity.Comment> vmisComments2MediaComments(List<FSVMISCommentEntity.CommentItem> vmisComments) {
        if (vmisComments == null || vmisComments.size() ==0) {
            return null;
        }
        List<FSBaseEntity.Comment> comments = new ArrayList<FSBaseEntity.Comment>();
        for (FSVMISCommentEntity.CommentItem vmisComment : vmisComments) {
            FSBaseEntity.Comment temp = new FSBaseEntity.Comment();
            temp.setContent(vmisComment.getContent());
            temp.setTime(vmisComment.getCtime());
            temp.setUicon(vmisComment.getUicon());
            temp.setUname(vmisComment.getName());
            comments.add(temp);
        }
        return comments;
    }

    /**
     * 获取分享链接
     * */

    public static String getShareUrl(VMISVideoInfo vmisVideo){
    	if(vmisVideo == null){
    		return "";
    	}
    	String shareUrl = "";
    	// The topic template is used only when topic_id is set, is not "0", and mis_vid is empty;
    	// every other case uses the mis_vid template. For example, topic_id "42" with an empty
    	// mis_vid puts "topic_id=42" into the topic template.
    	if(vmisVideo.getTopic_id()!=null&&!vmisVideo.getTopic_id().equals("0")&&TextUtils.isEmpty(vmisVideo.getMis_vid())){
    		shareUrl =SHARE_TOPIC_BASE_URL.replace("topic_id=", "topic_id=" + vmisVideo.getTopic_id())
    				.replace("app=", "app="+FSApp.getInstance().getVmisApp())
                    .replace("si=", "si="+FSApp.getInstance().getSid());
    	}else{
    		shareUrl = SHARE_BASE_URL.replace("mis_vid=", "mis_vid=" + vmisVideo.getMis_vid())
    				.replace("app=", "app="+FSApp.getInstance().getVmisApp())
                    .replace("si=", "si="+FSApp.getInstance().getSid());
     }
    	// The URL is also stored on the entity through setShare, so this call changes its
    	// argument.
    	vmisVideo.setShare(shareUrl);
        return shareUrl;
    }
    
    /**
     * Works like getShareUrl but always uses the PGC template keyed by video_id. It also writes
     * the URL back into the entity, and null input returns "".
     */
    public static String getPgcShareUrl(VMISVideoInfo vmisVideo){
    	if(vmisVideo == null){
    		return "";
    	}
    	String shareUrl = "";
    	shareUrl = SHARE_PGC_BASE_URL.replace("vid=", "vid=" + vmisVideo.getVideo_id())
				.replace("app=", "app="+FSApp.getInstance().getVmisApp())
                .replace("si=", "si="+FSApp.getInstance().getSid());
    	vmisVideo.setShare(shareUrl);
        return shareUrl;
    }

    /**
     * Converts a VMIS history row. Unlike the other history converters, it sets vmisID, isVMIS and
     * a numeric duration string.
     */
    public static VideoParam vmisHistoryToVideoParam(FSDbVMISHistroyEntity vmisHistoryItem) {
        
        if (vmisHistoryItem == null) {
            return null;
        }
        VideoParam videoParam = new VideoParam();
        videoParam.setSubjectVideoId(vmisHistoryItem.getVideo_id());
        videoParam.setSubjectVideoName(vmisHistoryItem.getTitle());
        videoParam.vmisID = vmisHistoryItem.getMis_vid();
        // A colon-formatted duration becomes "0". The remaining time is then 0 minus the play
        // time, which never exceeds the range for a non-negative play time, so such rows restart
        // at 0.
        if(vmisHistoryItem.getDuration().contains(":")){
        	 videoParam.setDuration("0");
        }else{
        	 videoParam.setDuration(vmisHistoryItem.getDuration());
        }
        if (vmisHistoryItem.getTemplate().equals("media")) {
            videoParam.isMedia = true;
        } else {
            videoParam.isMedia = false;
        }
        videoParam.isVMIS = true;

        String localizeRangeSecondsStr = FSConfig.ConfigID.LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS.getDefaultValue();
        int localizeRangeSeconds = Integer.parseInt(localizeRangeSecondsStr);
        int localizeRangeMil = localizeRangeSeconds * 1000;

        // Integer.parseInt throws NumberFormatException for a duration that is neither numeric nor
        // contains ":", and nothing here catches it.
        if ((Integer.parseInt(videoParam.getDuration()) - vmisHistoryItem.getPlayTime()) <= localizeRangeMil) {
            videoParam.setHistoryPosition(0);
        } else {
            // The play time is cast to int for the history position.
            videoParam.setHistoryPosition((int) vmisHistoryItem.getPlayTime());
        }
        return videoParam;
    }

    /**
     * Turns topic videos into VMIS infos with the VIDEO template, using each video's id as both
     * video_id and mis_vid. A null or empty list returns null.
     */
    public static List<VMISVideoInfo> topicVideoInfo2VMISInfo(List<FSBaseEntity.Video> videoList) {
        if (CollectionUtils.isEmpty(videoList)) {
            return null;
        }
        List<VMISVideoInfo> vmisVideoList = new ArrayList<VMISVideoInfo>();
        for (FSBaseEntity.Video video : videoList) {
            VMISVideoInfo vmisVideo = new VMISVideoInfo();
            vmisVideo.setVideo_id(video.getId());
            vmisVideo.setMis_vid(video.getId());
            vmisVideo.setTitle(video.getName());
            vmisVideo.setDuration(video.getDuration());
            vmisVideo.setStill(video.getStill());
            vmisVideo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
            vmisVideoList.add(vmisVideo);
        }
        return vmisVideoList;
    }
}
