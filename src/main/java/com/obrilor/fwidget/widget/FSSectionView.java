/*
 * Shows a titled section: a header row from FSBlockHeaderView, an optional top view, a grid of
 * items and a bottom "more" button. Construction inflates widget_section into this view, caches
 * the base, grid and top frame, and then applies XML title, more-visibility and spacing
 * attributes. The order matters because spacing writes to the grid. init() installs a
 * SectionAdapter, and the list-editing methods forward to it. The adapter uses mNumColumns and
 * isCompleteRow held here to drop items from an incomplete final row. Grid clicks are turned into
 * typed item callbacks.
 */
package com.obrilor.fwidget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.obrilor.fwidget.R;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.adapter.FSRefreshAdapterCallBack;
import com.obrilor.fwidget.util.Utils;

import java.util.List;

public class FSSectionView<T> extends FSBlockHeaderView implements AdapterView.OnItemClickListener {
    private View mBase = null;
    private GridView mDataHome = null;
    private FrameLayout mTopHome;

    private SectionAdapter mDataHomeAdapter = null;
    private OnBlockItemClickListener<T> mItemClickListener = null;
    private SectionMoreBtnOnClickListener mSectionMoreBtnOnClickListener;
    /**
     * SectionAdapter reads this for trimming. It stays in sync with the grid only when columns are
     * changed through setNumColumns.
     */
    private int mNumColumns = 1;
    /**
     * The trim also requires more than one column and more items than columns.
     */
    private boolean isCompleteRow = false; //不足一列不显示
    /**
     * Kept and reported here; it defaults to true.
     */
    private boolean reuseabule = true;

    public FSSectionView(Context context) {
        super(context);
        initialize(context, null);
    }

