/*
 * Binds history entries as 16:9 still cells in a block list, reusing the base class helpers for
 * the badge, the update and duration labels and the fee, VIP or corner mask. For each item,
 * convert sizes and loads the still, using an animated GIF when one is given. It then sets the
 * mask with refreshVip before refreshCorner, so a corner image takes precedence. Titles are cut to
 * one ellipsized line, and the second description line is hidden on every bind. The first cell
 * gets a wider left padding than the rest.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.R;
import com.obrilor.video.utils.GifDisplayer;

import java.lang.ref.WeakReference;
import java.util.List;

public class HistoryAdapter extends BaseBlockContentAdapter{

    private WeakReference<Fragment> mFragmentRef;
    private int mStillRowItemWidth;
    private int mStillRowItemHeight;
    private String  mBid;
    private  int mPadding3,mPadding6;
    private int titleTextSize;


    public HistoryAdapter(int mPosterRowItemWidth,Context context, int layoutResId, List<FSBaseEntity.Content> data, String bid,WeakReference<Fragment> fragmentRef) {
        super(layoutResId, data);
        this.mStillRowItemWidth = mPosterRowItemWidth;
        this.mFragmentRef = fragmentRef;
        //16:9 的剧照高
        this.mStillRowItemHeight = (int) (mStillRowItemWidth * (9.0 / 16.0));

        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.channel_template_item_title_textsize);
        mBid = bid;

        mPadding3 = FSScreen.dip2px(3);
        mPadding6 = FSScreen.dip2px(6);
    }


    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Content item) {
        int position = helper.getLayoutPosition();

        // View ids come from the mobile_lenovo R, while dimensions in the constructor come from
        // com.obrilor.video.R.
        ImageView stillIcon = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_icon);
        View specialMark = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_special_mark);
        TextView update = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_update);
        TextView duration = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_duration);
        TextView stillTitle = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_title);
        TextView descripTxt = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_descrip_line2);
        ImageView vip_mask = helper.getView(com.obrilor.video.mobile_lenovo.R.id.content_vip_mask);
        ImageView sourceIcon = helper.getView(com.obrilor.video.mobile_lenovo.R.id.source_icon);

        // Width and height come from the constructor, so every cell in the list gets the same
        // still size.
        refreshStillIcon(stillIcon, item.getStill(), item.getStillGif(),mStillRowItemWidth,mStillRowItemHeight,mContext);

        refreshSpecialmark(specialMark, item.getTemplate());

        resetUpdate(update, item.getUpdate());
        resetDuration(duration, item.getDuration());

        refreshVip(vip_mask, item.getIsvip(), item.getIsfee());
        refreshCorner(vip_mask,specialMark,item.getCorner());

        String title =item.getName(),aword = item.getAword();

        // The title gets one line with an end ellipsis, and the description line is hidden so a
        // recycled view never shows an earlier item's text.
        stillTitle.setMaxLines(1);
        stillTitle.setEllipsize(TextUtils.TruncateAt.END);
        descripTxt.setVisibility(View.GONE);
        stillTitle.setText(title);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stillIcon.getLayoutParams();

        TextPaint p = new TextPaint();
        Rect bounds = new Rect();
        p.setTextSize(titleTextSize);

        // getName() must not be null here, since its length is taken for the measurement.
        p.getTextBounds(title,0,title.length(),bounds);

        // The first cell gets mPadding6 on the left and the others get none. All cells get
        // mPadding3 on the right and the section bottom padding.
        helper.itemView.setPadding(position==0?mPadding6:0, 0, mPadding3, mContext.getResources().getDimensionPixelSize(com.obrilor.video.mobile_lenovo.R.dimen.mp_section_item_padding_bottom));
        // The source icon is hidden when empty, so a recycled view does not keep an earlier item's
        // icon.
        if (!TextUtils.isEmpty(item.getDsp_icon())) {
            sourceIcon.setVisibility(View.VISIBLE);
            FSImageLoader.displayImage(item.getDsp_icon(), sourceIcon);
        } else {
            sourceIcon.setVisibility(View.INVISIBLE);
        }

    }



    /**
     * Applies the given size to the view's layout params. It then loads stillGif through
     * GifDisplayer if it is non-empty, and otherwise loads the static still through FSImageLoader,
     * scoped to the fragment, which may be null if the reference is absent or cleared.
     */
    public void refreshStillIcon(ImageView still_icon, String still, String stillGif,int trowItemWidth,int trowItemHeigth,Context context) {

        ViewGroup.LayoutParams params  = still_icon.getLayoutParams();
        params.width = trowItemWidth;
        params.height =  trowItemHeigth;

       if (TextUtils.isEmpty(stillGif)) {
            Fragment fragment =mFragmentRef!=null?mFragmentRef.get():null;
            FSImageLoader.displayStill(fragment, still, still_icon);
        } else {
            GifDisplayer.display(context, stillGif, still_icon);
        }
    }
}
