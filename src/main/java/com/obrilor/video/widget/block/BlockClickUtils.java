/*
 * Handles clicks inside content blocks: it reports each click, then routes it to a screen. Routing
 * follows one order of checks. Content whose tag holds ad data goes to the ad opener and stops
 * there. An entry that FSOpen.OpenSubChannel.gotoCurrentSubChannel accepts switches in place,
 * through a JumpSubChannel event posted on the default EventBus. A sub-channel template opens a
 * new sub-channel window, and anything else goes to FSOpen.OpenMovie or OpenChannel. Reports go
 * through BlockClickReportUtils and FSReporter, and the content template picks the media, video or
 * common TKC report. onLikeClick and the rank listener instead change item state or start
 * activities straight away.
 */
package com.obrilor.video.widget.block;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.report.FSReporter;
import com.obrilor.fwidget.widget.FSBlockHeaderView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.share.ShareConstants;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.activity.TopicActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.fragment.MainAllFragmentV2;
import com.obrilor.video.fragment.SubChannelPagerFragment;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.PraiseUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Block 内各种点击事件的处理（点击上报及跳转）。
 * 这些点击事件都没有防抖处理。
 */
public class BlockClickUtils {

    /**
     * Source values switched on by the rank listener and keyword types matched by onKeywordClick.
     * MPLAY and VPLAY are used by both, EPISODE only by the rank listener.
     */
    public static final String MPLAY = "mplay";
    public static final String VPLAY = "vplay";
    public static final String EPISODE = "episode";

    /**
     * Only the MORE, TITLE and ALL header items act; any other item leaves the switch with nothing
     * done. No click is reported here: notReportBlockClick only reaches gotoCurrentSubChannel. A
     * topic id is tried before a subchannel id, and the channel itself opens only when neither
     * leads to a jump or a window, unless Click2Channel vetoes it.
     */
    public static void onHeaderClick(Context context, FSBaseEntity.Channel item0, boolean isUseChannleClickListener, FSBlockHeaderView.HeadItem byPosition, String curChannelId, boolean notReportBlockClick) {
        switch (byPosition) {
            case MORE:
            case TITLE:
            case ALL:
                String template = item0.getTemplate();
                String subchannelId = "";
                String programID = "";
                FSBaseEntity.Extend extend = item0.getExtend();
                if (extend != null) {
                    // The first matching check wins. A topic_type of "media" gives "media" even if
                    // a subchannel type is also set. "cmsubchannel" becomes "msubchannel" and
                    // "cvsubchannel" becomes "vsubchannel", and other values keep the channel
                    // template.
                    if (TextUtils.equals(extend.getTopic_type(), "media")) {
                        template = "media";
                    } else if (TextUtils.equals(extend.getTopic_type(), "video")) {
                        template = "video";
                    } else if (TextUtils.equals(extend.getSubchannel_type(), "cmsubchannel")) {
                        template = "msubchannel";
                    } else if (TextUtils.equals(extend.getSubchannel_type(), "cvsubchannel")) {
                        template = "vsubchannel";
                    }
                    // Both ids are read whatever the type, so an extend carrying both is routed by
                    // its topic id first.
                    programID = extend.getTopic_id();
                    subchannelId = extend.getSubchannel_id();
                }

                // 有 programID 时
                if (!TextUtils.isEmpty(programID) && !TextUtils.isEmpty(template)) {
                    // 是否能进入当前频道
                    if (FSOpen.OpenSubChannel.gotoCurrentSubChannel(notReportBlockClick, curChannelId, item0.getId())) {
                        // 跳频道，效果像进入频道一样
                        EventBus.getDefault().post(new SubChannelPagerFragment.JumpSubChannel(programID));
                        // Returning here skips the subchannel branch and the channel open below.
                        return;
                    }
                    // template 是否是子频道类型
                    if (FSOpen.OpenSubChannel.isSubChannel(template)) {
                        // 新窗口打开子频道
                        FSOpen.OpenSubChannel.opens(context, programID, item0.getCode(), item0.getId(), item0.getName(), template);
                        // Topic ids open through opens with the channel code; the subchannel
                        // branch below calls open with the subchannel id last.
                        return;
                    }
                }

                // 有 subchannelId 时
                if (!TextUtils.isEmpty(subchannelId) && !TextUtils.isEmpty(template)) {
                    // 能否进入当前频道
                    if (FSOpen.OpenSubChannel.gotoCurrentSubChannel(notReportBlockClick, curChannelId, item0.getId())) {
                        // 跳频道，效果像进入频道一样
                        EventBus.getDefault().post(new SubChannelPagerFragment.JumpSubChannel(subchannelId));
                        // Same in-place jump as above, keyed by the subchannel id instead of the
                        // topic id.
                        return;
                    }
                    // template 是否是子频道类型
                    if (FSOpen.OpenSubChannel.isSubChannel(template)) {
                        // 新窗口打开子频道
                        FSOpen.OpenSubChannel.open(context, template, item0.getId(), item0.getName(), subchannelId);
                        return;
                    }
                }

                // Reached when no id gave a jump or a window, including empty ids or a
                // non-sub-channel template. This copy keeps the channel's own template, not the
                // override above, and serves only the Click2Channel check.
                FSChannelsEntity.Channel channel = new FSChannelsEntity.Channel();
                channel.setTemplate(item0.getTemplate());
                channel.setCode(item0.getCode());
                channel.setId(item0.getId());
                channel.setName(item0.getName());

                // 使用频道点击监听时，交给 Click2Channel 判断是否拦截
                if (isUseChannleClickListener && context instanceof MainAllFragmentV2.Click2Channel) {
                    // 拦截了，不进入新的频道，直接返回
                    boolean isSkip = ((MainAllFragmentV2.Click2Channel) context).onSkip(channel);
                    if (isSkip) {
                        // break leaves the switch, so a vetoed click opens nothing.
                        break;
                    }
                }
                // 没有拦截则打开频道
                FSOpen.OpenChannel.getInstance().open(context, item0, isUseChannleClickListener, null);

                break;
        }
    }

