/*
 * A single recommended-video card for the player screen with a still image, title, duration text,
 * a playing label and a shade overlay. Both setters load the still, set the title and switch text
 * color and overlays between the normal and playing states; only setData also fills the duration.
 * Colors are read once at construction so each bind just picks one.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.StringUtils;

/**
 * 视频播放界面---推荐视频
 */

public class PlayerRelateSlideItem extends RelativeLayout {

    private ImageView videoStill;
    private TextView videoTitle;
    private TextView videoDuration;
    private TextView playingView;
    private View shadeView;

    /**
     * Kept for resource and inflater access in initView.
     */
    private Context mContext;

    private int mNormalTextColor;
    private int mSelectTextColor;

    public PlayerRelateSlideItem(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Constructor used when the item is declared in a layout file; it inflates the children too.
     */
    public PlayerRelateSlideItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout's views directly under this
        // RelativeLayout, so findViewById on the result searches them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_player_relate_slide_item,
                this);
        playingView = (TextView) view.findViewById(R.id.topic_video_playing);
        videoStill = (ImageView) view.findViewById(R.id.topic_video_still);
        videoTitle = (TextView) view.findViewById(R.id.video_title);
        videoDuration = (TextView) view.findViewById(R.id.video_duration);
        shadeView = view.findViewById(R.id.video_icon_shade);

        // Normal and selected title colors are resolved once here rather than on every bind.
        mNormalTextColor = mContext.getResources().getColor(R.color.player_video_title_text_color);
        mSelectTextColor = mContext.getResources().getColor(com.obrilor.video.R.color.common_blue);
    }

    public void setData(VMISVideoInfo data, boolean playing) {
        FSImageLoader.displayStill(data.getStill(), videoStill);
        // An empty or null title becomes an empty string so a reused item doesn't keep the
        // previous title.
        if (!TextUtils.isEmpty(data.getTitle())) {
            videoTitle.setText(data.getTitle());
        } else {
            videoTitle.setText("");
        }
        // The playing flag toggles the blue title, the playing label and the shade together, so
        // they always agree.
        if (playing) { // playing
            videoTitle.setTextColor(mSelectTextColor);
            playingView.setVisibility(VISIBLE);
            shadeView.setVisibility(VISIBLE);
        } else { // not playing
            videoTitle.setTextColor(mNormalTextColor);
            playingView.setVisibility(GONE);
            shadeView.setVisibility(GONE);
        }
        // setVideoData leaves this text untouched, so an item bound that way keeps the duration it
        // was last given.
        videoDuration.setText(StringUtils.getPlayTime(data.getDuration()));
    }

    /**
     * Binds a related-info entity, which supplies a name instead of a title and no duration.
     */
    public void setVideoData(FSBaseEntity.RelateInfo data, boolean playing) {
        FSImageLoader.displayStill(data.getStill(), videoStill);
        if (!TextUtils.isEmpty(data.getName())) {
            videoTitle.setText(data.getName());
        } else {
            videoTitle.setText("");
        }
        if (playing) { // playing
            videoTitle.setTextColor(mSelectTextColor);
            playingView.setVisibility(VISIBLE);
            shadeView.setVisibility(VISIBLE);
        } else { // not playing
            videoTitle.setTextColor(mNormalTextColor);
            playingView.setVisibility(GONE);
            shadeView.setVisibility(GONE);
        }
    }

}
