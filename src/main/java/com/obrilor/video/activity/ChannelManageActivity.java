package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.adapter.ChannelManageAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.dropHelper.ItemDragHelperCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：拖动排序、在首页频道与更多频道间移动；离开时保存并通知首页刷新
 */
public class ChannelManageActivity extends BaseActivity {
    private static final int SPAN_COUNT = 4;

    /** 频道保存后发出，MainFragment据此重新读取频道 */
    public static class RefreshChannel {
    }

    private ChannelManageAdapter mAdapter;
    private List<FSDbChannelEntity> mAllChannels;
    private List<FSDbChannelEntity> mOtherChannels;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChannelManageActivity.class);
        activity.startActivityForResult(intent, NavigationActivity.CHANNEL_MANAGE_REQUEST_CODE);
    }

    @Override
    protected void initView() {
        TopBar titleBar = findViewById(R.id.common_title_bar);
        fitStatusBarHeight(titleBar);
        titleBar.setCentreText(R.string.channel_manage_title);
        titleBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    onBackPressed();
                }
            }
        });

        mAllChannels = FSLocal.getInstance().getDbChannels();
        mOtherChannels = FSLocal.getInstance().getDbMoreChannels();
        if (mAllChannels == null) {
            mAllChannels = new ArrayList<FSDbChannelEntity>();
        }
        if (mOtherChannels == null) {
            mOtherChannels = new ArrayList<FSDbChannelEntity>();
        }

        RecyclerView recyclerView = findViewById(R.id.channel_manage_recyclerview);
        GridLayoutManager manager = new GridLayoutManager(this, SPAN_COUNT);
        recyclerView.setLayoutManager(manager);
        ItemTouchHelper helper = new ItemTouchHelper(new ItemDragHelperCallback());
        helper.attachToRecyclerView(recyclerView);
        mAdapter = new ChannelManageAdapter(this, helper, mAllChannels, mOtherChannels);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAdapter.getItemViewType(position);
                return type == ChannelManageAdapter.TYPE_ALL || type == ChannelManageAdapter.TYPE_OTHER ? 1 : SPAN_COUNT;
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 按当前顺序重写两张频道表
     */
    private void saveChannels() {
        FSLocal.getInstance().deleteAllChannels();
        FSLocal.getInstance().deleteAllMoreChannels();
        FSLocal.getInstance().saveChannels(mAdapter.getAllChannelItems());
        FSLocal.getInstance().saveMoreChannels(mAdapter.getOtherChannelItems());
    }

    @Override
    public void onBackPressed() {
        // 编辑状态下返回键先退出编辑
        if (mAdapter.isEditMode()) {
            mAdapter.cancelEditMode();
            return;
        }
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "频道管理->返回");
        saveChannels();
        EventBus.getDefault().post(new RefreshChannel());
        setResult(NavigationActivity.CHANNEL_MANAGE_RESULT_CODE);
        super.onBackPressed();
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_channel_manage;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.color_f7f7f7;
    }
}
