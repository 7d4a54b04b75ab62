/*
 * Shows the user's subscriptions screen by swapping between two fragments in the R.id.parent
 * container: a recommendation list at index 0 and a result list at index 1. A logged-in user
 * triggers a request for the first page of subscribed items, and mResultHandler picks the fragment
 * from the response. An empty or null list shows the recommendation fragment with its login view
 * hidden, and a non-empty list goes to the result fragment. A logged-out user gets the
 * recommendation fragment at once, with no request. Failures show the error view, whose retry,
 * like the recommendation fragment's commit callback, calls request again.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.fragment.FSPersonalSubscribeRecoFragment;
import com.obrilor.video.fragment.FSPersonalSubscribeResultFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FSPersonalSubscribeActivity extends BaseActivity implements FSPersonalSubscribeRecoFragment.ICommitSubscribeResultFragmentListener, FSLoadView.OnRetryClick, View.OnClickListener {
    private static final String TAG = "FSPersonalSubscribeActivity";

    private FragmentManager mFragmentManager;
    /**
     * The fragment now shown in R.id.parent; it stays null until switchFragment first adds one,
     * and switchFragment compares the target against it to decide between add, show and hide.
     */
    private Fragment mCurrentFragment;
    private TopBar mBaseTitlebar;
    /**
     * Index 0 always holds the recommendation fragment and index 1 the result fragment, matching
     * the tags at the same positions in mFragmentTagList; code throughout reads both by these
     * fixed indices and casts accordingly.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String[] mFragmentTagList = {"FSPersonalSubscribeFragment", "FSPersonalSubscribeResultFragment"};
    FSLoadView mErrorView;
    private LinearLayout mLoading;

    public static void start(Context context) {
        Intent intent = new Intent(context, FSPersonalSubscribeActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        initData();
    }


    /**
     * EventBus handler for subscribe-state changes; it always forwards to the recommendation
     * fragment, even while the result fragment is shown, so its titles stay current. It relies on
     * initData having filled mFragmentList.
     */
    @Subscribe
    public void setSubscribeTtile(FSSubscribeAPI.FSSubscribeStateNotify notify) {
        if (notify == null) {
            return;
        }
        ((FSPersonalSubscribeRecoFragment) mFragmentList.get(0)).setSubscribeTitle(notify.isSubscribe(), notify.getCpId());
    }

    private void initData() {
        mErrorView = (FSLoadView) findViewById(R.id.personal_subscribe_loading);
        mErrorView.setOnRetryClick(this);
        mLoading = (LinearLayout) findViewById(R.id.loading);
        // The loading view stays visible until a response arrives or the logged-out branch below
        // hides it.
        showLoading(true);
        mBaseTitlebar = findViewById(R.id.common_title_bar);
        fitStatusBarHeight(mBaseTitlebar);
        mBaseTitlebar.setCentreText(R.string.personal_subscribe);
        mBaseTitlebar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                switch (seat) {
                    case LEFT:
                        finish();
                        break;
                }
            }
        });
        FSPersonalSubscribeRecoFragment fsPersonalSubscribeRecoFragment = new FSPersonalSubscribeRecoFragment();
        FSPersonalSubscribeResultFragment fsPersonalSubscribeResultFragment = new FSPersonalSubscribeResultFragment();
        mFragmentList.add(0, fsPersonalSubscribeRecoFragment);
        mFragmentList.add(1, fsPersonalSubscribeResultFragment);

        ((FSPersonalSubscribeRecoFragment) mFragmentList.get(0)).setCommitSubscribeResultFragmentListerner(this);
        mFragmentManager = getSupportFragmentManager();
        // Only a logged-in user is queried; otherwise no request is made and the recommendation
        // fragment is shown directly.
        if (FSUser.getInstance().isLogin()) {
            request();
        } else {
            showLoading(false);
            mBaseTitlebar.setVisibility(View.GONE);
            switchFragment(mFragmentList.get(0), mFragmentTagList[0]);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void request() {
        FSUserInfoEntity userInfo = FSUser.getInstance().getUserInfo();
        // With no user info the uid is sent as an empty string rather than skipping the request.
        String uid = userInfo != null ? userInfo.getUser_id() : "";
        FSHttpParams params = FSHttpParams.newParams();
        params.put("uid", uid);
        // Always asks for page 1 with 20 items; no later pages are requested here.
        params.put("pg", "1");
        params.put("sz", "20");
        try {
            // The response arrives in mResultHandler; an FSDasException thrown here is caught and
            // nothing else runs.
            FSDas.getInstance().get(FSDasReq.VMIS_SUBSCRIBE_CP, params, mResultHandler, false);
        } catch (FSDasException e) {
        }
    }

    /**
     * Chooses the fragment from the returned list: for example 0 items or a null list leads to
     * index 0 with the login view hidden, while 3 items leads to index 1 with those 3 passed to
     * setVideoList.
     */
    FSHandler mResultHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp response) {
            mErrorView.hide();
            showLoading(false);
            mBaseTitlebar.setVisibility(View.GONE);
            // The entity is cast to CPSEntity; the handler assumes this request type yields that
            // class.
            FSBaseEntity.CPSEntity body = (FSBaseEntity.CPSEntity) response.getEntity();
            List<FSBaseEntity.CPS> blocks = body.getCps();
            if (blocks != null) {
                if (blocks.size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Fragment transactions are posted with runOnUiThread so they run on
                            // the main thread; after switchFragment, mCurrentFragment is the index
                            // 0 fragment, which makes the cast on the next line valid.
                            switchFragment(mFragmentList.get(0), mFragmentTagList[0]);
                            ((FSPersonalSubscribeRecoFragment) mCurrentFragment).hideLoginView();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is captured by the Runnable, which is why it is read once
                            // into a local before posting.
                            switchFragment(mFragmentList.get(1), mFragmentTagList[1]);
                            ((FSPersonalSubscribeResultFragment) mFragmentList.get(1)).setVideoList(blocks);
                        }
                    });
                }

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchFragment(mFragmentList.get(0), mFragmentTagList[0]);
                        ((FSPersonalSubscribeRecoFragment) mCurrentFragment).hideLoginView();
                    }
                });
            }
        }

        @Override
        public void onFailed(EResp response) {
            // The title bar is shown only on failure, giving the user its left button to leave,
            // while the error view offers retry.
            showLoading(false);
            mBaseTitlebar.setVisibility(View.VISIBLE);
            mErrorView.show(FSLoadView.NO_NET);
        }

    };

    /**
     * Fragment切换
     *
     * @param to     下一个Fragment
     * @param tag    Fragment的tag
     */
    void switchFragment(Fragment to, String tag) {
        // The first call adds the target; later calls hide the current one and either add or just
        // show the target. Calling with the already-current fragment changes nothing but still
        // flushes pending transactions.
        if (mCurrentFragment == null) {
            if (!to.isAdded()) { //判断是否已经添加过
                // 直接添加 Fragment 到當前
                mCurrentFragment = to;
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                // commitAllowingStateLoss lets the commit go through even after the state has been
                // saved, such as when a response lands late, instead of throwing
                // IllegalStateException.
                mFragmentTransaction.add(R.id.parent, mCurrentFragment, tag).commitAllowingStateLoss();
            }
        } else if (mCurrentFragment != to) {
            // A fragment is added only once; afterwards it is toggled with hide and show, so its
            // view and state are kept between switches.
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            if (!to.isAdded()) {
                mFragmentTransaction.hide(mCurrentFragment).
                        add(R.id.parent, to, tag).show(to);
            } else {
                mFragmentTransaction.hide(mCurrentFragment).show(to);
            }
            mCurrentFragment = to;
            mFragmentTransaction.commitAllowingStateLoss();
        }
        // Runs the commit at once so the fragment is attached before the caller's next line
        // touches it.
        mFragmentManager.executePendingTransactions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the superclass has written its state into outState.
        updateFragment(outState);
    }

    private void updateFragment(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        // outState passed from onSaveInstanceState is not null, so in that path only the else
        // branch runs.
        if (savedInstanceState == null) {
            mCurrentFragment = new FSPersonalSubscribeRecoFragment();
            mFragmentManager.beginTransaction().add(R.id.parent, mCurrentFragment, mFragmentTagList[0]).commitAllowingStateLoss();
        } else {
            FSPersonalSubscribeRecoFragment FSPersonalSubscribeRecoFragment = (com.obrilor.video.fragment.FSPersonalSubscribeRecoFragment) mFragmentManager.findFragmentByTag(mFragmentTagList[0]);
            FSPersonalSubscribeResultFragment FSPersonalSubscribeResultFragment = (com.obrilor.video.fragment.FSPersonalSubscribeResultFragment) mFragmentManager.findFragmentByTag(mFragmentTagList[1]);
            // Only when both tagged fragments exist and the result fragment is not current is the
            // recommendation fragment shown and the result fragment hidden.
            if (FSPersonalSubscribeRecoFragment != null && FSPersonalSubscribeResultFragment != null && mCurrentFragment != FSPersonalSubscribeResultFragment) {
                mFragmentManager.beginTransaction().show(FSPersonalSubscribeRecoFragment).hide(FSPersonalSubscribeResultFragment).commitAllowingStateLoss();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first back press is handled; held-key repeats fall through to the default
            // handling below.
            if (event.getRepeatCount() == 0) {
                handleBackKey();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交更新成功的回调，切换到更新结果fragment
     */
    @Override
    public void OnCommitSubscribeResultFragment() {

        ((FSPersonalSubscribeResultFragment) mFragmentList.get(1)).setFrom("subscribe1");
        // The result fragment is tagged with its source before reloading, so that if the list is
        // now non-empty it opens with that value set.
        request();
    }


    /**
     * The isFinishing check keeps finish from being called a second time.
     */
    public void handleBackKey() {
        if (!isFinishing()) {
            finish();
        }
    }


    @Override
    protected int setLayoutResId() {
        // Shares its layout with other screens; the code needs the R.id.parent container, the
        // loading views and the title bar from it.
        return R.layout.download_activity;
    }

    @Override
    protected void initView() {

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
        return R.color.color_f7f7f7;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void retry(FSLoadView loadView) {
        // Called by the error view's retry button; it repeats the same first-page request.
        request();
    }

    @Override
    public void onClick(View view) {
    }

    private void showLoading(boolean show) {
        // GONE rather than INVISIBLE, so the hidden loading view takes no space.
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
