/*
 * Builds a vertical stack of horizontally scrolling radio-button rows from Filter and Order data:
 * an optional order row at the top, then one row per filter. Callers set data and styling through
 * the chaining setters, then call create(), which discards earlier rows and rebuilds the three
 * lookup maps. setFSOnFilteredChangListener and setCheckedButton only act on rows that create()
 * built. Each button's id is its position in its row and its tag is its option, which is how the
 * check callbacks map an id back to an option. Two shared flags gate callbacks: allButtonInited
 * silences them while create() runs, and needRequestData lets a caller skip the next one.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.obrilor.video.mobile_lenovo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 过滤控件，支持按类别显示和选中。使用方法如下：
 * 1.初始化数据
 * 2.调用mFSFilterView = new FSFilterOrderView(getActivity())
 * .setFliters(List<Filter> fliters).setOrder(Order).create(); 3.注册监听setFSOnFilteredChangListener
 * 
 */
@Deprecated
public class FSFilterOrderView extends LinearLayout {
    /**
     * Receives user selections; the filter callback gets this view's own maps, not copies, keyed
     * by filter code and holding the chosen option and its button position.
     */
    public interface OnChangedListener {
        void OnFilterChanged(HashMap<String, FilterOpt> newChangedEntities,
                HashMap<String, Integer> newChangedButtonIds);

        /**
         * radioButtonId is the position of the chosen option in the order row, the same value
         * setCheckedButton expects as orderRadioButtonId.
         */
        void OnOrderChanged(OrderOpt orderFilter, Integer radioButtonId);
    }

    private List<Filter> mFilters;
    private Order mOrder;
    private OnChangedListener mOnChangedListener;
    private boolean showDivider = false;
    /**
     * Divider height in pixels, used as the layout height of each divider view.
     */
    private int dividerHeight = 1;
    /**
     * Raw colour value for dividers; 0 means unset.
     */
    private int dividerColor = 0;
    private int dividerResId = 0;
    /**
     * Text size for every button; 0 keeps the size from the button layout.
     */
    private float mTextSize;

    /**
     * Padding applied to each RadioGroup, not to the scroll views that hold them.
     */
    private int scrollViewPaddingTop;
    private int scrollViewPaddingBottom;
    private int scrollViewPaddingLeft;
    private int scrollViewPaddingRight;

    /**
     * Nonzero resource ids replace the default button and scroll view layouts.
     */
    private int retrievalRadioButtonResId = 0;
    private int mHorizontalScrollViewResId = 0;

    private RadioGroup mOrderGroup;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Resources mResources;
    /**
     * Row groups keyed by filter code; a later filter with the same code replaces the earlier one
     * here, so setCheckedButton reaches only the last.
     */
    private HashMap<String, RadioGroup> mAllFiltersMap = new HashMap<String, RadioGroup>();
    /**
     * Selected option per filter code, filled during create() and on each user change.
     */
    private HashMap<String, FilterOpt> mSelectedfilterEntityMap = new HashMap<String, FSBaseEntity.FilterOpt>();
    /**
     * Button position per filter code, written only by user changes and setCheckedButton.
     */
    private HashMap<String, Integer> mFilterRadioBtnIdMap = new HashMap<String, Integer>();

    /**
     * Cleared by setNeedRequestData(false) to skip one callback; every check-change callback in
     * any row sets it back to true, including the silent ones fired during create().
     */
    private boolean needRequestData = true;
    private boolean allButtonInited = true;

    private int mTextColorSelector = 0;