    /**
     * content图片点击时事件
     */
    public static void onContentClick(Context context, FSBaseEntity.Content dataBean, FSBaseEntity.Block currentBlock, View view, String currentFragmentTag, int index, boolean isNeedNotReportBlockClick) {
        // Order matters here. Ad content returns before any block report or navigation, so it is
        // counted only by the ad report. The block click is reported before the screen opens, and
        // the TKC report comes last.
        if (dataBean == null || currentBlock == null) {
            return;
        }

        // 广告图片
        if (reportClickAdForContent(context, dataBean, false, view)) {
            return;
        }

        //上报block点击事件
        BlockClickReportUtils.reportContentClick(currentBlock, dataBean, currentFragmentTag, index, isNeedNotReportBlockClick);

        String channelId = "";
        String channelCode = "";
        FSBaseEntity.Channel blockChannel = currentBlock.getChannel();
        if (blockChannel != null) {
            channelId = blockChannel.getId();
            channelCode = blockChannel.getCode();
        }

        // "vp" marks blocks flagged as VIP channel and "dh" marks all others; the value only feeds
        // the TKC report below.
        String who = currentBlock.isVip_channel() ? "vp" : "dh";

        // The source is "B" plus the fragment tag; for example, tag "home" gives "Bhome". Without
        // a block channel, both channel id and code are empty strings.
        FSOpen.OpenMovie.getIntance().open(currentFragmentTag, context, dataBean, channelId, channelCode, "B" + currentFragmentTag);

        //上报视频或者专辑点击信息
        if (dataBean.getTemplate().equals(FSBaseEntity.Content.Template.MPLAY.name) || dataBean.getTemplate().equals(FSBaseEntity.Content.Template.VIPMEDIA.name) || dataBean.getTemplate().equals(FSBaseEntity.Content.Template.VIPTV.name)) {
            // MPLAY, VIPMEDIA and VIPTV report as a media click with mid and stp. VPLAY and
            // PGCVIDEO report as a video click, and any other template reports only its report id.
            // getTemplate must be non-null, since equals is called on it.
            FSReporter.getInstance().reportTKCMedia(dataBean.getReportId(), dataBean.getMid(), dataBean.getStp(), currentBlock.getId(), currentFragmentTag, who);
        } else if (dataBean.getTemplate().equals(FSBaseEntity.Content.Template.VPLAY.name) || dataBean.getTemplate().equals(FSBaseEntity.Content.Template.PGCVIDEO.name)) {
            FSReporter.getInstance().reportTKCVideo(dataBean.getReportId(), dataBean.getMid(), dataBean.getStp(), currentBlock.getId(), currentFragmentTag, who);
        } else {
            FSReporter.getInstance().reportTKCCommon(dataBean.getReportId(), currentBlock.getId(), currentFragmentTag, who);
        }
    }

