/*
 * Binds a block's content entries to rows that pair a poster with a still image, through
 * BaseBlockContentAdapter's convert callback. The constructor sets the still size from the item
 * width it is given and the icon sizes from the screen width. convert then picks one of two
 * layouts by the item's template: a single wide still for "vplay", or otherwise a poster plus a
 * still, a sized subtitle line and a row of tag chips. Colors and chip styles depend on whether
 * the block is a VIP channel. Each bind ends by attaching exposure data for the item, the block
 * and the navigation id.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.utils.WordWrapView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.adapter.block.BaseBlockContentAdapter;
import com.obrilor.video.utils.GifDisplayer;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PosterStillAdapter extends BaseBlockContentAdapter{

    /**
     * Comes from the caller; the vplay still is sized from it, and getTitleSize caps its title
     * measurement at twice this width.
     */
    private int mStillRowItemWidth;
    private int mStillRowItemHeight;
    private int mStillRowItemStillHeight;
    private FSBaseEntity.Block mBlock;
    private int titleTextSize;
    private String mNavId;
    private int iconWidth;
    private int iconHeight;
    private int iconStillWidth;

    public PosterStillAdapter(int itemWidth, Context context, int layoutResId, List<FSBaseEntity.Content> data, String navId, FSBaseEntity.Block block, WeakReference<Fragment> fragment) {
        super(layoutResId, data);
        mBlock = block;
        mContext = context;
        mStillRowItemWidth = itemWidth;
        mStillRowItemHeight = (int) (0.80 * mStillRowItemWidth);
        // A 400 px item width gives a 224 px still height for the vplay layout.
        mStillRowItemStillHeight = (int) (0.56 * mStillRowItemWidth);
        titleTextSize = mContext.getResources().getDimensionPixelSize(com.obrilor.video.R.dimen.channel_template_item_title_textsize);
        mNavId = navId;

        // Icon sizes take the screen width less 15 px: the poster gets 27.2% of that and the still
        // 68.8%, and both are 1.4 times the poster width tall. On a 1080 px screen this gives 1065
        // * 0.272 = 289, 1065 * 0.688 = 732 and 289 * 1.4 = 404 after truncation.
        iconWidth = (int) ((FSScreen.getScreenWidth(context) - 15) * 0.272);
        iconStillWidth = (int) ((FSScreen.getScreenWidth(context) - 15) * 0.688);
        iconHeight = (int) (iconWidth * 1.4);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Content item) {
        helper.getLayoutPosition();
        GlideRoundedImageView mIcon_left = helper.getView(R.id.poster_still_content_left_icon);
        GlideRoundedImageView mIcon_right = helper.getView(R.id.poster_still_content_right_icon);
        TextView mTitle = helper.getView(R.id.poster_still_content_title);
        TextView mAdjust = helper.getView(R.id.poster_still_content_person);
        TextView mIntroduce = helper.getView(R.id.poster_still_content_aword);
        WordWrapView mMark_container = helper.getView(R.id.mark_container);
        ImageView mImage_media = helper.getView(R.id.poster_special_media);

        if (item != null) {
            String itemName = item.getName();
            String itemExpert = item.getExpert();
            String category = item.getCategory();
            String actor = item.getActor();
            String tags = item.getTags();
            // Category and actor are joined with a slash when both exist. When neither exists the
            // subtitle ends up hidden in both layouts, and in the poster layout getTitleSize
            // rewrites this text.
            if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(actor)) {
                mAdjust.setText(category + "/" + actor);
            } else if (!TextUtils.isEmpty(category)) {
                mAdjust.setText(category);
            } else if (!TextUtils.isEmpty(actor)) {
                mAdjust.setText(actor);
            }
            // Only these two channel names set the media badge. Other channels clear it.
            mImage_media.setBackground(null);
            if (!TextUtils.isEmpty(item.getChannel())) {
                if (item.getChannel().equals("电视剧")) {
                    mImage_media.setBackground(mContext.getResources().getDrawable(R.drawable.media_image));
                } else if (item.getChannel().equals("电影")) {
                    mImage_media.setBackground(mContext.getResources().getDrawable(R.drawable.movie_image));
                }
            }

            // VIP channels use the light title color, a different description color and the dark
            // subtitle background; other blocks get the default title color and subtitle
            // background.
            if (mBlock.isVip_channel()) {
                mTitle.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
                mIntroduce.setTextColor(mContext.getResources().getColor(R.color.download_manager_textcolor));
                mAdjust.setBackground(mContext.getResources().getDrawable(R.drawable.content_shape_black));
            } else {
                mTitle.setTextColor(mContext.getResources().getColor(com.obrilor.video.R.color.black_main));
                mAdjust.setBackground(mContext.getResources().getDrawable(R.drawable.content_shape));
            }

            // A null template falls back to the poster layout, and a null expert value hides the line.
            if ("vplay".equals(item.getTemplate())){
                // Only the right icon is shown, sized to the full item width by the still height,
                // and the subtitle and tag row are hidden.
                refreshStillIcon(mIcon_right,item.getStill(),item.getStillGif(),mStillRowItemWidth,mStillRowItemStillHeight,mContext);
                mIcon_left.setVisibility(View.GONE);
                mIcon_right.setVisibility(View.VISIBLE);

                mAdjust.setVisibility(View.GONE);
                mMark_container.setVisibility(View.GONE);

                mTitle.setText(itemName);
                // The plain setTextSize call uses scaled pixels, so this is 15 sp.
                mTitle.setTextSize(15);
                if (TextUtils.isEmpty(itemExpert)){
                    mIntroduce.setVisibility(View.GONE);
                }else {
                    mIntroduce.setVisibility(View.VISIBLE);
                    mIntroduce.setText(itemExpert);
                }

            }else {
                // The left icon is sized as a poster and the right as a still, both at iconHeight.
                refreshPosterIcon(mIcon_left,item.getPoster(),mContext);
                refreshPosterIcon1(mIcon_right,item.getStill(),item.getStillGif(),mContext);
                mIcon_right.setVisibility(View.VISIBLE);
                mIcon_left.setVisibility(View.VISIBLE);

                // This must run before the title text is set below, because measuring characters
                // in getTitleSize writes single characters into the title view.
                getTitleSize(mTitle, itemName, mAdjust, actor, category);

                if (TextUtils.isEmpty(itemExpert)){
                    mIntroduce.setVisibility(View.GONE);
                }else {
                    mIntroduce.setVisibility(View.VISIBLE);
                    mIntroduce.setText(itemExpert);
                }
                mTitle.setText(itemName);

                refreshMarkView(tags, mMark_container);

            }


        }

        // This runs even when item is null, so every bound row gets exposure data.
        ExposureUtil.fillContentData(helper.itemView, item, mBlock, mNavId);

    }

    //标签
    private void refreshMarkView(String tags, WordWrapView mMark_container) {
        // Chips are rebuilt on every bind: the container is cleared, the comma-separated tags are
        // split, and at most the first six are added, so "a,b,c,d,e,f,g" yields six chips. Null or
        // empty tags hide the row.
        if (!TextUtils.isEmpty(tags)) {
            mMark_container.setVisibility(View.VISIBLE);
            mMark_container.removeAllViews();
            String tag[] = tags.split(",");
            int num_tags = Math.min(6, tag.length);
            for (int i = 0; i < num_tags; i++) {
                addMarks(mMark_container, tag[i], i);
            }
        } else {
            mMark_container.setVisibility(View.GONE);
        }
    }

    //增加标签
    private void addMarks(WordWrapView mMark_container, String tag, int position) {

        // Each chip gets 7 dp of horizontal padding and 2 dp of vertical padding, a 7 dp right
        // margin, and a text size taken from resources in raw pixels.
        TextView textView = new TextView(mContext);
        textView.setPadding(FSScreen.dip2px(mContext, 7), FSScreen.dip2px(mContext, 2), FSScreen.dip2px(mContext, 7), FSScreen.dip2px(mContext, 2));
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.mark_text_size));
        // Even and odd positions alternate between two background and text color pairs, with a
        // separate set of pairs for VIP channels, so chips 0, 2 and 4 share one look and chips 1,
        // 3 and 5 the other.
        if (mBlock.isVip_channel()) {
            if ((position % 2 == 0)) {
                textView.setBackgroundResource(R.drawable.content_title);
                textView.setTextColor(mContext.getResources().getColor(R.color.mark_text_color_title));
            } else {
                textView.setBackgroundResource(R.drawable.content_person);
                textView.setTextColor(mContext.getResources().getColor(R.color.mark_text_color_person));
            }
        } else {
            if ((position % 2 == 0)) {
                textView.setBackgroundResource(R.drawable.tag_poster);
                textView.setTextColor(mContext.getResources().getColor(R.color.mark_text_color_one));
            } else {
                textView.setBackgroundResource(R.drawable.tag_poster_other);
                textView.setTextColor(mContext.getResources().getColor(R.color.mark_text_color_two));
            }
        }
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0, 0, FSScreen.dip2px(mContext, 7), 0);
        textView.setLayoutParams(layoutparams);
        // A tag whose trimmed length is over 15 is cut to its first 15 characters plus "..."; a
        // 20-character tag shows 15 characters and the ellipsis.
        if (tag.trim().length() > 15) {
            textView.setText(tag.substring(0, 15) + "...");
        } else {
            textView.setText(tag);
        }
        mMark_container.addView(textView);
    }


    //判断标题和标签，演员之间的关系
    private void getTitleSize(TextView name, String itemName, TextView mAdjust, String actor, String category) {
        // Without actor and category the subtitle is hidden. Otherwise the title's pixel width is
        // estimated by adding up per-character measurements from the title view.
        if (TextUtils.isEmpty(actor) && TextUtils.isEmpty(category)) {
            mAdjust.setVisibility(View.GONE);
        } else {
            int titleCount = 0;
            // Adding stops once the total reaches twice the item width, and the running total is
            // truncated to an int at each step.
            for (int i = 0; itemName != null && i < itemName.length(); i++) {
                float width = getCharWidth(name, itemName.charAt(i));
                titleCount += width;
                if (titleCount >= 2 * mStillRowItemWidth) {
                    break;
                }
            }
            // If the estimated title width is more than 60% of the screen width, which is 648 px
            // on a 1080 px screen, the subtitle is hidden.
            if (titleCount > FSScreen.getScreenWidth(mContext) * 0.6) {
                mAdjust.setVisibility(View.GONE);
                return;
            } else {
                mAdjust.setVisibility(View.VISIBLE);
                StringBuilder builder_category = new StringBuilder();
                StringBuilder builder_actor = new StringBuilder();
                if (!TextUtils.isEmpty(category)) {
                    // Both lists split on either a comma or the 、 mark, and category parts are
                    // joined with spaces, so "Drama,Comedy" becomes "Drama Comedy".
                    String type[] = category.split(",|、");
                    for (int i = 0; i < type.length; i++) {
                        builder_category.append(type[i]);
                        if (i != type.length - 1) {
                            builder_category.append(" ");
                        }

                    }
                }

                if (!TextUtils.isEmpty(actor)) {
                    String character[] = actor.split(",|、");
                    // The " / " separator goes in only when some category text was written.
                    if (builder_category.toString().length() > 0) {
                        builder_category.append(" / ");
                    }
                    // At most two actors are taken; category "Drama" with actors "A、B" gives
                    // "Drama / A B".
                    int names = Math.min(2, character.length);
                    for (int i = 0; i < names; i++) {
                        builder_actor.append(character[i]);
                        if (i != character.length - 1) {
                            builder_actor.append(" ");
                        }
                    }
                }
                mAdjust.setText(builder_category.toString() + builder_actor.toString());

            }
        }
    }

    /**
     * Puts the character into the given view and measures it with an unspecified size, so the
     * result includes the view's padding and the view is left holding that character.
     */
    public float getCharWidth(TextView mTextView,
                              char ch) {
        //计算单个字符的长度

        mTextView.setText(String.valueOf(ch));
        mTextView.measure(0, 0);
        int w = mTextView.getMeasuredWidth();

        return w;
    }


    /**
     * The layout params are set to iconWidth by iconHeight before loading, so the poster loads at
     * the fixed poster size.
     */
    public void refreshPosterIcon(ImageView itemView, String posterUrl, Context context) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = iconWidth;
        layoutParams.height = iconHeight;
        FSImageLoader.displayPoster(context,posterUrl,itemView);

    }

    /**
     * Same height as the poster icon but iconStillWidth wide. A non-empty GIF URL is shown through
     * GifDisplayer; otherwise the static still is loaded.
     */
    public void refreshPosterIcon1(ImageView itemView, String stillUrl,String stillGif, Context context) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = iconStillWidth;
        layoutParams.height = iconHeight;
        if (TextUtils.isEmpty(stillGif)){
            FSImageLoader.displayStill(context,stillUrl,itemView);
        }else {
            GifDisplayer.display(context,stillGif,itemView);
        }


    }

    /**
     * Works like refreshPosterIcon1 but takes the width and height from the caller; the vplay
     * layout passes the item width and the still height.
     */
    public void refreshStillIcon(ImageView itemView, String stillUrl,String stillGif, int width,int height, Context context) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        if (TextUtils.isEmpty(stillGif)){
            FSImageLoader.displayStill(context,stillUrl,itemView);
        }else {
            GifDisplayer.display(context,stillGif,itemView);
        }
    }



}
