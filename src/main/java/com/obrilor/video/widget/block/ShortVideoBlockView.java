/*
 * Shows one home-page block as a single short-video card, using the block's first content for the
 * poster image and the title. The host calls setListener to record the page tab, then bindData for
 * each block. The two widget fields are filled by the matching view binder, which must run before
 * bindData can use them. The layout comes from getLayoutResId.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.GlideRoundedImageView;

/**
 * 短视频
 */

public class ShortVideoBlockView extends BaseBlockView<FSBaseEntity.Block> implements View.OnClickListener {

    @BindView(R.id.iv_poster)
    GlideRoundedImageView ivPoster;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Page tab copied from the listener in setListener; it stays null until a non-null listener is
     * given.
     */
    private String mPageTab;

    public ShortVideoBlockView(@NonNull Context context) {
        super(context);
    }

    public ShortVideoBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortVideoBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        // Supplies the layout resource for this block to the base view.
        return R.layout.view_short_video_block;
    }

    @Override
    public void onClick(View v) {

    }

    public void setListener(IHomePageInfo listener) {
        // A null listener leaves any earlier page tab in place.
        if (listener == null) return;

        mPageTab = listener.getPageTab();
    }

    @Override
    public void bindData(FSBaseEntity.Block data, int position) {
        // With a null block or no contents, both views keep whatever they showed before.
        if (data == null
                || CollectionUtils.isEmpty(data.getContents())) return;

        // Only the first content is displayed; any later entries in the list are ignored.
        final FSBaseEntity.Content content = data.getContents().get(0);
        if (content == null) return;
        // The poster takes priority and the still is the fallback; if both are empty, the image
        // view is not updated and keeps its previous image.
        if (!TextUtils.isEmpty(content.getPoster())){
            FSImageLoader.displayCpPoster(content.getPoster(), ivPoster);
        } else if (!TextUtils.isEmpty(content.getStill())){
            FSImageLoader.displayCpPoster(content.getStill(), ivPoster);
        }
        tvTitle.setText(content.getName());

        bindReportData(data);
    }

    private void bindReportData(FSBaseEntity.Block block){
        // bindData calls this only after checking that the list is non-empty, so get(0) stays in
        // range.
        FSBaseEntity.Content content = block.getContents().get(0);
        if (content == null) return;

    }
}
