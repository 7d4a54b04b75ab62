/*
 * Shows a single VIP ad banner and routes taps on it to login, a pay web page or a plain web view.
 * convertAdToBlock stores an FSAppActivityEntity as the tag of a block's only content, and getView
 * and onClick read it back by casting. getView reuses a convertView only when its tag is a
 * VipAdViewHolder; otherwise it inflates the banner layout.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obrilor.common.entity.FSAppActivityEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.user.FSUser;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.activity.WebViewActivity;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;

public class BlockVipAdView implements BlockView, View.OnClickListener {
    static class VipAdViewHolder {
        ImageView mAdImage;
    }

    private FSBaseEntity.Block mBlock;
    private Fragment mFragment;

    public BlockVipAdView(Fragment fragment, FSBaseEntity.Block block) {
        mBlock = block;
        mFragment = fragment;
    }


    @Override
    public View getView(Context context, View convertView) {
        // Precondition: mBlock has at least one content whose tag is an FSAppActivityEntity. A
        // null block, an empty list or a different tag type throws here.
        FSAppActivityEntity ad = (FSAppActivityEntity) mBlock.getContents().get(0).getTag();
        VipAdViewHolder holder;
        // Views inflated by other block types carry other tags, so anything not holding a
        // VipAdViewHolder is replaced by a fresh inflation.
        if (convertView == null
                || convertView.getTag() == null
                || !(convertView.getTag() instanceof VipAdViewHolder)) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.view_channel_vip_navigation, null, false);
            holder = new VipAdViewHolder();
            holder.mAdImage = (ImageView) convertView.findViewById(R.id.vip_ad_image);
            convertView.setTag(holder);
            // The click listener is attached only at inflation, so a recycled view keeps the
            // listener of the block object that first inflated it.
            holder.mAdImage.setOnClickListener(this);
        } else {
            holder = (VipAdViewHolder) convertView.getTag();
        }
        FSImageLoader.displayVipPrompt(ad.getPicture(),holder.mAdImage);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        FSAppActivityEntity ad = (FSAppActivityEntity) (mBlock.getContents().get(0).getTag());
        // CHECKWEB requires a logged-in user: anonymous users are sent to login, and others open
        // the pay H5 page with the ad URL. WEB opens a plain web view. Any other template does
        // nothing.
        if(ad.getTemplate().equals(FSBaseEntity.Content.Template.CHECKWEB.name)){
            if (!FSUser.getInstance().isLogin()) {
                LoginActivity.start(mFragment.getActivity());
            } else {
                FSUserH5Activity.start(mFragment.getActivity(), FSUserH5Activity.Model.PAY, ad.getUrl(), null);
            }
        }else if(ad.getTemplate().equals(FSBaseEntity.Content.Template.WEB.name)){
            WebViewActivity.start(mFragment.getActivity(), ad.getUrl());
        }

    }

    /**
     * Produces the shape getView and onClick expect: an AD-template block whose single content
     * carries the ad as its tag.
     */
    public static FSBaseEntity.Block convertAdToBlock(FSAppActivityEntity ad) {
        FSBaseEntity.Block block = new FSBaseEntity.Block();
        block.setTemplate(FSBaseEntity.Block.Template.AD.name);

        FSBaseEntity.Content content = new FSBaseEntity.Content();
        content.setTag(ad);
        ArrayList<FSBaseEntity.Content> contentList = new ArrayList<>();
        contentList.add(content);
        block.setContents(contentList);
        return block;
    }

    @Override
    public int calculatePriority(int position) {
        // Priority is position plus one, so position 3 gives 4, unlike the zero returned by the
        // other block views here.
        return position + 1;
    }
}
