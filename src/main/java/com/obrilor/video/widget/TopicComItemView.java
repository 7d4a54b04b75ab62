/*
 * Shows one video entry of a topic block. The constructor inflates the layout, sizes the picture
 * frame, and wires each tap to the IClickListener with a code naming the part that was hit.
 * setTopicItemData stores the info in mInfo, which every handler reads at click time, and fills in
 * the title, still picture, like count, duration and praise icon. The praise state from
 * PraiseUtils.getDbState is used both to draw the icon and to choose between PRAISE and DPRAISE
 * when it is tapped.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.utils.StringUtils;

// 视频专题里，每一条视频单元模块
public class TopicComItemView extends LinearLayout {
    private VMISVideoInfo mInfo;

    private ImageView radioPic;
    private TextView radioLikeCount, radioTitle, radioTime;
    private IClickListener mIClickListener;
    /**
     * Handed to FSImageLoader.displayVMISSPic together with each still picture.
     */
    private Fragment mFragment;

    private ImageView radioLikePic;

    public TopicComItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicComItemView(Fragment fragment, Context context, IClickListener mIClickListener) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.topic_com_item_layout, this);
        mFragment = fragment;
        this.mIClickListener = mIClickListener;
        FrameLayout radioContainer = (FrameLayout) findViewById(R.id.radio_container);
        //设置顶部图片
        int width = (int) (FSScreen.getScreenWidth(context) - getResources().getDimension
                (R.dimen.vertical_item_pic_margin_left) * 2);
        // Dividing by 1.77 gives roughly 16:9: a 1020 px wide frame gets 1020 / 1.77 = 576.27,
        // truncated to 576 px high.
        int height = (int) (width / 1.77);
        LayoutParams containerParams = new LayoutParams(width, height);
        radioContainer.setLayoutParams(containerParams);

        radioPic = findViewById(R.id.radio_pic);
        radioTitle = findViewById(R.id.radio_title);
        RelativeLayout radioContainerRelative = findViewById(R.id.radio_bottom_container);
        radioLikeCount = findViewById(R.id.radio_like_count);
        radioLikePic = findViewById(R.id.radio_like_pic);
        ImageView radioDeletePic = findViewById(R.id.radio_delete_pic);
        radioTime = findViewById(R.id.com_item_time);

        // The empty listener makes the frame clickable, so taps that land on the frame itself stop
        // there and do nothing; taps on the picture inside are handled by its own listener.
        radioContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Code DPRAISE is sent when the item is already praised in the local state, PRAISE when not; the
        // icon is set from the same state in setTopicItemData.
        radioLikePic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PraiseUtils.getDbState(mInfo)) {
                    mIClickListener.onClick(TopicComItemView.this, mInfo, IClickListener.DPRAISE);
                } else {
                    mIClickListener.onClick(TopicComItemView.this, mInfo, IClickListener.PRAISE);
                }
            }
        });
        // The bottom bar and the title both send code VIDEO_JUMP; the picture sends ITEM and delete sends DELETE.
        // All of these need setTopicItemData to have run first, or mInfo is null.
        radioContainerRelative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mIClickListener.onClick(TopicComItemView.this, mInfo, IClickListener.VIDEO_JUMP);
            }
        });
        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mIClickListener.onClick(TopicComItemView.this, mInfo, IClickListener.ITEM);
            }
        });
        radioTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mIClickListener.onClick(TopicComItemView.this, mInfo, IClickListener.VIDEO_JUMP);
            }
        });
        radioDeletePic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mIClickListener.onClick(TopicComItemView.this, mInfo, IClickListener.DELETE);
            }
        });
    }

    /**
     * info must not be null, because mInfo is read right away and again by every click handler.
     */
    public void setTopicItemData(VMISVideoInfo info) {
        mInfo = info;

        // The still is loaded through the fragment given to the constructor, and it replaces
        // whatever the picture view showed before.
        radioTitle.setText(mInfo.getTitle());

        FSImageLoader.displayVMISSPic(mFragment, mInfo.getStill(), radioPic);

        // The like number is turned into text, and the count is hidden when that text is empty or
        // exactly "0": for example, 25 shows "25" and 0 hides the view.
        if (!TextUtils.isEmpty(mInfo.getLikenum() + "") && !TextUtils.equals(mInfo.getLikenum() + "", "0")) {
            radioLikeCount.setVisibility(VISIBLE);
            radioLikeCount.setText(mInfo.getLikenum() + "");
        } else {
            radioLikeCount.setVisibility(GONE);
        }

        // The duration is shown only when it is non-empty and not "0", and StringUtils.getPlayTime
        // formats it for display.
        if (!TextUtils.isEmpty(mInfo.getDuration()) && !TextUtils.equals(mInfo.getDuration(), "0")) {
            radioTime.setVisibility(VISIBLE);
            radioTime.setText(StringUtils.getPlayTime(mInfo.getDuration()));
        } else {
            radioTime.setVisibility(GONE);
        }

        // The icon is drawn from the same stored praise state that the like tap uses to choose its
        // code, so both agree after each bind.
        if (PraiseUtils.getDbState(mInfo)) {
            radioLikePic.setImageResource(R.drawable.ic_praised);
        } else {
            radioLikePic.setImageResource(R.drawable.ic_praise);
        }

    }

}
