package com.obrilor.download;

import android.content.Context;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.util.FSDevice;
import com.obrilor.download.utils.BasicDataProvider;
import com.obrilor.download.utils.DownloadHelper;
import com.obrilor.p2p.manage.Transfer;
import com.obrilor.p2p.manage.TransferConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Download manager that keeps every task in mTasks and at most
 * DownloadConstants.MAX_RUNNING_TASK_COUNT of them in mRunningTasks; list changes happen under the
 * monitor of this object.
 */
public class FSDownloadImpl extends Binder implements FSDownload {
	private static final int CHECK_SPACE_DURATION = 60 * 1000;
	private Context mContext;
	private FSDownloadNotification mNotification;
	private DownloadObserver mObservers = new DownloadObserver();
	private DownloadDaoManager mDaoManager = new DownloadDaoManager();
	private ArrayList<DownloadTask> mTasks = new ArrayList<DownloadTask>();
	private ArrayList<DownloadTask> mRunningTasks = new ArrayList<DownloadTask>();
    private ScheduleHandler		mScheduleHandler = new ScheduleHandler();
    private final int			SCHEDULE_MSG = 0;
    private final int           SCHEDULE_DURATION = 2000;
    private long checkSpaceTime = 0;
	private boolean mInit = false;
	private boolean mAllow3GDownload = false;
	boolean isInTransactionState = false;
	/**
	 * On wifi, paused tasks are resumed; on mobile they are resumed only when 3G download is
	 * allowed; with no network every running or waiting task is paused with ERROR_NET_ERROR, then
	 * the queue is rescheduled.
	 */
	private FSNetObserver fsNetObserver = new FSNetObserver() {
		@Override
		public void notify(NetAction action) {
			if (action.isAvailable()) {
				if (action.isWifi()) {
					String wifi = FSDevice.Wifi.getIPAddress(mContext);
					resumeAllDownloads();
					Transfer.getInstance().setNetInfo(wifi, TransferConstants.NetWorkType.WIFI);
				} else {
					if (!mAllow3GDownload) {
						pauseAllDownload(DownloadConstants.ERROR_NET_ERROR);
					} else {
						resumeAllDownloads();
					}
					String net = FSDevice.Network.getIPAddress();
					Transfer.getInstance().setNetInfo(net, TransferConstants.NetWorkType.MOBILE);
				}
			} else {
				pauseAllDownload(DownloadConstants.ERROR_NET_ERROR);
				Transfer.getInstance().setNetInfo("0.0.0.0", TransferConstants.NetWorkType.OFF_UNKNOWN);
			}
			schedule();
		}
	};
	/** 
	 * init the context env ,the notification manager,the transfers.
	 * also ,the old tasks restored.
	 */
	@Override
	public void init(Context context) {
		// Guarded so a second init call neither reloads tasks from the DAO nor registers the
		// network observer twice.
		synchronized (this) {
			if (mInit) {
				return;
			}
			
			mInit = true;
			this.mContext = context;
			mTasks.clear();
			mRunningTasks.clear();
			mNotification = new FSDownloadNotification(context); 
			
			String net = FSDevice.Network.getIPAddress();
			Transfer.getInstance().setNetInfo(net, TransferConstants.NetWorkType.MOBILE);
			List<DownloadTask> tmpTasks = mDaoManager.query();
			BasicDataProvider.totalDownloadNums = tmpTasks.size();
			
			try{
	            // Asks the runtime for the legacy merge sort before the sort below, and any
	            // exception from the sort is swallowed so restored tasks are still loaded in DAO
	            // order.
	            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(tmpTasks, new Comparator<DownloadTask>() {
		        public int compare(DownloadTask left, DownloadTask right) {
		        	// The difference is folded to -1, 0 or 1 rather than cast to int, since
		        	// casting a long gap between create times could overflow and flip the sign.
		        	long diff = left.getCreateTime() - right.getCreateTime();
		            return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
		        }
		    });
			}catch(Exception e){}
			
			if (tmpTasks != null && tmpTasks.size() > 0) {
				for (DownloadTask item : tmpTasks) {
					mTasks.add(item);
					// STATE_COMPLETE tasks are forced to full progress; states other than
					// STATE_PAUSE are reset to STATE_WAITING so they queue again, while
					// STATE_PAUSE is left as stored.
					if (item.getState() == DownloadConstants.STATE_COMPLETE) {
						item.setProgress(100);
						item.setDownloadSize(item.getTotalSize());
					} else if (item.getState() != DownloadConstants.STATE_PAUSE) {
						item.setState(DownloadConstants.STATE_WAITING);
					}
					// The snapshot lets the timer detect later changes by comparing against it.
					item.setLastStateOfTask(item.cloneTask());
					item.onLoadedFromDb(mContext);
				}
			}
			Transfer.getInstance().notifyAddComplete();

			// start the net monitor and the schedule timer
			FSNetMonitor.getInstance().addObserver(fsNetObserver);
			// Starts the periodic tick that polls tasks every SCHEDULE_DURATION milliseconds.
			startUpdateTask();

			// notify all observers
			mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_ADD, mTasks);
		}
	}

	/**
	 * all resource will be released
	 */
	@Override
	public void destroy() {
		// Not synchronized; after this the handler field is null until a later init creates a
		// new one.
		mInit = false;
		FSNetMonitor.getInstance().delObserver(fsNetObserver);
		stopUpdateTask();
	}

	/** 
	 * start the schedule timer
	 */
	private void startUpdateTask() {
		if (mScheduleHandler == null) {
			mScheduleHandler = new ScheduleHandler();
		}
		mScheduleHandler.removeMessages(SCHEDULE_MSG);
		mScheduleHandler.sendEmptyMessageDelayed(SCHEDULE_MSG, SCHEDULE_DURATION);
	}

	/** 
	 * stop the schedule timer
	 */
	private void stopUpdateTask() {
		mScheduleHandler.removeMessages(SCHEDULE_MSG);
		mScheduleHandler = null;
	}
	
	@Override
	public void registerObserver(DownloadObserver.DObserver observer) {
		// Only a newly added observer receives a snapshot copy of the task list, so repeating a
		// registration sends nothing.
		if (this.mObservers.addObserver(observer)) {
			List<DownloadTask> _mTasks = new ArrayList<DownloadTask>();
			for(int i=0; i<mTasks.size(); i++){
				DownloadTask task = null;
				try {
					task = mTasks.get(i);
					_mTasks.add(task);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			observer.onChange(DownloadConstants.NOTIFY_CMD_ADD, _mTasks);
		}
	}

	@Override
	public void unRegisterObserver(DownloadObserver.DObserver observer) {
		this.mObservers.deleteObserver(observer);
	}

	@Override
	public void registerDao(Class<?> clz, DownloadDao dao) {
		this.mDaoManager.registerDao(clz, dao);
	}

	@Override
	public void unRegisterDao(Class<?> clz) {
		this.mDaoManager.unRegisterDao(clz);
	}

	/** 
	 * send a notification when download complete
	 * @param task
	 */
	private void sendCompleteNotification(DownloadTask task) {
		if (DownloadConstants.IF_SHOW_NOTIFICATION) {
			mNotification.displayNotifcation(task, mContext);
		}
	}

	@Override
	public synchronized String addTask(DownloadTask t) {
		String taskID = this.mDaoManager.add(t);
		if (taskID != null) {
			t.setId(taskID);
			t.setLastStateOfTask(t.cloneTask());
			this.mTasks.add(t);
			// Observers see the task only once the DAO returned an ID; schedule still runs when
			// the add failed.
			this.mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_ADD, t);
			BasicDataProvider.totalDownloadNums++;
		}
		this.schedule();
		
		return taskID;
	}

	@Override
	public synchronized void deleteTask(String taskId) {	
		DownloadTask t = getTask(taskId);
		if (t != null) {
			this.mDaoManager.delete(t);
			this.mTasks.remove(t);
			this.mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_DELETE, t);

			// A task in STATE_DOWNLOADING also sits in mRunningTasks, so it is stopped here;
			// schedule below then drops it from that list.
			if(t.getState() == DownloadConstants.STATE_DOWNLOADING){
				t.stop(DownloadConstants.STATE_PAUSE);
			}
			
			this.mNotification.removeNotification(t);
			t.delete();
			BasicDataProvider.totalDownloadNums--;
		}
		this.schedule();
	}
	
	@Override
	public synchronized DownloadTask getTask(String taskId) {
		return getTaskById(taskId);
	}

	@Override
	public synchronized void startTask(String taskId) {
		DownloadTask t = getTask(taskId);
		if (t != null) {
			// Only STATE_PAUSE and STATE_SYSTEM_PAUSE are moved back to waiting; the timer or the
			// next schedule starts it.
			if (t.getState() == DownloadConstants.STATE_PAUSE || (t.getState()==DownloadConstants.STATE_SYSTEM_PAUSE)) {
				t.setRate(0);
				t.setState(DownloadConstants.STATE_WAITING);				
				this.mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE, t);
			}
		}
	}

	@Override
	public synchronized void stopTask(String taskId) {
		DownloadTask t = getTask(taskId);
		if (t != null) {
			int state = t.getState();
			if (state == DownloadConstants.STATE_DOWNLOADING || state == DownloadConstants.STATE_WAITING) {
				t.stop(DownloadConstants.STATE_PAUSE);
				this.mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE, t);
			}
			schedule();
		}
	}

	@Override
	public void beginTransaction() {
		// While set, schedule returns at once; finishTransaction must run to reschedule the
		// batched changes.
		this.isInTransactionState = true;
	}
	
	@Override
	public void finishTransaction() {
		this.isInTransactionState = false;
		this.schedule();
	}
	
	@Override
	public void updateDownloadTask(FSDownload.DownloadTaskUpdateInfo update){
		mDaoManager.updateDownloadTask(update);
	}
	
	@Override
	public synchronized List<DownloadTask> filter(DownloadTaskFilter filter) {
		if (filter != null) {
			List<DownloadTask> filteredList = new ArrayList<DownloadTask>();
			for (int i = 0; i < mTasks.size(); i++) {
				if (filter.isEqual(mTasks.get(i))) {
					filteredList.add(mTasks.get(i));
				}
			}
			return filteredList;
		}
		// A null filter returns null, not an empty list.
		return null;
	}
	
	/** 
	 * schedule all the tasks for downloading. 
	 * called when a task is added or deleted, or when the network changes.
	 * 
	 */
	private void schedule() {
		synchronized (this) {	
			if (isInTransactionState) {
				return;
			}
			
			// remove the tasks that are no longer running
			Iterator<DownloadTask> iter = mRunningTasks.iterator();
			// Drops tasks that left STATE_DOWNLOADING so the running count reflects only active
			// downloads.
			while (iter.hasNext()) {
				DownloadTask t = iter.next();
				if (t.getState() != DownloadConstants.STATE_DOWNLOADING) {
					iter.remove();
				}
			}

			if (mRunningTasks.size() < DownloadConstants.MAX_RUNNING_TASK_COUNT) {
				startNewTask();		
			}

			// Can exceed the limit when a previously set maximum was larger; the newest extra
			// tasks are stopped to STATE_WAITING, and removed from the list on a later call.
			if (mRunningTasks.size() > DownloadConstants.MAX_RUNNING_TASK_COUNT) {
				for (int i = mRunningTasks.size() - 1; i >= DownloadConstants.MAX_RUNNING_TASK_COUNT; i--) {
					mRunningTasks.get(i).stop(DownloadConstants.STATE_WAITING);
				}						
			}
		}
	}
	
	/** 
	 * check the running tasks
	 * start tasks from the task list if their state is WAITING
	 */
	private void startNewTask() {
		synchronized (this) {	
			for (int i = 0; i < mTasks.size(); i++) {
				DownloadTask task = mTasks.get(i);
				// Waiting tasks are started in list order, which after init is creation time,
				// until the running limit is reached.
				if (task.getState() == DownloadConstants.STATE_WAITING) {
					task.setState(DownloadConstants.STATE_DOWNLOADING);
					task.start(mContext);
					mRunningTasks.add(task);
					this.mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE, task);
					if (mRunningTasks.size() >= DownloadConstants.MAX_RUNNING_TASK_COUNT) {
						break;
					}
				}
			}
		}		
	}
	
	@Override
	public void setAllow3GDownload(boolean allow) {
		mAllow3GDownload = allow;
		if (!mInit) {
			return;
		}
		FSDevice.Network.Type type = FSDevice.Network.getType(mContext);
		// With 3G allowed any known network resumes; without it only wifi does; otherwise tasks
		// are paused with ERROR_NET_ERROR.
		if (mAllow3GDownload && type != null && type != FSDevice.Network.Type.UNKNOWN) {
			resumeAllDownloads();
		} else if (!mAllow3GDownload && type != null && type == FSDevice.Network.Type.WIFI) {
			resumeAllDownloads();
		} else {
			pauseAllDownload(DownloadConstants.ERROR_NET_ERROR);
		}
		schedule();
	}
	
	@Override
	public void deleteEmptyFolder() {
		new Thread(new Runnable() {
			public void run() {
				try {
					File downladdir = new File(FSDirMgmt.getInstance().getPath(FSDirMgmt.MediaDir.MEDIA));
					if (downladdir.exists() && downladdir.isDirectory()) {
						// Only direct child folders that are empty are deleted; deeper levels are
						// not visited.
						for (File dir : downladdir.listFiles()) {
							if (dir.isDirectory()) {
								if (dir.listFiles().length == 0) {
									dir.delete();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	public void dumpMemoryAndDB(Context context) throws IOException {
		
		StringBuffer result = new StringBuffer();
		result.append("Memory Info :\n");
		for (DownloadTask item : mTasks) {
			result.append(item.getDisPalyName());
			result.append("  ");
			result.append(item.getFilePath());
			result.append("\n");
		}
	
		result.append("DB Info :\n");
		List<DownloadTask> tmpTasks = this.mDaoManager.query();
		for (DownloadTask item : tmpTasks) {
			result.append(item.getDisPalyName());
			result.append("  ");
			result.append(item.getFilePath());
			result.append("\n");
		}
	
		// Any previous dump at this path is replaced.
		File writeDir = new File(Environment.getExternalStorageDirectory() + "/FSDump.log");
		if (writeDir.exists()) {
			writeDir.delete();
		}
		writeDir.createNewFile();
		FileOutputStream fos = new FileOutputStream(writeDir);
		fos.write(result.toString().getBytes());
		fos.flush();
		fos.close();
		Toast.makeText(context, "日志导出成功:" + writeDir.getAbsolutePath(), Toast.LENGTH_LONG).show();
	}

	private void resumeAllDownloads() {
		synchronized (this) {
			List<DownloadTask> newTasks = new ArrayList<DownloadTask>();
			for (int i = 0; i < mTasks.size(); i++) {
				DownloadTask task = mTasks.get(i);
				// Only tasks paused as -1 go back to waiting; nothing is started here.
				if (task.getState() == DownloadConstants.STATE_SYSTEM_PAUSE) {
					task.setState(DownloadConstants.STATE_WAITING);
					newTasks.add(mTasks.get(i));
				}
			}
			if (newTasks.size() > 0) {
				this.mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE, newTasks);
			}
		}
	}

	private void pauseAllDownload(int errorCode) {
		synchronized (this) {
			List<DownloadTask> tmpTasks = new ArrayList<DownloadTask>();
			for (int i = 0; i < mTasks.size(); i++) {
				DownloadTask t = mTasks.get(i);
				if (t.getState() == DownloadConstants.STATE_DOWNLOADING) {
					t.setErrorCode(errorCode);
					// Running tasks are stopped to STATE_SYSTEM_PAUSE so resumeAllDownloads can pick
					// them up later.
					t.stop(DownloadConstants.STATE_SYSTEM_PAUSE);
					t.setRate(0);
					tmpTasks.add(t);
				} else if (t.getState() == DownloadConstants.STATE_WAITING) {
					t.setState(DownloadConstants.STATE_SYSTEM_PAUSE);
					t.setErrorCode(errorCode);
					tmpTasks.add(t);
				}
			}
			if (tmpTasks.size() > 0) {
				this.mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE, tmpTasks);
			}
		}
	}
	
	private DownloadTask getTaskById(String id){
		if (mTasks != null && mTasks.size() > 0) {
			for (DownloadTask mTask : mTasks) {
				// Compares against the stored ID, so a task with a null ID would throw here.
				if (mTask.getId().equals(id)) {
					return mTask;
				}
			}
		}
		
		return null;
	}

	/* schedule timer class */
	class ScheduleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == SCHEDULE_MSG) {
				synchronized (FSDownloadImpl.this) {	
					if (FSDownloadImpl.this.mTasks.size() > 0) {
						List<DownloadTask> tmpTasks = new ArrayList<DownloadTask>();
						List<DownloadTask> completeTasks = new ArrayList<DownloadTask>();
						for (DownloadTask t : FSDownloadImpl.this.mTasks) {
							// Tasks whose last snapshot already shows STATE_COMPLETE are no
							// longer polled.
							if (t.getLastStateOfTask() != null
									&& t.getLastStateOfTask().getState() != DownloadConstants.STATE_COMPLETE) {
								t.update();
								DownloadTask newTask = t.getLastStateOfTask();
								if (newTask != null && !newTask.equals(t)) {
									tmpTasks.add(t);
									// The DAO write and completion notification fire once, on the
									// tick where state first becomes 2.
									if (t.getState() == DownloadConstants.STATE_COMPLETE
											&& newTask.getState() != DownloadConstants.STATE_COMPLETE) {
										FSDownloadImpl.this.mDaoManager.update(t);
										completeTasks.add(t);
									}
								}
								t.setLastStateOfTask(t.cloneTask());
							}
						}
						if (tmpTasks.size() != 0) {
							// notify all the observers
							FSDownloadImpl.this.mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE, tmpTasks);
						}
						if (completeTasks.size() != 0) {				
							FSDownloadImpl.this.mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_COMPLETE, completeTasks);
							for (DownloadTask task : completeTasks) {
								sendCompleteNotification(task);
							}
						}
						// Free space is checked at most once per CHECK_SPACE_DURATION, i.e. once a
						// minute.
						if(CHECK_SPACE_DURATION<(System.currentTimeMillis()-checkSpaceTime)){
							// When space runs out, tasks are paused with ERROR_NO_SPACE, schedule
							// is skipped and the next tick waits twice as long, 4000 ms.
							if (DownloadHelper.isSdCardNoSpace(40)) {
								pauseAllDownload(DownloadConstants.ERROR_NO_SPACE);
								this.sendEmptyMessageDelayed(SCHEDULE_MSG, SCHEDULE_DURATION*2);
								return;
							}else{
								checkSpaceTime = System.currentTimeMillis();
							}
						}			
						FSDownloadImpl.this.schedule();
					}
				}
				// Reposts itself so the tick keeps running even when there are no tasks.
				this.sendEmptyMessageDelayed(SCHEDULE_MSG, SCHEDULE_DURATION);
			}
		}
	}
}
