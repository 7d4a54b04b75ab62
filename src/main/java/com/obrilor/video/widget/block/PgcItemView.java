/*
 * One item in a topic's horizontal list. It shows a video's still image, title, duration and like
 * count, and passes taps on its container to the given listener. The fragment reference from the
 * constructor is used only when loading the still image.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.lang.ref.WeakReference;

public class PgcItemView extends FrameLayout
{
    private WeakReference<Fragment> mFragmentRef;

    private ImageView landViewPic;
    private TextView landTextDesc;
    private TextView landTime;
    private TextView landGoodText;
    private LinearLayout landContainer;

    public PgcItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Only this constructor inflates the item layout and looks up the child views that
     * setConcernNorData writes to.
     */
    public PgcItemView(Context context, WeakReference<Fragment> fragmentRef)
    {
        super(context);
        mFragmentRef = fragmentRef;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_pgc_item, this);
        landViewPic =  findViewById(R.id.land_view_pic);
        landTextDesc =  findViewById(R.id.land_text_desc);
        landContainer =  findViewById(R.id.land_container);
        landTime =  findViewById(R.id.land_time);
        landGoodText =  findViewById(R.id.land_item_good_text);
    }

    public void setConcernNorData(VMISVideoInfo vmisVideoInfo, OnClickListener listener)
    {
        landTextDesc.setText(vmisVideoInfo.getTitle());
        landTime.setText(vmisVideoInfo.getDuration());
        // The weak reference may be absent or already cleared, in which case a null fragment is
        // passed to the image loader.
        Fragment fragment = null;
        if (mFragmentRef != null)
        {
            fragment = mFragmentRef.get();
        }
        FSImageLoader.displayStill(fragment, vmisVideoInfo.getStill(), landViewPic);
        landContainer.setOnClickListener(listener);

        // The like count is compared as text: "0" hides the label, and any other value, such as
        // 25, is shown as "25".
        if (TextUtils.isEmpty(vmisVideoInfo.getLikenum() + "") || TextUtils.equals(vmisVideoInfo.getLikenum() + "", "0")) {
            landGoodText.setVisibility(GONE);
        } else {
            landGoodText.setVisibility(VISIBLE);
            landGoodText.setText(vmisVideoInfo.getLikenum() + "");
        }
    }
}
