package com.obrilor.p2p.manage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.p2p.api.FSNative;
import com.obrilor.p2p.api.FSNativeRequest;
import com.obrilor.proxy.FsTaskInfo;
import com.obrilor.proxy.FsTasksInfo;

import java.util.List;

/**
 * The commands Transfer and Task post to CmdService. Each one makes its call on the native
 * engine, reads the reply and hands the result back (play address, url switch, task progress).
 */
public class CmdImpl {

	private static final String TAG = "CmdImpl";

	/**
	 * Reads an engine reply; a reply that cannot be read counts as a response-format failure.
	 */
	static FsTasksInfo parse(String reply) {
		FsTasksInfo info = null;
		try {
			info = JSON.parseObject(reply, FsTasksInfo.class);
		} catch (Exception e) {
			FSLogcat.e(TAG, "parse reply failed:" + reply, e);
		}
		if (info == null) {
			info = new FsTasksInfo();
			info.setStatus(FsTasksInfo.STATUS_FAIL_RESPFORMAT);
		}
		return info;
	}

	static boolean isOK(FsTasksInfo info) {
		return info.getStatus() == FsTasksInfo.STATUS_SUCCESS;
	}

	public static class InitializeCmd extends Cmd {
		private Context mContext;
		private String mMac;
		private String mIp;
		private String mRootDir;
		private String mVersion;
		private int mClientType;
		private String mDumpPath;
		private String mAppType;

		public InitializeCmd(Context context, String mac, String ip, String rootDir, String version,
				int clientType, String dumpPath, String appType) {
			super(TransferConstants.CMDID_INITIALIZE, TransferConstants.CMDLEVEL_BASE);
			mContext = context;
			mMac = mac;
			mIp = ip;
			mRootDir = rootDir;
			mVersion = version;
			mClientType = clientType;
			mDumpPath = dumpPath;
			mAppType = appType;
		}

		@Override
		public void run(FSNative fsNative) {
			int ret = fsNative.init(mMac, mIp, mRootDir, mVersion, mClientType, mDumpPath, mAppType);
			TransferConstants.debug_log("InitializeCmd ret=" + ret + " root=" + mRootDir);
		}
	}

	/**
	 * Adds a task to the engine; a played task gets its play address back through its callback.
	 * Adding runs at the level of the manage commands, so a task is added before it is managed.
	 */
	public static abstract class AddTaskCmd extends Cmd {
		protected Task mTask;
		private boolean mPlay;

		public AddTaskCmd(int cmdId, int level, Task task, boolean play) {
			super(cmdId, level);
			mTask = task;
			mPlay = play;
		}

		protected abstract DownloadUrl getUrl();

		@Override
		public void run(FSNative fsNative) {
			String url = getUrl().encode();
			FsTasksInfo info = parse(fsNative.addTask(url, Transfer.getInstance().getMediaPath(), mPlay,
					mTask.getDl_protocol(), mTask.getDl_urls()));
			TransferConstants.debug_log(toString() + " url=" + url + " status=" + info.getStatus());
			if (!isOK(info) || info.getTask_list() == null) {
				return;
			}
			for (FsTaskInfo taskInfo : info.getTask_list()) {
				TransferCallBack.PlayCallback callback = mTask.getPlayCallback();
				if (mPlay && callback != null && mTask.hashid.equalsIgnoreCase(taskInfo.getInfohash())) {
					callback.onRecievePlayURL(mTask.getHashid(), taskInfo.getPlay_url());
				}
			}
		}
	}

	public static class VirtualPlayCmd extends AddTaskCmd {
		public VirtualPlayCmd(Task task) {
			super(TransferConstants.CMDID_PLAYVIRTUAL, TransferConstants.CMDLEVEL_HIGH, task, true);
		}

		@Override
		protected DownloadUrl getUrl() {
			return new DownloadUrl().mediaUrl(mTask.getHashid(), mTask.getMid(), mTask.getTimes(),
					mTask.getFileSize(), 0, null, mTask.getMedianame());
		}
	}

	public static class VirtualDownloadCmd extends AddTaskCmd {
		public VirtualDownloadCmd(Task task) {
			super(TransferConstants.CMDID_DOWNLOADVIRTUAL, TransferConstants.CMDLEVEL_HIGH, task, false);
		}

		@Override
		protected DownloadUrl getUrl() {
			return new DownloadUrl().mediaUrl(mTask.getHashid(), mTask.getMid(), mTask.getTimes(),
					mTask.getFileSize(), 0, null, mTask.getTaskname());
		}
	}

	public static class HttpPlayCmd extends AddTaskCmd {
		public HttpPlayCmd(Task task) {
			super(TransferConstants.CMDID_PLAYHTTP, TransferConstants.CMDLEVEL_HIGH, task, true);
		}

