/*
 * Turns each permission entry into a list row. The group string is cut down to its suffix, which
 * picks a title and, for some groups, a description whose closing bracketed phrase is drawn in
 * blue. The title goes through a string-resource format, and the status text depends on whether
 * the permission is granted. Taps on the description are reported through the adapter's
 * child-click mechanism.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.video.activity.PrivateMatterActivity;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class PermissionAdapter extends BaseQuickAdapter<PrivateMatterActivity.PermissionEntity, BaseViewHolder> {
    private Context mContext;

    public PermissionAdapter(int layoutResId, @Nullable List<PrivateMatterActivity.PermissionEntity> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateMatterActivity.PermissionEntity item) {
        String title = "";
        String desc = "";
        String tempHigh = "";
        int spanStart = 0;
        int spanEnd = 0;
        // split takes a regular expression, so the dot matches any character:
        // "android.permission-group.CAMERA" yields ["android.permission-", "CAMERA"]. The group
        // must contain the separator or index 1 throws, and a suffix that matches no case leaves
        // title and description empty.
        switch (item.getGroup().split("group.")[1]) {
            case "CALENDAR":
                title = "查看日历信息";
                break;
            case "CAMERA":
                title = "使用相机功能";
                desc = "用于为您提供扫一扫功能。关于《相机功能》";
                tempHigh = "《相机功能》";
                break;
            case "CONTACTS":
                title = "查看通讯录信息";
                desc = "用于为您提供第三方账号登录服务。关于《通讯录信息》";
                tempHigh = "《通讯录信息》";
                break;
            case "LOCATION":
                title = "访问位置信息";
                desc = "用于为您推荐当地最新视频和咨询。关于《位置信息》";
                tempHigh = "《位置信息》";
                break;
            case "MICROPHONE":
                break;
            case "PHONE":
                title = "查看电话信息";
                desc = "用于标识您为风行视频的用户。关于《电话信息》";
                tempHigh = "《电话信息》";
                break;
            case "SENSORS":
                title = "使用传感器功能";
                break;
            case "SMS":
                title = "查看短信信息";
                break;
            case "STORAGE":
                title = "使用文件存储和访问功能";
                desc = "用于为您提供离线缓存功能。关于《文件存储与访问功能》";
                tempHigh = "《文件存储与访问功能》";
                break;

        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2f7cfe"));
        // With no phrase to highlight, both bounds stay 0 and the span covers nothing. For the
        // camera entry the span starts at the opening bracket and runs the phrase's six characters
        // to the end of the text.
        if (!TextUtils.isEmpty(tempHigh)) {
            spanStart = desc.indexOf(tempHigh);
            spanEnd = spanStart + tempHigh.length();
        }
        ssb.setSpan(foregroundColorSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_desc, ssb);
        helper.addOnClickListener(R.id.tv_desc);
        // The title is inserted into the privacy_setting_name format string, so an unmatched group
        // still yields the format's fixed text.
        helper.setText(R.id.tv_title, mContext.getString(R.string.privacy_setting_name, title));
        helper.setText(R.id.tv_state, item.isGet() ? "已开启" : "去设置");
    }
}
