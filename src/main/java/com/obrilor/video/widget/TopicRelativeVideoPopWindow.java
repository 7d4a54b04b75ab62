/*
 * Shows a popup grid of related videos with a title and a close button. When a grid item is
 * tapped, an ad item opens and reports the ad. Any other item becomes a VideoParam, which is
 * passed to the play callback when the host is a TopicPlayActivity. setData creates the grid
 * adapter on its first call and resets its data on later calls. clearRelativeVideos and
 * notifyCurPosition use that adapter, so setData must have run before them.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.video.activity.TopicPlayActivity;
import com.obrilor.video.adapter.BaseAdapterEx;
import com.obrilor.video.adapter.NormalVideoAdapterStill;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playcontrol.TopicPlayCallback;
import com.obrilor.video.ui.FSOpen;

import java.util.List;

public class TopicRelativeVideoPopWindow extends PopupWindow implements View.OnClickListener {

    private final String TAG = "TopicRelativeVideoPopWindow";

    private Context mContext;
    private GridView mGridView;
    private TextView mTitleTextView;
    private ImageView mPopupClose;
    private Activity mActivity;

    private BaseAdapterEx<FSBaseEntity.Video> mVideoAdapter;
    private IPlayCallback mPlayCallback;

    public TopicRelativeVideoPopWindow(Context context, int width, int height, Activity activity, IPlayCallback callback) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.mPlayCallback = callback;

        // The size is fixed here from the caller's values and is not derived from the content.
        setWidth(width);
        setHeight(height);
        initView();
        setListener();
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // With clipping turned off, PopupWindow may position the popup partly off screen.
        this.setClippingEnabled(false);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.mp_relative_layout, null);
        mGridView = (GridView) popView
                .findViewById(R.id.relative_gridview);

        mGridView.setHorizontalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_grid_item_space));
        // This cast assumes the grid's parent in mp_relative_layout is a RelativeLayout. The
        // margins are changed in place on the existing params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top);
        layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.play_layout_margin_left);
        layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.play_layout_margin_right);
        layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top);

        mTitleTextView = (TextView) popView.findViewById(R.id.relative_title);
        mPopupClose = (ImageView) popView.findViewById(R.id.relative_close);

        // Focus and outside-touch behaviour need a background drawable, so an empty ColorDrawable
        // is set.
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
        this.setContentView(popView);
    }

    private void setListener() {
        mPopupClose.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FSBaseEntity.Video each;

                // Ad items stop here. clickAdForVideo returns true for any item that carries an
                // ad, even if opening the ad failed.
                if (clickAdForVideo((FSBaseEntity.Video) mVideoAdapter.getItem(position))) {
                    return;
                }

                each = (FSBaseEntity.Video) mVideoAdapter.getItem(position);
                VideoParam playParam = new VideoParam();
                playParam.setSubjectVideoId(each.getId());
                playParam.setSubjectVideoName(each.getName());
                playParam.setChannelCode(each.getChannel());
                playParam.setMediaFlag(false);

                // Playback starts only when the host activity is a TopicPlayActivity. In that case
                // mPlayCallback must be a TopicPlayCallback, or the cast throws
                // ClassCastException.
                if (mActivity instanceof TopicPlayActivity) {
                    ((TopicPlayCallback) mPlayCallback).play(true, position, playParam);
                }

                // The highlighted position moves to the tapped item even when no playback was
                // started.
                mVideoAdapter.setMCurPosition(position);
            }
        });

    }

    /**
     * The entity argument is not read. Only relateVideos reaches the adapter.
     */
    public void setData( List<FSBaseEntity.Video> relateVideos, FSEnterMediaEntity entity) {
        if (null == mVideoAdapter) {
            mVideoAdapter = new NormalVideoAdapterStill(FSAphoneApp.mFSAphoneApp, relateVideos);
            mGridView.setAdapter(mVideoAdapter);
        } else {
            mVideoAdapter.resetData(relateVideos);
        }
        mVideoAdapter.notifyDataSetChanged();
    }


    public void setTitle(String strTitle) {
        mTitleTextView.setText(strTitle);
    }

    public void clearRelativeVideos() {
        mVideoAdapter.clearData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.relative_close) {
            this.dismiss();
        }
    }


    /**
     * Updates the adapter's highlight and scrolls the grid so that position is selected.
     */
    public void notifyCurPosition(int position) {
        mVideoAdapter.setMCurPosition(position);
        if (mGridView != null) {
            mGridView.setSelection(position);
        }
    }

    /**
     * Returns false only when the item carries no ad. Failures from the cast, from opening the ad
     * or from the click report are caught and logged. Because of this, an ad item never falls
     * through to playback.
     */
    private boolean clickAdForVideo(FSBaseEntity.Video rMedias) {
        Object object = rMedias.getAd();
        if (object == null) {
            return false;
        }

        try {
            FSAdEntity.AD ad = (FSAdEntity.AD) object;
            FSOpen.OpenAd.getInstance().open(this.mActivity, ad, mGridView);
            //事件上报 投放监测
            FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick());
        } catch (Exception e) {
            FSLogcat.e("clickAdForVideo", "reportClickAdForContent", e);
        }

        return true;
    }
}
