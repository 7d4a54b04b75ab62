/*
 * Shows a "continue watching" bar built from the latest playback-history entry, and reports which
 * of its three parts was tapped. hasHistory both checks for an entry and fills in the text. The
 * text format depends on whether the entry is a short video or a series. The bar's own background
 * colour is applied to its inner base view.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.util.FSDataFormat;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.FSDbType;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSContinueWatch;
import com.obrilor.video.utils.StringUtils;

/**
 * 继续观看
 */
public class FSContinueWatchView extends LinearLayout implements View.OnClickListener {
    private View mBaseView;
    private ImageView mIcon = null;
    private TextView mText = null;
    private ImageView mClose = null;

    /**
     * Identifies which part of the bar was tapped.
     */
    public enum CWItem {ICON, TEXT, CLOSE}

    public interface OnItemClickListener {
        void onClick(CWItem clickItem);
    }

    /**
     * Receives the tap events; while it is null, taps are ignored.
     */
    private OnItemClickListener mListener = null;

    public FSContinueWatchView(Context context) {
        super(context);
        init();
    }

    public FSContinueWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public FSContinueWatchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's children become children of this
     * view and findViewById below can find them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_continue_watch, this, true);

        mBaseView = findViewById(R.id.continue_base);
        mIcon = (ImageView) findViewById(R.id.continue_icon);
        mText = (TextView) findViewById(R.id.continue_text);
        mClose = (ImageView) findViewById(R.id.continue_close);

        mIcon.setOnClickListener(this);
        mText.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    /**
     * Colours the inflated base view rather than this outer LinearLayout, so the colour covers the
     * visible bar.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBaseView.setBackgroundColor(color);
    }

    /**
     * This is an overload taking OnItemClickListener; it does not replace View's own
     * setOnClickListener.
     */
    public void setOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Maps the clicked child id to a CWItem; clicks on any other view are dropped.
     */
    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.continue_icon:
                mListener.onClick(CWItem.ICON);
                break;
            case R.id.continue_text:
                mListener.onClick(CWItem.TEXT);
                break;
            case R.id.continue_close:
                mListener.onClick(CWItem.CLOSE);
                break;
        }
    }

    /**
     * Returns false, leaving the text untouched, when there is no history entry or its media name
     * is empty. Otherwise it fills in the text and returns true, so callers can use the result to
     * decide whether to show the bar.
     */
    public boolean hasHistory() {
        FSDbHistoryEntity entity = FSContinueWatch.newInstance().getLastMV();
        if (entity == null || StringUtils.isEmpty(entity.getMediaName())) {
            return false;
        }
        // Entries of the VIDEO type show only the media name; every other type goes through the
        // episode-aware formatting.
        if (FSDbType.MediaType.VIDEO.getName().equals(entity.getType())) {// 视频
            setVideoText(entity);
        } else {
            setMediaText(entity);
        }
        return true;
    }

    /**
     * A non-numeric episode number leaves the text unchanged; an empty one shows the media name.
     */
    private void setMediaText(FSDbHistoryEntity entity) {// 影视
        // TextUtils.isDigitsOnly is true for an empty string, so an empty episode number gets past
        // this check and is treated as 0 below.
        if (!TextUtils.isDigitsOnly(entity.getEpisodeNum())) {
            return;
        }
        long episodeNum = TextUtils.isEmpty(entity.getEpisodeNum()) ? 0 : Long.parseLong(entity.getEpisodeNum());
        // Above 10000, for example "12345", the bar shows the raw number and episode name after
        // the media name. If the episode name is empty, it shows the bare media name without the
        // continue_watch wording.
        if (episodeNum > 10000) {
            mText.setText(entity.getMediaName());
            if (!entity.getEpisodeName().isEmpty()) {
                mText.setText(String.format(this.getContext().getResources().getString(R.string.continue_watch), entity.getMediaName() + " " + entity.getEpisodeNum() + " " + entity.getEpisodeName()));
            }
        } else {
            // Up to 10000, including the 0 used for an empty number, FSDataFormat builds the name,
            // which is then put into the continue_watch string.
            mText.setText(String.format(this.getContext().getResources().getString(R.string.continue_watch), FSDataFormat.getMediaDispName(entity.getMediaName(), entity.getEpisodeNum(), entity.getEpisodeName())));
        }
    }

    private void setVideoText(FSDbHistoryEntity entity) {// 视频
        mText.setText(String.format(this.getContext().getResources().getString(R.string.continue_watch), entity.getMediaName()));
    }
}
