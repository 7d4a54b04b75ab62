/*
 * Manages one app download record: it derives a report source tag from the record id, downloads
 * the file in ranges into the record's path, and keeps the progress and speed counters that the
 * rest of the package reads. init() sets those counters from the bytes already on disk, and
 * startDowanload() then sends the GET request through the inner handler. The handler's callbacks
 * write back into this entity, move the task state through AppDld, and send reports through
 * AppDownloadReport. Failed requests are retried up to five times on the client that
 * startDowanload() stored. check() brings the state back in line with what is actually installed.
 */
package com.obrilor.video.appdld;

import android.content.Context;
import android.text.TextUtils;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDigest;
import com.obrilor.db.db.FSDbAppDownloadEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.asynchttp.AsyncHttpClient;
import com.obrilor.download.asynchttp.RangeFileAsyncHttpResponseHandler;
import com.obrilor.download.asynchttp.RequestHandle;
import com.obrilor.video.app.FSAphoneApp;

import java.io.File;

import org.apache.http.Header;

public class AppTaskEntity {
	
	private static final String TAG = "AppTaskEntity";

	private FSDbAppDownloadEntity mAppInfo;
	/**
	 * Bytes received so far, taken from the file length in init() and then from each onProgress
	 * call.
	 */
	public int mAppDownloadSize = 0;
	/**
	 * Approximate bytes per second, recomputed in each progress sample that is at least two
	 * seconds apart.
	 */
	public int mAppDownloadFlux = 0;
	public long mLastTime = 0;
	/**
	 * Byte count at the previous speed sample; the next flux value is measured from here.
	 */
	public int mLastPosion = 0;
	private String source;

	private RequestHandle mHandler;
	private AsyncHttpClient mAsyncHttpClient;

	private int mRetryTimes = 0;
	private final static int MAX_RETRY_TIMES = 5;

	private Context mContext;
	
	public AppTaskEntity(Context context, FSDbAppDownloadEntity entity) {
		this.mContext = context;
		this.mAppInfo = entity;
		initSource();
	}

	public FSDbAppDownloadEntity getAppInfo() {
		return mAppInfo;
	}
	
	/**
	 * The source is the text before the first dash, kept only if it is one of the three known
	 * tags. For example, "ape_ppb_v1-42" gives "ape_ppb_v1", while "foo-42" or an id with no dash
	 * gives "game". An empty id leaves the source null.
	 */
	private void initSource() {
		if (!TextUtils.isEmpty(mAppInfo.getId())) {
			String taskId = mAppInfo.getId();
			if (taskId.contains("-")) {
				try {
					String[] taskInt = taskId.split("-");
					source = taskInt[0];
					if (!TextUtils.isEmpty(source)
							&& (source.equals("ape_opr_v1")
									|| source.equals("ape_ppb_v1") || source
									.equals("ape_etips_v1"))) {

					} else
						source = "game";

				} catch (Exception e) {
					e.printStackTrace();
					source = "ape_opr_v1";
				}
			} else {
				source = "game";
			}
		}
	}

	public void init() {
		try {
			File file = new File(mAppInfo.getPath());
			// A missing file has length 0, so the counters start from zero. The resume point is
			// whatever is already on disk.
			mAppDownloadSize = Long.valueOf(file.length()).intValue();
			mLastPosion = mAppDownloadSize;
		} catch (Exception ex) {
			
		}
	}
	
