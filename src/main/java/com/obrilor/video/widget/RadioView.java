/*
 * Displays one video item as a card: a picture area sized to the screen width at a 1.77
 * width-to-height ratio, a title, either a play-count line or a tag row with duration, a comment
 * count, and share and more buttons. The constructor inflates the layout once and wires each
 * tappable view to the single IClickListener. Each tap passes this view, the current item and an
 * action code. setRadioData stores the item in mItem, which those listeners read at tap time, and
 * fills the views according to the item's style. changeTime builds the duration label used by both
 * styles.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class RadioView extends LinearLayout {
    TextView radioTitle;

    TextView radioCount;

    TextView radioTime;

    public ImageView radioPic;

    ImageView radioShare;

    ImageView radioPlay;

    TagsContaner tagContaner;

    /**
     * Play counts at or above this value are shown scaled down by DELETENUB with one decimal and a
     * unit string.
     */
    private final int FORMATNUB = 10000;
    private final int DELETENUB = 10000;
    private Fragment mFragment;

    ImageView setting;

    Button radioCommentPic;

    TextView radioCommentCount;

    private IClickListener mOnClickListener;

    /**
     * Stays null until setRadioData gets a non-null item, so a tap before that passes null to the
     * listener.
     */
    private VMISVideoInfo mItem;
    FrameLayout radioContainer;

    public VMISVideoInfo getEntity() {
        return mItem;
    }

    public RadioView(Fragment fragment, Context context, IClickListener leftClickListener) {
        super(context);

        mFragment = fragment;
        mOnClickListener = leftClickListener;

        LayoutInflater.from(context).inflate(R.layout.radio_view_layout, this);

        radioTitle = findViewById(R.id.radio_title);
        radioCount = findViewById(R.id.radio_count);
        radioTime = findViewById(R.id.radio_time);
        radioShare = findViewById(R.id.radio_share);
        radioPic = findViewById(R.id.radio_pic);
        radioPlay = findViewById(R.id.radio_play);
        tagContaner = findViewById(R.id.tag_contaner);
        // The tag row receives the outer click listener itself rather than a wrapper built here.
        tagContaner.setOnClickListener(mOnClickListener);
        radioCommentPic = findViewById(R.id.radio_comment_pic);
        radioCommentCount = findViewById(R.id.radio_comment_count);
        final RelativeLayout layout = findViewById(R.id.radio_bottom_container);
        radioContainer = findViewById(R.id.radio_container);
        setting = findViewById(R.id.radio_setting);

        // Width and height both come from the screen width. For example, a width of 1080 gives a
        // height of 1080 / 1.77 = 610.17, cast down to 610.
        LayoutParams params = new LayoutParams(FSScreen.getScreenWidth(context), (int) (FSScreen.getScreenWidth(context) / 1.77));
        radioContainer.setLayoutParams(params);

        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // mItem is read when the tap happens, not when the listener is created, so later
                // setRadioData calls change what is reported.
                mOnClickListener.onClick(RadioView.this, mItem, IClickListener.ITEM);
            }
        });

        radioCommentPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClick(RadioView.this, mItem, IClickListener.VIDEO_COMM);
            }
        });

        radioTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClick(RadioView.this, mItem, IClickListener.VIDEO_JUMP);
            }
        });

        // The bottom container and the title report the same code VIDEO_JUMP, so a tap on either is handled
        // the same way.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClick(RadioView.this, mItem, IClickListener.VIDEO_JUMP);
            }
        });

        radioShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClick(RadioView.this, mItem, IClickListener.SHARE);
            }
        });

        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClick(RadioView.this, mItem, IClickListener.MORE);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void setRadioData(VMISVideoInfo item) {
        // A null item leaves both the views and mItem showing the previous content.
        if (item != null) {
            mItem = item;
            // getPlaynum must hold a decimal integer, because Integer.parseInt throws
            // NumberFormatException otherwise. This runs before the style check, so it applies to
            // every style.
            int playCount = Integer.parseInt(item.getPlaynum());
            // The "TitBonTag" style swaps the count line for the tag row plus a separate duration.
            // Any other style, including a null one, shows the combined count and duration line.
            if (TextUtils.equals(item.getStyle(), "TitBonTag")) {
                radioCount.setVisibility(View.GONE);
                tagContaner.setVisibility(View.VISIBLE);
                radioTime.setVisibility(View.VISIBLE);
                radioTime.setText(changeTime(item.getDuration()));
                tagContaner.setData(item);
            } else {
                radioCount.setVisibility(View.VISIBLE);
                radioTime.setVisibility(View.GONE);
                tagContaner.setVisibility(View.GONE);
                // For example, 123456 plays gives 12.3456, which "#.0" formats as "12.3" before
                // the unit and label strings are added. A count of 9999 skips this and prints
                // "9999" unscaled.
                if (playCount >= FORMATNUB) {
                    DecimalFormat df = new DecimalFormat("#.0");
                    String playFormat = df.format((playCount * 1.0) / DELETENUB);
                    radioCount.setText(playFormat + getResources().getString(R.string.play_num_company) +
                            getResources().getString(R.string.play_num_text) +
                            " / " + getResources().getString(R.string.play_count_hint) + changeTime(item.getDuration()));
                } else {
                    radioCount.setText(playCount + getResources().getString(R.string.play_num_text) +
                            " / " + getResources().getString(R.string.play_count_hint) + changeTime(item.getDuration()));
                }

            }

            radioTitle.setText(item.getTitle());

            // A missing count and a count of "0" both leave the comment label blank rather than
            // showing a zero.
            if (TextUtils.isEmpty(item.getComment_num()) || TextUtils.equals(item.getComment_num(), "0")) {
                radioCommentCount.setText("");
            } else {
                radioCommentCount.setText(item.getComment_num());
            }

            // The load is tied to mFragment, which was passed to the constructor.
            FSImageLoader.display(mFragment, item.getStill(), radioPic);
        }

    }

    /**
     * time is a count of whole seconds as a decimal string. It is turned into milliseconds and
     * formatted as minutes and seconds, with the colon replaced by a single quote and a double
     * quote added. For example, "125" gives 125000 ms, then "02:05", then 02'05".
     */
    public String changeTime(String time) {
        String formatTime = "";
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // A zero offset keeps the seconds value from being shifted by the device's local zone when
        // it is treated as an epoch time.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        formatTime = formatter.format(Long.parseLong(time) * 1000);
        formatTime = formatTime.replace(":", "'");

        formatTime = formatTime + "\"";

        return formatTime;
    }

    /**
     * Starts playback by replaying a tap on the picture, which sends action code ITEM with the
     * current item.
     */
    public void play() {

        radioPic.performClick();
    }
}
