/*
 * Reports the outcome of loading an ad material through a callback. A subclass of OnLoadMaterial
 * implements onSuccess and onFailed, and the loader calls notifySuccess or notifyFailed. When the
 * callback was created on a thread with a Looper, each result is posted as a Message to a Handler
 * on that thread. Otherwise the abstract method is called directly on the calling thread. SLMResp
 * and ELMResp are the payloads, carried in the message's obj field.
 */
package com.obrilor.video.ad.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;

/**
 * 广告相关的回调定义
 * 
 * @see OnLoadMaterial
 */
public class FSAdCallBack {
	public static String TAG = "FSAdCallBack";
	
	/**
	 * 物料加载成功或失败时会被调用.
	 * 有 Looper 的线程上创建时，回调会通过 Handler 投递到该线程执行.
	 */
	public static abstract class OnLoadMaterial implements Handler.Callback {
		private static final int SUCCESS_MSG = 1;
		private static final int FAILED_MSG = 2;

		protected Handler handler = null;
		public long lastTime = 0;
		/**
		 * When this is built on a thread without a Looper, handler stays null and every notify
		 * call runs the callback synchronously on the thread that makes it.
		 */
		public OnLoadMaterial() {
			if (Looper.myLooper() != null) {
				handler = new Handler(this);
			}
		}
		
		protected Object obj = null;
		public OnLoadMaterial(Object obj) {
			if (Looper.myLooper() != null) {
				handler = new Handler(this);
			}
			
			this.obj = obj;
		}

		public OnLoadMaterial setLastTime(long l) {
			this.lastTime = l;
			return this;
		}

		/**
		 * Returns true for every message code, so the Handler never falls through to its own
		 * handleMessage, and unknown codes are ignored. The casts of msg.obj rely on notifySuccess
		 * and notifyFailed pairing each code with its matching payload type.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_MSG:
				SLMResp obj = (SLMResp) msg.obj;
				onSuccess(obj);
				break;
			case FAILED_MSG:
				ELMResp rep = (ELMResp) msg.obj;
				onFailed(rep);
				break;
			default:
				break;
			}
			return true;
		}

		public void notifySuccess(SLMResp obj) {
			if(handler != null) {
				// Delivery happens later on the creator's thread, so the caller returns before
				// onSuccess runs.
				Message msg = handler.obtainMessage(SUCCESS_MSG, obj);
				handler.sendMessage(msg);
			} else {
				onSuccess(obj);
			}
		}

		public void notifyFailed(ELMResp errinfo) {
			if(handler != null) {
				Message msg = handler.obtainMessage(FAILED_MSG, errinfo);
				handler.sendMessage(msg);
			} else {
				onFailed(errinfo);
			}
		}

	
		public abstract void onSuccess(SLMResp rrrres);

		public abstract void onFailed(ELMResp rrrres);


		/**
		 * OnLoadMaterial.onSuccess()方法的参数
		 */
		public static class SLMResp implements Serializable {
			private String url;

			/**
			 * 物料的存在绝对路径
			 */
			private String localPath;
			private long timeUsed;

			public SLMResp(String url, String localPath, long timeUsed) {
				this.url = url;
				this.localPath = localPath;
				this.timeUsed = timeUsed;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public String getLocalPath() {
				return localPath;
			}

			public void setLocalPath(String localPath) {
				this.localPath = localPath;
			}

			public long getTimeUsed() {
				return timeUsed;
			}

			public void setTimeUsed(long timeUsed) {
				this.timeUsed = timeUsed;
			}
		}


		/**
		 * OnLoadMaterial.onFailed()方法的参数
		 */
		public static class ELMResp implements Serializable {
			private String url;
			private String errMsg;
			private long timeUsed;

			public ELMResp(String url, String errMsg, long timeUsed) {
				this.url = url;
				this.errMsg = errMsg;
				this.timeUsed = timeUsed;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public String getErrMsg() {
				return errMsg;
			}

			public void setErrMsg(String errMsg) {
				this.errMsg = errMsg;
			}

			public long getTimeUsed() {
				return timeUsed;
			}

			public void setTimeUsed(long timeUsed) {
				this.timeUsed = timeUsed;
			}
		}
	}

}
