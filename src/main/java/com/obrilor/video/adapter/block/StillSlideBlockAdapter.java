/*
 * Binds content items into fixed-width 16:9 still tiles for a sliding row, with update text,
 * duration, VIP, special mark and corner handled by the inherited refresh helpers. The title
 * layout depends on measured text width: a title that fits on one line shares the tile with the
 * aword line, otherwise the aword is hidden and the title gets two lines. Still images load
 * through FSImageLoader with the fragment from the weak reference, or through GifDisplayer when a
 * GIF address exists. After that, padding is set by position and exposure data is attached for the
 * block and nav id.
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
import com.obrilor.video.utils.GifDisplayer;

import java.lang.ref.WeakReference;
import java.util.List;

public class StillSlideBlockAdapter extends BaseBlockContentAdapter {

    private int mStillRowItemWidth;
    private int mStillRowItemHeight;
    private int titleTextSize;
    private FSBaseEntity.Block mBlock;
    private String mNavId;
    private int mPadding3;
    private WeakReference<Fragment> mFragmentRef;
    private int mPadding6;

    public StillSlideBlockAdapter(int stillRowItemWidth, Context context, int layoutResId, List<FSBaseEntity.Content> data, FSBaseEntity.Block block, String navId, WeakReference<Fragment> ref) {
        super(layoutResId, data);
        mStillRowItemWidth = stillRowItemWidth;
        mFragmentRef = ref;
        // Height is width × 0.5625, a 16:9 frame; a 320 px width gives 180 px, truncated toward
        // zero.
        mStillRowItemHeight = (int) (mStillRowItemWidth * 0.5625);
        // The title size is read once in pixels and reused for every measurement in convert.
        titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.channel_template_item_title_textsize);
        mBlock = block;
        mNavId = navId;
        mPadding3 = FSScreen.dip2px(3);
        mPadding6 = FSScreen.dip2px(6);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Content item) {
        int position = helper.getLayoutPosition();
        ImageView stillIcon = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_icon);
        View specialMark = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_special_mark);
        TextView updateTv = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_update);
        TextView duration = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_duration);
        TextView texttitle = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_title);

        TextView descriptText = helper.getView(com.obrilor.video.mobile_lenovo.R.id.still_descrip_line2);

        ImageView contentVip = helper.getView(com.obrilor.video.mobile_lenovo.R.id.content_vip_mask);
        // 新增角标
        ImageView vSource = helper.getView(com.obrilor.video.mobile_lenovo.R.id.source_icon);

        // The GIF address is passed as the stillPic argument, so a non-empty GIF takes priority
        // over the plain still.
        refreshStillIcon(stillIcon, item.getStill(), item.getStillGif(), mStillRowItemWidth, mStillRowItemHeight, mContext);
        refreshSpecialmark(specialMark, item.getTemplate());
        resetUpdate(updateTv, item.getUpdate());
        resetDuration(duration, item.getDuration());
        refreshVip(contentVip, item.getIsvip(), item.getIsfee());
        // Corner handling runs after the VIP refresh and receives the same vip mask and special
        // mark views.
        refreshCorner(contentVip, specialMark, item.getCorner());


        String title = item.getName();
        String aword = item.getAword();
        texttitle.setText(title);
        //调整文案位置：aword不为空且title一行放得下时，title限制为1行并显示aword；
        //否则隐藏aword，title显示2行
        int widthText = mStillRowItemWidth;
        TextPaint textPaint = new TextPaint();
        Rect rect = new Rect();
        // 设置字体大小 单位为像素。
        textPaint.setTextSize(titleTextSize);
        //获取文本的宽和高
        textPaint.getTextBounds(title, 0, title.length(), rect);
        // Example with a 300 px tile: a 250 px title with a non-empty aword takes the else branch;
        // a 320 px title, or any title with an empty aword, takes this one.
        if (TextUtils.isEmpty(aword) || (rect.width() >= widthText)) {
            descriptText.setVisibility(View.GONE);
            texttitle.setSingleLine(false);
            texttitle.setLines(2);
            //判断所有文字宽度是否高于两行
            if (rect.width() > widthText * 2) {
                // 两行及以上 计算最多展示多少个文字
                int width = 0;
                // getCharWidth replaces the TextView's text with a single character on every call,
                // which is why the full title is set again below.
                for (int i = 0; i < texttitle.length(); i++) {
                    width += getCharWidth(texttitle, title.charAt(i));
                    // 超出两行 马上返回
                    if (width >= widthText * 2) {
                        break;
                    }
                }
                //修改过的标题还原
                texttitle.setText(title);
            }
        } else {
            // Single-line mode plus one line keeps the title to one row so the aword line below it
            // stays visible.
            texttitle.setSingleLine(true);
            texttitle.setLines(1);
            descriptText.setText(aword);
            descriptText.setVisibility(View.VISIBLE);
        }

        //设置padding
        int paddingLeft = (0 == position) ? mPadding6 : 0;
        // Only position 0 gets the 6 dp left inset; every item gets 3 dp on the right and the
        // section's bottom padding dimension.
        helper.itemView.setPadding(paddingLeft, 0, mPadding3, mContext.getResources().getDimensionPixelSize(com.obrilor.video.mobile_lenovo.R.dimen.mp_section_item_padding_bottom));
        // The source icon is only loaded when present; otherwise it is hidden so a recycled view
        // does not show its previous icon.
        if (!TextUtils.isEmpty(item.getDsp_icon())) {
            vSource.setVisibility(View.VISIBLE);
            FSImageLoader.displayImage(item.getDsp_icon(), vSource);
        } else {
            // INVISIBLE keeps the icon's space, so the layout does not shift between items with
            // and without one.
            vSource.setVisibility(View.INVISIBLE);
        }
        //fillcontent
        ExposureUtil.fillContentData(helper.itemView, item, mBlock, mNavId);
    }

    /**
     * Sets the view's layout width and height before loading either image; an empty stillPic loads
     * stillUrl as a still, otherwise stillPic goes to GifDisplayer with the given context.
     */
    public void refreshStillIcon(ImageView stillIcon, String stillUrl, String stillPic, int width, int height, Context context) {
        ViewGroup.LayoutParams imageViewLayoutParams = stillIcon.getLayoutParams();
        imageViewLayoutParams.width = width;
        imageViewLayoutParams.height = height;
        if (TextUtils.isEmpty(stillPic)) {
            Fragment fragment = null;
            // A missing or cleared reference leaves fragment null for the loader.
            if (mFragmentRef != null) {
                fragment = mFragmentRef.get();
            }
            FSImageLoader.displayStill(fragment, stillUrl, stillIcon);
        } else {
            GifDisplayer.display(context, stillPic, stillIcon);
        }
    }

    /**
     * 得到文字的宽度
     */
    public float getCharWidth(TextView tv, char c) {
        tv.setText(String.valueOf(c)); // 设置文字
        // measure(0, 0) passes an unspecified spec, so the measured width is the single
        // character's natural width including the view's padding.
        tv.measure(0, 0); // 计算宽高
        float w = tv.getMeasuredWidth();
        return w;
    }
}
