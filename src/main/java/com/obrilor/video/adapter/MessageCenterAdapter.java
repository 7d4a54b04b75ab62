package com.obrilor.video.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilor.common.entity.FSPushMessageEntity;
import com.obrilor.video.activity.WebViewActivity;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;

/**
 * The user's messages: title, content and time; a message with a link opens it.
 */
public class MessageCenterAdapter extends ArrayListAdapter<FSPushMessageEntity> {

    public MessageCenterAdapter(Activity activity, ArrayList<FSPushMessageEntity> list) {
        super(list, activity);
    }

    /**
     * Adds the next page of messages after the ones shown.
     */
    public void appendAndNotify(ArrayList<FSPushMessageEntity> list) {
        if (mList == null) {
            mList = new ArrayList<FSPushMessageEntity>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.message_center_item, parent, false);
        }
        final FSPushMessageEntity message = getItem(position);
        ((TextView) convertView.findViewById(R.id.message_center_item_title)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.message_center_item_content)).setText(message.getContent());
        ((TextView) convertView.findViewById(R.id.message_center_item_time)).setText(message.getTime());
        convertView.setOnClickListener(TextUtils.isEmpty(message.getUrl()) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(mContext, message.getUrl());
            }
        });
        return convertView;
    }
}
