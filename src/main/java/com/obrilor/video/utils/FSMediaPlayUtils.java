/*
 * Static helpers behind a playback page. They swap an episode list or grid into a container, copy
 * windows of episodes around the current index and find episodes by id. They also build
 * FSHttpParams for content, comment, praise, coupon and payment requests, look up local download
 * records, measure the bottom bar width and request audio focus. Every request helper hands its
 * parameters to the FSDas singleton with an FSHandler, so results arrive through that handler
 * rather than as return values. Login state and credentials come from the FSUser singleton. The
 * class keeps no per-call state; it only exposes shared constants.
 */
package com.obrilor.video.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity.Video;
import com.obrilor.common.entity.FSCouponEntity.Coupon;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDbDownloadVideoEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.FSGridView;
import com.obrilor.fwidget.widget.FSListView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.EpisodeGridAdapter;
import com.obrilor.video.adapter.EpisodeListAdapter;
import com.obrilor.video.adapter.NormalVideoAdapterStill;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.IPlayer;

import java.lang.reflect.Method;
import java.util.List;

public class FSMediaPlayUtils {
	public static final String TAG = "FSMediaPlayUtilsFSMediaPlayUtils";

	public static final String REMAIN = "remain";
	
	public static final String NEW = "new";
	
	public static final String LIST = "list";
	
	public static final String MEDIA = "media";
	
	public static final String VIDEO = "video";
	
	public static final String STILL = "still";
	
	public static final String POSTERSLIDE = "posterslide";
	
	public static final String POSTER = "poster";
	
	public static final String LEFTPIC = "leftpic";
	
	public static final String SLIDE = "slide";
	
	public static final String STWO = "stwo";
	
	public static final String PTHREE = "pthree";
	
	/**
	 * These counts are public static and not final, so any caller can reassign them and every
	 * reader sees the new value.
	 */
	public static int VIDEO_RELATE_NUM = 12;
	
	public static int VIDEO_STILL_NUM = 10;
	
	// 播放页统一页面标识
	public static final String VIDEO_PLAYER = "A2";
	public static final String MEDIA_PLAYER = "A1";
	public static final String TOPIC_PLAYER = "A3";
	
	public static final String SEARCH_PAGE = "A4";
	public static final String PERSON_CENTER = "A6";
	public static final String PUSH = "A7";
	public static final String CONTINUE_WATCH = "A8";
	public static final String SUBSCRIBE = "A9";
	public static final String HOT_VIDEO = "A10";
	public static final String VERTICAL_VIDEO_LIST = "A13";
	public static final String PGC_VIDEO_LIST = "A14";
	
	public static final String SOURCE_BESTV = "22";
	public static final String SOURCE_POSEIDON = "poseidon";
	
	public static final String CHANNEL_PRE = "C";
	public static final String NAV_PRE = "B";
	public static final String RANK_PRE = "D";
	
	public static int TOPIC_RELATE_NUM = 4;
	public static int MEDIA_STILL_NUM = 5;
	
	public static int SLIDE_MIN_NUM = 3;
	
	public static int POSTER_MIN_NUM = 3;
	
	public static int STILL_MIN_NUM = 2;

	public static enum CHANNEL {
		MOVIE("电影"),
		TVPLAY("电视剧"),
		CARTOON("动漫"),
		MICROFILM("微电影"),
		VARIETY("综艺");
		
		/**
		 * Holds the label string passed to each constant; it is public and non-final, so it can be
		 * reassigned at runtime.
		 */
		public String template;
		private CHANNEL(String template) {
			this.template = template;
		}
	}
	
	//专辑页使用的专辑模板
	public static enum RELATE_TEMPLATE {
		MPLAY("mplay"),
		VPLAY("vplay"),
		MTOPIC("mtopic"),
		VTOPIC("vtopic"),
		AGGREGATE("aggregate"),
		BESTV("maggsdkbes"),
		BESTV_FEE("maggsdkbes_fee"),
		WASUTV("maggsdk_wasu"),
		AD("ad");
		
