/*
 * Shows recommended subscription sources in a vertical list. Position 0 is a login hint header,
 * and position n reads data entry n-1, whose template turns it into a loading footer, a no-more
 * footer or a source card. Each card shows icon, name and video count, nests a
 * PersonalSubscribeItemViewAdapter for the source's videos, and has a button that adds or removes
 * a follow depending on its current label. The outcome comes back through setSubscribeTitle, which
 * stores the result with its cp id, updates matching entries and relabels the holder whose button
 * was last tapped; later binds reapply the stored result.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.user.FSUser;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MeareLayoutManager;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.widget.FunPtrHeader;

import java.util.List;

public class PersonalSubscribeNoContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View-type codes: the header always takes position 0, and the others come from the entry's
     * template.
     */
    private static final int DATA_TIP_VIEW = 1000;
    private static final int DATA_VIEW = 1001;
    private static final int DATA_FOOTER_LOADING_VIEW = 1002;
    private static final int DATA_NO_MORE = 1003;

    /**
     * The most recently created header, kept so that login-state refreshes can reach it.
     */
    private HintVideoViewHolder mHintVideoView = null;
    Context mContext;
    Fragment mFragment;
    List<VMISRecommendListEntity> mDatas;
    private IClickListener mListener;
    /**
     * The holder whose subscribe button was last tapped, relabelled when the result arrives.
     */
    private VideoViewHolder mNormalItemView = null;
    /**
     * The last reported subscribe result and the cp id it belongs to, reapplied to a matching
     * entry on every bind.
     */
    private boolean mCmptSubscribe = false;
    private String mCpid;


    public PersonalSubscribeNoContentAdapter(Context context, List<VMISRecommendListEntity> list, Fragment fragment, IClickListener listener) {
        mContext = context;
        mDatas = list;
        mListener = listener;
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (DATA_TIP_VIEW == viewType){
            mHintVideoView = new HintVideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.personal_subscribe_item_tip, parent, false));
            viewHolder = mHintVideoView;
        } else if (DATA_FOOTER_LOADING_VIEW == viewType) {
            viewHolder = new LoadingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.personal_subscribe_item_loading, parent, false));
        } else if (DATA_NO_MORE == viewType) {
            viewHolder = new NoMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.personal_subscribe_item_no_more, parent, false));
        } else {
            viewHolder = new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.personal_subscribe_item_recyclerview, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, loading and no-more holders need no per-position binding.
        if (holder instanceof VideoViewHolder) {
            final VideoViewHolder holder1 = (VideoViewHolder) holder;
            // The header occupies position 0, so the card at position 1 reads entry 0.
            final VMISRecommendListEntity entity = mDatas.get(position - 1);
            holder1.mCpid = entity.getCp_id();
            FSImageLoader.displayPhoto(mContext, entity.getIcon(), holder1.mSubcribeImage);
            holder1.mSubcribeTitle.setText(entity.getName());
            String desc = mContext.getString(R.string.subscribe_video_num, entity.getVideonum());
            holder1.mSubcribeDescr.setText(desc);
            // A new inner adapter is built on each bind, so a recycled card's strip is rebuilt
            // from the current entry.
            PersonalSubscribeItemViewAdapter adapter = new PersonalSubscribeItemViewAdapter(mContext, entity, mFragment, mListener);
            holder1.mLandList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // A stored result for this cp id overrides the entry's flag, so a card bound again
            // after recycling keeps the outcome. The label below is then derived from the flag
            // either way.
            if (TextUtils.equals(entity.getCp_id(),mCpid)){
                if (mCmptSubscribe){
                    entity.setIs_subscribe(1);
                    holder1.mSubscribeBtn.setText(R.string.complt_subscribe);
                }else {
                    entity.setIs_subscribe(0);
                    holder1.mSubscribeBtn.setText(R.string.subscribe);
                }
            }
            if (entity.getIs_subscribe() == 1){
                holder1.mSubscribeBtn.setText(R.string.complt_subscribe);
            } else {
                holder1.mSubscribeBtn.setText(R.string.subscribe);
            }
            holder1.mSubscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action follows the visible label: "subscribe" means add a follow, and
                    // anything else removes it. The label is not changed here; it changes only
                    // when setSubscribeTitle reports the result to the remembered holder.
                    if (TextUtils.equals(holder1.mSubscribeBtn.getText(),mContext.getResources().getString(R.string.subscribe))){
                        mNormalItemView = holder1;
                        FSSubscribeAPI.instance().addFollow(entity.getCp_id(), mFragment.getActivity(), "subscribe1");                    } else{
                        mNormalItemView = holder1;
                        FSSubscribeAPI.instance().removeFollow(entity.getCp_id(), mFragment.getActivity(), "subscribe1");                    }

                }
            });
            // Packs the entry's topic fields into a video object. TopicOnClickListener forwards it
            // as the payload when the title, description, icon or title area is tapped.
            VMISVideoInfo info = new VMISVideoInfo();
            info.setTopic_id(entity.getTopic_id());
            info.setCp_id(entity.getCp_id());
            info.setTopic_name(entity.getName());
            info.setBlock_style(entity.getBlock_style());
            info.setBlock_id(entity.getBlockid());
            info.setSource(entity.getSource());
            info.setIcon(entity.getIcon());
            TopicOnClickListener topicOnClickListener = new TopicOnClickListener(info);
            holder1.mSubcribeTitle.setOnClickListener(topicOnClickListener);
            holder1.mSubcribeDescr.setOnClickListener(topicOnClickListener);
            holder1.mSubcribeImage.setOnClickListener(topicOnClickListener);
            holder1.mSubscribeContainer.setOnClickListener(topicOnClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries getItemCount is 4: position 0 is the header, and positions 1 to 3
        // read entries 0 to 2.
        if(position == 0){
            return DATA_TIP_VIEW;
        }
        // Entries with these templates are rendered as footers rather than cards.
        if (TextUtils.equals(mDatas.get(position - 1).getTemplate(), "footerloading")){
            return DATA_FOOTER_LOADING_VIEW;
        }
        if (TextUtils.equals(mDatas.get(position - 1).getTemplate(), "nomore")){
            return DATA_NO_MORE;
        }

        return DATA_VIEW;
    }

    @Override
    public int getItemCount() {
        // An empty or null list hides the header too, since no rows are reported.
        return null == mDatas || mDatas.size() == 0 ? 0 : mDatas.size() + 1;
    }

    /**
     * Re-evaluates the header's login-dependent views, if a header has been created.
     */
    public void showLoginView(){
        if (mHintVideoView != null) {
            mHintVideoView.iniView();
        }
    }

    public void iniHintVideoView(){
        if (mHintVideoView != null) {
            mHintVideoView.iniView();
        }
    }

    /**
     * Applies a subscribe result: every entry with this cp id gets its flag set, and the result is
     * stored for later binds. The last-tapped holder's label is updated directly, since that row
     * is not rebound here.
     */
    public void setSubscribeTitle(boolean isCmpt, String CPID){
        mCmptSubscribe = isCmpt;
        mCpid = CPID;
        if (mDatas != null) {
            for (VMISRecommendListEntity item : mDatas) {
                if (TextUtils.equals(item.getCp_id(), CPID)) {
                    item.setIs_subscribe(isCmpt ? 1 : 0);
                }
            }
        }
        if (mNormalItemView != null){
            mNormalItemView.setSubscribeTitle(mCmptSubscribe);
        }
    }

    public class HintVideoViewHolder extends RecyclerView.ViewHolder {

        private TextView mLogin;
        private TextView mOrTip;
        private TextView mAccountTip;

        public HintVideoViewHolder(View itemView) {
            super(itemView);
            mLogin = itemView.findViewById(R.id.login_tip);
            mOrTip = itemView.findViewById(R.id.or_tip);
            mAccountTip = itemView.findViewById(R.id.account_tip);
            // All three hint texts open the login screen and then refresh the hint.
            mLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(mFragment.getActivity());
                    iniView();
                }
            });
            mOrTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(mFragment.getActivity());
                    iniView();
                }
            });
            mAccountTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(mFragment.getActivity());
                    iniView();

                }
            });
            // The initial visibility reflects the login state at the moment the header is created.
            iniView();
        }

        /**
         * Logged-in users see none of the three hints; otherwise all three are shown.
         */
        public void iniView() {
            if(FSUser.getInstance().isLogin()){
                mOrTip.setVisibility(View.GONE);
                mLogin.setVisibility(View.GONE);
                mAccountTip.setVisibility(View.GONE);
            } else {
                mOrTip.setVisibility(View.VISIBLE);
                mLogin.setVisibility(View.VISIBLE);
                mAccountTip.setVisibility(View.VISIBLE);
            }
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView mSubcribeImage;
        private TextView mSubcribeTitle;
        private TextView mSubcribeDescr;
        private TextView mSubscribeBtn;
        private RecyclerView mLandList;
        /**
         * Set during binding; requestSubscribe sends follow requests for this id.
         */
        private String mCpid;
        private RelativeLayout mSubscribeContainer;


        /**
         * Field initializers run before the constructor body. Each holder needs its own layout
         * manager because one cannot be attached to two RecyclerViews.
         */
        private MeareLayoutManager mManager = new MeareLayoutManager(mContext);

        public VideoViewHolder(View itemView) {
            super(itemView);
            mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLandList = (RecyclerView) itemView.findViewById(R.id.subscribe_land_list);
            mLandList.setLayoutManager(mManager);
            mSubcribeImage = (ImageView) itemView.findViewById(R.id.subscribe_land_photo_image);
            mSubcribeTitle = (TextView) itemView.findViewById(R.id.subscribe_land_title_text);
            mSubcribeDescr = (TextView) itemView.findViewById(R.id.subscribe_video_desc);
            mSubscribeBtn = (TextView) itemView.findViewById(R.id.subscribe_btn);
            mSubscribeContainer = itemView.findViewById(R.id.subscribe_land_title_container);

        }

        /**
         * Makes the same label-based choice as the button's click handler, but for this holder's
         * stored cp id, and shows a failure toast if the call throws.
         */
        public void requestSubscribe() {
            if (TextUtils.equals(mSubscribeBtn.getText(),mContext.getResources().getString(R.string.subscribe))) {
                try {
                    FSSubscribeAPI.instance().addFollow(mCpid, mFragment.getActivity(), "subscribe1");
                } catch (Exception e) {
                    Toast.makeText(mContext, R.string.add_subscribe_fail, Toast.LENGTH_LONG).show();
                }

            } else {
                try {
                    FSSubscribeAPI.instance().removeFollow(mCpid, mFragment.getActivity(), "subscribe1");
                } catch (Exception e) {
                    Toast.makeText(mContext, R.string.remove_subscribe_fail, Toast.LENGTH_LONG).show();
                }
            }

        }

        /**
         * Changes only the label; the entry's flag is updated by the adapter's setSubscribeTitle.
         */
        public void setSubscribeTitle(boolean isCmpt){
            if (isCmpt){
                mSubscribeBtn.setText(R.string.complt_subscribe);
            } else {
                mSubscribeBtn.setText(R.string.subscribe);
            }
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        FunPtrHeader mFooterProgress;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            mFooterProgress = (FunPtrHeader) itemView.findViewById(R.id.footerProgress);
            // The progress animation starts when the holder is created, not when it is bound.
            mFooterProgress.startAnimation();
        }

    }

    class NoMoreViewHolder extends RecyclerView.ViewHolder {

        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class TopicOnClickListener implements View.OnClickListener{

        VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo info){
            vmisVideoInfo = info;
        }

        @Override
        public void onClick(View v) {
            // A tap is forwarded only when the topic id is non-empty and not "0"; otherwise
            // nothing happens.
            if (!TextUtils.isEmpty(vmisVideoInfo.getTopic_id()) && (!TextUtils.equals(vmisVideoInfo.getTopic_id(),"0"))){
                // TITLE__TOPIC marks a topic header click, unlike the ITEM code the inner list uses
                // for video clicks.
                mListener.onClick(v,vmisVideoInfo,IClickListener.TITLE__TOPIC);
            }
        }
    }
}
