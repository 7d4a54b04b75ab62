/*
 * Binds long-video search results to list rows, optionally with an advertisement row spliced in at
 * one position. getView maps a list position to a MediaV6, shifting positions past the ad by one,
 * then refreshes that media's episode download states from the app-wide downloader. It then fills
 * the poster, text fields, badges, the download button and a grid or list of episode shortcuts,
 * which are built once per media and cached. Taps on play, an episode, the ellipsis or the footer
 * either start a player or aggregate detail activity through play, or open a throttled
 * SearchEpisodeView popup whose reference is kept for downloadLastEpisode.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.entity.FSBaseEntity.MediaV6;
import com.obrilor.common.entity.FSBaseEntity.Site;
import com.obrilor.common.entity.FSBaseEntity.Video;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode.EpisodeDownloadState;
import com.obrilor.common.entity.FSSearchMediaV6Entity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFilter;
import com.obrilor.download.FSDownload;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.P2pDownloadTask.P2pAttachObject;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask.VideoDownloadTaskAttachObject;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.imageloader.GlideApp;
import com.obrilor.imageloader.ImageLoaderListener;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.BrandUtils;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.FSFillGridView;
import com.obrilor.video.widget.FSListView;
import com.obrilor.video.widget.SearchEpisodeView;
import com.obrilor.video.widget.SearchEpisodeView.ISearchReportCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLongVideoResultAdapter extends BaseAdapter {
	private static final String TAG = "SearchLongResultAdapter";
	private Context mContext;
	private LayoutInflater inflater;
	private List<MediaV6> mData;
	private String mKeyWord;
	private static final String LIST = "list";
	private static final String GRID = "grid";
	private static final int LINE_NUM = 5;
	private static final int LIST_NUM = 3;
	private static final String ELLIPSIS = "...";
	/**
	 * Episode shortcut lists per media, filled lazily by getEpisodeFromCache; nothing in this
	 * class removes entries. The lists hold the same Episode objects as the media's top and tail
	 * lists, so states later set on those objects by refreshDownloadState show through the cache.
	 */
	private Map<MediaV6, List<Episode>> mItemEpisodeCache = new HashMap<MediaV6, List<Episode>>();
	private ScrollToCallback mScrollToCallback;
	/**
	 * Both are set only by setADLocation. A non-zero count enables the ad row at mADLocation, and
	 * the ad's close button resets both to zero.
	 */
	private int mADLocation = 0;// 广告位置
	private int mADCount = 0;// 广告个数
	/**
	 * These are the values returned by getItemViewType, so they must stay below getViewTypeCount,
	 * which is mADCount + 1 while an ad is present.
	 */
	private final int AD_TYPE = 1;
	private final int VIDEO_TYPE = 0;
	/**
	 * Time of the last accepted popup open, used by showSearchEpisodeView to ignore taps within
	 * 1500 ms.
	 */
	private long mLastShowEpisodeTime;
	/**
	 * Most recently opened popup; each open replaces it, so downloadLastEpisode acts only on that
	 * one.
	 */
	private SearchEpisodeView mSearchEpisodeView;
	/**
	 * Ad image URL passed to FSImageLoader when an ad row is inflated.
	 */
	private String mUrl;
	private Activity mActivity;

	/**
	 * The data list is kept by reference rather than copied, so addAll appends to the caller's
	 * list; null data gives a count of zero.
	 */
	public SearchLongVideoResultAdapter(Context context, List<MediaV6> data,
			String KeyWord) {
		this.mContext = context;
		this.mData = data;
		this.mKeyWord = KeyWord;

		inflater = LayoutInflater.from(context);
	}

	/**
	 * 正常视频条目 显示类型
	 */
	@Override
	public int getItemViewType(int position) {
		// With an ad, only the position equal to mADLocation is AD_TYPE. Without one,
		// BaseAdapter's default of 0 equals VIDEO_TYPE, so every row is a video row.
		if (mADCount != 0) {// 存在广告
			if (position == mADLocation) {
				return AD_TYPE;// 广告
			} else {
				return VIDEO_TYPE;
			}
		} else {
			return super.getItemViewType(position);
		}
	}

	@Override
	public int getCount() {
		// Example: 20 results and one ad give 21 rows.
		return mData == null ? 0 : mData.size() + mADCount;// 结果列表+广告数
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public Object getItem(int position) {
		// Positions after the ad shift down by one: with the ad at 2, position 3 returns
		// mData.get(2), and the ad row itself returns null.
		if (mADCount != 0) {// 存在广告
			if (position < mADLocation) {
				return mData != null ? mData.get(position) : null;
			} else if (position == mADLocation) {
				// 广告
				return null;
			} else {
				return mData != null ? mData.get(position - 1) : null;
			}
		} else {
			return mData != null ? mData.get(position) : null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empty or null input changes nothing and sends no notification; otherwise the stored list
	 * grows and observers are told to rebuild.
	 */
	public void addAll(List<MediaV6> data) {
		if (data != null && data.size() > 0) {
			mData.addAll(data);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getViewTypeCount() {
		// 正常展示剧集 + 下方广告展示
		if (mADCount != 0) {
			return mADCount + 1;// 正常展示剧集 + 广告
		} else {
			return super.getViewTypeCount();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = null;
		ViewHolder viewHolder = null;
		int type = getItemViewType(position);

		// A fresh row is inflated and wired according to its type, while a recycled convertView is
		// reused as is. This relies on ListView handing back only views of the same type.
		if (convertView == null) {
			switch (type) {
			case VIDEO_TYPE:
				// The ViewHolder caches every child lookup so that recycled video rows skip
				// findViewById.
				viewHolder = new ViewHolder();
				itemView = inflater.inflate(R.layout.search_longvideo_item,
						null);
				viewHolder.posterImageView = (ImageView) itemView
						.findViewById(R.id.long_video_img);
				viewHolder.stillTextView = (TextView) itemView
						.findViewById(R.id.still_update);
				viewHolder.filmNameTextView = (TextView) itemView
						.findViewById(R.id.long_video_film_name);
				viewHolder.filmMarkTextView = (TextView) itemView
						.findViewById(R.id.long_video_film_mark);
				viewHolder.directorTextView = (TextView) itemView
						.findViewById(R.id.long_video_director);
				viewHolder.actorsTextView = (TextView) itemView
						.findViewById(R.id.long_video_actors);
				viewHolder.typeTextView = (TextView) itemView
						.findViewById(R.id.long_video_type);
				viewHolder.releaseTextView = (TextView) itemView
						.findViewById(R.id.long_video_release);
				viewHolder.videoSource = (LinearLayout) itemView
						.findViewById(R.id.aggregate_source_root);
				viewHolder.sourceIcon = (ImageView) itemView
						.findViewById(R.id.iv_aggregate_source);
				viewHolder.playButton = (Button) itemView
						.findViewById(R.id.long_video_play);
				viewHolder.dldButton = (Button) itemView
						.findViewById(R.id.long_video_download);
				viewHolder.episodeContainer = (LinearLayout) itemView
						.findViewById(R.id.episode_container);
				viewHolder.episodeGridView = (FSFillGridView) itemView
						.findViewById(R.id.gridView);
				viewHolder.episodeListView = (FSListView) itemView
						.findViewById(R.id.listView);
				viewHolder.vipMark = (View) itemView
						.findViewById(R.id.vip_mark);
				viewHolder.feeMark = (View) itemView.findViewById(R.id.fee_mark);
				viewHolder.searchResultFooter = (LinearLayout) itemView
						.findViewById(R.id.search_result_footer);
				viewHolder.longVideoContainer = (RelativeLayout) itemView
						.findViewById(R.id.long_video_container);
				
				itemView.setTag(viewHolder);
				break;
			case AD_TYPE:
				itemView = View.inflate(mContext,
						R.layout.search_longvideo_ad_item, null);

				final ImageView adImage = (ImageView) itemView
						.findViewById(R.id.search_ad_pic);
				Button adCloseButton = (Button) itemView
						.findViewById(R.id.search_ad_button);
				// Closing sets the ad count to zero, which drops the extra row from getCount and
				// reverts view types to the single default, then rebinds the list.
				adCloseButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setADLocation(0, 0, "");
						notifyDataSetChanged();
					}
				});

				// The image is sized to the screen width, keeping the bitmap's aspect ratio with
				// integer arithmetic: a 640x200 bitmap on a 1080-pixel-wide screen becomes 1080
				// wide and 1080*200/640 = 337 high.
				FSImageLoader.displayAdImage(mUrl, adImage,
						new ImageLoaderListener() {
							@Override
							public void onSuccess(Bitmap bitmap) {
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImage
										.getLayoutParams();
								lp.width = FSScreen
										.getScreenWidth(mContext);
								lp.height = FSScreen
										.getScreenWidth(mContext)
										* bitmap.getHeight()
										/ bitmap.getWidth();
								adImage.setLayoutParams(lp);
								adImage.setImageBitmap(bitmap);
							}

							@Override
							public void onError() {
							}
						});
				
				// Tapping the ad starts the apk download only when BrandUtils.checkShowBrand
				// returns non-null for the same key.
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(null != BrandUtils.checkShowBrand(mContext,
								"a-srhpage-media01")){
							BrandUtils.downloadApk(mContext, "a-srhpage-media01");
						}
					}
				});

				break;
			}
		} else {
			switch (type) {
			case VIDEO_TYPE:
				// Recycled ad rows keep the image and listeners set when they were inflated; only
				// video rows are rebound below.
				viewHolder = (ViewHolder) convertView.getTag();
				itemView = convertView;
				break;
			default:
				itemView = convertView;
				break;
			}
		}

		// Resolves the media with the same offset rule as getItem. At the ad position media stays
		// null, so the binding block below is skipped.
		MediaV6 media = null;
		if (mADCount == 0) {
			media = mData.get(position);
		} else {
			if (position < mADLocation) {
				media = mData.get(position);
			} else if (position == mADLocation) {
			} else {
				media = mData.get(position - 1);
			}
		}

		if (media != null) {
			// Download states are refreshed before the episode view is built, so the episode
			// objects it shows carry current states.
			refreshDownloadState(media);

			FSImageLoader.displayPoster(media.getPoster(),
					viewHolder.posterImageView);

			final String stillTitle = media.getUpdate();
			// Each optional text field is hidden when empty and shown otherwise. Both branches are
			// needed because a recycled row may carry a previous item's visibility.
			if (TextUtils.isEmpty(stillTitle)) {
				viewHolder.stillTextView.setVisibility(View.GONE);
			} else {
				viewHolder.stillTextView.setVisibility(View.VISIBLE);
				viewHolder.stillTextView.setText(stillTitle);
			}
			viewHolder.filmNameTextView.setText(media.getName());
			// The score is formatted into a localized resource string.
			viewHolder.filmMarkTextView.setText(String.format(
					mContext.getString(R.string.search_video_score),
					media.getScore()));

			// 导演
			String director = media.getDirector();
			if (TextUtils.isEmpty(director)) {
				viewHolder.directorTextView.setVisibility(View.GONE);
			} else {
				viewHolder.directorTextView.setVisibility(View.VISIBLE);
				viewHolder.directorTextView.setText(String.format(
						mContext.getString(R.string.search_video_director),
						director));
			}
			// 主演
			String actors = media.getActor();
			if (TextUtils.isEmpty(actors)) {
				viewHolder.actorsTextView.setVisibility(View.GONE);
			} else {
				viewHolder.actorsTextView.setVisibility(View.VISIBLE);
				viewHolder.actorsTextView.setText(String.format(
						mContext.getString(R.string.search_video_actors),
						actors));
			}
			// 类型
			String category = media.getCategory();
			if (TextUtils.isEmpty(category)) {
				viewHolder.typeTextView.setVisibility(View.GONE);
			} else {
				viewHolder.typeTextView.setVisibility(View.VISIBLE);
				viewHolder.typeTextView.setText(String.format(
						mContext.getString(R.string.search_video_type), category));
			}
			// 上映时间
			String release = media.getRelease();
			if (TextUtils.isEmpty(release)) {
				viewHolder.releaseTextView.setVisibility(View.GONE);
			} else {
				viewHolder.releaseTextView.setVisibility(View.VISIBLE);
				viewHolder.releaseTextView.setText(String.format(
						mContext.getString(R.string.search_video_release),
						release));
			}
			updatePreview(viewHolder, media);

			// Download is only offered for results with no external sites, when the area switch is
			// on, and when the "download" function has switch "1". Only the first "download" entry
			// is checked. If no such entry exists, the button is hidden.
			if (CollectionUtils.isEmpty(media.getSites())) {
				// 根据下载开关显示下载按钮
				if (FSAreaConfig.ismAreaDownloadSwitch()) {
					viewHolder.dldButton.setVisibility(View.GONE);
					for (FSMediaEpisodeEntity.Functions functions : media
							.getFunctions()) {
						if (TextUtils.equals(functions.getCode(),
								"download")) {
							if (TextUtils.equals(functions.getSwitch(), "1")) {
								viewHolder.dldButton.setVisibility(View.VISIBLE);
								// updateDownloadButton may hide the button again when the template
								// is aggregate.
								updateDownloadButton(viewHolder,media,position);
							} else {
								viewHolder.dldButton.setVisibility(View.GONE);
							}
							break;
						}
					}
				} else {
					viewHolder.dldButton.setVisibility(View.GONE);
				}
			} else {
				// 不显示下载按钮
				viewHolder.dldButton.setVisibility(View.GONE);
			}

			// One listener serves both the play button and the whole row container, and it plays
			// with no episode chosen.
			MediaPlayClickListener listener = new MediaPlayClickListener(media,
					position, 0);
			viewHolder.playButton.setOnClickListener(listener);
			viewHolder.longVideoContainer.setOnClickListener(listener);

			// The footer is reset to hidden on every bind; updateEpisodeView shows it again only
			// for list-template rows with more than LIST_NUM top episodes.
			viewHolder.searchResultFooter.setVisibility(View.GONE);
			// 支持直接下载的编号列表选择
			updateEpisodeView(viewHolder, position, media);

		}
		return itemView;
	}

	// 更新缓存下载
	private void updateDownloadButton(ViewHolder viewHolder, final MediaV6 media, final int position){
		// Aggregate results never show the download button, even when the caller has just made it
		// visible.
		if ("aggregate".equals(media.getTemplate())){
			viewHolder.dldButton.setVisibility(View.GONE);
		}else {
			viewHolder.dldButton.setVisibility(View.VISIBLE);				
		}
		// The icon, color and listener are set on every bind because the button may come from a
		// recycled row.
		viewHolder.dldButton.setCompoundDrawablesWithIntrinsicBounds(mContext
				.getResources().getDrawable(R.drawable.icon_download), null,
				null, null);
		viewHolder.dldButton.setTextColor(mContext.getResources().getColor(
				com.obrilor.fwidget.R.color.mp_333333));
		viewHolder.dldButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示编号列表 弹层
				showSearchEpisodeView(media, position, true);
			}
		});
	}
	
	// 更新来源图标与角标
	private void updatePreview(ViewHolder viewHolder, MediaV6 media) {
		// isSiteSignal ends true only when three things hold: the template is one of the four
		// aggregate kinds, the media has at least one site, and no badge from the non-fee chain is
		// shown. It decides whether the source icon row is visible.
		boolean isSiteSignal = false;
		String template = media.getTemplate();
		String isvip = media.getIsvip();
		FSLogcat.e(TAG, "update-->preview");
		// When neither template nor isvip is set, both marks and the source row are hidden, and
		// the fee and sole flags are not checked.
		if (TextUtils.isEmpty(template) && TextUtils.isEmpty(isvip)) {
			isSiteSignal = false;
			viewHolder.feeMark.setVisibility(View.GONE);
			viewHolder.vipMark.setVisibility(View.INVISIBLE);
		} else {
			if (TextUtils.equals(template, FSSearchMediaV6Entity.Template.AGGREGATE.name)
					|| TextUtils.equals(template, FSSearchMediaV6Entity.Template.MAGGSDKBES.name)
					|| TextUtils.equals(template, FSSearchMediaV6Entity.Template.MAGGSDKBES_FEE.name)
					|| TextUtils.equals(template, FSSearchMediaV6Entity.Template.MAGGSDKWASU.name)) {
				if (!CollectionUtils.isEmpty(media.getSites())) {
					isSiteSignal = true;
					// Only the first site's icon is loaded; the default drawable fills in while
					// loading and on failure.
					GlideApp.with(mContext)
							.load(media.getSites().get(0).getIcon())
							.error(R.drawable.icon_video_source_default)
							.placeholder(R.drawable.icon_video_source_default)
							.into(viewHolder.sourceIcon);
				}
			}

			boolean isFee = false;
			if (!TextUtils.isEmpty(media.getIsfee())&& media.getIsfee().equals("1")) {
				isFee = true;
			}
			// When fee is "1", only the fee mark shows and vipMark is hidden.
			// Otherwise one vipMark is picked in priority order: sole, fee, limited-free, then
			// vip.
			if (isFee) {
				viewHolder.feeMark.setVisibility(View.VISIBLE);
				viewHolder.vipMark.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.feeMark.setVisibility(View.GONE);
				// Any badge shown in this chain clears isSiteSignal, so a non-fee item never shows
				// a badge and the source icon together.
				if ("1".equals(media.getIs_sole())) {
					viewHolder.vipMark.setBackgroundResource(R.drawable.dubo);
					viewHolder.vipMark.setVisibility(View.VISIBLE);
					isSiteSignal = false;
				} else if ("1".equals(media.getIsfee())) {
					viewHolder.vipMark
							.setBackgroundResource(R.drawable.fee_mask);
					viewHolder.vipMark.setVisibility(View.VISIBLE);
					isSiteSignal = false;
				} else if ("1".equals(media.getIs_limitfree())) {
					viewHolder.vipMark
							.setBackgroundResource(R.drawable.xianmian_image);
					viewHolder.vipMark.setVisibility(View.VISIBLE);
					isSiteSignal = false;
				} else if ("1".equals(isvip)) {
					viewHolder.vipMark
							.setBackgroundResource(R.drawable.vip_mask);
					viewHolder.vipMark.setVisibility(View.VISIBLE);
					isSiteSignal = false;
				} else {
					viewHolder.vipMark
							.setVisibility(View.INVISIBLE);
				}
			}
		}
		// GONE rather than INVISIBLE lets the row collapse when there is no source to show.
		viewHolder.videoSource
				.setVisibility(isSiteSignal ? View.VISIBLE : View.GONE);
	}

	// 从缓存中获取数据
	private List<Episode> getEpisodeFromCache(MediaV6 media) {
		// Only non-null lists are stored. A media whose template is neither grid nor list, or a
		// list-template media with no top episodes, is recomputed on every call and yields null.
		if (!mItemEpisodeCache.containsKey(media)) {
			List<Episode> episodes = null;
			String template = media.getEpisode_template();
			if ("grid".equals(template)) {
				episodes = getGirdDisplayEpisode(media);
			} else if ("list".equals(template)) {
				episodes = getListDisplayEpisode(media);
			}
			if (episodes != null) {
				mItemEpisodeCache.put(media, episodes);
			}
		}
		return mItemEpisodeCache.get(media);
	}

	/**
	 * Builds at most ten grid cells from the top, tail and preview lists. When there are ten items
	 * or fewer in all, the result is the top episodes followed by one Episode per preview.
	 * Otherwise it is up to four top episodes and an ellipsis cell, followed either by tails
	 * (topped up to five) and previews, or by only the last five previews. Anything past ten is
	 * then cut after the ellipsis.
	 */
	private List<Episode> getGirdDisplayEpisode(MediaV6 media) {
		if (media == null) {
			return null;
		}
		List<Episode> result = new ArrayList<Episode>();
		List<Episode> eTopList = media.getEpisode_tops();
		List<Episode> eTailList = media.getEpisode_tails();
		List<Video> preViewList = media.getPrevues();
		
		int headSize = eTopList.size();//头部数目
		int tailSize = eTailList.size();//尾部数目
		int videoSize = preViewList.size();//预告数目
		// The three sizes are read without null checks, so all three lists must be non-null.
		// Example: 3 tops, 2 tails and 4 previews total 9, so the 3 tops and 4 preview cells are
		// shown.
		if (headSize + tailSize + videoSize <= 10) {// 小于显示阀值显示全部
			result.addAll(eTopList);
			if (videoSize > 0) {
				Episode episode;
				for (Video video : preViewList) {
					episode = new Episode();
					episode.setPreview(true);
					episode.setId(video.getId());
					episode.setName(video.getName());
					episode.setNum(video.getNum());
					episode.setDuration(video.getDuration());
					result.add(episode);
				}
			}
		} else {//大于10个则进行分配，超出10个时从省略号之后裁剪
			int length = 4;
			for (int i = 0; i < length && i < eTopList.size(); ++i) {//取头部4个数据
				result.add(eTopList.get(i));
			}
			result.add(this.getEllipsisEpisode());
			//取尾部
			if (tailSize > 5) {
				// The sublist is a view of the media's tail list, so it is copied before anything
				// is added to it below.
				eTailList = eTailList.subList(tailSize - 5, tailSize);
			}
			// Tops not already shown fill the tail from the back. With 10 tops and 3 tails, tops 9
			// and then 8 (zero-based) are inserted in front, making five cells. The loop condition
			// stops before the first four tops, so no top appears twice.
			if (eTailList.size() < 5 && eTopList.size() > 4) {
				eTailList = new ArrayList<Episode>(eTailList);
				for (int i = 0; eTailList.size() < 5 && (eTopList.size() - i > 4); ++i) {
					eTailList.add(0, eTopList.get(eTopList.size() - i - 1));
				}
			}
			
			// With fewer than five previews, the tail cells are added and the previews follow.
			// With five or more, tails are skipped and only the last five previews are kept,
			// giving 4 + 1 + 5 = 10 cells when four tops exist.
			if(videoSize >= 0 && videoSize < 5) {
				result.addAll(eTailList);
			} else {
				preViewList = preViewList.subList(videoSize - 5, videoSize);
			}
			
			//添加视频
			if (videoSize > 0) {
				Episode episode;
				for (Video video : preViewList) {
					episode = new Episode();
					episode.setPreview(true);
					episode.setId(video.getId());
					episode.setName(video.getName());
					episode.setNum(video.getNum());
					episode.setDuration(video.getDuration());
					episode.setState(video.getState());
					result.add(episode);
				}
			}
			
			// Excess cells are removed at index 5, just after the ellipsis, so the earliest tail
			// cells go first. For example, 4 tops, the ellipsis, 5 tails and 3 previews make 13
			// cells; three removals leave 4 tops, the ellipsis, the last 2 tails and the 3
			// previews.
			if (result.size() > 10) {
				int sublen = result.size() - 10;
				for (int i = 0; i < sublen; ++i) {
					result.remove(5);
				}
			}
			FSLogcat.d(TAG, media.getName() + " head [" + headSize + "]" + " tail ["
					+ tailSize + "]" + " videoSize ["+videoSize+"] episodes size:" + result.size());
		}
		return result;
	}

	/**
	 * Returns null when there are no top episodes. Otherwise it returns at most the first LIST_NUM
	 * (3) of them, as a view over the media's own list, so states set later on those Episode
	 * objects appear in it.
	 */
	public List<Episode> getListDisplayEpisode(MediaV6 media) {
		if (media == null) {
			return null;
		}
		List<Episode> top = media.getEpisode_tops();
		int size = top.size();
		if (size == 0) {
			return null;
		}
		FSLogcat.d(TAG, media.getName() + " head [" + size + "]");
		if (size > 3) {
			return top.subList(0, LIST_NUM);
		}
		return top;
	}

	// 显示 ...
	private Episode getEllipsisEpisode() {
		// The cell is recognised by its num equal to ELLIPSIS. Grid clicks compare against that
		// value to open the full episode popup instead of playing.
		Episode episode = new Episode();
		episode.setPreview(false);
		episode.setId("");
		episode.setName("ellipsis");
		episode.setNum(ELLIPSIS);
		episode.setDuration("");
		return episode;
	}
	

	/**
	 * GRID/LIST编号选集
	 * 
	 * @param viewHolder
	 * @param globalPosition
	 * @param media
	 */
	private void updateEpisodeView(ViewHolder viewHolder,
			int globalPosition, MediaV6 media) {
		if (media == null) {
			return;
		}
		String template = media.getEpisode_template();
		// Episode shortcuts are built only for media without sites.
		if (CollectionUtils.isEmpty(media.getSites())) {
			if(GRID.equals(template)){
				List<Episode> episodeList = getEpisodeFromCache(media);
				if(episodeList == null || episodeList.size() == 0){
					viewHolder.episodeContainer.setVisibility(View.GONE);
				}else{
					viewHolder.episodeContainer.setVisibility(View.VISIBLE);
					viewHolder.episodeListView.setVisibility(View.GONE);//隐藏list
					viewHolder.episodeGridView.setVisibility(View.VISIBLE);//显示grid
					
					// LINE_NUM (5) is handed to SearchEpisodeAdapter. A new adapter and click
					// listener are set on each bind so that a recycled grid shows this media's
					// cells.
					SearchEpisodeAdapter adapter = new SearchEpisodeAdapter(
							mContext, episodeList, LINE_NUM);
					viewHolder.episodeGridView
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// grid视频选集 item点击事件
									FSLogcat.d(TAG, "onItemClick " + position);
									// The clicked cell decides the action: the ellipsis opens the
									// full episode popup in browse mode, and any other cell plays
									// that episode by its id and num.
									Episode epi = adapter
											.getItem(position);
									if (epi != null) {
										String episodeNum = epi.getNum();
										if (ELLIPSIS.equals(episodeNum)) {
											// ... 选集点击 全部选集弹层
											showSearchEpisodeView(media,
													globalPosition, false);
										} else {
											//播放视频
											play(media, globalPosition,
													epi.getId(), episodeNum);
										}
									}
								}
							});
					viewHolder.episodeGridView.setAdapter(adapter);
				}
			} else if (LIST.equals(template)) {
				// LIST视频选集
				List<Episode> episodeList = getEpisodeFromCache(media);
				if(episodeList == null || episodeList.size() == 0){
					viewHolder.episodeContainer.setVisibility(View.GONE);
				}else{
					viewHolder.episodeContainer.setVisibility(View.VISIBLE);
					viewHolder.episodeGridView.setVisibility(View.GONE);
					viewHolder.episodeListView.setVisibility(View.VISIBLE);
					final SearchEpisodeListAdapter adapter = new SearchEpisodeListAdapter(
							mContext, episodeList);
					viewHolder.episodeListView
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// list视频选集 item点击事件
									FSLogcat.d(TAG, "onItemClick " + position);
									Episode episode = adapter.getItem(position);
									if (episode != null) {
									    // Plays the tapped episode by its id and num.
									    play(media, position, episode.getId(), episode.getNum());
									}
								}
							});
					//footer点击选集
					FSLogcat.e("SearchLongResultAdapter", media.getName() + " top size:" + media.getEpisode_tops().size()
							+ " " + viewHolder.episodeListView.getFooterViewsCount());
					// The footer appears exactly when getListDisplayEpisode truncated the tops,
					// that is with more than LIST_NUM (3), and it opens the full episode popup.
					if (media.getEpisode_tops().size() > LIST_NUM) {//不显示footer的时候就不需要添加点击事件了
						viewHolder.searchResultFooter.setVisibility(View.VISIBLE);
						viewHolder.searchResultFooter.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showSearchEpisodeView(media, globalPosition, false);
							}
						});
					} else {
						viewHolder.searchResultFooter.setVisibility(View.GONE);
					}
					viewHolder.episodeListView.setAdapter(adapter);
				}
			}
		} else {
			// Media with sites hide both the footer and the episode container, so a recycled row
			// shows no shortcuts from an earlier item.
			viewHolder.searchResultFooter.setVisibility(View.GONE);
			viewHolder.episodeContainer.setVisibility(View.GONE);
		}
	}
	
	//播放跳转
	private void play(MediaV6 media, int globalPosition,String episodeId, String episodeNum){
	    // Null media does nothing and sends no report.
	    if(null == media){
            return;
        }
        FSLogger.getInstance().logi(FSLogger.LT.ACTION,"搜索结果页->item点击->media name = "+media.getName()+"->media Id = "+media.getId());
        String template = media.getTemplate();
        // Fee takes priority over vip. Either getter may be null.
        FSEnterMediaEntity.VIP_TYPE vipType = "1".equals(media.getIsfee())?FSEnterMediaEntity.VIP_TYPE.FEE:("1".equals(media.getIsvip())?FSEnterMediaEntity.VIP_TYPE.VIP
                :FSEnterMediaEntity.VIP_TYPE.NONVIP);
        // The template string picks the destination. MPLAY opens the player at the given episode.
        // The aggregate kinds open the detail page with the first site, or an empty Site when
        // there are none. Any other template starts nothing but is still reported.
        switch (FSSearchMediaV6Entity.Template.getTemplate(media.getTemplate())) {
        case MPLAY:
        	FSEnterMediaEntity enterMedia = new FSEnterMediaEntity(media.getId(), episodeId, episodeNum, 0, media.getName(), media.getChannelId(), null, vipType, "A4");
        	MediaPlayActivity.start(mContext, enterMedia);
            break;
        case MAGGSDKBES:
        case MAGGSDKBES_FEE:
        case MAGGSDKWASU:
        case AGGREGATE:
            FSEnterMediaEntity enterMediaAggregate;
            if(!CollectionUtils.isEmpty(media.getSites())){
                enterMediaAggregate = new FSEnterMediaEntity(media.getId(), "",media.getName(), "3",
                        media.getSites().get(0));
            }else{
                enterMediaAggregate = new FSEnterMediaEntity(media.getId(), "",media.getName(), "3",
                        new Site());
            }
            AggregateMediaInfoActivity.start(mContext, enterMediaAggregate, "A4");
            break;
        default:
            break;
        }
        reportLongSearchClick(mKeyWord, template, globalPosition,media.getId());
	}

	/**
	 * Holds one video row's child views and is stored as the row's tag when the row is inflated.
	 */
	static class ViewHolder {
		ImageView posterImageView;
		TextView stillTextView;
		TextView filmNameTextView;
		TextView filmMarkTextView;
		TextView directorTextView;
		TextView actorsTextView;
		TextView typeTextView;
		TextView releaseTextView;
		LinearLayout videoSource;
		ImageView sourceIcon;
		Button playButton;
		Button dldButton;
		LinearLayout episodeContainer;
		FSFillGridView episodeGridView;
		FSListView episodeListView;
		LinearLayout searchResultFooter;
		View vipMark;
		View feeMark;
		RelativeLayout longVideoContainer;
	}

	/**
	 * Implemented by the host; showSearchEpisodeView calls it with the row position before opening
	 * the popup.
	 */
	public interface ScrollToCallback {

		public void onScrollTo(int location);
	}

	public void setScrollCallback(ScrollToCallback scrollCallback) {
		this.mScrollToCallback = scrollCallback;
	}

	/**
	 * 更新列表时判断广告是否在场
	 * 
	 * @param type
	 * @param index
	 * @param url
	 */
	public void setADLocation(int type, int index, String url) {
		// type is stored as the ad count and index as the ad row position, so calling with (0, 0,
		// "") removes the ad. Observers are not notified here, so the list changes only after
		// notifyDataSetChanged, as the ad close button does.
		this.mADCount = type;
		this.mADLocation = index;
		this.mUrl = url;
	}

	/**
	 * 使用下载管理器更新集下载信息
	 * 
	 * @param media
	 */
	protected void refreshDownloadState(MediaV6 media) {
		// The marking happens as a side effect of the filter callback: each task it is given may
		// set the state of matching episodes or previews on this media. The method returns without
		// change when the media or the app-wide FSDownload is null.
		if (null == media) {
			FSLogcat.e("SearchLongResultAdapter", "about mEpisodeEntity return!");
			return;
		}

		FSDownload mFSDownload = FSAphoneApp.mFSDownload;

		if (null == mFSDownload) {
			FSLogcat.e("SearchLongResultAdapter", "mDownloader is null return!");
			return;
		}

		mFSDownload.filter(new DownloadTaskFilter() {

			@Override
			public boolean isEqual(DownloadTask task) {
				if (null == task) {
					return false;
				}

				// A P2P task matches a top or tail episode only when both its episode id and num
				// are equal. A complete task marks the episode complete, and any other state marks
				// it downloading. Every P2P task that passes the loops without an exception
				// returns true.
				if (task instanceof P2pDownloadTask) {
					P2pAttachObject tag = (P2pAttachObject) ((P2pDownloadTask) task)
							.getAttachObject();
					try {

						if (null != media.getEpisode_tops()
								&& media.getEpisode_tops() != null
								&& media.getEpisode_tops().size() > 0) {
							for (int i = 0; i < media.getEpisode_tops().size(); i++) {
								if (tag.getEpisodeID().equals(
										media.getEpisode_tops().get(i).getId())
										&& tag.getEpisodeNum().equals(
												media.getEpisode_tops().get(i)
														.getNum())) {
									if (task.getState() == DownloadConstants.STATE_COMPLETE) {
										media.getEpisode_tops()
												.get(i)
												.setState(
														EpisodeDownloadState.complete);
									} else {
										media.getEpisode_tops()
												.get(i)
												.setState(
														EpisodeDownloadState.downloading);
									}
								}
							}
						}
						if (null != media.getEpisode_tails()
								&& media.getEpisode_tails() != null
								&& media.getEpisode_tails().size() > 0) {
							for (int i = 0; i < media.getEpisode_tails().size(); i++) {
								if (tag.getEpisodeID()
										.equals(media.getEpisode_tails().get(i)
												.getId())
										&& tag.getEpisodeNum().equals(
												media.getEpisode_tails().get(i)
														.getNum())) {
									if (task.getState() == DownloadConstants.STATE_COMPLETE) {
										media.getEpisode_tails()
												.get(i)
												.setState(
														EpisodeDownloadState.complete);
									} else {
										media.getEpisode_tails()
												.get(i)
												.setState(
														EpisodeDownloadState.downloading);
									}
								}
							}
						}
						return true;
					} catch (Exception e) {
						// An exception, such as a null id or num in the attach object, makes the
						// task count as not matching. States already set before the exception stay
						// set.
						e.printStackTrace();
						return false;
					}

				} else if (task instanceof VideoDownloadTask) {
					// Video tasks match previews by video id alone and return true at the first
					// match.
					VideoDownloadTaskAttachObject attachObject = (VideoDownloadTaskAttachObject) ((VideoDownloadTask) task)
							.getAttachObject();
					try {
						for (int i = 0; i < media.getPrevues().size(); i++) {
							if (attachObject.getVideoId().equals(
									media.getPrevues().get(i).getId())) {
								if (task.getState() == DownloadConstants.STATE_COMPLETE) {
									media.getPrevues().get(i)
											.setState(EpisodeDownloadState.complete);
								} else {
									media.getPrevues()
											.get(i)
											.setState(
													EpisodeDownloadState.downloading);
								}
								return true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Other task types, unmatched video tasks and video tasks that threw all return
				// false.
				return false;
			}
		});
	}

	/**
	 * Delegates to the most recently opened popup and does nothing if none has been opened.
	 */
	public void downloadLastEpisode(){
		if(null != mSearchEpisodeView){
			mSearchEpisodeView.downloadLastEpisode();
		}
	}

	private void showSearchEpisodeView(final MediaV6 media,
			final int position, boolean isDownloadShow) {
		// Taps within 1500 ms of the last accepted one are ignored. The timestamp is taken before
		// the network check, so a tap that only shows the no-network toast also starts the wait.
		long now = System.currentTimeMillis();
		if (now - mLastShowEpisodeTime > 1500) {
			mLastShowEpisodeTime = now;
			if (FSDevice.Network.isAvailable(mContext)) {
				if (mScrollToCallback != null) {
					mScrollToCallback.onScrollTo(position);//滚动位置
				}
				// Each accepted open creates a new popup in the mode set by isDownloadShow: true
				// from the download button, and false from the ellipsis and the footer.
				mSearchEpisodeView = new SearchEpisodeView(mContext,
						media, isDownloadShow, mActivity);
				mSearchEpisodeView
						.setSearchCallback(new ISearchReportCallback() {

							@Override
							public void searchReport(String mediaId,
									String template, String episodeId) {
								// Episode choices made in the popup are reported against this
								// row's position and the adapter's keyword.
								reportLongSearchClick(mKeyWord, template,
										position, mediaId);
							}
						});
				mSearchEpisodeView.show();
			} else {
				Toast.makeText(mContext,
						com.obrilor.live.R.string.error_msg_network_notavailable,
						Toast.LENGTH_LONG).show();
			}
		}
	}

    private void reportLongSearchClick(String mKeyWord, String template, int globalPosition, String mediaId){
    }
	/**
	 * 忽略空的observer
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// DataSetObservable rejects a null observer by throwing an exception, so a null is ignored
		// here instead.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * Play listener for a row; each click plays the media with an empty episode id and num, and
	 * reports the row position given at construction.
	 */
	public class MediaPlayClickListener implements View.OnClickListener {

		MediaV6 media;
		int position;// 播放点击上报位置

		public MediaPlayClickListener(MediaV6 media, int position, int id) {
			this.media = media;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			play(media, position, "", "");
		}

	}

}
