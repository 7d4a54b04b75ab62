/*
 * Template for the app's fragments. onCreateView inflates setLayoutResId and binds the annotated
 * views. onActivityCreated registers with EventBus when setEnableEventBus allows it, passes the
 * arguments to getDataFromIntent and then calls initView, so initView sees bound views and parsed
 * arguments. onDestroyView undoes the EventBus registration, drops the activity reference and
 * destroys any immersion bar, which exists only after a subclass calls initImmersionBar.
 * setUserVisibleHint is turned into onVisibleToUser and onInvisibleToUser calls.
 */
package com.obrilor.video.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.immersion.ImmersionBar;
import com.obrilor.video.R;
import com.obrilor.video.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected View mRootView;
    protected ImmersionBar mImmersionBar;
    protected int mStatusBarHeight;
    protected boolean isFirstCreate = false;
    protected boolean isDestroy = false;
    protected boolean isHidden = false;
    protected boolean isVisibleToUser = false;
    private boolean hasStarted = false;

    protected BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mActivity from onAttach, which the lifecycle runs before onCreate.
        mStatusBarHeight = FSScreen.getStatusBarHeight(mActivity);
        // Stays true from onCreate until the first onPause.
        isFirstCreate = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(setLayoutResId(), container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setEnableEventBus must give the same answer here and in onDestroyView, or registration
        // and unregistration fall out of step.
        if (setEnableEventBus()) {
            //注册EventBus
            EventBus.getDefault().register(this);
        }
        // getArguments returns null when no bundle was set, so getDataFromIntent must accept null.
        getDataFromIntent(getArguments());
        //初始化view
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirstCreate = false;
    }

    @Override
    public void onDestroyView() {
        isDestroy = true;
        if (setEnableEventBus()) {
            //注销EventBus
            EventBus.getDefault().unregister(this);
        }
        // mActivity is set only in onAttach, so from here it stays null until the fragment is
        // attached again, even if its view is created anew.
        mActivity = null;
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
            mImmersionBar = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // hasStarted lets onInvisibleToUser fire only after a matching visible call. For example,
        // hints false, true, false, false give no call, then onVisibleToUser, then
        // onInvisibleToUser, then nothing. Each repeated true hint calls onVisibleToUser again.
        if (isVisibleToUser) {
            hasStarted = true;
            onVisibleToUser();
        } else {
            if (hasStarted) {
                hasStarted = false;
                onInvisibleToUser();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }

    protected void onVisibleToUser() {

    }

    protected void onInvisibleToUser() {

    }

    protected abstract boolean setEnableImmersionBar();

    /**
     * 设置沉浸式
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(setEnableKeyboard())
                .navigationBarWithKitkatEnable(setEnableNavigationBarWithKitkat())
                .fitsSystemWindows(setEnableFitsSystemWindows())
                .statusBarColor(setStatusBarColor())
                .statusBarDarkFont(setEnableStatusBarDarkFont())
                .init();
    }

    /**
     * 启用EventBus
     */
    protected boolean setEnableEventBus() {
        return false;
    }

    protected void showToast(@StringRes int resId) {
        ToastUtils.show(resId);
    }

    protected boolean setEnableKeyboard() {
        return true;
    }

    protected boolean setEnableNavigationBarWithKitkat() {
        return true;
    }

    protected boolean setEnableFitsSystemWindows() {
        return false;
    }

    @ColorRes
    protected int setStatusBarColor() {
        return R.color.transparent;
    }

    protected boolean setEnableStatusBarDarkFont() {
        return false;
    }

    protected void fitStatusBarHeight(View view) {
        FSScreen.fitStatusBarHeight(view);
    }

    /**
     * 从intent中获取数据
     */
    protected void getDataFromIntent(Bundle bundle) {
    }

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 获取布局文件ID
     */
    protected abstract int setLayoutResId();
}
