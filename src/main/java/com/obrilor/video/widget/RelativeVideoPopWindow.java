/*
 * Shows a popup with a grid of related videos, where picking an item either opens its ad or plays
 * the video. The constructor sizes the window, inflates the layout and wires the close button and
 * grid clicks. setData must run before any grid item can be clicked, because the click handler
 * reads mRelate, mEnterEntity and the adapter that setData installs. A click first tries the
 * item's ad. Otherwise a template containing "new" starts VideoPlayActivityV2 and finishes the
 * host activity. Any other template hands a VideoParam to the play callback, marks the position as
 * current and dismisses the popup.
 */
package com.obrilor.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.BaseAdapterEx;
import com.obrilor.video.adapter.PopupListItemAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.IPlayCallback;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.ui.FSOpen;

public class RelativeVideoPopWindow extends PopupWindow implements View.OnClickListener {

    private final String TAG = "RelativeVideoPopWindow";
    private BaseAdapterEx<FSBaseEntity.RelateInfo> mVideoAdapter;

    private GridView mGridView;
    private Context mContext;
    private Activity mActivity;
    private TextView mTitleTextView;
    private View mDivider;
    private ImageView mPopupClose;

    private FSBaseEntity.Relate mRelate;
    private IPlayCallback mPlayCallback;

    private FSEnterMediaEntity mEnterEntity;

    public interface PlayVideo {
        void play(int pos, MediaPlayCallback.PlayType play);
    }

    /**
     * initView runs before setListener because the listeners attach to views that initView looks
     * up. Focusable plus outside-touchable lets a touch outside the window dismiss it. Disabling
     * clipping lets the window keep its full screenWidth by screenHeight size even past the screen
     * edges.
     */
    public RelativeVideoPopWindow(Context context, int screenWidth, int screenHeight,
                                  Activity activity, IPlayCallback playCallback) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.mPlayCallback = playCallback;
        this.setWidth(screenWidth);
        this.setHeight(screenHeight);
        this.initView();
        this.setListener();
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.mp_relative_layout, null);
        mGridView = contentView.findViewById(R.id.relative_gridview);
        mTitleTextView = contentView.findViewById(R.id.relative_title);
        mDivider = contentView.findViewById(R.id.relative_line);
        mPopupClose = contentView.findViewById(R.id.relative_close);
        // A non-null background drawable is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setContentView(contentView);
    }

    private void setListener() {
        mPopupClose.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid only has items once setData has set an adapter, so mVideoAdapter is
                // non-null whenever this runs.
                FSBaseEntity.RelateInfo videoInfo = (FSBaseEntity.RelateInfo) mVideoAdapter.getItem(position);

                // Items that carry an ad stop here; only items without an ad reach the play paths
                // below.
                if (!clickAdForVideo(videoInfo)) {
                    String template = mRelate.getTemplate();

                    // The match is a substring search, so a template such as "new_media" takes
                    // this branch. The template must be non-null.
                    if (template.indexOf("new") != -1) {
                        VMISVideoInfo vmisInfo = new VMISVideoInfo();
                        vmisInfo.setTitle(videoInfo.getName());
                        vmisInfo.setVideo_id(videoInfo.getId());
                        vmisInfo.setSource("poseidon");
                        vmisInfo.setTemplate(VMISVideoInfo.Template.VIDEO.name);
                        VideoPlayActivityV2.start(mContext, vmisInfo, "media");

                        FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(),
                                mEnterEntity.getcId(), videoInfo.getId(), videoInfo.getId(), videoInfo.getStp());
                        // The host activity is finished after the new one is started, so it does
                        // not stay underneath in the back stack.
                        mActivity.finish();
                    } else {
                        VideoParam videoParam = new VideoParam();
                        videoParam.setSubjectVideoId(videoInfo.getId());
                        videoParam.setSubjectVideoName(videoInfo.getName());
                        videoParam.setChannelCode(videoInfo.getChannel());
                        videoParam.setMediaFlag(false);
                        // Playback is only requested when the host is a MediaPlayActivity, and
                        // then mPlayCallback must also implement MediaPlayCallback or the cast
                        // fails.
                        if (mActivity instanceof MediaPlayActivity) {
                            ((MediaPlayCallback) mPlayCallback).play(true, videoParam);
                        }
                        // Records the clicked item as current in the adapter; notifyCurPosition
                        // sets the same value from outside.
                        mVideoAdapter.setMCurPosition(position);
                        FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(),
                                mEnterEntity.getcId(), videoInfo.getId(), videoInfo.getId(), videoInfo.getStp());
                        RelativeVideoPopWindow.this.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Returns quietly if the view is not built. Otherwise it changes the column count, shows the
     * divider and writes the top margin into the grid's existing layout params object.
     */
    public void setColumn(int col) {
        if (mGridView == null) {
            return;
        }
        mGridView.setNumColumns(col);
        mDivider.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top);
    }

    public void setData(FSBaseEntity.Relate relate, FSEnterMediaEntity mEnterEntity) {
        this.mRelate = relate;
        this.mEnterEntity = mEnterEntity;

        // Only the first call trims to an even count, for example 7 items gives 7 / 2 * 2 = 6 and
        // subList(0, 6). Later calls pass the full list to resetData untrimmed.
        if (mVideoAdapter == null) {
            // keep an even number of items
            mVideoAdapter = new PopupListItemAdapter(FSAphoneApp.mFSAphoneApp,
                    mRelate.getContents().subList(0, mRelate.getContents().size() / 2 * 2));
            mGridView.setAdapter(mVideoAdapter);
        } else {
            mVideoAdapter.resetData(mRelate.getContents());
        }
        mVideoAdapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * Must follow setData, because the adapter is only created there.
     */
    public void clearRelativeVideos() {
        mVideoAdapter.clearData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_close:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public void notifyCurPosition(int curPosition) {
        mVideoAdapter.setMCurPosition(curPosition);
    }

    /**
     * Returns true whenever the item has an ad, even when opening it or reporting the click
     * throws, for example on a failed cast. The exception is only logged, and the caller still
     * skips playback.
     */
    private boolean clickAdForVideo(FSBaseEntity.RelateInfo videoInfo) {
        Object item = videoInfo.getAd();
        if (item == null) {
            return false;
        }
        try {
            FSAdEntity.AD adItem = (FSAdEntity.AD) item;
            FSOpen.OpenAd.getInstance().open(mActivity, adItem, mGridView);

            FSAdReport.getInstance().reportClicks(adItem.getMonitor().getClick());
        } catch (Exception e) {
            FSLogcat.e("clickAdForVideo", "reportClickAdForContent", e);
        }
        return true;
    }
}
