/*
 * Shows the first content item of a block as a rounded poster with a title. bindData returns early
 * when the block, its content list or the first item is missing, which leaves the views as they
 * were. The poster image is preferred and the still is the fallback. setListener records the
 * host's page tab.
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

public class CPShortVideoBlock extends BaseBlockView<FSBaseEntity.Block> implements View.OnClickListener {
    @BindView(R.id.iv_poster)
    GlideRoundedImageView ivPoster;

    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Page tab copied from the host in setListener. It stays null if the host is null.
     */
    private String mPageTab;


    public CPShortVideoBlock(@NonNull Context context) {
        super(context);
    }

    public CPShortVideoBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CPShortVideoBlock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_cp_short_video_block;
    }



    public void setListener(IHomePageInfo iHomePageInfo) {
        if (iHomePageInfo == null) return;
        this.mPageTab = iHomePageInfo.getPageTab();
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void bindData(FSBaseEntity.Block block, int position) {
        // CollectionUtils.isEmpty guards the list access below, so get(0) cannot run on an empty
        // list.
        if (block == null || CollectionUtils.isEmpty(block.getContents()))
            return;
        FSBaseEntity.Content content = block.getContents().get(0);
        if (content == null)
            return;
        // Prefers the poster and falls back to the still. With neither, ivPoster keeps its
        // previous image while the title is still updated.
        if (!TextUtils.isEmpty(content.getPoster())) {
            FSImageLoader.displayCpPoster(content.getPoster(), ivPoster);
        } else if (!TextUtils.isEmpty(content.getStill())) {
            FSImageLoader.displayCpPoster(content.getStill(), ivPoster);
        }

        tvTitle.setText(content.getName());
        bindReportData(block);
    }


    private void bindReportData(FSBaseEntity.Block block) {
        FSBaseEntity.Content item = block.getContents().get(0);
        if (item == null) return;
    }


}
