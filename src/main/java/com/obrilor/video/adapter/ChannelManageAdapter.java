/*
 * Drives a channel-management grid with two sections: the user's channels ("all") and the
 * remaining channels ("other"), each under its own header row. Adapter positions map onto the two
 * lists as 0 = all header, 1..N = all items, N+1 = other header, N+2 onward = other items, where N
 * is the all-list size. In edit mode, tapping an item moves it between the lists in place, reports
 * the move, and may play a flight animation. The animation uses a bitmap copy floated over the
 * RecyclerView's parent. Draggable all-items can also be reordered through the supplied
 * ItemTouchHelper, which calls back into onItemMove.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.report.FSReporter;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.dropHelper.IOnItemMoveListener;

import java.util.List;

public class ChannelManageAdapter extends Adapter<ViewHolder> implements
        IOnItemMoveListener {

    /**
     * Shared by every row: binding, click handlers and the touch listener all read it, and it is
     * only changed through startEditMode and cancelEditMode.
     */
    private boolean isEditMode = false;
    /**
     * Number of rows (the all header) ahead of the first all item, so all item i sits at adapter
     * position i + 1.
     */
    private static final int COUNT_PRE_MY_HEADER = 1;
    /**
     * Also used as a position: the all header is always at position 0.
     */
    public static final int TYPE_ALL_CHANNEL_HEADER = 0;
    public static final int TYPE_ALL = 1;
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;
    public static final int TYPE_OTHER = 3;
    /**
     * Number of rows ahead of the first other item once the N all items are passed (both headers),
     * so other item j sits at position N + 2 + j.
     */
    private static final int COUNT_PRE_OTHER_HEADER = 2;
    /**
     * Duration of the flight animation; moveOtherToAllWithDelay waits the same time before
     * notifying.
     */
    private static final long ANIM_TIME = 360;
    /**
     * A press must last this many milliseconds before a move gesture starts a drag.
     */
    private static final long SPACE_TIME = 100;
    private LayoutInflater mInflater;
    private List<FSDbChannelEntity> mAllChannelItems;
    private List<FSDbChannelEntity> mOtherChannelItems;
    private Context mContext;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the adapter.
     */
    private Handler delayHandler = new Handler();
    /**
     * Time of the last ACTION_DOWN on any all item; one field serves every row.
     */
    private long startTime;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * The two lists are kept by reference and mutated in place by every move, so any caller
     * holding them, or the getters' results, sees the new order.
     */
    public ChannelManageAdapter(Context context, ItemTouchHelper helper,
            List<FSDbChannelEntity> allChannelItems,
            List<FSDbChannelEntity> otherChannelItems) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mItemTouchHelper = helper;
        this.mAllChannelItems = allChannelItems;
        this.mOtherChannelItems = otherChannelItems;
    }

    public List<FSDbChannelEntity> getAllChannelItems() {
        return mAllChannelItems;
    }

    public List<FSDbChannelEntity> getOtherChannelItems() {
        return mOtherChannelItems;
    }

    /**
     * Example with N = 5: position 0 is TYPE_ALL_CHANNEL_HEADER, 1 to 5 are TYPE_ALL, 6 is
     * TYPE_OTHER_CHANNEL_HEADER, and 7 onward are TYPE_OTHER.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == TYPE_ALL_CHANNEL_HEADER) {
            return TYPE_ALL_CHANNEL_HEADER;
        } else if (position == mAllChannelItems.size() + COUNT_PRE_MY_HEADER) {
            return TYPE_OTHER_CHANNEL_HEADER;
        } else if (position > TYPE_ALL_CHANNEL_HEADER
                && position < mAllChannelItems.size() + COUNT_PRE_MY_HEADER) {
            return TYPE_ALL;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        switch (viewType) {
        case TYPE_ALL_CHANNEL_HEADER:
            View headerView = mInflater.inflate(
                    R.layout.channel_manage_all_header, parent, false);
            final MyChannelHeaderViewHolder holder = new MyChannelHeaderViewHolder(
                    headerView);
            // Toggles edit mode; startEditMode and cancelEditMode rebind every row, and
            // onBindViewHolder sets the button text again from isEditMode.
            holder.tvBtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEditMode) {
                        startEditMode();
                        holder.tvBtnEdit
                                .setText(R.string.channel_manage_edit_done_text);
                    } else {
                        cancelEditMode();
                        holder.tvBtnEdit
                                .setText(com.obrilor.live.R.string.edit);
                    }
                }
            });
            return holder;
        case TYPE_ALL:
            View allChannelView = mInflater.inflate(
                    R.layout.channel_manange_all_example_item, parent, false);
            final AllChannelViewHolder myHolder = new AllChannelViewHolder(
                    allChannelView);
            allChannelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converted to an all-list index by subtracting the single header row.
                    final int allPos = myHolder.getAdapterPosition();
                    FSDbChannelEntity item = mAllChannelItems
                            .get(allPos - COUNT_PRE_MY_HEADER);
                    // Only draggable channels can be removed from the all list, and only while
                    // editing.
                    if (isEditMode && item.is_drag()) {
                        // The parent passed to onCreateViewHolder is the RecyclerView itself, so
                        // its layout manager can locate the current view and the destination view.
                        RecyclerView recyclerView = (RecyclerView) parent;
                        // 动画终点坐标 老foot
                        final View targetView = recyclerView
                                .getLayoutManager()
                                .findViewByPosition(
                                        mAllChannelItems.size()
                                                + COUNT_PRE_OTHER_HEADER);

                        // 选中的 item
                        View current = recyclerView.getLayoutManager()
                                .findViewByPosition(allPos);
                        final View currentView = current;

                        // 当前是否在可见范围内
                        if (recyclerView.indexOfChild(targetView) >= 0) {
                            int targetX, targetY;
                            // 终点的XY位置
                            int spanCount = ((GridLayoutManager) recyclerView
                                    .getLayoutManager()).getSpanCount();
                            // When N - 1 is a multiple of spanCount, the clicked section's last
                            // row holds one item and disappears after the removal. The destination
                            // then moves up one slot, so the view now at N + 1 supplies the
                            // coordinates. Example: span 4 and N = 5 gives 4 % 4 == 0.
                            if ((mAllChannelItems.size() - 1) % spanCount == 0) {// 刚好最后一排，需要换行
                                // 新的foot
                                View newFootView = recyclerView
                                        .getLayoutManager()
                                        .findViewByPosition(
                                                mAllChannelItems.size()
                                                        + COUNT_PRE_OTHER_HEADER
                                                        - 1);
                                // View.getLeft：
                                // 该View的左边界在其父View坐标系统中的X坐标
                                targetX = newFootView.getLeft();
                                targetY = newFootView.getTop();

                            } else {
                                targetX = targetView.getLeft();
                                targetY = targetView.getTop();
                            }

                            // Coordinates are measured before the data move; startAnimation only
                            // needs the old view and these numbers.
                            moveAllToOther(myHolder);
                            startAnimation(recyclerView, currentView, targetX,
                                    targetY);
                        } else {
                            moveAllToOther(myHolder);
                        }

                    }
                }
            });
            return myHolder;
        case TYPE_OTHER_CHANNEL_HEADER:
            View otherHeaderView = mInflater.inflate(
                    R.layout.channel_manage_other_header, parent, false);
            RecyclerView.ViewHolder otherHeaderHolder = new RecyclerView.ViewHolder(
                    otherHeaderView) {
            };
            return otherHeaderHolder;
        case TYPE_OTHER:
            View otherChannelView = mInflater.inflate(
                    R.layout.channel_manage_other_example_item, parent, false);
            final OtherChannelViewHolder otherHolder = new OtherChannelViewHolder(
                    otherChannelView);

            otherChannelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any other channel can be added while editing; there is no draggable check on
                    // this side.
                    if (isEditMode) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        RecyclerView.LayoutManager layoutManager = recyclerView
                                .getLayoutManager();
                        // 选中移动的view
                        View currentView = layoutManager
                                .findViewByPosition(otherHolder
                                        .getAdapterPosition());
                        // Position N is the last all item; the new item will be appended right
                        // after it.
                        View target = layoutManager
                                .findViewByPosition(mAllChannelItems.size()
                                        - COUNT_PRE_MY_HEADER + 1);

                        if (recyclerView.indexOfChild(target) >= 0) {
                            int targetX, targetY;
                            // Equals N + 1, the slot the added item will take once the all list
                            // grows by one.
                            int targetPos = mAllChannelItems.size()
                                    - COUNT_PRE_MY_HEADER
                                    + COUNT_PRE_OTHER_HEADER;

                            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                            int spanCount = gridLayoutManager.getSpanCount();

                            int lastFirstX = target.getLeft();
                            int lastFirstY = target.getTop();

                            // (targetPos - 1) % spanCount == 0 means N fills whole rows, so the
                            // added item starts a new row. That new row's position is taken from
                            // the view currently at targetPos.
                            if ((targetPos - 1) % spanCount == 0) {// 刚好要换行
                                // 终点的XY位置
                                View targetView = layoutManager
                                        .findViewByPosition(targetPos);
                                targetX = targetView.getLeft();
                                targetY = targetView.getTop();
                            } else {
                                // Otherwise the destination is one cell to the right of the last
                                // all item, on the same row.
                                targetX = lastFirstX + target.getWidth();
                                targetY = lastFirstY;
                                // When the list is shown to its last row and the other section
                                // ends with a lone item (getItemCount() - 1 - N - 2 equals M - 1
                                // for M other items), removing it drops a row. The end Y is then
                                // shifted to match the slot's new place.
                                if (gridLayoutManager
                                        .findLastVisibleItemPosition() == (getItemCount() - 1)) {
                                    // 倒数第二排，要换行了
                                    if ((getItemCount() - 1
                                            - mAllChannelItems.size() - COUNT_PRE_OTHER_HEADER)
                                            % spanCount == 0) {
                                        // 全部都可见的，就再往下移一个item距离，否则就移一行
                                        if (gridLayoutManager
                                                .findFirstVisibleItemPosition() == 0) {
                                            // The list starts at position 0 but the first row is
                                            // partly scrolled off. The shift is that hidden
                                            // height: the first child's negative top, less the top
                                            // padding.
                                            if (gridLayoutManager
                                                    .findFirstCompletelyVisibleItemPosition() != 0) {
                                                // 需要选择RecyclerView滑动的距离和item能移动的距离
                                                // RV滑动到底部剩余的距离
                                                int remainDis = -recyclerView
                                                        .getChildAt(0).getTop()
                                                        - recyclerView
                                                                .getPaddingTop();// 第一个的Top加上顶部padding
                                                targetY = lastFirstY
                                                        + remainDis;
                                            }
                                        } else {
                                            // With position 0 scrolled away, the shift is a full
                                            // row height, taken from the last all item.
                                            targetY = lastFirstY
                                                    + target.getHeight();
                                        }
                                    }
                                } else {
                                    System.out.println("current--No");
                                }
                            }

                            // 要选择动画和不动画
                            if (otherHolder.getAdapterPosition() == (gridLayoutManager
                                    .findLastVisibleItemPosition() )
                                    && (otherHolder.getAdapterPosition()
                                            - mAllChannelItems.size() - COUNT_PRE_OTHER_HEADER)
                                            % spanCount != 0 && (targetPos - 1)
                                    % spanCount != 0) {
                                moveOtherToAllWithDelay(otherHolder);
                            } else {
                                moveOtherToAll(otherHolder);
                            }
                            startAnimation(recyclerView, currentView, targetX,
                                    targetY);
                        } else {
                            moveOtherToAll(otherHolder);
                        }

                    }
                }
            });

            return otherHolder;
        default:
            break;
        }
        return null;
    }

    /**
     * Replaces both list references and redraws everything; later moves mutate the new lists.
     */
    public void reload(List<FSDbChannelEntity> allChannelItems,
            List<FSDbChannelEntity> otherChannelItems) {
        this.mAllChannelItems = allChannelItems;
        this.mOtherChannelItems = otherChannelItems;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder instanceof AllChannelViewHolder) {
            AllChannelViewHolder allChannelHolder = (AllChannelViewHolder) holder;
            final FSDbChannelEntity item = mAllChannelItems.get(position - 1);
            allChannelHolder.channelName.setText(item.getChannel_name());
            FSImageLoader.display(this, item.getChannel_icon4(),
                    allChannelHolder.channelIcon);

            // The operate icon shows only for draggable all items while editing, matching the
            // click rule in onCreateViewHolder.
            if (isEditMode && item.is_drag()) {
                allChannelHolder.channelOperateType.setVisibility(View.VISIBLE);
            } else {
                allChannelHolder.channelOperateType.setVisibility(View.INVISIBLE);
            }

            // Non-draggable channels get the grey text color, marking them as fixed in place.
            if (item.is_drag()) {
                allChannelHolder.channelName.setTextColor(mContext
                        .getResources().getColor(R.color.color_333333));
            } else {
                allChannelHolder.channelName.setTextColor(mContext
                        .getResources().getColor(com.obrilor.fwidget.R.color.color_999999));
            }

            final AllChannelViewHolder allHolder = allChannelHolder;
            // A new listener is set on every bind so it captures this item; the holder's root view
            // receives the raw touch stream.
            allHolder.mRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag starts only after the finger has been down more than SPACE_TIME
                        // (100 ms) and then moves. A quick swipe is therefore left to the
                        // RecyclerView.
                        if (System.currentTimeMillis() - startTime > SPACE_TIME
                                && isEditMode && item.is_drag()) {
                            mItemTouchHelper.startDrag(allHolder);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startTime = 0;
                        break;
                    default:
                        break;
                    }

                    // Returning false leaves the event unconsumed, so the click listener on the
                    // item view still fires for taps.
                    return false;
                }
            });

        } else if (holder instanceof OtherChannelViewHolder) {
            OtherChannelViewHolder otherChannelHolder = (OtherChannelViewHolder) holder;
            // Example with N = 5: position 7 maps to other index 0.
            final FSDbChannelEntity item = mOtherChannelItems
                    .get(position - mAllChannelItems.size()
                            - COUNT_PRE_OTHER_HEADER);
            otherChannelHolder.channelName.setText(item.getChannel_name());
            FSImageLoader.display(this, item.getChannel_icon4(),
                    otherChannelHolder.channelIcon);
            // Every other item shows its operate icon while editing, since any of them can be
            // added.
            if (isEditMode) {
                otherChannelHolder.channelOperateType
                        .setVisibility(View.VISIBLE);
            } else {
                otherChannelHolder.channelOperateType
                        .setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof MyChannelHeaderViewHolder) {
            MyChannelHeaderViewHolder myChannelHeaderViewHolder = (MyChannelHeaderViewHolder) holder;

            if (isEditMode) {
                myChannelHeaderViewHolder.tvBtnEdit
                        .setText(R.string.channel_manage_edit_done_text);
            } else {
                myChannelHeaderViewHolder.tvBtnEdit
                        .setText(R.string.channel_manage_edit_text);
            }
            if (isEditMode) {
                myChannelHeaderViewHolder.tvDragHint.setVisibility(View.VISIBLE);
            } else {
                myChannelHeaderViewHolder.tvDragHint
                        .setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mAllChannelItems.size() + mOtherChannelItems.size()
                + COUNT_PRE_OTHER_HEADER;
    }

    // 开始动画
    private void startAnimation(RecyclerView recyclerView, View currentView,
            final float targetX, final float targetY) {
        // The copy is placed in the RecyclerView's parent so it can draw outside the
        // RecyclerView's own child layout.
        final ViewGroup parentView = (ViewGroup) recyclerView.getParent();

        final ImageView mirrorView = addMirrorView(parentView, recyclerView,
                currentView);

        // TranslateAnimation offsets are relative to the start point. For example, a view at left
        // 200, top 300 flying to 0, 100 moves by -200, -200.
        Animation animation = getTranslateAnimator(targetX - currentView.getLeft(),
                targetY - currentView.getTop());

        currentView.setVisibility(View.INVISIBLE);
        mirrorView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parentView.removeView(mirrorView);
                if (currentView.getVisibility() == View.INVISIBLE) {
                    currentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Removes the all item at the holder's position and inserts it as the first other item. For N
     * = 5, a click at position 3 moves it to position 6: after removal N becomes 4, so 4 + 2 = 6
     * is the first other slot.
     */
    private void moveAllToOther(final AllChannelViewHolder holder) {
        int allPos = holder.getAdapterPosition();
        int allChannelPos = allPos - COUNT_PRE_MY_HEADER;
        // Skips positions past the end of the all list.
        if (allChannelPos > mAllChannelItems.size() - 1) {
            return;
        }
        FSDbChannelEntity item = mAllChannelItems.get(allChannelPos);
        mAllChannelItems.remove(allChannelPos);
        mOtherChannelItems.add(0, item);
        notifyItemMoved(
                allPos,
                mAllChannelItems.size() + COUNT_PRE_OTHER_HEADER);
        // Reports the removal with the channel id after the list change.
        FSReporter.getInstance().reportEvent("management", "subtract", "", "",
                item.getChannel_id());
    }

    /**
     * Appends the other item to the end of the all list. For N = 5, M = 3, a click at position 8
     * moves it to position 6, the new last all slot (N is then 6, and 6 + 1 - 1 = 6).
     */
    private void moveOtherToAll(OtherChannelViewHolder holder) {
        int toPosition = processItemRemoveAdd(holder);
        if (toPosition == -1) {
            return;
        }
        notifyItemMoved(toPosition, mAllChannelItems.size()
                + COUNT_PRE_MY_HEADER - 1);

    }

    private void moveOtherToAllWithDelay(OtherChannelViewHolder holder) {
        final int position = processItemRemoveAdd(holder);
        if (position == -1) {
            return;
        }
        // The data already changed; the runnable reads the all-list size when it runs, ANIM_TIME
        // later, to compute the destination.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyItemMoved(position, mAllChannelItems.size()
                        + COUNT_PRE_MY_HEADER - 1);
            }
        }, ANIM_TIME);

    }

    /**
     * Shared data step for both add paths. It moves the entity from the other list to the end of
     * the all list, reports it, and returns the old layout position, or -1 when nothing was moved.
     */
    private int processItemRemoveAdd(OtherChannelViewHolder holder) {
        // Uses the layout position, which reflects the position currently drawn, unlike the
        // adapter position used elsewhere.
        int otherPos = holder.getLayoutPosition();
        int otherChannelPos = otherPos - mAllChannelItems.size()
                - COUNT_PRE_OTHER_HEADER;
        if (otherChannelPos > mOtherChannelItems.size() - 1) {
            return -1;
        }
        // An index of -1 means the other header row was passed in.
        if (otherChannelPos == -1) {
            return -1;
        }
        FSDbChannelEntity item = mOtherChannelItems.get(otherChannelPos);
        mOtherChannelItems.remove(otherChannelPos);
        mAllChannelItems.add(item);
        FSReporter.getInstance().reportEvent("management", "add", "", "",
                item.getChannel_id());
        return otherPos;
    }

    /**
     * Snapshots the item's drawing cache into a new bitmap, then disables the cache again. The
     * copy is placed at the item's current spot via FrameLayout margins.
     */
    private ImageView addMirrorView(ViewGroup parentView,
            RecyclerView recyclerView, View itemView) {
        // Clearing the old cache first makes the snapshot reflect the item as it is drawn now.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        ImageView mirrorView = new ImageView(recyclerView.getContext());
        Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        mirrorView.setImageBitmap(bitmap);
        itemView.setDrawingCacheEnabled(false);

        int[] locations = new int[2];
        // RecyclerView只占有一部分
        itemView.getLocationOnScreen(locations);
        int[] parentLocation = new int[2];
        recyclerView.getLocationOnScreen(parentLocation);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                bitmap.getWidth(), bitmap.getHeight());
        // Left margin is the item's screen X; top margin is the item's screen Y relative to the
        // RecyclerView's screen Y, since the RecyclerView may fill only part of the screen.
        params.setMargins(locations[0], locations[1] - parentLocation[1], 0, 0);
        parentView.addView(mirrorView, params);
        return mirrorView;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        FSDbChannelEntity entity = mAllChannelItems.get(toPosition - 1);
        if (entity == null || !entity.is_drag()) {
            return;
        }
        FSDbChannelEntity prevItem = mAllChannelItems.get(fromPosition - 1);
        // Remove then insert at the destination index shifts the items in between by one. This
        // matches what notifyItemMoved tells the RecyclerView.
        mAllChannelItems.remove(fromPosition - 1);
        mAllChannelItems.add(toPosition - 1, prevItem);
        notifyItemMoved(fromPosition, toPosition);

        // The drag event records the adapter positions as strings together with the channel id.
        FSReporter
                .getInstance()
                .reportEvent("drag", fromPosition + "", toPosition + "", "",
                        prevItem.getChannel_id());
    }

    /**
     * Rebinding every row updates the header text, the hint, the icons and the drag rule at once.
     */
    public void startEditMode() {
        isEditMode = true;
        notifyDataSetChanged();
    }

    public void cancelEditMode() {
        isEditMode = false;
        notifyDataSetChanged();
    }

    private TranslateAnimation getTranslateAnimator(float targetX, float targetY) {
        // Starts at the view's own origin (0 relative to self) and ends at the given absolute
        // offsets in pixels.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE,
                targetX, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.ABSOLUTE, targetY);
        translateAnimation.setDuration(ANIM_TIME);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * Holds the header's edit button and drag hint, shown only in edit mode.
     */
    class MyChannelHeaderViewHolder extends ViewHolder {

        private TextView tvBtnEdit;
        private TextView tvDragHint;

        public MyChannelHeaderViewHolder(View itemView) {
            super(itemView);
            tvBtnEdit = (TextView) itemView.findViewById(R.id.tv_btn_edit);
            tvDragHint = (TextView) itemView.findViewById(R.id.tv_drag_hint);
        }
    }

    /**
     * Row of the other section; the operate icon marks an item that can be added while editing.
     */
    class OtherChannelViewHolder extends ViewHolder {

        private TextView channelName;
        private ImageView channelOperateType;
        private ImageView channelIcon;

        public OtherChannelViewHolder(View itemView) {
            super(itemView);
            channelName = (TextView) itemView
                    .findViewById(R.id.tv_channel_name);
            channelOperateType = (ImageView) itemView
                    .findViewById(R.id.iv_operate_type);
            channelIcon = (ImageView) itemView.findViewById(R.id.iv_channel_icon);
        }
    }

    /**
     * Row of the all section; mRootView receives the touch listener that starts drags.
     */
    class AllChannelViewHolder extends ViewHolder {

        private TextView channelName;
        private ImageView channelOperateType;
        private ImageView channelIcon;
        private LinearLayout mRootView;

        public AllChannelViewHolder(View itemView) {
            super(itemView);
            channelName = (TextView) itemView
                    .findViewById(R.id.tv_channel_name);
            channelOperateType = (ImageView) itemView
                    .findViewById(R.id.iv_operate_type);
            channelIcon = (ImageView) itemView.findViewById(R.id.iv_channel_icon);
            mRootView = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }
}
