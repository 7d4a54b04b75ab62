package com.obrilor.video.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.FSBaseEntity;

import java.util.List;

/**
 * The user's subscribed sites: the recommended-sites rows, where a site the server reported as
 * updated shows its update info instead of its aword.
 */
public class SubScriptionAdapter extends RecommendSubScriptionAdapter {

    public SubScriptionAdapter(Activity activity, List<FSBaseEntity.Site> data) {
        super(activity, data, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        FSBaseEntity.Site site = mData.get(position);
        if (site.isUpdateFlag() && !TextUtils.isEmpty(site.getUpinfo())) {
            ((RecommendHolder) view.getTag()).desText.setText(site.getUpinfo());
        }
        return view;
    }
}