    //搜索推荐 content 点击事件
    public static void onSearchRecommendContentClick(Context context, FSBaseEntity.Content dataBean, FSBaseEntity.Block currentBlock, View view, String currentFragmentTag, int index, boolean isNeedNotReportBlockClick) {
        // Same null check, ad check and block report as onContentClick, but no TKC report follows.
        if (dataBean == null || currentBlock == null) {
            return;
        }

        // 广告图片
        if (reportClickAdForContent(context, dataBean, false, view)) {
            return;
        }

        //上报block点击事件
        BlockClickReportUtils.reportContentClick(currentBlock, dataBean, currentFragmentTag, index, isNeedNotReportBlockClick);

        String channelId = "";
        String channelCode = "";
        FSBaseEntity.Channel blockChannel = currentBlock.getChannel();
        if (blockChannel != null) {
            channelId = blockChannel.getId();
            channelCode = blockChannel.getCode();
        }

        // "A" + 10 concatenates to "A10", which is used as the source whatever the fragment tag.
        String block = "A" + 10;
        FSOpen.OpenMovie.getIntance().open(currentFragmentTag, context, dataBean, channelId, channelCode, block);
    }

    /**
     * There is no ad check. When both block and content are non-null, the block report and a
     * common TKC report tagged "dh" come before opening the content through OpenContent. The
     * source is "C" plus the tag, and the content name is used as the title.
     */
    public static void onSpchannelClick(Context context, FSBaseEntity.Block currentBlock, FSBaseEntity.Content dataBean, String currentFragmentTag, int index, boolean isNeedNotReportBlockClick) {
        if (currentBlock == null || dataBean == null) {
            return;
        }

        //上报block点击事件
        BlockClickReportUtils.reportContentClick(currentBlock, dataBean, currentFragmentTag, index, isNeedNotReportBlockClick);
        FSReporter.getInstance().reportTKCCommon(dataBean.getReportId(), currentBlock.getId(), currentFragmentTag, "dh");
        FSOpen.OpenContent.open(context, dataBean, currentBlock.getChannel(), "C" + currentFragmentTag, dataBean.getName());
    }

    /**
     * Only items with an extend are tried as sub-channels, keyed by the extend's channel and the
     * item's mid. The sub-channel paths report nothing. In every other case the item falls through
     * to onContentClick with a null view, which does its own ad check, reports and opens the item.
     */
    public static void onFocusBlockClick(Context context, FSBaseEntity.Block currentBlock, FSBaseEntity.Content item, String currentFragmentTag, String curChannelId, boolean notReportBlockClick, int index) {
        if (currentBlock == null || item == null) {
            return;
        }

        // subchannel
        if (item.getExtend() != null) {
            // 能进入当前就直接进入当前频道
            if (FSOpen.OpenSubChannel.gotoCurrentSubChannel(notReportBlockClick, curChannelId, item.getExtend().getChannel())) {
                // 跳频道，效果像进入频道一样
                EventBus.getDefault().post(new SubChannelPagerFragment.JumpSubChannel(item.getMid()));
                return;
            }
            // 能否进入子频道
            if (FSOpen.OpenSubChannel.isSubChannel(item.getTemplate())) {
                // 新窗口打开子频道
                FSOpen.OpenSubChannel.open(context, item.getTemplate(), item.getExtend().getChannel(), item.getExtend().getChannelName(), item.getMid());
                return;
            }
        }

        // 播放、专辑、其他
        BlockClickUtils.onContentClick(context, item, currentBlock, null, currentFragmentTag, index, notReportBlockClick);
    }

