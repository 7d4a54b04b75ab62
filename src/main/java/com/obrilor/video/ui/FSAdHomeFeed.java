/*
 * A BaseViewHolder subclass adding nothing beyond wrapping the given view.
 */
package com.obrilor.video.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class FSAdHomeFeed extends BaseViewHolder {
    public FSAdHomeFeed(View view){
        super(view);
    }
}
