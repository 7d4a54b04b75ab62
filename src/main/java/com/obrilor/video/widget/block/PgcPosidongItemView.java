/*
 * Shows one item row of a content list. The constructor taking a fragment reference inflates the
 * row layout and caches its views, then setConcernNorData fills them from one content entity. The
 * fragment is passed on to the image loader when the still picture is loaded.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.lang.ref.WeakReference;

public class PgcPosidongItemView extends FrameLayout {

    private ImageView landViewPic;
    private LinearLayout landContainer;
    private TextView landTextDesc;
    private TextView landTime;
    /**
     * Held weakly so the row does not keep the fragment reachable; stays null when the
     * attribute-set constructor was used.
     */
    private WeakReference<Fragment> mFragmentRef;
    private TextView landGoodText;

    public PgcPosidongItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PgcPosidongItemView(Context context, WeakReference<Fragment> fragmentRef) {
        super(context);
        mFragmentRef = fragmentRef;
        LayoutInflater.from(context).inflate(R.layout.view_pgc_item, this);
        landViewPic = (ImageView) findViewById(R.id.land_view_pic);
        landTextDesc = (TextView) findViewById(R.id.land_text_desc);
        landContainer = (LinearLayout) findViewById(R.id.land_container);
        landTime = (TextView) findViewById(R.id.land_time);
        landGoodText = (TextView) findViewById(R.id.land_item_good_text);
    }


    public void setConcernNorData(final FSBaseEntity.Content localBean, View.OnClickListener listener) {
        landTextDesc.setText(localBean.getName());
        landTime.setText(localBean.getDuration());
        // Falls back to null when no reference was given or the fragment has been collected, and
        // that null is passed to the loader as is.
        Fragment fragment = mFragmentRef != null ? mFragmentRef.get() : null;
        FSImageLoader.displayStill(fragment, localBean.getStill(), landViewPic);
        landContainer.setOnClickListener(listener);
        landGoodText.setVisibility(GONE);
    }
}
