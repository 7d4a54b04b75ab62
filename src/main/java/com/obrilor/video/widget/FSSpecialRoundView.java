/*
 * Builds a row of round icons with names from a block's contents and exposes it through getView;
 * the class is not a View itself. The constructor calls initView, which inflates one item per
 * content, picks the icon source by template, trims the name to fit, and attaches a click handler.
 * A tap reports the block click, then opens the content with the block's channel and a source tag
 * made from the nav id.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;

/**
 * 圆形头像View
 *
 */
public class FSSpecialRoundView {
    private View mRootView = null;
    private Context mContext = null;
    private FSBaseEntity.Block mBlock = null;
    /**
     * Used in the click report and, with C in front, as the source tag passed to FSOpen.
     */
    private String NAV_ID;

    public FSSpecialRoundView(Context context, FSBaseEntity.Block block, String navId) {
        mContext = context;
        NAV_ID = navId;
        initView(context, block);
    }

    public void initView(Context context, FSBaseEntity.Block block) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_special_round_view, null);
        LinearLayout contentLayout = (LinearLayout) mRootView.findViewById(com.obrilor.video.R.id.content);
        mBlock = block;
        for (FSBaseEntity.Content content : mBlock.getContents()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_special_round_view_item, contentLayout, false);
            FSCircularImageView imageView = (FSCircularImageView) view.findViewById(R.id.sp_icon);
            TextView titleTextView = (TextView) view.findViewById(R.id.sp_titile);
            // Contents with the PGCCP template use their icon; all others use picture06.
            if (TextUtils.equals(FSBaseEntity.Content.Template.PGCCP.name, content.getTemplate())) {
                FSImageLoader.displaySubscription(content.getIcon(), imageView);
            } else {
                FSImageLoader.displaySubscription(content.getPicture06(), imageView);
            }

            updateTextView(titleTextView, content.getName());
            // Each item gets its own listener holding its content and the block's channel.
            view.setOnClickListener(new ItemOnClickListener(content, mBlock.getChannel()));
            contentLayout.addView(view);
        }
    }

    private void updateTextView(TextView v, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (v == null) {
            return;
        }

        // Width in pixels from a dimension resource, compared against measured widths of the text.
        float maxWidth = mContext.getResources().getDimension(R.dimen.max_round_textview_width);
        StringBuilder sb = new StringBuilder(text);
        TextPaint textPaint = v.getPaint();
        // 截取宽度不超过maxWidth的最长前缀显示（不加...）
        int j = 1;
        int count = sb.length();
        // Grows the prefix one character at a time. Example with 8 px per character and maxWidth
        // 30: the prefixes measure 8, 16, 24 and then 32, which is too wide, so j steps back to 3
        // and three characters are shown. If no prefix is too wide, j ends at the full length; if
        // the first character is already too wide, j becomes 0 and the text is empty.
        for (; j < count; j++) {
            float width = textPaint.measureText(sb.substring(0, j));
//            如果宽度等于最大宽度
            if (width == maxWidth) {
                break;
            } else if (width > maxWidth) {
                j--;
                break;
            }
        }
        v.setText(sb.substring(0, j));
    }

    private class ItemOnClickListener implements View.OnClickListener {
        private FSBaseEntity.Content mContent;
        private FSBaseEntity.Channel mChannel;

        public ItemOnClickListener(FSBaseEntity.Content content, FSBaseEntity.Channel channel) {
            mContent = content;
            mChannel = channel;
        }

        @Override
        public void onClick(View v) {
            // Reports the click with both video ids, then opens the content.
            FSOperationReport.reportBlockClick(NAV_ID, mContent.getLongVideoId(), mContent.getShortVideoId());
            FSOpen.OpenContent.open(mContext, mContent, mChannel, "C" + NAV_ID, mContent.getName());
        }
    }

    public View getView() {
        return mRootView;
    }
}
