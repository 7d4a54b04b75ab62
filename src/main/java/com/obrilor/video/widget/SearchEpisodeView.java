/*
 * Shows a bottom-anchored sheet listing one media's episodes, from which the user either plays an
 * episode or queues it for download. The constructor builds the views, requests the episode list
 * with mEpisodeHandler as the callback, and binds the download service. A successful response adds
 * trailers to the episode list, picks a definition, and builds either a single list or paged
 * grids. The bound service marks episodes that already have tasks. A download click passes a path
 * check, a fee check, an authorization check (trailers skip it) and a network check before a P2P
 * or video task is added. mEpisodeEntity, mDownloader, mCurDefinition and the mDismissed flag are
 * shared by all these steps.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSBaseEntity.MediaV6;
import com.obrilor.common.entity.FSBaseEntity.Video;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Definition;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode.EpisodeDownloadState;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSDevice.Network.Type;
import com.obrilor.common.util.FSScreen;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFilter;
import com.obrilor.download.FSDownload;
import com.obrilor.download.FSDownloadService;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.P2pDownloadTask.P2pAttachObject;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask.VideoDownloadTaskAttachObject;
import com.obrilor.fwidget.util.Utils;
import com.obrilor.fwidget.widget.FSDownloadPromptDialog;
import com.obrilor.fwidget.widget.FSDownloadPromptDialog.ShowType;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.R;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.FSUserH5Activity.Model;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.SearchActivity;
import com.obrilor.video.activity.SearchFragmentActivity;
import com.obrilor.video.adapter.EpisodeGridAdapter;
import com.obrilor.video.adapter.MediaDownloadPagerAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.download.ContainSizeManager;
import com.obrilor.video.download.DownloadEpisodeListAdapter;
import com.obrilor.video.download.DownloadEpisodeListener;
import com.obrilor.video.download.DownloadPathSelectedDialog;
import com.obrilor.video.playcontrol.EpisodeModule;
import com.obrilor.video.playcontrol.EpisodeModule.EpisodeSection;
import com.obrilor.video.utils.DownloadAuthUtil;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.widget.dialog.VipConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The isDownload flag given at construction decides, for every episode click, whether the sheet
 * downloads or plays; the class also receives list-adapter clicks, definition-menu picks and
 * download-path choices.
 */
public class SearchEpisodeView extends Dialog implements View.OnClickListener, DownloadEpisodeListener, ActionSheetMenu.MenuItemClickListener,  DownloadPathSelectedDialog.IPathSelectedListener {
	/**
	 * Episodes per grid page; 120 episodes give the pages 0-49, 50-99 and 100-119.
	 */
	private static final int MAX_NUM = 50;
	private Context mContext;
	private View mRootView;
	private LinearLayout mPanelView;
	private LinearLayout mEpisodeContainer;
	private LinearLayout mLoadingLayout;
	private DownloadEpisodeListAdapter mListAdapter;
	private LayoutInflater mInflater;
	private FSMediaEpisodeEntity mEpisodeEntity;
	private String mTemplate;
	private View mExpandView;
	private static final int ALPHA_DURATION = 300;
	private static final int TRANSLATE_DURATION = 300;
	private static final String TAG = "SearchEpisodeView";
	private TextView mDefinitionView;
	private LinearLayout mDownloadTip;
	/**
	 * Definition whose code and name go into every download task and into the authorization check;
	 * it stays null until episode data arrives and a definition list exists.
	 */
	private FSMediaEpisodeEntity.Definition mCurDefinition = null;
	private List<FSMediaEpisodeEntity.Definition> mDefinition;
	private TabPageIndicator mTabPageIndicator;
	private ViewPager mViewPager;
	private List<EpisodeSection> mEpisodeSections;
	private List<String> mTitles;
	/**
	 * Set when the views are built; it tells notifyDataChanged whether to refresh the list adapter
	 * or the current grid page.
	 */
	private boolean mIsListTemplate = false;
	private List<GridView> mGridViewList;
	/**
	 * Turned on when the user accepts downloading over a mobile network and off by cancelSelectDL;
	 * while it is on, mobile-network downloads start without a prompt.
	 */
	private boolean mAllow3GDownload = false;

	private boolean mIsDownload;
	/**
	 * Set when the service connects and cleared when it disconnects; while it is null, starting,
	 * cancelling and refreshing download state all return without doing anything.
	 */
	private FSDownload mDownloader;
	/**
	 * Becomes true once task states have been copied onto the episodes, so that
	 * initEpisodeDataView does not repeat the scan after onServiceConnected has already done it.
	 */
	private boolean mRefreshDownloadState = false;

	private Activity mActivity;
	private FSBaseEntity.MediaV6 mMedia;
	/**
	 * Starts true so the first show() goes through; episode responses that arrive while it is true
	 * are dropped, and prompt dialogs are only shown while it is false.
	 */
	private boolean mDismissed = true;

	private DownloadPathSelectedDialog mPathSelectedDialog;
	/**
	 * Episode and item view clicked while no download path was chosen; onPathSelected resumes the
	 * download with them.
	 */
	private FSMediaEpisodeEntity.Episode mCurrentEpisode;
	private View mCurrentView;