    public FSSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    @SuppressLint("NewApi")
    public FSSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Attaching the layout to this view is what lets the findViewById calls in initView
        // succeed.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_section, this, true);
        initView();
        // Comes after initView because spacing attributes are applied to the grid.
        initFromAttributes(attrs);
    }

    public boolean isReuseabule() {
        return reuseabule;
    }

    public void reuseabule(boolean reuseabule) {
        this.reuseabule = reuseabule;
    }

    public void setDataGridPadding(int left, int top, int right, int bottom) {
        if (mDataHome != null) {
            mDataHome.setPadding(left, top, right, bottom);
        }
    }

    public GridView getGridView() {
        return mDataHome;
    }
    public void setHeaderSpacerVisibility(int visibility) {
        View headerSpacer = findViewById(R.id.section_spacer);
        if (headerSpacer != null) {
            headerSpacer.setVisibility(visibility);
        }
    }
    public void setHeaderSpacerHeight(int height) {
        View headerSpacer = findViewById(R.id.section_spacer);
        if (headerSpacer != null) {
            // Updates the height inside the spacer's current layout params.
            headerSpacer.getLayoutParams().height = height;
        }
    }
    
    public void setBlockSaccerVisibillity(int visibility) {
        View headerSpacer = findViewById(R.id.block_spacer);
        if (headerSpacer != null) {
            headerSpacer.setVisibility(visibility);
        }
    }
    
    public void setHeaderImageVisibility(int visibility) {
        if (mTopHome != null) {
            mTopHome.setVisibility(visibility);
        }
    }
    public void setHeaderView(View view) {
        if (mTopHome != null) {
            // Drops the old header so only the newest custom view is shown.
            if (mTopHome.getChildCount() > 0) {
                mTopHome.removeAllViews();
            }
            // Full width, with the height taken from the header view's own content.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            mTopHome.addView(view, layoutParams);
        }
    }

    private void initView() {
        mBase = findViewById(R.id.section_base);
        mDataHome = (GridView) findViewById(R.id.section_gridView);
        mTopHome = (FrameLayout) findViewById(R.id.section_tophome);
        initViewListener();
    }

    private void initFromAttributes(AttributeSet attrs) {
        // Views built in code pass null here and skip attribute parsing.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FSSectionView);
        if (a.hasValue(R.styleable.FSSectionView_title_text)) {
            setTitleText(a.getText(R.styleable.FSSectionView_title_text));
        }

        if (a.hasValue(R.styleable.FSSectionView_title_textColor)) {
            setTitleTextColor(a.getColorStateList(R.styleable.FSSectionView_title_textColor));
        }

        if (a.hasValue(R.styleable.FSSectionView_title_textSize)) {
            // The -1 fallback cannot apply, because the attribute is already known to be present.
            setTitleTextSize(a.getDimension(R.styleable.FSSectionView_title_textSize, -1));
        }
        if (a.hasValue(R.styleable.FSSectionView_moreVisibility)) {
            setMoreVisibility(
                    Utils.getRealVisibility(
                            a.getInt(R.styleable.FSSectionView_moreVisibility, View.VISIBLE),View.VISIBLE
                            )
                    );
        }

        if (a.hasValue(R.styleable.FSSectionView_spacing)) {
            setSpacing(a.getDimensionPixelSize(R.styleable.FSSectionView_spacing, -1));
        }
        // All values are read and applied before the array is recycled.
        a.recycle();
    }

    public void setBasePadding(int left, int top, int right, int bottom) {
        mBase.setPadding(left, top, right, bottom);
    }

    public int getBasePaddingLeft() {
        return mBase.getPaddingLeft();
    }

    public int getBasePaddingTop() {
        return mBase.getPaddingTop();
    }

    public int getBasePaddingRight() {
        return mBase.getPaddingRight();
    }

    public int getBasePaddingBottom() {
        return mBase .getPaddingBottom();
    }

    public void setSpacing(int spacing) {
        setVerticalSpacing(spacing);
        setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mDataHome.setVerticalSpacing(verticalSpacing);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mDataHome.setHorizontalSpacing(horizontalSpacing);
    }

    public void setNumColumns(int numColumns) {
        mDataHome.setNumColumns(numColumns);
        // Kept alongside the grid setting so the adapter trims by the same column count.
        mNumColumns = numColumns;
    }

    private void initViewListener() {
        mDataHome.setOnItemClickListener(this);
    }

    /**
     * Shared by the more button. It reports HeadItem.MORE and returns silently when no callback is
     * registered.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSectionMoreBtnOnClickListener == null)
                return;
            mSectionMoreBtnOnClickListener.onClick(HeadItem.MORE);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mItemClickListener != null) {
            // The grid position is used directly as the adapter index. When trimming, it never
            // exceeds the trimmed count.
            mItemClickListener.onItemClick(mDataHomeAdapter.getItem(position), view, position);
        }
    }

    public void init(List<T> datalist, FSBaseAdapter.OnItemLoadingView<T> onItemLoadingView) {
        // A new adapter is created on every call, replacing whatever the grid showed before.
        mDataHomeAdapter = new SectionAdapter(datalist, onItemLoadingView);
        mDataHome.setAdapter(mDataHomeAdapter);
    }

    public void setCompleteRow(boolean isCompleteRow) {
        this.isCompleteRow = isCompleteRow;
        if (null != mDataHomeAdapter) {
            // Notifying makes the grid recompute getCount under the new trimming rule.
            mDataHomeAdapter.notifyDataSetChanged();
        }
    }
    
    public void notifyDataSetChanged() {
        if (null != mDataHomeAdapter) {
            mDataHomeAdapter.notifyDataSetChanged();
        }
    }

    public void reload(List<T> list) {
        // Requires init() beforehand, like the other forwarding methods; before that the adapter
        // field is null and this throws NullPointerException.
        mDataHomeAdapter.reload(list);
    }

    public void add(T obj) {
        mDataHomeAdapter.add(obj);
    }

    public void add(T obj, int position) {
        mDataHomeAdapter.add(obj, position);
    }

    public void addAll(List<T> list) {
        mDataHomeAdapter.addAll(list);
    }

    public void addAll(List<T> list, int position) {
        mDataHomeAdapter.addAll(list, position);
    }

    public void addCurrentAll(List<FSRefreshAdapterCallBack.Current<T>> list) {
        mDataHomeAdapter.addCurrentAll(list);
    }

    public void replace(T obj, int position) {
        mDataHomeAdapter.replace(obj, position);
    }

    public void replace(List<FSRefreshAdapterCallBack.Current<T>> list) {
        mDataHomeAdapter.replaceCurrentAll(list);
    }

    /**
     * Reports every item, including any hidden by complete-row trimming.
     */
    public int getCount() {
        return mDataHomeAdapter.getRealCount();
    }

    @Deprecated()
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // The grid then calls the given listener instead of this view, so the typed listener is
        // unused and is cleared.
        mDataHome.setOnItemClickListener(onItemClickListener);
        this.mItemClickListener = null;
    }

    public void setOnItemClickListener(OnBlockItemClickListener<T> onItemClickListener) {
        // Takes effect only while this view remains the grid's click listener.
        this.mItemClickListener = onItemClickListener;
    }
    public void setBottomOnClicListener(SectionMoreBtnOnClickListener sectionMoreBtnOnClickListener) {
        this.mSectionMoreBtnOnClickListener = sectionMoreBtnOnClickListener;
        // Sets the shared listener on the button; later calls just change the callback it forwards
        // to.
        bottomMoreBtn.setOnClickListener(mClickListener);
    }
    public void setMoreVisibility(int visiblity) {
        // Hidden and gone are handled the same, so the button is collapsed in both cases.
        if(visiblity == View.GONE || visiblity == View.INVISIBLE) {
            bottomMoreBtn.setVisibility(View.GONE);
            findViewById(R.id.bottom_space).setVisibility(View.GONE);
        } else {
            bottomMoreBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_space).setVisibility(View.GONE);
        }
    }
    public interface OnBlockItemClickListener<T> {
        public void onItemClick(T item, View view, int position);
    }

    /**
     * Section Adapter
     */
    public class SectionAdapter extends FSBaseAdapter<T> {

        /**
         * @param viewDetail        view detail
         */
        public SectionAdapter(List<T> viewDetail, OnItemLoadingView<T> onItemLoadingView) {
            super(viewDetail, onItemLoadingView);
        }

        public int getRealCount() {
            // Plain count from the base adapter, before trimming.
            return super.getCount();
        }

        @Override
        public int getCount() {
            // Example: 10 items in 4 columns gives (10/4)*4 = 8, so the last 2 are hidden. 4 items
            // in 4 columns, or fewer, are shown in full.
            if(isCompleteRow && mNumColumns > 1) {
                if(super.getCount() > mNumColumns) {
                    return (super.getCount() / mNumColumns) * mNumColumns;
                }
            }
            return super.getCount();
        }
    }
}
