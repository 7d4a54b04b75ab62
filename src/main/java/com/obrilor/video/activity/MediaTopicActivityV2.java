/*
 * Shows one media topic: a header with a background image, icon, title, item count and
 * description, above a vertical list of the topic's media that grows a page at a time. initView
 * sizes items, shows the loading state and wires the app bar, list and load-more footer, then
 * calls getData. Each successful getData response fills the header, appends that page's media to
 * the adapter and advances currentPage, so each load-more requests the next page. Collapsing the
 * app bar swaps the toolbar icons, shows the topic name and darkens the status-bar text. Tapping a
 * list item opens the player for that media.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaTopicEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.TopicMediaAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.DataFilter;
import com.obrilor.video.widget.AppBarStateChangeListener;
import com.obrilor.video.widget.CircleRefreshFooter;
import com.obrilor.video.widget.FSRecyclerView;
import com.obrilor.video.widget.GlideRoundedImageView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class MediaTopicActivityV2 extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener {

    /**
     * Intent extra key written by start and read back in initView as the topic id sent with every
     * request.
     */
    public static final String TOPIC_ID = "topic_id";
    private String mTopicId;
    /**
     * Page number sent as "pg". It starts at 1 and advances only in onSuccess, so a failed request
     * or a retry asks for the same page again.
     */
    private int currentPage = 1;

    protected int mScreenWidth;

    @BindView(R.id.load_view)
    FSLoadView mFSLoadView;
    @BindView(R.id.topic_icon)
    GlideRoundedImageView topicIcon;
    @BindView(R.id.topic_title)
    TextView topicTitle;
    @BindView(R.id.number_container)
    Group numberContainer;
    @BindView(R.id.topic_num)
    TextView topicNum;
    @BindView(R.id.topic_desc)
    TextView topicDesc;
    @BindView(R.id.top_bg)
    ImageView topBg;
    @BindView(R.id.toolbar_username)
    TextView mToolbarUsername;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.share)
    ImageView mShareSwitch;
    @BindView(R.id.recycler_view)
    FSRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.error_container)
    FrameLayout errorContainer;

    /**
     * Item width handed to the adapter. It is set in initView before initRecyclerView first calls
     * getAdapter, which reads it.
     */
    int mStillRowItemWidth;

    private TopicMediaAdapter adapter;


    /**
     * Topic name saved by setHeaderDate and shown in the toolbar whenever the app bar is not fully
     * expanded.
     */
    private String name;
    int paddingLeft, itemSpace, scrollDx;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this launch from a context that is not an activity.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MediaTopicActivityV2.class);
        intent.putExtra(TOPIC_ID, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.layout_media_topic_activity_v2;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return com.obrilor.video.R.color.transparent;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        mScreenWidth = FSScreen.getScreenWidth(this);
        // Using the shorter screen side gives the same item width in either orientation. For
        // example, on a 1080x1920 screen with itemSpace resolving to 30 px, mStillRowItemWidth is
        // 1080 - 30 = 1050.
        int screen = Math.min(FSScreen.getScreenWidth(this), FSScreen.getScreenHeight(this));

        paddingLeft = (int) getResources().getDimension(R.dimen.home_v2_left);
        itemSpace = (int) getResources().getDimension(R.dimen.home_v2_spacing);

        mStillRowItemWidth = screen - (itemSpace);

        // The loading state and error container stay visible until the first response replaces or
        // hides them.
        mFSLoadView.show(FSLoadView.LOADING);
        errorContainer.setVisibility(View.VISIBLE);

        mTopicId = getIntent().getStringExtra(TOPIC_ID);

        // These init calls must follow the width calculation above, because initRecyclerView
        // creates the adapter with mStillRowItemWidth.
        initAppBar();
        initRecyclerView();
        initRefreshLayout();
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView fsLoadView) {
                // Retry hides the error view and requests currentPage again, which was not
                // advanced by the failure.
                fsLoadView.hide();
                getData();
            }
        });
        getData();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first item gets a 10 dp top gap. Every other item's top offset is reset
                // to 0 so views recycled from position 0 don't keep it.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = FSScreen.dip2px(10);
                } else {
                    outRect.top = 0;
                }
            }
        });
        getAdapter().setOnItemClickListener(this);
    }

    protected void initRefreshLayout() {
        if (mRefreshLayout == null) {
            return;
        }
        // Pull-to-refresh is off, and only the footer's load-more triggers further pages, through
        // onLoadMore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setRefreshFooter(new CircleRefreshFooter(this));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Assumes every adapter item is a Media. Only its id is passed on, together with fixed
        // defaults and a non-VIP type.
        FSBaseEntity.Media media = (FSBaseEntity.Media) adapter.getItem(position);

        MediaPlayActivity.start(this,
                new FSEnterMediaEntity(media.getId(), null, null, 0, "", null, null,
                        FSEnterMediaEntity.VIP_TYPE.NONVIP, ""));
    }

    /**
     * Lazily creates the single adapter that initRecyclerView, onItemClick and getData all share,
     * so pages accumulate in one list.
     */
    private TopicMediaAdapter getAdapter() {
        if (adapter == null) {
            adapter = new TopicMediaAdapter(mStillRowItemWidth, this, R.layout.item_content_poster_still, null);
        }
        return adapter;
    }

    private void initAppBar() {
        mAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, @NonNull State state) {
                // EXPANDED shows white back and share icons with light status-bar text over the
                // header image. Any other state switches to dark icons and text and shows the
                // name.
                switch (state) {
                    case EXPANDED:
                        mToolbarUsername.setVisibility(View.INVISIBLE);
                        ivBack.setImageResource(R.drawable.icon_vector_back_white_select);
                        mShareSwitch.setImageResource(R.drawable.icon_pgc_default_share);
                        FSScreen.setStatusBarTextColorDark(getWindow(), false);
                        break;
                    case COLLAPSED:
                    // IDLE (partly scrolled) is styled the same as COLLAPSED.
                    case IDLE:
                        mToolbarUsername.setVisibility(View.VISIBLE);
                        ivBack.setImageResource(com.obrilor.video.R.drawable.icon_vector_back_black_select);
                        mShareSwitch.setImageResource(R.drawable.icon_pgc_scroll_top_share);
                        mToolbarUsername.setText(name);
                        FSScreen.setStatusBarTextColorDark(getWindow(), true);
                        break;
                }
            }

            @Override
            public void onAppBarOffsetChanged(AppBarLayout appBarLayout, int i) {

            }
        });
    }

    private void getData() {
        try {
            FSDas.getInstance().get(FSDasReq.PM_MEDIA_TOPIC,
                    FSHttpParams.newParams().put("id", mTopicId).put("pg", String.valueOf(currentPage)), new FSHandler() {
                        @Override
                        public void onSuccess(SResp resp) {
                            // The page advances before the entity is inspected, so a null entity
                            // or a failure while binding still moves the next request one page on.
                            currentPage++;
                            mFSLoadView.hide();
                            errorContainer.setVisibility(View.GONE);
                            mAppbar.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            FSMediaTopicEntity entity;
                            try {
                                entity = (FSMediaTopicEntity) resp.getEntity();
                                // A null entity means there are no more pages. The footer is
                                // ended before returning.
                                if (entity == null) {
                                    Toast.makeText(MediaTopicActivityV2.this, com.obrilor.live.R.string.no_more_data,
                                            Toast.LENGTH_SHORT).show();
                                    mRefreshLayout.finishLoadMore();
                                    return;
                                }
                                // The header is rewritten from every page's entity, not only the
                                // first.
                                setHeaderDate(entity);
                                DataFilter.filterMediaTopic(entity);
                                if (entity.getMedias() != null) {
                                    // A null media list leaves the adapter unchanged but still
                                    // ends the load-more below.
                                    getAdapter().addData(entity.getMedias());
                                    getAdapter().notifyDataSetChanged();
                                }

                                mRefreshLayout.finishLoadMore();
                            } catch (Exception e) {
                                // Any exception while parsing or binding shows GONE_ALL, hides
                                // the error container and ends the load-more.
                                mFSLoadView.show(FSLoadView.GONE_ALL);
                                errorContainer.setVisibility(View.GONE);
                                mRefreshLayout.finishLoadMore();
                            }
                        }

                        @Override
                        public void onFailed(EResp resp) {
                            // Error states replace the list only while it is empty. Once any page
                            // has loaded, a failed load-more just stops the footer spinner.
                            if (getAdapter().getData().size() <= 0) {
                                // Error code 103 and any code other than 100 show NO_DATA. Only
                                // code 100 shows NO_NET and also hides the app bar and list.
                                if (resp.getErrCode() == 103) {
                                    mFSLoadView.show(FSLoadView.NO_DATA);
                                    errorContainer.setVisibility(View.VISIBLE);

                                } else if (resp.getErrCode() == 100) {
                                    mFSLoadView.show(FSLoadView.NO_NET);
                                    mAppbar.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    errorContainer.setVisibility(View.VISIBLE);
                                } else {
                                    mFSLoadView.show(FSLoadView.NO_DATA);
                                    errorContainer.setVisibility(View.VISIBLE);
                                }

                            }
                            // Runs for every failure, so the footer never stays in the loading
                            // state.
                            mRefreshLayout.finishLoadMore();
                        }

                    });
        } catch (FSDasException e) {
            // A request that cannot be issued is only logged. The loading view and footer are left
            // as they were.
            e.printStackTrace();
        }

    }

    /**
     * Fills the header views from one page's entity. The name is stored for the collapsed-toolbar
     * title.
     */
    private void setHeaderDate(FSMediaTopicEntity entity) {
        FSImageLoader.display(getApplicationContext(), entity.getStill(),
                topBg);
        // An empty icon string shows the bundled placeholder instead of loading an image.
        if (entity.getIcon().equals("")) {
            topicIcon.setImageResource(R.drawable.icon_moren_image);
        } else
            FSImageLoader.display(getApplicationContext(), entity.getIcon(),
                    topicIcon);
        name = entity.getName();
        topicTitle.setText(name);
        // With a total of 0 or less, the count group is made INVISIBLE rather than GONE, so it
        // keeps its layout space. A total of 25 is formatted into the media_topic_number string as
        // "25".
        if (entity.getTotal() > 0) {
            numberContainer.setVisibility(View.VISIBLE);
            topicNum.setText(String.format(getResources().getString(R.string.media_topic_number), "" + entity.getTotal()));
        } else {
            numberContainer.setVisibility(View.INVISIBLE);
        }
        topicDesc.setText(entity.getBrief());
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only iv_back is wired to this handler, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Each footer pull fetches the page currentPage now holds, which the previous success
        // already advanced.
        getData();
    }
}
