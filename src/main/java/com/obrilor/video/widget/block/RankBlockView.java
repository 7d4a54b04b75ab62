/*
 * Shows a ranking block as a title row, with an optional icon and item count, above a horizontal
 * list filled by RankAdapter. setListener keeps the IHomePageInfo along with its context and
 * fragment. bindData hands the block to setLandViewData, which styles the title row by template,
 * formats the count, replaces the adapter and makes the title row open TopicActivity. setListener
 * must run before bindData, because setLandViewData reads the nav id from the stored
 * IHomePageInfo.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.TopicActivity;
import com.obrilor.video.adapter.block.RankAdapter;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MeareLayoutManager;
import com.obrilor.video.ui.RectItemDecoration;
import com.obrilor.video.widget.FSHorizontalPagerRecyclerView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class RankBlockView extends BaseBlockView<FSBaseEntity.Block> {

    /**
     * Template values matched in setLandViewData: "rank" and "cp_rank" show the block icon, while
     * the two others hide it.
     */
    private static final String TOPIC_BLOCK = "rank";
    private static final String TOPIC_TYPE_CP = "cp_rank";
    private static final String TOPIC_TYPE_TAG = "tag_rank";
    private static final String TOPIC_TYPE_COM = "common_rank";
    @BindView(R.id.topic_land_photo_image)
    ImageView landPhotoImage;
    @BindView(R.id.topic_land_title_text)
    TextView landTitleText;
    @BindView(R.id.topic_land_title_container)
    LinearLayout topicTitleContainer;

    @BindView(R.id.topic_video_count)
    TextView topicCount;
    @BindView(R.id.topic_land_list)
    FSHorizontalPagerRecyclerView mRecyclerView;

    private RankAdapter mAdapter;

    private Context mContext;


    private WeakReference<Fragment> mFragmentRef;
    private IHomePageInfo mIHomePageInfo;
    /**
     * A count at or above FORMATNUB is shown divided by DELETENUB with one decimal place; both
     * values are 10000.
     */
    private final int FORMATNUB = 10000;
    private final int DELETENUB = 10000;

    public RankBlockView(@NonNull Context context) {
        super(context);
    }

    public RankBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RankBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // RectItemDecoration receives 2 and the left-margin and spacing pixel sizes. It is added
        // once here, because RecyclerView keeps every added decoration and adding it on each bind
        // would stack them.
        RectItemDecoration itemDecoration = new RectItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.home_v2_left), getResources().getDimensionPixelSize(R.dimen.home_v2_spacing));
        mRecyclerView.addItemDecoration(itemDecoration);
        MeareLayoutManager meareLayoutManager = new MeareLayoutManager(getContext());
        // The list scrolls horizontally, with MeareLayoutManager doing the layout.
        meareLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(meareLayoutManager);
    }

    public void setListener(IHomePageInfo videoListener) {
        // A null listener returns early and keeps any earlier values.
        if (videoListener == null) {
            return;
        }
        mIHomePageInfo = videoListener;
        mContext = videoListener.getContextt();
        mFragmentRef = videoListener.getFragment();
    }

    @Override
    public void bindData(FSBaseEntity.Block block, int position) {
        setLandViewData(block);
    }

    public void setLandViewData(FSBaseEntity.Block block) {

        // The emptiness check also guards the switch, which would throw NullPointerException on a
        // null template. An unknown template leaves the image visibility and title text from any
        // earlier bind.
        if (!TextUtils.isEmpty(block.getTemplate())) {
            switch (block.getTemplate()) {
                case TOPIC_TYPE_CP:
                case TOPIC_BLOCK:
                    landPhotoImage.setVisibility(View.VISIBLE);
                    landTitleText.setText(block.getName());
                    // For these two templates an empty icon URL hides the image that was made
                    // visible just above.
                    if (!TextUtils.isEmpty(block.getIcon())) {
                        FSImageLoader.displayPhoto(mContext, block.getIcon(), landPhotoImage);
                    } else {
                        landPhotoImage.setVisibility(View.GONE);
                    }
                    break;
                case TOPIC_TYPE_TAG:
                    landPhotoImage.setVisibility(View.GONE);
                    landTitleText.setText(block.getName());
                    break;
                case TOPIC_TYPE_COM:
                    landPhotoImage.setVisibility(View.GONE);
                    landTitleText.setText(block.getName());
                    break;
            }
        }

        // An empty count or the exact string "0" leaves topicCount's visibility and text unchanged
        // from before. A non-numeric count makes Integer.parseInt throw NumberFormatException,
        // which is not caught here.
        if (!TextUtils.isEmpty(block.getNum()) && !TextUtils.equals(block.getNum(), String.valueOf(0))) {
            topicCount.setVisibility(View.VISIBLE);
            int countnub = Integer.parseInt(block.getNum());
            // Example: "25000" is at least 10000, so 25000 * 1.0 / 10000 = 2.5, formatted as
            // "2.5"; "12345" gives 1.2345, shown as "1.2". Both are followed by three string
            // resources. "9999" stays below the threshold and prints as 9999 followed only by
            // video_item_text.
            if (countnub >= FORMATNUB) {
                DecimalFormat df = new DecimalFormat("#.0");
                String scaledCount = df.format(countnub * 1.0 / DELETENUB);
                topicCount.setText(scaledCount + getResources().getString(R.string.play_num_company) + getResources().getString(R.string.video_item_text) + getResources().getString(R.string.play_count_hint));
            } else {
                topicCount.setText(countnub + getResources().getString(R.string.video_item_text));
            }
        }
        // A new RankAdapter is built and set on every bind; it receives the whole block rather
        // than a content list.
        mAdapter = new RankAdapter(getContext(), block, mIHomePageInfo.getNavId(), mIHomePageInfo, mFragmentRef);
        mRecyclerView.setAdapter(mAdapter);

        //设置点击事件
        VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
        // The click target carries the block's id, icon and name. A single listener is shared by
        // the title text, the image and the container, so a tap on any of the three opens the same
        // topic.
        vmisVideoInfo.setTopic_id(block.getId());
        vmisVideoInfo.setIcon(block.getIcon());
        vmisVideoInfo.setTopic_name(block.getName());
        TopicOnClickListener topicOnClickListener = new TopicOnClickListener(vmisVideoInfo);
        landTitleText.setOnClickListener(topicOnClickListener);
        landPhotoImage.setOnClickListener(topicOnClickListener);
        topicTitleContainer.setOnClickListener(topicOnClickListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_rank_block;
    }

    /**
     * An inner, non-static class, so onClick reads mIHomePageInfo from the enclosing view at tap
     * time.
     */
    public class TopicOnClickListener implements View.OnClickListener {
        VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View view) {
            // A topic id that is empty or exactly "0" makes the tap do nothing. Otherwise
            // TopicActivity starts with the stored topic info and the string "theme".
            if (!TextUtils.isEmpty(vmisVideoInfo.getTopic_id()) && !TextUtils.equals(vmisVideoInfo.getTopic_id(), String.valueOf(0))) {
                TopicActivity.start(mIHomePageInfo.getContextt(), vmisVideoInfo, "theme");
            }
        }
    }

}
