package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.CPInfoEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.adapter.PGCTabAdapter;
import com.obrilor.video.fragment.PGCLandAlbumFragment;
import com.obrilor.video.fragment.PGCLandShortVideoFragment;
import com.obrilor.video.fragment.PGCLandVideoFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.widget.tab.FSTabLayout;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频号（CP）主页：头部信息与关注按钮，下方按CP信息分为视频、小视频、专辑三个标签
 */
public class SubscribeTopicActivity extends BaseActivity implements FSLoadView.OnRetryClick {
    private static final String EXTRA_IS_SUBSCRIBE = "is_subscribe";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_FROM = "from";

    /** 当前显示的标签位置，视频标签为0时才自动播放 */
    public static int currentFragmentIndex = 0;

    private String mIsSubscribe;
    private String mCpId;
    private String mFrom;

    private FSLoadView mLoadView;
    private TextView mTopicTitle;
    private TextView mIntroInfo;
    private ImageView mHeader;
    private ImageView mBackground;
    private TextView mAddFollowText;
    private ImageView mAddFollowPlusIcon;
    private ViewPager mViewPager;
    private FSTabLayout mTabIndicator;
    private LinearLayout mFlyingViewContaner;

    private PGCLandVideoFragment mVideoFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private VMISVideoInfo mVmisVideoInfo = new VMISVideoInfo();

