/*
 * Shows a list of items in an EcoGallery that appears endless, and can advance it on a timer. The
 * inner adapter reports Integer.MAX_VALUE entries and maps each virtual position onto the real
 * list by modulo, so every position the gallery reports is reduced with getPosition before it
 * reaches the caller's listeners. Auto-scroll is a single delayed Handler message that reschedules
 * itself and fakes a right key press; touching the gallery cancels it and releasing schedules it
 * again. init must be called before the data methods, since they all use the adapter that init
 * creates.
 */
package com.obrilor.fwidget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.R;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.adapter.FSBaseAdapter.OnItemLoadingView;
import com.obrilor.fwidget.adapter.FSRefreshAdapterCallBack;

import java.util.List;

import us.feras.ecogallery.EcoGallery;
import us.feras.ecogallery.EcoGalleryAdapterView;
import us.feras.ecogallery.EcoGalleryAdapterView.OnItemClickListener;
import us.feras.ecogallery.EcoGalleryAdapterView.OnItemSelectedListener;

/**
 * 循环滑动控件
 *
 * @param <T> items类型
 */
@SuppressLint("ClickableViewAccessibility")
public class FSCycleView<T> extends FrameLayout implements
        OnItemClickListener, OnItemSelectedListener {
    private static final String TAG = "FSCycleView";
    // View
    private View mBaseView = null;
    private EcoGallery mSlideDataHome = null;
    // Data and Listener
    private FSCycleAdapter<T> mCycleAdapter = null;
    // 定义item 的点击事件
    private OnCycleItemClickListener<T> mItemClickListener = null;
    private OnItemSelectedListener mItemSelectedListener = null;
    // resource
    private int mSlideIndexButSize = 0;
    /**
     * 超时的基数
     */
    private static final int OVERTIME_CARDINAL_NUMBER = 2;

    /**
     * 自动滚屏间隔(毫秒)
     */
    private static final int AUTO_SCROLL_TIME = 3000;
    /**
     * 自动滚屏消息标识
     */
    private final int AUTO_SCROLL = 100;
    //默认position值
    private int currentIndex = 0;

    /**
     * Each AUTO_SCROLL message moves the gallery forward one item and queues the next message, so
     * scrolling keeps going until stopAutoScroll removes the pending message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AUTO_SCROLL) {
                // The next tick is queued before the key press, so an exception in the gallery
                // call below does not end the cycle.
                sendAutoScrollMsg(false);
                try {
                    //关闭声效，不然会默认播放列表切换声效
                    mSlideDataHome.setSoundEffectsEnabled(false);
                    // A right d-pad key press makes the gallery move to the next item with its own
                    // animation; a null event is passed because no real key event exists.
                    mSlideDataHome.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                } catch (Exception ex) {
                    //为应对突发情况，不影响进程
                }
            }
        }
    };

    public FSCycleView(Context context) {
        super(context);
        initialize(null);
    }

    /**
     * 获取Items集合内容(只读)
     */
    public List<T> getCycleItems() {
        if (mCycleAdapter == null) {
            return null;
        }
        return mCycleAdapter.getItems();
    }

    public FSCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public FSCycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }


    private void initialize(AttributeSet attrs) {
        // The order matters: initFromAttributes reads and changes mBaseView, which only exists
        // after initView has inflated the layout.
        initView();
        initResources();
        initFromAttributes(attrs);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cycle, this, true);
        mSlideDataHome = (EcoGallery) findViewById(R.id.cycle_gallery);
        // The spacing is 0.0385 of the shorter screen side; for example a 1080 x 1920 screen gives
        // 1080 * 0.0385 = 41.58, cast to 41 px.
        mSlideDataHome.setSpacing((int) (Math.min(FSScreen.getScreenWidth(getContext()), FSScreen.getScreenHeight(getContext())) * 0.77 * 0.5 * 0.1));
        mSlideDataHome.setGravity(Gravity.CENTER_VERTICAL);
        mBaseView = findViewById(R.id.cycle_base);
        // This view registers itself as the gallery's click and selection listener, which is how
        // clicks reach onItemClick and onItemSelected below.
        initViewListener();
        // The listener is attached to the gallery, and it only reacts when the touched view is the
        // gallery.
        mSlideDataHome.setOnTouchListener(mOnCtouchListner);
    }

    private void initResources() {
        mSlideIndexButSize = FSScreen.dip2px(getContext(), 12);
    }

    @SuppressLint("RtlHardcoded")
    private void initFromAttributes(AttributeSet attrs) {
        // Views built in code pass null here, so the base view keeps the layout params it was
        // inflated with.
        if (attrs == null) {
            return;
        }
        // widget height
        this.mBaseView.setLayoutParams(this.generateLayoutParams(attrs));
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.FSCycle);
        // height
        if (arr.hasValue(R.styleable.FSCycle_view_height)) {
            // The height is only changed when the attribute is set in XML.
            this.setHeightPx(arr.getDimensionPixelSize(R.styleable.FSCycle_view_height, FSScreen.dip2px(getContext(), 160)));
        }
        // index gravity
        if (arr.hasValue(R.styleable.FSCycle_index_gravity)) {
            this.setIndexGravityByXml(arr.getInt(R.styleable.FSCycle_index_gravity, Gravity.RIGHT));
        }
        arr.recycle();
    }

    /**
     * 设置View的高度
     *
     * @param heightPx 高度(px)
     */
    public void setHeightPx(int heightPx) {
        // The base view must already have layout params, which it gets once the layout is
        // inflated; the height is then changed in place.
        ViewGroup.LayoutParams lp = this.mBaseView.getLayoutParams();
        lp.height = heightPx;
        this.mBaseView.setLayoutParams(lp);
    }


    private void initViewListener() {
        mSlideDataHome.setOnItemClickListener(this);
        mSlideDataHome.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemClick(EcoGalleryAdapterView<?> parent, View view,
                            int position, long id) {
        if (mItemClickListener == null) {
            return;
        }
        // The gallery passes a virtual position; the adapter's getItem reduces it modulo the real
        // count, so any position maps to a real item.
        T item = mCycleAdapter.getItem(position);
        try {
            // getPosition throws when the list is empty; that exception is caught here, so the
            // listener is simply not called.
            mItemClickListener.onItemClick(item, view, getPosition(position));
        } catch (Exception e) {
            //原则： position 不能越界，但为应对突发，基本不影响进程
        }
    }

    public void init(List<T> items,
                     OnItemLoadingView<T> callBack) {
        init(items, callBack, false);
    }

    public void init(List<T> items,
                     OnItemLoadingView<T> callBack, boolean needAutoScrollView) {

        init(items, callBack, null, needAutoScrollView);

    }

    /**
     * 在此不必传入ViewGruop 快速load数据，此类中只做placeHolder而设定
     *
     * @param items
     */
    public void init(List<T> items,
                     OnItemLoadingView<T> callBack, ViewGroup mgr) {

        init(items, callBack, mgr, false);
    }

    public void init(List<T> items,
                     OnItemLoadingView<T> callBack, ViewGroup mgr, boolean needAutoScrollView) {
        // Each init builds a new adapter and replaces the gallery's adapter, so the earlier list
        // is dropped.
        mCycleAdapter = new FSCycleAdapter<T>(items, callBack);
        mSlideDataHome.setAdapter(mCycleAdapter);
        // The selection starts far from position 0, so the user can swipe left as well as right
        // from the first item.
        showFirstItem();

        if (needAutoScrollView) {
            startAutoScroll();
        }


    }

    public void destroy() {
        try {
            // Pending messages are removed first, so the handler cannot send key presses to a
            // gallery that no longer has an adapter. Afterwards mCycleAdapter is null, and the
            // data methods throw NullPointerException until init is called again.
            stopAutoScroll();
            mSlideDataHome.setAdapter(null);
            mSlideDataHome.removeAllViews();
            mCycleAdapter = null;
        } catch (Exception e) {

        }
    }

    /**
     * 刷新items
     */
    public void refresh() {
        // The virtual selected position is saved and restored, so the gallery stays on the same
        // item after the data changes.
        int position = mSlideDataHome.getSelectedItemPosition();
        mCycleAdapter.notifyDataSetChanged();
        mSlideDataHome.setSelection(position);
    }


    /**
     * 重新载入items
     *
     * @param items 重新载入的数据
     */
    public void reload(List<T> items) {
        mCycleAdapter.reload(items);
    }

    /**
     * 添加一个item到Items到List末尾
     *
     * @param item 待添加的Item数据
     */
    public void add(T item) {
        mCycleAdapter.add(item);
    }

    /**
     * 添加一个item到Items到List指定处
     *
     * @param item     待添加的Item数据
     * @param location 位置
     */
    public void add(T item, int location) {
        mCycleAdapter.add(item, location);
    }

    /**
     * 添加一组items到Items
     *
     * @param items 待添加的数据
     */
    public void addAll(List<T> items) {
        mCycleAdapter.addAll(items);
    }

    /**
     * 添加一组items到Items中指定位置
     *
     * @param items    待添加的数据
     * @param location 位置
     */
    public void addAll(List<T> items, int location) {
        mCycleAdapter.addAll(items, location);
    }

    public void addCurrentAll(List<FSRefreshAdapterCallBack.Current<T>> items) {
        mCycleAdapter.addCurrentAll(items);
        // The jump target is a multiple of the real count plus the stored index. For example, with
        // 4 items and currentIndex 2 it is 4 * 200 + 2 = 802, and 802 % 4 = 2 selects the same
        // item. currentIndex itself is passed back unchanged.
        jumpToViewIndex(mCycleAdapter.getRealCount() * 200 + currentIndex, currentIndex);
        mSlideDataHome.setSelection(mCycleAdapter.getRealCount() * 200 + currentIndex);
    }

    /**
     * 替换指定位置的items成员
     *
     * @param item     新的items
     * @param location 位置
     */
    public void replace(T item, int location) {
        mCycleAdapter.replace(item, location);
    }

    public void replace(List<FSRefreshAdapterCallBack.Current<T>> items) {
        mCycleAdapter.replaceCurrentAll(items);
    }

    /**
     * 返回Items的大小
     */
    public int getCount() {
        // Returns the size of the real list, not the adapter's Integer.MAX_VALUE.
        return mCycleAdapter.getRealCount();
    }

    /**
     * 焦点放在第一个上
     */
    private void showFirstItem() {
        // With no items, nothing is selected, which avoids a modulo by zero.
        int count = mCycleAdapter.getRealCount();
        if (count <= 0) {
            return;
        }
        // The start is rounded down to a multiple of count, so it maps to item 0. For example,
        // with count 5: 1073741823 % 5 = 3, so top = 1073741820, and 1073741820 % 5 = 0.
        int top = Integer.MAX_VALUE / 2;
        top = top - top % count;
        mSlideDataHome.setSelection(top);
    }

    /**
     * control the radio button size
     *
     * @param radioItem
     */
    private void setRdBtnSize(final RadioButton radioItem) {
        radioItem.setWidth(mSlideIndexButSize);
    }

    @Deprecated
    public void setOnItemClickListener(OnItemClickListener listener) {
        // The raw listener replaces this view as the gallery's click listener, so onItemClick here
        // no longer runs. The typed listener is cleared, and positions reach the raw listener
        // unreduced.
        mSlideDataHome.setOnItemClickListener(listener);
        mItemClickListener = null;
    }

    public void setOnItemClickListener(OnCycleItemClickListener<T> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnCycleItemSelectedListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    @Override
    public void onItemSelected(EcoGalleryAdapterView<?> parent, View v,
                               int position, long id) {
        if (mItemSelectedListener == null) {
            return;
        }
        try {
            // Only the position is reduced to a real index; parent and id are passed on as the
            // gallery gave them.
            mItemSelectedListener.onItemSelected(parent, v, getPosition(position),
                    id);
        } catch (Exception e) {
            //原则： position 不能越界，但为呀应对突发，基本不影响进程
            FSLogcat.d(TAG, "onItemSelected", e);
        }
    }

    @Override
    public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

    }

    // 获取要显示的文件position
    private int getPosition(int position) throws Exception {
        // With an empty list the modulo below would divide by zero, so an exception is thrown
        // instead; both callers catch it.
        int itemCount = mCycleAdapter.getRealCount();
        if (itemCount <= 0) {
            throw new Exception("Divisor cannot be zero");
        }
        // For example, position 1073741822 with 5 items gives index 2.
        return position % itemCount;
    }

    public T getCycleAdapterItems(int position) {
        return mCycleAdapter.getItem(position);
    }

    /**
     * Wraps the base adapter so the gallery sees an almost endless list, while getRealCount and
     * getItems expose the real data.
     */
    private static class FSCycleAdapter<T> extends FSBaseAdapter<T> {
        public FSCycleAdapter(List<T> items,
                              OnItemLoadingView<T> callBack) {
            super(items, callBack);
        }

        public List<T> getItems() {
            return mItems;
        }

        public int getRealCount() {
            return super.getCount();
        }

        @Override
        public T getItem(int position) {
            int count = getRealCount();
            if (count <= 0) {
                return null;
            }
            // The modulo lets any virtual position, however large, select a real item; an empty
            // list gives null instead of dividing by zero.
            return super.getItem(position % count);
        }

        @Override
        public int getCount() {
            // Reporting Integer.MAX_VALUE entries is what lets the gallery scroll on without
            // reaching an end.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * A press pauses auto-scroll, and a release or cancel schedules it again with the doubled
     * first delay. So any touch release on the gallery schedules scrolling, whatever init was
     * told.
     */
    private OnTouchListener mOnCtouchListner = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == mSlideDataHome) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        stopAutoScroll();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        startAutoScroll();
                        break;
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the gallery still handles the drag
            // or fling itself.
            return false;
        }
    };

    /**
     * 跳转至指定的View index
     */
    public void jumpToViewIndex(int viewPostion, int currentIndex) {
        // Stores the index that addCurrentAll later uses, and passes the virtual position to the
        // gallery as its default index.
        this.currentIndex = currentIndex;
        mSlideDataHome.setDefaultIndex(viewPostion);
    }

    public boolean startAutoScroll() {
        return sendAutoScrollMsg(true);
    }

    public void stopAutoScroll() {
        removeAutoScrollMsg();
    }

    // 发送消息，循环滚动；首次延时为间隔的两倍
    private boolean sendAutoScrollMsg(boolean needInitTime) {
        // If a tick is already queued, no second one is added, so at most one AUTO_SCROLL message
        // is pending; this still counts as success.
        if (mHandler.hasMessages(AUTO_SCROLL)) {
            return true;
        }
        // The first delay is 3000 * 2 = 6000 ms, and each later tick waits 3000 ms.
        int time = needInitTime ? (AUTO_SCROLL_TIME * OVERTIME_CARDINAL_NUMBER) : AUTO_SCROLL_TIME;
        return mHandler.sendEmptyMessageDelayed(AUTO_SCROLL,
                time);
    }

    // 移除消息
    private void removeAutoScrollMsg() {
        mHandler.removeMessages(AUTO_SCROLL);
    }

    //区域点击
    public interface OnCycleItemClickListener<T> {
        void onItemClick(T item, View image, int position);
    }

    /**
     * set indexs gravities
     * cant change the gravity of indexs view in the code,
     * state with xml of FSCycleView
     *
     * @param gravity
     */
    @SuppressLint("RtlHardcoded")
    private void setIndexGravityByXml(int gravity) {
        switch (gravity) {
            case Gravity.LEFT:
                break;
            case Gravity.CENTER_HORIZONTAL:
                break;
            case Gravity.RIGHT:
                break;
            default:
                break;
        }
    }
}
