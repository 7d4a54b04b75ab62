/*
 * Response wrapper for a batch of tasks. It holds an overall status code, the response command it
 * answers, a mode value, a flag that task loading has finished, and the list of FsTaskInfo
 * entries.
 */
package com.obrilor.proxy;

import java.util.ArrayList;

public class FsTasksInfo {

    /**
     * Values for resp_cmd, one per kind of request answered.
     */
    public static final int RESPCODE_ADDTASK = 101;
    public static final int RESPCODE_QUERYTASK = 102;
    public static final int RESPCODE_MANAGETASK = 103;
    public static final int RESPCODE_SETGOBALPARAM = 104;
    public static final int RESPCODE_REPORTSTH = 105;

    // error code
    public static final int STATUS_SUCCESS = 0;
    /**
     * The same codes appear in the fixed status strings of FsProxyCommon.
     */
    public static final int STATUS_FAIL_CONNECT = 1;
    public static final int STATUS_FAIL_REQFORMAT = 2;
    public static final int STATUS_FAIL_RESPFORMAT = 3;
    public static final int STATUS_FAIL_UNINITIALIZED = 4;

    private int status;

    private int resp_cmd;

    private long mode;

    private boolean load_task_finished;

    /**
     * Null until setTask_list is called; the getter hands back the list itself, so changes made
     * through it change this object.
     */
    private ArrayList<FsTaskInfo> task_list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResp_cmd() {
        return resp_cmd;
    }

    public void setResp_cmd(int resp_cmd) {
        this.resp_cmd = resp_cmd;
    }

    public long getMode() {
        return mode;
    }

    public void setMode(long mode) {
        this.mode = mode;
    }

    public boolean isLoad_task_finished() {
        return load_task_finished;
    }

    public void setLoad_task_finished(boolean load_task_finished) {
        this.load_task_finished = load_task_finished;
    }

    public ArrayList<FsTaskInfo> getTask_list() {
        return task_list;
    }

    public void setTask_list(ArrayList<FsTaskInfo> task_list) {
        this.task_list = task_list;
    }
}
