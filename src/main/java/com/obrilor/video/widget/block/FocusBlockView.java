/*
 * Shows a block's contents as a swipeable image banner and decides when that banner auto-plays.
 * setListener stores page info (navigation id, channel, fragment) that bindData passes to the
 * banner and to click handling, so it should be called before bindData. bindData sizes the banner,
 * rebuilds the paired content and title lists and hands them to the banner; taps on ad items open
 * the ad, and taps on other items go to BlockClickUtils. Auto-play is switched from three places:
 * window visibility, setUserVisibleHint, and NavigationChange events received over EventBus while
 * attached. The first and last of these only start it when userVisibleHint is true.
 */
package com.obrilor.video.widget.block;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.banner.Transformer;
import com.obrilor.fwidget.banner.listener.OnBannerListener;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.GlideImageLoader;
import com.obrilor.video.widget.FSBanner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 轮播图块
 */
public class FocusBlockView extends BaseBlockView<FSBaseEntity.Block>
{
    @BindView(R.id.banner)
    FSBanner banner;
    @BindView(R.id.focus_root)
    LinearLayout rootView;
    /**
     * Kept index-aligned with mFocusTitles by setFocusInfos; onPageSelected reads it by page
     * position to find ad items.
     */
    private List<FSBaseEntity.Content> mContents = new ArrayList<>();
    private List<String> mFocusTitles            = new ArrayList<>();
    private String mChannelId;
    private String mChannelName;
    private String mNavId;
    private boolean mIsSubChannel;
    private WeakReference<Fragment> mFragmentRef;
    private Activity mContext;

    public FocusBlockView(@NonNull Context context)
    {
        super(context, null);
    }

