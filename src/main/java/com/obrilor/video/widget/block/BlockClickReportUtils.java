/*
 * Turns block-area clicks into analytics events. Most methods take a skip flag and return before
 * reporting when it is true. The header-title, bottom-more and change methods also return quietly
 * on a null block. Those three all send a "blockevent" event to the shared reporter, carrying the
 * fragment tag and block id. Content clicks go through the operation report with the content's
 * long and short video ids, and share clicks are passed on unchanged. The two lead-video methods
 * rename a "media" page name to "home" before reporting under "relate", one through the plain
 * event channel and one through the YouKu one.
 */
package com.obrilor.video.widget.block;

import android.text.TextUtils;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.report.FSReporter;
import com.obrilor.share.ShareReportUtils;

/**
 * 描述：Block 上报
 */

public class BlockClickReportUtils {

    /**
     * block图片点击
     */
    public static void reportContentClick(FSBaseEntity.Block currentBlock, FSBaseEntity.Content data, String currentFragmentTag, int index, boolean isNeedNotReportBlockClick) {
        if (isNeedNotReportBlockClick) {
            return;
        }
        // Only the tag and data's long and short video ids are sent. currentBlock and index are
        // accepted but not read, and data must be non-null once the flag is false.
        FSOperationReport.reportBlockClick(currentFragmentTag, data.getLongVideoId(), data.getShortVideoId());
    }

    /**
     * 分享
     */
    public static void reportVideoBlockShareClick(String currentFragmentTag, String mediaId, String blockId) {
        ShareReportUtils.reportVideoBlockShareClick(currentFragmentTag, mediaId, blockId);
    }

    /**
     * block header 标题点击上报
     */
    public static void reportHeaderTitleClick(String currentFragmentTag, FSBaseEntity.Block block, boolean isNeedNotReportBlockClick) {
        if (isNeedNotReportBlockClick) {
            return;
        }
        if (block == null) {
            return;
        }
        FSReporter.getInstance().reportEvent("blockevent", "topmore", currentFragmentTag, block.getId(), "");
    }

    /**
     * block 加载更多点击
     */
    public static void reportMoreClick(String currentFragmentTag, FSBaseEntity.Block block, boolean isNeedNotReportBlockClick) {
        if (isNeedNotReportBlockClick) {
            return;
        }
        if (block == null) {
            return;
        }
        FSReporter.getInstance().reportEvent("blockevent", "bottommore", currentFragmentTag, block.getId(), "");
    }

    /**
     * Sends a keyword click as a "keywords" event with the text, id and position. Callers in this
     * package pass a one-based position string, so index 0 arrives as "1".
     */
    public static void reportKeyword(String text, String id, String index, boolean isNeedNotReportBlockClick) {
        if (isNeedNotReportBlockClick) {
            return;
        }
        FSReporter.getInstance().reportEvent("keywords", text, id, index, "");
    }

    /**
     * block change 按钮点击
     */
    public static void reportChangeClick(String currentFragmentTag, FSBaseEntity.Block block, boolean isNeedNotReportBlockClick) {
        if (isNeedNotReportBlockClick) {
            return;
        }
        if (block == null) {
            return;
        }
        FSReporter.getInstance().reportEvent("blockevent", "change", currentFragmentTag, block.getId(), "");
    }

    public static void reportLeadVideo(String media, String tid, String cp_id, String from) {

        // Example: a page name of "media" is reported as "home", while any other value, null
        // included, is reported as given.
        if (TextUtils.equals(media, "media")) {
            media = "home";
        }

        FSReporter.getInstance().reportEvent("relate", media, tid, cp_id, from);
    }

    /**
     * Same rename and event as reportLeadVideo, but sent through the reporter's YouKu event
     * method.
     */
    public static void reportYouKuLeadVideo(String media, String tid, String cp_id, String from) {

        if (TextUtils.equals(media, "media")) {
            media = "home";
        }

        FSReporter.getInstance().reportYouKuEvent("relate", media, tid, cp_id, from);
    }
}
