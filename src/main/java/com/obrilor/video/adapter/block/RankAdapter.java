/*
 * Binds a ranked block's contents into a RecyclerView as one PgcPosidongItemView per content
 * entry, followed by a single PgcPosidongItemMoreView footer. getItemViewType picks the type from
 * the position, onCreateViewHolder builds the matching view, and onBindViewHolder fills it from
 * the content at that position or, for the footer, from the block itself. A tap on a content item
 * opens VideoPlayActivityV2 for "vplay" templates, and a tap on the footer opens TopicActivity
 * with the block's id, icon and name; both get their context from the IHomePageInfo passed in.
 */
package com.obrilor.video.adapter.block;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.video.activity.TopicActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.widget.block.PgcPosidongItemMoreView;
import com.obrilor.video.widget.block.PgcPosidongItemView;

import java.lang.ref.WeakReference;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_FOOTER = 1;
    public static final int ITEM_NORMAL = 2;

    /**
     * Exactly one extra row, the footer, follows the content list; getItemCount and the bound
     * check in onBindViewHolder both add it.
     */
    private static final int ITEM_FOOTER_COUNT = 1;
    private IHomePageInfo mIHomePageInfo;
    FSBaseEntity.Block mBlock;

    private List<FSBaseEntity.Content> mList;
    private Context mContext;
    private String mNavID;
    private WeakReference<Fragment> mFragmentRef;

    public RankAdapter(Context context, FSBaseEntity.Block block,String navID, IHomePageInfo listener, WeakReference<Fragment> ref){
        mContext=context;
        mIHomePageInfo=listener;
        mFragmentRef=ref;
        mBlock = block;
        // The block must be non-null, since its contents are read here and kept as mList for
        // counting and binding.
        mList=block.getContents();
        mNavID=navID;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;

        // Any type other than ITEM_NORMAL gets the footer view, including the 0 that the base
        // class returns for an empty list's first position.
        if (viewType != ITEM_NORMAL) {
            mView = new PgcPosidongItemMoreView(mContext);
        } else {
            mView =new PgcPosidongItemView(mContext,mFragmentRef);
        }
        TopicLandViewHolder holder=new TopicLandViewHolder(mView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Guards positions past contents plus footer; with 3 contents, positions 0 to 3 are bound
        // and 4 onward return at once.
        if (position >= mList.size() + ITEM_FOOTER_COUNT) {
            return;
        }

        int viewType = getItemViewType(position);
        // the footer position has no content entry
        FSBaseEntity.Content content = position < mList.size() ? mList.get(position) : null;
        switch (viewType) {
            case ITEM_FOOTER:
                //PgcPosidongItemMoreView

                VMISVideoInfo videoInfo=new VMISVideoInfo();

                // The footer carries the block, not a content entry: its id, icon and name become
                // the topic that TopicActivity opens.
                videoInfo.setTopic_id(mBlock.getId());
                videoInfo.setIcon(mBlock.getIcon());
                videoInfo.setTopic_name(mBlock.getName());

                PgcPosidongItemMoreView pgcPosidongItemMoreView=(PgcPosidongItemMoreView) holder.itemView;
                pgcPosidongItemMoreView.setLandMoreData(mBlock.getId());
                holder.itemView.setOnClickListener(new TopicOnClickListener(videoInfo));
                break;
            case ITEM_NORMAL:
                PgcPosidongItemView pgcPosidongItemView=(PgcPosidongItemView)holder.itemView;
                // The listener created here holds this bind's content, so a tap opens the entry
                // the view was last bound to.
                pgcPosidongItemView.setConcernNorData(content, new VideoOnClickListener(content));
                ExposureUtil.fillContentData(pgcPosidongItemView, content, mBlock, mNavID);
            // ITEM_NORMAL falls through to here, which only breaks; type 0 for an empty list also
            // lands here and leaves the view unbound.
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives no rows; otherwise the footer is always counted, so an empty list
        // still shows one row.
        return mList == null ? 0 : mList.size() + ITEM_FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // For an empty list, position 0 gets the base class's type; with size 2, positions 0 and 1
        // are ITEM_NORMAL and 2 is ITEM_FOOTER.
        if (mList.size() == 0 && position == 0) {
            return super.getItemViewType(position);
        } else if (position >= mList.size()) {
            return ITEM_FOOTER;
        } else {
            return ITEM_NORMAL;
        }
    }

    public class TopicLandViewHolder extends RecyclerView.ViewHolder{

        public TopicLandViewHolder(View itemView) {
            super(itemView);
        }
    }

    class VideoOnClickListener implements View.OnClickListener {

        private FSBaseEntity.Content content;
        public VideoOnClickListener(FSBaseEntity.Content content) {

            this.content = content;
        }

        @Override
        public void onClick(View v) {
            String template = content.getTemplate();
            // Only the "vplay" template opens anything; any other template makes the tap do
            // nothing.
            switch (template) {
                case "vplay":
                    VMISVideoInfo videoInfo = new VMISVideoInfo();
                    videoInfo.setTitle(content.getName());
                    // The content id fills both video_id and mis_vid, and the source is fixed to
                    // "poseidon" with the VIDEO template.
                    videoInfo.setVideo_id(content.getId());
                    videoInfo.setMis_vid(content.getId());
                    videoInfo.setSource("poseidon");
                    videoInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                    VideoPlayActivityV2.start(mIHomePageInfo.getContextt(), videoInfo);
                    break;
                default:
                    break;
            }
        }
    }

    class TopicOnClickListener implements View.OnClickListener {

        private VMISVideoInfo vmisVideoInfo;
        public TopicOnClickListener(VMISVideoInfo videoInfo) {
            vmisVideoInfo = videoInfo;
        }

        @Override
        public void onClick(View v) {
            // Opens the topic with the info built at bind time and the fixed "theme" argument.
            TopicActivity.start(mIHomePageInfo.getContextt(), vmisVideoInfo, "theme");
        }
    }
}
