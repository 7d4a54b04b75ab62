/*
 * Deprecated helpers that wire home-page block data into section widgets. setSectionViewHead and
 * setSectionMoreOnBottom attach a "more" click handler only when the block's channel has a known
 * template, and that handler opens the channel unless a recommend host takes the click through
 * Click2Channel.onSkip. getNumColumns maps a block template to a grid column count. setKeyWords
 * rebuilds a section's keyword row from the block, keeping only supported types. KeyWordOnclick
 * routes each keyword click by type to a play or topic page, a web page, or a WeChat mini program
 * launch.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.fwidget.widget.FSBlockHeaderView;
import com.obrilor.fwidget.widget.FSKeyWordLayout;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.share.ShareConstants;
import com.obrilor.video.fragment.MainAllFragmentV2;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

@Deprecated
public class BlockCommon {

    /**
     * 设置sectionView的头部，包括标题、更多和事件
     *
     * @param sectionView
     */
    @Deprecated
    public static void setSectionViewHead(final Context ctx, final FSBlockHeaderView sectionView, final FSBaseEntity.Block block, final String classAction, final boolean isRecommend) {
        sectionView.setTitleText(block.getName());
        final FSBaseEntity.Channel channel = block.getChannel();
        // A header with no channel, or with a channel template that is empty or maps to UNKNOWN,
        // gets a null listener instead of a channel link.
        if (channel == null || TextUtils.isEmpty(channel.getTemplate()) || FSBaseEntity.Channel.Template.getTemplate(channel.getTemplate()) == FSBaseEntity.Channel.Template.UNKNOWN) {
            sectionView.setOnClickListener((FSBlockHeaderView.SectionMoreBtnOnClickListener) null);
        } else {
            sectionView.setOnClickListener(new FSBlockHeaderView.SectionMoreBtnOnClickListener() {

                @Override
                public void onClick(FSBlockHeaderView.HeadItem item) {
                    // MORE, TITLE and ALL all open the channel; any other header item falls
                    // through the switch and does nothing.
                    switch (item) {
                        case MORE:
                        case TITLE:
                        case ALL:
                            // A channel-list entry is built from the block's channel so the host
                            // can inspect it in onSkip.
                            FSChannelsEntity.Channel channelDetail = new FSChannelsEntity.Channel();
                            channelDetail.setTemplate(channel.getTemplate());
                            channelDetail.setCode(channel.getCode());
                            channelDetail.setId(channel.getId());
                            channelDetail.setName(channel.getName());
                            // The channel is opened here unless all three conditions hold:
                            // isRecommend is true, ctx implements Click2Channel, and its onSkip
                            // returns true. Example: a non-recommend block always opens the
                            // channel, while a recommend block in a host whose onSkip returns true
                            // does not.
                            if (!isRecommend || !(ctx instanceof MainAllFragmentV2.Click2Channel) || !((MainAllFragmentV2.Click2Channel) ctx).onSkip(channelDetail)) {
                                FSOpen.OpenChannel.getInstance().open(ctx, channel, isRecommend, null);
                            }
                            // Logs the trail classAction->channel name->more whichever branch was
                            // taken.
                            FSLogger.getInstance().logi(FSLogger.LT.ACTION, classAction + "->" + channel.getName() + "->更多");
                            break;
                    }
                }
            });

        }
    }

    @Deprecated
    public static int getNumColumns(String template) {
        // Starts at 2, which is also the default case, so any template not listed below gets two
        // columns.
        int numColumns = 2;
        // Example: a POSTER or LPOSTER block gets 3 columns and HOTAPP gets 4, while STILL, LSTILL
        // and all other templates get 2.
        switch (FSBaseEntity.Block.Template.getTemplate(template)) {
            case STILL:
            case LSTILL:
                numColumns = 2;
                break;
            case LPOSTER:
            case POSTER:
                numColumns = 3;
                break;
            case HOTAPP:
                numColumns = 4;
                break;
            default:
                numColumns = 2;
        }
        return numColumns;
    }

    /**
     * 设置栏目或者区块的更多选项，并展示到指定的视图
     * @param block
     * @param bottomSectionView
     */
    @Deprecated
    public static void setSectionMoreOnBottom(final Context ctx, final FSBaseEntity.Block block, FSSectionView bottomSectionView, final String classAction, final boolean isRecommend, final String NAV_ID) {
        final FSBaseEntity.Channel channel = block.getChannel();
        block.getId();
        // Visibility starts as VISIBLE and becomes GONE only when the channel cannot be opened,
        // using the same test as the header.
        int visiblity = View.VISIBLE;

        if (channel == null || TextUtils.isEmpty(channel.getTemplate()) || FSBaseEntity.Channel.Template.getTemplate(channel.getTemplate()) == FSBaseEntity.Channel.Template.UNKNOWN) {
            visiblity = View.GONE;
        } else {
            // Compared with the header, this click also reports a keyword click with empty ids,
            // and the entry it builds stores the channel id as its nav id.
            bottomSectionView.setBottomOnClicListener(new FSBlockHeaderView.SectionMoreBtnOnClickListener() {

                @Override
                public void onClick(FSBlockHeaderView.HeadItem item) {
                    switch (item) {
                        case MORE:
                        case TITLE:
                        case ALL:
                            FSOperationReport.reportKeyWordClick(NAV_ID, "", "");
                            FSChannelsEntity.Channel channelFromDetail = new FSChannelsEntity.Channel();
                            channelFromDetail.setTemplate(channel.getTemplate());
                            channelFromDetail.setCode(channel.getCode());
                            channelFromDetail.setNavId(channel.getId());
                            channelFromDetail.setName(channel.getName());
                            // Same rule as the header: the channel opens unless a recommend host
                            // implementing Click2Channel returns true from onSkip.
                            if (!isRecommend || !(ctx instanceof MainAllFragmentV2.Click2Channel) || !((MainAllFragmentV2.Click2Channel) ctx).onSkip(channelFromDetail)) {
                                FSOpen.OpenChannel.getInstance().open(ctx, channel, isRecommend, null);
                            }
                            FSLogger.getInstance().logi(FSLogger.LT.ACTION, classAction + "->" + channel.getName() + "->更多");
                            break;
                    }
                }
            });
        }

        // The bottom "more" control is shown only in the branch that attached a listener.
        bottomSectionView.setMoreVisibility(visiblity);
    }

    @Deprecated
    public static void setKeyWords(Context context, FSSectionView sectionView, FSBaseEntity.Block block, String NAV_ID) {
        // The block has to supply a keyword list; an empty list leaves a visible but empty keyword
        // row.
        List<FSBaseEntity.KeyWord> keyWordList = block.getKeywords();
        FSKeyWordLayout keyWordsLayout = sectionView.getKeyWordLayout();
        // The row is cleared and made visible on every call, so binding a reused section again
        // replaces its old keywords instead of adding to them.
        keyWordsLayout.removeAllViews();
        keyWordsLayout.setVisibility(View.VISIBLE);
        keyWordsLayout.clear();
        for (int index = 0; index < keyWordList.size(); index++) {
            FSBaseEntity.KeyWord keyWord = keyWordList.get(index);
            // Only types accepted by isKeyWordShow get a view, so unsupported keywords are dropped
            // without leaving a gap.
            if (isKeyWordShow(keyWord.getType())) {
                // Each shown keyword becomes a single-line grey 14sp text, centred vertically,
                // whose click is handled by KeyWordOnclick together with the nav id and the block
                // id.
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setText(keyWord.getText());
                textView.setOnClickListener(new KeyWordOnclick(keyWord, context, NAV_ID, block.getId()));
                textView.setLayoutParams(params);
                textView.setSingleLine(true);
                keyWordsLayout.addKey(textView);
            }
        }

    }

    @Deprecated
    private static boolean isKeyWordShow(String type) {
        // Whitelist of the seven types KeyWordOnclick can handle; the match is exact and
        // case-sensitive, and a null type is rejected because equals returns false for null.
        return "mini_app".equals(type) || "mplay".equals(type) || "vplay".equals(type) || "mtopic".equals(type) || "vtopic".equals(type) || "web".equals(type) || "app_web".equals(type);
    }

    @Deprecated
    public static class KeyWordOnclick implements View.OnClickListener {

        private Context ctx;
        private String NAV_ID;
        public FSBaseEntity.KeyWord keyWord;
        private String blockID;

        public KeyWordOnclick(FSBaseEntity.KeyWord keyWord, Context ctx, String NAV_ID, String blockID) {
            this.keyWord = keyWord;
            this.ctx = ctx;
            this.NAV_ID = NAV_ID;
            this.blockID = blockID;
        }

        @Override
        public void onClick(View v) {
            // Play and topic types report the click with the keyword's mid as the second argument
            // for mplay and mtopic and as the third argument for vplay and vtopic.
            if ("mplay".equals(keyWord.getType())) {
                FSOperationReport.reportKeyWordClick(NAV_ID, keyWord.getMid(), "");
                // Every open call passes "B" plus the nav id and the keyword text; for example,
                // nav id "12" gives "B12".
                FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.MPLAY, keyWord.getMid(), null, null, null, null, "B" + NAV_ID, keyWord.getText());
            } else if ("vplay".equals(keyWord.getType())) {
                FSOperationReport.reportKeyWordClick(NAV_ID, "", keyWord.getMid());
                FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.VPLAY, keyWord.getMid(), null, null, null, null, "B" + NAV_ID, keyWord.getText());
            } else if ("mtopic".equals(keyWord.getType())) {
                FSOperationReport.reportKeyWordClick(NAV_ID, keyWord.getMid(), "");
                FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.MTOPIC, keyWord.getMid(), null, null, null, null, "B" + NAV_ID, keyWord.getText());
            } else if ("vtopic".equals(keyWord.getType())) {
                FSOperationReport.reportKeyWordClick(NAV_ID, "", keyWord.getMid());
                FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.VTOPIC, keyWord.getMid(), null, null, null, null, "B" + NAV_ID, keyWord.getText());
            } else if ("web".equals(keyWord.getType())) {
                // Web and app_web keywords open by URL with no mid, and no click is reported for
                // them.
                FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.WEB, null, null, null, null, keyWord.getUrl(), "B" + NAV_ID, keyWord.getText());
            } else if ("app_web".equals(keyWord.getType())) {
                FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.APPWEB, null, null, null, null, keyWord.getUrl(), "B" + NAV_ID, keyWord.getText());
            } else if ("mini_app".equals(keyWord.getType())) {
                // mini_app sets the entry activity type first, then sends a WeChat launch request
                // for the keyword's mini app id and path through an API built with this app's
                // WeChat app id.
                WXEntryActivity.setType(3);
                String appId = ShareConstants.ShareAppId.APHONE.getWeiXinAppId();
                IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = keyWord.getMini_app_id();
                req.path = keyWord.getMini_app_path();
                //可选打开 开发版，体验版和正式版 线上这里使用正式版 0
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }
        }
    }
}
