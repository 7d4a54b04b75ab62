/*
 * Block header that shows a block's title, a row of keyword links and a more arrow, and routes
 * header clicks. The page values (context, nav id, channel id and name, sub-channel flag) come
 * from one of two places. setListener can copy them from an IHomePageInfo for the one-argument
 * bindData, or they can be passed straight to the six-argument bindData. Both forms set the title,
 * decide the arrow, rebuild the keywords, schedule the title-width check that may hide keywords,
 * and install the click listener, in that order. Keyword and header clicks go to BlockClickUtils,
 * and header clicks are reported as well.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.AppContext;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSBlockHeaderView;
import com.obrilor.fwidget.widget.FSKeyWordLayout;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.R;
import com.obrilor.video.listener.IHomePageInfo;

import java.util.List;

public class BlockHeaderTitleView extends FSBlockHeaderView {
    protected Context mContext;
    protected String mNavId;
    protected String mChannelId;
    protected String mChannelName;
    protected boolean mIsSubChannel;
    private int mScreenWidth = 0;

    public BlockHeaderTitleView(Context context) {
        super(context);
        init();
    }

    public BlockHeaderTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public BlockHeaderTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (mScreenWidth == 0) {
            // The smaller screen side is used as the width, so the half-width limit in checkTitle
            // is the same in portrait and landscape.
            mScreenWidth = Math.min(FSScreen.SCREEN_WIDTH, FSScreen.SCREEN_HEIGHT);
        }
    }

    public void setListener(IHomePageInfo iHomePageInfo) {
        // A null source leaves the stored page values as they were.
        if (iHomePageInfo == null) {
            return;
        }
        this.mContext = iHomePageInfo.getContextt();
        this.mNavId = iHomePageInfo.getNavId();
        this.mChannelId = iHomePageInfo.getChannelId();
        this.mChannelName = iHomePageInfo.getChannelName();
        this.mIsSubChannel = iHomePageInfo.isSubChannel();
    }

    public void bindData(FSBaseEntity.Block block) {
        // Relies on setListener(IHomePageInfo) having filled the page fields. The header click
        // calls equals on the nav id, so the nav id must be non-null by the time of a click.
        setTitleText(block.getName());
        showMoreArrow(block.getChannel());
        setKeyWords(getContext(), block, mNavId, mChannelId, mChannelName, mIsSubChannel);
        checkTitle();
        setListener(mContext, block, mNavId, mChannelId, mChannelName, mIsSubChannel);
    }

    public void bindData(Context context, FSBaseEntity.Block block, String navId, String channelId, String channelName, boolean isSubChannel) {
        setTitleText(block.getName());
        showMoreArrow(block.getChannel());
        setKeyWords(getContext(), block, navId, channelId, channelName, isSubChannel);
        checkTitle();
        setListener(context, block, navId, channelId, channelName, isSubChannel);
    }

    public void setKeyWords(Context context, FSBaseEntity.Block block, String navID, String channelID, String channelName, boolean isSubChannel) {
        List<FSBaseEntity.KeyWord> words = block.getKeywords();
        FSKeyWordLayout keyWordLayout = getKeyWordLayout();
        // The layout is cleared and made visible first, so a rebound header does not keep an
        // earlier block's keywords or a hidden state left by checkTitle.
        keyWordLayout.removeAllViews();
        keyWordLayout.setVisibility(VISIBLE);
        keyWordLayout.clear();

        for (int i = 0; i < words.size(); i++) {
            final FSBaseEntity.KeyWord keyWord = words.get(i);
            // Only whitelisted keyword types get views. The index passed to the click handler is
            // the keyword's place in the full list: if item 0 is filtered out, the first shown
            // keyword reports index 1.
            if (!this.isKeyWordShow(keyWord.getType())) {
                continue;
            }

            ImageView img = new ImageView(context);
            TextView keyText = new TextView(context);

            LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            flp.gravity = Gravity.CENTER_VERTICAL;

            keyText.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_blue));
            keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            keyText.setText(words.get(i).getText());
            // Left padding is 7 raw pixels; the top padding is -3dp converted to pixels.
            keyText.setPadding(7, FSScreen.dip2px(-3), 0, 0);
            final int finalIndex = i;
            keyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlockClickUtils.onKeywordClick(context, keyWord, navID, channelID, finalIndex, isSubChannel);
                }

            });
            img.setLayoutParams(flp);
            // This second call replaces the params set just above, so the icon is laid out at 40
            // by 40 pixels.
            img.setLayoutParams(new LinearLayout.LayoutParams(40, 40));

            // The icon is loaded only when the keyword has an image; otherwise the empty image
            // view still takes its slot before the text.
            if (!TextUtils.isEmpty(words.get(i).getWord_img())) {
                FSImageLoader.displayImage(words.get(i).getWord_img(), img);
            }
            keyText.setSingleLine(true);
            keyWordLayout.addView(img);
            keyWordLayout.addKey(keyText);
        }
    }

    public void showMoreArrow(FSBaseEntity.Channel channel) {
        // The arrow shows when the channel's template maps to a known Template. When the template
        // is empty, it shows only if the extend has both topic_id and topic_type. A non-empty but
        // unknown template hides the arrow without looking at the extend.
        boolean isShowArrow = false;
        if (channel != null) {
            if (!TextUtils.isEmpty(channel.getTemplate())) {
                if (FSBaseEntity.Channel.Template.getTemplate(channel.getTemplate()) != FSBaseEntity.Channel.Template.UNKNOWN) {
                    isShowArrow = true;
                }
            } else if (channel.getExtend() != null) {
                if (!TextUtils.isEmpty(channel.getExtend().getTopic_id()) && !TextUtils.isEmpty(channel.getExtend().getTopic_type())) {
                    isShowArrow = true;
                }
            }
        }

        if (bottomMoreBtn != null) {
            bottomMoreBtn.setVisibility(isShowArrow ? VISIBLE : GONE);
        }
    }

    /**
     * 标题宽度达到屏幕宽度的二分之一时，隐藏关键词
     */
    public void checkTitle() {
        if (mTitle == null) {
            return;
        }

        // Posting defers the check until after the pending layout pass, when the title's measured
        // width is set. Example: with a 1080px short side the limit is 540px, so a title measured
        // at 560px hides the keywords.
        mTitle.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the runnable runs later than the outer check.
                if (mTitle == null) {
                    return;
                }

                if (mTitle.getMeasuredWidth() >= mScreenWidth / 2) {
                    hideKeyWords();
                }
            }
        });
    }

    private boolean isKeyWordShow(String str) {
        // A null or unlisted type returns false, so no view is built for that keyword.
        return "mplay".equals(str) || "vplay".equals(str) || "mtopic".equals(str) || "vtopic".equals(str) || "web".equals(str)
                || "app_web".equals(str) || "msubchannel".equals(str) || "vsubchannel".equals(str) || "pgc".equals(str) || "mini_app".equals(str);
    }

    public void setListener(final Context context, final FSBaseEntity.Block finalBlock, final String navID, final String channelID, String channelName, final boolean isSubChannel) {
        final FSBaseEntity.Channel finalChannel = finalBlock.getChannel();
        // The listener captures this block and its channel. A click first reports the title click,
        // then hands navigation to BlockClickUtils along with whether the nav id equals "1".
        setOnClickListener(new SectionMoreBtnOnClickListener() {
            @Override
            public void onClick(HeadItem headItem) {
                BlockClickReportUtils.reportHeaderTitleClick(channelID, finalBlock, isSubChannel);
                BlockClickUtils.onHeaderClick(context, finalChannel, navID.equals("1"), headItem, channelID, isSubChannel);
            }
        });
    }
}
