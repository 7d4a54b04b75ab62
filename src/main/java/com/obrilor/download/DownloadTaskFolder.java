/*
 * Groups the download tasks of one media item under a name, id and creation time, with a checked
 * flag. It sums task sizes into display text and summarizes watch progress and VIP status from its
 * tasks. It orders folders so multi-task folders come before single-task ones. Single-task folders
 * with P2P attachments or P2P tasks come first. Remaining ties go older first by creation time.
 */
package com.obrilor.download;

import android.content.Context;

import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.video.download.R;

import java.util.List;

public class DownloadTaskFolder implements Comparable<DownloadTaskFolder>{
	private String mMediaName;
	
	private String mMediaId;
	
	/**
	 * Null until setDownloadTasks is called. With a null list, getTotal and getWatchHistory return
	 * "", getHasVip returns false, and compareTo returns 0.
	 */
	private List<DownloadTask> mDownloadTasks;
	
	private long mCreateTime;
	
	private boolean mChecked;
	
	public DownloadTaskFolder( String mediaName,String mediaId,long createTime) {
		mMediaName=mediaName;
		mMediaId=mediaId;
		mCreateTime=createTime;
	}
	
	/**
	 * Adds getTotalSize of each non-null task and formats the sum with
	 * DownloadUtils.getDownloadedSize. A null list gives "", but an empty list formats a total of
	 * 0.
	 */
	public String  getTotal(){
		String tmp="";
		if(mDownloadTasks!=null)
		{
			long total=0;
			for(int i=0;i<mDownloadTasks.size();i++){
				if(mDownloadTasks.get(i)!=null)
				{
					total+=mDownloadTasks.get(i).getTotalSize();
				}
			}
			tmp=DownloadUtils.getDownloadedSize(total);
		}
		return tmp;
	}

	public String getMediaName() {
		return mMediaName;
	}

	public void setMediaName(String mediaName) {
		mMediaName = mediaName;
	}

	public String getMediaId() {
		return mMediaId;
	}

	public void setMediaId(String mediaId) {
		mMediaId = mediaId;
	}

	public List<DownloadTask> getDownloadTasks() {
		return mDownloadTasks;
	}

	public void setDownloadTasks(List<DownloadTask> downloadTasks) {
		mDownloadTasks = downloadTasks;
	}
	
	public long getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(long createTime) {
		mCreateTime = createTime;
	}

	@Override
	public String toString() {
		return "DownloadTaskFolder [mMediaName=" + mMediaName + ", mMediaId="
				+ mMediaId + ", mDownloadTasks=" + mDownloadTasks
				+ ", mCreateTime=" + mCreateTime + ", mChecked=" + mChecked
				+ "]";
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
	}

	/**
	 * Example: a folder with 3 tasks against one with 1 returns -1, so the larger folder sorts
	 * first. Two multi-task folders fall to creation-time order. So does any folder with 0 tasks,
	 * for example 0 against 1.
	 */
	@Override
	public int compareTo(DownloadTaskFolder another) {
		if(getDownloadTasks() == null || another.getDownloadTasks() == null){
			return 0;
		}else{
			int count1 = getDownloadTasks().size();
			int count2 = another.getDownloadTasks().size();
			if(count1 > 1 && count2 == 1){
				return -1;
			}else if(count1 == 1 && count2 > 1){
				return 1;
			}else if(count1 == 1 && count2 == 1){
				return P2PcompareTo(this,another);
			}else{
				long c = getCreateTime()-another.getCreateTime();
				if(c > 0){
					return 1;
				}else if(c < 0){
					return -1;
				}else{
					return 0;
				}
			}
		}
	}

	/**
	 * Reached only when both folders hold exactly one task, so only index 0 is read. The first
	 * tie-break is whether the attach object is a P2pAttachObject. The second is
	 * DownloadUtils.isP2PTaskFolder. The last is creation time, read from this folder, which is
	 * left in the only call.
	 */
	private int P2PcompareTo(DownloadTaskFolder left, DownloadTaskFolder right){
		DownloadTask leftTask = left.getDownloadTasks().get(0);
		DownloadTask rightTask = right.getDownloadTasks().get(0);
		Object leftObject = leftTask.getAttachObject();
		Object rightObject = rightTask.getAttachObject();
		boolean isleftP2P = false;
		boolean isrightP2P = false;
		if(leftObject instanceof P2pDownloadTask.P2pAttachObject){
			isleftP2P = true;
		}
		if(rightObject instanceof P2pDownloadTask.P2pAttachObject){
			isrightP2P = true;
		}

		if(isleftP2P && !isrightP2P){
			return -1;
		}else if(!isleftP2P && isrightP2P){
			return 1;
		}else if(DownloadUtils.isP2PTaskFolder(leftTask) && !DownloadUtils.isP2PTaskFolder(rightTask)){
			return -1;
		}else if(!DownloadUtils.isP2PTaskFolder(leftTask) && DownloadUtils.isP2PTaskFolder(rightTask)) {
			return 1;
		}else{
			long c = getCreateTime()-right.getCreateTime();
			if(c > 0){
				return 1;
			}else if(c < 0){
				return -1;
			}else{
				return 0;
			}
		}
	}

	/**
	 * A single task defers to DownloadUtils.getDownloadWatchHistoryString. For other sizes, a task
	 * counts as not watched when its percent is 0 to 50 inclusive. Example: percents 10, 80 and -1
	 * give a count of 1, so the result is the not_watch_tip text with 1. An empty list gives a
	 * count of 0, which equals its size of 0, so it returns the not_to_watch text.
	 */
	public String getWatchHistory(Context context){
		String watchStatus = "";
		if(mDownloadTasks != null){
			if(mDownloadTasks.size() == 1){
				DownloadTask task = mDownloadTasks.get(0);
				watchStatus = DownloadUtils.getDownloadWatchHistoryString(context, task);
			}else{
				int notWatch = 0;
				for(int i = 0; i < mDownloadTasks.size(); i ++){
					DownloadTask task = mDownloadTasks.get(i);
					int watchPercentage = DownloadUtils.getDownloadWatchHistoryPercent(context, task);
					if(watchPercentage >= 0 && watchPercentage <= 50){
						notWatch++;
					}
				}
				if(notWatch == mDownloadTasks.size()){
					watchStatus = context.getString(R.string.not_to_watch);
				}else if(notWatch == 0){
					watchStatus = "";
				}else{
					if(context != null)
					watchStatus = context.getString(R.string.not_watch_tip,notWatch);
				}
			}
		}
		return watchStatus;
	}

	/**
	 * Checks each attachment that is a P2pAttachObject; tasks with a different or null attachment
	 * are skipped.
	 */
	public boolean getHasVip(Context context) {
		// Returns true at the first P2pAttachObject whose getIs_vip() is 1. A null list or no
		// match gives false.
		if (mDownloadTasks != null) {
			for (DownloadTask task : mDownloadTasks) {
				if (!(task.getAttachObject() instanceof P2pDownloadTask.P2pAttachObject))
					continue;
				P2pDownloadTask.P2pAttachObject obj = (P2pDownloadTask.P2pAttachObject) task.getAttachObject();
				if(obj.getIs_vip() == 1)
					return true;
			}
		}
		return false;
	}
}
