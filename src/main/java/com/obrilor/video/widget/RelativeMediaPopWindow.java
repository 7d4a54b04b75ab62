/*
 * Shows a focusable popup grid of related media. A tap on an item either opens the item's ad or
 * starts MediaPlayActivity for that media. The constructor inflates the layout and wires the close
 * button and grid. setData supplies both the media list and the entity whose stp value goes into
 * the play report. A non-ad tap logs the action, starts playback with source "A1", reports when an
 * enter entity exists, and dismisses the popup.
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
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaRelateEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.adapter.NormalMediaAdapterStill;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;

public class RelativeMediaPopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RelativeMediaPopWindow";

    private TextView mTitleTextView;
    private GridView mGridView;
    private ImageView mPopupClose;

    private NormalMediaAdapterStill mMediaAdapter;

    private FSEnterMediaEntity mEnterEntity;
    private FSMediaRelateEntity mMediaRelateEntity;

    private Context mContext;
    private Activity mActivity;

    public RelativeMediaPopWindow(final Context context, int width, int height, final Activity activity) {
        super(context);

        mContext = context;
        mActivity = activity;

        setWidth(width);
        setHeight(height);

        initView();

        setListener();

        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
    }

    private void initView() {
        LayoutInflater layoutInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is used as inflated, with no spacing or margin changes to the grid.
        View view = layoutInflater.inflate(R.layout.mp_relative_layout, null);

        mGridView = (GridView) view.findViewById(R.id.relative_gridview);
        mTitleTextView = (TextView) view.findViewById(R.id.relative_title);
        mPopupClose = (ImageView) view.findViewById(R.id.relative_close);

        // The background drawable lets outside touches dismiss the focusable popup.
        setBackgroundDrawable(new ColorDrawable());
        setContentView(view);
    }

    private void setListener() {
        mPopupClose.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Returns true for any non-null ad object, even when opening it or reporting the click throws,
     * because the exception is only logged. The ad is opened without an anchor view.
     */
    private boolean clickAdForMedia(FSBaseEntity.Media items) {
        Object object = items.getAd();
        if (object == null) {
            return false;
        }

        try {
            FSAdEntity.AD baseitem = (FSAdEntity.AD) object;
            FSOpen.OpenAd.getInstance().open(mActivity, baseitem, null);
            FSAdReport.getInstance().reportClicks(baseitem.getMonitor().getClick());
        } catch (Exception e) {
            FSLogcat.e(TAG, "reportClickAdForContent", e);
        }
        return true;
    }

    public void setData(FSMediaRelateEntity rel, FSEnterMediaEntity enterMedia) {

        this.mMediaRelateEntity = rel;
        this.mEnterEntity = enterMedia;

        // The adapter is created and attached only on the first call. Later calls swap the data
        // into the same adapter, and notifyDataSetChanged refreshes the grid in both cases.
        if (mMediaAdapter == null) {
            mMediaAdapter = new NormalMediaAdapterStill(FSAphoneApp.mFSAphoneApp, rel.getMedias());
            mGridView.setAdapter(mMediaAdapter);
        } else {
            mMediaAdapter.resetData(rel.getMedias());
        }
         mMediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_close:
                dismiss();
                break;
        }
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FSBaseEntity.Media media = mMediaAdapter.getItem(position);

        if (!clickAdForMedia(media)) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, "MediaPlayActivity" + "->" + "相关推荐" + "->" + media.getId() + "|" + media.getName());

            FSEnterMediaEntity enterEntity = new FSEnterMediaEntity();
            enterEntity.setId(media.getId());
            enterEntity.setPlayPos(0);
            enterEntity.seteId(null);
            enterEntity.seteNum(null);
            enterEntity.setSite(null);
            // Fee status wins over VIP: with isfee 1, the type is FEE whatever isVip returns.
            enterEntity.setVipType(media.getIsfee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE : (media.isVip() ? FSEnterMediaEntity.VIP_TYPE.VIP
                    : FSEnterMediaEntity.VIP_TYPE.NONVIP));
            enterEntity.setSource("A1");

            MediaPlayActivity.start(mActivity, enterEntity);
            if (mEnterEntity != null) {
                // The report reads stp from the entity stored by setData, and passes the literal
                // "1" in the fourth slot.
                FSDataReporter.getInstance().reportRelatePlay(mEnterEntity.getId(), mEnterEntity.getcId(), media.getId(), "1", mMediaRelateEntity.getStp());
            }

            // Dismiss happens only on the non-ad path, so after an ad tap the popup stays open.
            dismiss();
        }
    }
}
