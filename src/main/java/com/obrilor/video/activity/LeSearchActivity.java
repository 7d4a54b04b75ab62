/*
 * Lets the user pick a Lelink casting device and returns it to the calling activity. onCreate
 * binds the Lelink SDK, and its bind callback registers browserListener and starts browsing.
 * Browse results are forwarded as messages to mHandler, which refreshes mList and the
 * DeviceAdapter or hides the loading spinner. Tapping a row passes the device to close, which sets
 * the result and finishes, and onDestroy stops browsing.
 */
package com.obrilor.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.playview.R;
import com.obrilor.video.utils.FSConstant;
import com.obrilor.video.widget.FSRecyclerView;
import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LeSearchActivity extends BaseActivity {
    public static final String TAG = "LeSearchActivity";
    @BindView(com.obrilor.video.mobile_lenovo.R.id.device_list)
    FSRecyclerView mRecyclerView;
    @BindView(com.obrilor.video.mobile_lenovo.R.id.common_title_bar)
    TopBar title;
    @BindView(R.id.loading_container)
    LinearLayout loadingContainer;
    @BindView(com.obrilor.video.mobile_lenovo.R.id.projection_progress)
    ProgressBar projectionProgress;
    private DeviceAdapter mAdapter;

    private List<LelinkServiceInfo> mList = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // device list updated
                case 1:
                    if (msg.obj != null) {
                        List<LelinkServiceInfo> infos = (List<LelinkServiceInfo>) msg.obj;
                        filterDevice(infos);
                    }
                    break;
                // browsing finished
                case 3:
                    loadingContainer.setVisibility(View.GONE);
                    break;

            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bind result flag is not checked: the listener is registered and browsing started
        // whenever the callback fires.
        LelinkSourceSDK.getInstance().bindSdk(getApplicationContext(), FSConstant.LE_APP_ID, FSConstant.LE_APP_SECRET, new IBindSdkListener() {
            @Override
            public void onBindCallback(boolean b) {
                LelinkSourceSDK.getInstance().setBrowseResultListener(browserListener);
                LelinkSourceSDK.getInstance().startBrowse();

            }
        });
        // The spinner is shown right after the bind is requested, before any device arrives. This
        // relies on the bound views being set by the time super.onCreate returns.
        loadingContainer.setVisibility(View.VISIBLE);
        projectionProgress.startAnimation(AnimationUtils.loadAnimation(LeSearchActivity.this, com.obrilor.video.mobile_lenovo.R.anim.pull_pro_anim));


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LelinkSourceSDK.getInstance().stopBrowse();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        fitStatusBarHeight(title);
        title.setCentreText(com.obrilor.video.mobile_lenovo.R.string.le_search);
        title.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if(seat== TopBar.Seat.LEFT){
                    finish();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(getAdapter());
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes the adapter's data, which reflects mList after the
                // latest update.
                LelinkServiceInfo info = (LelinkServiceInfo) adapter.getData().get(position);
                close(info);
            }
        });
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LeSearchActivity.class);
        // Request code REQUESTCODE_LE_SEARCH (109) is what the caller must match in onActivityResult.
        // The result code on a pick is RESULTCODE_OK (1).
        activity.startActivityForResult(intent, FSConstant.REQUESTCODE_LE_SEARCH);
    }

    /**
     * Created lazily on the first call and reused afterwards, so both calls in initView act on the
     * same adapter over mList.
     */
    private BaseQuickAdapter getAdapter() {
        if (mAdapter == null)
            mAdapter = new DeviceAdapter(com.obrilor.video.mobile_lenovo.R.layout.item_device_list, mList);
        return mAdapter;
    }

    /**
     * Replaces the whole list with the latest browse result instead of merging, then notifies the
     * adapter. A result with no devices empties the list.
     */
    private void filterDevice(List<LelinkServiceInfo> infos) {
        mList.clear();
        mList.addAll(infos);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 向调用者发送选择结果
     */
    public void close(LelinkServiceInfo lelinkServiceInfo) {
        // setResult must come before finish for the result to reach the caller's onActivityResult.
        // The device travels as a Parcelable under "result_device".
        setResult(FSConstant.RESULTCODE_OK, newIntent(lelinkServiceInfo));
        finish();
    }

    private Intent newIntent(LelinkServiceInfo lelinkServiceInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("result_device", lelinkServiceInfo);
        return new Intent().putExtras(bundle);
    }

    /**
     * 服务搜索监听方法
     */
    private IBrowseListener browserListener = new IBrowseListener() {
        @Override
        public void onBrowse(int i, List<LelinkServiceInfo> list) {
            if (i == 1) {

                mHandler.sendMessage(Message.obtain(null, 1, list));
            } else if (i == 3) {
                mHandler.sendMessage(Message.obtain(null, 3, list));
            }
        }
    };

    /**
     * Static, so it holds no reference to the activity; each row shows only the device name in
     * device_name.
     */
    static class DeviceAdapter extends BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder> {

        DeviceAdapter(int layoutResId, @Nullable List<LelinkServiceInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LelinkServiceInfo item) {
            helper.setText(com.obrilor.video.mobile_lenovo.R.id.device_name, item.getName());
        }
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
        return com.obrilor.fqrcodescan.R.color.color_f7f7f7;
    }

    @Override
    protected int setLayoutResId() {
        return com.obrilor.video.mobile_lenovo.R.layout.activity_le_search;
    }
}
