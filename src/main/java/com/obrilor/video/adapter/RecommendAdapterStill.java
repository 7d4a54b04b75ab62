/*
 * Shows a flat list of media entries as rows of two wide still-image cells for an AdapterView.
 * getCount returns the number of rows. getView builds or recycles a row of two inflated cells,
 * maps column i of row p to flat index p * 2 + i, and binds that entry with initItem or hides the
 * cell. Still sizes are computed once in the constructor from the screen width, with height at
 * 0.56 of the width. Clicks on a cell's image, title or root reach the host AdapterView's item
 * click listener with the flat index.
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
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class RecommendAdapterStill extends BaseAdapterEx<FSBaseEntity.Media> {

    /**
     * Still image size in pixels, fixed in the constructor and applied to each bound cell.
     */
    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;

    /**
     * After getView it holds the number of filled columns for a short row and 0 for a full row;
     * reSetData clears it.
     */
    private int lastCol = 0;
    /**
     * Columns per row; the row count, the index mapping and the holder size all follow from it.
     */
    public static final int SERIES_PER_LINE = 2;

    public RecommendAdapterStill(Context context, List<FSBaseEntity.Media> datas, IGetViewCallback callback) {
        super(context, datas);
        initItemSize(context);
        mIGetViewCallback = callback;
    }

    private void initItemSize(Context context) {
        int padding = ((int) context.getResources().getDimension(R.dimen.gridview_item_spacing)) * 2;
        // Example: a 1080 px screen with spacing 12 gives (1080 - 24) / 2 = 528 px wide and
        // (int)(528 × 0.56) = 295 px tall.
        mStillRowItemWidth = (FSScreen.getScreenWidth(context) - padding) / SERIES_PER_LINE;
        mStillRowItemHeight = (int) ((double) mStillRowItemWidth * 0.56d);
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        int count = mList.size();
        // Ceiling division: 5 items give 5 / 2 + 1 = 3 rows, 4 items give 2 rows, and an empty
        // list gives 0.
        if (count % SERIES_PER_LINE == 0) {
            return (count / SERIES_PER_LINE);
        } else {
            return ((count / SERIES_PER_LINE) + 1);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View v = null;
        try {
            // Only a convertView tagged with this adapter's ViewHolder is reused.
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
                v = convertView;
                vh = (ViewHolder)convertView.getTag();
            } else {
                // A fresh row is a LinearLayout holding the two cells side by side, tagged with
                // its holder.
                v = new LinearLayout(parent.getContext());
                vh = new ViewHolder();
                vh.items = new Item[SERIES_PER_LINE];
                for (int i = 0; i < vh.items.length; i++) {
                    vh.items[i] = getViewItem();
                    ((ViewGroup) v).addView(vh.items[i].rootView);
                }
                v.setTag(vh);
            }
            boolean mark = false;
            // Starts from the first column of every row, independent of the previous row's binding.
            for (int i = 0; i < vh.items.length; i++) {
                // Row 3, column 1 is flat index 3 * 2 + 1 = 7.
                int itemIndex = position * SERIES_PER_LINE + i;
                if (itemIndex < mList.size()) {
                    if (mIGetViewCallback != null) {
                        // Each in-range flat index is reported before its entry is read.
                        mIGetViewCallback.getPosition(itemIndex);
                    }
                    final FSBaseEntity.Media entity = mList.get(itemIndex);
                    if (entity != null) {
                        initItem(vh.items[i], entity);
                        vh.items[i].rootView.setVisibility(View.VISIBLE);
                        // All three click targets carry the flat index as both position and id;
                        // parent must be an AdapterView for the cast to succeed.
                        vh.items[i].mediaIcon.setOnClickListener(new OnItemViewClickListener((AdapterView<?>) parent, v, itemIndex, itemIndex));
                        vh.items[i].titleTextView.setOnClickListener(new OnItemViewClickListener((AdapterView<?>) parent, v, itemIndex, itemIndex));
                        vh.items[i].rootView.setOnClickListener(new OnItemViewClickListener((AdapterView<?>) parent, v, itemIndex, itemIndex));
                    } else {
                        // A null entry keeps its slot as INVISIBLE and loses its handlers, so a
                        // recycled cell does not fire for an old index.
                        vh.items[i].rootView.setVisibility(View.INVISIBLE);
                        vh.items[i].rootView.setOnClickListener(null);
                        vh.items[i].mediaIcon.setOnClickListener(null);
                        vh.items[i].titleTextView.setOnClickListener(null);
                    }
                    // Counts the columns to the right of this one, so a full row ends with 0.
                    lastCol = vh.items.length - i - 1;
                } else {
                    vh.items[i].rootView.setVisibility(View.INVISIBLE);
                    vh.items[i].rootView.setOnClickListener(null);
                    vh.items[i].mediaIcon.setOnClickListener(null);
                    vh.items[i].titleTextView.setOnClickListener(null);
                    // The first column past the end of the list records how many columns were
                    // filled: with 5 items, row 2 binds index 4, then column 1 sets lastCol to 1.
                    if (!mark) {
                        lastCol = i;
                        mark = true;
                    }
                }
            }
        } catch (Exception e) {
           // Any exception while building or binding ends the row early: the row built so far is
           // returned, or convertView when none was made, and the remaining cells are left as they
           // were.
           return v != null ? v : convertView;
        }


        return v;
    }

    private void initItem(Item vm, FSBaseEntity.Media entity) {
        //name
        if (entity.getName() != null) {
            vm.titleTextView.setText(entity.getName());
        } else {
            vm.titleTextView.setText("");
        }
        // still media aword
        if (entity.getAword() != null) {
            vm.stillMediaAword.setText(entity.getAword());
        } else {
            vm.stillMediaAword.setText("");
        }

        //score
        if (entity.getScore() != null) {
            vm.scoreTextView.setText(entity.getScore());
        } else {
            vm.scoreTextView.setText("");
        }
        // update
        if (entity.getUpdate() != null && !entity.getUpdate().equals("")) {
            vm.updateTextView.setText(entity.getUpdate());
            // When update text is shown, the score label's background becomes transparent.
            vm.scoreTextView.setBackgroundColor(mContext.getResources().getColor(com.obrilor.video.R.color.transparent));
        } else {
            vm.updateTextView.setText("");
        }
        // icon
        ViewGroup.LayoutParams posterIconParams = vm.mediaIcon.getLayoutParams();
        // The icon's current layout params are set to the precomputed still size.
        posterIconParams.height = mStillRowItemHeight;
        posterIconParams.width = mStillRowItemWidth;
        if (!TextUtils.isEmpty(entity.getStill())) {
            // The loader runs only for a non-empty still URL.
            FSImageLoader.displayStill(entity.getStill(), vm.mediaIcon);
        }

        // An item counts as paid only when getIsfee() equals 1.
        boolean isfee = TextUtils.isEmpty("" + entity.getIsfee()) ? false : entity.getIsfee() == 1;

        //付费显示付费样式
        if (isfee) {
            // A paid item shows the fee icon, and the VIP icon is decided only for unpaid items.
            vm.mFeeIcon.setVisibility(View.VISIBLE);
        } else {
            vm.mFeeIcon.setVisibility(View.GONE);
            //非付费时显示是不是vip
            if (entity.isVip()) {
                vm.mVipIcon.setVisibility(View.VISIBLE);
            } else {
                vm.mVipIcon.setVisibility(View.GONE);
            }

        }

    }

    private Item getViewItem() {
        Item mItem = new Item();
        // Cells are inflated without a parent, and each child view is looked up once here.
        View rootView = mInflater.inflate(R.layout.view_media_item_still, null);
        mItem.rootView = rootView;
        mItem.updateTextView = (TextView)rootView.findViewById(R.id.still_update);
        mItem.titleTextView = (TextView)rootView.findViewById(R.id.still_media_name);
        mItem.stillMediaAword = (TextView)rootView.findViewById(R.id.still_media_aword);
        mItem.scoreTextView = (TextView)rootView.findViewById(R.id.still_score);
        mItem.mediaIcon = (ImageView)rootView.findViewById(R.id.still_icon);

        mItem.mVipIcon = (ImageView)rootView.findViewById(R.id.still_icon_vip);
        mItem.mFeeIcon = (ImageView)rootView.findViewById(R.id.still_icon_fee);
        return mItem;
    }

    @Override
    public void reSetData() {
        // Data is reset through the base class first, then lastCol returns to 0.
        super.reSetData();
        lastCol = 0;
    }


    /**
     * Holds one Item per column for a row view.
     */
    private static class ViewHolder {
        private Item[] items;
    }

    /**
     * View references for one still cell, filled in by getViewItem.
     */
    private static class Item {

        private View rootView;
        private ImageView mediaIcon;
        private TextView titleTextView;
        private TextView stillMediaAword;
        private TextView updateTextView;
        private TextView scoreTextView;

        private ImageView mVipIcon;
        private ImageView mFeeIcon;
    }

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
            // Resolves the AdapterView's item click listener on each click and does nothing when
            // none is set.
            AdapterView.OnItemClickListener listener = mAdapterView.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(mAdapterView, mParent, mPosition, mId);
            }
        }

    }

}
