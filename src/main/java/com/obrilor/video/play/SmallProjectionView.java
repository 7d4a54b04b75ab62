/*
 * Runs a projection control overlay inside a player view. It takes its widgets from a view
 * hierarchy it is given, sends their clicks to an IFullScreenCallback, and switches its widgets
 * between connection states. The owner calls showSmallCtrl with a state, dismissSmallCtrl to hide
 * the overlay, and setProjectionName once a device is known. Each time the definition popup opens,
 * it builds a horizontal list from the callback's definitions, minus two filtered codes. A pick
 * saves the code to FSPreference and asks the callback to switch. The popup, the adapters and the
 * back button share the currentResolution and showPopup fields.
 */
package com.obrilor.video.play;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.util.FSResolution;
import com.obrilor.playview.tools.PlayReportKeeper;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;
import java.util.List;

public class SmallProjectionView implements View.OnClickListener, View.OnTouchListener {

    private ConstraintLayout mRootView;
    private TextView mProjectionName;
    private TextView mProjectionClose;
    private TextView mProjectionState;

    private ImageView mBack, mProjectionFullScreen;
    private TextView mChangeProjection;

    private LinearLayout mBottomContainer;
    private RecyclerView mDefinitionContainer;

    private TextView mDefinition, mChange;
    private LinearLayout mClose;
    private LinearLayout mPopup;

    /**
     * Supplies the activity, the definition list and the current definition, and receives
     * connection, definition and navigation requests from the clicks handled here.
     */
    private IFullScreenCallback mCallback;
    private BaseQuickAdapter mAdapter;

    private TextView mReconnect;
    private ImageView mCircle;
    /**
     * The definition marked as selected. It is set by setProjectionName and by a popup pick, and
     * both adapters' convert read it, so it must be non-null before the popup opens.
     */
    private FSResolution currentResolution;
    /**
     * The full list from the callback, before filtering. switchDefinition receives indexes into
     * this list, not into the adapter's filtered data.
     */
    private List<FSResolution> definitions;

    /**
     * True while the definition popup is visible. When it is set, the back button only closes the
     * popup.
     */
    private boolean showPopup = false;
    private boolean isFullScreen = false;

    /**
     * The states accepted by showSmallCtrl. Any other value makes the root visible and leaves
     * every other widget unchanged.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_CONNECT = 2;
    public static final int STATE_CONNECT_ERROR = 3;
    public static final int STATE_CONNECT_STOP = 4;

    /**
     * Looks up every widget in v, so v must contain all these ids. The definition list's id comes
     * from the playview module's R class. Only click listeners are registered here.
     */
    SmallProjectionView(View v, IFullScreenCallback callback, PlayReportKeeper keeper) {
        mCallback = callback;
        mRootView = (ConstraintLayout) v.findViewById(R.id.player_ss_projection);
        mProjectionName = (TextView) v.findViewById(R.id.ss_projection_name);
        mProjectionClose = (TextView) v.findViewById(R.id.ss_projection_close);
        mProjectionState = (TextView) v.findViewById(R.id.ss_projection_connect);
        mProjectionFullScreen = (ImageView) v.findViewById(R.id.ss_projection_fullscreen);

        mBack = (AppCompatImageView) v.findViewById(R.id.projection_back_btn);
        mChangeProjection = (TextView) v.findViewById(R.id.change_projection);

        mBottomContainer = (LinearLayout) v.findViewById(R.id.projection_bottom_control_container);
        mDefinitionContainer = (RecyclerView) v.findViewById(com.obrilor.playview.R.id.definition_container);

        // control
        mDefinition = (TextView) v.findViewById(R.id.control_definition);
        mChange = (TextView) v.findViewById(R.id.control_change_device);
        mClose = (LinearLayout) v.findViewById(R.id.control_close);

        mPopup = (LinearLayout) v.findViewById(R.id.definition_popup);

        mReconnect = (TextView) v.findViewById(R.id.ss_projection_error);

        mCircle = (ImageView) v.findViewById(R.id.ss_circle);

        mDefinition.setOnClickListener(this);
        mChange.setOnClickListener(this);
        mClose.setOnClickListener(this);

        mReconnect.setOnClickListener(this);
        mProjectionClose.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mProjectionFullScreen.setOnClickListener(this);
        mChangeProjection.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Some branches serve two ids: both change-device buttons start device selection, and both
        // close buttons disconnect.
        switch (v.getId()) {
            case R.id.control_definition:
                showProjectionDefinition();
                break;

            case R.id.control_change_device:
            case R.id.change_projection:
                mCallback.leProjectionClick();//开始选择乐投设备
                break;

            case R.id.control_close:
            case R.id.ss_projection_close:
                mCallback.leDisconnectClick();
                break;
            case R.id.projection_back_btn:
                // Back is handled in order. An open popup is closed first. Otherwise, in full
                // screen, getLeLocal() true calls leDisconnectClick and false calls
                // back2SmollMode, and outside full screen the callback finishes.
                if (showPopup) {
                    hidePopup();
                } else {
                    // Requires the callback's activity to be a MediaBaseActivity; any other
                    // activity makes this cast throw ClassCastException.
                    if (((MediaBaseActivity) mCallback.getActivity()).isFullScreen()) {
                        if(((MediaBaseActivity) mCallback.getActivity()).getLeLocal()) {//当从本地小屏切回全屏时，退出到一级页面
                            mCallback.leDisconnectClick();
                        } else {
                            mCallback.back2SmollMode();
                        }
                    } else {
                        mCallback.finish();
                    }
                }
                break;

            case R.id.ss_projection_error:
                mCallback.leRetry();
                break;
            case R.id.ss_projection_fullscreen:
                // The toggle does nothing when the activity is not a MediaBaseActivity.
                if (mCallback.getActivity() instanceof MediaBaseActivity){
                    if (((MediaBaseActivity) mCallback.getActivity()).isFullScreen()){
                        mCallback.back2SmollMode();
                    }else {
                        mCallback.expand2FullMode();
                    }
                }
                break;
        }
    }

