package com.ys5166.xstmcrack.lualib;

import android.content.Context;

/**
 * Stand-in: the script library of one site (files/script/&lt;site&gt;.lua).
 */
public class SiteLuaLibManager extends BaseLuaLibManager {

    private String mSite;

    public SiteLuaLibManager(Context context, String url, String md5, String site) {
        super(context, url, md5);
        mSite = site;
    }

    @Override
    protected String getLibName() {
        return mSite + ".lua";
    }
}
