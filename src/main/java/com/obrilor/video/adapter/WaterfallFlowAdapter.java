/*
 * Binds block content items into waterfall cells: each cell gets a cover sized from the given
 * width, badges, a title, a subtitle and a category/actor line, and is then handed to exposure
 * reporting. convert runs per item. It picks a wide still or gif for "vplay" items and a tall
 * poster otherwise. It then measures the title against the cell width to choose between a one-line
 * title with subtitle and a two-line title without one. Images load through the fragment in the
 * weak reference, or through null once it is gone, and colors follow whether the block is a VIP
 * channel.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.R;
import com.obrilor.video.adapter.block.BaseBlockContentAdapter;
import com.obrilor.video.utils.GifDisplayer;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class WaterfallFlowAdapter extends BaseBlockContentAdapter {

    /**
     * Cell width in pixels, also the limit that the measured title width is compared with.
     */
    private int mStillRowItemWidth;

    /**
     * Cover heights derived once from the width: with width 300, stills get 225 (0.75) and posters
     * 420 (1.4), both truncated to int.
     */
    private int mStillRowItemHeight, mStillRowItemHeight1;

    /**
     * Title text size in pixels, used only for measuring the name, not for drawing it.
     */
    private int titleTextSize;

    private String mNavId;

    private int mPadding3, mPadding6;

    /**
     * Weak, so the adapter does not keep the fragment reachable; a cleared reference makes the
     * image loader receive null.
     */
    private WeakReference<Fragment> mFragmentRef;

    /**
     * Block the items belong to; its VIP-channel flag selects colors, and it is passed to exposure
     * reporting.
     */
    private FSBaseEntity.Block mBlock;

    public WaterfallFlowAdapter(int width, Context context, int layoutResId, List<FSBaseEntity.Content> data, String navId, FSBaseEntity.Block block, WeakReference<Fragment> fragmentRef) {
        super(layoutResId, data);
        this.mStillRowItemWidth = width;
        this.mFragmentRef = fragmentRef;
        mStillRowItemHeight = (int) (mStillRowItemWidth * 0.75);
        mBlock = block;
        mStillRowItemHeight1 = (int) (mStillRowItemWidth * 1.4);
        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.channel_template_item_title_textsize);
        mNavId = navId;
        mPadding3 = FSScreen.dip2px(3);
        mPadding6 = FSScreen.dip2px(6);
    }


    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Content item) {
        helper.getLayoutPosition();
        // View ids come from the mobile_lenovo R class, while the title size and the black_main
        // color come from the module's own R.
        GlideRoundedImageView cover = helper.getView(com.obrilor.video.mobile_lenovo.R.id.flow_icon);
        ImageView corner = helper.getView(com.obrilor.video.mobile_lenovo.R.id.poster_special_mark);
        TextView title = helper.getView(com.obrilor.video.mobile_lenovo.R.id.flow_title);
        TextView peopleTitle = helper.getView(com.obrilor.video.mobile_lenovo.R.id.flow_people_title);
        TextView contentTitle = helper.getView(com.obrilor.video.mobile_lenovo.R.id.flow_content_title);
        ImageView contentVipMask = helper.getView(com.obrilor.video.mobile_lenovo.R.id.content_vip_mask);
        ImageView imagemedia = helper.getView(com.obrilor.video.mobile_lenovo.R.id.poster_special_media);


        // "vplay" items show a still or gif in the wider box, all others, also those without a
        // template, a tall poster.
        if ("vplay".equals(item.getTemplate())){
            refreshStillIcon(cover, item.getStill(), item.getStillGif(), mStillRowItemWidth, mStillRowItemHeight, mContext);
        }else {
            refreshPosterIcon(cover, item.getPoster(), mStillRowItemWidth, mStillRowItemHeight1, mContext);
        }
        refreshSpecialmark(corner, item.getTemplate());
        //   如果有vip免费角标  优先显示vip,若是付费显示pay
        refreshVip(contentVipMask, item.getIsvip(), item.getIsfee());
        refreshCorner(contentVipMask, corner, item.getCorner());

        String name = item.getName();

        String aword = item.getAword();
        String category = item.getCategory();
        String actor = item.getActor();

        // Both category and actor give "category/actor"; only one gives that one; neither leaves
        // the view's text as it was. getTitleSize below replaces this text whenever either is
        // present.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(actor)) {
            if (!TextUtils.isEmpty(category)) {
                peopleTitle.setText(category);
            } else if (!TextUtils.isEmpty(actor)) {
                peopleTitle.setText(actor);
            }
        } else {
            peopleTitle.setText(category + "/" + actor);
        }


        // Cleared first so a recycled cell does not keep the badge of an earlier item.
        imagemedia.setBackground(null);
        // Only the channels TV series ("电视剧") and movie ("电影") get a media badge; empty or other
        // channels show none.
        if (TextUtils.isEmpty(item.getChannel()))

        {
            //不处理
        } else if (item.getChannel().

                equals("电视剧")) {
            imagemedia.setBackground(mContext.getResources().getDrawable(com.obrilor.video.mobile_lenovo.R.drawable.media_image));
        } else if (item.getChannel().

                equals("电影")) {
            imagemedia.setBackground(mContext.getResources().getDrawable(com.obrilor.video.mobile_lenovo.R.drawable.movie_image));
        }


        //标题
        title.setText(name);

        //次标题
        contentTitle.setText(aword);

        //看是否能够填充
        TextPaint textPaint = new TextPaint();
        // rect receives the bounds of the whole name at the title text size, and its width decides
        // the layout below.
        Rect rect = new Rect();

        // 设置电影名字字号
        textPaint.setTextSize(titleTextSize);

        // 获得影片名的宽度
        textPaint.getTextBounds(name, 0, name.length(), rect);

        //对peopleTitle 的计算
        getTitleSize(peopleTitle, actor, category);


        // Example with width 300: a name measuring 320 px, or any empty subtitle, hides the
        // subtitle and gives the title two lines; a 200 px name with a subtitle gets one line
        // each.
        if (TextUtils.isEmpty(aword)||rect.width()>=(mStillRowItemWidth)) {
            //计算fill
            contentTitle.setVisibility(View.GONE);

            getTitleSize(peopleTitle, actor, category);
            title.setSingleLine(false);
            title.setLines(2);

            //粗暴加入自动匹配
            int len = 0;
            // Only names wider than two full lines (600 px at width 300) go through the
            // per-character measuring loop.
            if (rect.width()>(mStillRowItemWidth*2)){
                for (int i = 0; i < title.length(); i++) {
                    len += getCharWidth(title, name.charAt(i));
                    if (len >= (mStillRowItemWidth*2)) {
                        break;
                    }
                }
                // getCharWidth overwrites the text while measuring, so restore it
                title.setText(name);
            }
        }  else {
            contentTitle.setVisibility(View.VISIBLE);

            title.setSingleLine(false);
            title.setLines(1);
            contentTitle.setText(aword);
        }

        // VIP-channel blocks get light title text, a separate subtitle color and the dark
        // people-title shape; other blocks set only the title color and the light shape.
        if(mBlock.isVip_channel()){
            title.setTextColor(mContext.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.color_cccccc));
            contentTitle.setTextColor(mContext.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.download_manager_textcolor));
            peopleTitle.setBackground(mContext.getResources().getDrawable(com.obrilor.video.mobile_lenovo.R.drawable.content_shape_black));
        }else {
            title.setTextColor(mContext.getResources().getColor(R.color.black_main));
            peopleTitle.setBackground(mContext.getResources().getDrawable(com.obrilor.video.mobile_lenovo.R.drawable.content_shape));
        }


        // Called last, after every view holds this item's data.
        ExposureUtil.fillContentData(helper.itemView, item,mBlock, mNavId);

    }

    /**
     * Hides the view when both fields are empty. Otherwise it writes the categories, split on ","
     * or "、" and joined by spaces, then " / " and at most the first two actors. Example: category
     * "a,b" and actor "x、y" give "a b / x y".
     */
    private void getTitleSize(TextView peopleTitle, String actor, String category) {
        if (TextUtils.isEmpty(category) && TextUtils.isEmpty(actor)) {
            peopleTitle.setVisibility(View.GONE);
        } else {
            peopleTitle.setVisibility(View.VISIBLE);
            StringBuilder categories = new StringBuilder();
            StringBuilder actors = new StringBuilder();

            //由于调用了,的分离方法,所以， 就声明了一个参数
            String[] cc = null;

            if (!TextUtils.isEmpty(category)) {
                cc = category.split(",|、");
                for (int i = 0; i < cc.length; i++) {
                    categories.append(cc[i]);
                    if (i != cc.length - 1) {
                        categories.append(" ");
                    }
                }
            }
            if (!TextUtils.isEmpty(actor)) {
                String[] ccc = actor.split(",|、");
                // The separator is added only when categories produced text, so an actor-only item
                // starts directly with the names.
                if (categories.toString().length() > 0) {
                    categories.append(" / ");
                }
                // Takes at most two names; the space test compares against the full actor count,
                // so with three actors a space also follows the second name.
                for (int i = 0; i < Math.min(2, ccc.length); i++) {
                    actors.append(ccc[i]);
                    if (i != ccc.length - 1) {
                        actors.append(" ");
                    }
                }
            }
            peopleTitle.setText(categories.toString() + actors.toString());
        }
    }

    /**
     * Sets width and height on the view's existing layout params object, then loads the poster
     * through FSImageLoader, bound to the fragment if it is still present.
     */
    public void refreshPosterIcon(ImageView img, String icon, int width, int height, Context context) {
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = width;
        lp.height = height;
        FSImageLoader.display(mFragmentRef != null ? mFragmentRef.get() : null, icon, img);
    }

    public void refreshStillIcon(ImageView img, String icon, String gifUrl, int width, int height, Context context) {
       ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // A non-empty gif URL is loaded with GifDisplayer using the Context; otherwise the still
        // goes through FSImageLoader. Both crop to fill the box.
        if (TextUtils.isEmpty(gifUrl)){
            FSImageLoader.displayStill(mFragmentRef != null ? mFragmentRef.get() : null, icon, img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);       }else {
            GifDisplayer.display(context,gifUrl,img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

    }


    /**
     * Measures one character by putting it into the view and measuring with 0 specs, which means
     * unspecified size; the width includes the view's padding, and the view's text stays replaced
     * until the caller resets it.
     */
    public float getCharWidth(TextView view, char mChar) {
        view.setText(String.valueOf(mChar));
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }



}
