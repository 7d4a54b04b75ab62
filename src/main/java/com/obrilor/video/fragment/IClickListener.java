package com.obrilor.video.fragment;

import android.view.View;

import com.obrilor.common.entity.VMISVideoInfo;

/**
 * Action codes passed as the last kind of click. Each code names which element of a video item was
 * tapped.
 */
public interface IClickListener {
    int ITEM = 1;
    int SHARE = 2;
    int PRAISE = 3;
    int MORE = 4;
    int DELETE = 5;
    int MORE__TOPIC = 6;
    int FOLLOW = 7;
    int TOPIC_HEADER = 8;
    int VIDEO_JUMP = 9;
    int VIDEO_COMM = 10;
    int TITLE__TOPIC = 11;
    int COMMON__TOPIC = 12;
    int DPRAISE = 13;
    int ITEM_VIDEO_AD = 14;
    int ITEM_SUBSCRIBE = 15;
    int ITEM_DEL_SUBSCRIBE = 16;

    /**
     * The action argument is one of the codes above, naming what was tapped on the item info.
     */
    void onClick(View v, VMISVideoInfo info, int action);
}
