/*
 * ListView adapter for subscription feed entries, each row holding a site area and a video area.
 * Both areas are tagged with the row's Info and route clicks to this adapter's onClick. A site
 * click opens VideoNumberActivity with the Info converted to a site; a video click picks the
 * player from the Info's template, MPLAY for MediaPlayActivity and VPLAY for VideoPlayActivityV2,
 * and reports the click with type "1" or "2". setSource sets the source tag given to the MPLAY
 * player entry.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSSiteVideoListEntity.Info;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.MySubScriptionActivity;
import com.obrilor.video.activity.VideoNumberActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.SubScriptionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SubscribeFeedListInfoAdapter extends SubscriptionBaseAdapter<Info> implements View.OnClickListener {

    /**
     * Log tag used when an entry has an unsupported template.
     */
    private static final String TAG = "SubscribeFeedListInfoAdapter";

    /**
     * Starts empty and is only changed through setSource; it is read when an MPLAY entry is
     * opened.
     */
    private String source = "";

    /**
     * The entries are copied into a new list, so later changes to the caller's list do not change
     * the rows; a null list makes addAll throw. The listener argument is not kept.
     */
    public SubscribeFeedListInfoAdapter(Context mContext, List<Info> data, MySubScriptionActivity.IChangeSubscribtion listener) {
        mData = new ArrayList<Info>();
        mData.addAll(data);
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedListInfoHolder holder;
        View view;
        // A recycled view without a holder tag is treated like a missing one and replaced with a
        // fresh inflation.
        if (convertView == null || convertView.getTag() == null) {
            holder = new FeedListInfoHolder();
            view = inflater.inflate(R.layout.subscription_feedlist_item, parent, false);
            holder.siteArea = (LinearLayout) view.findViewById(R.id.sub_feedlist_item_site_container);
            holder.mvArea = (LinearLayout) view.findViewById(R.id.sub_feedlist_item_mv_container);
            holder.siteName = (TextView) view.findViewById(R.id.sub_feedlist_item_site_name);
            holder.siteIcon = (ImageView) view.findViewById(R.id.sub_feedlist_item_site_icon);
            holder.mvDuration = (TextView) view.findViewById(R.id.sub_feedlist_item_mv_duration_tv);
            holder.mvName = (TextView) view.findViewById(R.id.sub_feedlist_item_mv_name);
            holder.mvVV = (TextView) view.findViewById(R.id.sub_feedlist_item_mv_vv);
            holder.mvAddtime = (TextView) view.findViewById(R.id.sub_feedlist_item_mv_addtime);
            holder.mvStill = (ImageView) view.findViewById(R.id.sub_feedlist_item_mv_still_iv);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (FeedListInfoHolder) view.getTag();
        }

        Info info = mData.get(position);
        // Tags and listeners are set on every bind because recycled rows would otherwise carry a
        // previous entry's Info into onClick.
        holder.siteArea.setTag(info);
        holder.siteArea.setOnClickListener(this);
        holder.mvArea.setTag(info);
        holder.mvArea.setOnClickListener(this);
        holder.siteName.setText(info.getSite_name());
        FSImageLoader.displayHead(info.getIcon(), holder.siteIcon);
        holder.mvAddtime.setText(info.getAdd_time());
        holder.mvName.setText(info.getName());
        // The view count is formatted by getVvString and placed into the rank_video_play string.
        holder.mvVV.setText(mContext.getString(com.obrilor.live.R.string.rank_video_play, getVvString(info.getVv())));
        FSImageLoader.displayStill(info.getStill(), holder.mvStill);
        // An empty duration hides the badge; otherwise it is shown with the text, which also
        // restores visibility on recycled rows.
        if (info.getDuration().equals("")) {
            holder.mvDuration.setVisibility(View.GONE);
        } else {
            holder.mvDuration.setText(info.getDuration());
            holder.mvDuration.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Counts below 10000 stay plain digits; 25000 becomes 2.5 and 123456 becomes 12.35 after
     * half-up rounding to two decimals, placed into the tenthousand string.
     */
    private String getVvString(long vv) {
        if (vv < 10000) {
            return String.valueOf(vv);
        }
        double wan = vv / 10000.0;
        wan = new BigDecimal(wan)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return mContext.getResources().getString(com.obrilor.live.R.string.tenthousand, "" + wan);

    }

    @Override
    public void onClick(View v) {
        // The view id tells which area was clicked, and the Info attached in getView is read back
        // from the clicked view's tag.
        int id = v.getId();
        switch (id) {

            case R.id.sub_feedlist_item_site_container:
                Info siteInfo = (Info) v.getTag();
                VideoNumberActivity.start(mContext, SubScriptionUtils.info2site(siteInfo));
                break;
            case R.id.sub_feedlist_item_mv_container:
                Info mvInfo = (Info) v.getTag();
                openResponsePlayActivity(mvInfo);
                break;
            default:
                break;
        }
    }


    /**
     * Maps the entry's template to a player: MPLAY builds a media entry with the site info and the
     * current source, VPLAY builds a video info marked "poseidon"; any other template only logs an
     * error and opens nothing.
     */
    private void openResponsePlayActivity(Info info) {

        FSBaseEntity.Content.Template template = FSBaseEntity.Content.Template.getTemplate(info.getTemplate());
        switch (template) {
            case MPLAY:
                // The entry id is passed as both the media id and the episode-position id, with
                // the site derived from the same Info.
                FSEnterMediaEntity mediaEntity = new FSEnterMediaEntity(info.getId(), null, null, 0, info.getId(), null, null,SubScriptionUtils.info2site(info));
                mediaEntity.setSource(source);
                MediaPlayActivity.start(mContext, mediaEntity);
                // The click is reported after the player starts, with "1" for MPLAY and "2" for
                // VPLAY in the same report call.
                FSOperationReport.reportSiteClick(info.getSite_id(), "", "", "1", info.getId());
                break;
            case VPLAY:
                VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
                vmisVideoInfo.setTitle(info.getName());
                vmisVideoInfo.setVideo_id(info.getId());
                vmisVideoInfo.setSource("poseidon");
                vmisVideoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                VideoPlayActivityV2.start(mContext, vmisVideoInfo);

                FSOperationReport.reportSiteClick(info.getSite_id(), "", "", "2", info.getId());
                break;
            default:
                FSLogcat.e(TAG, "the Template is " + template);
                break;
        }

    }


    /**
     * Caches the row's views once per inflation so getView avoids repeated findViewById calls.
     */
    private static class FeedListInfoHolder {
        LinearLayout siteArea;
        LinearLayout mvArea;
        TextView siteName;
        ImageView siteIcon;
        TextView mvDuration;
        TextView mvName;
        TextView mvVV;
        TextView mvAddtime;
        ImageView mvStill;
    }


    /**
     * Affects only MPLAY entries opened after this call, since the source is read at click time.
     */
    public void setSource(String source) {
        this.source = source;
    }

}
