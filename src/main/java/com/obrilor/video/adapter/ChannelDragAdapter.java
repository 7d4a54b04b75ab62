/*
 * Backs the channel-management grid: it shows a filtered view of the channel list, draws each cell
 * at a size derived from the screen width, and reorders channels when a drag ends. The shown list
 * and the full list are kept in step by exchange, which moves the dragged item in both; the flags
 * set by exchange, setRemove, setShowDropItem and isDraging only change how getView draws cells on
 * the next redraw.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSScreen;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSAppStoreStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖动, 编辑 频道 的Adapter
 */
public class ChannelDragAdapter extends BaseAdapter implements FSAppStoreStrategy.RefreshAppStore {
    private static final String TAG = "ChannelDragAdapter";
    private boolean mIsItemShow = false;// 是否显示放下的ITEM
    private int mHoldPosition;// 移动的当前位置
    private boolean mIsChanged = false;// 是否改变
    boolean mIsVisible = true;// 是否可见
    public List<FSDbChannelEntity> mChannelList;// 频道列表
    public List<FSDbChannelEntity> mChannelShowList = new ArrayList<FSDbChannelEntity>();// 可以看到的频道列表
    public int mRemovePosition = -1;// remove ITEM index
    private Context mContext;
    private float mRowItemWidth = 0;
    private float mRowItemHeight = 0;

    public boolean isDraging = false;

    private boolean mIsAuditState;// 是否处于审核状态

    public ChannelDragAdapter(Context context, List<FSDbChannelEntity> lst, int space) {
        this.mContext = context;
        this.mChannelList = lst;
        // Audit state is the opposite of whether the app store is shown; it decides which channels
        // initShowedChannels lets through.
        mIsAuditState = !FSAppStoreStrategy.getInstance().showAppStore(mContext, this);
        initShowedChannels();
        initItmeSize(context, space);
    }

    private void initShowedChannels() {
        if (mChannelList == null)
            return;
        // 更新频道显示列表
        mChannelShowList.clear();
        // In audit state, channels flagged by is_audit are hidden from the grid but stay in the
        // full list.
        if (mIsAuditState) {
            for (int i = 0; i < mChannelList.size(); i++) {
                FSDbChannelEntity entity = mChannelList.get(i);
                if (!entity.is_audit()) {
                    mChannelShowList.add(entity);
                }
            }
        } else {
            mChannelShowList.addAll(mChannelList);
        }
    }

    private void initItmeSize(Context context, int space) {
        int screenWidth = FSScreen.getScreenWidth(context);
        // Three cells per row; the division is on ints, so the remainder is dropped before
        // widening to float, e.g. width 1080 and space 30 give 350, and the height 350 / 2.2 is
        // drawn as 159.
        mRowItemWidth = (screenWidth - space) / 3;
        mRowItemHeight = (float) (mRowItemWidth / 2.2);
    }

    @Override
    public int getCount() {
        return (mChannelShowList == null) ? 0 : mChannelShowList.size();
    }

    @Override
    public FSDbChannelEntity getItem(int possation) {
        if (null == mChannelShowList || mChannelShowList.size() == 0)
            return null;

        return mChannelShowList.get(possation);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is not reused, so all state below
        // is reapplied from the adapter's fields.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_template_channel_mana, null);
        RelativeLayout rl_channel = (RelativeLayout) view.findViewById(R.id.channel_base);
        TextView tv = (TextView) view.findViewById(R.id.channel_title);
        FSDbChannelEntity channel = getItem(position);
        tv.setText(channel.getChannel_name());
        if (mRowItemHeight != 0) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) mRowItemWidth, (int) mRowItemHeight);
            rl_channel.setLayoutParams(params);
        }
        // 控制移动后选中状态的背景变成选中
        if (mIsChanged && position == mHoldPosition && !mIsItemShow) {
            rl_channel.setSelected(true);
            rl_channel.setEnabled(true);
            mIsChanged = false;
        }
        // 控制长按频道编辑list时候背景的变化
        if (isDraging && !channel.is_drag()) {// 判断是否是长按后移动状态和是否支持拖动
            view.setBackgroundResource(R.drawable.channel_mana_item_not_dragable_background);
        } else {
            view.setBackgroundResource(R.drawable.channel_mana_item_background);
        }
        // 控制最后一项不可见
        if (!mIsVisible && (position == mChannelShowList.size() - 1)) {
            rl_channel.setSelected(true);
            rl_channel.setEnabled(true);
            rl_channel.setVisibility(View.INVISIBLE);
        } else {
            rl_channel.setVisibility(View.VISIBLE);
        }

        // The cell marked for removal is hidden only if its channel can be dragged.
        if (mRemovePosition == position) {// true, 不显示
            if (channel.is_drag()) {
                rl_channel.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /** 拖动变更频道排序 */
    public void exchange(int dragPostion, int dropPostion) {
        mHoldPosition = dropPostion;
        FSDbChannelEntity dragItem = getItem(dragPostion);
        FSDbChannelEntity dropItem = getItem(dropPostion);
        FSLogcat.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        int[] postions = new int[2];
        // Finds where the two shown items sit in the full list by channel code; an unmatched code
        // leaves its index at 0, and a repeated code keeps the last match.
        for (int i = 0; i < mChannelList.size(); i++) {
            if (mChannelList.get(i).getChannel_code().equals(dragItem.getChannel_code())) {
                postions[0] = i;
            }
            if (mChannelList.get(i).getChannel_code().equals(dropItem.getChannel_code())) {
                postions[1] = i;
            }
        }
        // Inserting before removing keeps the indexes valid: moving forward, the copy goes after
        // the drop item and the original, still earlier, is removed at its old index, e.g.
        // [A,B,C,D] with drag 1, drop 3 becomes [A,C,D,B]. Moving back, the copy goes before the
        // drop item and pushes the original one place right, hence the + 1; drag 3, drop 1 gives
        // [A,D,B,C].
        if (dragPostion < dropPostion) {
            mChannelShowList.add(dropPostion + 1, dragItem);
            mChannelShowList.remove(dragPostion);
            mChannelList.add(postions[1] + 1, dragItem);
            mChannelList.remove(postions[0]);
        } else {
            mChannelShowList.add(dropPostion, dragItem);
            mChannelShowList.remove(dragPostion + 1);
            mChannelList.add(postions[1], dragItem);
            mChannelList.remove(postions[0] + 1);
        }
        mIsChanged = true;
        notifyDataSetChanged();
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        mRemovePosition = position;
        notifyDataSetChanged();
    }

    /** 显示放下的ITEM */
    public void setShowDropItem(boolean show) {
        mIsItemShow = show;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (null != observer)
            super.unregisterDataSetObserver(observer);
    }

    @Override
    public void refreshAppStore(boolean showAppStore) {

    }

}