		/**
		 * Public and non-final like CHANNEL.template; each constant keeps the string it was built
		 * with unless something overwrites it.
		 */
		public String template;
		
		private RELATE_TEMPLATE(String template) {
			this.template = template;
		}
	}
	
	
	/**
	 * Inflates a new list view on every call but reuses listAdapter when one is passed in,
	 * refilling it through resetData; callers must keep the returned adapter and pass it back next
	 * time to avoid creating a new one.
	 */
	public static EpisodeListAdapter showListView(EpisodeGridAdapter gridAdapter, EpisodeListAdapter listAdapter, LayoutInflater inflater, Context context, List<Episode> episodes, ViewGroup mEpisodeLayout, OnItemClickListener episodeList) {
		FSListView mListView = (FSListView) inflater.inflate(R.layout.listview_normal_fs, null);
		mListView.setOnItemClickListener(episodeList);
		if(listAdapter == null) {
			// Built on the application context, so the adapter does not hold a reference to the
			// calling Activity.
			listAdapter = new EpisodeListAdapter(context.getApplicationContext(), episodes);
		} else {
			listAdapter.resetData(episodes);
		}
		mListView.setAdapter(listAdapter);
		// Clears the container first so it holds only the new list; without this, switching
		// between list and grid would stack views.
		mEpisodeLayout.removeAllViews();
		mEpisodeLayout.addView(mListView);
		// Needed when a reused adapter was refilled, so the attached view redraws with the new
		// episodes.
		listAdapter.notifyDataSetChanged();
		return listAdapter;
	}
	
	/**
	 * Grid counterpart of showListView: same reuse-or-create rule for the adapter, same
	 * replacement of the container's children, returns the adapter to keep.
	 */
	public static EpisodeGridAdapter showGridView(EpisodeGridAdapter gridAdapter, EpisodeListAdapter listAdapter, LayoutInflater inflater, Context context, List<Episode> episodes, ViewGroup mEpisodeLayout, OnItemClickListener episodeList) {
		FSGridView mGridView = (FSGridView) inflater.inflate(R.layout.gridview_normal_fs, null);
		mGridView.setOnItemClickListener(episodeList);
		if(gridAdapter == null) {
			gridAdapter = new EpisodeGridAdapter(context.getApplicationContext(), episodes);
		} else {
			gridAdapter.resetData(episodes);
		}
		mGridView.setAdapter(gridAdapter);
		mEpisodeLayout.removeAllViews();
		mEpisodeLayout.addView(mGridView);
		gridAdapter.notifyDataSetChanged();
		return gridAdapter;
	}
	
	/**
	 * Returns without touching dst when src is null or has no episodes; otherwise dst's episode
	 * and definition lists are cleared and refilled in place, so those lists on dst must already
	 * exist.
	 */
	public static void copyEpisodeEntity(FSMediaEpisodeEntity src, FSMediaEpisodeEntity dst){
		if (src==null || src.getEpisodes()==null || src.getEpisodes().size()<=0) {
			return;
		}
		dst.setMedia(src.getMedia());
		dst.setName(src.getName());
		dst.setTemplate(src.getTemplate());
		
		dst.getEpisodes().clear();
		dst.getDefinition().clear();
		
		ListUtil.addList(dst.getEpisodes(), src.getEpisodes());
		ListUtil.addList(dst.getDefinition(), src.getDefinition());
	}
	
