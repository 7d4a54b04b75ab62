/*
 * Provides a tappable "more data" row that records a report event for the channel and posts a
 * NavigationActivity.MoreEvent on the default EventBus, leaving the response to whichever
 * subscribers handle that event.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.common.report.FSReporter;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.mobile_lenovo.R;

import org.greenrobot.eventbus.EventBus;

public class BlockMoreDataView implements BlockView,View.OnClickListener{
    private String channelID;
    public BlockMoreDataView(String id){
        channelID=id;
    }
    @Override
    public View getView(Context ctx, View convertView) {
        // A new row is inflated on every call; convertView is not reused.
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.view_channel_moredata_navigation, null, false);
        LinearLayout linearLayout= (LinearLayout) contentView.findViewById(R.id.channel_view_more_data);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FSReporter.getInstance().reportEvent("bootclick", "to rec", channelID, "", "");
                EventBus.getDefault().post(new NavigationActivity.MoreEvent());
            }
        });
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Handles clicks on the row id with a differently shaped report event than the listener
        // set in getView.
        switch (v.getId()){
            case R.id.channel_view_more_data:
                FSReporter.getInstance().reportEvent("to rec", channelID, "", "", "");
                EventBus.getDefault().post(new NavigationActivity.MoreEvent());
                break;
        }
    }

    @Override
    public int calculatePriority(int priority) {
        return ++priority;
    }
}
