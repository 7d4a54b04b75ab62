/*
 * Binds a horizontal row of filter entries, each shown either as a still image or as an icon with
 * its name. Cell and image sizes are fixed once in the constructor from the shorter screen side.
 * convert then picks the layout for each item from whether its still string is empty. The
 * constructor reads the first item's still, so data must hold at least one item, and convert calls
 * equals on getStill() before any emptiness check. Every cell is tagged for exposure reporting
 * with the block id, the nav id and "dh".
 */
package com.obrilor.video.adapter.block;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class FiltersAdapter extends BaseQuickAdapter<FSBaseEntity.Content, BaseViewHolder> {

    private int mPosterRowItemHeight;
    private int mPosterRowItemWidth;
    private WeakReference<Fragment> mFragmentRef;
    private String  mBid;
    private String  mNavId;

    private  int mPadding3,mPadding6;
    private TextView textView;


    public FiltersAdapter(int mPosterRowItemWidth,Context context, int layoutResId, @Nullable List<FSBaseEntity.Content> data,String bid,String navId,WeakReference<Fragment> fragmentRef) {
        super(layoutResId, data);
        this.mPosterRowItemWidth = mPosterRowItemWidth;
        //海报的高
        this.mPosterRowItemHeight = (int) (mPosterRowItemWidth * 0.54);

        mFragmentRef = fragmentRef;

        //通过控制item的宽度从而达到控制item占据列表横屏时候的占比
        int w = Math.min(FSScreen.SCREEN_WIDTH,FSScreen.SCREEN_HEIGHT) - FSScreen.dip2px(5) - FSScreen.dip2px(3) - FSScreen.dip2px(7)*4;
        // Five cells share the shorter screen side left after the margin terms. For example, 1080
        // px minus 108 px of margins gives w = 972 and itemWidth = 194.
        itemWidth= w / 5;

        mPadding3 = FSScreen.dip2px(0);
        mPadding6 = FSScreen.dip2px(0);
        // Icon images are a fifth of the shorter side minus 120 dp, and convert makes their height
        // 0.8 of this width.
        imageWidth = (Math.min(FSScreen.SCREEN_WIDTH,FSScreen.SCREEN_HEIGHT) - FSScreen.dip2px(120)) / 5;
        mBid = bid;
        mNavId = navId;
        still_index = data.get(0).getStill();

    }


    int itemWidth ;
    int imageWidth;
    private final String still_index;





    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Content item) {
        int position = helper.getLayoutPosition();

        ImageView icon1 = helper.getView(R.id.icon1);
        ImageView icon = helper.getView(com.obrilor.video.R.id.icon);


        // Icon-style items get the fixed cell and image sizes. Still items keep their own size and
        // instead get a 35 px top padding, with the first item also getting mPadding6 on the left.
        if (item.getStill().equals("")) {
            helper.itemView.getLayoutParams().width = itemWidth;
            icon1.getLayoutParams().width = imageWidth;
            icon1.getLayoutParams().height = (int) (imageWidth * 0.8);
        } else {
            helper.itemView.setPadding(position==0?mPadding6:0, 35, mPadding3, mContext.getResources().getDimensionPixelSize(R.dimen.mp_section_item_padding_bottom));
        }


        textView = helper.getView(R.id.name_text1);
        textView.setText(item.getName());

        Fragment fragment =mFragmentRef!=null?mFragmentRef.get():null;

        if (item != null) {
            if (!TextUtils.isEmpty(item.getStill())) {
                icon1.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);

                icon.setVisibility(View.VISIBLE);
                refreshPosterIcon(icon, item.getStill(), mPosterRowItemWidth,mPosterRowItemHeight,mContext);
            } else if (!TextUtils.isEmpty(item.getIcon())) {
                icon1.setVisibility(View.VISIBLE);
                FSImageLoader.displaySubscription(fragment,item.getIcon(), icon1);
                textView.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
            }
        }
        ExposureUtil.fillCommonData(helper.itemView, item.getReportId(), mBid, mNavId, "dh");

    }



    /**
     * Sizes the poster view before loading it, with the image load scoped to the context rather
     * than the fragment.
     */
    public void refreshPosterIcon(ImageView poster_icon, String poster,int posterRowItemWidth,int posterRowItemHeight,Context context){

        ViewGroup.LayoutParams params  = poster_icon.getLayoutParams();
        params.width = posterRowItemWidth;
        params.height =  posterRowItemHeight;
        FSImageLoader.displaySubscription(context, poster, poster_icon);

    }



    /**
     * Ignores clicks when no item click listener is set.
     */
    public void setOnItemClick(View v, int position) {
        if (getOnItemClickListener() == null) {
            return;
        }
        super.setOnItemClick(v, position);
    }
}
