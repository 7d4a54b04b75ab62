/*
 * Shared integer codes for task states, observer notification commands and error causes, plus two
 * helpers that build and parse composite task ids of the form "<dbId>.<otherId>".
 */
package com.obrilor.download;

public class DownloadConstants {
	/**
	 * Not final, so this limit can be reassigned at runtime.
	 */
	public static int MAX_RUNNING_TASK_COUNT = 3;
	
	public static final int STATE_WAITING = 0;
	
	public static final int STATE_PAUSE = 1;
	
	public static final int STATE_COMPLETE = 2;
	
	public static final int STATE_DOWNLOADING = 3;
	
	public static final int STATE_COMPLETE_WAIT_TO_MOVE_FILE = 4;

	public static final int STATE_SYSTEM_PAUSE = -1;
	
	public static final String ID_SEPARATOR=".";
	
	public static final int NOTIFY_CMD_ADD = 1;
	
	public static final int NOTIFY_CMD_DELETE = 2;
	
	public static final int NOTIFY_CMD_COMPLETE = 3;
	
	public static final int NOTIFY_CMD_CHANGE = 4;
	
	public static final int ERROR_NO_ERROR = 0;
	
    public static final int ERROR_NET_ERROR = 1;
	
	public static final int ERROR_NO_SPACE = 2;
	
	public static final int ERROR_FILE_DELETED = 3;
	
	public static final int ERROR_UNKONW_ERROR = 4;
	
	public static final int ERROR_NO_AUTHOR = 5;
	
	public static boolean IF_SHOW_NOTIFICATION = true;
	
	/**
	 * Parses the text before the first separator, so "12.abc" gives 12. Returns -1 for null, for
	 * no separator, for a separator at position 0, or for a non-numeric prefix such as "x.1".
	 */
	public static int getDbIntId(String id) {
		if (id != null) {
			int index = id.indexOf(ID_SEPARATOR);
			if (index > 0) {
				try {
					return Integer.valueOf(id.substring(0, index));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return -1;
	}
	
	/**
	 * Reverse of getDbIntId: 12 and "abc" give "12.abc".
	 */
	public static String getStringId(int dbId,String otherId) {
		return dbId +ID_SEPARATOR+otherId;
	}
}