    /**
     * Unlike onContentClick, there is no null or ad check, and the TKC report always uses "dh" and
     * runs before the open. The block's channel is dereferenced directly, so the block, childData,
     * its template and the block channel must all be non-null.
     */
    public static void onTextlinkItemClick(Context context, FSBaseEntity.Block currentBlock, FSBaseEntity.Content childData, String currentFragmentTag, int index, boolean isNeedNotReportBlockClick) {

        BlockClickReportUtils.reportContentClick(currentBlock, childData, currentFragmentTag, index, isNeedNotReportBlockClick);
        //上报视频或者专辑点击信息
        if (childData.getTemplate().equals(FSBaseEntity.Content.Template.MPLAY.name) || childData.getTemplate().equals(FSBaseEntity.Content.Template.VIPMEDIA.name) || childData.getTemplate().equals(FSBaseEntity.Content.Template.VIPTV.name)) {
            FSReporter.getInstance().reportTKCMedia(childData.getReportId(), childData.getMid(), childData.getStp(), currentBlock.getId(), currentFragmentTag, "dh");
        } else if (childData.getTemplate().equals(FSBaseEntity.Content.Template.VPLAY.name) || childData.getTemplate().equals(FSBaseEntity.Content.Template.PGCVIDEO.name)) {
            FSReporter.getInstance().reportTKCVideo(childData.getReportId(), childData.getMid(), childData.getStp(), currentBlock.getId(), currentFragmentTag, "dh");
        } else {
            FSReporter.getInstance().reportTKCCommon(childData.getReportId(), currentBlock.getId(), currentFragmentTag, "dh");
        }

        // The source is "B" plus the fragment tag, as in onContentClick.
        FSOpen.OpenMovie.getIntance().open(currentFragmentTag, context, childData, currentBlock.getChannel().getId(), currentBlock.getChannel().getCode(), "B" + currentFragmentTag);
    }

    /**
     * The Click2Channel veto is checked before the keyword report, so a vetoed click is neither
     * reported nor opened. The report sends only channelCode, and currentFragmentTag is not used.
     */
    public static void onTextlinkIconClick(Context context, FSBaseEntity.Channel channel, String currentFragmentTag, String channelCode, boolean isNeedNotReportBlockClick) {

        if (channel == null) {
            return;
        }
        FSChannelsEntity.Channel itemChannel = new FSChannelsEntity.Channel();
        itemChannel.setTemplate(channel.getTemplate());
        itemChannel.setCode(channel.getCode());
        itemChannel.setId(channel.getId());
        itemChannel.setName(channel.getName());

        // 拦截了，不进入新的频道，直接返回
        if (context instanceof MainAllFragmentV2.Click2Channel) {
            boolean isSkip = ((MainAllFragmentV2.Click2Channel) context).onSkip(itemChannel);
            if (isSkip) return;
        }

        if (!isNeedNotReportBlockClick) {
            FSOperationReport.reportKeyWordClick(channelCode, "", "");
        }
        // The channel opens with the channel-click flag fixed to true, unlike onHeaderClick, which
        // passes its own flag.
        FSOpen.OpenChannel.getInstance().open(context, channel, true, null);
    }