	/**
	 * Returns true only when it changes the state. Status 5 (shown to the page as
	 * "downloading_finished") with the package installed becomes 9 through AppDld. When called for
	 * the task list, status 9 with the package gone is reset to 0, but only on this record.
	 */
	public boolean check(boolean taskList) {
		
		try {
			if (mAppInfo.getState() == 5
					&& AppDownloadUtil.isAppInstalled(mContext, mAppInfo.getPackageName(), mAppInfo.getVersion())) {
				
				// 安装完成上报
				AppDownloadReport.getInstance().doAppOperationReport(mContext,mAppInfo.getId(),
						source, AppDownloadReport.STATUS_INSTALL_FINISH);
				
				AppDld.getInstance().setTaskState(mAppInfo.getId(), mAppInfo.getVersion(), 9);
				return true;
			} else if(taskList && mAppInfo.getState() == 9 &&
					!AppDownloadUtil.isAppInstalled(mContext,mAppInfo.getPackageName(), mAppInfo.getVersion())) {
				// 已安装的应用被卸载后，重置状态
				mAppInfo.setState(0);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 开始下载
	 *
	 * @param client
	 */
	void startDowanload(AsyncHttpClient client) {
		// Clears the retry count so that each explicit start gets a fresh set of five attempts.
		mRetryTimes = 0;
		mAsyncHttpClient = client;

		FSLogcat.i("appdownload==", "start app dowanload task!"+mAppInfo.getId()+"_"+mAppInfo.getVersion());
		startDownloadTask(client);
	}


	private void startDownloadTask(AsyncHttpClient client) {
		try {
			File file = new File(mAppInfo.getPath());
			// The handle is kept so that stopDownload() can cancel this request.
			mHandler = client.get(mContext, mAppInfo.getDownloadURL(),
					new AppDownloadRangeFileAsyncHttpResponseHandler(file, this));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stopDownload() {
		if (mHandler != null) {
			mHandler.cancel(true);
		}
	}

	private class AppDownloadRangeFileAsyncHttpResponseHandler extends
			RangeFileAsyncHttpResponseHandler {

		private AppTaskEntity mEntry = null;

		public AppDownloadRangeFileAsyncHttpResponseHandler(File file,
				AppTaskEntity entry) {
			super(file);
			mEntry = entry;
		}

		@Override
		protected boolean isFileSizeCorrect(long size) {
			// Accepts any size, so a length that differs from the expected one never fails the
			// download here.
			return true;
		}

		@Override
		public void onStart() {
			// Starts the speed window when the request begins, so the first two-second sample
			// measures from that moment.
			mEntry.mLastTime = System.currentTimeMillis();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, File file) {
			File newFile = file;
			// The package name is read from the downloaded archive. A null result is treated as a
			// bad file: it is deleted, the counters are zeroed so the next attempt starts at
			// offset 0, and the task is marked 6.
			String packageName = AppDownloadUtil.getPackageName(mContext, newFile.getAbsolutePath());
            if (packageName != null) {
            	mEntry.mAppInfo.setPackageName(packageName);
				// The MD5 is checked only when the record has one. On a mismatch the state becomes
				// 6 and a package error is reported, but the file is left on disk.
				if (!TextUtils.isEmpty(mAppInfo.getMD5())) {
					if (!FSDigest.md5(newFile).equals(mAppInfo.getMD5())) {
						AppDld.getInstance().setTaskState(mAppInfo.getId(), mAppInfo.getVersion(), 6);
						AppDownloadReport.getInstance().doAppOperationReport(mContext,mEntry.getAppInfo().getId(),
								mEntry.getSource(), AppDownloadReport.STATUS_PACKAGE_ERROR);
						return;
					}
				}
				// The state is set to 5 and the finish is reported before the installer is
				// launched.
				AppDld.getInstance().setTaskState(mAppInfo.getId(), mAppInfo.getVersion(), 5);
				// 下载完成上报
				AppDownloadReport.getInstance().doAppOperationReport(mContext,mEntry.getAppInfo().getId(),
						mEntry.getSource(), AppDownloadReport.STATUS_DOWNLOAD_FINISH);
            	AppDld.getInstance().setCheckUnsintallOfApp(false);
            	AppDownloadUtil.installApp(FSAphoneApp.mFSAphoneApp, mAppInfo.getId());
			} else {
				newFile.delete();
				mEntry.mAppDownloadFlux = 0;
				mEntry.mAppDownloadSize = 0;
				mEntry.mLastPosion = 0;
				AppDld.getInstance().setTaskState(mAppInfo.getId(), mAppInfo.getVersion(), 6);
				AppDownloadReport.getInstance().doAppOperationReport(mContext,mEntry.getAppInfo().getId(),
						mEntry.getSource(), AppDownloadReport.STATUS_NET_ERROR);
            }
		}

		@Override
		public void onProgress(int current, int total) {
			// The server's total replaces the stored size and is saved locally whenever the two
			// differ.
			if (this.mEntry.getAppInfo().getSize() != total) {
				this.mEntry.getAppInfo().setSize(total);
				FSLocal.getInstance().updateAppSize(
						this.mEntry.getAppInfo().getId(),
						this.mEntry.getAppInfo().getVersion(), total);
			}

			if (current < this.mEntry.mAppDownloadSize
					|| current < this.mEntry.mLastPosion) {
				FSLogcat.e(TAG, "error ! ");
			}

			this.mEntry.mAppDownloadSize = current;

			long now = System.currentTimeMillis();

			if (now > this.mEntry.mLastTime) {
				if (now - this.mEntry.mLastTime > 2 * 1000) {
					FSLogcat.i("appdownload==onProgress "
							+ this.mEntry.getAppInfo().getName() + "/"
							+ this.mEntry.mAppDownloadSize + "/" + total + "|"
							+ this.mEntry.mAppDownloadFlux);

					// Speed is the bytes since the last sample divided by 2, for example
					// (3,000,000 − 1,000,000) / 2 = 1,000,000. This assumes a two-second window,
					// even though the real gap can be longer. A negative result is clamped to 0.
					this.mEntry.mAppDownloadFlux = (current - this.mEntry.mLastPosion) / 2;
					if (this.mEntry.mAppDownloadFlux < 0) {
						this.mEntry.mAppDownloadFlux = 0;
					}

					this.mEntry.mLastPosion = current;
					this.mEntry.mLastTime = now;

					AppDld.getInstance().notifyObserver(AppConstants.DOWANLOAD_INFO_CHANGE_MSG);
					// The retry count resets only on a logged sample with data, so retries count
					// failures between two moments of visible progress.
					if (current > 0) {
						mRetryTimes = 0;
					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
			// Each failure starts a new request on the stored client. After five retries the task
			// is marked 4 and a network error is reported.
			if (mRetryTimes < MAX_RETRY_TIMES) {
				mRetryTimes++;
				startDownloadTask(mAsyncHttpClient);
			} else {
				AppDownloadReport.getInstance().doAppOperationReport(mContext,mEntry.getAppInfo().getId(),
						mEntry.getSource(), AppDownloadReport.STATUS_NET_ERROR);
				AppDld.getInstance().setTaskState(mEntry.getAppInfo().getId(), mEntry.getAppInfo().getVersion(), 4);
			}
		}
	}

	public void deleteLocalFile() {
		File file = new File(mAppInfo.getPath());
		if (file.exists()) {
			file.delete();
		}
	}

	public String getSource() {
		return this.source;
	}
}
