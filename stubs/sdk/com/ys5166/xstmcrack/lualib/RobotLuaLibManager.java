package com.ys5166.xstmcrack.lualib;

import android.content.Context;

/**
 * Stand-in: the robot script library (files/script/robot.lua).
 */
public class RobotLuaLibManager extends BaseLuaLibManager {

    public RobotLuaLibManager(Context context, String url, String md5) {
        super(context, url, md5);
    }

    @Override
    protected String getLibName() {
        return "robot.lua";
    }
}