	/**
	 * Throws a RuntimeException when media is null. initView runs before the episode request so
	 * that the views the handler and setCurrentDefinition write to already exist.
	 */
	public SearchEpisodeView(Context context, MediaV6 media, boolean isDownLoad,
			Activity activity) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
		if (media == null) {
			throw new RuntimeException("media is null");
		}
		mContext = context;
		mActivity = activity;
		mMedia = media;
		mIsDownload = isDownLoad;
		FSScreen.setStatusBarFullTransparent(getWindow());
		FSScreen.setStatusBarTextColorDark(getWindow(), true);
		initView();
		getWindow().setGravity(Gravity.BOTTOM);
		// An alpha-0 background leaves only the inflated layout visible over the transparent,
		// bottom-gravity window.
		Drawable d = new ColorDrawable();
		d.setAlpha(0);
		getWindow().setBackgroundDrawable(d);

		// fetch episodes
		loadEpisode(media.getId(), mEpisodeHandler);
		// Binding runs on every construction; if it fails, mDownloader stays null and the download
		// actions do nothing.
		bindDownloadService();
	}

	@Override
	public void show() {
		if (!mDismissed) {
			return;
		}
		super.show();
		this.getWindow().setContentView(mRootView);
		mDismissed = false;
	}

	@Override
	public void dismiss() {
		FSLogcat.d(TAG, "dismiss " + mDismissed);
		if (mDismissed) {
			return;
		}
		super.dismiss();
		mContext.unbindService(mServiceConnection);
		mPanelView.startAnimation(createTranslationOutAnimation());
		mExpandView.startAnimation(createAlphaOutAnimation());
		mDismissed = true;
	}

	/**
	 * Each trailer is turned into an Episode flagged as a preview and appended to the same list
	 * the adapters show. Trailers therefore follow the regular episodes and later take the
	 * video-task download path instead of the P2P one.
	 */
	private void prepareEpisodeData() {
		if (null != mEpisodeEntity) {
			// get episodes
			List<Episode> episodes = mEpisodeEntity.getEpisodes();
			List<Video> prevues = mEpisodeEntity.getPrevues();
			if (null != prevues && prevues.size() > 0) {
				for (Video p : prevues) {
					Episode ep = new Episode();
					ep.setPreview(true);
					ep.setId(p.getId());
					ep.setName(p.getName());
					ep.setNum(p.getNum());
					ep.setDuration(p.getDuration());
					ep.setStill(p.getStill());
					episodes.add(ep);
				}
			}
			// get template
			mTemplate = mEpisodeEntity.getTemplate();
			// set current definition
			setCurrentDefinition();
			FSLogcat.d(TAG,
					"prepareEpisodeData template:" + mTemplate
							+ " EpisodeEntity size:" + episodes.size());
		}

	}

	/**
	 * Any exception from binding is swallowed.
	 */
	private void bindDownloadService() {
		try {
			Intent intent = new Intent(mContext, FSDownloadService.class);
			mContext.bindService(intent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
		}
	}

	/**
	 * Inflates the sheet and wires its click targets. In download mode it starts the storage-size
	 * display and creates the path dialog; if creating the dialog throws, it stays null and later
	 * clicks skip the path check. In play mode it hides the bottom bar, the definition selector
	 * and the tip. The entry animations start at the end.
	 */
	private void initView() {
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.search_episode_layout, null);
		mExpandView = mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.expand_view);
		mExpandView.setOnClickListener(this);
		mPanelView = (LinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.episode_panel);
		mLoadingLayout = (LinearLayout) mRootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.episode_loading);
		TextView title = (TextView) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.episode_title);
		mDefinitionView = (TextView) mRootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.episode_clarity);
		mDefinitionView.setOnClickListener(this);
		ImageView closeDownload = (ImageView) mRootView
				.findViewById(com.obrilor.playview.R.id.close_download_window);
		closeDownload.setOnClickListener(this);
		mEpisodeContainer = (LinearLayout) mRootView
				.findViewById(com.obrilor.thirdad.R.id.container);
		RelativeLayout bottomLayout = (RelativeLayout) mRootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.bottom_layout);
		mDownloadTip = (LinearLayout) mRootView
				.findViewById(com.obrilor.playview.R.id.download_break_tip);
		mDownloadTip.setOnClickListener(this);
		if (mIsDownload) {
			ContainSizeManager containSizeManager = new ContainSizeManager(
					mRootView);
			containSizeManager.ansynHandlerSdcardSize();
			title.setText(com.obrilor.live.R.string.download_title);
            try {
                mPathSelectedDialog = new DownloadPathSelectedDialog(mContext);
                mPathSelectedDialog.setPathSelectListener(this);
            }catch (Exception e){
                mPathSelectedDialog = null;
            }
		} else {
			bottomLayout.setVisibility(View.GONE);
			mDefinitionView.setVisibility(View.GONE);
			title.setText(com.obrilor.live.R.string.episode_title);
			mDownloadTip.setVisibility(View.GONE);
		}
		mExpandView.startAnimation(createAlphaInAnimation());
		mPanelView.startAnimation(createTranslationInAnimation());
	}

	/**
	 * Finds the pager and tab indicator inside the given page layout; the page listener keeps the
	 * selected tab in step with the swiped page.
	 */
	private void createViewPage(View v) {
		if (v == null) {
			return;
		}
		mViewPager = (ViewPager) v
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.download_popup_viewpager);
		mTabPageIndicator = (TabPageIndicator) v
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.download_popup_indicator);
		mTabPageIndicator.setStyle(com.obrilor.video.mobile_lenovo.R.style.Widget_TabPageIndicatorDate);
		mTabPageIndicator.setFilled(false);
		mTabPageIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				try {
					mTabPageIndicator.setCurrentTab(position);
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * Requests PM_MEDIA_EPISODE with the media id and ves=1. With a null argument or an
	 * FSDasException no callback runs, so the loading layout stays visible.
	 */
	private void loadEpisode(String mediaId, FSHandler handler) {
		if (mediaId == null || handler == null) {
			return;
		}
		try {
			FSDas.getInstance().get(
					FSDasReq.PM_MEDIA_EPISODE,
					FSHttpParams.newParams().put("id",
							mediaId).put("ves", "1"), handler);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "loadEpisode exception");
			return;
		}
	}

	/**
	 * Splits the episodes into MAX_NUM-sized sections with a rounded-up page count: 120 % 50 = 20,
	 * so 120 / 50 + 1 = 3 pages, and the last one ends at index 119. With zero episodes no
	 * sections and no titles are created.
	 */
	private void initViewPagerData() {
		if (mEpisodeEntity == null) {
			return;
		}
		mEpisodeSections = new ArrayList<EpisodeModule.EpisodeSection>();
		mTitles = new ArrayList<String>();
		final int episodeCount = mEpisodeEntity.getEpisodes().size();
		// number of pages, MAX_NUM episodes per page
		int num = episodeCount % MAX_NUM == 0 ? episodeCount / MAX_NUM
				: episodeCount / MAX_NUM + 1;
		for (int i = 0; i < num; i++) {
			EpisodeSection episodeSection = new EpisodeSection();
			episodeSection.start = i * MAX_NUM;
			if ((i + 1) * MAX_NUM > episodeCount) {
				episodeSection.end = episodeCount - 1;
			} else {
				episodeSection.end = (i + 1) * MAX_NUM - 1;
			}
			mEpisodeSections.add(episodeSection);
			mTitles.add(episodeSection.getTitle(mEpisodeEntity.getEpisodes()));
		}
	}

	/**
	 * Copies task states first, if that has not happened yet, so the adapters show them on first
	 * draw. The template "list" gives one list view; any other value gives grids paged by section.
	 */
	private void initEpisodeDataView(FSMediaEpisodeEntity entity) {
		if (entity == null) {
			return;
		}

		if (!mRefreshDownloadState) {
			refreshDownloadState();
		}

		List<Episode> episodes = entity.getEpisodes();
		if (entity.getTemplate().equals("list")) {
			mIsListTemplate = true;
			mListAdapter = new DownloadEpisodeListAdapter(mContext, episodes);
			createListView();
		} else {
			mIsListTemplate = false;
			initViewPagerData();
			createGridViewList();
			setViewPagerData();
		}
		notifyDataChanged();
	}

	/**
	 * Registers this sheet as the adapter's click listener, so list rows are handled by
	 * onEpisodeItemClick.
	 */
	private void createListView() {
		View v = mInflater.inflate(
				com.obrilor.fwidget.R.layout.view_list_download_layout, null);
		ListView listView = (ListView) v
				.findViewById(com.obrilor.fwidget.R.id.download_listview);
		listView.setAdapter(mListAdapter);
		mListAdapter.setEpisodeClickListener(this);
		mEpisodeContainer.addView(v);
	}

	/**
	 * Builds one GridView per section, each with its own adapter over that section's slice of the
	 * episode list, and adds the pager layout to the container. If an exception occurs, it is
	 * logged and the pager is not added.
	 */
	private void createGridViewList() {
		if (mGridViewList == null) {
			mGridViewList = new ArrayList<GridView>();
		}
		try {
			View v = mInflater.inflate(
					com.obrilor.video.mobile_lenovo.R.layout.view_viewpager_download_layout, null);
			createViewPage(v);
			for (int i = 0; i < mEpisodeSections.size(); i++) {
				final GridView gridView = (GridView) mInflater.inflate(
						com.obrilor.video.mobile_lenovo.R.layout.layout_episode_popup_grid, null);
				List<Episode> nums = mEpisodeSections.get(i)
						.getEpisodes(mEpisodeEntity.getEpisodes());

				final EpisodeGridAdapter gridAdapter = new EpisodeGridAdapter(
						mContext, nums);
				gridAdapter.notifyDataSetChanged();
				gridAdapter.setmIsDownload(mIsDownload);
				gridView.setAdapter(gridAdapter);
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position is relative to this page's adapter, which holds only this
						// section's episodes.
						Episode episode = (Episode) gridAdapter.getItem(position);
						if (episode == null) {
							FSLogcat.e(TAG, "gridView onItemClick is null!");
							return;
						}
						if (mIsDownload) {
                            // With no download path chosen yet, the path dialog is shown and the
                            // click is remembered; onPathSelected picks the download up after the
                            // user chooses.
                            if (DownloadPathSelectedDialog.downloadPathNotSelected()&&mPathSelectedDialog != null) {
                                mPathSelectedDialog.create().show();
                                mCurrentEpisode = episode;
                                mCurrentView = view;
                                gridAdapter.changeState(episode, view);
                            } else {
                                // Any isfee other than "0" blocks the download, except for
                                // trailers, which always pass here.
                                if (!"0".equals(episode.getIsfee()) && !episode.isPreview()) {
                                    Toast.makeText(mContext, com.obrilor.video.mobile_lenovo.R.string.vip_forbidden_download, Toast.LENGTH_SHORT).show();
                                } else {
                                    download(episode, view);
                                }
                            }
						} else {
							// In play mode the sheet closes after launching the player.
							play(mMedia, episode.getId(), episode.getNum());
							dismiss();
						}
					}
				});
				mGridViewList.add(gridView);
			}
			mEpisodeContainer.addView(v);
		} catch (Exception e) {
			FSLogcat
					.e("SearchEpisodeView createGridViewList exception:" + e.getMessage());
		}

		// With a single page the tab strip is hidden.
		if (mEpisodeSections != null && mEpisodeSections.size() == 1) {
			mTabPageIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the pages and their titles to the pager, keeps one neighbouring page alive, attaches
	 * the indicator and selects the first tab. Any exception is logged.
	 */
	private void setViewPagerData() {
		try {
			MediaDownloadPagerAdapter mediaDownloadPagerAdapter = new MediaDownloadPagerAdapter(
					mGridViewList, mTitles);
			mViewPager.setAdapter(mediaDownloadPagerAdapter);
			mediaDownloadPagerAdapter.notifyDataSetChanged();
			mViewPager.setOffscreenPageLimit(1);
			mTabPageIndicator.setViewPager(mViewPager);
			mTabPageIndicator.notifyDataSetChanged();
			mTabPageIndicator.setCurrentItem(0);
		} catch (Exception e) {
			FSLogcat.e(TAG, e.getMessage());
		}

	}

	/**
	 * Looks for the definition whose code matches the stored default, using "tv" when none is
	 * stored; the first match wins. Without a match the first listed definition is used. With an
	 * empty list mCurDefinition stays null and the label keeps its text.
	 */
	private void setCurrentDefinition() {
		if (mEpisodeEntity == null || mEpisodeEntity.getDefinition() == null) {
			return;
		}
		mDefinition = mEpisodeEntity.getDefinition();
		if (mDefinition == null) {
			return;
		}
		String pre_def = FSPreference.getInstance().getString(
				FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
		if (pre_def == null) {
			pre_def = "tv";
		}
		for (FSMediaEpisodeEntity.Definition df : mDefinition) {
			if (df.getCode().equals(pre_def)) {
				mCurDefinition = df;
				break;
			}
		}
		if (mCurDefinition == null) {
			if (mDefinition.size() > 0) {
				mCurDefinition = mDefinition.get(0);
			}
		}
		if (mCurDefinition != null) {
			mDefinitionView.setText(mCurDefinition.getName());
		}
	}

	/**
	 * Needs both the episode data and the downloader. Because it is called from onServiceConnected
	 * and from initEpisodeDataView, whichever of the two arrives second does the work. P2P tasks
	 * match on episode id and number; video tasks match on id, and only against preview episodes.
	 */
	protected void refreshDownloadState() {
		if (mEpisodeEntity == null || mEpisodeEntity.getEpisodes() == null
				|| mEpisodeEntity.getEpisodes().size() == 0) {
			FSLogcat.e(TAG, "about mEpisodeEntity return!");
			return;
		}

		if (mDownloader == null) {
			FSLogcat.e(TAG, "mDownloader is null return!");
			return;
		}

		// The filter is used for its side effect: each matching task sets the state of its
		// episode. STATE_COMPLETE maps to complete; any other state maps to downloading.
		DownloadTaskFilter filter = new DownloadTaskFilter() {
			public boolean isEqual(DownloadTask task) {
				if (task == null) {
					return false;
				} else if (task instanceof P2pDownloadTask) {
					P2pDownloadTask.P2pAttachObject mtao = (P2pAttachObject) ((P2pDownloadTask) task)
							.getAttachObject();
					// If matching throws, for example on a null id in the attach object, the trace
					// is printed and the task counts as not matching.
					try {
						for (int i = 0; i < mEpisodeEntity.getEpisodes().size(); i++) {
							if (mtao.getEpisodeID().equals(
									mEpisodeEntity.getEpisodes().get(i).getId())
									&& mtao.getEpisodeNum().equals(
											mEpisodeEntity.getEpisodes().get(i)
													.getNum())) {
								if (task.getState() == DownloadConstants.STATE_COMPLETE) {
									mEpisodeEntity
											.getEpisodes()
											.get(i)
											.setState(
													EpisodeDownloadState.complete);
								} else {
									mEpisodeEntity
											.getEpisodes()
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
				} else if (task instanceof VideoDownloadTask) {
					VideoDownloadTask.VideoDownloadTaskAttachObject mtao = (VideoDownloadTask.VideoDownloadTaskAttachObject) ((VideoDownloadTask) task)
							.getAttachObject();
					try {
						for (int i = 0; i < mEpisodeEntity.getEpisodes().size(); i++) {
							if (mtao.getVideoId().equals(
									mEpisodeEntity.getEpisodes().get(i).getId())
									&& mEpisodeEntity.getEpisodes().get(i)
											.isPreview()) {
								if (task.getState() == DownloadConstants.STATE_COMPLETE) {
									mEpisodeEntity
											.getEpisodes()
											.get(i)
											.setState(
													EpisodeDownloadState.complete);
								} else {
									mEpisodeEntity
											.getEpisodes()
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
				return false;
			}
		};
		// The list the filter returns is not used; only the state changes matter.
		mDownloader.filter(filter);
		notifyDataChanged();
		mRefreshDownloadState = true;
	}

	/**
	 * Loads the definition list from the episode data if it was not read yet, lists the names, and
	 * marks the current definition's name as selected.
	 */
	private void showDefinitionMenu() {
		ActionSheetMenu actionSheetMenu = new ActionSheetMenu(mContext);
		List<String> items = new ArrayList<String>();
		if (mDefinition == null) {
			if (mEpisodeEntity != null) {
				mDefinition = mEpisodeEntity.getDefinition();
			}
		}
		if (mDefinition == null) {
			return;
		}
		for (Definition df : mDefinition) {
			items.add(df.getName());
		}
		actionSheetMenu.setItems(items, mCurDefinition.getName());
		actionSheetMenu.setItemClickListener(this);
		actionSheetMenu.showMenu();
	}

	/**
	 * Decides with the template string rather than mIsListTemplate. In grid mode only the adapter
	 * of the selected page is updated, which matches the page whose item was clicked.
	 */
	private void updateEpisodeState(Episode episode, View view) {
		if (mTemplate.equals("list")) {
			mListAdapter.changeState(episode, view);
		} else {
			if (mGridViewList == null || mTabPageIndicator == null) {
				return;
			}
			((EpisodeGridAdapter) mGridViewList.get(
					mTabPageIndicator.getPageSelected()).getAdapter())
					.changeState(episode, view);
		}
	}

	@Override
	public void onEpisodeItemClick(Episode episode, View view) {
		if (episode == null || view == null) {
			return;
		}
		if (mIsDownload) {
            if (DownloadPathSelectedDialog.downloadPathNotSelected()&&mPathSelectedDialog != null) {
                mPathSelectedDialog.create().show();
                mCurrentEpisode = episode;
                mCurrentView = view;
                updateEpisodeState(episode, view);
            } else {
                if ("0".equals(episode.getIsfee())) {
                    download(episode, view);
                } else {
                    Toast.makeText(mContext, com.obrilor.video.mobile_lenovo.R.string.vip_forbidden_download, Toast.LENGTH_SHORT).show();
                }
            }
		} else {
			play(mMedia, episode.getId(), episode.getNum());
		}
	}

	@Override
	public void onClick(View v) {

		if (Utils.isFastClick()) {
			return;
		}

		int id = v.getId();
		if (id == com.obrilor.video.mobile_lenovo.R.id.expand_view
				|| id == com.obrilor.playview.R.id.close_download_window) {
			dismiss();
		} else if (id == com.obrilor.playview.R.id.download_break_tip) {
			FSUserH5Activity.start(mActivity, Model.TO_DOWNLOAD_BREAK, null);
		} else if (id == com.obrilor.video.mobile_lenovo.R.id.episode_clarity) {
			showDefinitionMenu();
		}
	}

	@Override
	public void onMenuItemSelect(int position) {
		FSLogcat.d(TAG, "onMenuItemSelect " + position);
		if (mDefinition == null || position >= mDefinition.size()) {
			return;
		}
		Definition df = mDefinition.get(position);
		if (df != null) {
			String name = df.getName();
			mDefinitionView.setText(name);
			mCurDefinition = df;
			FSPreference.getInstance().putString(
					FSPreference.PrefID.PREF_PRIOR_CODERATE_WHEN_DOWNLOAD,
					name);
		}
	}

	/**
	 * In grid mode only the currently selected page is notified; other pages redraw from the
	 * shared Episode objects when they are shown.
	 */
	private void notifyDataChanged() {
		if (mIsListTemplate && mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
		if (!mIsListTemplate && mGridViewList != null
				&& !mGridViewList.isEmpty() && mTabPageIndicator != null) {
			((EpisodeGridAdapter) mGridViewList.get(
					mTabPageIndicator.getPageSelected()).getAdapter())
					.notifyDataSetChanged();
		}
	}

	/**
	 * The paid flag takes precedence over the VIP flag; only the string "1" counts as set.
	 * Playback starts at position 0, and the optional search callback reports the media with the
	 * button "search".
	 */
	private void play(MediaV6 mMeida2, String episodeId, String episodeNum) {

		if (mMeida2 == null) {
			return;
		}
		String template = mMeida2.getTemplate();
		String mediaId = mMeida2.getId();
		FSLogger.getInstance().logi(FSLogger.LT.ACTION,
				"搜索结果页->item点击->media name = " + mMeida2.getName() + "->media Id = " + mediaId);
		FSEnterMediaEntity.VIP_TYPE vipType = null;
		if ("1".equals(mMeida2.getIsfee())) {
			vipType = FSEnterMediaEntity.VIP_TYPE.FEE;
		} else if ("1".equals(mMeida2.getIsvip())) {
			vipType = FSEnterMediaEntity.VIP_TYPE.VIP;
		} else {
			vipType = FSEnterMediaEntity.VIP_TYPE.NONVIP;
		}
		FSEnterMediaEntity enterMediaEntity = new FSEnterMediaEntity(mediaId,
				episodeId, episodeNum, 0, mMeida2.getName(),
				mMeida2.getChannelId(), null,
				vipType, "A4");
		MediaPlayActivity.start(mContext, enterMediaEntity);
		if (mSearchCallBack != null) {
			mSearchCallBack.searchReport(mediaId, template, "search");
		}
	}

	/**
	 * Episode and view remembered when the user chooses to pay in the VIP dialog;
	 * downloadLastEpisode retries them.
	 */
	private FSMediaEpisodeEntity.Episode lastEpisode;
	private View lastView;
	/**
	 * Completed episodes only show a toast, and episodes already downloading get the cancel
	 * prompt. Trailers go straight to the network check. Other episodes first pass the
	 * authorization check for the current definition code. On failure the VIP dialog appears only
	 * when the context is one of the two search activities. The result codes 100, 404, 103 and 110
	 * map to toasts; other codes are silent.
	 */
	private void download(final Episode episode, final View view) {
		lastEpisode = null;
		lastView = null;
		if (episode.getState() == EpisodeDownloadState.complete) {
			Toast.makeText(mContext, com.obrilor.live.R.string.download_complete,
					Toast.LENGTH_SHORT).show();
			return;
		} else if (episode.getState() == EpisodeDownloadState.downloading) {
			showCancelPromptDialog(episode);
			return;
		}

		final Episode finalEpisode = episode;
		final View finalView = view;

		if (episode.isPreview()) {
			download2(finalEpisode);
			updateEpisodeState(finalEpisode, finalView);
			return;
		}

		try {
			DownloadAuthUtil.checkOutDownloadPlay("media", episode.getId(), mCurDefinition.getCode(),
					new DownloadAuthUtil.OnDownloadCheckResult() {
						@Override
						public void onSuccess() {
							download2(finalEpisode);
							updateEpisodeState(finalEpisode, finalView);
						}

						@Override
						public void onError() {
							if (mContext instanceof SearchFragmentActivity) {
								final SearchFragmentActivity searchActivity = (SearchFragmentActivity) mContext;
								searchActivity.setParam(true, finalEpisode.getId());
								showVipDialog(searchActivity, finalEpisode, finalView);
							} else if (mContext instanceof SearchActivity) {
								final SearchActivity searchActivity = (SearchActivity) mContext;
								showVipDialog(searchActivity, finalEpisode, finalView);
							}
						}

						@Override
						public void onNoDownloadInfo(int code) {
							switch (code) {
								case 100: ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_no_network, 0); break;
								case 404: ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.no_video_to_download, 0); break;
								case 103: ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_error_auth_request, 0); break;
								case 110: ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.download_param_error_auth_request, 0); break;
							}
						}
					});
		} catch (Exception e) {
			FSLogcat.e(TAG, "episodeOnItemClickListener2 onItemClick", e);
		}
	}

	/**
	 * goVip stores the episode for a later retry before opening the payment page; close clears it.
	 */
	private void showVipDialog(final Activity searchActivity, final Episode finalEpisode, final View finalView) {
		new VipConfirmDialog(mContext, com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style, new VipConfirmDialog.IOperateCallBack() {
			@Override
			public void goVip() {
				lastEpisode = finalEpisode;
				lastView = finalView;
				FSUserH5Activity.startForDownload(searchActivity, FSUserH5Activity.Model.PAY,
						finalEpisode.getId(), "media", "", "", null);
			}

			@Override
			public void close() {
				lastEpisode = null;
				lastView = null;
			}
		}).show();
	}

	/**
	 * On Wi-Fi the download starts at once. On a mobile network it starts only after the user has
	 * accepted once; otherwise the 3G prompt appears. Any other network type shows the
	 * network-error prompt.
	 */
	private void download2(Episode episode) {
		FSDevice.Network.Type type = FSDevice.Network.getType(FSAphoneApp.mFSAphoneApp
				.getApplicationContext());
		if (type == Type.WIFI) {
			startDownload(episode);
		} else if (type == Type.MOBILE) {
			if (mAllow3GDownload) {
				startDownload(episode);
			} else {
				show3GDialog(episode);
			}
		} else {
			showNetErrorDialog(episode);
		}
	}

	/**
	 * Does nothing without episode data or a downloader. Trailers become video tasks and other
	 * episodes P2P tasks. The episode is marked downloading and the toast uses the application
	 * context.
	 */
	private void startDownload(Object tag) {
		if (tag == null) {
			return;
		}
		if (mEpisodeEntity == null || mDownloader == null) {
			return;
		}
		Episode episode = (Episode) tag;
		if (episode.isPreview()) {
			addVideoDownloadTask(episode);
		} else {
			addMediaDownloadTask(episode, mEpisodeEntity);
		}
		episode.setState(EpisodeDownloadState.downloading);
		String toast = FSAphoneApp.mFSAphoneApp.getResources().getString(
				com.obrilor.live.R.string.addok);
		Toast.makeText(FSAphoneApp.mFSAphoneApp, toast, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Matches P2P tasks by media id and episode id, without the episode number used in
	 * refreshDownloadState, and video tasks by id alone. Every matching task is deleted and the
	 * episode returns to stateless.
	 */
	private void cancelDownload(Object tag) {
		if (tag == null || mDownloader == null) {
			return;
		}
		final Episode episode = (Episode) tag;
		if (mEpisodeEntity == null)
			return;

		DownloadTaskFilter filter = new DownloadTaskFilter() {
			@Override
			public boolean isEqual(DownloadTask task) {
				if (task instanceof P2pDownloadTask) {
					P2pDownloadTask.P2pAttachObject mtao = (P2pAttachObject) ((P2pDownloadTask) task)
							.getAttachObject();
					try {
						if (mtao.getMediaID().equals(
								mEpisodeEntity.getMedia()))
							if (mtao.getEpisodeID().equals(episode.getId())) {
								return true;
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (task instanceof VideoDownloadTask) {
					VideoDownloadTask.VideoDownloadTaskAttachObject mtao = (VideoDownloadTask.VideoDownloadTaskAttachObject) ((VideoDownloadTask) task)
							.getAttachObject();
					try {
						if (mtao.getVideoId().equals(episode.getId())) {
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		};
		List<DownloadTask> tasks = mDownloader.filter(filter);
		if (tasks != null) {
			for (int i = 0; i < tasks.size(); i++) {
				mDownloader.deleteTask(tasks.get(i).getId());
			}
		}
		FSLogcat.i(TAG, "添加更多剧集->缓存取消");
		episode.setState(EpisodeDownloadState.stateless);
		notifyDataChanged();
	}

	/**
	 * isvip must be an integer string, since Integer.parseInt throws on anything else. Display
	 * name: the media name alone when the episode name equals it. Otherwise, when checkVarietyTask
	 * accepts the number, media name, number and episode name joined by two spaces, as in "Show  3
	 * Finale". In every other case the two names are joined directly.
	 */
	private void addMediaDownloadTask(Episode episode,
			FSMediaEpisodeEntity episodeEntity) {

		P2pAttachObject ao = new P2pAttachObject();
		ao.setMediaID(episodeEntity.getMedia());
		ao.setMediaName(episodeEntity.getName());
		ao.setEpisodeID(episode.getId());
		ao.setEpisodeNum(episode.getNum());
		ao.setEpisodeName(episode.getName());
		ao.setDefinitionCode(mCurDefinition.getCode());
		ao.setDefinitionName(mCurDefinition.getName());
		ao.setDuration(episode.getDuration());
		ao.setIs_vip(Integer.parseInt(episode.getIsvip()));
		ao.setStill(episode.getStill());
		if (mMedia != null)
			ao.setChannel(mMedia.getChannel());
		P2pDownloadTask task = new P2pDownloadTask();
		task.setState(DownloadConstants.STATE_WAITING);
		if (episodeEntity.getName().equals(episode.getName())) {
			task.setDisPalyName(episodeEntity.getName());
		} else {
			if (P2pDownloadTask.checkVarietyTask(episode.getNum())) {
				task.setDisPalyName(episodeEntity.getName() + "  "
						+ episode.getNum() + "  " + episode.getName());
			} else {
				task.setDisPalyName(episodeEntity.getName()
						+ episode.getName());
			}
		}
		task.setAttachObject(ao);
		mDownloader.addTask(task);
	}

	/**
	 * Trailer tasks carry the video id and the current definition, and use the trailer name as the
	 * display name.
	 */
	private void addVideoDownloadTask(Episode episode) {

		VideoDownloadTaskAttachObject ao = new VideoDownloadTaskAttachObject();
		ao.setDefinitionCode(mCurDefinition.getCode());
		ao.setDefinitionName(mCurDefinition.getName());
		ao.setName(episode.getName());
		ao.setVideoId(episode.getId());
		ao.setDuration(episode.getDuration());
		ao.setStill(episode.getStill());
		VideoDownloadTask task = new VideoDownloadTask();
		task.setState(DownloadConstants.STATE_WAITING);
		task.setDisPalyName(episode.getName());
		task.setAttachObject(ao);
		mDownloader.addTask(task);
	}

	/**
	 * Shared by the cancel, 3G and network-error prompts; the tag is always the Episode the prompt
	 * was opened for. Continue marks it downloading, starts it and allows mobile downloads from
	 * then on. Settings and cancel both return the episode to stateless.
	 */
	private FSDownloadPromptDialog.OnDialogClickListener mOnDialogClickListener = new FSDownloadPromptDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(DialogInterface dialog, View v) {
			Object tag = ((FSDownloadPromptDialog) dialog).getTag();
			if (v.getId() == com.obrilor.playview.R.id.cancel_btn) {
				dialog.dismiss();
				cancelSelectDL(tag);
			} else if (v.getId() == com.obrilor.playview.R.id.continue_download_btn) {
				((Episode) tag)
						.setState(EpisodeDownloadState.downloading);
				notifyDataChanged();
				startDownload(tag);
				mAllow3GDownload = true;
			} else if (v.getId() == com.obrilor.playview.R.id.set_network_btn) {

				mContext.startActivity(new Intent(
						android.provider.Settings.ACTION_SETTINGS));
				cancelSelectDL(tag);
			} else if (v.getId() == com.obrilor.playview.R.id.cancel_download_btn) {
				cancelDownload(tag);
			} else if (v.getId() == com.obrilor.playview.R.id.no_cancel_btn) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * Returns the episode to stateless and withdraws the mobile-network permission.
	 */
	private void cancelSelectDL(Object tag) {
		mAllow3GDownload = false;
		((Episode) tag).setState(EpisodeDownloadState.stateless);
		notifyDataChanged();
	}

	/**
	 * Prompts are only shown while the sheet is visible.
	 */
	private void showCancelPromptDialog(Object tag) {
		FSDownloadPromptDialog dialog = new FSDownloadPromptDialog(mContext,
				ShowType.cancelDownload);
		dialog.setTag(tag);
		dialog.setmDialogClickListener(mOnDialogClickListener);
		if (!mDismissed) {
			dialog.show();
		}
	}

	private void show3GDialog(Object tag) {
		FSDownloadPromptDialog dialog = new FSDownloadPromptDialog(mContext,
				ShowType.show3G);
		dialog.setTag(tag);
		dialog.setmDialogClickListener(mOnDialogClickListener);
		if (!mDismissed) {
			dialog.show();
		}
	}

	private void showNetErrorDialog(Object tag) {
		FSDownloadPromptDialog dialog = new FSDownloadPromptDialog(mContext,
				ShowType.showNetError);
		dialog.setTag(tag);
		dialog.setmDialogClickListener(mOnDialogClickListener);
		if (!mDismissed) {
			dialog.show();
		}
	}

	/**
	 * Slides the panel up by its own height into place.
	 */
	private Animation createTranslationInAnimation() {
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1f, Animation.RELATIVE_TO_SELF, 0f);
		ta.setDuration(TRANSLATE_DURATION);
		return ta;

	}

	private Animation createAlphaInAnimation() {
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(ALPHA_DURATION);
		return aa;
	}

	/**
	 * fillAfter keeps the panel below the screen after the exit slide ends.
	 */
	private Animation createTranslationOutAnimation() {
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 1f);
		ta.setDuration(TRANSLATE_DURATION);
		ta.setFillAfter(true);
		return ta;
	}

	private Animation createAlphaOutAnimation() {
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(ALPHA_DURATION);
		aa.setFillAfter(true);
		return aa;
	}

	/**
	 * Optional; when unset, play() skips the search report.
	 */
	private ISearchReportCallback mSearchCallBack;

	public void setSearchCallback(ISearchReportCallback callback) {
		mSearchCallBack = callback;
	}

	/**
	 * onServiceConnected stores the binder as the downloader and copies task states onto the
	 * episodes if data is already loaded.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mDownloader = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mDownloader = (FSDownload) service;
			refreshDownloadState();
		}
	};

	public static interface ISearchReportCallback {
		public void searchReport(String mediaId, String template, String button);
	}

	/**
	 * On success a dismissed sheet ignores the result. Otherwise the loading layout is hidden,
	 * trailers and the definition are prepared, and the views are built, in that order, because
	 * the views read both. On failure a toast is shown even if the sheet was dismissed.
	 */
	FSHandler mEpisodeHandler = new FSHandler() {

		@Override
		public void onSuccess(SResp resp) {
			if (mDismissed) {

				return;
			}
			mLoadingLayout.setVisibility(View.GONE);
			mEpisodeEntity = (FSMediaEpisodeEntity) resp.getEntity();
			if (mEpisodeEntity == null) {
				return;
			}
			prepareEpisodeData();
			initEpisodeDataView(mEpisodeEntity);
		}

		@Override
		public void onFailed(EResp resp) {
			mLoadingLayout.setVisibility(View.GONE);
			Toast.makeText(mContext, R.string.loading_error_desc,
					Toast.LENGTH_SHORT).show();

		}

	};

    /**
     * Resumes the download that was waiting for a path, including its state checks; nothing
     * happens if no episode was remembered.
     */
    @Override
    public void onPathSelected() {
        if (mCurrentEpisode != null) {
            download(mCurrentEpisode, mCurrentView);
        }
    }

	/**
	 * Retries the episode stored by the VIP dialog, skipping the state and authorization checks
	 * and going straight to the network check.
	 */
	public void downloadLastEpisode() {
		download2(lastEpisode);
		updateEpisodeState(lastEpisode, lastView);
	}
}