    public FocusBlockView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs, 0);
    }

    public FocusBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * iHomePageInfo
     *
     * @param iHomePageInfo 活动的相关信息
     */
    public void setListener(IHomePageInfo iHomePageInfo)
    {
        if (iHomePageInfo == null)
        {
            return;
        }
        mNavId = iHomePageInfo.getNavId();
        mChannelId = iHomePageInfo.getChannelId();
        mChannelName = iHomePageInfo.getChannelName();
        mIsSubChannel = iHomePageInfo.isSubChannel();
        mFragmentRef = iHomePageInfo.getFragment();
    }

    @Override
    public void bindData(final FSBaseEntity.Block block, final int position)
    {
        banner.setLisenter(mFragmentRef, block.getId());
        // Uses the shorter screen side, so the width stays the portrait width even in landscape;
        // for example, 1080x1920 gives 1080.
        int screenW = Math.min(FSScreen.SCREEN_WIDTH, FSScreen.SCREEN_HEIGHT);

        if (block.isVip_channel())
        {//VIP频道
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, screenW);
            banner.setBannerStyle(6);
            banner.setLayoutParams(params);
        }
        else
        {
            // Regular channels get a 2:1 banner, so a screenW of 1080 gives 1080x540; the VIP
            // branch above is square, 1080x1080.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, screenW / 2);
            banner.setBannerStyle(5);
            banner.setImageLoader(new GlideImageLoader());
            banner.setLayoutParams(params);
        }

        // Must run before banner.update below, which is given the lists this fills.
        setFocusInfos(block.getContents());
        banner.setIndicatorWrapContent();
        banner.setDelayTime(3000);
        banner.setBannerAnimation(Transformer.DepthPage);
        // Auto-play starts off here; only the visibility, user-hint and navigation handlers
        // further down switch it on.
        banner.isAutoPlay(false);
        banner.filleExtraData(block, mNavId);
        banner.setOnBannerListener(new OnBannerListener<FSBaseEntity.Content>()
        {
            @Override
            public void OnBannerClick(FSBaseEntity.Content content, View v, int position)
            {
                // Items whose template is "ad" are opened as ads and reported as clicked; any
                // Throwable from opening or reporting is caught and dropped.
                if (TextUtils.equals(content.getTemplate(), "ad"))
                {
                    try
                    {
                        FSOpen.OpenAd.getInstance().open(getContext(), content.getAd(), v);
                        FSAdCommon.reportClickAdForContent(content);
                    }
                    catch (Throwable t)
                    {

                    }
                }
                else
                {
                    BlockClickUtils.onFocusBlockClick(getContext(), block, content, mNavId, mChannelId, mIsSubChannel, position);
                }
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Exposure is reported only for ad items, using the banner's view at the selected
                // position.
                FSBaseEntity.Content content = mContents.get(position);
                if (TextUtils.equals(content.getTemplate(), "ad"))
                {
                    try
                    {
                        FSAdCommon.reportExposesAdForContent(content, banner.getViewAt(position));
                    }
                    catch (Throwable t)
                    {

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        // Passes the instance lists rather than the block's own list, so titles and contents stay
        // paired with what onPageSelected reads.
        banner.update(mContents, mFocusTitles);
    }

    private void loadFocusAd()
    {
    }

    /**
     * Rebuilds both lists from scratch and adds one title per content, so their indexes match. A
     * title is "name:aword" when both parts are non-empty, so "Show" and "New" give "Show:New".
     * Otherwise the two parts are joined directly, so "Show" and "" give "Show".
     */
    private void setFocusInfos(List<FSBaseEntity.Content> contents)
    {
        mFocusTitles.clear();
        mContents.clear();
        for (FSBaseEntity.Content c : contents)
        {
            mContents.add(c);
            if (!TextUtils.isEmpty(c.getName()) && !TextUtils.isEmpty(c.getAword()))
            {
                mFocusTitles.add(c.getName() + ":" + c.getAword());
            }
            else
            {
                mFocusTitles.add(c.getName() + c.getAword());
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        // Showing the window resumes auto-play only if the page is marked visible to the user;
        // hiding it always stops auto-play.
        switch (visibility)
        {
            case VISIBLE:
                if (userVisibleHint)
                {
                    banner.startAutoPlay();
                    banner.isAutoPlay(true);
                }
                break;
            case INVISIBLE:
            case GONE:
                banner.stopAutoPlay();
                banner.isAutoPlay(false);
                break;
        }
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.view_focus_block;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        try
        {
            // Registration follows attach and unregistration follows detach, so handlenMainChange
            // receives events only while the view is in a window; exceptions from EventBus are
            // ignored.
            EventBus.getDefault().register(this);
        }
        catch (Exception e)
        {
            //ignored
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        try
        {
            EventBus.getDefault().unregister(this);
        }
        catch (Exception e)
        {
            //ignored
        }

    }

    /**
     * Last value passed to setUserVisibleHint. It starts false, so window or navigation events
     * alone don't start auto-play until the page is marked visible.
     */
    boolean userVisibleHint = false;

    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        this.userVisibleHint = isVisibleToUser;
        // Unlike the other two handlers, this one starts auto-play directly without checking
        // window visibility.
        if (isVisibleToUser)
        {
            banner.startAutoPlay();
            banner.isAutoPlay(true);
        }
        else
        {
            banner.stopAutoPlay();
            banner.isAutoPlay(false);
        }
    }

    /**
     * Replaces the banner's items and refreshes mContents and mFocusTitles to match, so
     * page-selected ad reporting uses the new list.
     */
    public void update(List<FSBaseEntity.Content> contents)
    {
        setFocusInfos(contents);
        banner.update(contents);
    }

    /**
     * Leaving the home tab always stops auto-play; returning resumes it only when userVisibleHint
     * is true.
     */
    @Subscribe
    public void handlenMainChange(NavigationActivity.NavigationChange changeEvent)
    {
        if (changeEvent.isHome == true)
        {
            if (userVisibleHint)
            {
                banner.startAutoPlay();
                banner.isAutoPlay(true);
            }
        }
        else
        {
            banner.stopAutoPlay();
            banner.isAutoPlay(false);

        }
    }

    /**
     * 设置上下文
     */
    public void setActivity(Activity activity)
    {
        mContext = activity;
    }
}
