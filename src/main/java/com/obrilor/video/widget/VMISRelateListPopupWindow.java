/*
 * Pops up a single-column list of related videos and plays the one the user picks. setData fills
 * the grid from a relate block: it creates the adapter on the first call and reuses it afterwards,
 * so it must run before an item tap or notifyCurPosition. An item tap plays in the current player
 * through the VMISVideoPlayCallback when the block style is "remain". Otherwise it opens
 * VideoPlayActivityV2 for the video. Either way the popup then closes and the play is reported.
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

import com.obrilor.common.entity.FSVMISVideoRelateEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.BaseAdapterEx;
import com.obrilor.video.adapter.VMISPopupListItemAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.playcontrol.VMISVideoPlayCallback;

public class VMISRelateListPopupWindow extends PopupWindow implements View.OnClickListener {

    private GridView mGridView;
    private TextView mTitleTextView;
    private FSVMISVideoRelateEntity.Block mRelate;
    private ImageView mPopupClose;

    private Context mContext;
    private Activity mActivity;

    private VMISVideoPlayCallback mPlayCallback;

    private BaseAdapterEx<VMISVideoInfo> mVMISVideoAdapter;

    /**
     * Width and height are fixed at construction. Focusable plus outside-touchable lets a tap
     * outside the window dismiss it. Turning clipping off lets the window extend past the screen
     * edges.
     */
    public VMISRelateListPopupWindow(Context context, int width, int height, Activity activity, VMISVideoPlayCallback playCallback) {
        super(context);
        mContext = context;
        mActivity = activity;
        mPlayCallback = playCallback;
        setWidth(width);
        setHeight(height);
        initView();
        setListener();
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
    }

    /**
     * Chooses between the two in-place play paths in the item click handler; it is false until the
     * setter changes it.
     */
    private boolean mIsFirstRelate = false;

    public void setmIsFirstRelate(boolean mIsFirstRelate) {
        this.mIsFirstRelate = mIsFirstRelate;
    }

    private void initView() {
        // Inflates with a null root, so the grid's layout params come from its parent in the
        // layout XML. The cast needs that parent to be a RelativeLayout, and the margins are
        // edited on that params object before the content is set.
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.mp_relative_layout, null);

        mGridView = (GridView) contentView.findViewById(R.id.relative_gridview);
        // One column makes the grid act as a vertical list, with the item-top dimension as the gap
        // between rows.
        mGridView.setNumColumns(1);
        mGridView.setVerticalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top);
        params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.play_layout_margin_left);
        params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.play_layout_margin_right);
        params.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.widget_popup_item_top);

        mTitleTextView = (TextView) contentView.findViewById(R.id.relative_title);

        contentView.findViewById(R.id.relative_line).setVisibility(View.VISIBLE);

        mPopupClose = (ImageView) contentView.findViewById(R.id.relative_close);

        // An empty ColorDrawable gives the window a transparent background, which PopupWindow
        // needs on older Android versions for outside taps to dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setContentView(contentView);

    }

    private void setListener() {
        mPopupClose.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VMISVideoInfo videoDetailEntity = (VMISVideoInfo) mVMISVideoAdapter.getItem(position);

                if (!clickAdForVideo(videoDetailEntity)) {
                    // Needs setData to have run so mRelate is set. In-place play happens only when
                    // the hosting activity is VideoPlayActivityV2; with any other activity the
                    // highlight still moves and the popup closes without playing.
                    if (mRelate.getBlock_style().equals("remain")) {
                        VideoParam videoParam = PlayUtil.vmisVideoInfo2VideoParam(videoDetailEntity, 0);
                        if (mActivity instanceof VideoPlayActivityV2) {
                            // The first-relate path hands the list position to the callback. The
                            // other path stores the play type and video info on the callback
                            // before calling play with a VideoParam built from the item.
                            if (mIsFirstRelate) {
                                mPlayCallback.play(true, VMISVideoPlayCallback.VMISVideoPlayType.FIRST_RELATE, position);
                            } else {
                                mPlayCallback.setmCurPlayType(VMISVideoPlayCallback.VMISVideoPlayType.OTHER);
                                mPlayCallback.setmCurVideoInfo(videoDetailEntity);
                                mPlayCallback.play(true, videoParam);
                            }
                        }
                        mVMISVideoAdapter.setMCurPosition(position);
                    } else {
                        VideoPlayActivityV2.start(mContext, videoDetailEntity, "media");
                    }
                    // The popup closes on both paths before the report, which takes the video the
                    // player was entered with as the source id.
                    dismiss();

                    FSDataReporter.getInstance().reportRelatePlay(mPlayCallback.getmEnterVideoInfo().getVideo_id(), null,
                            videoDetailEntity.getVideo_id(), videoDetailEntity.getVideo_id(), videoDetailEntity.getStp());

                }
            }
        });
    }

    /**
     * The adapter is built with the application object; later calls swap in the new block's
     * videos, and notifyDataSetChanged refreshes the grid in both cases.
     */
    public void setData(FSVMISVideoRelateEntity.Block relate) {
        mRelate = relate;
        if (mVMISVideoAdapter == null) {
            mVMISVideoAdapter = new VMISPopupListItemAdapter(FSAphoneApp.mFSAphoneApp, mRelate.getVideos());
            mGridView.setAdapter(mVMISVideoAdapter);
        } else {
            mVMISVideoAdapter.resetData(mRelate.getVideos());
        }
        mVMISVideoAdapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void onClick(View view) {
        // The close button is the only view registered with this listener.
        if (view.getId() == R.id.relative_close) {
            dismiss();
        }
    }

    /**
     * Highlights and scrolls to the given row; setData must run first, since the adapter is null
     * until then.
     */
    public void notifyCurPosition(int position) {
        mVMISVideoAdapter.setMCurPosition(position);
        mGridView.setSelection(position);
    }

    /**
     * 点击广告
     */
    private boolean clickAdForVideo(VMISVideoInfo videoDetailEntity) {
        return false;
    }

}
