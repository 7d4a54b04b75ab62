package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;

import com.obrilor.video.fragment.SearchExecuteFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FragmentManagerUtils;

/**
 * 频道筛选页进入的搜索，承载SearchExecuteFragment（无列表内播放）
 */
public class SearchFragmentActivity extends BaseActivity {
    private SearchExecuteFragment mSearchExecuteFragment;
    /** 搜索结果里缓存剧集时转去付费，记下付费缓存的剧集 */
    private boolean mIsPayForDownload = false;
    private String mEpisodeId;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchFragmentActivity.class);
        activity.startActivity(intent);
    }

    public void setParam(boolean isPayForDownload, String episodeId) {
        mIsPayForDownload = isPayForDownload;
        mEpisodeId = episodeId;
    }

    @Override
    protected void initView() {
        mSearchExecuteFragment = SearchExecuteFragment.newInstance(false, null, new ArrayList<String>());
        FragmentManagerUtils.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, mSearchExecuteFragment, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 107：付费后继续缓存
        if (requestCode == 107 && mIsPayForDownload && mSearchExecuteFragment != null) {
            mSearchExecuteFragment.onResult(requestCode, resultCode, data);
            setParam(false, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 与SearchActivity相同：返回键交给搜索页逐级返回，推荐页时由其关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK && mSearchExecuteFragment != null) {
            mSearchExecuteFragment.onCancelClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_search;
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
        return com.obrilor.video.R.color.white;
    }
}
