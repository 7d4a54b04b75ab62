/*
 * Lays out a horizontal strip of content tiles sized so four and a half items plus a peek margin
 * fit across the shorter screen side. Each bind sets the tile's outer width, sizes the square
 * icon, picks the icon source by template, sets the title and padding, then attaches exposure data
 * for the block and nav id.
 */
package com.obrilor.video.adapter.block;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class SpchannelAdapter extends BaseQuickAdapter<FSBaseEntity.Content, BaseViewHolder > {
    private int mItemWidth;
    private int mItemSpacing;
    private WeakReference<Fragment> mFragmentRef;
    private FSBaseEntity.Block mBlock;
    private String mNavID;
    private int mPaddingLeft9, mPaddingLeft18;

    public SpchannelAdapter(int layoutResId, @Nullable List<FSBaseEntity.Content> data, FSBaseEntity.Block block, String navID, WeakReference<Fragment> Ref) {
        super(layoutResId, data);
        mFragmentRef = Ref;

        // Using the shorter side keeps the tile size the same in portrait and landscape.
        int screenWidth=Math.min(FSScreen.SCREEN_WIDTH, FSScreen.SCREEN_HEIGHT);
        int hintWidth = FSScreen.dip2px(21);//露出宽度
        mItemSpacing = FSScreen.dip2px(24);//间距
        int itemHintWidthAndSpacing=hintWidth+mItemSpacing*4;
        // Worked example at 3 px per dp on a 1080 px side: the 63 px hint plus 4 × 72 px spacing
        // is 351 px, and (1080 − 351) / 4.5 gives 162 px per icon.
        mItemWidth = (int)((screenWidth-itemHintWidthAndSpacing)/ 4.5F);
        mBlock=block;
        mNavID=navID;
        mPaddingLeft9=FSScreen.dip2px(9);
        mPaddingLeft18=FSScreen.dip2px(18);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Content item) {
        int position=helper.getLayoutPosition();

        //步骤1.外层容器设置固定大小为单个Item的占位
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // Each slot is the icon width plus one spacing, so the gap sits inside the slot rather
        // than between views.
        layoutParams.width = mItemWidth + mItemSpacing;

        //步骤2.重置Icon宽高
        GlideRoundedImageView imageView = helper.getView(R.id.sp_icon);
        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();

        imageViewLayoutParams.width = mItemWidth;
        imageViewLayoutParams.height = mItemWidth;

        Fragment fragment = null;
        if (mFragmentRef != null) {
            fragment = mFragmentRef.get();
        }
        // PGCCP items show their icon and every other template shows picture06; a null fragment is
        // passed when the reference is absent or cleared.
        if(TextUtils.equals(FSBaseEntity.Content.Template.PGCCP.name,item.getTemplate())){
            FSImageLoader.displayPhoto(fragment, item.getIcon(), imageView);
        }else {
            FSImageLoader.displayPhoto(fragment, item.getPicture06(), imageView);
        }

        //刷新标题
        helper.setText(R.id.sp_titile,item.getName());

        //重置padding
        int paddingLeft=0,paddingRight=0;
        // Only the first item gets the 9 dp left inset and only the last gets a right padding of
        // 9; others get zero on both sides, which also resets what a recycled view carried.
        if(position==0){
            paddingLeft=mPaddingLeft9;
        }
        if(position==getItemCount()-1){
            paddingRight=9;
        }
        int padding18=mPaddingLeft18;
        helper.itemView.setPadding(paddingLeft,padding18,paddingRight,padding18);

        ExposureUtil.fillContentData(helper.itemView, item, mBlock, mNavID);
    }

    @Override
    public void setOnItemClick(View v, int position) {
        // Without a listener the base click handling is skipped entirely.
        if(getOnItemClickListener()==null){
            return;
        }
        super.setOnItemClick(v, position);
    }
}
