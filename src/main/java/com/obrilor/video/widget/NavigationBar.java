/*
 * Draws a five-tab bottom navigation bar (main, recommend, download, personal, VIP), each tab
 * being an icon ImageView with a label TextView from the inflated layout. The constructor finds
 * the views, clears the skin cache and draws the idle tabs, then posts a task that selects the
 * main tab. Clicks go through onCheck, which tells the listener first, draws the new tab as
 * selected and then calls unCheck to restore the previous tab. Every drawing step picks skin
 * bitmaps from the skin map when isLoadSuccess is set, and built-in drawables otherwise. Tapping
 * main or recommend again posts a refresh event on EventBus instead, and the recommend red dot is
 * dismissed once and remembered in FSPreference.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.ad.download.FSAdCallBack;
import com.obrilor.video.fragment.MainAllFragmentV2;
import com.obrilor.video.fragment.PGCBaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NavigationBar extends LinearLayout implements View.OnClickListener {
	
	private static final String TAG = "NavigationBar";
	private View mView;
	private Context mContext;
	private LinearLayout rootView;
	// 推荐小红点
	private View mRecommendRedDot;	
	/**
	 * True once the red dot has been dismissed, as read from FSPreference; the dot stays GONE
	 * while this is true.
	 */
	private boolean mNvRecommendRedDot;	// 小红点是否显示过
	
	private ImageView mNVMain;
	private ImageView mNVRec;
	private ImageView mNVDownload;
	private ImageView mNVVIP;
	private ImageView mNVPerosonal;
	
	
	private TextView mNVMainT;
	private TextView mNVRecT;
	private TextView mNVDownloadT;
	private TextView mNVVIPT;
	private TextView mNVPerosonalT;

	/**
	 * View id of the selected tab, or -1 before the first selection; unCheck(-1) matches no case,
	 * so the first selection restores nothing.
	 */
	public int currentCheck = -1;
	private OnNavigationBarCheckListener mOnNavigationBarCheckListener;
	
	private View mDivider;
	
	/* 创建皮肤map对象 */
	public Map<String, FSAdCallBack.OnLoadMaterial.SLMResp> skin;
	/* 是否使用皮肤图片 */
	private boolean isLoadSuccess = false;
	/* 是否已加载过一次tab图标 */
	public boolean isLoadTabSuccess = false;
	/* 皮肤图片是否设置完成 */
	private boolean isHomeLoadSuccess = false;
	private boolean isRecLoadSuccess = false;
	private boolean isDownLoadSuccess = false;
	private boolean isPersonalLoadSuccess = false;
	private boolean isVipLoadSuccess = false;
	private boolean isBottomBackgroundLoadSuccess = false;
	
	private FSAdEntity.AD tabAd = null;
	private String  pathUrl = "";
	
	
	/**
	 * The order matters: initViews must find every view before initMainBarViews draws them, and
	 * setSkinType runs in between so that isLoadTabSuccess starts out false.
	 */
	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		/* 皮肤对象 */
		skin = new HashMap<String, FSAdCallBack.OnLoadMaterial.SLMResp>(20);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout's children to this bar and returns the
		// root, so mView is this view.
		mView = inflater.inflate(R.layout.view_navigation_layout, this);
		initViews();
		setSkinType();
		initMainBarViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mNVMain = (ImageView) mView.findViewById(R.id.nv_main);
		mNVRec = (ImageView) mView.findViewById(R.id.nv_recommend);
		mNVDownload = (ImageView) mView.findViewById(R.id.nv_download);
		mNVPerosonal = (ImageView) mView.findViewById(R.id.nv_personal);		
		mNVVIP = (ImageView) mView.findViewById(R.id.nv_vip);
		
		mNVMainT = (TextView) mView.findViewById(R.id.nv_main_text);
		mNVRecT = (TextView) mView.findViewById(R.id.nv_hot_text);
		mNVDownloadT = (TextView) mView.findViewById(R.id.nv_download_text);
		mNVVIPT = (TextView) mView.findViewById(R.id.nv_vip_text);
		mNVPerosonalT = (TextView) mView.findViewById(R.id.nv_personal_text);	
		
		
		
		rootView = (LinearLayout) mView.findViewById(R.id.root_view);
		mRecommendRedDot = mView.findViewById(R.id.nv_recommend_red_dot);
		mDivider = mView.findViewById(R.id.navigation_divider);
		
		// 从本地获取小红点的是否显示记录
        mNvRecommendRedDot = FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_NV_RECOMMEND_RED_DOT);
		// A dot already dismissed in an earlier session stays hidden; otherwise it shows until the
		// first tap on recommend.
		mRecommendRedDot.setVisibility(mNvRecommendRedDot?View.GONE:View.VISIBLE);

		
		// Called last, so that every ImageView it registers has already been found.
		initListeners();
	}
	
	/**
	 * 重置皮肤缓存
	 */
	public void setSkinType(){
		// 清空皮肤map对象缓存
		if(skin != null && skin.size() > 0){
			// Only the map and isLoadTabSuccess are reset; isLoadSuccess and the per-image flags
			// keep their values.
			skin.clear();
		}
		// 修改皮肤置为未加载
		isLoadTabSuccess = false;
		
	}
	
	/**
	 * Draws every tab in its idle state, then posts the selection of the main tab. In skin mode it
	 * needs an entry in skin for all six idle keys, because each get result is dereferenced at
	 * once.
	 */
	public void  initMainBarViews(){
		// 从AD后台加载皮肤图片
		if(isLoadSuccess){
			String homeIconPath = skin.get(FSAdEntity.ADSkin.TABBAR_ICON1.name).getLocalPath();
			mNVMain.setImageBitmap(BitmapUtils.getLoacalBitmap(homeIconPath));	
			isHomeLoadSuccess = true;
			
			String recIconPath = skin.get(FSAdEntity.ADSkin.TABBAR_ICON2.name).getLocalPath();
			mNVRec.setImageBitmap(BitmapUtils.getLoacalBitmap(recIconPath));	
			isRecLoadSuccess = true;
			
			String vipIconPath = skin.get(FSAdEntity.ADSkin.TABBAR_ICON5.name).getLocalPath();
			mNVVIP.setImageBitmap(BitmapUtils.getLoacalBitmap(vipIconPath));	
			isVipLoadSuccess = true;
			
			String downloadIconPath = skin.get(FSAdEntity.ADSkin.TABBAR_ICON3.name).getLocalPath();
			mNVDownload.setImageBitmap(BitmapUtils.getLoacalBitmap(downloadIconPath));	
			isDownLoadSuccess = true;
			
			String personalIconPath = skin.get(FSAdEntity.ADSkin.TABBAR_ICON4.name).getLocalPath();
			mNVPerosonal.setImageBitmap(BitmapUtils.getLoacalBitmap(personalIconPath));	
			isPersonalLoadSuccess = true;
			
			 String backgroundPath = skin.get(FSAdEntity.ADSkin.TABBAR_BG_IMG.name).getLocalPath();
			 rootView.setBackgroundDrawable(BitmapUtils.bitmapToDrawable(BitmapUtils.getLoacalBitmap(backgroundPath)));
			 isBottomBackgroundLoadSuccess = true;

			FSLogcat.d(TAG, "初始化成功--> ");
			// In skin mode the labels are hidden, so the bitmaps alone show each tab.
			mNVMainT.setVisibility(View.GONE);
			mNVRecT.setVisibility(View.GONE);
			mNVDownloadT.setVisibility(View.GONE);
			mNVPerosonalT.setVisibility(View.GONE);
			mNVVIPT.setVisibility(View.GONE);
		}else{

			// In default mode each icon gets 10dp of bottom padding, which leaves room for the
			// label that is shown below it.
			mNVMain.setPadding(0, 0, 0, FSScreen.dip2px(mContext, 10));
			mNVRec.setPadding(0, 0, 0, FSScreen.dip2px(mContext, 10));
			mNVDownload.setPadding(0, 0, 0, FSScreen.dip2px(mContext, 10));
			mNVPerosonal.setPadding(0, 0, 0, FSScreen.dip2px(mContext, 10));
			mNVVIP.setPadding(0, 0, 0, FSScreen.dip2px(mContext, 10));
			
			mNVMain.setImageResource(R.drawable.bg_home_normal);
			mNVRec.setImageResource(R.drawable.bg_rec_normal);
			mNVDownload.setImageResource(R.drawable.bg_history_normal);
			mNVPerosonal.setImageResource(R.drawable.bg_personal_normal);
			mNVVIP.setImageResource(R.drawable.bg_vip_normal);
			mNVMainT.setVisibility(View.VISIBLE);
			mNVRecT.setVisibility(View.VISIBLE);
			mNVDownloadT.setVisibility(View.VISIBLE);
			mNVPerosonalT.setVisibility(View.VISIBLE);
			mNVVIPT.setVisibility(View.VISIBLE);
		}
		
		// 布局完成后默认选中首页
		post(new Runnable() {
			@Override
			public void run() {
				if(isLoadSuccess){
					String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON1.name).getLocalPath();
					mNVMain.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));
					isHomeLoadSuccess = true;
				}else{
					mNVMain.setImageResource(R.drawable.bg_home_selected);
					mNVMainT.setTextColor(getResources().getColor(R.color.textcolor_navigation_selected));
				}
				mOnNavigationBarCheckListener.onChecked(R.id.nv_main);
				// Once currentCheck holds nv_main, a later tap on main posts a refresh instead of
				// selecting the tab again.
				currentCheck = R.id.nv_main;
			}
		});		
		
	}
	
	
	
	/**
	 * 初始化控件对应的监听事件
	 */
	private void initListeners() {
		mNVMain.setOnClickListener(this);
		mNVRec.setOnClickListener(this);
		mNVDownload.setOnClickListener(this);
		mNVPerosonal.setOnClickListener(this);
		mNVVIP.setOnClickListener(this);

	}
	
	
	@Override
	public void onClick(View v) {
		// The clicked view's id is the tab key that onCheck and unCheck switch on.
		onCheck(v.getId());
	}
	
	/**
	 * 选中指定按钮,并取消之前选中的按钮
	 */
	private void onCheck (int id) {
		
		switch (id) {
		case R.id.nv_main:
			if(currentCheck == R.id.nv_main){
				// 发送刷新消息
				EventBus.getDefault().post(new MainAllFragmentV2.RefreshEvent());
				return;
			}
			mOnNavigationBarCheckListener.onChecked(R.id.nv_main);
			if(isLoadSuccess){
				String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON1.name).getLocalPath();
				mNVMain.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));	
				FSLogcat.i("---", skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON1.name).getLocalPath());
				String backgroundPath = skin.get(FSAdEntity.ADSkin.TABBAR_BG_IMG.name).getLocalPath();
				rootView.setBackgroundDrawable(BitmapUtils.bitmapToDrawable(BitmapUtils.getLoacalBitmap(backgroundPath)));
				
				
			}else{
				mNVMainT.setVisibility(View.VISIBLE);
				mNVMain.setImageResource(R.drawable.bg_home_selected);
				mNVMainT.setTextColor(getResources().getColor(R.color.textcolor_navigation_selected));
				// In default mode, main, download and personal use navigation_background_color;
				// recommend and VIP use the VIP background colour.
				rootView.setBackgroundColor(getResources().getColor(R.color.navigation_background_color));
			}
			mDivider.setBackgroundColor(getResources().getColor(R.color.navigation_divider_color));
			unCheck(currentCheck);
			break;
		case R.id.nv_download:
			if(currentCheck == R.id.nv_download){
				return;
			}else{
				mOnNavigationBarCheckListener.onChecked(R.id.nv_download);
			}		
			if(isLoadSuccess){
				String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON3.name).getLocalPath();
				mNVDownload.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));	
				FSLogcat.i("---", skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON3.name).getLocalPath());
				String backgroundPath = skin.get(FSAdEntity.ADSkin.TABBAR_BG_IMG.name).getLocalPath();
				rootView.setBackgroundDrawable(BitmapUtils.bitmapToDrawable(BitmapUtils.getLoacalBitmap(backgroundPath)));
			}else{
				mNVDownloadT.setVisibility(View.VISIBLE);
				mNVDownload.setImageResource(R.drawable.bg_history_selected);
				mNVDownloadT.setTextColor(getResources().getColor(R.color.textcolor_navigation_selected));
				rootView.setBackgroundColor(getResources().getColor(R.color.navigation_background_color));
			}
			mDivider.setBackgroundColor(getResources().getColor(R.color.navigation_divider_color));
			unCheck(currentCheck);
			
			break;
		case R.id.nv_personal:
			if(currentCheck == R.id.nv_personal){
				return;
			}else{
				mOnNavigationBarCheckListener.onChecked(R.id.nv_personal);
			}		
			if(isLoadSuccess){
				String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON4.name).getLocalPath();
				mNVPerosonal.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));	
				FSLogcat.i("---", skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON4.name).getLocalPath());
				String backgroundPath = skin.get(FSAdEntity.ADSkin.TABBAR_BG_IMG.name).getLocalPath();
				rootView.setBackgroundDrawable(BitmapUtils.bitmapToDrawable(BitmapUtils.getLoacalBitmap(backgroundPath)));
			}else{
				mNVPerosonalT.setVisibility(View.VISIBLE);
				mNVPerosonal.setImageResource(R.drawable.bg_personal_selected);
				mNVPerosonalT.setTextColor(getResources().getColor(R.color.textcolor_navigation_selected));
				rootView.setBackgroundColor(getResources().getColor(R.color.navigation_background_color));
			}
			mDivider.setBackgroundColor(getResources().getColor(R.color.navigation_divider_color));
			unCheck(currentCheck);
			break;
		  case R.id.nv_recommend:
			
			// This sits before the same-tab check, so whichever tap on recommend comes first
			// dismisses the dot, and the dismissal is saved for later launches.
			if (!mNvRecommendRedDot) {
		        mRecommendRedDot.setVisibility(View.GONE);
		        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_NV_RECOMMEND_RED_DOT, true);
            }
			
			if(currentCheck == R.id.nv_recommend){
				// Tapping recommend again posts the PGC refresh event instead of selecting it
				// again.
				EventBus.getDefault().post(new PGCBaseFragment.PGCRefreshEvent());
				return;
			}else{
				mOnNavigationBarCheckListener.onChecked(R.id.nv_recommend);
			}
			if(isLoadSuccess){
				String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON2.name).getLocalPath();
				mNVRec.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));	
				FSLogcat.i("---", skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON2.name).getLocalPath());
				String backgroundPath = skin.get(FSAdEntity.ADSkin.TABBAR_BG_IMG.name).getLocalPath();
				rootView.setBackgroundDrawable(BitmapUtils.bitmapToDrawable(BitmapUtils.getLoacalBitmap(backgroundPath)));
			}else{
				mNVRecT.setVisibility(View.VISIBLE);
				mNVRec.setImageResource(R.drawable.bg_rec_selected);
				mNVRecT.setTextColor(getResources().getColor(R.color.textcolor_navigation_selected));
				// Recommend shares the VIP background colour in default mode.
				rootView.setBackgroundColor(getResources().getColor(R.color.navigation_background_vip_color));
			}
			mDivider.setBackgroundColor(getResources().getColor(R.color.navigation_divider_color));
			unCheck(currentCheck);
			break;
		  case R.id.nv_vip:			
			if(currentCheck == R.id.nv_vip){
				return;
			}else{
				mOnNavigationBarCheckListener.onChecked(R.id.nv_vip);
			}
			if(isLoadSuccess){
				String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON5.name).getLocalPath();
				mNVVIP.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));	
				FSLogcat.i("---", skin.get(FSAdEntity.ADSkin.TABBAR_SELECT_ICON3.name).getLocalPath());
			}else{
				mNVVIPT.setVisibility(View.VISIBLE);
				mNVVIP.setImageResource(R.drawable.bg_vip_selected);
				mNVVIPT.setTextColor(getResources().getColor(R.color.textcolor_navigation_selected));
			}
			// The VIP tab sets its background colour in both modes, so in skin mode no skin
			// background image is applied here.
			rootView.setBackgroundColor(getResources().getColor(R.color.navigation_background_vip_color));
			// Only the VIP tab uses the VIP divider colour; every other selection sets
			// navigation_divider_color again.
			mDivider.setBackgroundColor(getResources().getColor(R.color.navigation_vip_divider_color));
			unCheck(currentCheck);
			break;
		}
		
		 // Reached only through a break; an id that matches no case still becomes currentCheck,
		 // even though nothing was drawn.
		 currentCheck = id;
	}
	
	/**
	 * 将指定按钮恢复为未选中状态
	 */
	private void unCheck (int id) {
		
		switch (id) {
		case R.id.nv_main:
			if(isLoadSuccess){
				String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_ICON1.name).getLocalPath();
				mNVMain.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));	
				FSLogcat.i("---", skin.get(FSAdEntity.ADSkin.TABBAR_ICON1.name).getLocalPath());
			}else{
				mNVMain.setImageResource(R.drawable.bg_home_normal);
				mNVMainT.setTextColor(getResources().getColor(R.color.navigation_text_color));
			}
			break;
		case R.id.nv_download:
			if(isLoadSuccess){
				String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_ICON3.name).getLocalPath();
				mNVDownload.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));	
				FSLogcat.i("---", skin.get(FSAdEntity.ADSkin.TABBAR_ICON3.name).getLocalPath());
			}else{
				mNVDownload.setImageResource(R.drawable.bg_history_normal);
				mNVDownloadT.setTextColor(getResources().getColor(R.color.navigation_text_color));
			}
			break;
		case R.id.nv_personal:
			if(isLoadSuccess){
				String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_ICON4.name).getLocalPath();
				mNVPerosonal.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));	
				FSLogcat.i("---", skin.get(FSAdEntity.ADSkin.TABBAR_ICON4.name).getLocalPath());
			}else{
				mNVPerosonal.setImageResource(R.drawable.bg_personal_normal);
				mNVPerosonalT.setTextColor(getResources().getColor(R.color.navigation_text_color));
			}
			break;
		  case R.id.nv_recommend:
			  if(isLoadSuccess){
				  String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_ICON2.name).getLocalPath();
				  mNVRec.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));	
				  FSLogcat.i("---", skin.get(FSAdEntity.ADSkin.TABBAR_ICON2.name).getLocalPath());
			  }else{
				  mNVRec.setImageResource(R.drawable.bg_rec_normal);
				  mNVRecT.setTextColor(getResources().getColor(R.color.navigation_text_color));
			  }
			  break;
		  case R.id.nv_vip:
			  if(isLoadSuccess){
				  String iconPath = skin.get(FSAdEntity.ADSkin.TABBAR_ICON5.name).getLocalPath();
				  mNVVIP.setImageBitmap(BitmapUtils.getLoacalBitmap(iconPath));	
				  FSLogcat.i("---", skin.get(FSAdEntity.ADSkin.TABBAR_ICON5.name).getLocalPath());
			  }else{
				  mNVVIP.setImageResource(R.drawable.bg_vip_normal);
				  mNVVIPT.setTextColor(getResources().getColor(R.color.navigation_text_color));
			  }
			  break;
		}
		
	}
	
	
	/**
	 * Gets the view id of the tab that has just become selected, before its icon is redrawn.
	 */
	public interface OnNavigationBarCheckListener {
		void onChecked(int id);
	}

	public void setOnNavigationBarCheckListener(
			OnNavigationBarCheckListener l) {
		mOnNavigationBarCheckListener = l;
	}

	/**
	 * @param id 选中的按钮的id
	 */
	public void setChecked(int id){
		onCheck(id);
	}
	
	/**
	 * @param id 非选中的按钮的id
	 */
	public void setUnChecked(int id){
		unCheck(id);
	}
	
	/**
	 * @param id 当前按钮的id
	 */
	public void setCurrentCheck(int id){
		currentCheck = id;
	}
	
	/**
	 * @return 当前按钮的id
	 */
	public int getCurrentCheck(){
		return currentCheck;
		
	}

	/**
	 * Exposes the recommend and VIP icon views to callers.
	 */
	public ImageView getmNVRec() {
		return mNVRec;
	}

	public ImageView getmNVVIP() {
		return mNVVIP;
	}
	
	/**
	 * 判断所有的换肤图片是否全部设置完成
	 */
	public boolean isAllLoadSuccess(){
		return isHomeLoadSuccess && isRecLoadSuccess && isDownLoadSuccess && isPersonalLoadSuccess 
				&& isBottomBackgroundLoadSuccess && isVipLoadSuccess;
	}
	
	

	
}