    public void showFullDefinition() {
    }

    public void showSmallDefinition() {
    }

    /**
     * Shows the device name and swaps the change-projection prompt for the bottom controls. It
     * also copies the callback's current definition into currentResolution and the label, which
     * the popup's row highlighting depends on.
     */
    void setProjectionName(String name) {
        mProjectionName.setVisibility(View.VISIBLE);
        mProjectionName.setText(name);
        mChangeProjection.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.VISIBLE);
        currentResolution = mCallback.getCurDefinition();
        mDefinition.setText(this.currentResolution.name);
    }

    /**
     * Puts the state text back to the connecting string before the whole overlay is hidden.
     */
    void dismissSmallCtrl() {
        mProjectionState.setText(mCallback.getActivity().getResources().getString(R.string.ss_projection_connecting));

        mRootView.setVisibility(View.GONE);
    }

    /**
     * Each known state sets the state text, the retry button, the device name, the bottom controls
     * and mCircle. Example: STATE_CONNECT_ERROR shows retry and mCircle and hides the name and
     * controls, while STATE_CONNECT hides retry and mCircle and shows the name and controls.
     */
    void showSmallCtrl(int state) {
        mRootView.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_LOADING:
                mProjectionState.setText(mCallback.getActivity().getResources().getString(R.string.ss_projection_connecting));
                mReconnect.setVisibility(View.GONE);
                mProjectionName.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.GONE);

                mCircle.setVisibility(View.VISIBLE);
                break;

            case STATE_CONNECT:
                mProjectionState.setText(mCallback.getActivity().getResources().getString(R.string.ss_projection_connected));
                mReconnect.setVisibility(View.GONE);
                mProjectionName.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.VISIBLE);

                mCircle.setVisibility(View.GONE);
                break;

            case STATE_CONNECT_ERROR:
                mProjectionState.setText(mCallback.getActivity().getResources().getString(R.string.ss_projection_connected_error));
                mReconnect.setVisibility(View.VISIBLE);
                mProjectionName.setVisibility(View.GONE);
                mBottomContainer.setVisibility(View.GONE);

                mCircle.setVisibility(View.VISIBLE);
                break;
            case STATE_CONNECT_STOP://TV端结束乐投
                mProjectionState.setText(mCallback.getActivity().getResources().getString(R.string.ss_projection_connected_stop));
                mReconnect.setVisibility(View.VISIBLE);
                mProjectionName.setVisibility(View.GONE);
                mBottomContainer.setVisibility(View.GONE);

                mCircle.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * True from showSmallCtrl until dismissSmallCtrl, since both methods act on the root view's
     * visibility.
     */
    boolean isProjectionShow() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false never consumes the event, so other handlers still receive it.
        return false;
    }

    /**
     * Rebuilt on every opening: the definitions are fetched again, and a new horizontal layout
     * manager and adapter replace the earlier ones.
     */
    private void showProjectionDefinition() {
        mPopup.setVisibility(View.VISIBLE);
        showPopup = true;

        definitions = mCallback.getDefinitions();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCallback.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDefinitionContainer.setLayoutManager(layoutManager);
        initAdapter();
    }

    private void initAdapter() {
        // Both adapters bind rows the same way; the isFullScreen field picks which class is used.
        if (isFullScreen) {
            mAdapter = new ProjectionFullAdapter(R.layout.projection_definition_item,
                    filterRealList(definitions));
        } else {
            //竖屏下的adapter
            mAdapter = new ProjectionAdapter(R.layout.projection_definition_item,
                    filterRealList(definitions));
        }

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The pick is read from the adapter's filtered data and mapped back with indexOf
                // on the unfiltered list. Example: with definitions [a, b, c] and b filtered out,
                // tapping position 1 picks c and switchDefinition receives 2.
                currentResolution = (FSResolution)adapter.getData().get(position);
                mDefinition.setText(currentResolution.name);
                // Redraws the rows so the highlight moves to the pick before the popup hides; the
                // pick's code is then stored as the default definition.
                mAdapter.notifyDataSetChanged();
                mPopup.setVisibility(View.GONE);
                showPopup = false;
                FSPreference.getInstance().putString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION, currentResolution.code);
                mCallback.switchDefinition(definitions.indexOf(currentResolution));
            }
        });

        mDefinitionContainer.setAdapter(mAdapter);
    }

    /**
     * Keeps only the entries whose code differs from both the fifth and sixth items of
     * R.array.definition_code, so that array needs at least six items or indexing throws. An empty
     * input gives an empty list, and the input itself is not changed.
     */
    private List<FSResolution> filterRealList(List<FSResolution> list) {
        List<FSResolution> res = new ArrayList<FSResolution>();

        String[] definitionCodes = mCallback.getActivity().getResources().getStringArray(R.array.definition_code);

        // 过滤掉第5、6个清晰度
        for (FSResolution def : list) {
            if (!def.code.equals(definitionCodes[4])) {
                if (!def.code.equals(definitionCodes[5])) {
                    res.add(def);
                }
            }
        }
        return res;
    }

    private class ProjectionFullAdapter extends BaseQuickAdapter<FSResolution, BaseViewHolder> {

        ProjectionFullAdapter(int layoutResId, @Nullable List<FSResolution> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FSResolution item) {

            helper.setText(R.id.definition_code, item.code);
            helper.setText(R.id.definition_name, item.name);

            // Matches on code against currentResolution. The matching row shows its divider in the
            // select color; every other row hides it and uses the normal color, which also resets
            // recycled rows.
            if (item.getCode().equals(currentResolution.code)) {
                helper.getView(R.id.definition_divider).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.definition_code)).setTextColor(mCallback.getActivity().getResources()
                        .getColor(R.color.projection_definition_select));
                ((TextView) helper.getView(R.id.definition_name)).setTextColor(mCallback.getActivity().getResources()
                        .getColor(R.color.projection_definition_select));
            } else {
                helper.getView(R.id.definition_divider).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.definition_code)).setTextColor(mCallback.getActivity().getResources()
                        .getColor(R.color.projection_definition_normal));
                ((TextView) helper.getView(R.id.definition_name)).setTextColor(mCallback.getActivity().getResources()
                        .getColor(R.color.projection_definition_normal));
            }
        }
    }

    private class ProjectionAdapter extends BaseQuickAdapter<FSResolution, BaseViewHolder> {

        ProjectionAdapter(int layoutResId, @Nullable List<FSResolution> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FSResolution item) {

            helper.setText(R.id.definition_code, item.code);
            helper.setText(R.id.definition_name, item.name);

            // Binds exactly as ProjectionFullAdapter does, and likewise needs currentResolution to
            // be non-null.
            if (item.getCode().equals(currentResolution.code)) {
                helper.getView(R.id.definition_divider).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.definition_code)).setTextColor(mCallback.getActivity().getResources()
                        .getColor(R.color.projection_definition_select));
                ((TextView) helper.getView(R.id.definition_name)).setTextColor(mCallback.getActivity().getResources()
                        .getColor(R.color.projection_definition_select));
            } else {
                helper.getView(R.id.definition_divider).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.definition_code)).setTextColor(mCallback.getActivity().getResources()
                        .getColor(R.color.projection_definition_normal));
                ((TextView) helper.getView(R.id.definition_name)).setTextColor(mCallback.getActivity().getResources()
                        .getColor(R.color.projection_definition_normal));
            }
        }
    }

    /**
     * Keeps showPopup in step with the popup's visibility; the back button and the owner both call
     * it.
     */
    void hidePopup() {
        mPopup.setVisibility(View.GONE);
        showPopup = false;
    }

    boolean isShowPopup() {
        return showPopup;
    }
}
