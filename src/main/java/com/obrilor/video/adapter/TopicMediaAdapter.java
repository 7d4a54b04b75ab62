/*
 * Binds media items into list rows using one of two layouts, picked by the item's template: a
 * still-only layout for "vplay" items, and a poster-plus-still layout for all others. All image
 * sizes are fixed once in the constructor from the given row width and the screen width. The
 * refresh helpers then reuse those sizes on every bind. In the poster layout, the title is
 * measured one character at a time to decide whether the person line fits. Comma-separated tags
 * become up to six alternating styled chips.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.utils.WordWrapView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.R;
import com.obrilor.video.utils.GifDisplayer;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.util.List;

public class TopicMediaAdapter extends BaseQuickAdapter<FSBaseEntity.Media, BaseViewHolder> {

    private Context mContext;
    /**
     * Derives every image size once. Still-row heights are 0.8 and 0.56 of the given width, so a
     * 300 px row gives 240 and 168. The two poster-layout icons split the screen width less 15 px
     * in the ratios 0.272 and 0.688, and their height is 1.4 times the narrower width. On a 1080
     * px screen that gives 289 and 732 px wide icons, both 404 px high.
     */
    public TopicMediaAdapter(int stillRowItemWidth, Context context, int layoutResId, @Nullable List<FSBaseEntity.Media> data) {
        super(layoutResId, data);
        mContext = context;
        mStillRowItemWidth = stillRowItemWidth;
        mStillRowItemHeight = (int) (mStillRowItemWidth * 0.8);
        mStillRowItemHeight1 = (int) (mStillRowItemWidth * 0.56);

        titleTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_template_item_title_textsize);

        iconWidth = (int) ((FSScreen.getScreenWidth(context) - 15) * 0.272);
        iconWidth1 = (int) ((FSScreen.getScreenWidth(context) - 15) * 0.688);
        iconHeight = (int) (iconWidth * 1.4);
    }


    @Override
    protected void convert(final BaseViewHolder holder, FSBaseEntity.Media item) {
        holder.getLayoutPosition();

        GlideRoundedImageView imgIcon = (GlideRoundedImageView) holder.getView(com.obrilor.video.mobile_lenovo.R.id.poster_still_content_left_icon);

        GlideRoundedImageView imgStill = (GlideRoundedImageView) holder.getView(com.obrilor.video.mobile_lenovo.R.id.poster_still_content_right_icon);

        TextView txtName = (TextView) holder.getView(com.obrilor.video.mobile_lenovo.R.id.poster_still_content_title);

        TextView txtPerson = (TextView) holder.getView(com.obrilor.video.mobile_lenovo.R.id.poster_still_content_person);

        TextView txtEasy = (TextView) holder.getView(com.obrilor.video.mobile_lenovo.R.id.poster_still_content_aword);

        WordWrapView markContainer = (WordWrapView) holder.getView(com.obrilor.video.mobile_lenovo.R.id.mark_container);


        if (item != null) {
            String name = item.getName();
            String easy = item.getExpert();
            String category = item.getCategory();
            String actor = item.getActor();
            String tags = item.getTags();
            // Prefills the person line as category/actor, or whichever of the two is present, and
            // leaves it untouched when both are empty. The vplay branch then hides it, and the
            // poster branch may rewrite it in getTitleSize.
            if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(actor)) {
                txtPerson.setText(category + "/" + actor);
            } else if (!TextUtils.isEmpty(category)) {
                txtPerson.setText(category);
            } else if (!TextUtils.isEmpty(actor)) {
                txtPerson.setText(actor);
            }

            // A null template falls back to the poster layout, and a null expert value hides the line.
            if ("vplay".equals(item.getTemplate())) {
                // The still spans the full row width at 0.56 of it, for example 300 x 168. The
                // poster, person line and tags are hidden.
                refreshStillIcon(imgStill, item.getStill(), item.getStillGif(),mStillRowItemWidth, mStillRowItemHeight1, mContext);
                imgIcon.setVisibility(View.GONE);
                imgStill.setVisibility(View.VISIBLE);
                txtPerson.setVisibility(View.GONE);
                markContainer.setVisibility(View.GONE);
                txtName.setText(name);
                // This overload takes the size in scaled pixels.
                txtName.setTextSize(15);
                if (TextUtils.isEmpty(easy)) {
                    txtEasy.setVisibility(View.GONE);
                } else {
                    txtEasy.setVisibility(View.VISIBLE);
                    txtEasy.setText(easy);
                }
            } else {
                // Both images get the poster height. The still box uses the wider icon width and
                // shows the GIF instead of the still when a GIF URL is given.
                refreshPosterIcon(imgIcon, item.getPoster(), mContext);
                refreshPosterIcon1(imgStill, item.getStill(), item.getStillGif(), mContext);

                imgStill.setVisibility(View.VISIBLE);
                imgIcon.setVisibility(View.VISIBLE);
                // This must run before txtName.setText below, because measuring replaces the
                // title's text one character at a time.
                getTitleSize(txtName, name, txtPerson, actor, category);

                if (TextUtils.isEmpty(easy)) {
                    txtEasy.setVisibility(View.GONE);
                } else {
                    txtEasy.setVisibility(View.VISIBLE);
                    txtEasy.setText(easy);
                }

                txtName.setText(name);
                refreshMarkView(tags, markContainer);
            }
        }
    }

    /**
     * Old chips are removed first because the container belongs to a reused row. Only the first
     * six comma-separated marks become chips, so "a,b,c,d,e,f,g" yields six and "g" is dropped.
     * Null or empty input hides the container.
     */
    private void refreshMarkView(String markStr, WordWrapView markContainer) {
        if (!TextUtils.isEmpty(markStr)) {
            markContainer.setVisibility(View.VISIBLE);
            markContainer.removeAllViews();
            String[] marks = markStr.split(",");
            int markLength = Math.min(6, marks.length);
            for (int i = 0; i < markLength; i++) {
                addMarks(markContainer, marks[i], i);
            }
        } else {
            markContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one chip: single line, centred, 7 dp side and 2 dp vertical padding, and a 7 dp right
     * margin. Even positions get the first background and text colour and odd positions the
     * second, so chips alternate.
     */
    private void addMarks(WordWrapView container, String mark, int pos) {
        TextView t = new TextView(mContext);
        t.setPadding(FSScreen.dip2px(mContext, 7), FSScreen.dip2px(mContext, 2), FSScreen.dip2px(mContext, 7), FSScreen.dip2px(mContext, 2));
        t.setSingleLine();
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.mark_text_size));
        if (pos % 2 == 0) {
            t.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.tag_poster);
            t.setTextColor(mContext.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.mark_text_color_one));
        } else {
            t.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.tag_poster_other);
            t.setTextColor(mContext.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.mark_text_color_two));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, FSScreen.dip2px(mContext,7), 0);
        t.setLayoutParams(layoutParams);
        // Marks whose trimmed length is over 15 characters are cut to their first 15 characters
        // followed by an ellipsis.
        if (mark.trim().length() > 15) {
            t.setText(mark.substring(0, 15) + "...");
        } else {
            t.setText(mark);
        }
        container.addView(t);
    }

    // Hides the person line when the measured title is too wide, otherwise fills it with category and up to two actors.
    private void getTitleSize(TextView title, String name, TextView person, String actor, String category) {
        // With both fields empty, the line is hidden and its text is left as it was.
        if (TextUtils.isEmpty(category) && TextUtils.isEmpty(actor)) {
            person.setVisibility(View.GONE);
            return;
        }
        // Adds up the measured width of each title character and stops once the total reaches
        // twice the row width. With a 300 px row the loop stops at 600 px or more, and on a 1080
        // px screen the line is hidden only when the total is above 648 px.
        int len = 0;
        int cutValue = mStillRowItemWidth * 2;
        for (int i = 0; name != null && i < name.length(); i++) {
            float fontSize = getCharWidth(title, name.charAt(i));
            len += fontSize;
            if (len >= cutValue)
                break;
        }
        if (len > FSScreen.getScreenWidth(mContext) * 0.6) {
            person.setVisibility(View.GONE);
        } else {
            person.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            StringBuilder gra = new StringBuilder();
            // Category entries are joined by single spaces, and " / " is placed before the actors
            // only when category text exists. For example, category "Drama,War" and actor "A,B"
            // give "Drama War / A B".
            if (!TextUtils.isEmpty(category)) {
                String[] c = category.split(",");
                for (int i = 0; i < c.length; i++) {
                    sb.append(c[i]);
                    if (i != (c.length - 1)) {
                        sb.append(" ");
                    }
                }
            }
            if (!TextUtils.isEmpty(actor)) {
                int maxSize = 2;
                String[] a = actor.split(",");
                if (sb.toString().length() > 0) {
                    sb.append(" / ");
                }
                int size = Math.min(maxSize, a.length);
                for (int j = 0; j < size; j++) {
                    gra.append(a[j]);
                    if (j != a.length - 1) {
                        gra.append(" ");
                    }
                }
            }
            person.setText(sb.toString() + gra.toString());
        }
    }

    /**
     * These sizes are set by the constructor and read on every bind. The row fields size the
     * still-only layout, and the icon fields size the poster layout.
     */
    private int mStillRowItemWidth;
    private int mStillRowItemHeight;
    private int mStillRowItemHeight1;
    private int titleTextSize;

    private int iconWidth;
    private int iconWidth1;
    private int iconHeight;

    /**
     * Measures one character by making it the view's whole text and measuring with unspecified
     * specs, so the view's previous text is lost.
     */
    public float getCharWidth(TextView tv, char c) {
        tv.setText(String.valueOf(c));
        tv.measure(0, 0);
        return tv.getMeasuredWidth();
    }

    /**
     * Writes the poster size into the view's existing layout params before loading, so the view
     * must already have layout params.
     */
    public void refreshPosterIcon(ImageView iconPoster, String url, Context context) {
        ViewGroup.LayoutParams layoutParams;
        layoutParams = iconPoster.getLayoutParams();
        layoutParams.width = iconWidth;
        layoutParams.height = iconHeight;

        FSImageLoader.displayPoster(context, url, iconPoster);
    }

    /**
     * Uses the same height as the poster but the wider icon width. A non-empty GIF URL is shown
     * instead of the still URL.
     */
    public void refreshPosterIcon1(ImageView iconPoster, String url, String urlGif, Context context) {
        ViewGroup.LayoutParams layoutParams;
        layoutParams = iconPoster.getLayoutParams();
        layoutParams.width = iconWidth1;
        layoutParams.height = iconHeight;

        if (TextUtils.isEmpty(urlGif)) {
            FSImageLoader.displayStill(context, url, iconPoster);
        } else {
            GifDisplayer.display(context, urlGif, iconPoster);
        }
    }

    /**
     * The size comes from the caller rather than from the fields, so the vplay layout passes its
     * own width and height. A GIF URL again takes precedence over the still.
     */
    public void refreshStillIcon(ImageView iconStill, String url, String urlGif, int w, int h, Context context) {
        ViewGroup.LayoutParams layoutParams;
        layoutParams = iconStill.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;

        if (TextUtils.isEmpty(urlGif)) {
            FSImageLoader.displayStill(context, url, iconStill);
        } else {
            GifDisplayer.display(context, urlGif, iconStill);
        }
    }
}
