/*
 * Binds poster cells for a horizontal slide block, with poster height 1.38 times the given width.
 * convert loads the poster and applies the base class badge, update and mask helpers, VIP before
 * corner. It then measures the title with a TextPaint at the title text size to choose a layout.
 * If a description exists and the title fits within one cell width, the title takes one line and
 * the description is shown; otherwise the title takes two lines and the description is hidden.
 * Each cell is then padded, given its source icon and filled with exposure data for the block and
 * nav id.
 */
package com.obrilor.video.adapter.block;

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

import java.lang.ref.WeakReference;
import java.util.List;

public class PosterSlideBlockAdapter extends BaseBlockContentAdapter{

    private int mPosterRowItemWidth;
    private int mPosterRowItemHeight;
    private WeakReference<Fragment> mFragmentRef;
    private FSBaseEntity.Block mBlock;
    private  int mPadding3,mPadding6;
    private int titleTextSize;
    private String mNavId;


    public PosterSlideBlockAdapter(int mPosterRowItemWidth, Context context, int layoutResId, List<FSBaseEntity.Content> data, FSBaseEntity.Block block, String navId, WeakReference<Fragment> fragmentRef) {
        super(layoutResId, data);
        this.mPosterRowItemWidth = mPosterRowItemWidth;

        mFragmentRef = fragmentRef;

        //海报的高
        mPosterRowItemHeight = (int) (mPosterRowItemWidth * 1.38);

        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.channel_template_item_title_textsize);
        mBlock = block;
        mNavId = navId;

        mPadding3 = FSScreen.dip2px(3);
        mPadding6 = FSScreen.dip2px(6);
    }


    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Content item) {
        int position = helper.getLayoutPosition();

        ImageView posterIcon = helper.getView(com.obrilor.video.mobile_lenovo.R.id.poster_icon);
        View specialMark = helper.getView(com.obrilor.video.mobile_lenovo.R.id.poster_special_mark);
        TextView update = helper.getView(com.obrilor.video.mobile_lenovo.R.id.poster_update);
        TextView posterTitle = helper.getView(com.obrilor.video.mobile_lenovo.R.id.poster_title);
        TextView posterDescrip = helper.getView(com.obrilor.video.mobile_lenovo.R.id.poster_descrip);
        ImageView vip_mask = helper.getView(com.obrilor.video.mobile_lenovo.R.id.content_vip_mask);
        ImageView sourceIcon = helper.getView(com.obrilor.video.mobile_lenovo.R.id.source_icon);

        refreshPosterIcon(posterIcon, item.getPoster(),mPosterRowItemWidth,mPosterRowItemHeight,mContext);

        refreshSpecialmark(specialMark,item.getTemplate());

        resetUpdate(update, item.getUpdate());

        refreshVip(vip_mask, item.getIsvip(), item.getIsfee());
        refreshCorner(vip_mask,specialMark,item.getCorner());

        String title =item.getName(),aword = item.getAword();
        posterTitle.setText(title);

        TextPaint p = new TextPaint();
        Rect bounds = new Rect();
        p.setTextSize(titleTextSize);
        // The bounds come from a fresh paint at titleTextSize, independent of the TextView's own
        // paint, and getName() must be non-null.
        p.getTextBounds(title,0,title.length(),bounds);

        // For a 200 px cell, a 150 px title with a description shows both. A 260 px title, or any
        // title with an empty description, takes two lines on its own.
        if(!TextUtils.isEmpty(aword)&&bounds.width()<mPosterRowItemWidth){
            posterTitle.setSingleLine(false);
            posterTitle.setLines(1);
            posterDescrip.setText(aword);
            posterDescrip.setVisibility(View.VISIBLE);

        }  else{
            posterDescrip.setVisibility(View.GONE);

            posterTitle.setSingleLine(false);
            posterTitle.setLines(2);
            if(bounds.width()>(mPosterRowItemWidth * 2)){
                int tw = 0;
                for (int k = 0; k < posterTitle.length(); k++) {
                    tw +=getCharWidth(posterTitle,title.charAt(k));
                    if(tw>=(mPosterRowItemWidth*2)){
                        break;
                    }
                }
                // getCharWidth replaces the TextView's text with single characters while
                // measuring, so the full title is set back here.
                posterTitle.setText(title);

            }

        }

        // The bottom padding uses the filter_divider_width dimension, and only the first cell gets
        // the mPadding6 left inset.
        helper.itemView.setPadding(position==0?mPadding6:0, 0, mPadding3, mContext.getResources().getDimensionPixelSize(com.obrilor.video.mobile_lenovo.R.dimen.filter_divider_width));
        if (!TextUtils.isEmpty(item.getDsp_icon())) {
            sourceIcon.setVisibility(View.VISIBLE);
            FSImageLoader.displayImage(item.getDsp_icon(), sourceIcon);
        } else {
            sourceIcon.setVisibility(View.INVISIBLE);
        }

        ExposureUtil.fillContentData(helper.itemView,item,mBlock,mNavId);
    }



    /**
     * Sizes the view through its existing layout params before the load. The fragment may be null
     * if the reference is absent or cleared.
     */
    public void refreshPosterIcon(ImageView poster_icon, String poster,int posterRowItemWidth,int posterRowItemHeight,Context context){

        ViewGroup.LayoutParams params  = poster_icon.getLayoutParams();
        params.width = posterRowItemWidth;
        params.height =  posterRowItemHeight;
        Fragment fragment =mFragmentRef!=null?mFragmentRef.get():null;
        FSImageLoader.display(fragment, poster, poster_icon);

    }

    /**获取单个字符在textView中的显示宽度
     * @param textView
     * @param str
     * @return
     */
    public  float getCharWidth(TextView textView, char str) {
        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the view's natural
        // width for this one character, padding included. As a side effect, the view's text is
        // replaced.
        textView.setText(String.valueOf(str));
        textView.measure(0, 0);
        return textView.getMeasuredWidth();

    }

}
