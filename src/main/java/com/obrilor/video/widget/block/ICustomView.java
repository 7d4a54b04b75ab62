package com.obrilor.video.widget.block;

import android.content.Context;

/**
 * Views that build their own content from a Context.
 */
public interface ICustomView
{
    /**
     * 初始化View
     *
     * @param context 上下文
     */
    void init(Context context);
}
