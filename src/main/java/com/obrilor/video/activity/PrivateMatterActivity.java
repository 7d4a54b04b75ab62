/*
 * Shows a privacy settings screen that lists three permission groups (phone, camera, contacts)
 * with whether each is granted, plus a link to cancel the account. initView sets up the title bar,
 * the list and the cancel link. onResume rebuilds the list each time the screen returns, so a
 * grant changed in system settings shows up. getAllPermissions uses the adapter that
 * initRecyclerView creates, so the list must be set up before the first onResume. Tapping a row
 * opens this app's system settings page, while tapping a child view in a row opens an explanation
 * page chosen by row position.
 */
package com.obrilor.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.adapter.PermissionAdapter;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : 隐私界面
 * </pre>
 */

public class PrivateMatterActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.common_title_bar)
    TopBar mTitle;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private BaseQuickAdapter adapter;

    /**
     * Rebuilt from scratch on each resume; entry i lines up with permissions[i] and mGroups[i].
     */
    private List<PermissionEntity> permissionGroups = new ArrayList<>();

    /**
     * Index i pairs with mGroups[i], so both arrays must keep the same length and order; that
     * order also decides which explanation page each row position opens in initRecyclerView.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.GET_ACCOUNTS//联系人权限
    };

    private String[] mGroups = new String[]{
            Manifest.permission_group.PHONE,
            Manifest.permission_group.CAMERA,
            Manifest.permission_group.CONTACTS
    };


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onResume() {
        super.onResume();
        // Checked again on every resume so a grant or revocation made in system settings is
        // reflected after the user comes back.
        getAllPermissions();
    }

    @Override
    protected void initView() {
        fitStatusBarHeight(mTitle);
        mTitle.setCentreText("隐私设置");
        mTitle.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                // Only the left seat reacts; taps on any other seat are ignored.
                if (seat == TopBar.Seat.LEFT) {
                    finish();
                }
            }
        });

        initRecyclerView();

        findViewById(R.id.cancel_account_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注销账号
                CancelAccountConformActivity.start(PrivateMatterActivity.this);
            }
        });
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置数据
        adapter = new PermissionAdapter(R.layout.item_permission_layout, null, getBaseContext());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0 to 2 follow the order of permissions; any other position does
                // nothing.
                switch (position) {
                    case 0: {
                        //电话权限
                        FSUserH5Activity.start(PrivateMatterActivity.this, FSUserH5Activity.Model.PERMISSION_PHONE_STATE, null);
                        break;
                    }
                    case 1: {
                        //相机权限
                        FSUserH5Activity.start(PrivateMatterActivity.this, FSUserH5Activity.Model.PERMISSION_CAMERA, null);
                        break;
                    }
                    case 2: {
                        //联系人权限
                        FSUserH5Activity.start(PrivateMatterActivity.this, FSUserH5Activity.Model.PERMISSION_CONTACT, null);
                        break;
                    }
                }
            }
        });
        adapter.setOnItemClickListener(this);
    }

    /**
     * 获取满足请求的所有权限
     */
    private void getAllPermissions() {
        permissionGroups.clear();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            // Below API 23 every group counts as granted; from API 23 on, checkSelfPermission
            // decides. For example, a denied camera permission gives the entry (CAMERA group,
            // false) at index 1.
            PermissionEntity entity = new PermissionEntity(mGroups[i],
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                            || (checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED));
            permissionGroups.add(entity);
        }

        // addData appends, so the adapter's own list is emptied first; without this, each resume
        // would add the three rows again.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.addData(permissionGroups);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PrivateMatterActivity.class));
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_private_matter;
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
        return com.obrilor.fqrcodescan.R.color.color_f7f7f7;

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every row leads to the same system detail page for this package, where the user can
        // change grants; position is not used.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Row model holding a permission group constant and whether its permission was granted at the
     * last check.
     */
    public static class PermissionEntity {
        private String group;
        private boolean isGet;

        public PermissionEntity(String group, boolean isGet) {
            this.group = group;
            this.isGet = isGet;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public boolean isGet() {
            return isGet;
        }

        public void setGet(boolean get) {
            isGet = get;
        }
    }
}
