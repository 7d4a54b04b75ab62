package com.obrilor.p2p.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the device's native P2P engine. It keeps the task table the engine would keep:
 * tasks are added from their fsp:// address, report progress (counted from the elapsed time at the
 * speed limit, or 1 MB/s), give a local play address while played, and end when deleted. It moves
 * and plays no media: a finished task's file (file_path/file_name, of the task's size) is written
 * empty. Every reply is the engine's JSON: status, resp_cmd and task_list.
 */
public class FSNative {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL_REQFORMAT = 2;
    public static final int STATUS_FAIL_UNINITIALIZED = 4;

    public static final int RESP_ADDTASK = 101;
    public static final int RESP_QUERYTASK = 102;
    public static final int RESP_MANAGETASK = 103;
    public static final int RESP_SETGOBALPARAM = 104;
    public static final int RESP_REPORTSTH = 105;

    public static final int TASK_STATUS_DOWN = 1281;
    public static final int TASK_STATUS_STOP = 1282;

    /** Manage codes: start/stop download, integrity, delete task (keep/remove file), start/stop play, urls. */
    public static final int MANAGE_STARTDOWNLOAD = 1;
    public static final int MANAGE_STOPDOWNLOAD = 2;
    public static final int MANAGE_INTEGRITY = 3;
    public static final int MANAGE_DELTASK = 4;
    public static final int MANAGE_DELTASKANDFILE = 5;
    public static final int MANAGE_STARTPLAY = 6;
    public static final int MANAGE_STOPPLAY = 7;

    /** Global key of the download speed limit (B/s, 0: none). */
    public static final int GLOBAL_DOWNLOADSPEED_MAX = 0x0;

    private static final long DEFAULT_SPEED = 1024 * 1024;
    private static final String PLAY_HOST = "http://127.0.0.1:8087/";

    private static FSNative mInstance = new FSNative();

    private final Map<String, NativeTask> mTasks = new LinkedHashMap<String, NativeTask>();
    private final Map<Integer, Long> mGlobals = new LinkedHashMap<Integer, Long>();
    private final List<String> mMessages = new ArrayList<String>();
    private boolean mInited = false;
    private String mRootDir;

    private static class NativeTask {
        String infohash;
        String url;
        String name;
        String savePath;
        long size;
        long downloaded;
        long lastTick;
        boolean downloading;
        boolean playing;
        int dlProtocol;
        List<String> dlUrls;
    }

    public static FSNative getInstance() {
        return mInstance;
    }

    public synchronized int init(String mac, String ip, String rootDir, String version, int clientType,
                                 String dumpPath, String appType) {
        mRootDir = rootDir;
        mInited = true;
        return STATUS_SUCCESS;
    }

