/*
 * Hosts the young-mode channel page. initView loads the channel record for YOUNG_NAV_ID from local
 * storage, applies its background image and top bar color, then embeds a MainAllFragmentV2 in the
 * container as a child fragment. Scroll events from that child come back through
 * iRecyclerViewScrolled, which fades the top bar in and slides the home background with the first
 * list item, passing the same alpha and offset to the child. A refresh event from the event bus
 * stops the child's playing item and resets the background position and bar alpha to zero.
 */
package com.obrilor.video.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.util.FSScreen;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.ui.IRecyclerViewScrolled;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

/**
 * 青少年模式首页，专门用于加载青少年模式频道列表.
 */
public class YoungModeFragment extends BaseFragment {

    @BindView(R.id.young_mode_exit)
    TextView mYoungModeSetting;
    @BindView(R.id.iv_home_background)
    ImageView ivHomeBackground;
    @BindView(R.id.iv_top_bar_background)
    ImageView ivTopBarBackground;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.ll_young_mode)
    RelativeLayout mLlYoungMode;
    @BindView(com.obrilor.thirdad.R.id.container)
    FrameLayout mContainer;

    /**
     * Default top bar color, replaced in initView only when the channel record has a non-empty
     * color string.
     */
    private int mTopBarBackgroundColor = Color.parseColor("#2f7cfe");
    private FragmentManager mManager;
    private FragmentTransaction mTransaction;
    private Fragment mCurrentFragment;
    private FSDbChannelEntity entity;
    private final String YOUNG_NAV_ID = "93";
    /**
     * First visible adapter position from the previous scroll callback, used to detect when
     * position 0 leaves the screen.
     */
    private int mLastItem;

    public static YoungModeFragment newInstance() {
        Bundle args = new Bundle();
        YoungModeFragment fragment = new YoungModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_young_mode;
    }

    @Override
    protected boolean setEnableEventBus() {
        return true;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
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
        mYoungModeSetting.setFocusable(false);
        // The top bar image is sized to the status bar height plus the navigation bar height, so
        // it sits behind both.
        ivTopBarBackground.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getStatusBarHeight(mActivity) + getResources().getDimensionPixelSize(com.obrilor.fwidget.R.dimen.navigation_bar_height)));
        entity = FSLocal.getInstance().getChannelByID(YOUNG_NAV_ID);
        if (entity != null) {
            FSImageLoader.displayHomeBackground(this, entity.getBackground(), ivHomeBackground);
            if (!TextUtils.isEmpty(entity.getColor())) {
                // A stored color must be exactly six hex digits with no leading '#'. For example,
                // "#1a2b3c" has seven characters, fails the check, and the default "2f7cfe" is
                // used instead.
                String color = checkColorValid(entity.getColor()) ? entity.getColor() : "2f7cfe";
                mTopBarBackgroundColor = Color.parseColor("#" + color);
            }
        }
        // The bar starts fully transparent, and the scroll listener and the child's init callback
        // raise its alpha later.
        ivTopBarBackground.setAlpha(0f);
        ivTopBarBackground.setBackgroundColor(mTopBarBackgroundColor);
        mManager = getChildFragmentManager();
        mTransaction = mManager.beginTransaction();
        // If the channel opener returns no fragment, a MainAllFragmentV2 is built for the same
        // channel id. An existing MainAllFragmentV2 is marked visible so that it behaves as the
        // shown page.
        mCurrentFragment = FSOpen.OpenChannel.getInstance().getFragmentV2(getActivity(), entity);
        if (null == mCurrentFragment) {
            mCurrentFragment = MainAllFragmentV2.newInstance("93", "", "", false);
        } else {
            if (mCurrentFragment instanceof MainAllFragmentV2) {
                mCurrentFragment.setUserVisibleHint(true);
            }
        }
        ((MainAllFragmentV2) mCurrentFragment).setRecyclerViewScrolled(iRecyclerViewScrolled);
        ((MainAllFragmentV2) mCurrentFragment).setOnInitCallback(isInit -> ivTopBarBackground.setAlpha(isInit ? 0f : 1f));
        mTransaction.add(com.obrilor.thirdad.R.id.container, mCurrentFragment);
        mTransaction.commit();
    }

    private boolean checkColorValid(String color) {
        String rex = "^([0-9a-fA-F]{6})$"; // 6位的十六进制
        Pattern pattern = Pattern.compile(rex);
        Matcher matcher = pattern.matcher(color);
        // Because the pattern is anchored with ^ and $, find accepts only a whole string of
        // exactly six hex digits.
        return matcher.find();
    }


    protected IRecyclerViewScrolled iRecyclerViewScrolled = new IRecyclerViewScrolled() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            // 无效滑动判断
            if (dy != 0) {
                // If the bar has no image drawable, the color background is applied again so the
                // fade still has something to show.
                if (ivTopBarBackground.getDrawable() == null) {
                    ivTopBarBackground.setBackgroundColor(mTopBarBackgroundColor);
                }
                if (mCurrentFragment instanceof MainAllFragmentV2) {
                    if (firstVisiblePosition == 0) {
                        View view = recyclerView.getLayoutManager().getChildAt(0);
                        // While the first item is at the top, alpha grows as that item scrolls
                        // off. With a measured height of 400 and a bottom edge at 300, alpha is 1
                        // - 300/400 = 0.25, and at bottom 0 the bar is opaque.
                        ivTopBarBackground.setAlpha(1 - view.getBottom() * 1f / view.getMeasuredHeight());
                        ((MainAllFragmentV2) mCurrentFragment).setTopBarAlphaValue(1 - view.getBottom() * 1f / view.getMeasuredHeight());
                        ivHomeBackground.setY(view.getY());
                    } else {
                        // On the first callback after position 0 leaves the screen, the background
                        // is moved up by its own height and out of view, and later callbacks keep
                        // that offset.
                        if (mLastItem == 0) {
                            ivHomeBackground.setY(-ivHomeBackground.getHeight());
                        }
                        ivTopBarBackground.setAlpha(1f);
                        ((MainAllFragmentV2) mCurrentFragment).setTopBarAlphaValue(1f);
                    }
                    ((MainAllFragmentV2) mCurrentFragment).setYValue(ivHomeBackground.getY());
                }
            }
            // This is updated even when dy is zero, so the next callback compares against the
            // latest first position.
            mLastItem = firstVisiblePosition;
        }
    };

    @OnClick(R.id.young_mode_exit)
    public void onViewClicked() {
        YoungModeActivity.start(getActivity(), YoungModeActivity.Type.OPENED);
    }

    @Subscribe
    public void refreshEvent(MainAllFragmentV2.RefreshEvent event) {
        if (mCurrentFragment != null && mCurrentFragment instanceof MainAllFragmentV2) {
            ((MainAllFragmentV2) mCurrentFragment).itemStopPlay();
        }
        ivHomeBackground.setY(0f);
        // This clears the alpha of the background drawable, not the view alpha that is set
        // elsewhere in this class.
        ivTopBarBackground.getBackground().setAlpha(0);
        ((MainAllFragmentV2) mCurrentFragment).setTopBarAlphaValue(0f);
        ((MainAllFragmentV2) mCurrentFragment).setYValue(0f);
    }
}
