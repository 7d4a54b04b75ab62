/*
 * Shows one video-number site: a header with its name, subscriber count, background image and
 * subscribe toggle, and below it a tabbed pager of the site's sub-channels. The site arrives
 * either as a serialized entity in the intent extras or as an id that is resolved with a
 * PSI_SITE_INFO request. Either way loadSite fills the header and then asks PSI_SITE_SUBCHANNEL
 * for the channel list. Replies reach mSiteHandler, which drives the site loading and error views,
 * and mSubTitleHandler, which drives the lower no-data panel. Views must be bound before the
 * extras are read, because the request path writes to those views.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSSiteEntity;
import com.obrilor.common.entity.FSSiteSubChannelEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.VideoNumberFragmentAdapter;
import com.obrilor.video.fragment.VideoNumberTemplateFactory;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.SubScriptionUtils;
import com.obrilor.video.widget.TabPageIndicator;

import java.lang.ref.WeakReference;

/**
 * Shared state is mSite, mSubscribeNumber and mHasCacheData. The FSUpdateDataHandler created in
 * initView carries deferred work back to the thread that ran onCreate.
 */
public class VideoNumberActivity extends FSUiBase.UIFragmentActivity {

	private final static String TAG = VideoNumberActivity.class.getSimpleName();

	/**
	 * Passes a ready site entity under VIDEO_NUMBER_SITE_ENTITY, so processExtraData skips the
	 * site request and goes straight to loadSite. Template registration runs on every launch.
	 */
	public static void start(Context context, FSBaseEntity.Site site) {
		VideoNumberTemplateFactory.getInstance().registerVideoNumberTemplate();
		Intent intent = new Intent(context, VideoNumberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(VIDEO_NUMBER_SITE_ENTITY, site);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Passes only the id under VIDEO_NUMBER_ID. processExtraData then finds no entity and fetches
	 * the site through requestSite.
	 */
	public static void start(Context context, String siteId) {
		VideoNumberTemplateFactory.getInstance().registerVideoNumberTemplate();
		Intent intent = new Intent(context, VideoNumberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(VIDEO_NUMBER_ID, siteId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_number);
		initView();
		setViewListener();
		processExtraData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initSubcribeViewData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		processExtraData();
		resetCurrentTab();
	}

	private void resetCurrentTab() {
		mTabPageIndicator.setCurrentTab(0);
		mVideoNumberPager.setCurrentItem(0);
	}

	/**
	 * The update handler is created on this thread so later posts run here. The screen size is
	 * cached before setViewDimens scales values from it.
	 */
	private void initView(){
		mUpdateDataHandler = new FSUpdateDataHandler(this);
		initScreenSize(this);
		
		//site info load
		mSiteLoadingView = findViewById(R.id.view_load_more);
		mSiteErrorView = (FSLoadView) findViewById(R.id.video_number_errorview);
		
		//top
		mTopLayout = (FrameLayout) findViewById(R.id.video_number_top_layout);
		mVideoNumberName = (TextView) findViewById(R.id.video_number_top_name);
		mVideoNumberDescrption = (TextView) findViewById(R.id.video_number_top_descrption);
		mVideoNumberSubscribeView = (ImageView) findViewById(R.id.video_number_top_subcribe);
		mVideoNumberbackView = (ImageView) findViewById(R.id.video_number_top_back_icon);
		mVideoNumberBackground = (ImageView) findViewById(R.id.video_number_top_background);

		//second
		mNoDataLayout = (FrameLayout) findViewById(R.id.no_data_layout);
		mErrorView = (FSLoadView) findViewById(R.id.no_data_errorview);
		mProgressBar = (ProgressBar) findViewById(R.id.no_data_progressBar);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.video_number_indicator);
		mTabPageIndicator.setFilled(false);
		mVideoNumberPager = (ViewPager) findViewById(R.id.video_number_viewpager);

		setViewDimens();
	}
	
	/**
	 * Scales design values from a 720x1280 portrait reference to the cached screen. On a 1080x1920
	 * screen the header height is 252*1920/1280 = 378 px and the name's left margin is 36*1080/720
	 * = 54 px. Multiplying before the integer division keeps the rounding to a single step.
	 */
	private void setViewDimens() {
		LinearLayout.LayoutParams parames = (LinearLayout.LayoutParams) mTopLayout.getLayoutParams();
		parames.height = 252*FSMediaScreen.mHeight/1280;
		
		RelativeLayout.LayoutParams nameParames = (RelativeLayout.LayoutParams)mVideoNumberName.getLayoutParams();
		nameParames.setMargins(36*FSMediaScreen.mWidth/720, 117*FSMediaScreen.mHeight/1280, 0, 0);

		RelativeLayout.LayoutParams descrptionParames = (RelativeLayout.LayoutParams)mVideoNumberDescrption.getLayoutParams();
		descrptionParames.setMargins(36*FSMediaScreen.mWidth/720, 14*FSMediaScreen.mHeight/1280, 0, 0);

		RelativeLayout.LayoutParams backParames = (RelativeLayout.LayoutParams)mVideoNumberbackView.getLayoutParams();
		backParames.setMargins(22*FSMediaScreen.mWidth/720, 22*FSMediaScreen.mHeight/1280, 0, 0);
		
		RelativeLayout.LayoutParams subscribeParames = (RelativeLayout.LayoutParams)mVideoNumberSubscribeView.getLayoutParams();
		subscribeParames.setMargins(0, 0, 36*FSMediaScreen.mWidth/720, 36*FSMediaScreen.mHeight/1280);
	}

	private void initScreenSize(Activity activity) {
		// Measures only while FSMediaScreen still holds its default width, so the metrics are
		// taken once and shared. Width always gets the shorter side: a landscape 1920x1080 display
		// is stored as width 1080 and height 1920, matching the portrait reference in
		// setViewDimens.
		if (FSMediaScreen.mWidth == FSMediaScreen.mDefaultWidth) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (dm.widthPixels > dm.heightPixels) {
				FSMediaScreen.mWidth = dm.heightPixels;
				FSMediaScreen.mHeight = dm.widthPixels;
			} else {
				FSMediaScreen.mWidth = dm.widthPixels;
				FSMediaScreen.mHeight = dm.heightPixels;
			}
			FSMediaScreen.mDensity = dm.density;
			FSMediaScreen.mScaledDensity = dm.scaledDensity;
		}
	}
	
	/**
	 * Retry on the lower error view reloads sub-channels. Retry on the site error view repeats the
	 * site request by id.
	 */
	private void setViewListener() {
		mTabPageIndicator.setOnPageChangeListener(getOnPageChangeListener());
		mVideoNumberSubscribeView.setOnClickListener(getOnclickListener());
		mVideoNumberbackView.setOnClickListener(getOnclickListener());
		setErrorViewRetyListener(mErrorView);
		if(mSiteErrorView != null){
			mSiteErrorView.setOnRetryClick(new FSLoadView.OnRetryClick() {				
				@Override
				public void retry(FSLoadView loadView) {
					requestSite();
				}
			});
		}
	}

	/**
	 * One listener serves both header buttons and dispatches on the clicked view's id.
	 */
	private View.OnClickListener getOnclickListener(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int id = view.getId();
				if (id == R.id.video_number_top_subcribe) {
					handleSubcribeClick();
				} else if (id == R.id.video_number_top_back_icon) {
					FSLogger.getInstance().logi(FSLogger.LT.ACTION,"视频号->"+(mSite!=null?mSite.getName():"")+"->返回");
					finish();
				}
			}
		};
	}
	
	/**
	 * The local store decides the current state; the site is then added or removed and the change
	 * uploaded. The shown count moves by one locally rather than being re-fetched, for example 41
	 * becomes 42 on subscribe, and the icon switches to match.
	 */
	protected void handleSubcribeClick() {
		if(mSite == null){
			return;
		}
		if(!FSLocal.getInstance().existSubscription(mSite.getId())){
			FSLogger.getInstance().logi(FSLogger.LT.ACTION,"视频号->"+(mSite!=null?mSite.getName():"")+"-> 关注");
			SubScriptionUtils.getInstance().addAndUpload(mSite);
			mSubscribeNumber ++;
			setTextContent(mVideoNumberDescrption,String.format(getString(R.string.video_number_top_block_descrption), String.valueOf(mSubscribeNumber)));
			mVideoNumberSubscribeView.setBackgroundResource(R.drawable.video_number_subscribe_press);
		}else{
			FSLogger.getInstance().logi(FSLogger.LT.ACTION,"视频号->"+(mSite!=null?mSite.getName():"")+"->取消关注");
			SubScriptionUtils.getInstance().deleteAndUpload(mSite.getId());
			mSubscribeNumber --;
			setTextContent(mVideoNumberDescrption,String.format(getString(R.string.video_number_top_block_descrption), String.valueOf(mSubscribeNumber)));
			mVideoNumberSubscribeView.setBackgroundResource(R.drawable.video_number_subscribe_normal);
		}
	}

	/**
	 * Switches the panel to progress before sending, so the error view is replaced while the
	 * sub-channel request is running.
	 */
	private void setErrorViewRetyListener(FSLoadView errorView) {
		errorView.setOnRetryClick(new FSLoadView.OnRetryClick() {
			@Override
			public void retry(FSLoadView loadView) {
				showProgressBar(true);
				requestSubTitles();
			}
		});
	}

	/**
	 * Only page selection is used, to log the selected tab index.
	 */
	private ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				FSLogger.getInstance().logi(FSLogger.LT.ACTION,"视频号->二级标题->"+position);				
			}
		};
	}

	/**
	 * First clears the site loading view. With a site present it parses the count from the
	 * entity's string field before updateTopView formats it, shows progress, requests sub-channels
	 * and writes the entity back into the intent.
	 */
	private void loadSite() {
		showSiteLoadingOrError(0, 0);
		if(mSite != null){
			// getSubscribe_num is a string; a value that is not a decimal long makes parseLong
			// throw.
			mSubscribeNumber = Long.parseLong(mSite.getSubscribe_num());
			showProgressBar(true);
			updateTopView(mSite);
			requestSubTitles();
			setIntentData();
		}
	}

	/**
	 * A serialized entity wins over an id, and the id is read and the site requested only when no
	 * entity is present. With neither in the extras this method throws a NullPointerException.
	 */
	private void processExtraData() {
		// 有站点则直接使用, 否则按站点id请求服务器获取站点信息
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mSite = (FSBaseEntity.Site) bundle.getSerializable(VIDEO_NUMBER_SITE_ENTITY);
		if (mSite != null) {
			loadSite();
		} else {
			mBundle_Site_id = bundle.getString(VIDEO_NUMBER_ID);
			if (mBundle_Site_id != null) {
				// 从服务器请求站点信息
				requestSite();
			} else {
				throw new NullPointerException("site or site id is null!");
			}
		}
	}
	
	/**
	 * Shows the pressed drawable when the local store holds a subscription for this site id, and
	 * the normal drawable otherwise.
	 */
	private void initSubcribeViewData(){
		if(mSite == null){
			return;
		}
		if(FSLocal.getInstance().existSubscription(mSite.getId())){
			mVideoNumberSubscribeView.setBackgroundResource(R.drawable.video_number_subscribe_press);
		}else{
			mVideoNumberSubscribeView.setBackgroundResource(R.drawable.video_number_subscribe_normal);			
		}
	}
	
	/**
	 * The reply goes to mSubTitleHandler. The returned url is only logged, and a FSDasException is
	 * only logged.
	 */
	private void requestSubTitles(){
		if(mSite == null){
			return;
		}
		try {
			String url = FSDas.getInstance().get(FSDasReq.PSI_SITE_SUBCHANNEL, 
					FSHttpParams.newParams().put("site_id", mSite.getId()), mSubTitleHandler);
			FSLogcat.i(TAG, "PSI_SITE_SUBCHANNE url:"+url);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "requestSubTitles error:", e);
		}
	}
	
	/**
	 * Returns at once when no id was passed, as happens when the activity started with an entity.
	 * Otherwise it shows the site loading view before sending, and the reply goes to mSiteHandler.
	 */
	private void requestSite() {
		if(mBundle_Site_id == null){
			return;
		}
		showSiteLoadingOrError(1, 0);
		try {
			String url = FSDas.getInstance().get(FSDasReq.PSI_SITE_INFO, 
					FSHttpParams.newParams().put("id", mBundle_Site_id), mSiteHandler);
			FSLogcat.i(TAG, "requestSite url:"+url);
		} catch (FSDasException e) {
			e.printStackTrace();
			FSLogcat.e(TAG, "requestSite error:", e);
		}
	}

	/**
	 * A CACHE-typed success sets mHasCacheData. Any later failure then only shows a toast and
	 * leaves the current pager in place; without cached data a failure shows the error panel
	 * chosen by error code.
	 */
	FSHandler mSubTitleHandler = new FSHandler<FSSiteSubChannelEntity>() {
		@Override
		public void onSuccess(FSHandler.SResp<FSSiteSubChannelEntity> resp) {
			if(resp.getType() == FSHandler.SResp.Type.CACHE){
				mHasCacheData = true;
			}
			hideErrorView();
			updateView(resp);
		}

		@Override
		public void onFailed(EResp resp) {
			if(mHasCacheData){
				showNoData(com.obrilor.live.R.string.no_more_data);
			}else{
				showResponseErrorView(resp);
			}
		}
	};
	
	/********* 站点请求（开始） ***********/
	
	FSHandler<FSSiteEntity> mSiteHandler = new FSHandler<FSSiteEntity>() {
		// Stores the response's site, then posts loadSite through the update handler so it runs on
		// that handler's thread. If onDestroy has already nulled the handler, the site is kept but
		// nothing is loaded.
		@Override
		public void onSuccess(SResp<FSSiteEntity> resp) {
			FSLogcat.i(TAG, "mSiteHandler onSuccess:"+resp.getType());
			showSiteLoadingOrError(0, 0);
			FSSiteEntity entity = resp.getEntity();
			mSite = entity.getSite(); 
			FSLogcat.i(TAG, "mSiteHandler mSite name:"+mSite.getName());
			if (mUpdateDataHandler == null) {
				return;
			}
			mUpdateDataHandler.post(new Runnable() {
				@Override
				public void run() {
					loadSite();
				}
			});
		}

		// Shows the site error view with the response's error code; its retry runs requestSite
		// again.
		@Override
		public void onFailed(EResp resp) {
			FSLogcat.e(TAG, "mSiteHandler onFailed:"+resp.getErrMsg());
			showSiteLoadingOrError(2, resp.getErrCode());
		}
	}; 
	
	/**
	 * Hides the loading view and the lower error view first. Type 1 then shows the loading view
	 * and hides the site error view. Type 2 shows the site error view with errCode. With 0 or any
	 * other value only the first step happens.
	 */
	private void showSiteLoadingOrError(int type,int errCode){
		FSLogcat.i(TAG, "showSiteLoadingOrError:"+type);
		if(mSiteLoadingView != null){
			mSiteLoadingView.setVisibility(View.GONE);
		}
		if(mErrorView != null){
			mErrorView.setVisibility(View.GONE);
		}
		
		switch (type) {
		case 1://loading
			if(mSiteLoadingView != null){
				mSiteLoadingView.setVisibility(View.VISIBLE);
			}
			if(mSiteErrorView != null){
				mSiteErrorView.setVisibility(View.GONE);
			}
			break;
		case 2://error
			if(mSiteLoadingView != null){
				mSiteLoadingView.setVisibility(View.GONE);
			}
			if(mSiteErrorView != null){
				mSiteErrorView.setVisibility(View.VISIBLE);
				mSiteErrorView.show(errCode);
			}
			break;
		}
	}
	
	/********* 站点请求（结束） ***********/
	
	
	private void setIntentData() {
		// Writes the resolved entity back into the current intent, so a later read of the extras
		// finds the entity, which processExtraData prefers over the id.
		Bundle bundle = new Bundle();
		bundle.putSerializable(VIDEO_NUMBER_SITE_ENTITY, mSite);
		getIntent().putExtras(bundle);
	}

	/**
	 * Each successful response builds a new adapter and rebinds the indicator to the pager. It
	 * then queues VIDEO_NUMBER_SITE_UPDATE so the indicator refreshes its tabs when the handler
	 * runs.
	 */
	private void updateView(FSHandler.SResp<FSSiteSubChannelEntity> resp) {
		FSSiteSubChannelEntity entity = resp.getEntity();
		// Null or empty channel lists show NO_DATA, not an empty pager.
		if (entity != null && entity.getChannels() != null && entity.getChannels().size() > 0) {
			VideoNumberFragmentAdapter adapter = new VideoNumberFragmentAdapter(getSupportFragmentManager(), entity.getChannels(), getApplicationContext());
			mVideoNumberPager.setAdapter(adapter);
			mTabPageIndicator.setViewPager(mVideoNumberPager);
			if (mUpdateDataHandler != null) {
				mUpdateDataHandler.sendEmptyMessage(VIDEO_NUMBER_SITE_UPDATE);
			}
		} else {
			showErrorView(FSLoadView.NO_DATA);
		}
	}

	/**
	 * The count text uses mSubscribeNumber, which loadSite sets before calling here. The
	 * background1 image then loads into the header.
	 */
	protected void updateTopView(FSBaseEntity.Site siteEntity) {
		if(siteEntity == null){
			FSLogcat.e(TAG, "updateTopView siteEntity is null!");
			return; 
		}
		setTextContent(mVideoNumberName, siteEntity.getName());
		setTextContent(mVideoNumberDescrption,String.format(getString(R.string.video_number_top_block_descrption), String.valueOf(mSubscribeNumber)));
		
		FSImageLoader.displayVideoNumberBackground(siteEntity.getBackground1(),
				mVideoNumberBackground);
	}

	/**
	 * A null content becomes an empty string, so old text is cleared; a null view is skipped.
	 */
	private void setTextContent(TextView textView, String content) {
		if(textView!=null){
			content = content == null ? "" : content;
			textView.setText(content);
		}
	}
	
	/**
	 * Code 100 shows the no-network view. Codes 101 and 103 end on the no-data view, and 103 also
	 * toasts the server message. Any other code changes nothing.
	 */
	protected void showResponseErrorView(FSHandler.EResp resp) {
		switch (resp.getErrCode()) {
		case 100:
			showErrorView(FSLoadView.NO_NET);
			break;
		case 103:
			Toast.makeText(getApplicationContext(), resp.getErrMsg(), Toast.LENGTH_SHORT).show();
			showErrorView(FSLoadView.NO_DATA);
		case 101:
			showErrorView(FSLoadView.NO_DATA);
			break;
		}
	}

	/**
	 * 错误按钮
	 * 
	 * @param errorType
	 */
	protected void showErrorView(int errorType) {
		setViewVisibility(mNoDataLayout, true);
		setViewVisibility(mProgressBar, false);
		if (mErrorView != null) {
			mErrorView.show(errorType);
		}
	}

	protected void hideErrorView() {
		setViewVisibility(mNoDataLayout, false);
	}

	/**
	 * One flag drives the panel. True shows the panel and progress bar and hides the error view.
	 * False hides both and sets the error view visible inside the now-gone panel.
	 */
	protected void showProgressBar(Boolean isShow) {
		setViewVisibility(mNoDataLayout, isShow);
		setViewVisibility(mProgressBar, isShow);
		setViewVisibility(mErrorView, !isShow);
	}

	/**
	 * Judged by isShown, which is also false when an ancestor is hidden. A view under a hidden
	 * parent therefore gets VISIBLE set again, while GONE is applied only to views currently on
	 * screen.
	 */
	protected void setViewVisibility(View v, boolean isVisibility) {
		if (v == null)
			return;

		if (isVisibility && !v.isShown()) {
			v.setVisibility(View.VISIBLE);
		}

		if (!isVisibility && v.isShown()) {
			v.setVisibility(View.GONE);
		}
	}

	protected void showNoData(int strId) {
		Toast.makeText(getApplicationContext(), strId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Static, and holding the activity weakly, so queued messages do not keep a finished activity
	 * alive. Messages are dropped once the activity is collected or flagged destroyed.
	 */
	private static class FSUpdateDataHandler extends Handler {
		private WeakReference<VideoNumberActivity> mActivity;
		public FSUpdateDataHandler(VideoNumberActivity activity) {
			mActivity = new WeakReference<VideoNumberActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoNumberActivity activity = mActivity.get();
			if (activity == null || activity.isDestroy) {
				return;
			}
			switch (msg.what) {
			case VIDEO_NUMBER_SITE_UPDATE:
				if (activity.mTabPageIndicator != null) {
					activity.mTabPageIndicator.notifyDataSetChanged();
				}
				break;
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		// Removes queued messages and runnables, including a posted loadSite. Nulling the handler
		// makes the site callback and updateView skip posting afterwards.
		if (mUpdateDataHandler != null) {
			mUpdateDataHandler.removeCallbacksAndMessages(null);
			mUpdateDataHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * Extra keys shared by both start methods and processExtraData.
	 */
	public static final String VIDEO_NUMBER_SITE_ENTITY = "video_number_site_entity";
	public static final String VIDEO_NUMBER_ID = "video_number_id";
	private static final int VIDEO_NUMBER_SITE_UPDATE = 1;

	/**
	 * Set by the first cached sub-channel response and never cleared here; it decides what
	 * onFailed shows.
	 */
	private boolean mHasCacheData;

	private TextView mVideoNumberName;

	private TextView mVideoNumberDescrption;

	private ImageView mVideoNumberBackground;

	private ImageView mVideoNumberSubscribeView;
	private ImageView mVideoNumberbackView;
	private ViewPager mVideoNumberPager;
	private TabPageIndicator mTabPageIndicator;
	private FSUpdateDataHandler mUpdateDataHandler;
	/**
	 * Subscriber count shown in the header: parsed from the site in loadSite and stepped by one in
	 * handleSubcribeClick.
	 */
	private long mSubscribeNumber;
	private View mSiteLoadingView;
	private FSLoadView mSiteErrorView;
	private FSLoadView mErrorView;
	private FrameLayout mTopLayout;
	private FrameLayout mNoDataLayout;

	private ProgressBar mProgressBar;

	/**
	 * Null until an entity comes from the extras or the site request. Several methods return early
	 * while it is null.
	 */
	private FSBaseEntity.Site mSite;

	/**
	 * Read only by requestSite, which returns at once while it is null.
	 */
	private String mBundle_Site_id;
}
