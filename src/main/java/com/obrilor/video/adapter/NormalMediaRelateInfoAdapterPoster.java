package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

/**
 * Related media as posters: the still adapter's cells, POSTER_MIN_NUM to a row in portrait
 * shape, showing the poster image.
 */
public class NormalMediaRelateInfoAdapterPoster extends NormalMediaRelateInfoAdapterStill {

    private int mPosterWidth;
    private int mPosterHeight;

    public NormalMediaRelateInfoAdapterPoster(Context c, List<FSBaseEntity.RelateInfo> list) {
        super(c, list);
        int space = (int) c.getResources().getDimension(R.dimen.filter_item_space);
        mPosterWidth = (FSMediaScreen.mWidth - space * (FSMediaPlayUtils.POSTER_MIN_NUM - 1)) / FSMediaPlayUtils.POSTER_MIN_NUM;
        mPosterHeight = mPosterWidth * 4 / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView icon = (ImageView) view.findViewById(R.id.still_icon);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = mPosterWidth;
        params.height = mPosterHeight;
        FSBaseEntity.RelateInfo entity = getItem(position);
        if (entity != null && !TextUtils.isEmpty(entity.getPoster())) {
            FSImageLoader.displayPoster(entity.getPoster(), icon);
        }
        return view;
    }
}
