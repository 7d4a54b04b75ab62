/*
 * Builds a looping carousel of focus items for one block and merges ad entries into it. getView
 * builds the carousel once through getCycle. getCycle drops contents with unrecognised templates,
 * wires click and selection reporting, and then replays any ads that addAds stored earlier. Until
 * the carousel exists, addAds only stores the list and the scroll and destroy calls do nothing, so
 * ads may arrive before or after the first getView. calculatePriority numbers the current items:
 * carousel items once the carousel is built, block contents before that.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.adapter.FSRefreshAdapterCallBack;
import com.obrilor.fwidget.widget.FSCycleView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSPhoneAdCommon;

import java.util.ArrayList;
import java.util.List;

import us.feras.ecogallery.EcoGalleryAdapterView;

public class BlockFocusView implements BlockView {
    private static final String TAG = "BlockFocusView";
    private ViewGroup mRootView;
    private FSCycleView<FocusItemView> mCycle;
    /**
     * Starts empty so getCycle can add the ad count to its total when addAds has not been called
     * yet.
     */
    private List<FSAdEntity.AD> mAds = new ArrayList<>();
    private FSBaseEntity.Block mBlock;
    private String NAV_ID;
    private String CLASS_ACTION;

    public BlockFocusView(FSBaseEntity.Block block, ViewGroup rootView, String NavId, String action) {
        mBlock = block;
        mRootView = rootView;
        NAV_ID = NavId;
        CLASS_ACTION = action;
    }

    public void addAds(final Context ctx, List<FSAdEntity.AD> ads) {
        // Stored before the carousel check so that getCycle can replay these ads once the carousel
        // is built.
        mAds = ads;
        if (mCycle != null && !Utils.isEmptyArray(ads)) {
            try {
                // Conversion receives the carousel's current item count; any exception here is
                // logged and the ads are simply not added.
                ArrayList<FSRefreshAdapterCallBack.Current<FocusItemView>> current = FSPhoneAdCommon.ad2focusCurrents(ctx, ads, mCycle.getCount());
                if (Utils.isEmptyArray(current))
                    return;

                mCycle.addCurrentAll(current);
                return;

            } catch (Exception e) {
                FSLogcat.e(TAG, String.format("addAds->%s", e.getMessage()));
            }
        }
    }

    public void startAutoScroll() {
        if (mCycle == null) {
            return;
        }
        mCycle.startAutoScroll();
    }

    public void stopAutoScroll() {
        if (mCycle == null) {
            return;
        }
        mCycle.stopAutoScroll();
    }

    public void destroy() {
        if (mCycle == null) {
            return;
        }
        mCycle.destroy();
    }

    @Override
    public View getView(final Context ctx, View convertView) {
        if (mCycle == null) {
            mCycle = getCycle(ctx, mBlock);
        }
        return mCycle;
    }

    @Override
    public int calculatePriority(int priority) {
        if (mBlock == null && mCycle == null) {
            return priority;
        }

        if (mCycle != null) {
            for (FocusItemView item : mCycle.getCycleItems()) {
                item.getContent().setPriority("" + priority);
                priority++;
            }
        } else {
            for (FSBaseEntity.Content item : mBlock.getContents()) {
                item.setPriority("" + priority);
                priority++;
            }
        }

        return priority;
    }

    /**
     * Unusable contents are removed from the block's own list, not from a copy, while the focus
     * item views are collected.
     */
    public FSCycleView<FocusItemView> getCycle(final Context ctx, FSBaseEntity.Block block) {
        FSBaseAdapter.OnItemLoadingView itemLoadingView = new FSBaseAdapter.OnItemLoadingView<FocusItemView>() {

            @Override
            public View getView(View convertView, FocusItemView item) {
                try {
                    item.setmNavid(NAV_ID);
                    return item.getView(ctx, convertView);
                } catch (Exception e) {
                    FSLogcat.e(TAG, String.format("getCycle->%s", e.getMessage()));
                    // An item that fails to render becomes an empty View so the rest of the
                    // carousel still shows.
                    return new View(ctx);
                }
            }
        };

        List<FSBaseEntity.Content> mediaViewModels = block.getContents();
        List<FocusItemView> views = new ArrayList<>();
        for (int i = 0; i < mediaViewModels.size(); i++) {
            FSBaseEntity.Content tmpContent = mediaViewModels.get(i);
            if (FSBaseEntity.Content.Template.getTemplate(tmpContent.getTemplate()) == FSBaseEntity.Content.Template.UNKNOWN) {
                // Stepping the index back after removal keeps the next element from being skipped:
                // removing an unknown item at 0 from [X, Y] leaves i at -1, and the loop's
                // increment returns to 0, which is now Y.
                mediaViewModels.remove(i);
                i--;
                continue;
            } else {
            	// A FILTER content is kept only when its extend carries a non-empty template that
            	// the channel templates recognise.
            	if (tmpContent.getTemplate().equals(FSBaseEntity.Content.Template.FILTER.name)
            			&& (tmpContent.getExtend() == null
            			|| TextUtils.isEmpty(tmpContent.getExtend().getTemplate())
            			|| FSBaseEntity.Channel.Template.getTemplate(tmpContent.getExtend().getTemplate())
            				== FSBaseEntity.Channel.Template.UNKNOWN)) {
            		mediaViewModels.remove(i);
                    --i;
                    continue;
				}
            }
            views.add(new FocusItemView(tmpContent));
        }

        View contentView = LayoutInflater.from(ctx).inflate(R.layout.view_cycleview, null, false);
        FSCycleView<FocusItemView> cycleView = (FSCycleView) contentView.findViewById(R.id.cycleview);
        cycleView.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                // mCycle is already set when clicks can arrive, because getCycle assigns it before
                // returning.
                FocusItemView itemView = mCycle.getCycleAdapterItems(position);
                FSBaseEntity.Content current = itemView.getContent();
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->焦点图->" + position + "|" + current.getMid() + "|" + current.getName());
                itemView.click(ctx, view);
                // Only contents without a tag send the block-click report.
                if (itemView.getContent().getTag() == null) {
                    FSOperationReport.reportBlockClick(NAV_ID, current.getLongVideoId(), current.getShortVideoId());
                }
            }
        });

        cycleView.setOnCycleItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                FocusItemView itemView = mCycle.getCycleAdapterItems(position);
                itemView.reportView(ctx, view);
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            }
        });
        int totalCount = views.size() + mAds.size();
        // Starts at 200 times the total of contents plus ads, a whole multiple of the item total;
        // 3 contents and 2 ads give 1000.
        cycleView.jumpToViewIndex(totalCount * 100 * 2, 0);
        cycleView.init(views, itemLoadingView, mRootView, true);
        // mCycle must be assigned before addAds, which returns early while it is null.
        mCycle = cycleView;
        addAds(ctx, mAds);
        return cycleView;
    }


}
