/*
 * Shows one content provider's page: a collapsing header with avatar, name, intro and badge, a
 * follow button, a share button, and video, short-video and album tabs in a ViewPager. When the
 * page becomes visible it reads the current block from PageTransferUtils, takes the extend of its
 * first content and calls getCpInfo. getCpInfo's success handler fills the header and the shared
 * mVmisVideoInfo on the UI thread, then rebuilds the tabs in loadSuccessFragment.
 * mCurrentPlayPosition and isHasReset decide whether a visit reloads, and a ResetCpInfoEvent
 * clears the page so the next visit loads again. Follow state and player screen changes arrive as
 * EventBus events, and the back key arrives as a call from the host VideoVPlayActivity.
 */
package com.obrilor.video.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.CPInfoEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.activity.VideoVPlayActivity;
import com.obrilor.video.adapter.PGCTabAdapter;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FSConstant;
import com.obrilor.video.utils.PageTransferUtils;
import com.obrilor.video.widget.AppBarStateChangeListener;
import com.obrilor.video.widget.GlideRoundedImageView;
import com.obrilor.video.widget.tab.FSTabLayout;
import com.obrilor.video.widget.tab.indicators.LineMoveIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Listens to its own tab layout to restyle tabs and to the load view for retry clicks.
 */
public class PGCLandFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, FSLoadView.OnRetryClick {
    private static final String TAG = "PGCLandFragment";