    //  点击关键词
    public static void onKeywordClick(Context context, FSBaseEntity.KeyWord item, String currentFragmentTag, String curChannelId, int index, boolean isNeedNotReportBlockClick) {
        if (item == null) {
            return;
        }
        // The position is sent one-based, so index 0 goes out as "1". The keyword is reported
        // before routing, whichever branch runs, unless the skip flag is set.
        BlockClickReportUtils.reportKeyword(item.getText(), item.getMid(), String.valueOf(index + 1), isNeedNotReportBlockClick);

        // Branches are tried in order and at most one runs. First comes an in-place jump by the
        // keyword's channel id, then a sub-channel window keyed by type, then a type-specific
        // open. An unmatched type does nothing after the report.
        if (FSOpen.OpenSubChannel.gotoCurrentSubChannel(isNeedNotReportBlockClick, curChannelId, item.getChannel_id())) {
            // 跳频道，效果像进入频道一样
            EventBus.getDefault().post(new SubChannelPagerFragment.JumpSubChannel(item.getMid()));
        } else if (FSOpen.OpenSubChannel.isSubChannel(item.getType())) {
            // 新窗口打开子频道
            FSOpen.OpenSubChannel.open(context, item.getType(), item.getChannel_id(), item.getChannel_name(), item.getMid());
        } else if (MPLAY.equals(item.getType())) {
            // Play and topic types open by mid with no URL; the two web types below pass the URL
            // and no mid. Each uses the keyword text as title and "B" plus the tag as source.
            FSOpen.OpenMovie.getIntance().open(context, FSBaseEntity.Content.Template.MPLAY, item.getMid(), null, null, null, null, "B" + currentFragmentTag, item.getText());
        } else if (VPLAY.equals(item.getType())) {
            FSOpen.OpenMovie.getIntance().open(context, FSBaseEntity.Content.Template.VPLAY, item.getMid(), null, null, null, null, "B" + currentFragmentTag, item.getText());
        } else if ("mtopic".equals(item.getType())) {
            FSOpen.OpenMovie.getIntance().open(context, FSBaseEntity.Content.Template.MTOPIC, item.getMid(), null, null, null, null, "B" + currentFragmentTag, item.getText());
        } else if ("vtopic".equals(item.getType())) {
            FSOpen.OpenMovie.getIntance().open(context, FSBaseEntity.Content.Template.VTOPIC, item.getMid(), null, null, null, null, "B" + currentFragmentTag, item.getText());
        } else if ("web".equals(item.getType())) {
            FSOpen.OpenMovie.getIntance().open(context, FSBaseEntity.Content.Template.WEB, null, null, null, null, item.getUrl(), "B" + currentFragmentTag, item.getText());
        } else if ("app_web".equals(item.getType())) {
            FSOpen.OpenMovie.getIntance().open(context, FSBaseEntity.Content.Template.APPWEB, null, null, null, null, item.getUrl(), "B" + currentFragmentTag, item.getText());
        } else if ("pgc".equals(item.getType())) {
            // A pgc keyword without a mid is dropped after being reported.
            if (TextUtils.isEmpty(item.getMid())) {
                return;
            }
            SubscribeTopicActivity.start(context, "0", item.getMid(), "theme");
        } else if ("mini_app".equals(item.getType())) {
            // 微信小程序处理
            WXEntryActivity.setType(3);
            // WXEntryActivity.setType(3) runs before the API is created and the request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConstants.ShareAppId.APHONE.getWeiXinAppId()); //appId为在微信开放平台上申请的AppId
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = item.getMini_app_id(); // 填写微信小程序原始id
            req.path = item.getMini_app_path(); //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选
            api.sendReq(req);
        }
    }

    /**
     * No null, ad or skip-flag checks run here. For media and video templates the TKC report uses
     * the item id instead of the report id. The block click then goes straight to
     * FSOperationReport, so it is reported even where other handlers would skip it.
     */
    public static void onNewVideoBlockClick(Context context, FSBaseEntity.Block currentBlock, FSBaseEntity.Content item, String currentFragmentTag) {
        String channelId = "";
        String channelCode = "";
        FSBaseEntity.Channel blockChannel = currentBlock.getChannel();
        if (blockChannel != null) {
            channelId = blockChannel.getId();
            channelCode = blockChannel.getCode();
        }

        //上报视频或者专辑点击信息
        if (item.getTemplate().equals(FSBaseEntity.Content.Template.MPLAY.name) || item.getTemplate().equals(FSBaseEntity.Content.Template.VIPMEDIA.name) || item.getTemplate().equals(FSBaseEntity.Content.Template.VIPTV.name)) {
            FSReporter.getInstance().reportTKCMedia(item.getId(), item.getMid(), item.getStp(), currentBlock.getId(), currentFragmentTag, "dh");
        } else if (item.getTemplate().equals(FSBaseEntity.Content.Template.VPLAY.name) || item.getTemplate().equals(FSBaseEntity.Content.Template.PGCVIDEO.name)) {
            FSReporter.getInstance().reportTKCVideo(item.getId(), item.getMid(), item.getStp(), currentBlock.getId(), currentFragmentTag, "dh");
        } else {
            FSReporter.getInstance().reportTKCCommon(item.getReportId(), currentBlock.getId(), currentFragmentTag, "dh");
        }

        FSOperationReport.reportBlockClick(currentFragmentTag, item.getLongVideoId(), item.getShortVideoId());
        // Without a block channel, both channel id and code are empty strings, as in
        // onContentClick.
        FSOpen.OpenMovie.getIntance().open(currentFragmentTag, context, item, channelId, channelCode, "B" + currentFragmentTag);
    }

