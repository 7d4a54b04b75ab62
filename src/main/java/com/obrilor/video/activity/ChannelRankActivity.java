package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaTopEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.ChannelRankAdapter2;
import com.obrilor.video.mobile_lenovo.R;

/**
 * 频道排行榜：按频道和榜单类型请求排行，剧照模板的频道用横图展示
 */
public class ChannelRankActivity extends ChannelBaseActivity implements FSLoadView.OnRetryClick {
    private static final String TAG = "ChannelRankActivity";
    private static final String EXTRA_RANK_TYPE = "rank type";
    private static final String EXTRA_RANK_TEMPLATE = "rank template";

    private ListView mListView;
    private FSLoadView mLoadView;
    private ChannelRankAdapter2 mAdapter;

    public static void start(Context context, String typeId, String typeName, String rankType, String rankTemplate) {
        Intent intent = new Intent(context, ChannelRankActivity.class);
        intent.putExtra("channel id", typeId);
        intent.putExtra("channle name", typeName);
        intent.putExtra(EXTRA_RANK_TYPE, rankType);
        intent.putExtra(EXTRA_RANK_TEMPLATE, rankTemplate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = (ListView) findViewById(R.id.rank_listview);
        mLoadView = (FSLoadView) findViewById(R.id.fs_error_view);
        mLoadView.setOnRetryClick(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FSBaseEntity.Media item = mAdapter.getItem(position);
                FSEnterMediaEntity.VIP_TYPE type = item.getIsfee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE
                        : (item.isVip() ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP);
                MediaPlayActivity.start(ChannelRankActivity.this, new FSEnterMediaEntity(item.getId(), null, null, 0,
                        getChannelId(), null, null, type, "D" + getChannelId()));
            }
        });
        loadData();
    }

    private void loadData() {
        mLoadView.show(FSLoadView.LOADING);
        try {
            FSDas.getInstance().get(FSDasReq.PM_MEDIA_TOP, FSHttpParams.newParams().put("channel", getChannelId())
                    .put("rank", getIntent().getStringExtra(EXTRA_RANK_TYPE)), mRankHandler);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "loadData", e);
        }
    }

    private FSHandler mRankHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            FSMediaTopEntity body = (FSMediaTopEntity) resp.getEntity();
            if (body == null || body.getMedias() == null || body.getMedias().isEmpty()) {
                mLoadView.show(FSLoadView.NO_DATA);
                return;
            }
            mLoadView.hide();
            boolean isStill = FSBaseEntity.Channel.Template.CSTILL.name
                    .equals(getIntent().getStringExtra(EXTRA_RANK_TEMPLATE));
            mAdapter = new ChannelRankAdapter2(ChannelRankActivity.this, body.getMedias(), isStill);
            mListView.setAdapter(mAdapter);
        }

        @Override
        public void onFailed(EResp resp) {
            mLoadView.show(resp.getErrCode() == 100 ? 4 : 3);
        }
    };

    @Override
    public void retry(FSLoadView v) {
        loadData();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_channel_rank);
    }

    @Override
    protected void onNetWorkAvailable() {
        if (mAdapter == null) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
