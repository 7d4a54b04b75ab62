/*
 * Shows an introduction text that can be expanded and collapsed by tapping. setContent estimates
 * how many lines the text needs and, from three lines up, shows the expand icon and makes the row
 * tappable. Each tap switches between a two-line limit with a down icon and no limit with an up
 * icon, and expanded records which of the two is showing.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.video.mobile_lenovo.R;

public class MediaIntroWidget extends LinearLayout implements View.OnClickListener {
    private TextView introTextView;
    private ImageView moreImageView;
    private boolean expanded = false;

    /**
     * Only the attribute constructor inflates the layout and looks up the views; with this one
     * every view field stays null.
     */
    public MediaIntroWidget(Context ctx) {
        super(ctx);
    }

    public MediaIntroWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_media_intro, this);

        introTextView = (TextView) findViewById(R.id.intro_des);
        moreImageView = (ImageView) findViewById(R.id.intro_more);

        LinearLayout layout = (LinearLayout) findViewById(R.id.media_intro_layout);
        layout.setOnClickListener(this);
    }

    public void setContent(String content) {
        introTextView.setText(content);

        // Three or more estimated lines show the expand icon and make the row tappable; fewer
        // lines hide the icon and turn off taps.
        int lines = calculateTextLines(content);
        if (lines < 3) {
            moreImageView.setVisibility(GONE);

            LinearLayout layout = (LinearLayout) findViewById(R.id.media_intro_layout);
            layout.setClickable(false);
        } else {
            moreImageView.setVisibility(VISIBLE);

            LinearLayout layout = (LinearLayout) findViewById(R.id.media_intro_layout);
            layout.setClickable(true);
        }
    }

    /**
     * 计算给定的文字占用行数
     *
     * @param text 文字
     * @return 占用行数（文字达不到一行也返回一行）
     */
    private int calculateTextLines(String text) {
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.channel_detail_text_size));

        // Measures the whole string as one run at the detail text size, without wrapping.
        paint.getTextBounds(text, 0, text.length(), rect);

        int textWidth = (int) Math.ceil(rect.width());
        int viewWidth = introTextView.getWidth();

        // Width is divided by the text view's current width and rounded up: 700px of text in a
        // 300px view gives ceil(2.33) = 3 lines.
        return (int) Math.ceil((double) textWidth / viewWidth);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.media_intro_layout) {
            // Expanded is false at start, so the first tap lifts the line limit and the next one
            // restores two lines.
            if (expanded) {
                introTextView.setMaxLines(2);
                moreImageView.setImageResource(com.obrilor.playview.R.drawable.mp_down_icon);
                expanded = false;
            } else {
                introTextView.setMaxLines(Integer.MAX_VALUE);
                moreImageView.setImageResource(com.obrilor.playview.R.drawable.mp_up_icon);
                expanded = true;
                introTextView.requestLayout();
            }
        }
    }
}
