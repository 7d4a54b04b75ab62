/*
 * A three-column GridView of share targets that dispatches taps to WeChat or QQ sharers and to a
 * report callback. Construction reads the place type from the FSShare singleton; that type picks
 * the padding and spacing and decides whether a report item is appended. It then builds the item
 * list and the adapter. On a tap, the tapped item's string resource id selects the action, the
 * share parameter is fetched from the singleton at that moment, and install checks show a toast
 * when they fail. The OnShareViewItemClick listener is then told the page can react.
 */
package com.obrilor.share.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.share.FSShare;
import com.obrilor.share.FSShareDimens;
import com.obrilor.share.FSShareImpl;
import com.obrilor.share.R;
import com.obrilor.share.ShareParam;
import com.obrilor.share.ShareParam.ShareViewItemData;
import com.obrilor.share.ShareReportUtils;
import com.obrilor.share.adapter.ShareViewAdapter;
import com.obrilor.share.bll.FSShareQQ;
import com.obrilor.share.bll.FSShareWeiXin;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;

public class FSShareView extends GridView {
	private static final String TAG = FSShareView.class.getSimpleName();

	/**
	 * 适配器
	 */
	private ShareViewAdapter mShareViewAdapter;
	/**
	 * 分享item数据
	 */
	private ArrayList<ShareViewItemData> mShareViewItemDatas = new ArrayList<ShareViewItemData>();

	/**
	 * Stays null until the first tap, because getShareParam fills it on each click rather than at
	 * construction.
	 */
	private ShareParam mShareParam;

	/**
	 * The FSShare singleton cast to FSShareImpl; the cast throws ClassCastException if the
	 * singleton is another type.
	 */
	private FSShareImpl mFsShareImpl;

	/**
	 * Read once in setViewDimens; if it is null, the grid keeps default dimensions and gets no
	 * report item.
	 */
	private ShareViewPlaceType mShareViewPlaceType;

	/**
	 * 平台类型枚举
	 */
	public enum PlatFormType {
		WEIXIN, WEIXIN_FRIEND_CIRCLE, QQ, QQ_ZONE, WEIBO
	}

	/**
	 * 分享页面位置枚举
	 */
	public enum ShareViewPlaceType {
		/**
		 * 播放器内
		 */
		PLAYER_INNER,
		/**
		 * pgc内section item视频分享按钮
		 */
		MEDIA_INNER,
		/**
		 * PGC 专辑详情-视频块
		 */
		VIDEO_BLOCK,
		/**
		 * 专题
		 */
		TOPIC,
		/**
		 * cp
		 */
		CP,
		/**
		 * PGC
		 */
		PGC,
		/**
		 * 竖版推荐
		 */
		VERTICAL
	}

	/**
	 * 分享view item的点击事件
	 */
	public interface IshareViewItemClick {
		/**
		 * 点击分享按钮的回调
		 *
		 * @param mShareParam
		 *            分享参数
		 * @param platFormType
		 *            分享类型
		 */
		public void clickShareViewItem(ShareParam mShareParam, PlatFormType platFormType);
	}

	/**
	 * onShareViewItemClick follows every non-report tap, including failed install checks and a
	 * missing share parameter. onReportClick is called only for the report item.
	 */
	public interface OnShareViewItemClick {

		/**
		 * 分享点击回调
		 */
		void onShareViewItemClick();

		/**
		 * 举报点击的回调
		 */
		void onReportClick();

	}

	private OnShareViewItemClick mOnShareViewItemClick;

	public FSShareView(Context context) {
		super(context);
		initialize(null);
	}

