/*
 * Shows a list of subscribable sources, each row with an avatar, a name, a short text, a subscribe
 * toggle and two cover stills. The constructor keeps only block contents whose template is
 * "sitemv" and that have at least two mv entries, so every row can read mv 0 and mv 1. Every
 * clickable view stores its row's Content as its tag and shares one onClick. There, the subscribe
 * button switches the local subscription through SubScriptionUtils and tells the listener, the
 * avatar opens VideoNumberActivity, and each cover goes to openResponsePlayActivity, which picks a
 * player from the template.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.util.FSScreen;
import com.obrilor.db.local.FSLocal;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.MySubScriptionActivity;
import com.obrilor.video.activity.VideoNumberActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.SubScriptionUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscribePendingContentAdapter extends SubscriptionBaseAdapter<FSBaseEntity.Content>
        implements View.OnClickListener {
    private static final String SITE_TEMPLATE = "sitemv";

    private final static String TAG = "SubscribePendingAdapter";

    /**
     * Taken from the block at construction; its id is sent in every site-click report from
     * openResponsePlayActivity.
     */
    private FSBaseEntity.Channel mChannel;

    /**
     * May be null; onClick checks it before each call.
     */
    private MySubScriptionActivity.IChangeSubscribtion mCancleSubscribtionListener;
    /**
     * Read once here and not again in getView, so cover sizes follow the width at construction
     * time.
     */
    private int mScreenWidth;
    private FSBaseEntity.Block mBlock;
    private String mNvid;

    public SubscribePendingContentAdapter(Context context, String nvid, FSBaseEntity.Block block, MySubScriptionActivity.IChangeSubscribtion changeSubscribtion) {
        mContext = context;
        // Filtered before it is stored, so getCount and getView only ever see rows with two mv
        // entries; block.getContents() must be non-null because the filter calls size() on it.
        mData = filterContentData(block.getContents());
        mNvid = nvid;
        mBlock = block;
        mChannel = block.getChannel();
        mCancleSubscribtionListener = changeSubscribtion;
        inflater = LayoutInflater.from(context);
        mScreenWidth = FSScreen.getScreenWidth(mContext);
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PendingHolder holder = null;
        // A recycled view without a holder tag is treated like a new one and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            holder = new PendingHolder();
            convertView = inflater.inflate(R.layout.subscription_pending_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.sub_pending_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.sub_pending_item_name);
            holder.aword = (TextView) convertView.findViewById(R.id.sub_pending_item_aword);
            holder.btnSubscibe = (ImageView) convertView.findViewById(R.id.sub_pending_item_btn_subscribe);
            holder.mv_0_iv = (ImageView) convertView.findViewById(R.id.sub_pending_item_mv_0_iv);
            holder.mv_0_tv = (TextView) convertView.findViewById(R.id.sub_pending_item_mv_0_tv);
            holder.mv_1_iv = (ImageView) convertView.findViewById(R.id.sub_pending_item_mv_1_iv);
            holder.mv_1_tv = (TextView) convertView.findViewById(R.id.sub_pending_item_mv_1_tv);

            convertView.setTag(holder);
        } else {
            holder = (PendingHolder) convertView.getTag();
        }

        FSBaseEntity.Content item = mData.get(position);
        holder.name.setText(item.getName());
        holder.aword.setText(item.getAword());
        // The button image follows the local store at bind time; for a subscribed row each bind
        // also writes the content's subscribe_num back into the store.
        if (FSLocal.getInstance().existSubscription(item.getMid())) {
            holder.btnSubscibe.setImageResource(R.drawable.subscribe_press);
            FSLocal.getInstance().updateSubscriptionNum(item.getMid(), item.getExtend().getSubscribe_num());
        } else {
            holder.btnSubscibe.setImageResource(R.drawable.subscribe_normal);
        }
        // The tag lets the shared onClick find which content was tapped without tracking
        // positions.
        holder.btnSubscibe.setTag(item);
        holder.btnSubscibe.setOnClickListener(this);

        // 设置订阅封面
        int intervalWidth = (int) (mContext.getResources().getDimension(R.dimen.subscription_pending_sitemv_interval)
                + mContext.getResources().getDimension(R.dimen.subscription_pending_sitemv_layout_padding_left)
                + mContext.getResources().getDimension(R.dimen.subscription_pending_sitemv_layout_padding_right));

        // The sum of the three float dimensions is truncated once, then halved for two covers side
        // by side; e.g. width 1080 and gaps 60 give 510 wide, and 510 * 9 / 16 gives 286 tall
        // after integer division.
        int itemWidth = (mScreenWidth - intervalWidth) / 2;
        int itemHeight = itemWidth * 9 / 16;

        // mv_0
        holder.mv_0_iv.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        // Assumes at least two mv entries; the filter drops contents with fewer.
        FSImageLoader.displayStill(item.getExtend().getMv().get(0).getStill(), holder.mv_0_iv);
        holder.mv_0_iv.setTag(item);
        holder.mv_0_iv.setOnClickListener(this);
        holder.mv_0_tv.setText(item.getExtend().getMv().get(0).getName());

        // mv_1
        holder.mv_1_iv.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        FSImageLoader.displayStill(item.getExtend().getMv().get(1).getStill(), holder.mv_1_iv);
        holder.mv_1_iv.setTag(item);
        holder.mv_1_iv.setOnClickListener(this);
        holder.mv_1_tv.setText(item.getExtend().getMv().get(1).getName());

        FSImageLoader.displayHead(item.getIcon(), holder.icon);
        holder.icon.setTag(item);
        holder.icon.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {

        FSBaseEntity.Content item = null;
        // Each case reads the Content tag that getView set on the same view.
        switch (v.getId()) {
            case R.id.sub_pending_item_btn_subscribe:
                //订阅按钮
                item = (FSBaseEntity.Content) v.getTag();
                final ImageView imageView = (ImageView) v;
                String id = item.getMid();
                boolean isSub = FSLocal.getInstance().existSubscription(id);
                FSLogcat.d(TAG, "id:"+id+"-->btnSubscibe onClick:" + isSub);
                //已订阅
                if (isSub) {
                    imageView.setImageResource(R.drawable.subscribe_normal);
                    SubScriptionUtils.getInstance().deleteAndUpload(id);
                } else {
                    //未订阅
                    SubScriptionUtils.getInstance().addAndUpload(item);
                    imageView.setImageResource(R.drawable.subscribe_press);
                }
                if (mCancleSubscribtionListener != null) {
                    mCancleSubscribtionListener.changed(id);
                }
                break;

            case R.id.sub_pending_item_icon:
                //头像按钮
                item = (FSBaseEntity.Content) v.getTag();

                // content2site turns the row into a site object for the source page; the report
                // then sends the long and short video ids in that order.
                VideoNumberActivity.start(mContext, SubScriptionUtils.content2site(item));
                FSOperationReport.reportBlockClick(mNvid, item.getLongVideoId(), item.getShortVideoId());
                break;

            case R.id.sub_pending_item_mv_0_iv:
                item = (FSBaseEntity.Content) v.getTag();
                // Passes the first mv's id; the second cover below passes index 1.
                openResponsePlayActivity(item, item.getExtend().getMv().get(0).getId());
                break;
            case R.id.sub_pending_item_mv_1_iv:
                item = (FSBaseEntity.Content) v.getTag();
                openResponsePlayActivity(item, item.getExtend().getMv().get(1).getId());
                break;
        }

    }

    /**
     * 过滤碎片数据, 使内部数据一致
     */
    private List<FSBaseEntity.Content> filterContentData(List<FSBaseEntity.Content> data) {

        // Keeps input order and drops contents with another template, a null extend or an mv list
        // of null or fewer than two entries; an empty input gives an empty list.
        List<FSBaseEntity.Content> filterData = new ArrayList<FSBaseEntity.Content>();
        for (int k = 0; k < data.size(); k++) {
            if (data.get(k).getTemplate().equals(SITE_TEMPLATE)
                    && data.get(k).getExtend() != null
                    && data.get(k).getExtend().getMv() != null
                    && data.get(k).getExtend().getMv().size() >= 2) {
                filterData.add(data.get(k));
            }
        }

        return filterData;
    }

    /**
     * Cached in the row's tag so findViewById runs only when a row is inflated.
     */
    private static class PendingHolder {
        ImageView icon;
        TextView name;
        TextView aword;
        ImageView btnSubscibe;

        ImageView mv_0_iv;
        TextView mv_0_tv;

        ImageView mv_1_iv;
        TextView mv_1_tv;
    }

    private void openResponsePlayActivity(FSBaseEntity.Content content, String mv_id) {
        FSBaseEntity.Site site = SubScriptionUtils.content2site(content);
        String template = content.getExtend().getMv().get(1).getTemplate();
        content.getReportId();
        String mid = content.getMid();

        // MPLAY opens MediaPlayActivity and VPLAY opens VideoPlayActivityV2; any other template
        // only writes an error log and opens nothing.
        switch (FSBaseEntity.Content.Template.getTemplate(template)) {
            case MPLAY:
                // The mv id fills both the first and the fifth argument; the site object comes
                // from content2site above.
                FSEnterMediaEntity fsEntity = new FSEnterMediaEntity(mv_id, null, null, 0,
                        mv_id, null, null, site);
                // 为了区分视频来源，在mNvid前面加B
                fsEntity.setSource("B" + mNvid);

                MediaPlayActivity.start(mContext, fsEntity);

                // The fourth argument is "1" on this path and "2" on the VPLAY path; the block
                // report puts mid in the long-video slot here and in the short-video slot for
                // VPLAY.
                FSOperationReport.reportSiteClick(site.getId(), mChannel.getId(),
                        "", "1", mid);
                FSOperationReport.reportBlockClick(mNvid, mid, "");

                break;
            case VPLAY:

                // Builds a minimal video entry: empty title, the mv id, a fixed source and the
                // VIDEO template.
                VMISVideoInfo showSite = new VMISVideoInfo();
                showSite.setTitle("");
                showSite.setVideo_id(mv_id);
                showSite.setSource("poseidon");
                showSite.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                VideoPlayActivityV2.start(mContext, showSite);

                FSOperationReport.reportSiteClick(site.getId(), mChannel.getId(),
                        "", "2", mid);
                FSOperationReport.reportBlockClick(mNvid, "", mid);
                break;
            default:
                FSLogcat.e(TAG, "the Template is " + FSBaseEntity.Content.Template.getTemplate(template));
                break;
        }
    }
}