    public static void start(Context context, String isSubscribe, String id, String from) {
        Intent intent = new Intent(context, SubscribeTopicActivity.class);
        intent.putExtra(EXTRA_IS_SUBSCRIBE, isSubscribe);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void getDataFromIntent(Intent intent) {
        mIsSubscribe = intent.getStringExtra(EXTRA_IS_SUBSCRIBE);
        mCpId = intent.getStringExtra(EXTRA_ID);
        mFrom = intent.getStringExtra(EXTRA_FROM);
    }

    @Override
    protected void initView() {
        currentFragmentIndex = 0;
        mLoadView = findViewById(R.id.load_view);
        mTopicTitle = findViewById(R.id.topic_title);
        mIntroInfo = findViewById(R.id.intro);
        mHeader = findViewById(R.id.header);
        mBackground = findViewById(R.id.header_img);
        mAddFollowText = findViewById(R.id.add_follow_text);
        mAddFollowPlusIcon = findViewById(R.id.add_follow_plus_icon);
        mViewPager = findViewById(R.id.viewpager);
        mTabIndicator = findViewById(R.id.tabLayout);
        mFlyingViewContaner = findViewById(R.id.flying_view_contaner);
        mLoadView.setOnRetryClick(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(mIsSubscribe)) {
                    FSSubscribeAPI.instance().removeFollow(mCpId, SubscribeTopicActivity.this, mFrom);
                } else {
                    FSSubscribeAPI.instance().addFollow(mCpId, SubscribeTopicActivity.this, mFrom);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentFragmentIndex = position;
                if (mVideoFragment != null) {
                    mVideoFragment.itemStopPlay();
                }
            }
        });
        showFollow("1".equals(mIsSubscribe));
        getCpInfo();
    }

    @Override
    public void retry(FSLoadView v) {
        getCpInfo();
    }

    private void showFollow(boolean followed) {
        mIsSubscribe = followed ? "1" : "0";
        mAddFollowPlusIcon.setVisibility(followed ? View.GONE : View.VISIBLE);
        mAddFollowText.setText(followed ? R.string.followed : R.string.following);
    }

    @Subscribe
    public void onSubscribeState(FSSubscribeAPI.FSSubscribeStateNotify notify) {
        if (notify != null) {
            showFollow(notify.isSubscribe());
        }
    }

    private void getCpInfo() {
        FSHttpParams params = FSHttpParams.newParams();
        params.put("cp_ids", mCpId);
        FSUserInfoEntity userInfo = FSUser.getInstance().getUserInfo();
        if (userInfo != null) {
            params.put("user_id", userInfo.getUser_id());
            params.put("token", userInfo.getToken());
        }
        mLoadView.show(FSLoadView.LOADING);
        try {
            FSDas.getInstance().get(FSDasReq.PINTER_CP_INFO, params, mCpInfoHandler);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "getCpInfo", e);
        }
    }

    private FSHandler mCpInfoHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            if (isDestroy) {
                return;
            }
            mLoadView.show(FSLoadView.GONE_ALL);
            CPInfoEntity infoEntity = (CPInfoEntity) resp.getEntity();
            if (infoEntity == null || infoEntity.getDatas() == null || infoEntity.getDatas().isEmpty()) {
                mLoadView.show(FSLoadView.NO_DATA);
                return;
            }
            CPInfoEntity.Content content = infoEntity.getDatas().get(0);
            showFollow("1".equals(content.getIs_subscribe()));
            mVmisVideoInfo.setCp_id(content.getId());
            mVmisVideoInfo.setTopic_id(content.getId());
            mVmisVideoInfo.setStill(content.getIcon());
            mVmisVideoInfo.setTopic_name(content.getName());
            mVmisVideoInfo.setShare(content.getShare_url());
            mTopicTitle.setText(content.getName());
            mIntroInfo.setText(content.getAword());
            if (!TextUtils.isEmpty(content.getIcon())) {
                FSImageLoader.displayPhoto(SubscribeTopicActivity.this, content.getIcon(), mHeader);
                FSImageLoader.displayTopic(SubscribeTopicActivity.this, content.getIcon(), mBackground);
            }
            loadFragments(content);
        }

        @Override
        public void onFailed(EResp resp) {
            if (!isDestroy && fragments.isEmpty()) {
                mLoadView.show(resp.getErrCode() == 100 ? 4 : 3);
            }
        }
    };

    /**
     * 与PGCLandFragment相同：视频、小视频、专辑依次出现，数量为0的不显示
     */
    private void loadFragments(CPInfoEntity.Content content) {
        if (!fragments.isEmpty()) {
            return;
        }
        if (content.getIs_horizontals() != 0) {
            mVideoFragment = PGCLandVideoFragment.newInstance();
            mVideoFragment.setFlyingViewContaner(mFlyingViewContaner);
            fragments.add(mVideoFragment);
            titles.add("视频");
        }
        if (content.getIs_verticals() != 0) {
            fragments.add(PGCLandShortVideoFragment.newInstance());
            titles.add("小视频");
        }
        if (content.getTopic_num() != 0) {
            fragments.add(PGCLandAlbumFragment.newInstance());
            titles.add("专辑");
        }
        if (fragments.isEmpty()) {
            mLoadView.show(FSLoadView.NO_DATA);
            return;
        }
        PGCTabAdapter adapter = new PGCTabAdapter(getSupportFragmentManager(), fragments, titles);
        adapter.setInfoEntity(mVmisVideoInfo);
        adapter.setPageFrom(mFrom);
        adapter.setIsSubscribe(mIsSubscribe);
        mViewPager.setAdapter(adapter);
        mTabIndicator.setupWithViewPager(mViewPager);
    }

    public void setPortraitMode() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public void setLandscapeMode() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Subscribe
    public void handlePlayerScreenChangeEvent(FSPlayView.PlayerScreenChangeEvent event) {
        if (event == null || mVideoFragment == null || currentFragmentIndex != fragments.indexOf(mVideoFragment)
                || !mVideoFragment.isPlaying()) {
            return;
        }
        if ("small_2_full".equals(event.type)) {
            mVideoFragment.changePlayerSmall2Full();
            setLandscapeMode();
        } else if ("full_2_small".equals(event.type)) {
            mVideoFragment.changePlayerFull2Small();
            setPortraitMode();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 横屏播放时返回键先退出全屏
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && mVideoFragment != null) {
            mVideoFragment.changePlayerFull2Small();
            setPortraitMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean setEnableEventBus() {
        return true;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_pgc_land_layout;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }
}