		@Override
		protected DownloadUrl getUrl() {
			return new DownloadUrl().videoUrl(mTask.getHashid(), mTask.getMid(), mTask.getTimes(),
					mTask.getFileSize(), 0, mTask.getTaskname());
		}
	}

	public static class HttpDownloadCmd extends AddTaskCmd {
		public HttpDownloadCmd(Task task) {
			super(TransferConstants.CMDID_DOWNLOADHTTP, TransferConstants.CMDLEVEL_HIGH, task, false);
		}

		@Override
		protected DownloadUrl getUrl() {
			return new DownloadUrl().videoUrl(mTask.getHashid(), mTask.getMid(), mTask.getTimes(),
					mTask.getFileSize(), 0, mTask.getTaskname());
		}
	}

	public static class LivePlayCmd extends AddTaskCmd {
		public LivePlayCmd(Task task) {
			super(TransferConstants.CMDID_PLAYLIVE, TransferConstants.CMDLEVEL_HIGH, task, true);
		}

		@Override
		protected DownloadUrl getUrl() {
			return new DownloadUrl().liveUrl(mTask.getHashid(), mTask.getTimes(), mTask.getFileSize(), 0,
					mTask.getMedianame());
		}
	}

	/**
	 * Applies the manage actions in the given order; SETURL gives the task's download protocol and
	 * urls to the engine and reports the switch through the task's callback.
	 */
	public static class ManageTaskCmd extends Cmd {
		private Task mTask;
		private TransferConstants.TaskManageKey[] mKeys;

		public ManageTaskCmd(Task task, TransferConstants.TaskManageKey[] keys) {
			super(TransferConstants.CMDID_MANAGE, TransferConstants.CMDLEVEL_HIGH);
			mTask = task;
			mKeys = keys;
		}

		@Override
		public void run(FSNative fsNative) {
			for (TransferConstants.TaskManageKey key : mKeys) {
				if (key == TransferConstants.TaskManageKey.SETURL) {
					FsTasksInfo info = parse(fsNative.setTaskUrls(mTask.getHashid(), mTask.getDl_protocol(),
							mTask.getDl_urls()));
					if (mTask.getPlayCallback() != null) {
						mTask.getPlayCallback().onSwitchUrlResult(mTask.getHashid(), isOK(info),
								mTask.getDl_protocol() == TransferConstants.DL_PROTOCOL_HTTP);
					}
				} else {
					FsTasksInfo info = parse(fsNative.manageTask(mTask.getHashid(), key.code));
					TransferConstants.debug_log("ManageTaskCmd " + key.desc + " " + mTask.getHashid()
							+ " status=" + info.getStatus());
				}
			}
		}

		@Override
		public String toString() {
			return super.toString() + " " + mTask.getHashid();
		}
	}

	public static class SetGlobalParamCmd extends Cmd {
		private TransferConstants.ConfigKey mKey;
		private long mValue;

		public SetGlobalParamCmd(TransferConstants.ConfigKey key, long value) {
			super(TransferConstants.CMDID_GLOBAL, TransferConstants.CMDLEVEL_BASE);
			mKey = key;
			mValue = value;
		}

		@Override
		public void run(FSNative fsNative) {
			parse(fsNative.setGlobalParam(mKey.code, mValue));
		}
	}

	/**
	 * Queries the given tasks (all tasks without a list) and passes their state to Transfer.
	 */
	public static class ProgressCmd extends Cmd {
		private List<FSNativeRequest.RequestQuery> mQueries;

		public ProgressCmd() {
			this(null);
		}

		public ProgressCmd(List<FSNativeRequest.RequestQuery> queries) {
			super(TransferConstants.CMDID_PROGRESS, TransferConstants.CMDLEVEL_LOW);
			mQueries = queries;
		}

		@Override
		public void run(FSNative fsNative) {
			FsTasksInfo info = parse(fsNative.queryTasks(mQueries));
			if (isOK(info)) {
				Transfer.getInstance().updateInfo(info);
			}
		}
	}

	/**
	 * Tells Transfer that every stored task has been added, so the tasks the engine reports
	 * beyond them are removed at the next progress query.
	 */
	public static class NotifyAddCompleteCmd extends Cmd {
		private CmdService mService;

		public NotifyAddCompleteCmd(CmdService service) {
			super(TransferConstants.CMDID_COMPLETE, TransferConstants.CMDLEVEL_LOW);
			mService = service;
		}

		@Override
		public void run(FSNative fsNative) {
			Transfer.getInstance().cmdServiceAddComplete();
			mService.postCmd(new ProgressCmd());
		}
	}

	public static class MessageCmd extends Cmd {
		private String mMessage;

		public MessageCmd(String message) {
			super(TransferConstants.CMDID_SENDMESSAGE, TransferConstants.CMDLEVEL_LOW);
			mMessage = message;
		}

		@Override
		public void run(FSNative fsNative) {
			parse(fsNative.report(mMessage));
		}
	}
}
