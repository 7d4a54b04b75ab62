/*
 * Shows PgcBaseInfo entries in a horizontal list. The list has a leading item labelled "全部" and,
 * once twelve or more entries arrive, a trailing item labelled "更多". initView builds the adapter
 * and the header and creates the footer in advance, but bindData is the only place that attaches
 * the footer. Tapping an entry opens SubscribeTopicActivity for it.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.entity.PgcBaseInfo;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.adapter.PGCFollowHeaderAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;

import java.util.List;

public class PGCFollowHeaderView extends BaseLinearLayout<List<PgcBaseInfo>> implements BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private PGCSubFollowFooter mFooterView;

    private PGCFollowHeaderAdapter adapter;

    public PGCFollowHeaderView(Activity activity) {
        super(activity);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.pgc_follow_header_view_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new PGCFollowHeaderAdapter(R.layout.pgc_follow_header_view_item_layout, null);
        mRecyclerView.setAdapter(adapter);

        PGCSubFollowHeader headerView = new PGCSubFollowHeader(mActivity);
        headerView.bindData("全部");
        // The header goes into the adapter's header area, ahead of every data item.
        adapter.addHeaderView(headerView, 0, 0);

        mFooterView = new PGCSubFollowFooter(mActivity);
        mFooterView.bindData("更多");

        adapter.setOnItemClickListener(this);
    }

    @Override
    public void bindData(List<PgcBaseInfo> baseInfos) {
        if (CollectionUtils.isEmpty(baseInfos)){
            return;
        }
        // With 12 or more entries the footer is attached and only the first 12 entries are added:
        // 15 entries give 12 items plus the footer. The getParent check keeps repeated calls from
        // attaching the footer twice. subList is a view over the caller's list, not a copy.
        if (baseInfos.size() >= 12){
            if (mFooterView.getParent() == null) {
                adapter.addFooterView(mFooterView, baseInfos.size(), 0);
            }
            baseInfos = baseInfos.subList(0, 12);
        }
        // addData appends, so each call adds to the items already shown instead of replacing them.
        adapter.addData(baseInfos);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PgcBaseInfo pgcBaseInfo = (PgcBaseInfo) adapter.getData().get(position);
        // Passes the entry's id along with the fixed values "1" and "pgc_list".
        SubscribeTopicActivity.start(mContext, "1", pgcBaseInfo.getId(), "pgc_list");
    }
}
