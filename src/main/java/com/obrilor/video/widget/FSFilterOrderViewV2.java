/*
 * Builds the same rows of radio buttons as FSFilterOrderView, with fixed layouts and colours and
 * no styling setters: an optional order row, then one row per filter that has more than one
 * option. create() rebuilds everything, puts dividers between rows and adds a closing divider.
 * Each check made by create() or setCheckedButton also schedules a scroll that centres the checked
 * button. Button ids are row positions and tags are options, which the callbacks use to map an id
 * back to its option. allButtonInited silences callbacks while create() runs, and needRequestData
 * lets a caller skip the next one.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSBaseEntity.Filter;
import com.obrilor.common.entity.FSBaseEntity.FilterOpt;
import com.obrilor.common.entity.FSBaseEntity.Order;
import com.obrilor.common.entity.FSBaseEntity.OrderOpt;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.mobile_lenovo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FSFilterOrderViewV2 extends LinearLayout {
    /**
     * The filter callback receives this view's own maps keyed by filter code; radioButtonId is the
     * position in the row.
     */
    public interface OnChangedListener {
        void OnFilterChanged(HashMap<String, FilterOpt> newChangedEntities,
                HashMap<String, Integer> newChangedButtonIds);

        void OnOrderChanged(OrderOpt orderFilter, Integer radioButtonId);
    }

    private List<Filter> mFilters;
    private Order mOrder;
    private OnChangedListener mOnChangedListener;

    private RadioGroup mOrderGroup;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds only filters with more than one option; setCheckedButton fails on any other code.
     */
    private HashMap<String, RadioGroup> mAllFiltersMap = new HashMap<String, RadioGroup>();
    private HashMap<String, FilterOpt> mSelectedFilterEntityMap = new HashMap<String, FSBaseEntity.FilterOpt>();
    private HashMap<String, Integer> mFilterRadioBtnIdMap = new HashMap<String, Integer>();

    /**
     * Every check-change callback sets this back to true, so false skips just one callback across
     * all rows.
     */
    private boolean needRequestData = true;
    private boolean allButtonInited = true;

    public FSFilterOrderViewV2(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FSFilterOrderViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // setPadding takes pixels, so the 14 is not scaled by screen density.
        setPadding(0, 0, 0, 14);
    }

    public FSFilterOrderViewV2 setFliters(List<Filter> fliters) {
        this.mFilters = fliters;
        return this;
    }

    public Order getOrder() {
        return mOrder;
    }

    public FSFilterOrderViewV2 setOrder(Order order) {
        this.mOrder = order;
        return this;
    }

    public void setFSOnFilteredChangListener(OnChangedListener changListener) {
        this.mOnChangedListener = changListener;
    }

    private View generateDivider() {
        View divider = new View(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DIVIDER_HEIGHT);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(getResources().getColor(R.color.filter_divider_color));
        return divider;
    }

    /**
     * Replaces the map by reference; create() clears it in place, emptying a map passed here.
     */
    public void setCheckedEntity(HashMap<String, FilterOpt> filterEntities) {
        this.mSelectedFilterEntityMap = filterEntities;
    }

    /**
     * With a filter map it checks the stored positions and ignores orderRadioButtonId; the order
     * button is restored only when the map is null. An exception, such as for a filter code with
     * no row, is logged and the remaining entries are skipped.
     */
    public void setCheckedButton(HashMap<String, Integer> filterRadioButtonIds,
            Integer orderRadioButtonId) {
        try {
            if (filterRadioButtonIds != null) {
                mFilterRadioBtnIdMap = filterRadioButtonIds;
                for (Map.Entry<String, Integer> curEntry : mFilterRadioBtnIdMap.entrySet()) {
                    String filterName = curEntry.getKey();
                    int id = curEntry.getValue();
                    RadioGroup rg = mAllFiltersMap.get(filterName);
                    RadioButton rb = (RadioButton)rg.findViewById(rg.getChildAt(id).getId());
                    rb.setChecked(true);
                    // The cast relies on each button sitting in a RadioGroup that sits directly in
                    // a HorizontalScrollView.
                    scrollToCenter((HorizontalScrollView)rb.getParent().getParent(), rb);
                }
            } else {
                if (mOrderGroup != null) {
                    RadioButton rb = (RadioButton)mOrderGroup.findViewById(orderRadioButtonId);
                    rb.setChecked(true);
                    scrollToCenter((HorizontalScrollView)rb.getParent().getParent(), rb);
                }
            }
        } catch (Exception e) {
            FSLogcat.e("FSFilterView", "setChecked()", e);
        }
    }

    /**
     * Returns this unchanged when no filters were set.
     */
    public FSFilterOrderViewV2 create() {
        try {
            if (null == mFilters)
                return this;
            this.removeAllViews();
            if (null != mAllFiltersMap) {
                mAllFiltersMap.clear();
            }
            if (null != mSelectedFilterEntityMap) {
                mSelectedFilterEntityMap.clear();
            }
            if (null != mFilterRadioBtnIdMap) {
                mFilterRadioBtnIdMap.clear();
            }
            this.setOrientation(LinearLayout.VERTICAL);
            allButtonInited = true;

            // addDivider records whether any row was added, so dividers go only between rows; e.g.
            // an order row and filters with 3, 1 and 2 options give order, divider, first filter,
            // divider, third filter, then the closing divider.
            boolean addDivider = false;
            if (null != mOrder && mOrder.getOptions().size() > 0) {
                addDivider = true;
                HorizontalScrollView scrollView = generateHorizontalScrollView();
                mOrderGroup = generateOrderRadioGroup(scrollView, mOrder.getCode(),
                        mOrder.getSelected(), mOrder.getOptions());
                scrollView.addView(mOrderGroup);
                addView(scrollView);
            }
            int multipleTypeFilterCount = mFilters.size();
            for (int i = 0; i < multipleTypeFilterCount; i++) {
                // A scroll view is inflated for every filter but used only when the filter has
                // more than one option.
                HorizontalScrollView scrollView = generateHorizontalScrollView();
                Filter filter = mFilters.get(i);
                if (filter.getOptions().size() > 1) {
                    if (addDivider) {
                        addView(generateDivider());
                    }
                    RadioGroup rg = generateFilterRadioGroup(scrollView, filter.getCode(),
                            filter.getSelected(), filter.getOptions());
                    scrollView.addView(rg);
                    addView(scrollView);
                    addDivider = true;
                }
            }
            // The closing divider is added even when no row was added above.
            addView(generateDivider());
            allButtonInited = false;
        } catch (Exception e) {
            allButtonInited = false;
            e.printStackTrace();
        }
        return this;
    }

    private HorizontalScrollView generateHorizontalScrollView() {
        HorizontalScrollView scrollView = null;
        scrollView = (HorizontalScrollView)mLayoutInflater.inflate(
                R.layout.view_filter_horizontal_scrollview, null);
        return scrollView;
    }

    /**
     * Shared by all instances. TOP_MARGIN is used for the top and bottom margins and LEFT_MARGIN
     * for left and right, both passed through FSScreen.dip2px, while DIVIDER_HEIGHT is used
     * directly as pixels.
     */
    private static int TOP_MARGIN = 0;
    private static int LEFT_MARGIN = 4;
    private static int DIVIDER_HEIGHT = 1;

    /**
     * Uses the same selection rule as the first version: the last option whose id equals selected
     * is checked, else position 0, and that option is stored for type. With ids a, b, c and
     * selected b, button 1 is checked. The scroll view is passed only so the checked button can be
     * centred once laid out.
     */
    private RadioGroup generateFilterRadioGroup(final HorizontalScrollView view, final String type,
            String selected, List<FilterOpt> filterOpts) {
        RadioGroup group = (RadioGroup)mLayoutInflater
                .inflate(R.layout.view_filter_radiogroup, null);
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (null != mOnChangedListener && !allButtonInited && needRequestData) {
                    // checkedId is a position because button ids are positions.
                    FilterOpt filterOpt = (FilterOpt)group.getChildAt(checkedId).getTag();
                    if (null != filterOpt && filterOpt.getId() != null) {
                        mSelectedFilterEntityMap.put(type, filterOpt);
                        mFilterRadioBtnIdMap.put(type, checkedId);
                        mOnChangedListener.OnFilterChanged(mSelectedFilterEntityMap,
                                mFilterRadioBtnIdMap);
                    }
                }
                needRequestData = true;
            }
        });
        mAllFiltersMap.put(type, group);
        int filterOptNum = filterOpts.size();
        int checkedPosition = 0;
        for (int position = 0; position < filterOptNum; position++) {
            FilterOpt filterOpt = filterOpts.get(position);
            if (TextUtils.equals(selected, filterOpt.getId())) {
                checkedPosition = position;
                mSelectedFilterEntityMap.put(type, filterOpt);
            }

            RadioButton rb = generateRadioButton(position, filterOpt, null);
            group.addView(rb, getParam());
        }
        RadioButton checkedRadioButton = (RadioButton)group.findViewById(group.getChildAt(
                checkedPosition).getId());
        // Fires the callback while allButtonInited is true, so nothing is reported, though
        // needRequestData is reset to true.
        checkedRadioButton.setChecked(true);
        scrollToCenter(view, checkedRadioButton);
        return group;
    }

    /**
     * Builds the order row like a filter row but stores no selection; create() keeps it in
     * mOrderGroup.
     */
    private RadioGroup generateOrderRadioGroup(final HorizontalScrollView view, String type,
            String selected, List<OrderOpt> orderOptions) {
        RadioGroup group = (RadioGroup)mLayoutInflater
                .inflate(R.layout.view_filter_radiogroup, null);
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (null != mOnChangedListener && !allButtonInited && needRequestData) {
                    OrderOpt orderOpt = (OrderOpt)group.getChildAt(checkedId).getTag();
                    if (null != orderOpt && orderOpt.getId() != null) {
                        mOnChangedListener.OnOrderChanged(orderOpt, checkedId);
                    }
                }
                needRequestData = true;
            }
        });
        int orderOptNum = orderOptions.size();
        int checkedPosition = 0;
        for (int position = 0; position < orderOptNum; position++) {
            OrderOpt orderOpt = orderOptions.get(position);
            if (TextUtils.equals(selected, orderOpt.getId())) {
                checkedPosition = position;
            }
            RadioButton rb = generateRadioButton(position, null, orderOpt);
            group.addView(rb, getParam());
        }
        RadioButton checkedRadioButton = (RadioButton)group.findViewById(group.getChildAt(
                checkedPosition).getId());
        checkedRadioButton.setChecked(true);
        scrollToCenter(view, checkedRadioButton);
        return group;
    }

    /**
     * Both dimensions are MATCH_PARENT inside the horizontal row.
     */
    private LinearLayout.LayoutParams getParam() {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = FSScreen.dip2px(mContext, TOP_MARGIN);
        params.leftMargin = FSScreen.dip2px(mContext, LEFT_MARGIN);
        params.bottomMargin = FSScreen.dip2px(mContext, TOP_MARGIN);
        params.rightMargin = FSScreen.dip2px(mContext, LEFT_MARGIN);
        return params;
    }

    /**
     * Ids are positions and repeat across rows; lookups stay inside one group, so they don't
     * clash.
     */
    private RadioButton generateRadioButton(int id, FilterOpt filterOpt, OrderOpt orderOpt) {
        RadioButton rb = (RadioButton)mLayoutInflater.inflate(R.layout.view_filter_radiobutton, null);
        if (null == rb)
            return rb;
        rb.setId(id);
        if (filterOpt != null) {
            rb.setText(filterOpt.getName());
            rb.setTag(filterOpt);
        } else if (orderOpt != null) {
            rb.setText(orderOpt.getName());
            rb.setTag(orderOpt);
        }
        return rb;
    }

    /**
     * Waits 50 ms so the button has been laid out and getLeft and getWidth hold real values. The
     * target puts the button's centre at the centre of this view's width: with a width of 1000 and
     * a button 200 wide at left 1200, scrollX is 1200 - (1000 - 200) / 2 = 800.
     */
    private void scrollToCenter(final HorizontalScrollView scrollView, final View view) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int scrollX = view.getLeft() - (getWidth() - view.getWidth()) / 2;
                scrollView.smoothScrollTo(scrollX, 0);
            }
        }, 50);
    }

    /**
     * Pass false just before a programmatic check so the listener does not see it.
     */
    public void setNeedRequestData(boolean needRequestData) {
        this.needRequestData = needRequestData;
    }

}
