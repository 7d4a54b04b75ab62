/*
 * Mutable bean for one download task. It holds an identifier, file name and path, progress and
 * speed, a status code, a play URL, a progress value kept apart for display, and a last-error
 * code. Instances travel in the task_list of FsTasksInfo. The constants are named values for
 * task_status and last_error, and every field is set and read only through its plain getter and
 * setter.
 */
package com.obrilor.proxy;

public class FsTaskInfo {

    /**
     * Named values for the task_status field.
     */
    public static final int TASK_STATUS_DOWN = 1281;
    public static final int TASK_STATUS_STOP = 1282;
    public static final int TASK_STATUS_WAIT = 1283;

    /**
     * Named values for the last_error field.
     */
    public static final int LAST_ERROR_NEDS = 2;
    public static final int LAST_ERROR_CMFF = 7;

    private String infohash;

    private String file_name;

    private int download_progress;

    private int download_speed;

    private int task_status;

    private String file_path;

    private String play_url;

    private int progress_for_ui;

    private int last_error;

    public String getInfohash() {
        return infohash;
    }

    public void setInfohash(String infohash) {
        this.infohash = infohash;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getDownload_progress() {
        return download_progress;
    }

    public void setDownload_progress(int download_progress) {
        this.download_progress = download_progress;
    }

    public int getDownload_speed() {
        return download_speed;
    }

    public void setDownload_speed(int download_speed) {
        this.download_speed = download_speed;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getProgress_for_ui() {
        return progress_for_ui;
    }

    public void setProgress_for_ui(int progress_for_ui) {
        this.progress_for_ui = progress_for_ui;
    }

    public int getLast_error() {
        return last_error;
    }

    public void setLast_error(int last_error) {
        this.last_error = last_error;
    }
}
