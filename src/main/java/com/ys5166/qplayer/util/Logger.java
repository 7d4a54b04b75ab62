/*
 * Writes messages to the Android log under one fixed tag and splits any text over 2000 characters
 * into several entries. debug builds a message from the tag, method and text joined by backticks
 * and appends a stack trace when one is given. print then sends the message to the chunked writer
 * for its level, or drops it when logging is disabled. The chunked writers are public, so callers
 * that use them directly bypass both the level check and the enabled switch.
 */
package com.ys5166.qplayer.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class Logger {

    public enum LogLevel{
        ERROR,WARN,DEBUG;
    }
	
	private static LogLevel level = LogLevel.DEBUG;
	
	private static boolean enabled = true;

    /**
     * Captures the printStackTrace output in memory so the trace can become part of the message
     * text.
     */
    private static String stackTraceToString(Exception e) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(baos));
        return baos.toString();
    }

    private static void print(LogLevel _level, String msg) {
        if (enabled) {
            switch (_level) {
                case DEBUG:
                    debugChunked(msg);
                    break;
                case WARN:
                    warnChunked(msg);
                    break;
                case ERROR:
                    errorChunked(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A trace follows the message after a CRLF, or replaces the message when it is empty. A null
     * tag or method prints as empty, so tag "A", method "b" and message "c" become "A`b`c".
     */
    private static void print(LogLevel _level, String tag, String method, String msg, Exception e) {
        if (e != null) {
            if (!TextUtils.isEmpty(msg)) {
                msg = msg + "\r\n" + stackTraceToString(e);
            } else {
                msg = stackTraceToString(e);
            }
        }
        print(_level, String.format("%s`%s`%s", tag == null ? "" : tag, method == null ? "" : method, msg));
    }

    public static void debugChunked(String msg) {
        final String LOG_TAG = "myhc";
        final int MAX_COUNT = 2000;
        if (msg.length() > MAX_COUNT) {
            // For a 4500-character message count is 2, so the loop logs characters 0–2000,
            // 2000–4000 and then 4000 to the end.
            final int count = msg.length() / MAX_COUNT;
            for (int i = 0; i <= count; i++) {
                if ((i + 1) * MAX_COUNT < msg.length()) {
                    Log.d(LOG_TAG, msg.substring(i * MAX_COUNT, (i + 1) * MAX_COUNT));
                } else {
                    Log.d(LOG_TAG, msg.substring(i * MAX_COUNT));
                }
            }
        } else {
            Log.d(LOG_TAG, msg);
        }
    }
	
	public static void debug(String tag,String method,String msg,Exception e) {
		// DEBUG has the highest ordinal, so debug output is skipped only when level is ERROR or
		// WARN.
		if (level.ordinal()<LogLevel.DEBUG.ordinal()) {
			return ;
		}
        print(LogLevel.DEBUG, tag, method, msg, e);
	}
	
	public static void debug(String tag,String method,String msg) {
		debug(tag, method, msg, null);
	}

    /**
     * Uses the same chunking as debugChunked, written at warn priority.
     */
    public static void warnChunked(String msg) {
        final String LOG_TAG = "myhc";
        final int MAX_COUNT = 2000;
        if (msg.length() > MAX_COUNT) {
            final int count = msg.length() / MAX_COUNT;
            for (int i = 0; i <= count; i++) {
                if ((i + 1) * MAX_COUNT < msg.length()) {
                    Log.w(LOG_TAG, msg.substring(i * MAX_COUNT, (i + 1) * MAX_COUNT));
                } else {
                    Log.w(LOG_TAG, msg.substring(i * MAX_COUNT));
                }
            }
        } else {
            Log.w(LOG_TAG, msg);
        }
    }

    /**
     * Uses the same chunking as debugChunked, written at error priority.
     */
    public static void errorChunked(String msg){
        final String LOG_TAG = "myhc";
        final int MAX_COUNT = 2000;
        if (msg.length() > MAX_COUNT) {
            final int count = msg.length() / MAX_COUNT;
            for (int i = 0; i <= count; i++) {
                if ((i + 1) * MAX_COUNT < msg.length()) {
                    Log.e(LOG_TAG, msg.substring(i * MAX_COUNT, (i + 1) * MAX_COUNT));
                } else {
                    Log.e(LOG_TAG, msg.substring(i * MAX_COUNT));
                }
            }
        } else {
            Log.e(LOG_TAG, msg);
        }
    }
	
}
