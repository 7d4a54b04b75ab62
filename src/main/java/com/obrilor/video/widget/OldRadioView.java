/*
 * Shows one video item as a card with a still image, title, duration, like count and share, like
 * and delete buttons. Each tap is reported to the supplied IClickListener together with this view,
 * the current item and an action code. The constructor inflates the layout, sizes the picture
 * container and wires the listeners once. setRadioData then fills the card and stores the item
 * that later taps pass on, so taps before the first non-null setRadioData send a null item.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.utils.YoungModeHelper;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class OldRadioView extends LinearLayout {
    /**
     * Only used as the first argument to FSImageLoader.displayVMISPic when the still image is
     * loaded.
     */
    private Fragment mFragment;
    private IClickListener mOnClickListener;
    /**
     * Holds the last non-null item given to setRadioData; every click callback sends it and
     * getEntity returns it.
     */
    private VMISVideoInfo mItem;
    private String mChannelID;
    TextView radioTitle;
    TextView radioCount;
    private ImageView sharePic;
    public ImageView radioPic;
    ImageView radioPlay;
    TextView radioTime;
    FrameLayout radioContainer;
    TagsContaner tagContaner;

    private TextView radioLikeCount;
    private ImageView radioLikePic;

    public OldRadioView(Fragment fragment, Context context, IClickListener onClickListener) {
        super(context);
        mFragment=fragment;
        mOnClickListener=onClickListener;
        LayoutInflater.from(context).inflate(R.layout.newradio_view_layout, this);
        radioTitle=findViewById(R.id.radio_title);
        radioCount=findViewById(R.id.radio_count);

        sharePic=findViewById(R.id.radio_share_pic);
        radioPic=findViewById(R.id.radio_pic);
        radioPlay=findViewById(R.id.radio_play);
        radioTime = findViewById(R.id.radio_time);
        radioContainer = findViewById(R.id.radio_container);
        // The container spans the full screen width at about a 16:9 ratio: a 1080-pixel-wide
        // screen gives 1080 / 1.77 = 610.17, cut to 610 pixels high.
        int width = FSScreen.getScreenWidth(context);
        int height = (int) (width / 1.77);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.height = height;
        radioContainer.setLayoutParams(layoutParams);
        ImageView radioDeletePic = findViewById(R.id.radio_delete_pic);
        tagContaner = findViewById(R.id.tag_contaner);
        radioLikeCount = findViewById(R.id.radio_like_count);
        radioLikePic = findViewById(R.id.radio_like_pic);

        // The tag container gets the listener object directly, so its taps arrive through the
        // plain View click path, not the three-argument callback with an action code.
        tagContaner.setOnClickListener(mOnClickListener);
        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code ITEM is also what play() triggers, since play() clicks this view.
                mOnClickListener.onClick(OldRadioView.this,mItem,IClickListener.ITEM);
            }
        });
        findViewById(R.id.item_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the whole item and on the title both send VIDEO_JUMP, while a tap on the
                // picture sends ITEM.
                mOnClickListener.onClick(OldRadioView.this,mItem,IClickListener.VIDEO_JUMP);
            }
        });
        sharePic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(OldRadioView.this,mItem,IClickListener.SHARE);
            }
        });
        radioLikePic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code depends on the stored praise state at tap time: DPRAISE when already
                // praised, PRAISE otherwise.
                if (PraiseUtils.getDbState(mItem)){
                    mOnClickListener.onClick(OldRadioView.this,mItem,IClickListener.DPRAISE);
                }else {
                    mOnClickListener.onClick(OldRadioView.this,mItem,IClickListener.PRAISE);
                }
            }
        });
        radioDeletePic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(OldRadioView.this,mItem,IClickListener.DELETE);
            }
        });

        radioTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(OldRadioView.this,mItem,IClickListener.VIDEO_JUMP);
            }
        });
    }


    @SuppressLint("SetTextI18n")
    public void setRadioData(VMISVideoInfo item) {
        if (item!=null) {
            mItem=item;
            radioTitle.setText(item.getTitle());
            radioTime.setText(changeTime(item.getDuration()));
            FSImageLoader.displayVMISPic(mFragment, item.getStill(),radioPic);
            if (TextUtils.isEmpty(item.getLikenum()+"")||TextUtils.equals(item.getLikenum()+"","0")){
                radioLikeCount.setVisibility(View.GONE);

            }else {
                radioLikeCount.setVisibility(View.VISIBLE);
                radioLikeCount.setText(item.getLikenum()+"");
            }
            if (PraiseUtils.getDbState(item)){
                radioLikePic.setBackgroundResource(R.drawable.ic_praised);
            }
            else {
                radioLikePic.setBackgroundResource(R.drawable.ic_praise);
            }
            // Share and like start enabled unless young mode is on. A function entry coded share
            // or like replaces the default with its own switch, where 1 means on, and young mode
            // still forces the value off. For example, a like entry with switch 0 hides the like
            // controls even outside young mode.
            boolean share = YoungModeHelper.isOpenYoungMode()?false:true;
            boolean like = YoungModeHelper.isOpenYoungMode()?false:true;

            if (item.getFunctions() != null && item.getFunctions().size() > 0) {
                for (SwitchItemEntity switchItemEntity : item.getFunctions()) {
                    if ("share".equals(switchItemEntity.getCode())) {//分享
                        share = switchItemEntity.getSwitch() == 1 ? true : false;
                        share = YoungModeHelper.isOpenYoungMode()?false:share;
                    } else if ("like".equals(switchItemEntity.getCode())) {//点赞
                        like = switchItemEntity.getSwitch() == 1 ? true : false;
                        like = YoungModeHelper.isOpenYoungMode()?false:like;
                    }
                }
            }
            // Both the area-wide like switch and the item's like flag must be true. This branch
            // sets the count's visibility and text again, so it decides what finally shows: with
            // likes enabled, the count is visible even when it is 0.
            if (FSAreaConfig.ismAreaLikeSwitch() && like) {
                radioLikePic.setVisibility(View.VISIBLE);
                radioLikeCount.setVisibility(View.VISIBLE);
                radioLikeCount.setText(item.getLikenum()+"");
            } else {
                radioLikePic.setVisibility(View.GONE);
                radioLikeCount.setVisibility(View.GONE);
            }
            // Share needs both the area-wide share switch and the item's share flag.
            if (FSAreaConfig.ismAreaShareSwitch() && share) {
                sharePic.setVisibility(View.VISIBLE);
            } else {
                sharePic.setVisibility(View.GONE);
            }
        }

        // Runs even when item is null; in that case the card keeps its previous contents and mItem
        // is unchanged.
        bindItemReportData(radioContainer,item);
    }
    /**
     * Returns null until setRadioData has received a non-null item.
     */
    public VMISVideoInfo getEntity(){
        return mItem;
    }

    private void bindItemReportData(View itemView, VMISVideoInfo item) {
    }

    /**
     * Treats duration as whole seconds and formats it as minutes:seconds in GMT, so the device
     * time zone adds no offset: "125" gives 02:05. Hours are not shown, so "3725" also gives
     * 02:05. A null or non-numeric value makes Long.parseLong throw NumberFormatException.
     */
    public String changeTime(String duration){
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(Long.parseLong(duration)*1000);
    }
    public void setmChannelID(String mChannelID) {
        this.mChannelID = mChannelID;
    }

    /**
     * Plays by simulating a tap on the picture, which sends action code ITEM.
     */
    public void play() {
        radioPic.performClick();
    }
}
