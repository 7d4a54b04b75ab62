/*
 * Shows one video card of a topic: a header whose parts depend on the topic type, a wide still
 * image, the title, a play-count and duration line, and share, comment and more buttons. The
 * three-argument constructor inflates the layout and finds the child views. It wires each
 * clickable part to the shared IClickListener, passing this view, the current mInfo and an action
 * code. setTopicData stores mInfo and fills, shows or hides the parts, so it has to run before any
 * tap reaches the listener. The topic header and the bottom more bar report taps only when the
 * info has a topic id other than empty or "0".
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.YoungModeHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class TopicView extends RelativeLayout {

    private static final String TOPIC_TYPE_CP = "cp";
    private static final String TOPIC_TYPE_TAG = "tag";
    private static final String TOPIC_TYPE_COM = "common";
    private  final int FORMATNUB=10000;
    private  final int DELETENUB= 10000;
    private int[] location = new int[2];
    private VMISVideoInfo mInfo;

    public ImageView radioPic;
    private ImageView circleImageView;
    private TextView radioTitle, radioCount, addFollowBt, radioCommentText,topicTopTitle;
    private RelativeLayout topicTitleContainer;
    private LinearLayout bottomMoreContainer;
    private Button radioComment;
    private ImageView radioSetting, radioShare;

    private IClickListener mOnClickListener;
    private String mChannelID;

    private Fragment mFragment;
    private Context mContext;


    public void setmChannelID(String mChannelID) {
        this.mChannelID = mChannelID;
    }

    /**
     * Only calls the superclass: no layout is inflated and no view fields are set, so setTopicData
     * and the click methods need an instance made by the constructor below.
     */
    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Inflates topic_view_layout into this view and keeps the fragment for image loading and the
     * context for string lookups. It then binds every child view field and click listener.
     */
    public TopicView(Fragment fragment, Context context, IClickListener onClickListener) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.topic_view_layout, this);
        mOnClickListener = onClickListener;

        mFragment = fragment;
        mContext = context;

        topicTopTitle = (TextView) findViewById(R.id.topic_top_title);
        topicTitleContainer = (RelativeLayout) findViewById(R.id.topic_title_container);
        bottomMoreContainer = (LinearLayout) findViewById(R.id.bottom_more_container);

        FrameLayout radioContainer = (FrameLayout) findViewById(R.id.radio_container);
        // Gives the image area the full screen width and a height of width / 1.77, truncated to
        // int; a 1080 px wide screen gives 1080 / 1.77 ≈ 610.2, so 610 px.
        radioContainer.setLayoutParams(new LinearLayout.LayoutParams(FSScreen.getScreenWidth(mContext), (int) (FSScreen.getScreenWidth(mContext) / 1.77)));

        radioPic = (ImageView) findViewById(R.id.radio_pic);
        radioTitle = (TextView) findViewById(R.id.radio_title);
        RelativeLayout radioBottomContainer = (RelativeLayout) findViewById(R.id.radio_bottom_container);
        radioShare = (ImageView) findViewById(R.id.radio_share);
        radioSetting = (ImageView) findViewById(R.id.radio_setting);
        radioComment = (Button) findViewById(R.id.radio_comment_pic);
        radioCommentText = (TextView) findViewById(R.id.radio_comment_count);
        radioCount = (TextView) findViewById(R.id.radio_count);
        addFollowBt = (TextView) findViewById(R.id.add_follow_button);
        circleImageView = (ImageView) findViewById(R.id.profile_image);

        topicTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                title2TopicFragment(topicTitleContainer);
            }
        });
        addFollowBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, IClickListener.FOLLOW);
            }
        });
        radioComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, IClickListener.VIDEO_COMM);
            }
        });
        radioSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, IClickListener.MORE);
            }
        });
        radioShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, IClickListener.SHARE);
            }
        });
        // A click listener makes the image area consume taps that none of its own clickable
        // children take, so those taps do not reach this view's parents.
        radioContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不做处理
            }
        });

        bottomMoreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                more2TopicFragment(bottomMoreContainer);
            }
        });

        // The bottom bar and the title both send code VIDEO_JUMP, so the listener cannot tell them apart.
        radioBottomContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, IClickListener.VIDEO_JUMP);
            }
        });
        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, IClickListener.ITEM);
            }
        });
        radioTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, IClickListener.VIDEO_JUMP);
            }
        });

    }

    /**
     * 设置专辑的数据
     */
    public void setTopicData(VMISVideoInfo vmisVideoInfo, String channel_id) {
        mInfo = vmisVideoInfo;
        // A null or empty channel_id, or one other than cp, common or tag, leaves the header views
        // as an earlier call left them. cp shows the avatar and the follow button, common hides
        // both, and tag shows only the follow button.
        if (!TextUtils.isEmpty(channel_id)) {
            switch (channel_id) {
                case TOPIC_TYPE_CP:
                    addFollowBt.setVisibility(VISIBLE);
                    circleImageView.setVisibility(VISIBLE);
                    topicTopTitle.setText(vmisVideoInfo.getInfo().getName());
                    if (!TextUtils.isEmpty(vmisVideoInfo.getInfo().getIcon()))
                        FSImageLoader.displayPhoto(mFragment, vmisVideoInfo.getInfo().getIcon(), circleImageView);
                    // An is_subscribe of 0 shows the add-follow label and any other value shows
                    // the followed label; the tag case below uses the same rule.
                    if (vmisVideoInfo.getInfo().getIs_subscribe() == 0) {
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    break;
                case TOPIC_TYPE_COM:
                    addFollowBt.setVisibility(GONE);
                    circleImageView.setVisibility(GONE);
                    topicTopTitle.setText(vmisVideoInfo.getInfo().getName());
                    break;
                case TOPIC_TYPE_TAG:
                    circleImageView.setVisibility(GONE);
                    addFollowBt.setVisibility(VISIBLE);
                    topicTopTitle.setText(vmisVideoInfo.getInfo().getName());
                    if (vmisVideoInfo.getInfo().getIs_subscribe() == 0) {
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    break;
            }
        }
        radioTitle.setText(vmisVideoInfo.getInfo().getTitle());
        // The play number must be a decimal integer string: null, empty or non-numeric text throws
        // NumberFormatException, and the rest of the binding does not run.
        int vv = Integer.parseInt(vmisVideoInfo.getInfo().getPlaynum());
        // Counts of 10000 or more are shown in units of 10000 with one decimal. For example,
        // 123456 gives 12.3456, which "#.0" formats as 12.3, followed by the unit string. Smaller
        // counts are shown as they are.
        if (vv >= FORMATNUB) {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            String subnum = decimalFormat.format( 1.0*vv/ DELETENUB);
            radioCount.setText(subnum + getResources().getString(R.string.play_num_company) + getResources().getString(R.string.play_num_text)
                    + " / " + getResources().getString(R.string.play_count_hint) + changeTime(vmisVideoInfo.getInfo().getDuration()));
        } else {
            radioCount.setText(vv + getResources().getString(R.string.play_num_text)
                    + " / " + getResources().getString(R.string.play_count_hint) + changeTime(vmisVideoInfo.getInfo().getDuration()));
        }
        FSImageLoader.display(mFragment, mInfo.getInfo().getStill(), radioPic);

        // A null, empty or "0" comment count leaves the count label blank, so only the comment
        // icon shows.
        if (!TextUtils.isEmpty(mInfo.getInfo().getComment_num())
                && !TextUtils.equals(mInfo.getInfo().getComment_num(), "0"))
            radioCommentText.setText(mInfo.getInfo().getComment_num());
        else
            radioCommentText.setText("");

        // The info's top and bottom flags set visibility directly: true shows the title bar or the
        // more bar, and false removes it from layout.
        setTitleHide(mInfo.getInfo().is_top_show());
        setBottomHide(mInfo.getInfo().is_bottom_show());
        //分享开关
        boolean shareSwitch = !YoungModeHelper.isOpenYoungMode();
        boolean commentSwitch = !YoungModeHelper.isOpenYoungMode();
        // If the list holds several entries with the same code, the last one wins; an entry counts
        // as on only when its switch value is exactly 1.
        if (vmisVideoInfo.getFunctions() != null && vmisVideoInfo.getFunctions().size() > 0) {
            List<SwitchItemEntity> functions = vmisVideoInfo.getFunctions();
            for (SwitchItemEntity entity :
                    functions) {
                if ("share".equals(entity.getCode())) {
                    shareSwitch = entity.getSwitch() == 1 && !YoungModeHelper.isOpenYoungMode();

                } else if ("comment".equals(entity.getCode())) {
                    commentSwitch = entity.getSwitch() == 1 && !YoungModeHelper.isOpenYoungMode();
                }
            }
        }
        // A button is shown only when both the area-wide setting and the per-video switch allow
        // it; the comment icon and its count are shown or hidden together.
        if (FSAreaConfig.ismAreaShareSwitch() && shareSwitch)
            radioShare.setVisibility(VISIBLE);
        else
            radioShare.setVisibility(GONE);

        if (FSAreaConfig.ismAreaCommentSwitch() && commentSwitch) {
            radioComment.setVisibility(VISIBLE);
            radioCommentText.setVisibility(VISIBLE);
        } else {
            radioComment.setVisibility(GONE);
            radioCommentText.setVisibility(GONE);
        }
        bindReportData(topicTopTitle, vmisVideoInfo);

    }

    /**
     * Takes a duration in whole seconds as text, turns it into milliseconds from the epoch and
     * formats only the minute and second fields. Hours are not in the pattern, so 3725 seconds
     * shows as 02'05". Null or non-numeric input throws NumberFormatException.
     */
    public String changeTime(String playTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // Formatting in GMT keeps the device's own zone offset from being added to the duration.
        TimeZone tz = TimeZone.getTimeZone("GMT+00:00");
        formatter.setTimeZone(tz);
        String dateAndTime = formatter.format(Long.parseLong(playTime) * 1000);
        // Swaps the colon for an apostrophe and appends a double quote: 125 seconds becomes
        // "02:05", then 02'05".
        return dateAndTime.replace(":", "'") + "\"";
    }

    /**
     * Starts playback by simulating a tap on the still, which sends action code ITEM through the
     * listener.
     */
    public void play() {
        radioPic.performClick();
    }

    /**
     * Passing true makes the title container visible and false sets it to GONE; setBottomHide
     * below follows the same rule for the more bar.
     */
    public void setTitleHide(boolean hide) {
        if (hide)
            topicTitleContainer.setVisibility(VISIBLE);
        else {
            topicTitleContainer.setVisibility(GONE);
        }
    }

    public void setBottomHide(boolean hide) {
        if (hide)
            bottomMoreContainer.setVisibility(VISIBLE);
        else {
            bottomMoreContainer.setVisibility(GONE);
        }
    }


    /**
     * Reads mInfo, so setTopicData must have run first. Taps are ignored when the topic id is
     * empty or "0".
     */
    public void title2TopicFragment(View view) {
        if (!TextUtils.isEmpty(mInfo.getTopic_id()) && !mInfo.getTopic_id().equals("0")) {
            mOnClickListener.onClick(TopicView.this, mInfo, IClickListener.TITLE__TOPIC);
        }
    }

    /**
     * Uses the same topic id check as title2TopicFragment but reports MORE__TOPIC, so the listener
     * can tell the bottom bar from the header.
     */
    public void more2TopicFragment(View view) {
        if (!TextUtils.isEmpty(mInfo.getTopic_id()) && !mInfo.getTopic_id().equals("0")) {
            mOnClickListener.onClick(TopicView.this, mInfo, IClickListener.MORE__TOPIC);
        }
    }

    private void bindReportData(View v, VMISVideoInfo videoInfo) {
    }

}
