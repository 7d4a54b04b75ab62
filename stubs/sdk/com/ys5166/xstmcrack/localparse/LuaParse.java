package com.ys5166.xstmcrack.localparse;

import android.content.Context;

/**
 * Stand-in for the parser SDK's script runner. There is no script engine here: every parse has no
 * result (null), which callers treat as unusable.
 */
public class LuaParse {

    private static LuaParse sInstance;

    private String mMainScript;
    private String mScriptDir;

    private LuaParse(String mainScript, String scriptDir) {
        mMainScript = mainScript;
        mScriptDir = scriptDir;
    }

    public static synchronized LuaParse getInstance(String mainScript, String scriptDir, Context context) {
        if (sInstance == null) {
            sInstance = new LuaParse(mainScript, scriptDir);
        }
        return sInstance;
    }

    public String parse(String site, String ref, String quality, String format) {
        return null;
    }

    public String robot(String site, String ref, String quality, String format) {
        return null;
    }
}