	public FSShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public FSShareView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(attrs);
	}

	/**
	 * The order matters: mFsShareImpl must exist before setViewDimens reads the place type, and
	 * the place type must be set before initShareViewItemData decides on the report item. The list
	 * must be filled before updateShareView hands it to the adapter.
	 */
	private void initialize(AttributeSet attrs) {
		getFSShareImpl();
		initView();
		setViewListener();
		setViewDimens();
		initShareViewItemData();
		updateShareView();
	}

	private void getFSShareImpl() {
		mFsShareImpl = (FSShareImpl) FSShare.getInstance();
	}

	private void initView() {
		// GridView中被Selector覆盖的颜色
		setCacheColorHint(0);
		setGravity(Gravity.CENTER);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setSelector(android.R.color.transparent);
		// With three columns, the four share items take one full row plus one cell; with the
		// report item, the second row holds two.
		setGridViewColum(3);
		setVisibility(View.VISIBLE);
	}

	/**
	 * 设置边界和item间的空隙
	 */
	private void setViewDimens() {
		// The singleton must carry the place type before this view is constructed, since it is not
		// read again later.
		mShareViewPlaceType = mFsShareImpl.getmShareViewPlaceType();
		if (mShareViewPlaceType == null) {
			FSLogcat.e(TAG, "setViewDimens() mShareViewPlaceTypep is null! ");
			return;
		}

		// Only PLAYER_INNER, MEDIA_INNER and VIDEO_BLOCK change dimensions; TOPIC, CP, PGC and
		// VERTICAL keep the GridView defaults.
		switch (mShareViewPlaceType) {
		case PLAYER_INNER:// 播放器内分享
			setPlayerShareViewDimens();

			break;

		case MEDIA_INNER:// pgc内section item的分享按钮分享
		case VIDEO_BLOCK: // pgc video block 分享view
			setMediaShareViewDimens();
			break;

		default:
			break;
		}
	}

	/**
	 * 设置播放器分享GridView
	 */
	private void setPlayerShareViewDimens() {
		// Scaled by the inner width ratio, unlike the media layout; e.g. a ratio of 1.5 gives 21 *
		// 1.5 = 31.5, truncated to 31 px.
		int sharePaddingLR = (int) (21 * FSShareDimens.mInnerWidthRatio);
		setPadding(sharePaddingLR, 0, sharePaddingLR, 0);
		int horizontalSpacing = (int) (35 * FSShareDimens.mInnerWidthRatio);
		setHorizontalSpacing(horizontalSpacing);
		setVerticalSpacing((int) (39 * FSShareDimens.mWindowHeigtRatio));
	}

	/**
	 * 设置pgc 内的分享GridView
	 */
	private void setMediaShareViewDimens() {
		// A window width ratio of 2.0 gives 40 px side padding and 48 px horizontal spacing.
		int sharePaddingLR = (int) (20 * FSShareDimens.mWindowWidthRatio);
		setPadding(sharePaddingLR, 0, sharePaddingLR, 0);
		setHorizontalSpacing((int) (24 * FSShareDimens.mWindowWidthRatio));
		setVerticalSpacing((int) (30 * FSShareDimens.mWindowHeigtRatio));
	}

	/**
	 * 设置GridView列数
	 */
	private void setGridViewColum(int colum) {
		setNumColumns(colum);
	}

	private void setViewListener() {
		this.setOnItemClickListener(getmOnItemClickListener());
	}

	private boolean initData() {
		if (!getShareParam()) {
			return false;
		}

		return true;
	}

	/**
	 * 初始化分享列表
	 */
	private void initShareViewItemData() {
		// 朋友圈
		ShareViewItemData weixinFriendCircleData = new ShareViewItemData(R.drawable.weixin_friend_circle_icon,
				R.string.share_plat_form_weixin_friend_circle);
		// The add order sets the grid positions (0 friend circle, 1 WeChat, 2 QQ, 3 QQ zone), and
		// taps look items up by that position.
		mShareViewItemDatas.add(weixinFriendCircleData);
		// 微信
		ShareViewItemData weixinData = new ShareViewItemData(R.drawable.weixin_icon, R.string.share_plat_form_weixin);
		mShareViewItemDatas.add(weixinData);

		// QQ
		ShareViewItemData qqData = new ShareViewItemData(R.drawable.qq_icon, R.string.share_plat_form_qq);
		mShareViewItemDatas.add(qqData);
		// QQ空间
		ShareViewItemData qqZoneData = new ShareViewItemData(R.drawable.qq_zone_icon,
				R.string.share_plat_form_qq_space);
		mShareViewItemDatas.add(qqZoneData);

		// 举报
		if (mShareViewPlaceType == ShareViewPlaceType.MEDIA_INNER) {
			// Appended only for MEDIA_INNER, so it depends on setViewDimens having already read
			// the place type.
			ShareViewItemData reportData = new ShareViewItemData(R.drawable.report_icon, R.string.report);
			mShareViewItemDatas.add(reportData);
		}

	}

	private boolean getShareParam() {
		// Fetched on every call, so a parameter set on the singleton after construction is still
		// picked up.
		mShareParam = mFsShareImpl.getmShareParam();
		if (mShareParam == null) {
			return false;
		}

		FSLogcat.d(TAG, "mShareParam=" + mShareParam.toString());
		return true;
	}

	private void updateShareView() {
		// The first call creates the adapter with the application context; later calls only
		// refresh the same list instance.
		if (null == mShareViewAdapter) {
			mShareViewAdapter = new ShareViewAdapter(getContext().getApplicationContext(), mShareViewItemDatas,
					mShareViewPlaceType);
			setAdapter(mShareViewAdapter);
		} else {
			mShareViewAdapter.notifyDataSetChanged();
		}
	}

	private OnItemClickListener getmOnItemClickListener() {
		return new OnItemClickListener() {

			// The position indexes mShareViewItemDatas, and the item's string resource id becomes
			// the dispatch key for excuteShareViewItemClick.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 执行不同的分享操作
				excuteShareViewItemClick(mShareViewItemDatas.get(position).getPlatFromName());

			}
		};
	}

	/**
	 * Takes a string resource id, not a position. Without a share parameter, it only notifies the
	 * listener and returns. Because each branch uses &&, the install check, and any toast it
	 * shows, runs only for the platform that matches.
	 */
	public void excuteShareViewItemClick(int type) {
		if (!initData()) {
			handleOnClick();
			FSLogcat.e(TAG, "initialize() initData is failed!");

			return;
		}

		FSShare.getInstance().getWeiBoAPI();
		IWXAPI weiXinAPI = FSShare.getInstance().getWeiXinAPI();

		// Derives the report source from the place type; it is shared by all four share branches.
		String reportFromShareType = ShareReportUtils.getReportFromShareFromType(mShareViewPlaceType);

		// 微信
		if (type == R.string.share_plat_form_weixin && isInstalledWeiXin(weiXinAPI)) {
			// A new FSShareWeiXin is created per tap with the view's context; the report follows
			// only when the install check passed.
			new FSShareWeiXin(getContext()).clickShareViewItem(mShareParam, PlatFormType.WEIXIN);
			ShareReportUtils.reportVideoBlockShareClick("wxhy", reportFromShareType,
					mShareParam.getId());

		}

		// 微信朋友圈
		if (type == R.string.share_plat_form_weixin_friend_circle && isInstalledWeiXin(weiXinAPI)) {
			new FSShareWeiXin(getContext()).clickShareViewItem(mShareParam, PlatFormType.WEIXIN_FRIEND_CIRCLE);
			ShareReportUtils.reportVideoBlockShareClick("pyq",
					reportFromShareType, mShareParam.getId());
		}

		// QQ
		if (type == R.string.share_plat_form_qq && isInstallQQ("com.tencent.mobileqq")) {
			// QQ installation is checked by package name through PackageManager, not through an
			// SDK object.
			new FSShareQQ(getContext()).clickShareViewItem(mShareParam, PlatFormType.QQ);
			ShareReportUtils.reportVideoBlockShareClick("qqhy", reportFromShareType,
					mShareParam.getId());
		}

		// QQ to space
		if (type == R.string.share_plat_form_qq_space && isInstallQQ("com.tencent.mobileqq")) {
			new FSShareQQ(getContext()).clickShareViewItem(mShareParam, PlatFormType.QQ_ZONE);
			ShareReportUtils.reportVideoBlockShareClick("qqkj",
					reportFromShareType, mShareParam.getId());
		}

		// 举报视频
		if (type == R.string.report) {
			// The report branch returns early, so onShareViewItemClick is not called for it.
			mOnShareViewItemClick.onReportClick();
			// The source is fixed to "playvideo" here instead of the place-derived value.
			ShareReportUtils.reportVideoBlockShareClick("jubao", "playvideo",
					mShareParam.getId());

			return;
		}
		// Reached for every share type, whether or not an app was installed, so the host is
		// notified after a toast too.
		handleOnClick();

	}

	/**
	 * Tolerates a listener that was never set.
	 */
	private void handleOnClick() {
		if (null != mOnShareViewItemClick) {
			mOnShareViewItemClick.onShareViewItemClick();
		}

	}

	public void setmOnShareViewItemClick(OnShareViewItemClick mOnShareViewItemClick) {
		this.mOnShareViewItemClick = mOnShareViewItemClick;
	}

	private boolean isInstalledWeibo(IWeiboShareAPI weiBoAPI) {
		if (null != weiBoAPI && weiBoAPI.isWeiboAppInstalled()) {
			return true;
		} else {
			Toast.makeText(getContext(), getResources().getString(R.string.share_not_install_app), Toast.LENGTH_SHORT)
					.show();
			return false;
		}

	}

	/**
	 * A null API object counts as not installed and shows the same toast.
	 */
	private boolean isInstalledWeiXin(IWXAPI weiXinAPI) {
		if (null != weiXinAPI && weiXinAPI.isWXAppInstalled()) {
			return true;
		} else {
			Toast.makeText(getContext(), getResources().getString(R.string.share_not_install_app), Toast.LENGTH_SHORT)
					.show();
			return false;
		}

	}

	private boolean isInstallQQ(String AppName) {

		if (checkInstalledApk(AppName)) {
			return true;
		} else {
			Toast.makeText(getContext(), getResources().getString(R.string.share_not_install_app), Toast.LENGTH_SHORT)
					.show();
			return false;
		}

	}

	/**
	 * getPackageInfo throws NameNotFoundException for a missing package; the catch turns that, or
	 * any other exception, into false.
	 */
	private boolean checkInstalledApk(String packageName) {
		PackageManager packageManager = getContext().getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

}