    /**
     * Adds (or finds) the task of an fsp://infohash|key=value... address; a played task starts at once
     * and its reply carries the play address.
     */
    public synchronized String addTask(String url, String savePath, boolean play, int dlProtocol, List<String> dlUrls) {
        if (!mInited) {
            return reply(STATUS_FAIL_UNINITIALIZED, RESP_ADDTASK, null);
        }
        if (url == null || !url.startsWith("fsp://") || url.length() <= 6) {
            return reply(STATUS_FAIL_REQFORMAT, RESP_ADDTASK, null);
        }
        String[] parts = url.substring(6).split("\\|");
        String infohash = parts[0].toLowerCase();
        NativeTask task = mTasks.get(infohash);
        if (task == null) {
            task = new NativeTask();
            task.infohash = infohash;
            mTasks.put(infohash, task);
        }
        task.url = url;
        task.savePath = savePath != null ? savePath : mRootDir;
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = parts[i].substring(0, eq);
            String value = parts[i].substring(eq + 1);
            if ("sz".equals(key)) {
                try {
                    task.size = Long.parseLong(value);
                } catch (NumberFormatException e) {
                    task.size = 0;
                }
            } else if ("mn".equals(key) && !"null".equals(value)) {
                task.name = value;
            }
        }
        task.dlProtocol = dlProtocol;
        task.dlUrls = dlUrls;
        if (play) {
            task.playing = true;
            setDownloading(task, true);
        }
        return reply(STATUS_SUCCESS, RESP_ADDTASK, single(task));
    }

    public synchronized String manageTask(String infohash, int manageCode) {
        if (!mInited) {
            return reply(STATUS_FAIL_UNINITIALIZED, RESP_MANAGETASK, null);
        }
        NativeTask task = infohash == null ? null : mTasks.get(infohash.toLowerCase());
        if (task == null) {
            return reply(STATUS_FAIL_REQFORMAT, RESP_MANAGETASK, null);
        }
        switch (manageCode) {
            case MANAGE_STARTDOWNLOAD:
                setDownloading(task, true);
                break;
            case MANAGE_STOPDOWNLOAD:
                setDownloading(task, task.playing);
                break;
            case MANAGE_STARTPLAY:
                task.playing = true;
                setDownloading(task, true);
                break;
            case MANAGE_STOPPLAY:
                task.playing = false;
                break;
            case MANAGE_DELTASKANDFILE:
                file(task).delete();
            case MANAGE_DELTASK:
                mTasks.remove(task.infohash);
                setDownloading(task, false);
                task.playing = false;
                break;
            default:
                break;
        }
        return reply(STATUS_SUCCESS, RESP_MANAGETASK, single(task));
    }

    /** Protocol 0 goes back to the P2P source; another protocol needs the urls it downloads from. */
    public synchronized String setTaskUrls(String infohash, int dlProtocol, List<String> dlUrls) {
        if (!mInited) {
            return reply(STATUS_FAIL_UNINITIALIZED, RESP_MANAGETASK, null);
        }
        NativeTask task = infohash == null ? null : mTasks.get(infohash.toLowerCase());
        if (task == null || (dlProtocol != 0 && (dlUrls == null || dlUrls.isEmpty()))) {
            return reply(STATUS_FAIL_REQFORMAT, RESP_MANAGETASK, null);
        }
        task.dlProtocol = dlProtocol;
        task.dlUrls = dlUrls;
        return reply(STATUS_SUCCESS, RESP_MANAGETASK, single(task));
    }

    public synchronized String setGlobalParam(int key, long value) {
        if (!mInited) {
            return reply(STATUS_FAIL_UNINITIALIZED, RESP_SETGOBALPARAM, null);
        }
        mGlobals.put(key, value);
        return reply(STATUS_SUCCESS, RESP_SETGOBALPARAM, null);
    }

    /** Queries the given tasks, or every task when queries is null. */
    public synchronized String queryTasks(List<FSNativeRequest.RequestQuery> queries) {
        if (!mInited) {
            return reply(STATUS_FAIL_UNINITIALIZED, RESP_QUERYTASK, null);
        }
        List<NativeTask> list = new ArrayList<NativeTask>();
        if (queries == null) {
            list.addAll(mTasks.values());
        } else {
            for (FSNativeRequest.RequestQuery query : queries) {
                NativeTask task = query.infohash == null ? null : mTasks.get(query.infohash.toLowerCase());
                if (task != null) {
                    list.add(task);
                }
            }
        }
        return reply(STATUS_SUCCESS, RESP_QUERYTASK, list);
    }

    public synchronized String report(String message) {
        if (!mInited) {
            return reply(STATUS_FAIL_UNINITIALIZED, RESP_REPORTSTH, null);
        }
        mMessages.add(message);
        return reply(STATUS_SUCCESS, RESP_REPORTSTH, null);
    }

    /** Ends every task and the engine. */
    public synchronized void exit() {
        mTasks.clear();
        mInited = false;
    }

    private void setDownloading(NativeTask task, boolean downloading) {
        advance(task);
        task.downloading = downloading;
    }

    private void advance(NativeTask task) {
        long now = System.currentTimeMillis();
        if (task.downloading && task.size > 0) {
            task.downloaded = Math.min(task.size, task.downloaded + (now - task.lastTick) * speed() / 1000);
            if (task.downloaded == task.size) {
                writeFile(task);
            }
        }
        task.lastTick = now;
    }

    /** The file the replies report for the task: file_name under file_path. */
    private static File file(NativeTask task) {
        return new File(task.savePath, task.infohash + ".mp4");
    }

    /** The finished task's file, of the task's size; one that cannot be written stays missing. */
    private static void writeFile(NativeTask task) {
        File file = file(task);
        if (file.length() == task.size) {
            return;
        }
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(task.size);
        } catch (IOException e) {
            file.delete();
        }
    }

    private long speed() {
        Long limit = mGlobals.get(GLOBAL_DOWNLOADSPEED_MAX);
        return (limit == null || limit <= 0) ? DEFAULT_SPEED : limit;
    }

    private List<NativeTask> single(NativeTask task) {
        List<NativeTask> list = new ArrayList<NativeTask>();
        list.add(task);
        return list;
    }

    private String reply(int status, int respCmd, List<NativeTask> tasks) {
        JSONObject json = new JSONObject(true);
        json.put("status", status);
        json.put("resp_cmd", respCmd);
        json.put("mode", 0);
        json.put("load_task_finished", true);
        if (tasks != null) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (NativeTask task : tasks) {
                advance(task);
                boolean running = task.downloading && task.downloaded < task.size;
                JSONObject info = new JSONObject(true);
                info.put("infohash", task.infohash);
                info.put("file_name", file(task).getName());
                info.put("file_path", task.savePath);
                int progress = task.size > 0 ? (int) (task.downloaded * 1000 / task.size) : 0;
                info.put("download_progress", progress);
                info.put("progress_for_ui", progress / 10);
                info.put("download_speed", running ? (int) Math.min(Integer.MAX_VALUE, speed()) : 0);
                info.put("task_status", task.downloading ? TASK_STATUS_DOWN : TASK_STATUS_STOP);
                info.put("play_url", task.playing ? PLAY_HOST + task.infohash + "/play.mp4" : "");
                info.put("last_error", 0);
                list.add(info);
            }
            json.put("task_list", list);
        }
        return JSON.toJSONString(json);
    }
}
