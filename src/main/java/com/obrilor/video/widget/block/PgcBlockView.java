/*
 * Shows a subscription topic block: a header with icon, name, description or video count and a
 * follow button, above a horizontal list of the block's items. setListener stores the fragment,
 * channel, page tab and a click listener from BlockClickUtils. bindData converts the block to a
 * VMISRecommendListEntity, gives it with those values to a PgcAdapter for the list and fills the
 * header. setListener therefore needs to run before bindData, or the adapter and follow button
 * receive null values. The header's title, description, image and container all open
 * SubscribeTopicActivity for the topic held in the shared mVMISVideoInfo.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.adapter.block.PgcAdapter;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MeareLayoutManager;
import com.obrilor.video.ui.RectItemDecoration;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class PgcBlockView extends BaseBlockView<FSBaseEntity.Block>
{
    /**
     * A video count at or above FORMATNUB is shown divided by DELETENUB with one decimal, so 12345
     * becomes 1.2 followed by the unit text.
     */
    private static final int FORMATNUB = 10000;
    private static final int DELETENUB = 10000;
    @BindView(R.id.subscribe_land_title_container)
    RelativeLayout mSubscribeContainer;
    @BindView(R.id.subscribe_land_photo_image)
    GlideRoundedImageView mSubcribeImage;
    @BindView(R.id.subscribe_land_title_text)
    TextView mSubcribeTitle;
    @BindView(R.id.subscribe_video_desc)
    TextView mSubcribeDescr;
    @BindView(R.id.add_follow_button)
    View mAddFollowButton;
    @BindView(R.id.add_follow_text)
    TextView mAddFollowText;
    @BindView(R.id.add_follow_plus_icon)
    ImageView mAddFollowPlusIcon;
    @BindView(R.id.subscribe_land_list)
    RecyclerView mRecyclerView;
    private IClickListener mListener;
    /**
     * Built by getVmisVideoInfo and reused across binds; the follow button and
     * TopicOnClickListener both read this same object.
     */
    private VMISVideoInfo mVMISVideoInfo;
    private String mPageTab;
    private String mChannelId;
    private WeakReference<Fragment> mFragmentRef;

    public PgcBlockView(@NonNull Context context)
    {
        super(context);
    }

    public PgcBlockView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PgcBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public PgcBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int themeResId, int block_style)
    {
        super(context, attrs, themeResId, block_style);
    }

    @Override
    protected void initView(View view)
    {
        super.initView(view);
        // Item spacing comes from the home_v2 left and spacing dimensions. The decoration is added
        // once here, not on each bindData, so repeated binds don't stack it.
        RectItemDecoration itemDecoration = new RectItemDecoration(2,
            getResources().getDimensionPixelSize(R.dimen.home_v2_left),
            getResources().getDimensionPixelSize(R.dimen.home_v2_spacing));
        mRecyclerView.addItemDecoration(itemDecoration);
        MeareLayoutManager layoutManager = new MeareLayoutManager(getContext());
        // 0 = horizontal
        layoutManager.setOrientation(0);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.view_pgc_block;
    }

    @Override
    public void bindData(FSBaseEntity.Block block, int position)
    {
        // An empty block is skipped, leaving the list and header as an earlier bind left them.
        if (CollectionUtils.isEmpty(block.getContents()))
        {
            return;
        }
        // A new Block is created only to call the conversion method on the bound block.
        VMISRecommendListEntity blockToVMISRecommendListEntity = new FSBaseEntity.Block().BlockToVMISRecommendListEntity(block);

        // A fresh adapter is created on every bind and carries the page tab, listener and fragment
        // stored by setListener.
        PgcAdapter landAdapter = new PgcAdapter(getContext(),
            blockToVMISRecommendListEntity, mPageTab, null, null, mListener, mFragmentRef);
        mRecyclerView.setAdapter(landAdapter);
        setLandViewData(blockToVMISRecommendListEntity, position);
    }

    public void setListener(IHomePageInfo iHomePageInfo)
    {
        if (iHomePageInfo == null)
        {
            return;
        }
        mFragmentRef = iHomePageInfo.getFragment();
        mChannelId = iHomePageInfo.getChannelId();
        mPageTab = iHomePageInfo.getPageTab();

        // The same listener is used by the list adapter and by the follow button's click handler.
        mListener = BlockClickUtils.getRankClickListener(
            iHomePageInfo.getContextt(),
            iHomePageInfo.getChannelId(),
            iHomePageInfo.isSubChannel(),
            iHomePageInfo.getPageTab());
    }

    /**
     * Description 订阅专题和订阅栏目数据
     *
     * @param entity entity.
     */
    private void setLandViewData(VMISRecommendListEntity entity, int position)
    {
        // Refreshes the shared info object first, so the listeners set below see this block's
        // topic and position.
        mVMISVideoInfo = getVmisVideoInfo(entity, position);

        if (!TextUtils.isEmpty(entity.getIcon()))
        {
            mSubcribeImage.setVisibility(VISIBLE);
            FSImageLoader.displayPhoto(getContext(), entity.getIcon(),
                mSubcribeImage);
        }
        else
        {
            mSubcribeImage.setVisibility(GONE);
        }
        mSubcribeTitle.setText(entity.getName());
        // A description is shown when present. Otherwise a non-zero video count is shown: below
        // FORMATNUB as the raw number plus the item text, as with 9999, and from FORMATNUB up
        // scaled, so 25000 gives 2.5 with the unit, item and count-hint texts appended.
        if (!TextUtils.isEmpty(entity.getDescription()))
        {
            mSubcribeDescr.setVisibility(VISIBLE);
            mSubcribeDescr.setText(entity.getDescription());
        }
        else if (!TextUtils.isEmpty(entity.getVideonum()) && !TextUtils.equals(entity.getVideonum(), "0"))
        {
            mSubcribeDescr.setVisibility(VISIBLE);
            int v = Integer.parseInt(entity.getVideonum());
            if (v >= FORMATNUB)
            {
                // The "#.0" pattern always keeps one decimal, so exactly 10000 gives "1.0".
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                String scaledCount = decimalFormat.format(v * 1.0 / DELETENUB);
                mSubcribeDescr.setText(scaledCount + getResources().getString(R.string.play_num_company) +
                    getResources().getString(R.string.video_item_text) + getResources()
                    .getString(R.string.play_count_hint));
            }
            else
            {
                mSubcribeDescr.setText(v + getResources().getString(R.string.video_item_text));
            }
        }
        else
        {
            mSubcribeDescr.setVisibility(GONE);
        }

        // Only is_subscribe == 1 counts as followed; any other value shows the not-yet-followed
        // state.
        checkFollowBt(entity.getIs_subscribe() == 1);
        // The follow button is hidden while young mode is on and shown otherwise, on every bind.
        mAddFollowButton.setVisibility(YoungModeHelper.isOpenYoungMode() ? View.GONE : View.VISIBLE);
        mAddFollowButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener == null) return;
                // The action is picked by comparing the button text: the "following" label sends
                // code ITEM_SUBSCRIBE, anything else sends ITEM_DEL_SUBSCRIBE. checkFollowBt must keep the labels in step.
                if (TextUtils.equals(mAddFollowText.getText(), getContext().getResources().getString(R.string.following)))
                {
                    mListener.onClick(v, mVMISVideoInfo, IClickListener.ITEM_SUBSCRIBE);
                }
                else
                {
                    mListener.onClick(v, mVMISVideoInfo, IClickListener.ITEM_DEL_SUBSCRIBE);
                }
            }
        });
        TopicOnClickListener topicOnClickListener = new TopicOnClickListener(mVMISVideoInfo);
        mSubcribeTitle.setOnClickListener(topicOnClickListener);
        mSubcribeDescr.setOnClickListener(topicOnClickListener);
        mSubcribeImage.setOnClickListener(topicOnClickListener);
        mSubscribeContainer.setOnClickListener(topicOnClickListener);
    }

    private VMISVideoInfo getVmisVideoInfo(VMISRecommendListEntity entity, int position)
    {
        // Created on first use and then updated in place, so listeners made by earlier binds still
        // point at this object.
        if (mVMISVideoInfo == null)
        {
            mVMISVideoInfo = new VMISVideoInfo();
        }
        mVMISVideoInfo.setTopic_id(entity.getTopic_id());
        mVMISVideoInfo.setTopic_name(entity.getName());
        mVMISVideoInfo.setBlock_style(entity.getBlock_style());
        mVMISVideoInfo.setSource(entity.getSource());
        mVMISVideoInfo.setIcon(entity.getIcon());
        mVMISVideoInfo.setCp_id(entity.getTopic_id());
        // The priority is the 1-based block position, so position 0 is stored as "1".
        mVMISVideoInfo.setLocalPriority(String.valueOf(position + 1));
        mVMISVideoInfo.setStp(entity.getStp());
        return mVMISVideoInfo;
    }

    /**
     * Description 订阅按钮设置
     */
    private void checkFollowBt(boolean isAlreadyFollow)
    {
        // Followed shows the followed label in gray on a gray background, with no plus icon and no
        // left padding. Not followed shows the following label and the plus icon, with 4dp left
        // padding on a red background. The follow button's click handler compares against the
        // following label set here.
        mAddFollowText.setText(isAlreadyFollow ? R.string.followed : R.string.following);
        mAddFollowPlusIcon.setVisibility(isAlreadyFollow ? View.GONE : View.VISIBLE);
        mAddFollowText.setPadding(FSScreen.dip2px(getContext(), isAlreadyFollow ? 0 : 4), 0, 0, FSScreen.dip2px(getContext(), 1));
        mAddFollowButton.setBackgroundResource(isAlreadyFollow ? R.drawable.rect_solid_gray_raduis_12 : R.drawable.rect_solid_red_raduis_12);
        mAddFollowText.setTextColor(getResources().getColor(isAlreadyFollow ? com.obrilor.fwidget.R.color.color_999999 : R.color.white_alpha_0));
    }

    /**
     * Opens SubscribeTopicActivity with the subscription flag turned into a string, the topic id
     * and the fixed type "theme".
     */
    public class TopicOnClickListener implements OnClickListener
    {
        VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo)
        {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v)
        {
            SubscribeTopicActivity.start(getContext(), vmisVideoInfo.getIs_subscribe() + "", vmisVideoInfo.getTopic_id(), "theme");
        }
    }
}
