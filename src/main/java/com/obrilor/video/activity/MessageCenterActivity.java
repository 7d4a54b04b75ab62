/*
 * Shows the user's push messages in a pull-to-refresh list, one server page at a time. initView
 * wires the pull gestures and the retry button to loadData, which sends a request whose reply goes
 * to the shared mHandler. onSuccess filters out unwanted message types, builds or extends the
 * adapter, and uses the server total to decide whether another page exists. The fields mLoadTime,
 * mAdapter and hasnext carry the paging state between calls, and each fresh start must reset all
 * three before calling loadData.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSPushMessageEntity;
import com.obrilor.common.entity.FSPushMessageListEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.MessageCenterAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity {

    public static final String CLASS_ACTION = "消息中心";

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    PullToRefreshListView mListView;
    MessageCenterAdapter mAdapter;

    LinearLayout mLoadingContainer;
    FSLoadView mFSLoadView;

    /** 每页加载条目数 */
    private static int PAGECOUNT = 10;
    /** 未知的消息id **/
    private static int UNKNOWID = 3;

    /**
     * Page number sent as pg on the next logged-in request. It starts at 1, is reset to 1 before
     * each fresh load, and advances only in onSuccess when the total shows that more items remain.
     */
    private int mLoadTime = 1;
    /**
     * Set by onSuccess when another page remains; pull-up reads it to choose between fetching a
     * page and just ending the gesture.
     */
    private boolean hasnext = false;

    @Override
    protected void initView() {

        TopBar mTopBar = (TopBar) findViewById(R.id.common_title_bar);
        fitStatusBarHeight(mTopBar);
        mTopBar.setCentreText(R.string.message_center_my_msg);
        // Only the left seat reacts, by closing the screen; every other position is ignored.
        mTopBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat buttonPosition) {
                switch (buttonPosition) {
                    case LEFT:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.message_center_list);
        // BOTH lets pull-down restart from page 1 and pull-up fetch the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->下拉加载");
                // Clearing mAdapter makes onSuccess build a new adapter and set it on the list
                // instead of appending page 1 to the old rows. Passing false leaves the loading
                // container hidden during the gesture.
                mLoadTime = 1;
                mAdapter = null;
                hasnext = false;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->上拉加载更多");
                if (hasnext) {
                    loadData(false);
                } else {
                    // With no further page, the gesture is ended after one second on a handler
                    // tied to the calling thread. The isRefreshing check skips the toast if the
                    // refresh was already finished by then.
                    final Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mListView.isRefreshing()) {
                                mListView.onRefreshComplete();
                                Toast.makeText(MessageCenterActivity.this, "没有更多消息了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000);
                }
            }
        });

        mLoadingContainer = (LinearLayout) findViewById(R.id.loading_container_recommend);
        mFSLoadView = (FSLoadView) findViewById(R.id.fs_error_view_recommend);

        LayoutInflater inflater = LayoutInflater.from(this);
        View noDataView = inflater.inflate(R.layout.layout_message_center_no_data, null);
        mFSLoadView.setNoDataView(noDataView);
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView loadView) {
                // Restarts from page 1 exactly like pull-down, but passes true so the loading
                // container is shown.
                loadView.hide();
                mLoadTime = 1;
                mAdapter = null;
                hasnext = false;
                loadData(true);
            }
        });
        loadData(true);
    }

    /**
     * Toggles the loading container, then sends an asynchronous request that answers through
     * mHandler. Logged-in users get the paged request with user id, token, page mLoadTime and
     * is_read=all; otherwise PMSG_MY_MESSAGE goes out with no parameters and no page number. Only
     * an FSDasException thrown while sending is handled here.
     */
    private void loadData(boolean isLoading) {
        try {
            showLoading(mLoadingContainer, isLoading);
            if (FSUser.getInstance().isLogin()) {
                FSDas.getInstance().get(FSDasReq.PMSG_MYLOGIN_MESSAGE,
                        FSHttpParams.newParams().put("user_id", "" + FSUser.getInstance().getUserInfo().getUser_id())
                                .put("token", "" + FSUser.getInstance().getUserInfo().getToken()).put("pg", "" + mLoadTime)
                                .put("is_read", "all"), mHandler, true);
            } else {
                FSDas.getInstance().get(FSDasReq.PMSG_MY_MESSAGE, FSHttpParams.newParams(), mHandler, true);
            }
        } catch (FSDasException e) {
            e.printStackTrace();
            showLoading(mLoadingContainer, false);
            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }
            mFSLoadView.show(FSLoadView.LOAD_FAIL);
        }
    }

    /**
     * Receives every reply to loadData. Both callbacks hide the loading container and end any
     * running pull gesture before they update the views.
     */
    FSHandler mHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp msg) {
            // Expired replies are dropped without touching the loading container or the refresh
            // state.
            if (msg.isExpired()) {
                return;
            }
            showLoading(mLoadingContainer, false);
            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }
            FSPushMessageListEntity entity = (FSPushMessageListEntity) msg.getEntity();

            if (entity != null) {
                ArrayList<FSPushMessageEntity> messages = entity.getMessages();
                //过滤未知的消息类型
                ArrayList<FSPushMessageEntity> knownMessages = filtePushList(messages);
                // A page that is empty after filtering shows the no-data state (NO_DATA), even
                // when an adapter from earlier pages already exists. A null entity leaves the
                // views unchanged.
                if (knownMessages != null && knownMessages.size() > 0) {
                    if (mAdapter == null) {
                        mAdapter = new MessageCenterAdapter(MessageCenterActivity.this, knownMessages);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.appendAndNotify(knownMessages);
                    }
                } else {
                    mFSLoadView.show(FSLoadView.NO_DATA);
                }
                // The server total decides paging. With 10 per page and a total of 25, page 1
                // gives 10 < 25, so mLoadTime becomes 2. Page 2 gives 20 < 25, so mLoadTime
                // becomes 3. Page 3 gives 30, which is not below 25, so hasnext turns false.
                if (PAGECOUNT * mLoadTime < entity.getTotal()) {
                    mLoadTime++;
                    hasnext = true;
                } else {
                    hasnext = false;
                }
            }
        }

        @Override
        public void onFailed(EResp msg) {
            showLoading(mLoadingContainer, false);

            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }
            // Error 103 shows the server's message in a toast as well as the error view. Error 100
            // gets NO_NET, and every other error gets LOAD_FAIL.
            if (msg.getErrCode() == 103) {
                Toast.makeText(MessageCenterActivity.this, msg.getErrMsg(), Toast.LENGTH_SHORT).show();
                mFSLoadView.show(FSLoadView.LOAD_FAIL);
                return;
            }
            if (msg.getErrCode() == 100) {
                mFSLoadView.show(FSLoadView.NO_NET);
            } else {
                mFSLoadView.show(FSLoadView.LOAD_FAIL);
            }
        }
    };

    /**
     * Adds the load-more view only on the first call, when the container has no children, and
     * afterwards just switches the container between VISIBLE and GONE. A null container is
     * ignored.
     */
    private void showLoading(ViewGroup container, boolean isShow) {
        if (container == null) {
            return;
        }
        if (container.getChildCount() == 0) {
            View view = getMoreLayout();
            view.setVisibility(View.VISIBLE);
            container.addView(view);
        }
        container.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates the shared load-more layout through the application's inflater, with no parent.
     */
    private View getMoreLayout() {
        LayoutInflater inflater = (LayoutInflater) FSAphoneApp.mFSAphoneApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.view_common_loadmore, null);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.message_center;
    }

    @Override
    protected int setStatusBarColor() {
        return com.obrilor.fqrcodescan.R.color.color_f7f7f7;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    /**
     * 移除特殊消息类型 type_id = 3
     */
    private ArrayList<FSPushMessageEntity> filtePushList(ArrayList<FSPushMessageEntity> messages) {
        // A null list passes through as null, which onSuccess treats like an empty page. Otherwise
        // a new list keeps the original order, minus every entry whose type_id equals UNKNOWID.
        if (messages == null) {
            return null;
        }
        ArrayList<FSPushMessageEntity> knownMessages = new ArrayList<FSPushMessageEntity>();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getType_id() != UNKNOWID) {
                knownMessages.add(messages.get(i));
            }
        }
        return knownMessages;

    }
}
