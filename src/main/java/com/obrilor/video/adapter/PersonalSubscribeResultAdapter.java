package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FunPtrHeader;

import java.util.List;

/**
 * The content providers the user subscribed to (one row each, opening the provider's page), plus
 * the "footerloading" and "nomore" marker rows the fragment appends.
 */
public class PersonalSubscribeResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CP = 0;
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_NO_MORE = 2;

    private Context mContext;
    private List<FSBaseEntity.CPS> mList;

    public PersonalSubscribeResultAdapter(Context context, List<FSBaseEntity.CPS> list, String navId) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        String name = mList.get(position).getName();
        if (TextUtils.equals(name, "footerloading")) {
            return TYPE_LOADING;
        }
        if (TextUtils.equals(name, "nomore")) {
            return TYPE_NO_MORE;
        }
        return TYPE_CP;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_LOADING) {
            View view = inflater.inflate(R.layout.personal_subscribe_item_loading, parent, false);
            ((FunPtrHeader) view.findViewById(R.id.footerProgress)).startAnimation();
            return new RecyclerView.ViewHolder(view) {
            };
        }
        if (viewType == TYPE_NO_MORE) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.personal_subscribe_item_no_more, parent, false)) {
            };
        }
        return new CpViewHolder(inflater.inflate(R.layout.default_subscription_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof CpViewHolder)) {
            return;
        }
        final FSBaseEntity.CPS cp = mList.get(position);
        CpViewHolder cpHolder = (CpViewHolder) holder;
        FSImageLoader.displaySubscription(cp.getIcon(), cpHolder.icon);
        cpHolder.title.setText(cp.getName());
        cpHolder.desc.setText(cp.getAword());
        cpHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeTopicActivity.start(mContext, "1", cp.getId(), "subscribe2");
            }
        });
    }

    private static class CpViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;

        CpViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.default_sub_item_left_img);
            title = (TextView) view.findViewById(R.id.default_sub_item_title_text);
            desc = (TextView) view.findViewById(R.id.default_sub_item_description_text);
            view.findViewById(R.id.default_sub_item_right_img).setVisibility(View.GONE);
        }
    }
}
