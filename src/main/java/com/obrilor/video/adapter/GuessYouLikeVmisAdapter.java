/*
 * Base adapter for recommendation lists: it issues one request at a time through FSDas, routes the
 * outcome to subclass hooks and wires item clicks. requestData asks the subclass for the request
 * type and parameters, sends them with mRequestHandler, and marks the request as in flight. The
 * handler clears that flag, tells an optional OnDataRequestComplete listener about the outcome,
 * and calls successResponse or failedResponse. Subclasses fill the list and build views, and call
 * setSectionViewListener to get the shared click behaviour.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.ui.FSOpen;

public abstract class GuessYouLikeVmisAdapter<T> extends ArrayListAdapter<T> {
	public static final String TAG = "GuessYouLikeAdapter";

	/**
	 * Callbacks for the host around each request: begin before sending, then success, or failure
	 * with the error code.
	 */
	public interface OnDataRequestComplete {
		void beginRequsetData();

		void requestDataSuccessComplete();

		void requestDataFailedComplete(int errCode);

	}

	protected static final int MAX_PAGE = 500;

	protected LayoutInflater mInflater;

	protected int mRequestPage = 1;

	protected OnDataRequestComplete mRequestListener;
	protected String mTitle = "猜你喜欢";
	protected boolean isBackgroundReset = false;
	/**
	 * True when no request is in flight; requestData returns early while it is false, and both
	 * handler callbacks set it back to true.
	 */
	protected boolean mIsReqComplete = true;
	protected String mHeaderTitle;
	protected String mSource = "";

	protected FSHandler mRequestHandler = new FSHandler() {

		@Override
		public void onSuccess(SResp response) {
			FSLogcat.i(TAG, "onSuccess-requestdata");
			mIsReqComplete = true;
			// The listener is told of success before the subclass processes the response; an
			// exception from successResponse is logged and does not propagate out of the handler.
			updateSuccessUI();
			try {
				successResponse(response);
			} catch (Exception e) {
				FSLogcat.i(TAG, "onSuccess-requestdata error:" + e.getMessage());
			}

		}

		@Override
		public void onFailed(EResp response) {
			FSLogcat.e(TAG, "errorMsg-" + response.getErrMsg());
			mIsReqComplete = true;
			// If items are already shown, a failure is reported to the listener as success and
			// failedResponse is skipped, so the visible list stays and subclass error handling
			// only runs when nothing is loaded.
			if (mList != null && mList.size() > 0) {
				updateSuccessUI();
			} else {
				updateErrorUI(response.getErrCode());
				try {
					failedResponse(response);
				} catch (Exception e) {
					FSLogcat.i(TAG, "onFailed-request error:" + e.getMessage());
				}
			}
		}
	};

	protected GuessYouLikeVmisAdapter(Activity context) {
		// The list starts as null; subclasses fill it from responses.
		super(null, context);
		mInflater = context.getLayoutInflater();
	}

	public void setRequestListener(OnDataRequestComplete listener) {
		mRequestListener = listener;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setBackground() {
		isBackgroundReset = true;
	}

	public void requestData(boolean refresh) {
		// 已经请求过
		if (!mIsReqComplete) {
			return;
		}

		if (mRequestListener != null)
			mRequestListener.beginRequsetData();

		// Both hooks run on every call, so makeHttpParams may advance paging state even if the
		// send below throws.
		FSDasReq apiReq = makeDasRequest();

		FSHttpParams httpParams = makeHttpParams();

		try {
			String rslt = FSDas.getInstance().get(apiReq, httpParams, mRequestHandler, refresh);
			FSLogcat.d(TAG, rslt);
			// The in-flight flag is set only when get returns without throwing; on FSDasException
			// the adapter stays ready for another call, though the listener was already told a
			// request began.
			mIsReqComplete = false;
		} catch (FSDasException e) {
			FSLogcat.i(TAG, e.getMessage());
		}
	}

	public void setHeaderTitle(String title){
		this.mHeaderTitle = title;
	}
	/**
	 * 错误处理
	 */
	protected void failedResponse(FSHandler.EResp response) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Subclasses override this to build their rows.
		return null;
	}

	/**
	 * 生产das request
	 */
	protected abstract FSDasReq makeDasRequest();

	protected abstract FSHttpParams makeHttpParams();

	/**
	 * 成功响应处理
	 */
	protected abstract void successResponse(FSHandler.SResp response);

	protected void updateSuccessUI() {
		if (mRequestListener != null)
			mRequestListener.requestDataSuccessComplete();
	}

	protected class ViewHolder {
		FSSectionView<VMISVideoInfo> sectionView;
	}

	public void destroy() {
	}

	public void onPause() {
	}

	public void updateErrorUI(int errCode) {
		if (mRequestListener != null)
			mRequestListener.requestDataFailedComplete(errCode);
	}

	/**
	 * 设置通用的点击响应事件
	 *
	 * @param view   要设置的视图
	 * @param record Channel对象
	 */
	protected void setSectionViewListener(FSSectionView<VMISVideoInfo> view, final FSBaseEntity.Channel record) {
		view.setOnItemClickListener(new FSSectionView.OnBlockItemClickListener<VMISVideoInfo>() {

			@Override
			public void onItemClick(VMISVideoInfo data, View currentView, int viewType) {
				boolean isReportMonitor = false;// 是否已经汇报过第三方点击监测
				try {
					// If the item carries an ad that was opened and reported, playback is skipped;
					// otherwise a fresh VMISVideoInfo holding only the title, id, source and video
					// template is passed to the player.
					isReportMonitor = reportClickAdForContent(data, currentView);
				} catch (Exception e) {
					FSLogcat.e(TAG, e.getMessage());
				}
				if (!isReportMonitor) {
					VMISVideoInfo videoItem = new VMISVideoInfo();
					videoItem.setTitle(data.getTitle());
					videoItem.setVideo_id(data.getVideo_id());
					videoItem.setSource("poseidon");
					videoItem.setTemplate(VMISVideoInfo.Template.VIDEO.name);
					VideoPlayActivityV2.start(mContext, videoItem, "media");
				}
			}
		});
	}

	private boolean reportClickAdForContent(VMISVideoInfo data, View currentView){
		boolean isReportMonitor = false;
		// Only items whose tag is set are treated as ads; the cast to FSAdEntity.AD and the open
		// and report calls are guarded, so any failure returns false and the item is played as a
		// normal video instead.
		if(data.getTag() != null){
			if(mContext != null){
				try{
					FSAdEntity.AD adItem = (FSAdEntity.AD) data.getTag();
					FSOpen.OpenAd.getInstance().open(mContext, adItem, currentView);// 跳转
					FSAdReport.getInstance().reportClicks(adItem.getMonitor().getClick());// 第一方点击监测汇报
					isReportMonitor = true;

				}catch(Exception e){
					FSLogcat.e(TAG,e.getMessage());
				}

			}
		}

		return isReportMonitor;
	}

	public void setmSource(String source){
		mSource = source;
	}
}
