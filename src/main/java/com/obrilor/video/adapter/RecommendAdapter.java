/*
 * Lays out a flat list of media entries as rows of three poster cells for an AdapterView. getCount
 * reports rows, not entries. getView builds or recycles a row of three inflated cells, maps each
 * column to the flat index position * 3 + column, and either binds that entry with initItem or
 * hides the cell. Cell sizes are computed once in the constructor from the screen width. Clicks on
 * any part of a cell go through the host AdapterView's item click listener with the flat index,
 * not the row index.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.R;

import java.util.List;

public class RecommendAdapter extends BaseAdapterEx<FSBaseEntity.Media> {

    /**
     * Poster size in pixels, fixed at construction by initItemSize and applied to the icon of
     * every bound cell.
     */
    private int mPosterRowItemWidth = 0;
    private int mPosterRowItemHeight = 0;

    /**
     * Written during getView: after a row is bound it holds the number of filled columns when the
     * row is short, and 0 when the row is full; both data-reset overrides clear it.
     */
    private int lastCol = 0;
    /**
     * Columns per row; it sets the row count, the flat index mapping and the size of each
     * ViewHolder.
     */
    public static final int SERIES_PER_LINE = 3;




    public RecommendAdapter(Context context, List<FSBaseEntity.Media> datas, IGetViewCallback callback) {
        super(context, datas);
        initItemSize(context);
        // The callback goes into the base class field and is told each flat index as it is bound.
        mIGetViewCallback = callback;
    }

    private void initItemSize(Context context) {
        // The (int) cast truncates each dimension before multiplying, so the total side space is 6
        // × padding plus 2 × paddingLeft.
        int margin = ((int) context.getResources().getDimension(R.dimen.fragment_channel_recommend_padding)) * 6;
        int padding = ((int) context.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.fragment_channel_recommend_paddingLeft)) * 2;
        // Example: a 1080 px screen with padding 10 and paddingLeft 20 gives (1080 - 60 - 40) / 3
        // = 326 px wide and (int)(326 × 1.33) = 433 px tall; integer division drops any remainder.
        mPosterRowItemWidth = (FSScreen.getScreenWidth(context) - margin - padding) / SERIES_PER_LINE;
        mPosterRowItemHeight = (int) ((double) mPosterRowItemWidth * 1.33d);
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        int count = mList.size();
        // Rounds up so a partial last row still gets its own row: 7 items give 7 / 3 = 2, plus 1,
        // so 3 rows; 6 items give 2; an empty list gives 0.
        if (count % SERIES_PER_LINE == 0) {
            return (count / SERIES_PER_LINE);
        } else {
            return ((count / SERIES_PER_LINE) + 1);
        }
    }

    // Every column of the row is filled; lastCol is still updated as items are bound.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View v = null;
        // A convertView is reused only when its tag is this adapter's ViewHolder; any other view
        // is ignored and a fresh row is built.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
            v = convertView;
            vh = (ViewHolder)convertView.getTag();
        } else {
            // A new row is a LinearLayout, horizontal by default, holding one inflated cell per
            // column, with the holder stored as its tag.
            v = new LinearLayout(parent.getContext());
            vh = new ViewHolder();
            vh.items = new Item[SERIES_PER_LINE];
            for (int i = 0; i < vh.items.length; i++) {
                vh.items[i] = getViewItem();
                ((ViewGroup)v).addView(vh.items[i].rootView);
            }
            v.setTag(vh);
        }

        boolean mark = false;
        // The loop covers every column of the row, so each recycled cell is either rebound or
        // hidden.
        for (int i = 0; i < vh.items.length; i++) {
            // Flat index of this column: row 2, column 1 maps to 2 * 3 + 1 = 7.
            int itemIndex = position * SERIES_PER_LINE + i;
            if (itemIndex < mList.size()) {
                if (mIGetViewCallback != null) {
                    // Reports each in-range flat index before the entry is read.
                    mIGetViewCallback.getPosition(itemIndex);
                }
                final FSBaseEntity.Media entity = mList.get(itemIndex);
                if (entity != null) {
                    initItem(vh.items[i], entity);
                    vh.items[i].rootView.setVisibility(View.VISIBLE);
                    // Root, icon and title each get a listener carrying the flat index as both
                    // position and id; the cast of parent means this adapter must be attached to
                    // an AdapterView.
                    vh.items[i].rootView.setOnClickListener(new OnItemViewClickListener((AdapterView<?>)parent, v, itemIndex, itemIndex));
                    vh.items[i].posterIcon.setOnClickListener(new OnItemViewClickListener((AdapterView<?>)parent, v, itemIndex, itemIndex));
                    vh.items[i].posterTitle.setOnClickListener(new OnItemViewClickListener((AdapterView<?>)parent, v, itemIndex, itemIndex));
                } else {
                    // A null entry inside the list keeps its column slot as INVISIBLE, so the
                    // other cells keep their place, and drops its click handlers so a recycled
                    // cell cannot report an old index.
                    vh.items[i].rootView.setVisibility(View.INVISIBLE);
                    vh.items[i].rootView.setOnClickListener(null);
                    vh.items[i].posterIcon.setOnClickListener(null);
                    vh.items[i].posterTitle.setOnClickListener(null);
                }
                // 记录位置
                lastCol = vh.items.length - i - 1;
            } else {
                vh.items[i].rootView.setVisibility(View.INVISIBLE);
                vh.items[i].rootView.setOnClickListener(null);
                vh.items[i].posterIcon.setOnClickListener(null);
                vh.items[i].posterTitle.setOnClickListener(null);
                // Only the first empty column sets lastCol, so it equals the number of filled
                // columns: with 7 items, row 2 binds index 6, then stops at column 1 with lastCol
                // = 1.
                if (!mark) {
                    lastCol = i;
                    mark = true;
                }
            }

        }

        return v;
    }

    private void initItem(Item vm, FSBaseEntity.Media entity) {

        // The special mark is hidden on every bind, whatever the entity holds.
        vm.posterSpecialMark.setVisibility(View.GONE);
        //name
        if (entity.getName() != null) {
            vm.posterTitle.setText(entity.getName());
        } else {
            vm.posterTitle.setText("");
        }
        //score
        if (entity.getScore() != null) {
            vm.poster_score.setText(entity.getScore());
        } else {
            vm.poster_score.setText("");
        }

        // update
        if (entity.getUpdate() != null && !entity.getUpdate().equals("")) {
            String updateStr = entity.getUpdate();
            // The 更新至 prefix is stripped only from strings of at least 12 characters; shorter ones
            // are shown unchanged.
            if (updateStr.contains("更新至") && updateStr.length() >= 12) {
                updateStr = updateStr.replace("更新至", "");
            }
            vm.posterUpdate.setText(updateStr);
            // When update text is shown, the score label's background is set to transparent.
            vm.poster_score.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        } else {
            vm.posterUpdate.setText("");
        }
        // icon
        ViewGroup.LayoutParams posterIconParams = vm.posterIcon.getLayoutParams();
        // The icon's existing layout params are resized to the precomputed cell size.
        posterIconParams.height = mPosterRowItemHeight;
        posterIconParams.width = mPosterRowItemWidth;
        // The image loader is called only for a non-empty poster URL.
        if (!TextUtils.isEmpty(entity.getPoster())) {
            FSImageLoader.displayPoster(entity.getPoster(), vm.posterIcon);
        }
        // An item counts as paid only when getIsfee() equals 1.
        boolean isfee = TextUtils.isEmpty("" + entity.getIsfee()) ? false : entity.getIsfee() == 1;

        //付费显示付费样式
        if (isfee) {
            vm.feeMask.setVisibility(View.VISIBLE);
        } else {
            vm.feeMask.setVisibility(View.GONE);
            //非付费时显示是不是vip
            if (entity.isVip()) {
                vm.vipMask.setVisibility(View.VISIBLE);
            } else {
                vm.vipMask.setVisibility(View.GONE);
            }

        }

    }


    private Item getViewItem() {
        Item mItem = new Item();
        // Each cell is inflated from the item layout without a parent, and its child views are
        // looked up once here, so binding does not search the view tree again.
        View rootView = mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.view_recommend_listview_item, null);
        mItem.rootView = rootView;
        mItem.posterUpdate = (TextView)rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.poster_update);
        mItem.posterTitle = (TextView)rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.poster_title);
        mItem.poster_score = (TextView)rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.poster_score);
        mItem.posterIcon = (ImageView)rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.poster_icon);
        mItem.posterSpecialMark = (ImageView)rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.poster_special_mark);
        mItem.vipMask = (ImageView)rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.item_vip_mask);
        mItem.feeMask = (ImageView)rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.item_fee_mark);

        return mItem;
    }

    @Override
    public void resetData(List<FSBaseEntity.Media> datas) {
        // lastCol goes back to 0 whenever data changes.
        lastCol = 0;
        super.resetData(datas);
    }

    @Override
    public void reSetData() {
        // Clears lastCol before the base class resets its data.
        lastCol = 0;
        super.reSetData();
    }


    /**
     * One Item per column, created with the row and kept as the row view's tag.
     */
    private static class ViewHolder {
        private Item[] items;
    }

    /**
     * View references for one cell, filled in by getViewItem.
     */
    private static class Item {

        private View rootView;
        private ImageView posterIcon;
        private TextView posterTitle;
        private TextView posterUpdate;
        private TextView poster_score;
        private ImageView posterSpecialMark;
        private ImageView vipMask;
        private ImageView feeMask;
    }

    /**
     * Forwards a cell click to the AdapterView's item click listener, passing the row view and the
     * entry's flat index.
     */
    private class OnItemViewClickListener implements View.OnClickListener {
        private AdapterView<?> mAdapterView;
        private View mParent;
        private int mPosition;
        private int mId;
        public OnItemViewClickListener(AdapterView<?> adapterView, View parent, int position, int id) {
            mPosition = position;
            mAdapterView = adapterView;
            mParent = parent;
            mId = id;
        }

        @Override
        public void onClick(View v) {
            // The listener is looked up at click time, so one set after binding still receives the
            // click; when none is set, the click does nothing.
            AdapterView.OnItemClickListener listener = mAdapterView.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(mAdapterView, mParent, mPosition, mId);
            }
        }

    }
}