    public FSFilterOrderView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FSFilterOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // Resources are kept for divider drawables; with a null context they stay null.
        mResources = mContext != null ? mContext.getResources() : null;
    }

    public List<Filter> getFliters() {
        return mFilters;
    }

    public FSFilterOrderView setFliters(List<Filter> fliters) {
        this.mFilters = fliters;
        return this;
    }

    public Order getOrder() {
        return mOrder;
    }

    public FSFilterOrderView setOrder(Order order) {
        this.mOrder = order;
        return this;
    }

    public FSFilterOrderView setScrollViewPadding(int paddingTop, int paddingBottom, int padingLeft,
            int padingRight) {
        scrollViewPaddingTop = paddingTop;
        scrollViewPaddingBottom = paddingBottom;
        scrollViewPaddingLeft = padingLeft;
        scrollViewPaddingRight = padingRight;

        return this;
    }

    public FSFilterOrderView setTextColorSelector(int textColorSelector) {
        mTextColorSelector = textColorSelector;
        return this;
    }

    public FSFilterOrderView setTextSize(float size) {
        mTextSize = size;
        return this;
    }

    public void setFSOnFilteredChangListener(OnChangedListener changListener) {
        this.mOnChangedListener = changListener;
    }

    public FSFilterOrderView showDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    /**
     * A nonzero dividerColor wins over dividerResId, and black is used when both are 0, so a
     * colour value of 0 can't be chosen through setDividerColor.
     */
    private void setDividerViewColor(View dividerView) {
        if (dividerColor != 0) {
            dividerView.setBackgroundDrawable(new ColorDrawable(dividerColor));
        } else if (dividerResId != 0) {
            dividerView.setBackgroundDrawable(mResources.getDrawable(dividerResId));
        } else {
            dividerView.setBackgroundColor(Color.BLACK);
        }
    }

    public FSFilterOrderView setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public FSFilterOrderView setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    private View generateDivider() {
        View divider = new View(mContext);
        // Full width and dividerHeight pixels tall.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        divider.setLayoutParams(lp);
        setDividerViewColor(divider);
        return divider;
    }

    /**
     * Replaces the map by reference; create() clears that map in place, so a map passed here is
     * emptied by a later create().
     */
    public void setCheckedEntity(HashMap<String, FilterOpt> filterEntities) {
        this.mSelectedfilterEntityMap = filterEntities;
    }

    /**
     * Restores checks from stored positions. With a filter map it checks, per filter code, the
     * child at that position and ignores orderRadioButtonId; only with a null map is the order
     * button checked. Each check that changes a row fires its callback, and
     * setNeedRequestData(false) beforehand suppresses only the first of them.
     */
    public void setCheckedButton(HashMap<String, Integer> filterRadioButtonIds,
            Integer orderRadioButtonId) {
        try {
            if (filterRadioButtonIds != null) {
                // The given map becomes this view's position map, so later user changes write into
                // the caller's map.
                mFilterRadioBtnIdMap = filterRadioButtonIds;
                for (Map.Entry<String, Integer> curEntry : mFilterRadioBtnIdMap.entrySet()) {
                    String filterName = curEntry.getKey();
                    int id = curEntry.getValue();
                    RadioGroup rg = mAllFiltersMap.get(filterName);
                    // Ids equal positions, so getChildAt(id) finds the button; a code without a
                    // row or an out-of-range position throws, the catch logs it, and the remaining
                    // entries are not applied.
                    RadioButton rb = (RadioButton)rg.findViewById(rg.getChildAt(id).getId());
                    rb.setChecked(true);
                }
            } else {
                if (mOrderGroup != null) {
                    ((RadioButton)mOrderGroup.findViewById(orderRadioButtonId)).setChecked(true);
                }
            }
        } catch (Exception e) {
            FSLogcat.e("FSFilterView", "setChecked()", e);
        }
    }

    /**
     * Returns this unchanged when no filters were set, even if an order was. An exception, such as
     * from a row with no options, stops the build with the rows added so far; it is logged and
     * this is still returned.
     */
    public FSFilterOrderView create() {
        try {
            if (null == mFilters)
                return this;
            this.removeAllViews();
            if (null != mAllFiltersMap) {
                mAllFiltersMap.clear();
            }
            if (null != mSelectedfilterEntityMap) {
                mSelectedfilterEntityMap.clear();
            }
            if (null != mFilterRadioBtnIdMap) {
                mFilterRadioBtnIdMap.clear();
            }
            this.setOrientation(LinearLayout.VERTICAL);
            // Must stay true until the loop ends so default checks are silent; it is reset
            // afterwards, also after an exception.
            allButtonInited = true;

            // The order row always gets a divider after it, whatever showDivider says.
            if (null != mOrder && mOrder.getOptions().size() > 0) {
                HorizontalScrollView scrollView = generateHorizontalScrollView();
                mOrderGroup = generateOrderRadioGroup(mOrder.getCode(), mOrder.getSelected(),
                        mOrder.getOptions());
                scrollView.addView(mOrderGroup);
                addView(scrollView);
                addView(generateDivider());
            }
            int multipleTypeFilterCount = mFilters.size();
            for (int i = 0; i < multipleTypeFilterCount; i++) {
                HorizontalScrollView scrollView = generateHorizontalScrollView();
                Filter filter = mFilters.get(i);
                RadioGroup rg = generateFilterRadioGroup(filter.getCode(), filter.getSelected(),
                        filter.getOptions());
                scrollView.addView(rg);
                addView(scrollView);
                // Dividers go only between filter rows, none after the last, and only with
                // showDivider.
                if (i != multipleTypeFilterCount - 1 && showDivider) {
                    addView(generateDivider());
                }
            }
            allButtonInited = false;
        } catch (Exception e) {
            allButtonInited = false;
            FSLogcat.e("FSFilterView", "create()", e);
        }
        return this;
    }

    private HorizontalScrollView generateHorizontalScrollView() {
        HorizontalScrollView scrollView = null;
        if (0 != mHorizontalScrollViewResId) {
            // Inflated without a parent, so the layout root's own layout params are not applied.
            scrollView = (HorizontalScrollView)mLayoutInflater
                    .inflate(mHorizontalScrollViewResId, null);
        }
        else {
            scrollView = (HorizontalScrollView)mLayoutInflater.inflate(
                    R.layout.view_filter_horizontal_scrollview, null);
        }
        return scrollView;
    }

    /**
     * Builds one filter row and registers it under type. The checked button is the last option
     * whose id equals selected (TextUtils.equals also matches two nulls), else position 0; e.g.
     * ids a, b, c with selected b give buttons 0, 1, 2, with 1 checked and option b stored for
     * type. With no match nothing is stored for type, and an empty list makes getChildAt(0) null
     * and throws.
     */
    private RadioGroup generateFilterRadioGroup(final String type, String selected,
            List<FilterOpt> filterOpts) {
        RadioGroup group = new RadioGroup(mContext);
        group.setPadding(scrollViewPaddingLeft, scrollViewPaddingTop, scrollViewPaddingRight,
                scrollViewPaddingBottom);
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (null != mOnChangedListener && !allButtonInited && needRequestData) {
                    // checkedId is a position because generateRadioButton sets each id to its
                    // position.
                    FilterOpt filterOpt = (FilterOpt)group.getChildAt(checkedId).getTag();
                    if (null != filterOpt && filterOpt.getId() != null) {
                        // Only user changes after create() update the maps, and the listener
                        // receives the maps themselves.
                        mSelectedfilterEntityMap.put(type, filterOpt);
                        mFilterRadioBtnIdMap.put(type, checkedId);
                        mOnChangedListener.OnFilterChanged(mSelectedfilterEntityMap,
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
                mSelectedfilterEntityMap.put(type, filterOpt);
            }

            RadioButton rb = generateRadioButton(position, filterOpt, null);
            group.addView(rb);
        }
        // This check runs the callback above while allButtonInited is still true, so nothing is
        // reported.
        RadioButton checkedRadioButton = (RadioButton) group.findViewById(group
                .getChildAt(checkedPosition).getId());
        checkedRadioButton.setChecked(true);
        return group;
    }

    /**
     * Builds the order row like a filter row but stores no selection; create() keeps the group in
     * mOrderGroup for setCheckedButton.
     */
    private RadioGroup generateOrderRadioGroup(String type, String selected,
            List<OrderOpt> orderOptions) {
        RadioGroup group = new RadioGroup(mContext);
        group.setPadding(scrollViewPaddingLeft, scrollViewPaddingTop, scrollViewPaddingRight,
                scrollViewPaddingBottom);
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
            group.addView(rb);
        }
        RadioButton checkedRadioButton = (RadioButton) group.findViewById(group
                .getChildAt(checkedPosition).getId());
        checkedRadioButton.setChecked(true);
        return group;
    }

    /**
     * Inflates one button whose id is its position. Ids repeat across rows, and each lookup stays
     * inside one group, so they don't clash. A filter option takes precedence over an order option
     * for text and tag.
     */
    private RadioButton generateRadioButton(int id, FilterOpt filterOpt, OrderOpt orderOpt) {
        RadioButton rb = null;
        if (0 != retrievalRadioButtonResId) {
            rb = (RadioButton)mLayoutInflater.inflate(retrievalRadioButtonResId, null);
        }
        else {
            rb = (RadioButton)mLayoutInflater.inflate(R.layout.view_filter_radiobutton, null);
        }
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
        // setTextSize(float) reads the value in scaled pixels.
        if (mTextSize != 0) {
            rb.setTextSize(mTextSize);
        }
        if (mTextColorSelector != 0) {
            // mTextColorSelector is a colour state list resource id, so the text colour can follow
            // the checked state.
            rb.setTextColor(mContext.getResources().getColorStateList(mTextColorSelector));
        }
        return rb;
    }

    /**
     * Pass false just before a programmatic check to keep the next callback from reaching the
     * listener.
     */
    public void setNeedRequestData(boolean needRequestData) {
        this.needRequestData = needRequestData;
    }

}
