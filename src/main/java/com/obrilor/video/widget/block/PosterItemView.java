/*
 * Draws one poster cell: a picture sized from the screen width, a topic mark, a title with an
 * optional description, an update label, and one badge image chosen from the is_sole, isfee,
 * is_limitfree, isvip and corner values. init fixes the cell size once, and setListener stores the
 * fragment reference and ids. bindData runs the refresh helpers in order, then picks between a
 * one-line title with description and a two-line title without it. setListener should come first,
 * since the picture load reads the fragment reference.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.lang.ref.WeakReference;

public class PosterItemView extends RelativeLayout {
    @BindView(R.id.poster_icon)
    GlideRoundedImageView mPosterIcon;

    @BindView(R.id.content_vip_mask)
    ImageView mContentVipMask;

    @BindView(R.id.poster_special_mark)
    ImageView mPosterSpecialMark;

    @BindView(R.id.poster_update)
    TextView mPosterUpdate;

    @BindView(R.id.poster_title)
    TextView mPosterTitle;

    @BindView(R.id.poster_desc)
    TextView mPosterDesc;

    /**
     * Computed once in init from the short screen side and reused both to size the picture and as
     * the single-line width limit for the title.
     */
    private int mPosterRowItemWidth = 0;
    private int mPosterRowItemHeight = 0;
    /**
     * Pixel size used only to measure the title off-screen; it is not applied to the title view
     * itself.
     */
    private int titleTextSize;
    private WeakReference<Fragment> mFragmentRef;

    private String mBid;
    private String mCid;
    private boolean vipChannel;
    public PosterItemView(Context context) {
        super(context);
        init(context);
    }
    public PosterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PosterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_poster_item, this));
        int bottom = getResources().getDimensionPixelOffset(R.dimen.home_v2_bottom);
        setPadding(0, 0, 0, bottom);
         titleTextSize = context.getResources().getDimensionPixelSize(com.obrilor.video.R.dimen.fontsize_banner_desc);

        // Taking the smaller side keeps the cell size the same in landscape. Example: a screen
        // 1080 wide with left inset 30 and spacing 20 gives (1080 - 60 - 90) / 3 = 310 px wide and
        // 434 px tall.
        int screenWidth = Math.min(FSScreen.SCREEN_WIDTH, FSScreen.SCREEN_HEIGHT);
        int left = (int) context.getResources().getDimension(R.dimen.home_v2_left1);
        int space = (int) context.getResources().getDimension(R.dimen.home_v2_spacing);
        int items = 3;//推荐位是3个
        mPosterRowItemWidth = (screenWidth - space * items - left * items) / items;
        mPosterRowItemHeight = (int) (mPosterRowItemWidth * 1.4d);//海报的宽高比例是1.4
    }

    public void setListener(WeakReference<Fragment> fragmentRef, String bid, String cid) {
        mFragmentRef = fragmentRef;
        mBid = bid;
        mCid = cid;
    }

    public void bindData(String is_limitfree, String poster, String template, String update, String name, String isvip, String isfee, String curner, String aword,boolean vipChannel,String is_sole) {
        this.vipChannel = vipChannel;

        // refreshVip must run before refreshCorner because both write the same badge view, and the
        // later corner call overrides the badge whenever a corner is given.
        refreshPosterIcon(mPosterIcon, poster);
        refreshSpecialmark(mPosterSpecialMark, template);
        resetText(mPosterTitle, name);
        resetDesc(mPosterDesc, aword);
        refreshVip(mContentVipMask, isvip, isfee,vipChannel,is_sole,is_limitfree);
        refreshCorner(mContentVipMask,mPosterSpecialMark,curner);
        mPosterUpdate.setText(update);
        TextPaint textPaint = new TextPaint();
        Rect rect = new Rect();
        textPaint.setTextSize(titleTextSize);
        // The title is measured at titleTextSize; name must not be null here since its length is
        // read.
        textPaint.getTextBounds(name, 0, name.length(), rect);
        // Example: with a 310 px cell, a 250 px title and a non-empty aword give one title line
        // plus the description; a 400 px title or an empty aword hides the description and allows
        // two title lines.
        if (!TextUtils.isEmpty(aword) && rect.width() < mPosterRowItemWidth) {
            //展示简介的时候采用单行显示，不展示的话就采用2行显示
            mPosterTitle.setSingleLine(false);
            mPosterTitle.setLines(1);
            mPosterDesc.setText(aword);
            mPosterDesc.setVisibility(VISIBLE);
        } else {
            mPosterDesc.setVisibility(GONE);
            mPosterTitle.setSingleLine(false);
            mPosterTitle.setLines(2);
            if(rect.width() > mPosterRowItemWidth * 2){
                int textWidth = 0;
                for (int i = 0; i < mPosterTitle.length(); i++) {
                    char letter = name.charAt(i);
                    // getCharWidth replaces the title's text with the single character it
                    // measures, which is why the full name is set back afterwards.
                    textWidth += getCharWidth(mPosterTitle, letter);
                    if (textWidth >= mPosterRowItemWidth * 2) {
                        break;
                    }
                }
                mPosterTitle.setText(name);
            }
        }
    }

    /**
     * Measures a character by putting it into the given view and measuring with unspecified specs,
     * so the view's previous text is lost.
     */
    public float getCharWidth(TextView textView, char c) {
        textView.setText(String.valueOf(c));
        textView.measure(0, 0);
        return textView.getMeasuredWidth();
    }

    private void refreshPosterIcon(ImageView posterIcon, String url) {
        ViewGroup.LayoutParams iconLayoutParams = posterIcon.getLayoutParams();
        iconLayoutParams.width = mPosterRowItemWidth;
        iconLayoutParams.height = mPosterRowItemHeight;
        Fragment fragment = mFragmentRef != null ? mFragmentRef.get() : null;
        FSImageLoader.displayPoster(fragment, url, posterIcon);
    }

    public void refreshSpecialmark(View view, String template) {
        boolean showSpecial = false;
        if (!TextUtils.isEmpty(template)) {
            showSpecial = template.endsWith("topic");
        }
        view.setVisibility(showSpecial ? VISIBLE : GONE);
    }

    public void resetUpdate(TextView tv, String updateText) {
        resetText(tv, updateText);
    }

    /**
     * Empty text hides the view without clearing its old text; otherwise the colour follows the
     * vipChannel flag stored by bindData, so bindData must set that flag first.
     */
    public void resetText(TextView tv, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(GONE);
        } else {
            tv.setText(text);
            if(vipChannel) {
                tv.setTextColor(getResources().getColor(R.color.vip_poster_title_color));
            } else {
                tv.setTextColor(getResources().getColor(R.color.normal_poster_title_color));
            }
            tv.setVisibility(VISIBLE);
        }
    }

    public void resetDesc(TextView tv, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(VISIBLE);
        }
    }

    /**
     * 是否展示vip
     *
     * @param vipIcon vip icon
     */
    public void refreshVip(ImageView vipIcon, String isVip, String isfee,boolean vipChanel,String is_sole,String is_lect) {
        // Checks run in a fixed priority: is_sole, then isfee, then is_lect, then isVip. Example:
        // is_sole "0", isfee "1" and isVip "1" show the fee mask; isVip "1" alone inside a VIP
        // channel hides the badge.
        if (!TextUtils.isEmpty(is_sole) && is_sole.equals("1")) {
            //独播
            vipIcon.setImageResource(R.drawable.dubo);
            vipIcon.setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(isfee) && isfee.equals("1")){
            //点播
            vipIcon.setImageResource(R.drawable.fee_mask);
            vipIcon.setVisibility(View.VISIBLE);
        }
        else if(is_lect!=null && is_lect.equals("1")){
            //限免
            vipIcon.setImageResource(R.drawable.xianmian_image);
            vipIcon.setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(isVip) && isVip.equals("1") && !vipChanel){
            //收费 在vip频道中不会展示收费字样
            vipIcon.setImageResource(R.drawable.vip_mask);
            vipIcon.setVisibility(View.VISIBLE);
        } else{
            vipIcon.setVisibility(View.GONE);
        }
    }

    /**
     *@param corner 角标
     */
    public void refreshCorner(ImageView mContentVipMask,View mPosterSpecialMark,String corner) {
        // An empty corner leaves the badge from refreshVip unchanged; a non-empty one loads into
        // that same view and forces it visible.
        if (!TextUtils.isEmpty(corner)) {
            FSImageLoader.displayCornor(corner, mContentVipMask);
            mContentVipMask.setVisibility(View.VISIBLE);
        }
    }
}