	/**
	 * Only the first list is null-checked, so leftBottomVideos must be non-null whenever
	 * LeftTopVideos is; the adapter is refreshed only if one is given.
	 */
	public static void clearRelateVideos(List<Video> LeftTopVideos, List<Video> leftBottomVideos, NormalVideoAdapterStill relateAdapter) {
		if (LeftTopVideos==null) {
			return;
		}
		LeftTopVideos.clear();
		leftBottomVideos.clear();
		
		if (relateAdapter!=null) {
			relateAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 视频预告片加入到集数列表中
	 * @param videoPreviews 视频预告片
	 * @param episodes 集数列表
	 */
	public static void addPreviewToEpisode(List<Video> videoPreviews, List<Episode> episodes) {
		// Previews are appended after the existing episodes, in their original order, each flagged
		// as a preview so it can be told apart from real episodes.
		if(videoPreviews == null || episodes == null) {
			return;
		}
		int length = videoPreviews.size();
		if(length > 0) {
			for(int i = 0; i < length; i++) {
				Video videoPreview = videoPreviews.get(i);
				Episode episode = new Episode();
				episode.setPreview(true);
				episode.setId(videoPreview.getId());
				episode.setName(videoPreview.getName());
				episode.setNum(videoPreview.getNum());
				episode.setDuration(videoPreview.getDuration());
				episode.setStill(videoPreview.getStill());
				episodes.add(episode);
			}
		}
	}
	
	/**
	 * 点击音量加减按钮
	 * @param plus 加音量或减音量
	 * @param mMediaPlayer 媒体播放器
	 */
	public static void onVolumeClick(boolean plus, IPlayer mMediaPlayer) {
		// A null player makes the click a no-op.
		if(mMediaPlayer == null) {
			return;
		}
		if(plus) {
			mMediaPlayer.increaceVolume();
		} else {
			mMediaPlayer.reduceVolume();
		}
	}
	
	/**
	 * 前2后7复制更多列表(最多10集)
	 * @param smallEpisodes 局部集列表
	 * @param allEpisodes 集数大列表
	 * @param index 播放到当前集的索引
	 * @return 复制更多列表后的特定选择位置
	 */
	public static int copySmallEpisodes(List<Episode> smallEpisodes, List<Episode> allEpisodes, int index) {
		// Appends to smallEpisodes, so the returned position matches smallEpisodes indices only if
		// that list starts empty; -1 means a null list, but a negative index can also come back
		// through the else branch.
		int selectPosition = 2;
		if(smallEpisodes == null || allEpisodes == null) {
			return -1;
		}
		int length = allEpisodes.size();
		// Windowing applies only past the third episode of a list longer than ten. Example: index
		// 5, length 20 copies items 3 to 12 (two before, the current one, seven after) and selects
		// position 2.
		if(index > 2 && (length > 10)) {
			int end = index + 8;
			selectPosition = 2;
			// Near the end the window is cut short: index 18, length 20 copies only items 16 to
			// 19, and the current episode stays at position 2.
			for (int i = (index - 2); (i < end) && (i < length) ; i++) {
				smallEpisodes.add(allEpisodes.get(i));
			}
		} else {
			// Otherwise the first ten items (or fewer) are copied and the index is reused as the
			// position. Example: length 8, index 6 copies 0 to 7 and selects 6.
			for (int i = 0; (i < 10) && (i < length); i++) {
				smallEpisodes.add(allEpisodes.get(i));
			}
			selectPosition = index;
		}
		return selectPosition;
	}
	
	/**
	 * Both bounds are inclusive: start 0 and end 9 copy ten items. end must be below
	 * allEpisodes.size() or get() throws IndexOutOfBoundsException.
	 */
	public static void copyPagerEpisode(List<Episode> Episodes, List<Episode> allEpisodes, int start, int end) {
		for (int i = start; i <= end; i++) {
			Episodes.add(allEpisodes.get(i));
		}
	}
	
	/**
	 * 复制当前集附近的3集
	 * @param smallEpisodes 局部集列表
	 * @param allEpisodes 集数大列表
	 * @param index 播放到当前集的索引
	 * @return 复制更多列表后的特定选择位置
	 */
	public static int copyListSmallEpisodes(List<Episode> smallEpisodes, List<Episode> allEpisodes, int index) {
		// Copies at most three episodes ending at the current one and returns where the current
		// one lands; -1 only for a null list.
		int selectPosition = -1;
		if(smallEpisodes == null || allEpisodes == null) {
			return selectPosition;
		}
		int length = allEpisodes.size();
		// A zero or negative index copies the first three episodes and selects position 0.
		if(index <= 0 ) {
			selectPosition = 0;
			for (int i = 0; (i < 3) && (i < length); i++) {
				smallEpisodes.add(allEpisodes.get(i));
			}
		} else {
			int startIndex = index - 1;
			selectPosition = 2;
			// Index 1 starts at 0 and selects 1. From index 2 on, the window starts two back and
			// selects 2. Example: index 5 copies 3, 4 and 5.
			if(index <= 1) {
				selectPosition = index;
			} else {
				startIndex = index - 2;
			}
			for (int i = startIndex; (i < (startIndex + 3)) && (i < length) ; i++) {
				smallEpisodes.add(allEpisodes.get(i));
			}
		}
		return selectPosition;
	}
	
	/**
	 * 通过episode的id获取索引
	 * @param smallEpisodes 局部集列表
	 * @param mediaId 集ID
	 * @return 索引,未找到时为-1
	 */
	public static int getIndexFromSmallByEpisodeId(List<Episode> smallEpisodes, String mediaId) {
		// Linear scan returning the first match; a null list or empty id gives -1, and an element
		// whose id is null would throw on equals.
		int result = -1;
		if(smallEpisodes == null || TextUtils.isEmpty(mediaId)) {
			return result;
		}
		int length = smallEpisodes.size();
		for (int i = 0; i < length; i++) {
			if(smallEpisodes.get(i).getId().equals(mediaId)) {
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 通过集ID获取全局索引
	 * @param allEpisodes 全局集列表
	 * @param mediaId 集ID
	 * @return 索引,未找到时为-1
	 */
	public static int getIndexFromAllByEpisodeId(List<Episode> allEpisodes, String mediaId) {
		// Same first-match scan as the small-list version, applied to the full list.
		int result = -1;
		if(allEpisodes == null || TextUtils.isEmpty(mediaId)) {
			return result;
		}
		int length = allEpisodes.size();
		for (int i = 0; i < length; i++) {
			if(allEpisodes.get(i).getId().equals(mediaId)) {
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 优先复制的点播剧数量
	 * @param smallVideoRelates
	 * @param allVideoRelates
	 * @param preVideoNum
	 */
	public static void copySmallVideoRelate(List<Video> smallVideoRelates, List<Video> allVideoRelates, int preVideoNum) {
		// Appends the first preVideoNum items, or fewer if the source is shorter; zero or a
		// negative count copies nothing.
		if(smallVideoRelates == null || allVideoRelates == null) {
			return;
		}
		int length = allVideoRelates.size();
		for (int i = 0; (i < preVideoNum) && (i < length) ; i++) {
			smallVideoRelates.add(allVideoRelates.get(i));
		}
	}
	
	/**
	 * 发送评论
	 * @param req 请求
	 * @param mid mid
	 * @param mtype mtype
	 * @param content 评论内容
	 * @param mCommentHandler mCommentHandler
	 */
	public static void sendComment(FSDasReq req, Activity activity, String mid, String mtype, String content, FSHandler mCommentHandler) {
		// Inputs are checked in order: missing media id, missing content, then over 500
		// characters. Each failure shows its toast and sends nothing.
		if(mid == null) {
			ToastUtils.show(com.obrilor.live.R.string.media_null, 0);
			return;
		}
		if(content == null) {
			ToastUtils.show(com.obrilor.live.R.string.mp_comment_hint, 0);
			return;
		}
		if(content.length() > 500) {
			ToastUtils.show(R.string.num_comment_fail, 0);
			return;
		}
		FSHttpParams httpParams = FSHttpParams.newParams();
		httpParams.put("mid", mid);
		httpParams.put("mtype", mtype);
		// Reads user info without a null check, so a user info object must exist before a comment
		// is sent.
		httpParams.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
		httpParams.put("token", FSUser.getInstance().getUserInfo().getToken());
		httpParams.put("content", content);
		// Merges the shared public parameters from FSDas into this request after the comment
		// fields are set.
		httpParams.mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams());
		
		// A request failure is only logged; mCommentHandler is not told about it here.
		try {
			FSDas.getInstance().post(req, httpParams, mCommentHandler);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "sendComment", e);
		}
	}
	
	
	/**
	 * 点赞
	 */
	public static void sendPraise(FSDasReq req, String id, FSHandler praiseHandler) {
		// The device id is always sent. uid and token are added only for a logged-in user, so
		// anonymous praise still posts.
		try {
			FSHttpParams httpParams = FSHttpParams.newParams();
			httpParams.put("id", id);
			httpParams.put("fudid", FSUdid.getInstance().get());
			if(FSUser.getInstance().isLogin()) {
				httpParams.put("uid", FSUser.getInstance().getUserInfo().getUser_id());
				httpParams.put("token", FSUser.getInstance().getUserInfo().getToken());
			}
			FSDas.getInstance().post(req, httpParams, praiseHandler);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, e.getMessage());
		}
	}
	
	
	/**
	 * 获得当前选择的集
	 * @param mediaId 集ID
	 * @param siteId siteId
	 * @param callback callback
	 */
	public static void loadAggregateEpisode(String mediaId, String siteId, FSHandler callback) {
		// Request is keyed by media id plus site id; exceptions are logged and the callback
		// receives nothing from this method.
		try {
			FSHttpParams param = FSHttpParams.newParams().put("id", mediaId).put("site_id", siteId);
			FSDas.getInstance().get(FSDasReq.PAM_MEDIA_AGGREGATE_EPISODE, param, callback);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * 获得当前选择的集
	 * @param mediaId 集ID
	 * @param callback callback
	 */
	public static void loadAggregateEpisodePlay(String mediaId, FSHandler callback) {
		try {
			// A logged-out user sends empty user_id and token rather than leaving the keys out.
			FSHttpParams param = FSHttpParams.newParams().put("id", mediaId).put("user_id", FSUser.getInstance().isLogin()? FSUser.getInstance().getUserInfo().getUser_id(): "").put("token", FSUser.getInstance().isLogin()? FSUser.getInstance().getUserInfo().getToken(): "");
			FSDas.getInstance().get(FSDasReq.PAM_MEDIA_AGGREGATE_EPISODE_PLAY, param, callback, false);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * 获得每集剧
	 * @param mediaId 集ID
	 * @param callback callback
	 */
	public static void loadEpisode(String mediaId, FSHandler callback) {
		try {
			// Requests the episode list for a media id, with the extra ves parameter set to 1.
			FSHttpParams param = FSHttpParams.newParams().put("id", mediaId).put("ves", "1");
			FSDas.getInstance().get(FSDasReq.PM_MEDIA_EPISODE, param, callback);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * 专辑聚合剧信息
	 * @param mediaId 媒体ID
	 * @param callback callback
	 */
	public static void loadAggregateIntroduction(String mediaId, FSHandler callback) {
		try {
			// Sends only the media id; the reply goes to callback.
			FSHttpParams param = FSHttpParams.newParams().put("id", mediaId);
			FSDas.getInstance().get(FSDasReq.PAM_MEDIA_AGGREGATE, param, callback);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * 获得剧信息
	 * @param mediaId 媒体ID
	 * @param callback callback
	 */
	public static void loadIntroduction(String mediaId, FSHandler callback) {
		try {
			// Same single-id request as the aggregate version but to the plain media endpoint.
			FSHttpParams param = FSHttpParams.newParams().put("id", mediaId);
			FSDas.getInstance().get(FSDasReq.PM_MEDIA, param, callback);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * 加载评论
	 * @param mediaId 媒体ID
	 * @param callback callback
	 * @param pages 页码
	 */
	public static void loadComment(FSDasReq req, String mediaId, FSHandler callback, int pages) {
		try {
			// The page number is sent as its decimal string; the endpoint comes from the caller's
			// req.
			FSHttpParams param = FSHttpParams.newParams().put("id", mediaId).put("pg", ""+pages);
			FSDas.getInstance().get(req, param, callback);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	
	/**
	 * 按媒体ID加载站点
	 * @param mID 媒体级别ID
	 * @param callback callback
	 */
	public static void loadSite(FSDasReq req, String mID, FSHandler callback) {
		try {
			// The id travels under the mid key, unlike the id key used by the other loaders.
			FSHttpParams param = FSHttpParams.newParams().put("mid", mID);
			FSDas.getInstance().get(req, param, callback);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * The page size is fixed at 20 per request, and credentials are filled only when logged in;
	 * otherwise they are empty strings.
	 */
	public static void loadShortVideoSite(FSDasReq req, int pages, String cp_id, String type, FSHandler callback) {
		String userId = "";
		String token = "";
		if(FSUser.getInstance().isLogin()) {
			userId = FSUser.getInstance().getUserInfo().getUser_id();
			token = FSUser.getInstance().getUserInfo().getToken();
		}
		try {
			FSHttpParams param = FSHttpParams.newParams().put("pg", String.valueOf(pages)).put("sz", String.valueOf(20)).put("user_id", userId).put("token", token).put("cp_id", cp_id).put("type", type);
			FSDas.getInstance().get(req, param, callback);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * 加载单视频详情
	 * 
	 * @param videoid
	 * @param callback
	 *            void
	 */
	public static void loadVideoIntro(String videoid, FSHandler callback) {
		String userId = "";
		String token = "";
		// Unlike the other loaders, credentials are sent whenever a user info object exists, not
		// only when isLogin() is true.
		if (FSUser.getInstance().getUserInfo() != null) {
			userId = FSUser.getInstance().getUserInfo().getUser_id();
			token = FSUser.getInstance().getUserInfo().getToken();
		}

		try {
			FSHttpParams param = FSHttpParams.newParams().put("id", videoid).put("user_id", userId).put("token", token);
			FSDas.getInstance().get(FSDasReq.PV_VIDEO, param, callback, false);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	public static void loadAggregateVideoRelate(String mVideoId, FSHandler callback) {
		try {
			FSHttpParams param = FSHttpParams.newParams().put("id", mVideoId);
			// get returns the request URL, which is logged for inspection.
			String url = FSDas.getInstance().get(FSDasReq.PAM_AGGREGATE_VIDEO_RELATE, param, callback);
			FSLogcat.d(TAG, "relate url : " + url);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * Sends the given version value to its endpoint and logs the returned URL; failures are only
	 * logged.
	 */
	public static void loadIQiYiCrackInit(String version, FSHandler callback) {
		try {
			FSHttpParams param = FSHttpParams.newParams().put("version", version);
			String url = FSDas.getInstance().get(FSDasReq.PAM_IQIYI_CRACK_INIT, param, callback);
			FSLogcat.d(TAG, "relate url : " + url);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * Sends the media id together with the caller's source value under src.
	 */
	public static void loadAggregateMediaRelate(String mMediaId, String source, FSHandler callback) {
		try {
			FSHttpParams param = FSHttpParams.newParams().put("id", mMediaId).put("src", source);
			String url = FSDas.getInstance().get(FSDasReq.PAM_AGGREGATE_MEDIA_RELATE, param, callback, false);
			FSLogcat.d(TAG, "relate url : " + url);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * Related videos are requested by video id and channel id; the built URL is logged.
	 */
	public static void loadVideoRelate(String mVideoId, String mChannelId, FSHandler callback) {
		try {
			FSHttpParams param = FSHttpParams.newParams().put("id", mVideoId).put("channel_id", mChannelId);
			String url = FSDas.getInstance().get(FSDasReq.PV_VIDEO_RELATE_V6, param, callback);
			FSLogcat.d(TAG, "relate url : " + url);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * 加载下载信息
	 * @param videoId
	 * @param callback
	 */
	public static void loadVideoDownload(String videoId, FSHandler callback) {
		// Requests download information for one video id.
		try {
			FSHttpParams param = FSHttpParams.newParams().put("id", videoId);
			FSDas.getInstance().get(FSDasReq.PV_VIDEO_DOWNLOAD, param, callback);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * 获取优惠券信息
	 * @param type
	 * @param mediaId
	 * @param callback
	 */
	public static void loadCouponInfo(String type, String mediaId, FSHandler callback) {
		// User info is read outside the try block, so a missing user info object throws to the
		// caller instead of being caught.
		FSHttpParams params = FSHttpParams.newParams();
		params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
		params.put("token", FSUser.getInstance().getUserInfo().getToken());
		params.put("coupon_status", type);
		params.put("expired", mediaId);
		// ctime is Unix time in seconds. Example: 1700000000123 ms becomes "1700000000".
		params.put("ctime", Long.toString(System.currentTimeMillis() / 1000));

		try {
			FSDas.getInstance().get(FSDasReq.PVIP_COUPON_INFO, params, callback);
		} catch (FSDasException e) {
			// Failures are printed to the stack trace, not sent through FSLogcat like the other
			// loaders.
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取支付方式列表
	 * @param type 类型
	 * @param mid  对应的ID
	 * @param callback
	 */
	public static void loadMediaPayment(String type, String mid,
			FSHandler callback) {
		// Catches every Exception, so any failure while building or sending is only logged.
		try {
			FSHttpParams params = FSHttpParams.newParams();
			params.put("ctime", Long.toString(System.currentTimeMillis() / 1000));
			params.put("type", type);
			params.put("mid", mid);
			params.put("ctype", "type");
			params.put("mtype", "type");
			FSDas.getInstance().get(FSDasReq.PVIP_MEDIA_PAYMENT, params, callback);
		} catch (Exception e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	/**
	 * 媒体消费项目支付流程
	 * @param mid
	 * @param type
	 * @param gateway_id
	 * @param gateway_type
	 * @param price
	 * @param coupon
	 * @param params
	 * @param callback 
	 */
	public static void loadMediaPay(String mid, String type, String gateway_id, String gateway_type, String price, Coupon coupon, String params, FSHandler callback) {
		// User info reads sit inside the try, so a missing user info object is caught and logged,
		// not thrown.
		try {
		FSHttpParams fsHttpParams = FSHttpParams.newParams();
		fsHttpParams.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
		fsHttpParams.put("token", FSUser.getInstance().getUserInfo().getToken());
		fsHttpParams.put("ctime", Long.toString(System.currentTimeMillis() / 1000));
		fsHttpParams.put("type", type);
		fsHttpParams.put("mid", mid);
		fsHttpParams.put("gateway_id", gateway_id);
		fsHttpParams.put("gateway_type", gateway_type);
		fsHttpParams.put("price", price);
		fsHttpParams.put("params", params);
		// coupon_id is added only when a coupon is chosen; without one the payment goes out
		// without that key.
		if (coupon != null) {
			fsHttpParams.put("coupon_id", coupon.getCoupon_id());
		}
		FSDas.getInstance().get(FSDasReq.PVIP_MEDIA_PAY, fsHttpParams, callback);
		} catch (Exception e) {
			FSLogcat.e(TAG, "loadData", e);
		}
	}
	
	public static void loadMediaRelate(String mMediaId, String mChannelId, FSHandler callback) {
		try {
			// Relate requests for media carry ves=1, the media id and the channel id; the URL is
			// logged.
			FSHttpParams httpParams = FSHttpParams.newParams().put("ves", "1").put("id", mMediaId).put("channel_id", mChannelId);
			String url = FSDas.getInstance().get(FSDasReq.PM_MEDIA_RELATE_V6, httpParams, callback);
			FSLogcat.d(TAG, "media relate url:" + url);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, e.getMessage());
		}
	}
	/**
	 * Returns the first download record for the media whose episode number equals episodeId. Null
	 * means no match, no records, or any exception while reading local storage.
	 */
	public static FSDbDownloadEntity checkMediaDownload(String mediaId,
			String episodeId) {
		try {
			// 检查影片是否已经下载过
			List<FSDbDownloadEntity> downloadEntities = FSLocal.getInstance().getMediaDownloads(mediaId);
			if (downloadEntities != null && downloadEntities.size() > 0) {
				for (FSDbDownloadEntity downloadQuery : downloadEntities) {
					if (downloadQuery.getEpisodeNum().equals(episodeId)) {
						FSLogcat.d(TAG,"checkMediaDownload() it's downloaded completely !");
						return downloadQuery;
					}
				}
			}
			FSLogcat.d(TAG, "checkMediaDownload() download query file do not exist or downloaded");
		} catch (Exception e) {
			FSLogcat.d(TAG, "checkMediaDownload() ", e);
		}
		return null;
	}
	
	/**
	 * Loads every video download record and scans them linearly; null means no match or a read
	 * failure, which is only logged.
	 */
	public static FSDbDownloadVideoEntity checkVideoDownload(String videoId) {
		try {
			// 检查视频是否已有下载
			List<FSDbDownloadVideoEntity> downloadVideoEntities = FSLocal.getInstance().seleteAllVideoDownloads();
			if (downloadVideoEntities != null && downloadVideoEntities.size() > 0) {
				for (FSDbDownloadVideoEntity downloadVideoQuery : downloadVideoEntities) {
					if (downloadVideoQuery.getVideoId().equals(videoId)) {
						return downloadVideoQuery;
					}
				}
			}
		} catch (Exception e) {
			FSLogcat.d(TAG, "checkVideoDownload() ", e);
		}
		return null;
	}
	
	/**
	 * Returns the full display width from getRealMetrics, which counts areas taken by system bars.
	 * It is called through reflection, so when the lookup fails (getRealMetrics was added in API
	 * 17) the method logs and returns 0.
	 */
	private static int getDpi(Context context) {
		WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = wmManager.getDefaultDisplay();
		Method mRawHeightMethod = null;
		int widthPixels = 0;
		try {
			Class<?> clsDisplay = Class.forName("android.view.Display");
			mRawHeightMethod = clsDisplay.getMethod("getRealMetrics", DisplayMetrics.class);
			mRawHeightMethod.invoke(display, displayMetrics);
			widthPixels = displayMetrics.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return widthPixels;
	}
	
	/**
	 * getMetrics reports the width available to the app, which leaves out areas taken by system
	 * decorations.
	 */
	private static int getScreenWidth(Context context) {
		WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wmManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
	
	/**
	 * Real width minus usable width. Example: 1920 real and 1794 usable gives 126 pixels of bar
	 * beside the content; if the reflection fails, the result goes negative.
	 */
	public static int getBottomStatusWidth(Context context) {
		return getDpi(context) - getScreenWidth(context);
	}
	
	/**
	 * Asks for lasting focus on the music stream; the grant result is not checked, and the
	 * listener has an empty body, so later focus changes trigger nothing here.
	 */
	public static void requestAudioFocus(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.requestAudioFocus(new OnAudioFocusChangeListener() {

			@Override
			public void onAudioFocusChange(int focusChange) {
				
			}
			
		}, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		
	}
}
