/*
 * Shows the list of PGC entries the user follows, reusing PgcTypeFragment's list loading and
 * changing only the request, the layout and the login handling. getRequestParams sends the user's
 * id and token when logged in, plus page and size, and filterData marks every returned entry as
 * subscribed. showNoLogin reveals a login prompt whose button opens LoginActivity. Either a
 * successful login result or a LoginEvent hides the prompt and reloads the list from its first
 * request.
 */
package com.obrilor.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSPgcListEntity;
import com.obrilor.common.entity.PgcBaseInfo;
import com.obrilor.common.user.FSUser;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.event.LoginEvent;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSConstant;

import org.greenrobot.eventbus.Subscribe;

public class FollowPgcFragment extends PgcTypeFragment {

    @BindView(R.id.no_login_layout)
    View mNoLoginLayout;

    @BindView(R.id.login_button)
    View mLoginButton;

    /**
     * The three values go into the fragment's argument bundle under the extra_* keys, so they
     * survive the framework re-creating the fragment.
     */
    public static FollowPgcFragment newInstance(String typeId, String typeName, String template) {
        FollowPgcFragment wallPaperHomeFragment = new FollowPgcFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_type_id", typeId);
        bundle.putString("extra_type_name", typeName);
        bundle.putString("extra_template", template);
        wallPaperHomeFragment.setArguments(bundle);
        return wallPaperHomeFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.start(FollowPgcFragment.this);
            }
        });
    }

    @Override
    protected boolean isFollow() {
        return true;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_follow_pgc;
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PSI_V5_FUNSITE_SUBPGCS;
    }

    @Override
    public FSHttpParams getRequestParams() {
        // user_id and token are each added only when logged in and non-empty, while pg and sz are
        // always sent from the inherited paging fields; with mPage 1 and mCount 20 the request
        // carries pg="1" and sz="20".
        FSHttpParams params = FSHttpParams.newParams();
        if (FSUser.getInstance().isLogin()) {
            String user_id = FSUser.getInstance().getUserInfo().getUser_id();
            String token = FSUser.getInstance().getUserInfo().getToken();
            if (!TextUtils.isEmpty(user_id)) {
                params.put("user_id", user_id);
            }
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
        }
        params.put("pg", String.valueOf(mPage));
        params.put("sz", String.valueOf(mCount));
        return params;
    }

    @Override
    protected void showNoLogin() {
        super.showNoLogin();
        // The base handling runs first, then this layout's own login prompt is made visible over
        // it.
        mNoLoginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result reloads the list; other results leave the login
        // prompt showing.
        if (requestCode == FSConstant.REQUESTCODE_LOGIN && resultCode == FSConstant.RESULTCODE_OK) {
            mNoLoginLayout.setVisibility(View.GONE);
            // REQUEST_TYPE_FIRST restarts the list rather than appending a page.
            mCurrentRefreshType = REQUEST_TYPE_FIRST;
            makeRequest(mCurrentRefreshType);
        }
    }

    @Override
    protected void filterData(FSPgcListEntity fsPgcListEntity) {
        super.filterData(fsPgcListEntity);
        // This runs after the base filtering, so it sees the final list. Null entries are skipped
        // and each remaining one gets is_subscribe "1", so every listed entry shows as followed.
        for (int i = 0; i < fsPgcListEntity.getPgcs().size(); i++) {
            PgcBaseInfo pgcBaseInfo = fsPgcListEntity.getPgcs().get(i);
            if (pgcBaseInfo != null) {
                pgcBaseInfo.setIs_subscribe("1");
            }

        }
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        // The field is null before binding or after unbind, and the event can arrive in either
        // state, so it is checked before use.
        if (mNoLoginLayout != null) {
            mNoLoginLayout.setVisibility(View.GONE);
        }
        // This follows the same reload path as a successful login activity result.
        mCurrentRefreshType = REQUEST_TYPE_FIRST;
        makeRequest(mCurrentRefreshType);
    }
}