    /**
     * Returns a listener bound to the activity; blockId, filterUI and reportBlockid are captured
     * but not read. The id passed to onClick picks the action, null info is ignored, and ids with
     * no case do nothing.
     */
    public static IClickListener getRankClickListener(final Activity activity, final String blockId, final boolean filterUI, final String reportBlockid) {
        return new IClickListener() {
            @Override
            public void onClick(View v, VMISVideoInfo first, int id) {

                if (first == null) {
                    return;
                }

                switch (id) {
                    // 点击名称或图片
                    case 1:
                    case 9:
                        if (!TextUtils.isEmpty(first.getSource())) {

                            // The switch is on a String. "vplay" opens the video player, "mplay"
                            // and "episode" open the media screen, and any other source does
                            // nothing.
                            switch (first.getSource()) {
                                case VPLAY://一体化视频
                                    // For pgc-style blocks, the topic id is copied into cp_id on
                                    // the info object itself before the player starts, so the
                                    // change stays on that object afterwards.
                                    if (TextUtils.equals(first.getBlock_style(), "pgc")) {
                                        first.setCp_id(first.getTopic_id());
                                    }
                                    VideoPlayActivityV2.start(activity, first);
                                    break;
                                case MPLAY:
                                case EPISODE://专辑ID，跳季界面
                                    // The media entry takes the title as name, the video id as id
                                    // and the topic id as tid.
                                    FSEnterMediaEntity mediaEntity = new FSEnterMediaEntity();
                                    mediaEntity.setName(first.getTitle());
                                    mediaEntity.setId(first.getVideo_id());
                                    mediaEntity.setTid(first.getTopic_id());
                                    MediaPlayActivity.start(activity, mediaEntity);
                                    break;
                            }
                        }
                        break;
                    // 进入专题
                    case 6:
                        // Ids 6, 11 and 8 all open the topic screen with the same info and
                        // "theme".
                        TopicActivity.start(activity, first, "theme");
                        break;
                    case 11:
                        TopicActivity.start(activity, first, "theme");
                        break;
                    case 8:
                        TopicActivity.start(activity, first, "theme");
                        break;
                    // 关注
                    case 15:
                        // Follow and unfollow are both keyed by cp_id and pass "home".
                        FSSubscribeAPI.instance().addFollow(first.getCp_id(), activity, "home");
                        break;
                    // 取消关注
                    case 16:
                        FSSubscribeAPI.instance().removeFollow(first.getCp_id(), activity, "home");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Does the same ad check and block report as onContentClick, then the same sub-channel routing
     * as onFocusBlockClick. Only the new-window path adds a common TKC report. Neither the
     * in-place jump nor the final open sends one.
     */
    public static void onFiltersClick(Context context, FSBaseEntity.Content dataBean, FSBaseEntity.Block currentBlock, View view, String currentFragmentTag, String curChannelId,
                                      boolean isNeedNotReportBlockClick, int index) {
        if (dataBean == null || currentBlock == null) {
            return;
        }

        // 广告图片
        if (reportClickAdForContent(context, dataBean, false, view)) {
            return;
        }

        //上报block点击事件
        BlockClickReportUtils.reportContentClick(currentBlock, dataBean, currentFragmentTag, index, isNeedNotReportBlockClick);

        String channelId = "";
        String channelCode = "";
        FSBaseEntity.Channel blockChannel = currentBlock.getChannel();
        if (blockChannel != null) {
            channelId = blockChannel.getId();
            channelCode = blockChannel.getCode();
        }

        // subchannel
        if (dataBean.getExtend() != null) {
            // 能进入当前就直接进入当前频道
            if (FSOpen.OpenSubChannel.gotoCurrentSubChannel(isNeedNotReportBlockClick, curChannelId, dataBean.getExtend().getChannel())) {
                // 跳频道，效果像进入频道一样
                EventBus.getDefault().post(new SubChannelPagerFragment.JumpSubChannel(dataBean.getMid()));
                return;
            }
            // 能否进入子频道
            if (FSOpen.OpenSubChannel.isSubChannel(dataBean.getTemplate())) {
                // 新窗口打开子频道
                FSReporter.getInstance().reportTKCCommon(dataBean.getReportId(), currentBlock.getId(), currentFragmentTag, "dh");
                FSOpen.OpenSubChannel.open(context, dataBean.getTemplate(), dataBean.getExtend().getChannel(), dataBean.getExtend().getChannelName(), dataBean.getMid());
                return;
            }
        }

        FSOpen.OpenMovie.getIntance().open(currentFragmentTag, context, dataBean, channelId, channelCode, "B" + currentFragmentTag);

    }

    public static void onTextFiltersClick(Context context, FSBaseEntity.Block currentBlock, FSBaseEntity.Content item, String currentFragmentTag, int index, boolean isNeedNotReportBlockClick) {
        if (currentBlock == null || item == null) {
            return;
        }

        //上报block点击事件
        BlockClickReportUtils.reportContentClick(currentBlock, item, currentFragmentTag, index, isNeedNotReportBlockClick);

        // The block click is already reported, even when the item has no extend and nothing opens.
        // When it does open, the block's channel must be non-null.
        if (item.getExtend() == null) {
            return;
        }

        FSOpen.OpenMovie.getIntance().open(currentFragmentTag, context, item, currentBlock.getChannel().getId(), currentBlock.getChannel().getCode(), "B" + currentFragmentTag);
    }

    /**
     * Toggles the like before any server reply: the praised flag, local praise store and like
     * count change before the request. changeDbState receives the state read before the toggle.
     * Example: a praised item with likenum 10 becomes unpraised with 9, and a dislike request is
     * sent.
     */
    public static void onLikeClick(VMISVideoInfo item) {
        boolean isPraised = PraiseUtils.getDbState(item);

        if (isPraised) {
            //取消点赞
            item.setPraised(false);
            PraiseUtils.changeDbState(item, isPraised);
            item.setLikenum(item.getLikenum() - 1);
            FSHttpParams params = FSHttpParams.newParams();
            params.put("id", item.getMis_vid());
            params.put("type", item.getTemplate());
            try {
                // No response handler is passed. A thrown FSDasException is only printed, and the
                // flag, store and count set above stay as they are.
                FSDas.getInstance().get(FSDasReq.VMIS_VIDEO_DISLIKE, params, null);
            } catch (FSDasException e) {
                e.printStackTrace();
            }
        } else {
            //点赞
            item.setPraised(true);
            PraiseUtils.changeDbState(item, isPraised);
            FSHttpParams params = FSHttpParams.newParams();
            // The count rises by one, so an unpraised item with 10 likes shows 11 before the like
            // request goes out.
            item.setLikenum(item.getLikenum() + 1);
            params.put("id", item.getMis_vid());
            params.put("type", item.getTemplate());
            try {
                FSDas.getInstance().get(FSDasReq.VMIS_VIDEO_LIKE, params, null);
            } catch (FSDasException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the cp's subscribe topic screen with "0" and "theme" only when the item, its extend
     * and a non-empty cp id are all present.
     */
    public static void onCpClick(Context context, FSBaseEntity.Content item) {
        if (item == null) {
            return;
        }

        if (item.getExtend() == null) {
            return;
        }

        if (TextUtils.isEmpty(item.getExtend().getCp_id())) {
            return;
        }

        SubscribeTopicActivity.start(context, "0", item.getExtend().getCp_id(), "theme");
    }

    /**
     * Same screen and arguments as the overload above, for a bare cp id.
     */
    public static void onCpClick(Context context, String cp_id) {
        if (TextUtils.isEmpty(cp_id)) {
            return;
        }

        SubscribeTopicActivity.start(context, "0", cp_id, "theme");
    }

    /**
     * 上报广告点击情况
     *
     * @param data     content信息
     * @param isChange 为 true 时不打开广告，只上报点击
     * @param view     点击view
     * @return content 是否是广告
     */
    private static boolean reportClickAdForContent(Context context, FSBaseEntity.Content data, boolean isChange, View view) {

        // Any tag other than null or "" marks the content as an ad. The method returns true even
        // when the cast, open or report throws, because the exception is swallowed, so callers
        // stop either way.
        if (data.getTag() == null || data.getTag().equals("")) {
            return false;
        }

        try {
            FSAdEntity.AD ad = (FSAdEntity.AD) data.getTag();
            // Every caller in this class passes isChange as false, so the ad opens before its
            // click monitors are reported.
            if (!isChange) {
                FSOpen.OpenAd.getInstance().open(context, ad, view);
            }
            FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick());
        } catch (Exception ignored) {
        }
        return true;
    }
}
