/*
 * Binds video items into a two-column grid of still cards with a title, an optional aword line and
 * a duration badge. The constructor fixes each card's width and height from the shorter screen
 * side, and every bind sizes the image to them. Each bind measures the title with a shared
 * TextPaint to decide between a one-line title with the aword shown below it and a two-line title
 * without it. Titles wider than two card widths are cut with "..." by summing measured character
 * widths. The update, special-mark, VIP and corner views are always fed empty values, so they end
 * up hidden.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.GifDisplayer;

public class SubcVideoStillAdapter extends BaseQuickAdapter<FSBaseEntity.Video, BaseViewHolder> {

    private int mStillRowItemWidth ;
    private int mStillRowItemHeight;
    private int titleTextSize;
    private TextPaint mPaint;
    private Rect mRect;

    /**
     * Sizes are computed once here, so a later rotation does not change them; using the shorter
     * side keeps the same width in either orientation.
     */
    public SubcVideoStillAdapter(Context context,@LayoutRes int layoutResId) {
        super(layoutResId);
        int width = Math.min(FSScreen.getScreenWidth(context), FSScreen.getScreenHeight(context));
        int concernLeftRight = (int) context.getResources().getDimension(R.dimen.home_v2_left);
        int itemSpacing = (int) context.getResources().getDimension(R.dimen.home_v2_spacing);
        // Two cards share the width left after both side margins and one gap; for example a 1080px
        // width, 30px margins and a 20px gap give (1080 - 20 - 60) / 2 = 500px per card.
        mStillRowItemWidth = (width - itemSpacing - concernLeftRight * 2) / 2;
        // Height is 0.5625 of the width, so a 500px card gets 281px after truncation to int.
        mStillRowItemHeight = (int) (mStillRowItemWidth * (0.5625));

        // Text size in pixels used to measure titles with mPaint, matching the title view's text
        // size.
        titleTextSize = context.getResources().getDimensionPixelSize(com.obrilor.video.R.dimen.channel_template_item_title_textsize);
        mPaint = new TextPaint();
        mRect = new Rect();
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Video item) {
        ImageView still_icon = helper.getView(R.id.still_icon);
        View still_special_mark = helper.getView(R.id.still_special_mark);
        TextView still_update = helper.getView(R.id.still_update);
        TextView still_duration = helper.getView(R.id.still_duration);
        TextView still_title = helper.getView(R.id.still_title);
        TextView still_descrip = helper.getView(R.id.still_descrip_line2);
        ImageView content_vip_mask = helper.getView(R.id.content_vip_mask);
        ImageView still_top_sign_iv = helper.getView(R.id.source_icon);

        // The GIF argument is always empty here, so the static still is loaded at the fixed card
        // size.
        refreshStillIcon(still_icon, item.getStill(), "", mStillRowItemWidth, mStillRowItemHeight,mContext);
        refreshSpecialmark(still_special_mark, "");
        resetUpdate(still_update, "");
        resetDuration(still_duration, item.getDuration());
        // These empty strings make refreshVip hide the mask and refreshCorner do nothing, so no
        // VIP, fee or corner mark is shown.
        String isvip = "";
        String isfee = "";
        String corner_mark_url = "";
        refreshVip(content_vip_mask, isvip, isfee);
        refreshCorner(content_vip_mask, still_special_mark, corner_mark_url);
        String title = item.getName() == null ? "" : item.getName();
        String aword = item.getAword();
        still_title.setText(title);
        // The paint and rect are shared across binds, so both are reset before each measurement to
        // drop the previous title's state.
        mPaint.reset();
        mRect.setEmpty();
        mPaint.setTextSize(titleTextSize);
        // A missing title was replaced by an empty string above, so length() is safe here.
        mPaint.getTextBounds(title, 0, title.length(), mRect);
        // The aword line is shown only when there is aword text and the title plus the title's
        // left and right margins fits strictly inside one card width.
        boolean isMeetCondition = false;
        if (!TextUtils.isEmpty(aword)) {
            isMeetCondition = (mRect.width()
                    + mContext.getResources().getDimensionPixelOffset(R.dimen.home_v2_title_left)
                    + mContext.getResources().getDimensionPixelOffset(R.dimen.home_v2_title_right))
                    < mStillRowItemWidth;
        }
        // A title that fits gets exactly one line and the aword text takes the second line.
        if (isMeetCondition) {
            still_title.setSingleLine(false);
            still_title.setLines(1);
            still_descrip.setText(aword);
            still_descrip.setVisibility(View.VISIBLE);
        } else {
            still_descrip.setVisibility(View.GONE);
            still_title.setSingleLine(false);
            still_title.setLines(2);
            // Only titles wider than two full card widths are cut; narrower ones are left for the
            // two-line view to handle.
            if (mRect.width() > mStillRowItemWidth * 2) {
                // getCharWidth replaces the view's text, so iterate over the title itself
                int cutIndex = 0;
                int currentWidth = 0;
                for (int index = 0; index < title.length(); index++) {
                    // Each character is measured in the title view itself, so the running sum
                    // includes the view's padding for every character.
                    currentWidth = (int) (currentWidth + getCharWidth(still_title, title.charAt(index)));
                    if (currentWidth >= mStillRowItemWidth * 2) {
                        // Records the first index at which the running width reaches twice the
                        // card width.
                        cutIndex = index;
                        break;
                    }
                }
                // With a card width of 500px and the sum first reaching 1000px at index 20, the
                // title keeps characters 0 to 18 followed by "...". A cut index of 0 leaves the
                // title whole.
                if (cutIndex != 0) {
                    title = title.subSequence(0, cutIndex - 1) + "...";
                }
                // Restores the title text, which the getCharWidth calls overwrote with single
                // characters.
                still_title.setText(title);
            }
        }
    }

    /**
     * Sets the layout params' width and height on the existing params object, then loads the GIF
     * when gifUrl is non-empty and the static still otherwise.
     */
    public void refreshStillIcon(ImageView imageView, String url, String gifUrl, int width, int height,Context context) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        if (TextUtils.isEmpty(gifUrl)) {
            FSImageLoader.displayStill(url, imageView);
        } else {
            GifDisplayer.display(context, gifUrl, imageView);
        }
    }

    /**
     * Replaces the view's text with the single character and measures it with zero measure specs,
     * so the result is the unconstrained width including padding; callers must set the real text
     * back afterwards.
     */
    public float getCharWidth(TextView textView, char Text) {
        textView.setText(String.valueOf(Text));
        textView.measure(0, 0);
        return textView.getMeasuredWidth();
    }

    /**
     * Shows the mark only for a non-empty topic ending in "topic"; any other value, including
     * null, hides it.
     */
    public void refreshSpecialmark(View view, String topic) {
        boolean isSupportTopicChannel = !TextUtils.isEmpty(topic) && topic.endsWith("topic");
        if (isSupportTopicChannel) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void resetUpdate(TextView textView, String update) {
        resetText(textView, update);
    }

    /**
     * An empty duration or the literal "0" is treated as missing and hides the duration view.
     */
    public void resetDuration(TextView textView, String duration) {
        if (TextUtils.isEmpty(duration) || TextUtils.equals(duration, "0")) {
            duration = null;
        }
        resetText(textView, duration);
    }

    /**
     * Empty or null text hides the view; otherwise the text is set and the view shown.
     */
    public void resetText(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fee mask wins over the VIP mask when both flags are "1"; any other value hides the mask
     * view.
     */
    public void refreshVip(ImageView vMaskIcon, String isvip, String isfee) {
        if (!TextUtils.isEmpty(isfee) && isfee.equals("1")) {
            vMaskIcon.setImageResource(R.drawable.fee_mask);
            vMaskIcon.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(isvip) && isvip.equals("1")) {
            vMaskIcon.setImageResource(R.drawable.vip_mask);
            vMaskIcon.setVisibility(View.VISIBLE);
        } else {
            vMaskIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The corner image is loaded into the mask view only when neither the special mark nor the VIP
     * or fee mask is visible and a corner URL is given, so it must run after refreshSpecialmark
     * and refreshVip.
     */
    public void refreshCorner(ImageView vMaskIcon, View specialView, String cornerImg) {
        if (specialView.getVisibility() != View.VISIBLE
                && vMaskIcon.getVisibility() != View.VISIBLE
                && !TextUtils.isEmpty(cornerImg)) {
            FSImageLoader.displayCornor(cornerImg, vMaskIcon);
            vMaskIcon.setVisibility(View.VISIBLE);
        }
    }

}
