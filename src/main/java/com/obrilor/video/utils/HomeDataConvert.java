/*
 * Turns home-page blocks from the server into rows for a list display. filterData prunes a block
 * list in place, dropping blocks whose template is not in a given set, contents whose template the
 * content enum does not recognize, and blocks left with no contents. covertBlocks then flattens
 * each block into rows: grid templates are split into a header copy, rows of two or three contents
 * and an optional footer copy, each made by copyBlock with its own item type, while other
 * templates pass through whole. Each row records its block's page-wide index and the VIP flag, and
 * the content objects stay shared with the source blocks, which get their local positions written.
 */
package com.obrilor.video.utils;

import android.text.TextUtils;

import com.obrilor.common.entity.FSBaseEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class HomeDataConvert {

    /**
     * Template names the home page handles; the array fits filterData's specifiedStrings argument.
     */
    public static final String[] HOME_PAGE_TEMPLATES = {"focus", "filters", "still", "lstill",
            "poster", "lposter", "textlink", "spchannel", "rank", "pgc", "bpgc", "stillslide",
            "posterslide", "video_block", "vdmt_mix_s", "vdmt_mix_sp"};

    //筛选模板数据
    public static void filterData(List<FSBaseEntity.Block> blocks, String[] specifiedStrings) {
        if (CollectionUtils.isEmpty(blocks)) {
            return;
        }
        Iterator<FSBaseEntity.Block> iterator = blocks.iterator();
        while (iterator.hasNext()) {
            FSBaseEntity.Block block = iterator.next();
            // Null blocks are skipped rather than removed, so they stay in the list.
            if (block == null) {
                continue;
            }
            // The list view is rebuilt for every block; a block whose template is null is removed
            // unless specifiedStrings itself holds null.
            if (!Arrays.asList(specifiedStrings).contains(block.getTemplate())) {
                iterator.remove();
                continue;
            }
            // A block with null or empty contents is removed before its contents are examined.
            if (CollectionUtils.isEmpty(block.getContents())) {
                if (CollectionUtils.isEmpty(block.getContents())) {
                    iterator.remove();
                }
                continue;
            }
            Iterator<FSBaseEntity.Content> contentIterator = block.getContents().iterator();
            while (contentIterator.hasNext()) {
                FSBaseEntity.Content content = contentIterator.next();
                // Null contents are kept, and the block counts as non-empty while they remain.
                if (content == null) {
                    continue;
                }
                if (!isContentSupport(content)) {
                    contentIterator.remove();
                }
            }
            // Pruning can empty a block, for example one whose three contents all have unknown
            // templates, so emptiness is checked again after the inner loop.
            if (CollectionUtils.isEmpty(block.getContents())) {
                iterator.remove();
            }
        }
    }

    /**
     * Flattens blocks into display rows in input order. prePageSize is the number of blocks on
     * earlier pages, so the block at index 1 after 20 earlier blocks gets local index 21 on every
     * row built from it.
     */
    public static List<FSBaseEntity.Block> covertBlocks(List<FSBaseEntity.Block> data,
            int prePageSize, boolean isFromVip) {
        // Null or empty input returns null, not an empty list.
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        List<FSBaseEntity.Block> covertedList = new ArrayList<>();
        for (int index = 0; index < data.size(); index++) {
            FSBaseEntity.Block block = data.get(index);
            String type = block.getTemplate();
            // A null template makes the String switch throw NullPointerException.
            switch (type) {
                case "poster":
                    List<FSBaseEntity.Block> blocks = covertPoster(block, index + prePageSize,
                            isFromVip);
                    if (blocks != null) {
                        covertedList.addAll(blocks);
                    }
                    break;

                // still and bpgc share the two-per-row layout.
                case "still":
                case "bpgc":
                    List<FSBaseEntity.Block> stillBlocks =
                            covertStill(block, index + prePageSize, isFromVip);
                    if (stillBlocks != null) {
                        covertedList.addAll(stillBlocks);
                    }
                    break;

                case "lposter":
                    List<FSBaseEntity.Block> lposterBlocks =
                            covertLPoster(block, index + prePageSize, isFromVip);
                    if (lposterBlocks != null) {
                        covertedList.addAll(lposterBlocks);
                    }
                    break;

                case "lstill":
                    List<FSBaseEntity.Block> lstillBlocks =
                            covertLStill(block, index + prePageSize, isFromVip);
                    if (lstillBlocks != null) {
                        covertedList.addAll(lstillBlocks);
                    }
                    break;

                // A filters block with fewer than five contents produces no row.
                case "filters":
                    covertFilters(covertedList, block, index + prePageSize);
                    break;
                case "video_block":
                    covertVideo(covertedList, block, index + prePageSize);
                    break;

                // Any other template adds the original block itself, not a copy, when it has
                // contents.
                default:
                    covertCommon(covertedList, block, index + prePageSize);
                    break;
            }
        }
        // The flag is set on every row, including original blocks added by covertCommon, so those
        // source blocks are changed too.
        for (int i = 0; i < covertedList.size(); i++) {
            covertedList.get(i).setVip_channel(isFromVip);
        }
        return covertedList;
    }

    /**
     * Splits a block into a header, rows of two contents and an optional footer; fewer than two
     * contents gives null. For example, five contents outside VIP with a footer give a header,
     * rows (0,1) and (2,3), and a footer; content 4 is left out because 5 / 2 is 2.
     */
    public static List<FSBaseEntity.Block> covertStill(FSBaseEntity.Block block, int position,
            boolean isFromVip) {
        List<FSBaseEntity.Block> stillBlocks = new ArrayList<>();
        List<FSBaseEntity.Content> contents = block.getContents();
        if (CollectionUtils.isEmpty(contents) || contents.size() < 2) {
            return null;
        }

        // The header copy keeps the block's full contents list, since copyBlock shares the
        // reference.
        if (isFromVip) {
            FSBaseEntity.Block headBlock = copyBlock(block, 27);
            headBlock.setLocalIndex(position);
            stillBlocks.add(headBlock);
        } else {
            FSBaseEntity.Block headBlock = copyBlock(block, 18);
            headBlock.setLocalIndex(position);
            stillBlocks.add(headBlock);
        }

        int bodyBlockSize = contents.size() / 2;
        for (int i = 0; i < bodyBlockSize; i++) {
            FSBaseEntity.Block blk = copyBlock(block, 2);
            List<FSBaseEntity.Content> subContents = new ArrayList<>();
            // setLocalPosition writes each content's index within the source block onto the shared
            // content objects.
            contents.get(i * 2).setLocalPosition(i * 2);
            contents.get(i * 2 + 1).setLocalPosition(i * 2 + 1);
            subContents.add(contents.get(i * 2));
            subContents.add(contents.get(i * 2 + 1));
            blk.setContents(subContents);
            blk.setLocalIndex(position);
            stillBlocks.add(blk);
        }

        // A footer row is added only outside VIP, and only when showBottomMore or showBottomChange
        // is true.
        if (!isFromVip && (showBottomMore(block) || showBottomChange(block))) {
            FSBaseEntity.Block lastBlock = copyBlock(block, 19);
            lastBlock.setLocalIndex(position);
            stillBlocks.add(lastBlock);
        }
        return stillBlocks;
    }

    /**
     * Works like covertStill, except content 0 gets its own row with item type 20 and the pairs
     * start at content 1; fewer than three contents gives null. With six contents, (6 - 1) / 2 is
     * 2, so the pairs are (1,2) and (3,4) and content 5 is left out.
     */
    public static List<FSBaseEntity.Block> covertLStill(FSBaseEntity.Block block, int position,
            boolean isFromVip) {
        List<FSBaseEntity.Block> lstillBlocks = new ArrayList<>();
        List<FSBaseEntity.Content> contents = block.getContents();
        if (CollectionUtils.isEmpty(contents) || contents.size() < 3) {
            return null;
        }

        if (isFromVip) {
            FSBaseEntity.Block headBlock = copyBlock(block, 27);
            headBlock.setLocalIndex(position);
            lstillBlocks.add(headBlock);
        } else {
            FSBaseEntity.Block headBlock = copyBlock(block, 18);
            headBlock.setLocalIndex(position);
            lstillBlocks.add(headBlock);
        }

        FSBaseEntity.Block lStillBlock = copyBlock(block, 20);
        List<FSBaseEntity.Content> subContents = new ArrayList<>();
        // Content 0 goes in alone and its local position is not set here.
        subContents.add(contents.get(0));
        lStillBlock.setContents(subContents);
        lStillBlock.setLocalIndex(position);
        lstillBlocks.add(lStillBlock);

        int bodyBlockSize = (contents.size() - 1) / 2;
        for (int i = 0; i < bodyBlockSize; i++) {
            FSBaseEntity.Block blk = copyBlock(block, 2);
            List<FSBaseEntity.Content> subContent = new ArrayList<>();
            contents.get(i * 2 + 1).setLocalPosition(i * 2 + 1);
            contents.get(i * 2 + 2).setLocalPosition(i * 2 + 2);
            subContent.add(contents.get(i * 2 + 1));
            subContent.add(contents.get(i * 2 + 2));
            blk.setContents(subContent);
            blk.setLocalIndex(position);
            lstillBlocks.add(blk);
        }

        if (!isFromVip && (showBottomMore(block) || showBottomChange(block))) {
            FSBaseEntity.Block lastBlock = copyBlock(block, 19);
            lastBlock.setLocalIndex(position);
            lstillBlocks.add(lastBlock);
        }
        return lstillBlocks;
    }

    /**
     * Splits a block into a header, rows of three contents with item type 4 and an optional
     * footer; fewer than three contents gives null. Seven contents give rows (0,1,2) and (3,4,5),
     * and content 6 is left out because 7 / 3 is 2.
     */
    public static List<FSBaseEntity.Block> covertPoster(FSBaseEntity.Block block, int position,
            boolean isFromVip) {
        List<FSBaseEntity.Block> posterBlocks = new ArrayList<>();
        List<FSBaseEntity.Content> contents = block.getContents();
        if (CollectionUtils.isEmpty(contents) || contents.size() < 3) {
            return null;
        }

        if (isFromVip) {
            FSBaseEntity.Block headBlock = copyBlock(block, 27);
            headBlock.setLocalIndex(position);
            posterBlocks.add(headBlock);
        } else {
            FSBaseEntity.Block headBlock = copyBlock(block, 18);
            headBlock.setLocalIndex(position);
            posterBlocks.add(headBlock);
        }

        int bodyBlockSize = contents.size() / 3;
        for (int i = 0; i < bodyBlockSize; i++) {
            FSBaseEntity.Block blk = copyBlock(block, 4);
            List<FSBaseEntity.Content> subContent = new ArrayList<>();
            FSBaseEntity.Content content = contents.get(i * 3);
            content.setLocalPosition(i * 3);
            FSBaseEntity.Content content1 = contents.get(i * 3 + 1);
            content1.setLocalPosition(i * 3 + 1);
            FSBaseEntity.Content content2 = contents.get(i * 3 + 2);
            content2.setLocalPosition(i * 3 + 2);
            subContent.add(content);
            subContent.add(content1);
            subContent.add(content2);

            blk.setContents(subContent);
            blk.setLocalIndex(position);
            posterBlocks.add(blk);
        }

        if (!isFromVip && (showBottomMore(block) || showBottomChange(block))) {
            FSBaseEntity.Block lastBlock = copyBlock(block, 19);
            lastBlock.setLocalIndex(position);
            posterBlocks.add(lastBlock);
        }
        return posterBlocks;
    }

    /**
     * Works like covertPoster, except content 0 gets its own row with item type 20 and the triples
     * start at content 1; fewer than four contents gives null. Eight contents give (8 - 1) / 3 = 2
     * rows, (1,2,3) and (4,5,6), with content 7 left out.
     */
    public static List<FSBaseEntity.Block> covertLPoster(FSBaseEntity.Block block, int position,
            boolean isFromVip) {
        List<FSBaseEntity.Block> lPosterBlocks = new ArrayList<>();
        List<FSBaseEntity.Content> contents = block.getContents();
        if (CollectionUtils.isEmpty(contents) || contents.size() < 4) {
            return null;
        }

        if (isFromVip) {
            FSBaseEntity.Block headBlock = copyBlock(block, 27);
            headBlock.setLocalIndex(position);
            lPosterBlocks.add(headBlock);
        } else {
            FSBaseEntity.Block headBlock = copyBlock(block, 18);
            headBlock.setLocalIndex(position);
            lPosterBlocks.add(headBlock);
        }

        FSBaseEntity.Block lPosterBlock = copyBlock(block, 20);
        List<FSBaseEntity.Content> subContent = new ArrayList<>();
        subContent.add(contents.get(0));
        lPosterBlock.setContents(subContent);
        lPosterBlock.setLocalIndex(position);
        lPosterBlocks.add(lPosterBlock);

        int bodyBlockSize = (contents.size() - 1) / 3;
        for (int i = 0; i < bodyBlockSize; i++) {
            FSBaseEntity.Block blk = copyBlock(block, 4);
            List<FSBaseEntity.Content> subContents = new ArrayList<>();
            FSBaseEntity.Content content = contents.get(i * 3 + 1);
            content.setLocalPosition(i * 3 + 1);
            FSBaseEntity.Content content1 = contents.get(i * 3 + 2);
            content1.setLocalPosition(i * 3 + 2);
            FSBaseEntity.Content content2 = contents.get(i * 3 + 3);
            content2.setLocalPosition(i * 3 + 3);
            subContents.add(content);
            subContents.add(content1);
            subContents.add(content2);

            blk.setContents(subContents);
            blk.setLocalIndex(position);
            lPosterBlocks.add(blk);
        }

        if (!isFromVip && (showBottomMore(block) || showBottomChange(block))) {
            FSBaseEntity.Block lastBlock = copyBlock(block, 19);
            lastBlock.setLocalIndex(position);
            lPosterBlocks.add(lastBlock);
        }
        return lPosterBlocks;
    }

    /**
     * Emits one row with item type 13 per content, null contents included, all with the same local
     * index; content local positions are not set.
     */
    private static void covertVideo(List<FSBaseEntity.Block> covertedList,
            FSBaseEntity.Block block, int position) {
        List<FSBaseEntity.Content> contents = block.getContents();
        if (CollectionUtils.isEmpty(contents)) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            FSBaseEntity.Block newBlock = copyBlock(block, 13);
            List<FSBaseEntity.Content> newContents = new ArrayList<>();
            newContents.add(contents.get(i));
            newBlock.setContents(newContents);
            newBlock.setLocalIndex(position);
            covertedList.add(newBlock);
        }
    }

    private static void covertFilters(List<FSBaseEntity.Block> covertedList,
            FSBaseEntity.Block block, int position) {
        List<FSBaseEntity.Content> contents = block.getContents();
        if (CollectionUtils.isEmpty(contents) || contents.size() < 5) {
            return;
        }
        covertCommon(covertedList, block, position);
    }

    /**
     * Adds the original block rather than a copy, so the local index is written onto the caller's
     * block.
     */
    private static void covertCommon(List<FSBaseEntity.Block> covertedList,
            FSBaseEntity.Block block, int position) {
        if (CollectionUtils.isEmpty(block.getContents())) {
            return;
        }
        block.setLocalIndex(position);
        covertedList.add(block);
    }

    /**
     * Makes a shallow copy: the copy shares the source's contents list until the caller replaces
     * it with setContents, and the local index and VIP flag are not copied, so callers set them
     * afterwards.
     */
    private static FSBaseEntity.Block copyBlock(FSBaseEntity.Block predict, int itemType) {
        FSBaseEntity.Block block = new FSBaseEntity.Block();
        block.setId(predict.getId());
        block.setCode(predict.getCode());
        block.setName(predict.getName());
        block.setTemplate(predict.getTemplate());
        block.setStp(predict.getStp());
        block.setGetmore(predict.getGetmore());
        block.setIcon(predict.getIcon());
        block.setNum(predict.getNum());
        block.setKeywords(predict.getKeywords());
        block.setChannel(predict.getChannel());
        block.setContents(predict.getContents());
        block.setItemType(itemType);
        block.setContent_pri(predict.getContent_pri());
        block.setIs_subscribe(predict.getIs_subscribe());
        block.setDescription(predict.getDescription());
        return block;
    }

    /**
     * True only when the block's channel has a non-empty template that
     * Channel.Template.getTemplate maps to something other than UNKNOWN.
     */
    public static boolean showBottomMore(FSBaseEntity.Block blk) {
        if (blk == null) {
            return false;
        }
        FSBaseEntity.Channel channel = blk.getChannel();
        return channel != null && !TextUtils.isEmpty(channel.getTemplate())
                && FSBaseEntity.Channel.Template.getTemplate(channel.getTemplate())
                != FSBaseEntity.Channel.Template.UNKNOWN;
    }

    public static boolean showBottomChange(FSBaseEntity.Block blk) {
        if (blk == null) {
            return false;
        }
        // Only the exact string "1" counts; a null getmore gives false.
        return TextUtils.equals("1", blk.getGetmore());
    }

    /**
     * Contents failing this check are removed by filterData.
     */
    private static boolean isContentSupport(FSBaseEntity.Content content) {
        return FSBaseEntity.Content.Template.getTemplate(content.getTemplate())
                != FSBaseEntity.Content.Template.UNKNOWN;
    }
}