    public static PGCLandFragment newInstance() {
        Bundle args = new Bundle();
        PGCLandFragment fragment = new PGCLandFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.iv_corner)
    ImageView ivCorner;
    @BindView(R.id.load_view)
    FSLoadView mLoadView;
    @BindView(R.id.add_follow_plus_icon)
    ImageView mAddFollowPlusIcon;
    @BindView(R.id.add_follow_text)
    TextView mAddFollowText;
    @BindView(R.id.toolbar_avatar)
    GlideRoundedImageView mToolbarAvatar;
    @BindView(R.id.toolbar_username)
    TextView mToolbarUsername;
    @BindView(R.id.buttonBarLayout)
    ButtonBarLayout mButtonBarLayout;
    @BindView(R.id.header_img)
    ImageView mBackground;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.header)
    FSCircularImageView header;
    @BindView(R.id.topic_title)
    TextView mTopicTitle;
    @BindView(R.id.intro)
    TextView mIntroInfo;
    @BindView(R.id.share)
    ImageView mShareSwitch;
    @BindView(R.id.subscribe)
    LinearLayout mSubscribeSwitch;
    @BindView(R.id.tabLayout)
    FSTabLayout mTabIndicator;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.flying_view_contaner)
    LinearLayout mFlyingViewContaner;
    /**
     * Share data for this provider: filled by the getCpInfo success handler, handed to each new
     * tab adapter and read by the share popup.
     */
    private VMISVideoInfo mVmisVideoInfo = new VMISVideoInfo();

    /**
     * Created once in initView and reused by every load; loadSuccessFragment adds only those whose
     * counts are non-zero.
     */
    public PGCLandVideoFragment mPGCLnadVideoFragment;
    private PGCLandShortVideoFragment mPGCLandShortVideoFragment;
    private PGCLandAlbumFragment mPGCLandAlbumFragment;

    /**
     * Parallel lists: the title at index i labels the tab of the fragment at index i, and
     * setTabIndicatorCustumView depends on both lists having the same size.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private PGCTabAdapter adapter;

    public SharePopupWindow mSharePopupWindow;

    /**
     * onKeyDown and handlePlayerScreenChangeEvent act on the player only while this is CP_VIDEO.
     */
    public FragmentType mCurFragmentType = FragmentType.CP_VIDEO;

    public enum FragmentType implements Serializable {
        CP_VIDEO, CP_ALBUM, CP_SHORT_VIDEO
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected boolean setEnableEventBus() {
        return true;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_pgc_land_layout;
    }

    /**
     * Holds the provider id used for the info request and for follow and unfollow calls;
     * onVisibleToUser replaces it with the extend of the current block's first content.
     */
    private FSBaseEntity.Extend mExtend = new FSBaseEntity.Extend();
    /**
     * Position of the block last loaded. It starts at -1, so any valid position on the first visit
     * differs from it and a load runs.
     */
    private int mCurrentPlayPosition = -1;
    /**
     * Set by reset after it clears the page, and cleared once a new request is sent; while it is
     * true, a visit reloads even when the position is unchanged.
     */
    private boolean isHasReset = false;

    @Override
    protected void initView() {
        // INVISIBLE rather than GONE keeps the share icon's space, so the toolbar layout is the
        // same whether sharing is on or off.
        if (!FSAreaConfig.ismAreaShareSwitch()) {
            mShareSwitch.setVisibility(View.INVISIBLE);
        } else {
            mShareSwitch.setVisibility(View.VISIBLE);
        }
        ((VideoVPlayActivity) getActivity()).setPortraitMode();
        mPGCLnadVideoFragment = PGCLandVideoFragment.newInstance();
        mPGCLandShortVideoFragment = PGCLandShortVideoFragment.newInstance();
        mPGCLandAlbumFragment = PGCLandAlbumFragment.newInstance();
        // Listening to its own tabs lets onTabSelected and onTabUnselected restyle the custom tab
        // views and stop playback.
        mTabIndicator.addOnTabSelectedListener(this);
        mTabIndicator.setViewPager(mViewPager);
        mTabIndicator.setAnimatedIndicator(new LineMoveIndicator(mTabIndicator));
        mTabIndicator.setSelectedTabIndicatorHeight(FSScreen.dip2px(2));
        mTabIndicator.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), com.obrilor.video.R.color.common_blue));
        mLoadView.setOnRetryClick(this);
        // An expanded header hides the avatar-and-name bar and uses the white back icon and the
        // default share icon; a collapsed header shows the bar with the black back icon and the
        // scroll-top share icon.
        mAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        mButtonBarLayout.setVisibility(View.INVISIBLE);
                        ivBack.setImageResource(R.drawable.icon_vector_back_white_select);
                        mShareSwitch.setImageResource(R.drawable.icon_pgc_default_share);
                        break;
                    case COLLAPSED:
                        mButtonBarLayout.setVisibility(View.VISIBLE);
                        ivBack.setImageResource(com.obrilor.video.R.drawable.icon_vector_back_black_select);
                        mShareSwitch.setImageResource(R.drawable.icon_pgc_scroll_top_share);
                        break;
                }
            }

            @Override
            public void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Scroll offsets are passed on only while the video tab is the one the user sees.
                if (mPGCLnadVideoFragment.getUserVisibleHint()) {
                    mPGCLnadVideoFragment.onOffsetChanged();

                }
            }
        });
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Reload rule: if the block list is not empty, a visit returns early when the position
        // equals the last one loaded and no reset has happened. Example: after position 3 was
        // loaded, a return visit at 3 with isHasReset false does nothing; a visit at position 5,
        // or at 3 after a reset, sends the request.
        if (!CollectionUtils.isEmpty(PageTransferUtils.getInstance().getIntentBlocks())) {
            if (mCurrentPlayPosition == PageTransferUtils.getInstance().getCurrentPlayPosition()
                    && !isHasReset) {
                return;
            }
            mCurrentPlayPosition = PageTransferUtils.getInstance().getCurrentPlayPosition();
            // The current position is used directly as an index, so it must lie inside the block
            // list.
            FSBaseEntity.Block block = PageTransferUtils.getInstance().getIntentBlocks().get(mCurrentPlayPosition);
            if (!CollectionUtils.isEmpty(block.getContents())) {
                // Only the first content's extend is used. If the contents are empty or the extend
                // is null, mCurrentPlayPosition still changes, but no request is sent and
                // isHasReset keeps its value.
                FSBaseEntity.Content content = block.getContents().get(0);
                if (content.getExtend() != null) {
                    mExtend = content.getExtend();
                    getCpInfo();
                    isHasReset = false;
                }
            }
        }
    }

    @Override
    protected void onInvisibleToUser() {
        super.onInvisibleToUser();
        // Stops video playback when the page is hidden; the null check covers calls made before
        // initView has created the child.
        if (mPGCLnadVideoFragment != null) {
            mPGCLnadVideoFragment.itemStopPlay();
        }
    }

    @Override
    public void retry(FSLoadView v) {
        // Retry sends the same request again for the current mExtend.
        getCpInfo();
    }

    @Subscribe
    public void resetPage(ResetCpInfoEvent event) {
        reset();
    }

    /**
     * Clears the page at most once per change: nothing happens if the page is already reset or the
     * position still equals the one loaded. Example: the page was loaded at 2 and the event
     * arrives while the position is 4; texts, images, the follow button and the tabs return to
     * defaults, and isHasReset becomes true, so the next visit reloads.
     */
    public void reset() {
        if (!isHasReset && mCurrentPlayPosition != PageTransferUtils.getInstance().getCurrentPlayPosition()) {
            mTopicTitle.setText("");
            mToolbarUsername.setText("");
            mIntroInfo.setText("");
            showUnFollow();
            header.setImageResource(com.obrilor.playview.R.drawable.topic_img_default_photo);
            mToolbarAvatar.setImageResource(com.obrilor.playview.R.drawable.topic_img_default_photo);
            mBackground.setImageResource(com.obrilor.playview.R.drawable.topic_default_backg);
            // Both lists are emptied together so titles and fragments stay aligned.
            fragments.clear();
            titles.clear();
            mViewPager.removeAllViews();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            isHasReset = true;
        }
    }

    /**
     * Rebuilds the tab set from the provider's counts; a null content leaves the current tabs
     * untouched.
     */
    private void loadSuccessFragment(CPInfoEntity.Content content) {
        if (content == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(fragments)) {
            fragments.clear();
        }
        if (!CollectionUtils.isEmpty(titles)) {
            titles.clear();
        }
        // Tab order is fixed as video, short video, album, and each tab is present only when its
        // count is non-zero.
        if (content.getIs_horizontals() != 0) {
            fragments.add(mPGCLnadVideoFragment);
            // The video tab receives mFlyingViewContaner, whose top margin setViewPortraitMode and
            // setViewLandscapeMode change.
            mPGCLnadVideoFragment.setFlyingViewContaner(mFlyingViewContaner);
            titles.add("视频");
        }
        if (content.getIs_verticals() != 0) {
            fragments.add(mPGCLandShortVideoFragment);
            titles.add("小视频");
        }
        if (content.getTopic_num() != 0) {
            fragments.add(mPGCLandAlbumFragment);
            titles.add("专辑");
        }

        // When no tabs qualify, the previous adapter stays on the pager.
        if (!CollectionUtils.isEmpty(fragments)) {
            adapter = new PGCTabAdapter(getChildFragmentManager(), fragments, titles);
            adapter.setInfoEntity(mVmisVideoInfo);
            mViewPager.setAdapter(adapter);
            // setupWithViewPager recreates the tabs from the adapter, so the custom views have to
            // be set after it.
            mTabIndicator.setupWithViewPager(mViewPager);
            setTabIndicatorCustumView();
            // The short-video tab is preferred as the starting tab. Example: horizontals 1,
            // verticals 1 and topic_num 0 give video and short-video tabs, and index 1 is
            // selected; with only video and album tabs, index 0 is selected.
            if (mPGCLandShortVideoFragment != null
                    && fragments.indexOf(mPGCLandShortVideoFragment) != -1) {
                mTabIndicator.getTabAt(fragments.indexOf(mPGCLandShortVideoFragment)).select();
                mViewPager.setCurrentItem(fragments.indexOf(mPGCLandShortVideoFragment));
            } else {
                mTabIndicator.getTabAt(0).select();
                mViewPager.setCurrentItem(0);
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onIvBackCilcked() {
        ((VideoVPlayActivity) getActivity()).resetViewPager();
    }

    /**
     * Portrait restores the 100dp top margin on mFlyingViewContaner and shows the app bar.
     */
    public void setViewPortraitMode() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
        params.setMargins(0, FSScreen.dip2px(getContext(), 100), 0, 0);
        mAppbar.setVisibility(View.VISIBLE);
    }

    /**
     * Landscape removes that margin and hides the app bar, and it closes the video tab's share
     * popup when that tab is visible.
     */
    public void setViewLandscapeMode() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mAppbar.setVisibility(View.GONE);
        if (mPGCLnadVideoFragment != null && mPGCLnadVideoFragment.getUserVisibleHint()) {
            mPGCLnadVideoFragment.hideSharePopupWindow();
        }
    }

    @OnClick(R.id.share)
    public void onShareClicked() {
        // 将上传到CP下的Title替换成CP名字
        mVmisVideoInfo.setTitle(mVmisVideoInfo.getTopic_name());
        // A new popup is built on every click from the share data that getCpInfo filled in.
        mSharePopupWindow = new SharePopupWindow(getActivity(), mVmisVideoInfo, -1, -1, FSShareView.ShareViewPlaceType.MEDIA_INNER, false);
        mSharePopupWindow.setShareClickCallback(new ShareReporter());
        // The popup is anchored bottom-right and raised by the navigation bar height.
        mSharePopupWindow.showAtLocation(mShareSwitch, Gravity.BOTTOM | Gravity.RIGHT, 0, FSScreen.getNavigationBarHeight(getContext()));
    }

    @OnClick(R.id.subscribe)
    public void onSubscribeClicked() {
        // Toggle by label: showUnFollow sets the text to R.string.following, so that label means
        // the user is not yet following and the click triggers addFollow. Any other text, such as
        // R.string.followed, triggers removeFollow.
        if (TextUtils.equals(mAddFollowText.getText(), getString(R.string.following))) {
            FSSubscribeAPI.instance().addFollow(mExtend.getCp_id(), getActivity(), "original1");
        } else {
            FSSubscribeAPI.instance().removeFollow(mExtend.getCp_id(), getActivity(), "original1");
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any tab change stops video playback and returns the host to portrait before the tab is
        // restyled.
        if (mPGCLnadVideoFragment != null) {
            mPGCLnadVideoFragment.itemStopPlay();
        }
        ((VideoVPlayActivity) getActivity()).setPortraitMode();
        // A selected tab uses 18sp blue text and an unselected one 16sp black, the same styles
        // setTabIndicatorCustumView applies when the tabs are built.
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setSelected(true);
            textView.setTextSize(18);
            textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.common_blue));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setSelected(false);
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(com.obrilor.video.R.color.black));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Replaces each tab's default view with a centered TextView. Tab 0 starts in the selected
     * style, and later selection changes restyle tabs through the tab listener.
     */
    private void setTabIndicatorCustumView() {
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab mTab = mTabIndicator.getTabAt(i);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(titles.get(i));
            if (i == 0) {
                view.setTextSize(18);
                view.setTextColor(getResources().getColor(com.obrilor.video.R.color.common_blue));
            } else {
                view.setTextSize(16);
                view.setTextColor(getResources().getColor(com.obrilor.video.R.color.black));
            }

            // getTabAt(i) is expected to be non-null because the tabs were just created from an
            // adapter built on the same titles list.
            mTab.setCustomView(view);
        }
    }

    @Subscribe
    public void setSubscribeTtile(FSSubscribeAPI.FSSubscribeStateNotify fsSubscribeStateNotify) {
        // A null notification is ignored; otherwise the button switches to the followed or the
        // not-followed look.
        if (fsSubscribeStateNotify == null) {
            return;
        }
        if (fsSubscribeStateNotify.isSubscribe()) {
            showFollow();
        } else {
            showUnFollow();
        }
    }

    /**
     * Not-followed look: red background, plus icon, and the R.string.following label that
     * onSubscribeClicked checks.
     */
    private void showUnFollow() {
        // Only a GONE button is made visible here; an INVISIBLE one keeps its state.
        if (mSubscribeSwitch.getVisibility() == View.GONE) {
            mSubscribeSwitch.setVisibility(View.VISIBLE);
        }
        mSubscribeSwitch.setBackgroundResource(R.drawable.rect_solid_red_raduis_12);
        mAddFollowPlusIcon.setVisibility(View.VISIBLE);
        mAddFollowText.setTextColor(ContextCompat.getColor(getContext(), com.obrilor.video.R.color.white));
        mAddFollowText.setText(R.string.following);
    }

    /**
     * Followed look: gray background, no plus icon, and the R.string.followed label.
     */
    private void showFollow() {
        if (mSubscribeSwitch.getVisibility() == View.GONE) {
            mSubscribeSwitch.setVisibility(View.VISIBLE);
        }
        mSubscribeSwitch.setBackgroundResource(R.drawable.rect_solid_gray_raduis_12);
        mAddFollowPlusIcon.setVisibility(View.GONE);
        mAddFollowText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9a));
        mAddFollowText.setText(R.string.followed);
    }

    /**
     * Requests info for the provider in mExtend; the user id and token are added only when a user
     * is logged in.
     */
    private void getCpInfo() {
        FSHttpParams pos = FSHttpParams.newParams();
        pos.put("cp_ids", mExtend.getCp_id());
        pos.put("cp", "fn5zmc4");
        FSUserInfoEntity userInfo = FSUser.getInstance().getUserInfo();
        if (userInfo != null) {
            pos.put("user_id", userInfo.getUser_id());
            pos.put("token", userInfo.getToken());
        }

        try {
            // If the request cannot be sent, the FSDasException is only printed and the load view
            // keeps its current state.
            FSDas.getInstance().get(FSDasReq.PINTER_CP_INFO, pos, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    // GONE_ALL is shown before the data check, and NO_DATA follows when the list
                    // is null or empty.
                    mLoadView.show(FSLoadView.GONE_ALL);
                    CPInfoEntity infoEntity = (CPInfoEntity) resp.getEntity();
                    if (infoEntity.getDatas() == null || infoEntity.getDatas().size() == 0) {
                        mLoadView.show(FSLoadView.NO_DATA);
                        return;
                    }
                    // Only the first entry is shown.
                    CPInfoEntity.Content currentCpConent = infoEntity.getDatas().get(0);
                    // The UI work is posted to the activity thread. A detached fragment has no
                    // activity, so the response is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The value "1" means followed; any other value, including null, shows
                            // the not-followed look.
                            if (TextUtils.equals("1", currentCpConent.getIs_subscribe())) {
                                showFollow();
                            } else {
                                showUnFollow();
                            }

                            // Id, icon and name are copied into the share data, so the share
                            // button uses this provider's details.
                            mVmisVideoInfo.setCp_id(currentCpConent.getId());
                            mVmisVideoInfo.setStill(currentCpConent.getIcon());
                            mVmisVideoInfo.setTopic_name(currentCpConent.getName());

                            mVmisVideoInfo.setShare(PlayUtil.getShareUrl(mVmisVideoInfo));
                            // 分享图为空时使用默认图
                            mVmisVideoInfo.setStill(TextUtils.isEmpty(mVmisVideoInfo.getStill()) ? "http://static.example/img/share.png" : mVmisVideoInfo.getStill());
                            mVmisVideoInfo.setShare(currentCpConent.getShare_url());

                            if (!TextUtils.isEmpty(currentCpConent.getName())) {
                                mTopicTitle.setText(currentCpConent.getName());
                                mToolbarUsername.setText(currentCpConent.getName());
                            }
                            if(!TextUtils.isEmpty(currentCpConent.getAword())){
                                mIntroInfo.setText(currentCpConent.getAword());
                                mIntroInfo.setVisibility(View.VISIBLE);
                            }else {
                                mIntroInfo.setVisibility(View.GONE);
                            }
                            // is_v 0 hides the badge and 1 shows it; any other value leaves the
                            // badge as it was.
                            if (currentCpConent.getIs_v() == 0) {
                                ivCorner.setVisibility(View.GONE);
                            } else if (currentCpConent.getIs_v() == 1) {
                                ivCorner.setVisibility(View.VISIBLE);
                            }
                            // With an empty icon, the three images keep what they showed before,
                            // such as the defaults set by reset.
                            if (!TextUtils.isEmpty(currentCpConent.getIcon())) {
                                FSImageLoader.displayPhoto(this, currentCpConent.getIcon(), header);
                                FSImageLoader.displayTopic(this, currentCpConent.getIcon(), mBackground);
                                FSImageLoader.displayStill(this, mVmisVideoInfo.getStill(), mToolbarAvatar);
                            }
                            // Tabs are rebuilt last, after the share data is set, so each new
                            // adapter receives the filled mVmisVideoInfo.
                            loadSuccessFragment(currentCpConent);
                        }
                    });
                }

                @Override
                public void onFailed(EResp resp) {
                    // An error screen appears only when no tabs are loaded yet. A failed refresh
                    // keeps the content already shown. Error code 100 gets its own load-view
                    // state, NO_NET.
                    if (adapter == null || adapter.getCount() == 0) {
                        if (resp.getErrCode() == 100) {
                            mLoadView.show(FSLoadView.NO_NET);
                        } else {
                            mLoadView.show(FSLoadView.NO_DATA);
                        }
                    }
                }
            });
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries no data; posting it makes resetPage clear the page.
     */
    public static class ResetCpInfoEvent {

    }

    /**
     * Back key: in landscape with the CP_VIDEO type, the player leaves fullscreen and the host
     * returns to portrait; otherwise the host's resetViewPager runs.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && mCurFragmentType == FragmentType.CP_VIDEO) {
            mPGCLnadVideoFragment.changePlayerFull2Small();
            ((VideoVPlayActivity) getActivity()).mIsFullScreen = false;
            ((VideoVPlayActivity) getActivity()).setPortraitMode();
        } else {
            ((VideoVPlayActivity) getActivity()).resetViewPager();
        }
    }

    @Subscribe
    public void handlePlayerScreenChangeEvent(FSPlayView.PlayerScreenChangeEvent event) {
        // Screen changes apply only with the CP_VIDEO type, for a non-null event, while the video
        // tab is playing; type strings other than the two below are ignored.
        if (mCurFragmentType != FragmentType.CP_VIDEO) {
            return;
        }
        if (event == null) {
            return;
        }
        if (mPGCLnadVideoFragment != null && mPGCLnadVideoFragment.isPlaying()) {
            // Each switch updates the player, the host's mIsFullScreen flag and the host's
            // orientation together so they stay in step.
            if (event.type.equals("small_2_full")) {
                mPGCLnadVideoFragment.changePlayerSmall2Full();
                ((VideoVPlayActivity) getActivity()).mIsFullScreen = true;
                ((VideoVPlayActivity) getActivity()).setLandscapeMode();
            } else if (event.type.equals("full_2_small")) {
                mPGCLnadVideoFragment.changePlayerFull2Small();
                ((VideoVPlayActivity) getActivity()).mIsFullScreen = false;
                ((VideoVPlayActivity) getActivity()).setPortraitMode();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful login result, the same follow toggle as a subscribe click
        // runs, based on the current label.
        if (requestCode == FSConstant.REQUESTCODE_LOGIN && resultCode == FSConstant.RESULTCODE_OK) {
            if (TextUtils.equals(mAddFollowText.getText(), getString(R.string.following))) {
                FSSubscribeAPI.instance().addFollow(mExtend.getCp_id(), getActivity(), "original1");
            } else {
                FSSubscribeAPI.instance().removeFollow(mExtend.getCp_id(), getActivity(), "original1");
            }
        }
    }
}
