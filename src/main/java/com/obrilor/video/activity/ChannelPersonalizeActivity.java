package com.obrilor.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obrilor.video.fragment.PersonalizeEntranceType;
import com.obrilor.video.fragment.PersonalizeFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FragmentManagerUtils;

/**
 * 个性化（猜你喜欢）频道页，承载PersonalizeFragment
 */
public class ChannelPersonalizeActivity extends ChannelBaseActivity {
    private PersonalizeFragment mFragment;

    public static void start(Context context, String channelCode, String channelId, String channelName) {
        start(context, ChannelPersonalizeActivity.class, channelCode, channelId, channelName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle(getIntent().getExtras());
        args.putString(PersonalizeFragment.TYPE_KEY, PersonalizeEntranceType.OTHER.getName());
        mFragment = new PersonalizeFragment();
        mFragment.setArguments(args);
        FragmentManagerUtils.replaceFragment(getSupportFragmentManager(), R.id.parent, mFragment, false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_channel_personalize);
    }

    @Override
    protected void onNetWorkAvailable() {
        // PersonalizeFragment自己监听网络恢复
    }

    @Override
    public void onClick(View v) {
    }
}
